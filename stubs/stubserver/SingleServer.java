/*
 * Stand-in for the single SDK's servers, on the local stub server: the SDK's https://<host>/<path>
 * requests arrive as /single/<host>/<path> (manifest meta-data m4399single_server_url).
 * Init answers with the game's config from stubs/data/single.json (or the file that the system
 * property stubserver.single names) and the user that stubserver.single.user names (guest, not
 * verified, or adult, verified); state reports are kept in StubServer.REPORTS; the
 * upgrade check compares the caller's version code with the data's; gift codes are checked against
 * the data's list, each usable once. Pay creates orders and answers their status, which is never
 * paid: no prepaid card is issued here, so every card is refused, and other orders stay unpaid.
 * Anti-addiction works its heartbeat reply out from the request and the data's "anti" rules: a user
 * who is not verified as an adult has a daily allowance of play, counted from the durations that
 * the heartbeats report; an unverified user is asked for real-name verification, and past the
 * allowance the reply counts down to offline. Real-name verification never verifies.
 */
package stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class SingleServer {
    static final String SDK = "/single/m.sdkapi.example";
    static final String PAY = "/single/pay.sdkapi.example";
    private static final Map<String, Map<String, String>> ORDERS = new java.util.concurrent.ConcurrentHashMap<>();
    private static final Set<String> USED_GIFT_CODES = Collections.synchronizedSet(new HashSet<String>());

    static void register() {
        registerPay();
        registerAnti();
        StubServer.route(SDK + "/openapiv2/init-single.html", (query, body) -> {
            JSONObject data = single();
            JSONObject game = data.optJSONObject(form(body).get("game_key"));
            if (game == null) {
                return "{\"code\":404,\"message\":\"unknown game_key\"}";
            }
            String user = System.getProperty("stubserver.single.user", "guest");
            return game.put("code", 200).put("user", data.getJSONObject("users").getJSONObject(user)).toString();
        });
        StubServer.route(SDK + "/openapiv2/collect-single.html", (query, body) -> {
            StubServer.REPORTS.add("collect-single " + body);
            System.out.println("[server] collect-single " + form(body).get("action"));
            return "{\"code\":200}";
        });
        StubServer.route(SDK + "/notice.html", (query, body) ->
                "<html><body><div class=\"section\">" + single().optString("notice") + "</div></body></html>");
        StubServer.route(SDK + "/openapiv2/upgrade-single.html", (query, body) -> {
            JSONObject upgrade = single().getJSONObject("upgrade");
            int current = Integer.parseInt(query.getOrDefault("version_code", "0"));
            if (current >= upgrade.getInt("version_code")) {
                return "{\"code\":200,\"message\":\"已是最新版本\"}";
            }
            byte[] apk = apk(upgrade);
            upgrade.put("url", "https://m.sdkapi.example/upgrade/game.apk").put("size", apk.length)
                    .put("md5", md5(apk));
            return new JSONObject().put("code", 200).put("message", "发现新版本").put("upgrade", upgrade).toString();
        });
        StubServer.route(SDK + "/upgrade/game.apk", (query, body) -> new String(apk(single().getJSONObject("upgrade")),
                StandardCharsets.ISO_8859_1));
        StubServer.route(SDK + "/openapiv2/crash-upload.html", (query, body) -> {
            StubServer.REPORTS.add("crash-upload " + body);
            System.out.println("[server] crash upload: " + form(body).get("trace").split("\n")[1]);
            return "{\"code\":200}";
        });
        StubServer.route(SDK + "/openapiv2/gift-code.html", (query, body) -> {
            String code = form(body).get("code");
            String gift = single().getJSONObject("gift_codes").optString(code, null);
            if (gift == null) {
                return "{\"code\":404,\"message\":\"礼包码不存在\"}";
            }
            if (!USED_GIFT_CODES.add(code)) {
                return "{\"code\":409,\"message\":\"礼包码已被使用\"}";
            }
            return new JSONObject().put("code", 200).put("message", "兑换成功：" + gift).toString();
        });
    }

    static void registerPay() {
        StubServer.route(PAY + "/sdk_pay_create.php", (query, body) -> {
            Map<String, String> form = form(body);
            if (single().optJSONObject(form.get("game_key")) == null || Integer.parseInt(form.get("money")) <= 0) {
                return "{\"code\":400,\"message\":\"订单参数有误\"}";
            }
            String id = "P" + System.nanoTime();
            ORDERS.put(id, form);
            JSONObject answer = new JSONObject().put("code", 200).put("order", id);
            String channel = form.get("channel");
            if ("alipay".equals(channel)) {
                String params = "out_trade_no=\"" + id + "\"&total_fee=\"" + form.get("money") + "\"";
                return answer.put("params", params).put("sign", md5(params.getBytes(StandardCharsets.UTF_8))).toString();
            }
            return answer.put("url", "wap".equals(channel)
                    ? "https://pay.sdkapi.example/wap_pay.php?porder=" + id
                    : "https://pay.sdkapi.example/sdk_pay_notify.php?ac=display&porder=" + id).toString();
        });
        StubServer.route(PAY + "/sdk_pay_notify.php", (query, body) -> {
            Map<String, String> order = ORDERS.get(query.get("porder"));
            if (order == null) {
                return "{\"code\":404,\"message\":\"订单不存在\"}";
            }
            String message = "card".equals(order.get("channel")) ? "充值卡序列号或密码不正确" : "订单未支付";
            return new JSONObject().put("code", 200).put("status", 3).put("message", message).toString();
        });
        StubServer.route(PAY + "/wap_pay.php", (query, body) -> "<html><body><p>网页支付（订单 " + query.get("porder")
                + "）</p><a href=\"https://pay.sdkapi.example/pay_info_display.php?porder=" + query.get("porder")
                + "\">取消支付</a></body></html>");
        StubServer.route(PAY + "/sdk_pay_stats.php", (query, body) -> {
            StubServer.REPORTS.add("pay-stats " + body);
            return "{\"code\":200}";
        });
    }

    /** Seconds played per uid: the sum over each session token of its last reported duration. */
    private static final Map<String, Map<String, Integer>> PLAYED = new java.util.concurrent.ConcurrentHashMap<>();

    static void registerAnti() {
        StubServer.route("/single/apps.example/online/heartbeat", (query, body) -> {
            Map<String, String> form = form(body);
            StubServer.REPORTS.add("heartbeat " + body);
            JSONObject anti = single().getJSONObject("anti");
            String token = form.getOrDefault("token", "");
            if (token.isEmpty()) {
                token = "T" + System.nanoTime();
            }
            Map<String, Integer> sessions = PLAYED.computeIfAbsent(form.get("uid"), k -> new java.util.concurrent.ConcurrentHashMap<>());
            sessions.merge(token, Integer.parseInt(form.getOrDefault("duration", "0")), Math::max);
            int played = sessions.values().stream().mapToInt(Integer::intValue).sum();
            JSONObject reply = new JSONObject().put("interval", anti.getInt("interval")).put("token", token)
                    .put("pop_config", new org.json.JSONArray());
            String adult = form.get("is_adult");
            int allowed = anti.getJSONObject("allowed_seconds").optInt(adult, -1);
            if (allowed >= 0 && played >= allowed) {
                return reply.put("code", 202).put("time_remaining", 65)
                        .put("countdown", anti.getJSONArray("countdown")).put("offline", anti.getJSONObject("offline")).toString();
            }
            if ("3".equals(adult)) {
                reply.getJSONArray("pop_config").put(anti.getJSONObject("realname"));
                return reply.put("code", 201).toString();
            }
            return reply.put("code", 100).toString();
        });
        StubServer.route("/single/m.api.example/openapiv2/label-index.html", (query, body) ->
                new JSONObject(single().getJSONObject("anti").getJSONObject("under_age").toString()).put("code", 200).toString());
        StubServer.route("/single/m.api.example/openapiv2/realname-verify.html", (query, body) -> {
            Map<String, String> form = form(body);
            String id = form.getOrDefault("idcard", "");
            if (form.getOrDefault("name", "").isEmpty() || !id.matches("\\d{17}[0-9Xx]")) {
                return "{\"code\":400,\"message\":\"姓名或身份证号格式不正确\"}";
            }
            return "{\"code\":403,\"message\":\"实名认证未通过：姓名与身份证号不一致\"}";
        });
    }

    static JSONObject single() throws Exception {
        return StubServer.data(System.getProperty("stubserver.single", "single.json"));
    }

    static Map<String, String> form(String body) throws Exception {
        return StubServer.query(body);
    }

    /** The stand-in package: its bytes name the version, so each version has its own checksum. */
    private static byte[] apk(JSONObject upgrade) {
        return ("stand-in package " + upgrade.optString("version")).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
