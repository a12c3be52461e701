package app.dalranex;

/**
 * Ad slots served by the ad networks' adapters (adzUnionType 0): each slot lists its networks
 * (adPlatConfigs) in the online parameter "adz_configs", which a test serves in its @BeforeClass
 * with serve(); each network's stand-in serves the units that its system property lists. The game
 * starts with AdsTestBase.startGame().
 */
abstract class AdapterTestBase extends RouterCallbackBase {

    /** One slot: code, adzType, and its networks as {platId, adIdVals, bidding}. */
    static String slot(String code, int adzType, Object[]... plats) {
        StringBuilder json = new StringBuilder("{\"adzCode\":\"" + code + "\",\"adzId\":\"" + code + "\",\"adzType\":" + adzType
                + ",\"adzUnionType\":0,\"hotsplash\":1,\"adPlatConfigs\":[");
        for (int i = 0; i < plats.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"platId\":").append(plats[i][0]).append(",\"adIdVals\":\"")
                    .append(plats[i][1]).append("\",\"bidding\":").append(plats[i].length > 2 ? plats[i][2] : 0).append("}");
        }
        return json.append("]}").toString();
    }

    static Object[] plat(Object... values) {
        return values;
    }

    static void serve(String... slots) {
        server.putParam("adz_configs", "[" + String.join(",", slots) + "]");
    }
}
