/*
 * Stand-in for the activation (licence) server, on the local stub server under /activation (string
 * resource m4399single_activation_server_url). It never activates: the check answers "not
 * activated" with the check dialog's title and its get-code page, and every committed code is
 * refused (each one is kept in StubServer.REPORTS). The get-code page is a plain page that issues
 * no code.
 */
package stubserver;

import org.json.JSONObject;

class ActivationServer {
    static void register() {
        StubServer.route("/activation/check", (query, body) -> new JSONObject()
                .put("activated", false)
                .put("title", "<b>游戏未激活</b><br/>请输入<font color=\"#FF8A00\">激活码</font>完成激活。")
                .put("get_code_url", "http://127.0.0.1:" + StubServer.PORT + "/activation/get-code.html")
                .toString());
        StubServer.route("/activation/verify", (query, body) -> {
            StubServer.REPORTS.add("activation-verify " + body);
            System.out.println("[server] activation code refused: " + body);
            return new JSONObject().put("activated", false).toString();
        });
        StubServer.route("/activation/get-code.html", (query, body) ->
                "<html><body><h3>获取激活码</h3><p>激活码由游戏发行方发放，这里的替身服务器不发放激活码。</p></body></html>");
    }
}
