/*
 * Gift-code dialog with its own layout, a title and a close button. Its positive button runs
 * commit. commit reads the trimmed code and shows a hint when it is empty. Otherwise it shows a
 * processing text, posts the game key, user id and code, and writes the server's reply into the
 * same message view.
 */
package cn.m4399.single.gift;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.m4399.single.api.GiftCodeValidateListener;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.basic.UserModel;
import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.Res;
import cn.m4399.single.support.SdkEnv;
import cn.m4399.single.support.network.HttpRequest;
import cn.m4399.single.support.network.HttpResult;

import org.json.JSONObject;

/**
 * 礼包码对话框：输入礼包码，提交到服务端校验，并显示服务端的答复
 */
public class CodeValidateDialog extends AbsDialog {
    private final GiftCodeValidateListener listener;

    public CodeValidateDialog(Activity activity, GiftCodeValidateListener listener) {
        super(activity, new Builder()
                .layout(Res.layout("m4399single_gift_check_dialog"))
                .title(Res.string("m4399single_gift_title"))
                .closeable(true));
        this.listener = listener;
        // The positive button is set after super but before onCreate reads the builder, so it
        // still appears. Clicking it keeps the dialog open, so the user can correct the code and
        // submit again.
        builder.positive(Res.string("m4399single_gift_check"), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                commit();
            }
        });
    }

    private void commit() {
        // Requires the input field in the layout. Surrounding whitespace is removed, so a code of
        // only spaces counts as empty.
        String code = ((EditText) findViewById(Res.id("m4399single_gift_check_edt_input"))).getText().toString().trim();
        if (code.isEmpty()) {
            setTextById(Res.id("m4399single_gift_check_tv_message"), Res.string("m4399single_gift_tip_hint"));
            return;
        }
        setTextById(Res.id("m4399single_gift_check_tv_message"), Res.string("m4399single_gift_processing"));
        UserModel user = SdkCore.getInstance().currentUser();
        HttpRequest.post()
                .url("https://m.sdkapi.example/openapiv2/gift-code.html")
                .param("game_key", SdkEnv.gameKey())
                .param("uid", user == null ? "" : user.uid)
                .param("code", code)
                .execute(new Callback<HttpResult>() {
                    @Override
                    public void onFinished(AlResult<HttpResult> result) {
                        // A failed request, or a result whose json() gives null, shows the request
                        // result's own message.
                        JSONObject json = result.isSuccess() ? result.getData().json() : null;
                        // The server's "message" is preferred. Without one, the text is the
                        // success string for code 200 and the failure string for any other code.
                        String message = json == null ? result.getMessage()
                                : json.optString("message", Res.string(json.optInt("code") == 200
                                ? "m4399single_gift_success" : "m4399single_gift_fail"));
                        setTextById(Res.id("m4399single_gift_check_tv_message"), message);
                    }
                });
    }
}
