/*
 * Reports app lifecycle actions to a collection endpoint. It sends one launch report when start
 * runs, then a fixed-rate heartbeat while the app is active, and a fixed-rate poll that reports
 * each switch between active and inactive. Each periodic task runs on its own single-thread
 * scheduler and shares the appState field with changeState, which posts the action and then
 * records the new state. The launch report sets appState before either task is scheduled, so the
 * tasks find it already set.
 */
package cn.m4399.single.initialize;

import android.content.Intent;
import android.content.IntentFilter;

import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.support.AlResult;
import cn.m4399.single.support.App;
import cn.m4399.single.support.App.APP_STATE;
import cn.m4399.single.support.Callback;
import cn.m4399.single.support.Logger;
import cn.m4399.single.support.network.HttpRequest;
import cn.m4399.single.support.network.HttpResult;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 用户操作上报
 */
public class AppStateReporter {
    /**
     * Last state recorded by changeState. It is read by both scheduled tasks and by the report
     * callback, and it stays null until start sends the launch report.
     */
    private APP_STATE appState;

    /**
     * Each constant's name() is sent as the "action" parameter, so renaming a constant changes
     * what the server receives.
     */
    enum ReportAction {
        APP_DID_FINISH_LAUNCHING,
        APP_WILL_RESIGN_ACTIVE,
        APP_DID_BECOME_ACTIVE,
        APP_HEARTBEAT
    }

    /**
     * 开始上报游戏状态
     *
     * @param heartbeatInterval 心跳的时间间隔（单位：秒）
     * @param stateInterval 上报游戏状态的时间间隔（单位：秒）
     */
    public void start(int heartbeatInterval, int stateInterval) {
        Logger.debug("Start reporter: %s, %s", heartbeatInterval, stateInterval);
        // 启动时先上报一次
        changeState(ReportAction.APP_DID_FINISH_LAUNCHING, APP_STATE.ACTIVE);

        // 心跳
        ScheduledExecutorService heartbeatService = Executors.newScheduledThreadPool(1);
        // An initial delay of 0 fires the first heartbeat right after the launch report. For
        // example, a heartbeatInterval of 60 then repeats it every 60 seconds. The executor
        // reference is not kept, and nothing in this class stops it.
        heartbeatService.scheduleAtFixedRate(new HeartbeatTask(),
                0, heartbeatInterval, TimeUnit.SECONDS);

        // 定时检测活跃状态的变化
        ScheduledExecutorService stateChecker = Executors.newScheduledThreadPool(1);
        // The first check also runs at once. Since the launch report already set ACTIVE, it
        // reports only if App.getState() returns something else.
        stateChecker.scheduleAtFixedRate(new StateChecker(),
                0, stateInterval, TimeUnit.SECONDS);

        // 屏幕开关
        registerScreenReceiver();
    }

    // 锁屏与解锁的过滤器，未注册接收者
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
    }

    // 状态改变后调用此方法上报行为和状态
    private void changeState(ReportAction action, APP_STATE state) {
        // appState changes only after the request has been issued, so the callback may log either
        // the old or the new state.
        report(action);
        this.appState = state;
    }

    private void report(final ReportAction action) {
        HttpRequest
                .post()
                .url("https://m.sdkapi.example/openapiv2/collect-single.html")
                .param("action", action.name())
                .param("device", SdkCore.getInstance().deviceInfo())
                .execute(new Callback<HttpResult>() {
                    @Override
                    public void onFinished(AlResult<HttpResult> result) {
                        // Logs whatever appState holds when the reply arrives, which can already
                        // be a later state than the one this action reported.
                        Logger.debug("Notify action: %s, %s", action.name(), appState.name());
                    }
                });
    }

    /**
     * 活跃时上报心跳
     */
    private class HeartbeatTask implements Runnable {

        @Override
        public void run() {
            // No heartbeat is sent while inactive. Setting ACTIVE again leaves the state unchanged
            // and only sends APP_HEARTBEAT.
            if (appState.equals(APP_STATE.ACTIVE)) {
                changeState(ReportAction.APP_HEARTBEAT, APP_STATE.ACTIVE);
            }
        }
    }

    /**
     * 检测并上报app状态的变化（活跃和非活跃）
     */
    private class StateChecker implements Runnable {

        @Override
        public void run() {
            APP_STATE newState = App.getState();
            // Only a change is reported. ACTIVE to any other state sends APP_WILL_RESIGN_ACTIVE,
            // and any state back to ACTIVE sends APP_DID_BECOME_ACTIVE; every non-ACTIVE state
            // counts as resigning.
            if (!newState.equals(appState)) {
                ReportAction hookAction =
                        newState.equals(APP_STATE.ACTIVE)
                                ? ReportAction.APP_DID_BECOME_ACTIVE
                                : ReportAction.APP_WILL_RESIGN_ACTIVE;
                changeState(hookAction, newState);
            }
        }
    }
}
