/*
 * Stand-in for the maker's redeem server, an endpoint of StandInServer (JsonEndpoint framing). Every
 * request carries the device's "deviceId".
 * /redeem/code {infoId}: makes a new code for that redeem info, held for the device; data is the
 *   code {"infoId","code","used":false}.
 * /redeem/info: data is the list of the device's codes.
 * /redeem/verify {code}: data is the code; "2001" when no such code, "2002" when it was used.
 * /redeem/use {code,infoId}: marks the code used and answers it; "2001" when the code is not one of
 *   that info's, "2002" when it was used already.
 */
package engine;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RedeemEndpoint extends JsonEndpoint {
    private final List<JsonObject> codes = new ArrayList<>();

    @Override
    protected JsonObject answer(String action, JsonObject request) {
        String deviceId = text(request, "deviceId");
        if ("info".equals(action)) {
            JsonArray list = new JsonArray();
            codes.stream().filter(c -> deviceId.equals(text(c, "deviceId"))).forEach(c -> list.add(shown(c)));
            return ok(list);
        }
        if ("code".equals(action)) {
            JsonObject code = new JsonObject();
            code.addProperty("infoId", text(request, "infoId"));
            code.addProperty("code", UUID.randomUUID().toString().substring(0, 8).toUpperCase());
            code.addProperty("used", false);
            code.addProperty("deviceId", deviceId);
            codes.add(code);
            System.out.println("[Redeem] code " + shown(code));
            return ok(shown(code));
        }
        if (!"verify".equals(action) && !"use".equals(action)) {
            return fail("1000", "bad request");
        }
        JsonObject code = codes.stream().filter(c -> text(c, "code").equals(text(request, "code"))
                && ("verify".equals(action) || text(c, "infoId").equals(text(request, "infoId"))))
                .findFirst().orElse(null);
        if (code == null) {
            return fail("2001", "no such redeem code");
        }
        if (code.get("used").getAsBoolean()) {
            return fail("2002", "redeem code already used");
        }
        if ("use".equals(action)) {
            code.addProperty("used", true);
            System.out.println("[Redeem] used " + shown(code));
        }
        return ok(shown(code));
    }

    private static JsonObject shown(JsonObject code) {
        JsonObject copy = code.deepCopy();
        copy.remove("deviceId");
        return copy;
    }
}
