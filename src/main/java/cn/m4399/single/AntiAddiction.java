/*
 * Tracks a signed-in user's play time and reports it to a heartbeat endpoint, reacting to each
 * server answer through a chain of popup handlers. start() sends a first heartbeat, flushes time
 * left over in PlayTimeStore, and only then begins a five-second tick. Each tick adds to both the
 * in-memory counter and the store, and sends a new heartbeat when the counter crosses the
 * server-supplied interval. handleResult takes interval and token from every successful answer
 * and, by code, shows popups, latches a blocked state, asks again, or calls reset(), which stops
 * ticking and drops the handlers.
 */
package cn.m4399.single;

import cn.m4399.single.anti.handler.ChainedHandler;
import cn.m4399.single.anti.handler.CountDownPopupHandler;
import cn.m4399.single.anti.handler.PopupHandler;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.component.Popup;
import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.App;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.Logger;
import cn.m4399.single.support.network.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AntiAddiction {
    /**
     * Created eagerly, so the constructor's PlayTimeStore.init() runs when the class is
     * initialized and every caller shares this one object.
     */
    private static AntiAddiction instance = new AntiAddiction();

    /**
     * Token from the last successful heartbeat, sent back with each later one; reset() and a 402
     * answer clear it.
     */
    private String sessionToken = "";
    /**
     * Starting at 1 means the first heartbeat reports one second and, with interval 60, ticks
     * reach 61, 121 and so on, where the interval check fires.
     */
    private int elapsedTime = 1;    // time of elapsed playing, in seconds.
    /**
     * Countdown stage of the chain built in start(), kept apart so reset() can cancel its
     * countdown even after antiHandler is released.
     */
    private CountDownPopupHandler timerHandler;

    private ScheduledExecutorService scheduler;
    /**
     * Open popups by level key; created in start() and dropped only by reset(true), which closes
     * them first.
     */
    private Map<String, Object> dialogs;
    /**
     * Head of the chain PopupHandler -> ChainedHandler(countdown, this); null before start() and
     * after any reset(), which start()'s callback checks before scheduling.
     */
    private AntiHandler antiHandler;
    /**
     * Set by a 202 answer; while it is set, handleResult acts only on codes 100 and 203.
     */
    private boolean forceBlocked;
    private long interval = 60;  // seconds, until a heartbeat gives one
    /**
     * Read on the scheduler thread in tickTask, so volatile makes a change made by setPaused
     * visible there.
     */
    private volatile boolean paused;

    private AntiAddiction() {
        PlayTimeStore.init();
    }

    public static AntiAddiction getInstance() {
        return instance;
    }

    /**
     * Sends the running total with the current token; the answer goes through handleResult.
     */
    private void requestCheck() {
        buildHeartbeatRequest(elapsedTime, sessionToken).execute(new Callback<Heartbeat>() {
            @Override
            public void onFinished(AlResult<Heartbeat> result) {
                handleResult(result);
            }
        });
    }

    /**
     * Sends time still held in PlayTimeStore for the current user as its own heartbeat with an
     * empty token, then zeroes the store.
     */
    private void syncDirtyTime() {
        final String uid = SdkCore.getInstance().currentUser().uid;
        final int dirtyTime = PlayTimeStore.get(uid);
        Logger.debug("anti addiction dirtyTime is %s", dirtyTime);

        // Zero or less means nothing is pending, so no request is made.
        if (dirtyTime < 1) {
            return;
        }
        buildHeartbeatRequest(dirtyTime, "").execute(new Callback<Heartbeat>() {
            @Override
            public void onFinished(AlResult<Heartbeat> result) {
                // Runs whatever the result, so the stored time is zeroed even when this request
                // fails.
                PlayTimeStore.set(SdkCore.getInstance().currentUser().uid, 0);
            }
        });
    }

    /**
     * isRestart also closes every tracked dialog and drops the map; handleResult calls
     * reset(false), which leaves open popups on screen.
     */
    public void reset(boolean isRestart) {
        // A scheduled pool drops its periodic tasks on shutdown by default, so this also stops
        // tickTask.
        if (scheduler != null) scheduler.shutdown();
        elapsedTime = 1;
        sessionToken = "";
        forceBlocked = false;

        if (isRestart && dialogs != null) {
            dismissDialogs();
            dialogs = null;
        }
        if (antiHandler != null) {
            antiHandler.release();
            antiHandler = null;
        }
        if (timerHandler != null) timerHandler.cancelCountDown();
    }

    /**
     * Builds a fresh handler chain and dialog map before the first heartbeat, so handleResult has
     * a handler when that answer arrives.
     */
    public void start() {
        CountDownPopupHandler countDownHandler = new CountDownPopupHandler(this);
        antiHandler = new PopupHandler(new ChainedHandler(countDownHandler, this), this);
        timerHandler = countDownHandler;
        dialogs = new HashMap<String, Object>();
        Logger.info("anti addiction is start");

        buildHeartbeatRequest(elapsedTime, sessionToken).execute(new Callback<Heartbeat>() {
            @Override
            public void onFinished(AlResult<Heartbeat> result) {
                // The stored time is read before handleResult clears it.
                syncDirtyTime();
                AntiAddiction.this.handleResult(result);

                // Ticking starts only after the first heartbeat answers, so interval is set before
                // it is used, and not at all when that answer has reset the session.
                if (antiHandler == null) return;
                // A new single-thread pool per start; the first tick runs at once, then every five
                // seconds.
                scheduler = Executors.newScheduledThreadPool(1);
                scheduler.scheduleAtFixedRate(tickTask, 0, 5, TimeUnit.SECONDS);
            }
        });
    }

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Time counts only while the app is active and not paused; the counter and the stored
            // total grow by the same 5 seconds.
            if (App.getState() == App.APP_STATE.ACTIVE && !paused) {
                elapsedTime += 5;
                PlayTimeStore.add(SdkCore.getInstance().currentUser().uid, 5);
                // request a check each time the elapsed time crosses an interval boundary
                if (elapsedTime % interval < 5) {
                    // Because each tick adds 5, exactly one tick lands in each window of width 5:
                    // with interval 60, 56 % 60 = 56 does nothing and 61 % 60 = 1 < 5 sends a
                    // check.
                    Logger.debug("anti addiction mTimeLast is %s,mInterval is %s", elapsedTime, interval);
                    requestCheck();
                }
            }
        }
    };

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    private void dismissDialogs() {
        for (Map.Entry<String, Object> entry : dialogs.entrySet()) {
            String key = entry.getKey();
            // Only the three level keys are closed: levels one and two as AbsDialog, level three
            // as Popup; any other key is left alone.
            if ("first_level_dialog".equals(key) || "second_level_dialog".equals(key)) {
                ((AbsDialog) entry.getValue()).dismiss();
            } else if ("third_level_dialog".equals(key)) {
                ((Popup) entry.getValue()).close();
            }
        }
    }

    private void handleResult(AlResult<Heartbeat> result) {
        // A failed request changes nothing: interval, token and stored time stay as they were.
        if (!result.isSuccess()) return;

        final Heartbeat heartbeat = result.getData();

        // A zero or negative interval keeps the old value, so the modulo in tickTask never divides
        // by zero.
        interval = heartbeat.getInterval() > 0 ? heartbeat.getInterval() : interval;
        sessionToken = heartbeat.getToken();

        // Once forceBlocked is set, only codes 100 and 203 are handled.
        if (forceBlocked) {
            if (heartbeat.getCode() == 100) {
                reset(false);
            } else if (heartbeat.getCode() == 203) {
                // handle() must run before reset(), which releases antiHandler and sets it to
                // null.
                antiHandler.handle(heartbeat);
                reset(false);
            }
            // Returning here skips the PlayTimeStore clear at the end, so the stored time is kept
            // while blocked.
            return;
        }

        // Codes not listed do nothing here and fall through to the store clear.
        switch (heartbeat.getCode()) {
            case 100:
                reset(false);
                break;
            case 201:
                antiHandler.handle(heartbeat);
                break;
            case 202:
                forceBlocked = true;
                antiHandler.handle(heartbeat);
                break;
            case 203:
                antiHandler.handle(heartbeat);
                reset(false);
                break;
            case 402:
                // A 402 drops the token and asks again at once with the same elapsed time.
                sessionToken = "";
                requestCheck();
                break;
        }

        // After any answer handled outside the blocked state, this user's stored offline total
        // restarts at zero.
        PlayTimeStore.set(SdkCore.getInstance().currentUser().uid, 0);
    }

    /**
     * Returns the map itself, so entries put by AntiIdPoster are the ones reset(true) closes; null
     * before start() and after reset(true).
     */
    public Map<String, Object> getDialogs() {
        return dialogs;
    }

    /**
     * Form POST parsed into Heartbeat; duration is in seconds and is_adult comes from
     * mapIdCardState.
     */
    private HttpRequest buildHeartbeatRequest(int duration, String token) {
        SdkCore sdk = SdkCore.getInstance();
        String gameId = sdk.getGameConfig().gameKey();
        String uid = sdk.currentUser().uid;
        int adultState = mapIdCardState(sdk.currentUser().idCardState);

        Map<String, String> params = new HashMap<String, String>();
        params.put("ptid", "2");
        params.put("token", token);
        params.put("gid", gameId);
        params.put("uid", uid);
        params.put("is_adult", "" + adultState);
        params.put("duration", "" + duration);
        params.put("version", "2");
        params.put("rich_text_tip", "1");
        params.put("sdk_type", "single");
        params.put("sdk_version_code", "44");

        return HttpRequest.post()
                .url("https://apps.example/online/heartbeat")
                .form(params)
                .parseAs(Heartbeat.class);
    }

    /**
     * Maps idCardState 0 to 3, 3 and 4 to 1, and every other value to 2.
     */
    private int mapIdCardState(int idCardState) {
        switch (idCardState) {
            case 0:
                return 3;
            case 3:
            case 4:
                return 1;
        }
        return 2;
    }
}
