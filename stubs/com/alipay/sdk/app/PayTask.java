/*
 * Stand-in for the Alipay SDK's PayTask (a billing service, not rebuilt here). Its pay page cannot
 * be shown, so every payment ends as the user leaving it: resultStatus 6001, never paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
