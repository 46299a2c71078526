/*
 * Keeps one process-wide holder that initializes QYSdk with the application context on the first
 * init call. The lazy holder class creates the instance on first getInstance. A volatile flag with
 * double-checked locking means the SDK is initialized once, and any later app key is ignored.
 */
package com.valretix.room_qys.platfom.thirdparty;

import android.app.Activity;
import android.util.Log;

import com.quys.libs.QYSdk;

public class QYSController {

    private volatile boolean isInit = false;

    private final static class SingleTon {
        private final static QYSController instance = new QYSController();
    }


    private QYSController(){

    }

    public final static QYSController getInstance(){
        return SingleTon.instance;
    }


    public void init(Activity activity,String appkey){

        if (!isInit){
            synchronized (QYSController.class){
                // Rechecked inside the lock, so two threads that pass the outer check still call
                // init only once.
                if (!isInit){

                    Log.d("xxxx", "init: " + appkey);
                    QYSdk.init(activity.getApplication(), appkey);

                    isInit = true;
                }
            }
        }


    }

}
