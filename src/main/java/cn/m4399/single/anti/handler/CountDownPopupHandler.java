/*
 * Drives time-based anti-addiction popups. A config with code 202 and a countdown array starts a
 * main-thread countdown, at most once per handler, that ticks every five seconds while the app is
 * active. On each tick it shows the countdown message whose moment window the remaining time
 * enters, and at zero it shows the offline notice and resets AntiAddiction. A config whose
 * popIndex(2) is not -1 also shows that pop config at once as an action popup. cancelCountDown
 * removes any pending tick.
 */
package cn.m4399.single.anti.handler;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import cn.m4399.single.AntiAddiction;
import cn.m4399.single.AntiConfig;
import cn.m4399.single.AntiHandler;
import cn.m4399.single.support.App;
import cn.m4399.single.support.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountDownPopupHandler extends AntiHandler {
    private CountDown countDown;

    public CountDownPopupHandler(AntiAddiction data) {
        // Passes null to AntiHandler where PopupHandler passes another handler; the inherited
        // antiAddiction field is what the countdown resets at zero.
        super(null);
        antiAddiction = data;
    }

    public void cancelCountDown() {
        if (countDown != null) {
            countDown.stopCountDown();
        }
    }

    @Override
    protected boolean canHandle(AntiConfig config) {
        boolean handle = false;

        if (config == null) {
            return false;
        }

        if (config.getCode() == 202 || config.popIndex(2) != -1) {
            handle = true;
        }

        return handle;
    }

    @Override
    protected void handle(AntiConfig config, Runnable runnable) {
        if (config.popIndex(2) != -1) {
            Logger.info("Popup time message use 'am.popConfig(index)'");
            showActionPopup(new ActionPopup(config.popConfig(2)));
        }

        // The countdown is built only once per handler, so later 202 configs neither replace nor
        // restart it; one built with no time left is never started.
        if (config.getCode() == 202
                && countDown == null
                && config.getArray("countdown") != null) {
            countDown = new CountDown(this, config);
            if (countDown.hasRemainingTime()) {
                countDown.startCountDown();
            }
        }
    }

    private static class CountDown {
        private final SparseArray<JSONObject> countdownMessages = new SparseArray<>();
        private final Handler handler;
        private final JSONObject offlineMessage;
        private final int TICK_TIME = 5000;
        private CountDownPopupHandler owner;
        private int remainingTime;
        /**
         * While ACTIVE, each tick subtracts 5 seconds and re-posts itself unless time has run out.
         * In other app states it re-posts without counting, so time spent outside ACTIVE is not
         * deducted.
         */
        private Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (App.getState() == App.APP_STATE.ACTIVE) {
                    remainingTime -= TICK_TIME / 1000;
                    int momentMessageKey = findMomentKey(remainingTime, countdownMessages);
                    Logger.debug("CountDownHandler moment message is : %s", momentMessageKey);
                    if (momentMessageKey > 0) {
                        Logger.debug("Popup time message use %s", countdownMessages.get(momentMessageKey));
                        // The next tick is queued before the popup is shown.
                        handler.postDelayed(tickRunnable, TICK_TIME);
                        ActionPopup actionPopup = new ActionPopup(countdownMessages.get(momentMessageKey));
                        owner.showActionPopup(actionPopup);
                    } else {
                        if (momentMessageKey == 0) {
                            Logger.debug("Popup time message use %s", offlineMessage);
                            NoticePopup action = new NoticePopup(offlineMessage);
                            owner.showNoticePopup(null, action);
                            // No re-post here: the countdown ends after the offline notice.
                            owner.antiAddiction.reset(true);
                        } else {
                            handler.postDelayed(tickRunnable, TICK_TIME);
                        }
                    }
                } else {
                    handler.postDelayed(tickRunnable, TICK_TIME);
                }
            }
        };

        private CountDown(CountDownPopupHandler handler, AntiConfig config) {
            this.owner = handler;

            remainingTime = config.getInt("time_remaining");
            JSONArray jsonArray = config.getArray("countdown");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // Messages are keyed by their moment in seconds; a later entry with the same
                // moment replaces an earlier one.
                countdownMessages.put(object.optInt("moment"), object);
            }
            offlineMessage = config.getObject("offline");
            this.handler = new Handler(Looper.getMainLooper());
        }

        private void stopCountDown() {
            Logger.info("CountDownHandler moment message is destroy");
            handler.removeCallbacks(tickRunnable);
        }

        private void startCountDown() {
            Logger.info("CountDownHandler moment message is start");
            handler.postDelayed(tickRunnable, TICK_TIME);
        }

        int findMomentKey(int remainingTime, SparseArray<JSONObject> countdownMessages) {
            int messageKey;
            if (remainingTime <= 0) {
                messageKey = 0;
            } else {
                messageKey = -1;
                for (int j = 0; j < countdownMessages.size(); j++) {
                    int moment = countdownMessages.keyAt(j);
                    // A moment matches when the remaining time lies in the window (moment - 5,
                    // moment], so one tick lands on each message. For moment 60 with ticks from
                    // 62, 57 matches and 52 does not. The method returns -1 when nothing matches
                    // and 0 once time is used up.
                    if (remainingTime > moment - TICK_TIME / 1000 && remainingTime <= moment) {
                        messageKey = moment;
                        break;
                    }
                }
            }

            return messageKey;
        }

        private boolean hasRemainingTime() {
            return remainingTime > 0;
        }
    }
}
