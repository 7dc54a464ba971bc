/*
 * Runs a repeating heartbeat on one shared Handler. postDelayed(runnable, seconds, typeCode)
 * stores the runnable and type code in static fields and schedules the first run. getHttp reposts
 * that same runnable every getCycleTime seconds, and only while the application is visible it
 * posts a MessageEvent carrying the type code on the default EventBus. stopHandler removes the
 * pending runnable. getInstance must have run before getHttp, because getHttp posts through the
 * static instance.
 */
package com.baidu.mgame.onesdk.certification;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mgame.onesdk.application.MyLifecycleHandler;
import com.baidu.mgame.onesdk.model.MessageEvent;
import com.baidu.mgame.onesdk.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class AddictionHandler extends Handler {

    private static final Object mLock = new  Object();
    private static int mCycleTime = 180;    //防沉迷心跳时间，单位是秒
    private static Runnable mRunnable;
    private static int mDelayTime = 180;
    private static String mTypeCode;
    private static volatile AddictionHandler mHandler = null;

    private AddictionHandler() {
    }

    private AddictionHandler(Looper looper) {
        super(looper);
    }

    /**
     * Double-checked lazy singleton: the looper given on the first call is kept, and later looper
     * arguments are ignored.
     */
    public static AddictionHandler getInstance(Looper looper) {
        if (mHandler == null) {
            synchronized (mLock) {
                if (mHandler == null) {
                    mHandler = new AddictionHandler(looper);
                }
            }
        }
        return mHandler;
    }

    /**
     * The delay is taken in seconds and multiplied by 1000, so 180 becomes 180000 ms. The runnable
     * and type code are kept so that getHttp and stopHandler can reuse them.
     */
    public boolean postDelayed(Runnable runnable, long delayMillis, String typeCode) {
        this.mRunnable = runnable;
        this.mTypeCode = typeCode;
        return postDelayed(runnable, delayMillis * 1000);
    }

    public void getHttp() {
        // The next tick is scheduled before the visibility check, so the heartbeat keeps running
        // in the background and only the event is skipped.
        mHandler.postDelayed(mRunnable, getCycleTime() * 1000);
        if (!MyLifecycleHandler.isApplicationVisible()) {
            LogUtils.e("AddictionHandler不上传");
        } else {
            LogUtils.e("AddictionHandler上传");
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setType(mTypeCode);
            EventBus.getDefault().post(messageEvent);
        }
    }

    public void stopHandler() {
        if (mRunnable != null && mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public static int getCycleTime() {
        return mCycleTime;
    }

    public static void setCycleTime(int cycleTime) {
        AddictionHandler.mCycleTime = cycleTime;
    }

    public static void setDelayTime(int delayTime) {
        AddictionHandler.mDelayTime = delayTime;
    }

    public static int getDelayTime() {
        return mDelayTime;
    }
}
