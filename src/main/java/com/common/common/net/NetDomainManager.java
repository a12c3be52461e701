/*
 * The game's network domains, from the online parameter "netDomain", a JSON object:
 * {"group": net group, "cdn": {key: domain}, "defaultCdn": domain,
 *  "biz": {business: {ip group: {"domain": domain, "ip": address}}}, "backup": {domain prefix: URL},
 *  "styleType": the style of the SDK's pages}.
 * What the parameter does not hold is answered with "".
 */
package com.common.common.net;

import com.common.common.AppCommonApi;

import org.json.JSONObject;

public class NetDomainManager {
    private static final NetDomainManager instance = new NetDomainManager();

    public static NetDomainManager getInstance() {
        return instance;
    }

    private JSONObject domains() {
        try {
            return new JSONObject(AppCommonApi.getOnlineConfigParams("netDomain"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getGameNetGroup() {
        return domains().optString("group");
    }

    public String getGameCDNDomain(String key) {
        JSONObject cdn = domains().optJSONObject("cdn");
        return cdn == null ? "" : cdn.optString(key);
    }

    public String getDefaultGameCDNDomain() {
        return domains().optString("defaultCdn");
    }

    public String getStyleType() {
        return domains().optString("styleType");
    }

    public String getBackupUrl(String domainPrefix) {
        JSONObject backup = domains().optJSONObject("backup");
        return backup == null ? "" : backup.optString(domainPrefix);
    }

    public String getGameBizDomain(String bizName, String ipNameGroup) {
        return getGameBiz(bizName, ipNameGroup).optString("domain");
    }

    public String getGameBizIp(String bizName, String ipNameGroup) {
        return getGameBiz(bizName, ipNameGroup).optString("ip");
    }

    public String getGameBizInfo(String bizName, String ipNameGroup) {
        return getGameBiz(bizName, ipNameGroup).toString();
    }

    private JSONObject getGameBiz(String bizName, String ipNameGroup) {
        JSONObject biz = domains().optJSONObject("biz");
        JSONObject groups = biz == null ? null : biz.optJSONObject(bizName);
        JSONObject info = groups == null ? null : groups.optJSONObject(ipNameGroup);
        return info == null ? new JSONObject() : info;
    }
}
