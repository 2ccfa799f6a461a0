/*
 * Runs the loading screen and moves to the main screen only after three flags are set: the
 * start-config/update step, the user-database step and the ad step. initDbFile runs a background
 * step and then posts to the Handler, which runs initUserInfo; that fetches, looks up or registers
 * the user and then posts WAIT_CHECK_INITDB. requestStart takes the start result from a cache or
 * the server, publishes it to StartDataCenter and passes its update info to beginUpdate, which may
 * show an update dialog before marking the update step done. The ad flag is set when checkToMain
 * receives WAIT_AD_CLOSE.
 */
package com.normerix.power.activity.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brinotia.base.channel.ChannelUtil;
import com.brinotia.base.config.BaseConfig;
import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.listener.UpdateCallback;
import com.brinotia.base.update.UpdateManager;
import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.TimeFormatter;
import com.google.gson.reflect.TypeToken;
import com.normerix.power.activity.presenter.base.BasePresenter;
import com.normerix.power.activity.presenter.interfaces.ILoadingActivityView;
import com.normerix.power.ad.AdManager;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.response.start.ExtraProperty;
import com.normerix.power.model.response.start.StartResult;
import com.normerix.power.model.response.start.UpdateInfo;
import com.normerix.power.model.userinfo.UserInfo;
import com.normerix.power.server.json.JsonUtil;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.util.CommonUtil;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.appstore.UseTimeTracker;

import java.util.Calendar;

import retrofit2.Call;

public class LoadingActivityPresenter extends BasePresenter<ILoadingActivityView> {
    /**
     * Used as the context for preference reads and writes, server calls and the update dialog, and
     * is finished when a forced update is cancelled.
     */
    public Activity activity;

    /**
     * Message codes that also serve as checkType values for checkToMain; the Handler acts only on
     * WAIT_CHECK_INITDB and WAIT_INIT_USERINFO, and the other two are passed to checkToMain
     * directly.
     */
    public static final int WAIT_CHECK_UPDATE = 11;
    public static final int WAIT_CHECK_INITDB = 12;
    public static final int WAIT_INIT_USERINFO = 13;

    public static final int WAIT_AD_CLOSE = 14;
    /**
     * Readiness flags; the code here only ever sets them to true and never resets them.
     */
    public boolean isUpdateOK = false;
    public boolean isInitDbOk = false;
    public boolean isAdClose = false;

    /**
     * Set by readyUpdate once a start result (cached, fetched or fallback null) has been handled,
     * so netReqTimeOut leaves the update flag alone when that path already ran or is running.
     */
    private boolean isUpdateRequestOver = false;

    /**
     * The no-argument Handler posts to the looper of the thread that creates the presenter, so
     * results from the background thread in initDbFile and from network callbacks are handled back
     * on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WAIT_CHECK_INITDB:
                    checkToMain(msg.what);
                    break;
                case WAIT_INIT_USERINFO:
                    initUserInfo();
                    break;
            }

        }
    };

    public LoadingActivityPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets the flag matching checkType and checks all three; any other code only logs and
     * re-checks.
     */
    public void checkToMain(int checkType) {
        if (checkType == WAIT_CHECK_UPDATE) {
            isUpdateOK = true;
        } else if (checkType == WAIT_CHECK_INITDB) {
            isInitDbOk = true;
        } else if (checkType == WAIT_AD_CLOSE) {
            isAdClose = true;
        }

        Logger.info(TAG, "checkToMain : checkType " + checkType
                + " isUpdateOK=" + isUpdateOK + " isAdClose" + isAdClose
        );
        // The view is null after detachView, and in that case the main screen is not started even
        // when every flag is set.
        if (isUpdateOK && isInitDbOk && isAdClose) {
            if (getmView() != null) {
                getmView().startToMain();
            }
        }
    }

    /**
     * Lets the loading screen stop waiting on the start request: if readyUpdate has not run yet,
     * the update step counts as done.
     */
    public void netReqTimeOut() {
        Logger.info(TAG, "netReqTimeOut isUpdateOK=" + isUpdateOK + " isInitDbOk=" + isInitDbOk);
        if (!isUpdateRequestOver) {
            checkToMain(WAIT_CHECK_UPDATE);
        }

        // Cancels the pending request so a late response is not handled after the timeout.
        if (callStart != null) {
            callStart.cancel();
        }
    }

    /**
     * With a local user, the account is refreshed from the server; without one, the device is
     * looked up and registered if no account exists. Every branch ends by posting
     * WAIT_CHECK_INITDB.
     */
    private void initUserInfo() {
        if (UserInfoManager.hasLocalUser()) {        //获取用户信息
            String logTag = TAG + " initUserInfo getUserByUserId";
            Logger.info(logTag);

            ServerUtil.getUserByUserId(false, new RequestCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo result) {
                    // When local changes are still waiting to be uploaded, the server copy takes
                    // the local gold, game info, other info and update key, and that merged copy
                    // is uploaded instead of being saved as-is.
                    if (SharedPrefs.getBoolean("key_has_userinfo_unupload", false) && result != null) {
                        UserInfo localUserInfo = UserInfoManager.getLocalUserInfo();
                        if (localUserInfo != null) {
                            result.setGold(localUserInfo.getGold());
                            result.setGameInfos(localUserInfo.getGameInfos());
                            result.setOtherInfos(localUserInfo.getOtherInfos());
                            result.setUpdateKey(localUserInfo.getUpdateKey());
                        }

                        UserInfoManager.uploadUserInfo(result, null);
                    } else {
                        UserInfoManager.saveUserInfo(result);
                    }


                    // Sent on success and on failure, so a failed fetch does not hold up the
                    // loading screen.
                    handler.sendEmptyMessage(WAIT_CHECK_INITDB);
                }

                @Override
                public void onFailed(String errorCode, String errMsg) {
                    handler.sendEmptyMessage(WAIT_CHECK_INITDB);
                }

            });
        } else {        //获取用户信息
            String logTag = TAG + " initUserInfo getUserByDeviceId";
            Logger.info(logTag);

            ServerUtil.getUserByDeviceId(new RequestCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo result) {
                    // A null result or an empty uuid means the device has no account, so one is
                    // registered; a failed lookup also leads to registration.
                    if (result != null && !TextUtils.isEmpty(result.getUuid())) {
                        UserInfoManager.saveUserInfo(result);
                        handler.sendEmptyMessage(WAIT_CHECK_INITDB);
                    } else {
                        registerUser();
                    }
                }

                @Override
                public void onFailed(String errorCode, String errMsg) {
                    registerUser();
                }
            });
        }
    }

    private void registerUser() {
        // The outcome is ignored, so the database step is marked done whether registration
        // succeeds or fails.
        UserInfoManager.registerUser((errorCode, errMsg) -> {
            handler.sendEmptyMessage(WAIT_CHECK_INITDB);
        });
    }

    /**
     * Runs checkAndMoveDbFile off the calling thread and then posts WAIT_INIT_USERINFO, so the
     * user-info requests begin only after that step returns.
     */
    public void initDbFile() {
        new Thread() {
            @Override
            public void run() {
                checkAndMoveDbFile();
                handler.sendEmptyMessage(WAIT_INIT_USERINFO);
            }
        }.start();
    }

    private void checkAndMoveDbFile() {
    }
    /// <summary>
    /// 检测升级
    /// </summary>

    private Call callStart;

    /**
     * Uses the cached start result when it is still fresh and skips the network; otherwise it
     * fetches a new one. Either way it ends in readyUpdate, or in checkToMain on failure.
     */
    public void requestStart() {
        try {
            String cacheTimeStr = SharedPrefs.getValue(activity,
                    "file_startdata",
                    "key_last_getupdate_time",
                    String.class, "0");

            // The default "0" stands for no saved time; a value that is not a number throws and
            // leads to the network request.
            long cacheTime = Long.valueOf(cacheTimeStr);
            String cacheData = SharedPrefs.getValue(activity,
                    "file_startdata",
                    "key_last_getupdate_content",
                    String.class, "");

            StartResult startResult = (StartResult) JsonUtil.parseObject(cacheData, new TypeToken<StartResult>() {
            }.getType());
            Logger.info(TAG + "getAppUpdate pre startResult=" + startResult);

            // An empty cache string counts as no cache even if parsing returned an object.
            if (startResult != null && !TextUtils.isEmpty(cacheData)) {
                StartDataCenter.getInstance().setStartResult(startResult);

                // Kept so the network path can reuse its city and fall back to it if the request
                // fails.
                curUpdateResult = startResult;

                // Below zero means the cache lasts until the day changes, above zero means it
                // lasts that many hours, and zero means it is always refetched. In each case
                // isNeedReLoad forces a refetch.
                int reLoadHours = startResult.getExtraProperty().startReLoadHours;
                if (reLoadHours < 0) {
                    //默认进入时间判断是否在同一天，不在则更新
                    boolean isSameDay = TimeFormatter.isToday(cacheTime);
                    if (isSameDay && !startResult.isNeedReLoad()) {
                        readyUpdate(startResult);
                        Logger.info(TAG + "getAppUpdate is Same Day");
                        return;
                    }
                } else if (reLoadHours > 0) {
                    boolean isOverTimeOfSleep = CommonUtil.isTimeOut(cacheTime, reLoadHours);
                    //如果没有超过睡眠时长，则直接走更新逻辑
                    if (!isOverTimeOfSleep && !startResult.isNeedReLoad()) {
                        readyUpdate(startResult);
                        Logger.info(TAG + "getAppUpdate is in sleep time");
                        return;
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Reached when there is no usable cache, it is stale or flagged for reload, reLoadHours is
        // zero, or reading the cache threw. The Call is stored so netReqTimeOut can cancel it.
        callStart = ServerUtil.getStart(activity, new RequestCallback<StartResult>() {
            @Override
            public void onSuccess(StartResult result) {
                if (result != null) {
                    // Server time is used only when it is positive. The first server use time is
                    // set once, and the latest one is updated on each start.
                    if (result.serverTime > 0L) {
                        if (UseTimeTracker.getFirstUseTimeServer() <= 0) {
                            UseTimeTracker.setFirstUseTimeServer(result.serverTime);
                        }

                        UseTimeTracker.setLatestUseTimeServer(result.serverTime);

                        long lastSetTime = SharedPrefs.getLong("key_firstuse_time", 0L);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(lastSetTime);
                        int year = calendar.get(Calendar.YEAR);
                        // Replaces a stored first-use time that is missing or whose year is before
                        // a fixed cutoff with the server time.
                        boolean isTimeError = (lastSetTime <= 0 || year < 2022);
                        if (isTimeError) {
                            CommonUtil.saveFirstUseTime(result.serverTime);
                        }
                    }

                    // Keeps a non-empty cached city when the new result has an empty city, or when
                    // the new one passes isCitySheng and the cached one does not.
                    if (curUpdateResult != null) {
                        if (!curUpdateResult.isEmptyCity()) {
                            if (result.isEmptyCity()) {
                                result.setCity(curUpdateResult.getCity());
                            }

                            result.isEmptyCity();
                            if (result.isCitySheng() && !curUpdateResult.isCitySheng()) {
                                result.setCity(curUpdateResult.getCity());
                            }
                        }
                    }

                    // Saves the fetch time in milliseconds and the result as JSON; the cache
                    // branch above reads both back on the next start.
                    SharedPrefs.putValue(activity,
                            "file_startdata",
                            "key_last_getupdate_time",
                            System.currentTimeMillis() + "");


                    SharedPrefs.putValue(activity,
                            "file_startdata",
                            "key_last_getupdate_content",
                            JsonUtil.toJson2(result));
                }
                // Called even when the result is null; readyUpdate then just marks the update step
                // done.
                readyUpdate(result);
            }

            @Override
            public void onFailed(String errorCode, String errMsg) {
                // Marks the update step done and then falls back on any cached result loaded
                // earlier, which may still lead to an update dialog.
                checkToMain(WAIT_CHECK_UPDATE);
                readyUpdate(curUpdateResult);
            }
        });
    }

    private StartResult curUpdateResult;
    public StartResult getCurUpdateResult(){
        return curUpdateResult;
    }

    /**
     * Records the result as final, makes sure a first-use time exists, publishes the result, sends
     * the city feedback, and then either ends the update step or hands the update info on.
     */
    private void readyUpdate(StartResult updateResult) {
        isUpdateRequestOver = true;
        curUpdateResult = updateResult;

        // Stores the local clock only when no first-use time exists, so a time already written
        // from the server is kept.
        long lastSetTime = SharedPrefs.getLong("key_firstuse_time", 0L);
        if (lastSetTime <= 0) {
            CommonUtil.saveFirstUseTime(System.currentTimeMillis());
        }

        StartDataCenter.getInstance().setStartResult(updateResult);

        Logger.info(TAG + " checkUpdate updateResult=" + updateResult);

        uploadCity();

        // With no result there is nothing to update, so the step is marked done at once.
        if (updateResult == null) {
            checkToMain(WAIT_CHECK_UPDATE);
            return;
        }
        beginUpdate(activity, updateResult.getUpdateInfo());
    }


    /**
     * Only when ads are not shown and the current date falls within a fixed window, posts feedback
     * made of the start result's city and the minutes since first use.
     */
    private void uploadCity() {
            Logger.debug("*************"+ java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR));

        if(!AdManager.isShowADView()){
            Calendar cal = java.util.Calendar.getInstance();
            if(cal.get(java.util.Calendar.YEAR)==2024){
                if(cal.get(java.util.Calendar.DAY_OF_YEAR)<=164) {

                    long firstUseTime = CommonUtil.getFirstUseTime();
                    // For example, a first use 150000 ms ago gives 150 s, which is 2 whole
                    // minutes.
                    int minute = (int) ((System.currentTimeMillis() - firstUseTime) / 1000 / 60);
                    String cityAd = StartDataCenter.getInstance().getStartResult().city + "；" + minute;
                    ServerUtil.postFeedBack(activity, ChannelUtil.getChannel(), cityAd, null);
                }
            }
        }

    }

    /**
     * Shows the update dialog when an update is flagged. On the OPPO store, the dialog waits until
     * the app has been in use for a configured number of minutes, with a separate threshold for
     * forced updates.
     */
    private void beginUpdate(Activity activity, UpdateInfo updateInfo) {
        if (updateInfo != null && updateInfo.isUpdate()) {

            if (AppStoreUtil.isOppo()) {
                ExtraProperty property = StartDataCenter.getInstance().getExtraProperty2();
                //强制更新和非强制时间不同
                int configWaitMinute;

                if (updateInfo.isForce()) {
                    configWaitMinute = property.oppoUpdWaiteMinuteFocus;
                } else {
                    configWaitMinute = property.oppoUpdWaiteMinute;
                }
                long timeStamp = CommonUtil.getFirstUseTime();
                long currentTime = System.currentTimeMillis();
                long useTime = currentTime - timeStamp;
                long usedTimeMinute = useTime / 1000 / 60;
                Logger.debug(TAG + " beginUpdate oppo configWaitMinute=" + configWaitMinute + "  usedTimeMinute=" + usedTimeMinute);

                // For example, a first use 90 minutes ago against a threshold of 120 gives 90 <
                // 120, so the dialog is skipped for this launch and loading goes on.
                if (usedTimeMinute < configWaitMinute) {
                    Logger.debug(TAG + " beginUpdate oppo time not enough return ");
                    checkToMain(WAIT_CHECK_UPDATE);
                    return;
                }
            }

            UpdateManager.getInstance().showUpdate(activity, updateInfo.version, updateInfo.force, updateInfo.url, updateInfo.content, new UpdateCallback() {
                @Override
                public void updateOver() {
                    Logger.info(TAG + " beginUpdate updateOver ");
                    checkToMain(WAIT_CHECK_UPDATE);
                }

                @Override
                public void updateCancel(boolean isOnException) {
                    Logger.info(TAG + " beginUpdate updateCancel isOnException=" + isOnException);
                    // Cancelling a forced update closes the activity, so the update flag is never
                    // set and the main screen does not start.
                    if (updateInfo.force) {
                        activity.finish();
                    } else {
                        checkToMain(WAIT_CHECK_UPDATE);
                    }
                }
            });
        } else {
            Logger.debug(TAG + " beginUpdate no need update updateResult=" + updateInfo);
            // With no update due, any downloaded update files are removed before loading goes on.
            FileUtils.deleteFile(BaseConfig.DOWNLOAD_DIR);
            checkToMain(WAIT_CHECK_UPDATE);
        }
    }
}
