/*
 * Stand-in for the maker's login server (UserPropServ), an endpoint of StandInServer. It keeps the
 * accounts, the sign-ins bound to each, the live tokens and each account's user data.
 * Every request is a POST /UserPropServ/<path> with a form whose ENCODE_DATA is the request JSON as
 * the native-library stand-in encodes it (URL-safe Base64), URL-encoded; the key of the version
 * field is hidden and reaches the code blank. The answer is {"code","msg","data"}: code "0" on
 * success, "-99" when the request's "token" is not live (expired, logged out or unknown), any other
 * code a failure. It is AES/CBC encrypted and Base64 encoded: the app's key is a hidden string that
 * reaches the code blank, and AesUtil pads a blank key with '0' to 16 bytes, so key and IV are
 * "0000000000000000".
 * ctrlztn/verifyCode/version/v3 {account}: issues a six-digit code for the phone number or email,
 *   logs it and keeps it (getVerifyCode) until a login uses it.
 * ctrlztn/login/version/v3 {loginType, and type, subType when sent}: with "verifyCode", a phone or
 *   email login of "account" ("1002" when the code is not the one issued); else with "openId", a
 *   third-party login; else with a non-empty "token", a token login (-99 when it is not live); else
 *   the visitor login of the device ("deviceId").
 * aggreLogin/unionPassword {openId, unionPassword}: the first login of an openId sets its password,
 *   later ones must give it ("1005" otherwise).
 * A login answers data {token, userId, accountInfo:[{type, subType, openId, loginType}],
 * userInfo:{visitorFlag}} with a new token. A sign-in not held yet makes a new account, or is bound to
 * the account of the request's "userId" when that account exists; one held by another account than
 * that "userId" gets "2001".
 * With a live token: ctrlztn/logout/version/v3 ends that token; ctrlztn/cancel/version/v3 with
 * delStatus 1 deletes the account, its sign-ins, tokens and data; userdata/reportUserData stores the
 * entries of the JSON object under the hidden key "" ("1003" when it holds none: the client's common
 * parameters put a channel value under that key too); userdata/getUserData {dataKey} answers data
 * {<dataKey>: value} ("1004" when the key holds none).
 * POST /UserPropServ/tokens/expire (plain, answered {"code":"0"}) expires every live token, as
 * expireTokens does, so that the next token login meets -99.
 */
package engine;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class LoginEndpoint implements HttpHandler {
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> signIns = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 100001;

    private static final class Account {
        final String userId;
        final JsonArray accountInfo = new JsonArray();
        final Map<String, String> data = new LinkedHashMap<>();
        boolean visitor;

        Account(String userId) {
            this.userId = userId;
        }
    }

    public synchronized String getVerifyCode(String account) {
        return verifyCodes.get(account);
    }

    public synchronized void expireTokens() {
        tokens.clear();
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/UserPropServ/".length());
        if ("tokens/expire".equals(path)) {
            expireTokens();
            JsonEndpoint.send(exchange, 200, "{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject reply;
        try {
            reply = answer(path, request(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            reply = JsonEndpoint.fail("1000", "bad request");
        }
        JsonEndpoint.send(exchange, 200, JsonEndpoint.encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String path, JsonObject request) {
        String loginType = JsonEndpoint.text(request, "loginType");
        String account = JsonEndpoint.text(request, "account");
        String openId = JsonEndpoint.text(request, "openId");
        String token = JsonEndpoint.text(request, "token");
        String userId = JsonEndpoint.text(request, "userId");
        if ("ctrlztn/verifyCode/version/v3".equals(path)) {
            if (account.isEmpty()) {
                return JsonEndpoint.fail("1000", "account required");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            verifyCodes.put(account, code);
            System.out.println("[Login] verify code for " + account + ": " + code);
            return JsonEndpoint.fail("0", "ok");
        }
        if ("ctrlztn/login/version/v3".equals(path)) {
            if (request.has("verifyCode")) {
                if (account.isEmpty() || !JsonEndpoint.text(request, "verifyCode").equals(verifyCodes.get(account))) {
                    return JsonEndpoint.fail("1002", "wrong verify code");
                }
                verifyCodes.remove(account);
                return signIn(loginType + ":" + account, info(request, account), userId, false);
            }
            if (!openId.isEmpty()) {
                return signIn(loginType + ":" + openId, info(request, openId), userId, false);
            }
            if (token.isEmpty()) {
                String deviceId = JsonEndpoint.text(request, "deviceId");
                return signIn("visitor:" + deviceId, info(request, deviceId), "", true);
            }
        }
        if ("aggreLogin/unionPassword".equals(path)) {
            String password = JsonEndpoint.text(request, "unionPassword");
            String held = passwords.get("union:" + openId);
            if (openId.isEmpty() || password.isEmpty()) {
                return JsonEndpoint.fail("1000", "openId and unionPassword required");
            }
            if (held != null && !held.equals(password)) {
                return JsonEndpoint.fail("1005", "wrong password");
            }
            JsonObject reply = signIn("union:" + openId, info(request, openId), userId, false);
            if ("0".equals(JsonEndpoint.text(reply, "code"))) {
                passwords.put("union:" + openId, password);
            }
            return reply;
        }
        Account user = accounts.get(tokens.get(token));
        if (user == null) {
            return JsonEndpoint.fail("-99", "token expired");
        }
        switch (path) {
            case "ctrlztn/login/version/v3":
                return loggedIn(user);
            case "ctrlztn/logout/version/v3":
                tokens.remove(token);
                System.out.println("[Login] user " + user.userId + " logged out");
                return JsonEndpoint.fail("0", "ok");
            case "ctrlztn/cancel/version/v3":
                if (!"1".equals(JsonEndpoint.text(request, "delStatus"))) {
                    return JsonEndpoint.fail("1000", "bad delStatus");
                }
                accounts.remove(user.userId);
                signIns.values().removeIf(user.userId::equals);
                passwords.keySet().removeIf(key -> !signIns.containsKey(key));
                tokens.values().removeIf(user.userId::equals);
                System.out.println("[Login] user " + user.userId + " cancelled");
                return JsonEndpoint.fail("0", "ok");
            case "userdata/reportUserData":
                String sent = JsonEndpoint.text(request, "");
                if (!sent.startsWith("{")) {
                    return JsonEndpoint.fail("1003", "no user data");
                }
                JsonObject payload = JsonParser.parseString(sent).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : payload.entrySet()) {
                    JsonElement value = entry.getValue();
                    user.data.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                    System.out.println("[Login] user " + user.userId + " stored " + entry.getKey());
                }
                return reply(payload);
            case "userdata/getUserData":
                String key = JsonEndpoint.text(request, "dataKey");
                if (!user.data.containsKey(key)) {
                    return JsonEndpoint.fail("1004", "no data for " + key);
                }
                JsonObject data = new JsonObject();
                data.addProperty(key, user.data.get(key));
                return reply(data);
            default:
                return JsonEndpoint.fail("1000", "bad request");
        }
    }

    private JsonObject signIn(String signIn, JsonObject info, String userId, boolean visitor) {
        String holder = signIns.get(signIn);
        Account bindTo = accounts.get(userId);
        if (holder != null && bindTo != null && !holder.equals(userId)) {
            return JsonEndpoint.fail("2001", "account already bound to another user");
        }
        Account account = holder != null ? accounts.get(holder) : bindTo;
        if (account == null) {
            account = new Account(String.valueOf(nextUserId++));
            account.visitor = visitor;
            accounts.put(account.userId, account);
        } else if (holder == null) {
            account.visitor = false;
        }
        if (holder == null) {
            signIns.put(signIn, account.userId);
            account.accountInfo.add(info);
        }
        return loggedIn(account);
    }

    private JsonObject loggedIn(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.userId);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("userId", account.userId);
        data.add("accountInfo", account.accountInfo);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("visitorFlag", account.visitor);
        data.add("userInfo", userInfo);
        System.out.println("[Login] user " + account.userId + " logged in with " + account.accountInfo);
        return reply(data);
    }

    private static JsonObject info(JsonObject request, String openId) {
        JsonObject info = new JsonObject();
        for (String field : new String[]{"type", "subType"}) {
            if (request.has(field)) {
                info.add(field, request.get(field));
            }
        }
        info.addProperty("openId", openId);
        info.addProperty("loginType", JsonEndpoint.text(request, "loginType"));
        return info;
    }

    private static JsonObject reply(JsonElement data) {
        JsonObject reply = JsonEndpoint.fail("0", "ok");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject request(String body) {
        String encoded = "";
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0 && "ENCODE_DATA".equals(decode(pair.substring(0, eq)))) {
                encoded = decode(decode(pair.substring(eq + 1)));
            }
        }
        return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
