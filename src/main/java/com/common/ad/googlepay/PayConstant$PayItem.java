/*
 * Lists every in-app purchase product as an enum constant holding a type code, a payment id, a
 * display title and description, a price string and a SKU. The two static lookups scan values() in
 * declaration order and return on the first match, so lookup cost grows with the number of
 * entries. In each constant the payId and the sku are the same string.
 */
package com.common.ad.googlepay;

public enum PayConstant$PayItem {

    /**
     * Only this entry uses type 2; all the others use 1. Here and in superpass the title and
     * description equal the constant name, while every diamond pack leaves both empty.
     */
    removeadsbundle(2, "tower.defense.ant.conquer.games.removeadsbundle", "removeadsbundle", "removeadsbundle", "2.99",
            "tower.defense.ant.conquer.games.removeadsbundle"),

    superpass(1, "tower.defense.ant.conquer.games.superpass",
            "superpass", "superpass", "9.99",
            "tower.defense.ant.conquer.games.superpass"),
    diamonds14000(1, "tower.defense.ant.conquer.games.14000diamonds",
            "", "", "99.99",
            "tower.defense.ant.conquer.games.14000diamonds"),
    diamonds6500(1, "tower.defense.ant.conquer.games.6500diamonds",
            "", "", "49.99",
            "tower.defense.ant.conquer.games.6500diamonds"),
    diamonds2500(1, "tower.defense.ant.conquer.games.2500diamonds",
            "", "", "19.99",
            "tower.defense.ant.conquer.games.2500diamonds"),
    diamonds1200(1, "tower.defense.ant.conquer.games.1200diamonds",
            "", "", "9.99",
            "tower.defense.ant.conquer.games.1200diamonds"),
    diamonds500(1, "tower.defense.ant.conquer.games.500diamonds",
            "", "", "4.99",
            "tower.defense.ant.conquer.games.500diamonds"),
    diamonds80(1, "tower.defense.ant.conquer.games.80diamonds",
            "", "", "0.99",
            "tower.defense.ant.conquer.games.80diamonds");

    public final String payId;
    public final String title;
    public final String des;
    public final String price;
    public final String sku;

    /**
     * Set once from the first constructor argument.
     */
    public final int type;

    PayConstant$PayItem(int type, String payId, String title, String des, String price, String sku) {
        this.type = type;
        this.payId = payId;
        this.title = title;
        this.des = des;
        this.price = price;
        this.sku = sku;
    }

    /**
     * Returns null on a miss or a null argument, because item.payId.equals(null) is false for each
     * entry; callers must null-check the result.
     */
    public static PayConstant$PayItem getItemByPayId(String payId) {
        for (PayConstant$PayItem item : PayConstant$PayItem.values()) {
            if (item.payId.equals(payId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the empty string, not null, when nothing matches. Since sku equals payId in each
     * entry, a hit returns the argument unchanged, for example the superpass SKU maps to the same
     * superpass id.
     */
    public static String getProductIdBySku(String sku) {
        for (PayConstant$PayItem item : PayConstant$PayItem.values()) {
            if (item.sku.equals(sku)) {
                return item.payId;
            }
        }
        return "";
    }
}
