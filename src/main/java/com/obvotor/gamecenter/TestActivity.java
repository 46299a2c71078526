/*
 * Test activity that initializes the payment SDK on create and shows a single button that pays for
 * product 0. log, exitGame and pay are public instance methods that expose logging, exit and
 * payment by payId.
 */
package com.obvotor.gamecenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obvotor.ad.util.LogUtil;

public class TestActivity extends GaBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any pay call. It receives this activity because initGame casts its
        // context to Activity.
        GaUtils.initGame(this);
        initView();
    }

    private void initView() {
        Button button = new Button(this);
        button.setText("pay");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GaUtils.pay(TestActivity.this, 0);
            }
        });
        setContentView(button);
    }

    /**
     * 接口方法，用于打印传入的信息
     *
     * @param msg
     */
    public void log(String msg) {
        LogUtil.i(msg);
    }

    /**
     * 接口方法，用于游戏退出
     */
    public void exitGame() {
        GaUtils.exit(this);
    }

    /**
     * 接口方法，用于应用支付
     *
     * @param payId
     */
    public void pay(int payId) {
        GaUtils.pay(this, payId);
    }
}
