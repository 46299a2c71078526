/*
 * Supplies the parser for a channel's result query. Every channel id, including null, gets the
 * same default parser.
 */
package cn.m4399.single.recharge.order;

import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.Res;

import org.json.JSONObject;

public class ResultParsers {
    /** 答复 {code:200, status, message}：状态 0、1 为成功，其余为失败；答复有误时为失败 */
    private static final ResultParser DEFAULT = new ResultParser() {
        @Override
        public AlResult<Void> parse(JSONObject response) {
            // A null reply, a code other than 200, or no "status" key all give failure code 3 with
            // a generic message.
            if (response == null || response.optInt("code") != 200 || !response.has("status")) {
                return new AlResult<>(3, false, Res.string("m4399single_pay_ret_error_data"));
            }
            int status = response.optInt("status");
            // Without a server message, the description resource for the status is used. For
            // example, status 1 gives the processing description.
            String message = response.optString("message", Res.string(OrderStatus.texts(status)[3]));
            // Status 1, processing, counts as success along with 0. Every other status is a
            // failure.
            return new AlResult<>(status, status == 0 || status == 1, message);
        }
    };

    public static ResultParser of(String channelId) {
        return DEFAULT;
    }
}
