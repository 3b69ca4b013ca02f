/*
 * Tracks play sessions on top of the activity lifecycle and drives two reporters on timers.
 * initSDK stores the activity, opens the encrypted store, may wipe it, then initialises both
 * reporters. Each onResume decides whether to open a new session, queues a launch event and starts
 * two timers; onPause records the elapsed time and stops them. Timer threads only post messages to
 * the handler, so reporter updates and time bookkeeping run on the handler's thread. Session id,
 * terminal time and duration are static and persisted in the store under fixed keys.
 */
package com.drateno.analytics.launch;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drateno.analytics.util.CommonUtils;
import com.drateno.analytics.util.DeviceInfo;
import com.drateno.analytics.util.FileUtils;
import com.drateno.integration.Logger;
import com.drateno.integration.SecureStorage;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SessionManager {
    private Activity activity;

    private static LaunchReporter launchManager = LaunchReporter.getInstance();

    private static GaReporter eventManager = GaReporter.getInstance();


    /**
     * Built as the device id followed by the UTC time of the resume that opened the session; it
     * stays empty until the first onResume reads it from the store.
     */
    public static String sessionid = "";

    /**
     * Set by initSDK and cleared by onPause, so the first onResume after initSDK always opens a
     * new session, even when the stored one is recent.
     */
    private boolean resumed = false;

    private static SecureStorage store;
    private String deviceId = "";

    final int MSG_UPDATE = 5000;

    final int MSG_REFRESH_DATE = 5001;
    private final long refreshIntervalMs = 5000;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the singleton, and that thread must have a looper.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE:
                    launchManager.Update(launchManager);
                    eventManager.Update(eventManager);

                    break;
                case MSG_REFRESH_DATE:
                    toBackRefreshDate();
                    break;
                default:
                    break;
            }
        }
    };
    private static TimerTask refreshTask;
    private static Timer refreshTimer;

    private static SessionManager instance;

    /**
     * Derived from the refresh interval, so changing refreshIntervalMs also changes this period.
     */
    private final long updatePeriodMs = 60 * refreshIntervalMs;

    private static TimerTask updateTask;

    private static Timer updateTimer;

    /**
     * Lazily created on first call; the static fields, not the instance, hold the timers and the
     * session data.
     */
    public static SessionManager getInstance() {
        if (null == instance) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void initSDK(Activity mactivity, String advertCode) {
        activity = mactivity;
        resumed = true;

        // The device id is looked up only when this call is the one that creates the store.
        if (store == null) {
            store = SecureStorage.get(mactivity);
            deviceId = DeviceInfo.getDeviceId(mactivity);
        }


        File cacheFolder = new File(mactivity.getCacheDir(), "Yodo1Cache");
        long foldersize = FileUtils.getFolderSize(cacheFolder);
        // 缓存超过10MB时清空
        if (foldersize > 10L) {
            if (store != null) {
                store.clear();
            }
        }
        launchManager.initSDK(mactivity, advertCode);


        eventManager.initSDK(mactivity);

    }

    /**
     * lastUtcTime is the start of the current measuring span and terminalTime the moment of the
     * last save. duration is the accumulated foreground time of the session in milliseconds.
     * durationPending marks that the next save should restart the count rather than add to it.
     */
    private static long lastUtcTime;
    private static long terminalTime;
    private static long duration = 0;
    private static boolean durationPending = false;

    public void onResume(final Activity mactivity) {

        launchManager.onResume(mactivity);
        eventManager.onResume(mactivity);


        if (store == null) {
            store = SecureStorage.get(mactivity);
        }
        lastUtcTime = CommonUtils.getUTCTime();

        sessionid = store.getAESData("sessionid");
        terminalTime = CommonUtils.getLongValues(store.getAESData("terminaltime"));
        duration = CommonUtils.getLongValues(store.getAESData("duration"));

        // Captured before a new id can replace sessionid, so the launch event can name the
        // previous session.
        final String preSessionId = sessionid;

        // 距上次退到后台超过30分钟则开始新会话
        Logger.d("launchdata   onResume: " + (!TextUtils.isEmpty(sessionid) && lastUtcTime - terminalTime > 1800000L));
        // Example: a saved terminal time of 0 and a resume at 1,900,000 give a gap above
        // 1,800,000, so a new session starts; at 1,700,000 the stored id is kept and its duration
        // keeps growing. The refresh timer saves every 5 s in the foreground, so terminal time is
        // close to when the app last left it.
        if (resumed || TextUtils.isEmpty(sessionid) || (!TextUtils.isEmpty(sessionid) && lastUtcTime - terminalTime > 1800000L)) {
            sessionid = deviceId + CommonUtils.getUTCTime();
            store.putAESData("sessionid", sessionid);

            // The previous session's duration is read before it is reset, so the launch event
            // reports how long that session ran.
            final String durationStr = store.getAESData("duration");
            store.putAESData("duration", "0");
            duration = 0;
            durationPending = true;
            Logger.d("launchdata   duration onResume: " + durationStr);
            Logger.d("launchdata  sessionid onResume: " + sessionid);

            // A fresh Handler on the calling thread delays the launch event by 1000 ms. The
            // runnable reads the static sessionid when it runs, so it gets whatever id is current
            // at that moment.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchManager.saveLaunchEvent(mactivity, sessionid, preSessionId, durationStr);
                }
            }, 1000);


        }
        // Each onResume creates new timers. They are stored before onResume returns, so the
        // pairing onPause cancels them; it must run before the next onResume.
        startUpdate();
        refreshDate();

    }


    public void onPause(Activity mactivity) {
        if (store == null) {
            store = SecureStorage.get(mactivity);
        }
        resumed = false;
        // Saves the time since the last refresh before the timers stop. This counts the final
        // seconds in the foreground, and terminal time then marks the move to the background.
        toBackRefreshDate();
        closeUpdate();
    }

    /**
     * Only the event reporter is told; the timers are stopped by onPause, not here.
     */
    public void onDestroy() {
        eventManager.onDestroy();
    }


    /**
     * Adds the time since lastUtcTime to duration and moves lastUtcTime forward, so consecutive
     * calls never count the same span twice. Example: a new session resumed at 10,000 that saves
     * at 10,000 and at 15,000 gets duration 0, then 5,000. It needs store to be set, which initSDK
     * or onResume does first.
     */
    public static void toBackRefreshDate() {
        terminalTime = CommonUtils.getUTCTime();
        long times = terminalTime - lastUtcTime;
        lastUtcTime = terminalTime;
        if (durationPending) {
            duration = times;
            durationPending = false;
        } else {
            duration = duration + times;
        }

        store.putAESData("duration", String.valueOf(duration));
        store.putAESData("terminaltime", String.valueOf(terminalTime));
    }

    public void startUpdate() {


        // The timer thread only posts a message; the reporters' Update calls run on the handler's
        // thread.
        updateTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = MSG_UPDATE;
                handler.sendMessage(msg);
            }

        };
        updateTimer = new Timer();
        updateTimer.schedule(updateTask, refreshIntervalMs, updatePeriodMs);//5000毫秒之后调用，每隔300000毫秒重复执行
    }

    public void refreshDate() {

        refreshTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = MSG_REFRESH_DATE;
                handler.sendMessage(msg);
            }

        };

        refreshTimer = new Timer();
        refreshTimer.schedule(refreshTask, 0, refreshIntervalMs);//0毫秒之后调用，每隔5000毫秒重复执行
    }


    /**
     * Each null check lets this run repeatedly, or before any onResume, without failing.
     */
    public void closeUpdate() {
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }

        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

}
