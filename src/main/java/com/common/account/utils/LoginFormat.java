/*
 * Maps each login method to its type and subType, and to the string loginType used as the adapter
 * key and as a request field.
 */
package com.common.account.utils;

/**
 * 登录方式。loginType 为 type*100+subType：ATM 为 token 登录（无 token 时为本设备的游客账号），
 * PHONE、EMAIL 为验证码登录，FACEBOOK 为三方登录
 */
public enum LoginFormat {
    ATM(1, 0),
    PHONE(1, 2),
    EMAIL(1, 3),
    FACEBOOK(1, 7);

    private final int type;
    private final int subType;

    LoginFormat(int type, int subType) {
        this.type = type;
        this.subType = subType;
    }

    public String getLoginType() {
        // ATM gives 1*100+0 = "100" and EMAIL gives 1*100+3 = "103". subType must stay below 100
        // for the codes to stay distinct.
        return String.valueOf(type * 100 + subType);
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    /**
     * 由账号信息的 type 与 subType 得到 loginType，未知时为 ""
     */
    public static String getLoginType(int type, int subType) {
        for (LoginFormat format : values()) {
            if (format.type == type && format.subType == subType) {
                return format.getLoginType();
            }
        }
        return "";
    }
}
