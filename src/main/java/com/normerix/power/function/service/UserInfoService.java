/*
 * Runs in the background and uploads the user's info to the server whenever a static changed flag
 * is set. onCreate starts a worker thread that sleeps for syncIntervalMs and, while running is
 * true, uploads if dataChanged is set. onDestroy makes a last upload when the flag is set, then
 * stops the loop and closes the DAO. getUserInfo reloads from the DAO under the service's lock
 * while running; after shutdown it returns the last loaded value.
 */
package com.normerix.power.function.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.brinotia.base.util.common.Logger;
import com.normerix.power.MyApplication;
import com.normerix.power.dao.UserInfoDao;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.myrequst.ServerUtil;

public class UserInfoService extends Service {
    private static final String TAG = UserInfoService.class.getSimpleName();
    public static boolean dataChanged = false;

    /**
     * Default is 2 minutes, 120000 ms. The worker reads it before each sleep, so a change applies
     * from the next cycle.
     */
    private static int syncIntervalMs = 2 * 60 * 1000;
    private UserInfoDao userInfoStore;
    private UserInfo userInfo;
    /**
     * Volatile so the worker thread sees the false written by onDestroy.
     */
    private volatile boolean running;

    @Override public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Values below 10 seconds become 30 seconds: 5 gives 30000 ms, 10 gives 10000 ms and 60 gives
     * 60000 ms.
     */
    public static void setSyncInterval(int intervalSecond) {
        if (intervalSecond < 10) {
            syncIntervalMs = 30 * 1000;
        } else {
            syncIntervalMs = intervalSecond * 1000;
        }
    }

    public static boolean isDataChanged() {
        return dataChanged;
    }

    public static void  setDataChanged(boolean dataChanged) {
        Logger.log(TAG + " setDataChanged=" + dataChanged);
        UserInfoService.dataChanged = dataChanged;
        // Records the flag under this preference key besides keeping it in memory.
        SharedPrefs.put(MyApplication.getAppContext(), "key_has_userinfo_unupload", dataChanged);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(TAG + " setDataChanged=" + dataChanged);
        running = true;
        userInfoStore = new UserInfoDao(this);
        new Thread() {
            @Override public void run() {
                super.run();
                while (running) {
                    try {
                        Thread.sleep(syncIntervalMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A destroy during the sleep ends the thread here without another upload.
                    if (!running) {
                        return;
                    }

                    Logger.log(TAG + " sync isDataChanged=" + dataChanged);
                    if (dataChanged) {
                        // Left set until the server confirms the upload (ServerUtil.updateUserInfo
                        // clears it), so a failed upload is tried again.
                        uploadUserInfo();
                    }
                }
            }
        }.start();
    }

    private void uploadUserInfo(){
        Logger.log(TAG + " sync updateToServer=" + dataChanged);
        try {
            ServerUtil.updateUserInfoCheck(getUserInfo(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it; it must be started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG + " onDestroy isDataChanged=" + dataChanged);
        // Runs before running is cleared, so getUserInfo still reads fresh data from the DAO for
        // this last upload.
        if(dataChanged){
            uploadUserInfo();
        }
        super.onDestroy();
        // Uses the same lock as getUserInfo so the DAO is not closed during a read.
        synchronized (this) {
            running = false;
            if(userInfoStore != null){
                userInfoStore.close();
            }
        }
    }

    public UserInfo getUserInfo() {
        synchronized (this) {
            if (running) {
                userInfo = userInfoStore.getUserInfo();
            }
        }
        return userInfo;
    }
}
