/*
 * Library example of the activation check cn.m4399.activation: the game screen calls
 * GameActivation.activate when it is created. The check goes to the activation server (here the
 * stand-in, which never activates), so the check dialog stays over the game. Run it with the start
 * command:
 *   -Dstart="start.examples.ActivationExample 请输入激活码:ABCD1234EFGH 激活 确定 获取激活码"
 */
package start.examples;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.m4399.activation.api.GameActivation;

public class ActivationExample extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("game screen");
        setContentView(game);
        GameActivation.activate(this, "115001", false);
    }
}
