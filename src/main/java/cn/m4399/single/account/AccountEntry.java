package cn.m4399.single.account;

import android.app.Activity;
import android.content.DialogInterface;

import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.component.dialog.ConfirmDialog;
import cn.m4399.single.support.Res;

/**
 * Stand-in for the SDK's account entry: the sign-in service is not rebuilt here, so it only tells
 * the player that an account is needed, and the game goes on.
 */
public class AccountEntry {
    public static void open(Activity activity) {
        new ConfirmDialog(activity, new AbsDialog.Builder()
                .title(Res.string("m4399single_account_login_title"))
                .positive(Res.string("m4399single_account_back_game"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }), Res.string("m4399single_account_message_need_login")).show();
    }
}
