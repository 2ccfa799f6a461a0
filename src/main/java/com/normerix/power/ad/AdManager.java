/*
 * Loads ad placement settings, picks an advertiser for each placement, and drives the splash and
 * banner ad loaders. init first applies settings cached in shared preferences and then asks the
 * server on a background thread. Both paths feed processAdConfig, which fills AdConfigMap per
 * position, rebuilds the weighted maps in WeightModelManager and stores CSJ ids in preferences.
 * showSplashView and showNativeExpressView check the static showADView flag, the VIP state and the
 * store rules before handing a container to the CSJ loaders. A 20-second timer reloads the banner
 * of the last activity passed to showNativeExpressView, using the per-activity NativeExpress
 * objects that the clean and destroy methods remove.
 */
package com.normerix.power.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brinotia.base.callback.RequestCallback;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.net.NetworkUtil;
import com.google.gson.reflect.TypeToken;
import com.normerix.power.MyApplication;
import com.normerix.power.ad.csj.CsjBannerExpress;
import com.normerix.power.ad.csj.CsjSplash;
import com.normerix.power.ad.gdt.NativeExpress;
import com.normerix.power.ad.interfaces.NativeExpressListener;
import com.normerix.power.ad.interfaces.SplashListener;
import com.normerix.power.ad.model.AdConfig;
import com.normerix.power.ad.model.AdConfigMap;
import com.normerix.power.ad.model.AdPosition;
import com.normerix.power.ad.model.AdProperty;
import com.normerix.power.ad.model.SupportAdvertiser;
import com.normerix.power.ad.model.WeightModel;
import com.normerix.power.ad.weight.arithmetic.RandomRoundRobin;
import com.normerix.power.ad.weight.arithmetic.RandomWeightRoundRobin;
import com.normerix.power.ad.weight.arithmetic.RoundRobinInterface;
import com.normerix.power.ad.weight.manager.WeightModelManager;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.model.response.BaseResponseModel;
import com.normerix.power.model.response.start.StartResult;
import com.normerix.power.server.json.JsonUtil;
import com.normerix.power.server.myrequst.ServerUtil;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Used as a process-wide singleton. Its constructor starts the reload timer, so the first
 * getInstance call also begins the periodic banner reloads.
 */
public class AdManager {
    private static final String tag = "ad-manager-" + AdManager.class.getSimpleName();
    private static AdManager adManager;
    private Activity activity;
    private ViewGroup containerView;
    /**
     * Static and set from outside through setShowADView. isShowADView may read cached start data
     * once before returning it.
     */
    private static boolean showADView = false;//能否显示广告
    /**
     * Set to true at the start of checkLoadCache, even if reading the cache then fails, so
     * isShowADView tries the cache at most once unless checkLoadCache is called directly.
     */
    private static boolean isLoadedCacheStartJson;
    private static final int TIMER_PERIOD = 20 * 1000;//20s重新请求一次
    private Timer timer;
    /**
     * Bound to the main looper, so work posted from the Timer thread runs where the banner views
     * live.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so a listener set through any call stays in place for the whole process. Only the
     * banner listener's onAdClose forwards to it.
     */
    private static ADListener adListener;

    /**
     * One callback shared by every CSJ banner load. Show and click events are reported with the
     * advertiser and the activity, and close is also passed on to adListener.
     */
    private NativeExpressListener nativeExpressListener = new NativeExpressListener() {
        @Override
        public void onAdClose(SupportAdvertiser source, Activity activity) {
            Logger.logMessage(tag + " banner****onAdClose关闭 " + source + "  activity=" + activity.getClass().getSimpleName());
            if (adListener != null) {
                adListener.onAdClose();
            }
        }

        @Override
        public void onAdShow(SupportAdvertiser source, Activity activity) {
            Logger.logMessage(tag + " banner****onAdShow " + source + "  activity=" + activity.getClass().getSimpleName());
            UmengFunctionStatsReporter.reportAdBannerEvent(UmengFunctionStatsReporter.ACTION_AD_SHOW, source, activity);
        }

        @Override
        public void onAdClick(SupportAdvertiser source, Activity activity) {
            Logger.logMessage(tag + " banner****onAdClick点击 " + source + "  activity=" + activity.getClass().getSimpleName());
            UmengFunctionStatsReporter.reportAdBannerEvent(UmengFunctionStatsReporter.ACTION_AD_CLICK, source, activity);
        }
    };
    /**
     * Picks a banner advertiser by weight from WeightModelManager.bannerNativeMap, but only on a
     * fresh show. Timer reloads skip it.
     */
    private RoundRobinInterface roundRobinInterface = new RandomWeightRoundRobin();
    /**
     * Keyed by the activity's simple class name, so two instances of the same activity class share
     * one slot and the later put replaces the earlier entry.
     */
    private Map<String, NativeExpress> nativeExpressMap = new HashMap<>();//每个activity的map对象

    private AdManager() {
        timer = new Timer();
        // The task fires on the Timer's own thread and hands the reload to the main thread, where
        // the banners are shown and cleaned. With a delay of 0 the first run happens at once, while
        // activity is still null, so it does nothing.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.log(tag, "timer  schedule");
                mainHandler.post(() -> runTimerSchedule());
            }
        }, 0, TIMER_PERIOD);
    }

    /**
     * Creates the single instance lazily under the class lock. The first call therefore also
     * starts the timer.
     */
    public static AdManager getInstance() {
        if (adManager == null) {
            synchronized (AdManager.class) {
                if (adManager == null) {
                    adManager = new AdManager();
                }
            }
        }
        return adManager;
    }

    /**
     * Returns this so calls can chain. Cached settings are applied synchronously before the
     * network request, so positions are filled even when offline. A later server reply replaces
     * the positions it contains, and a failed reply leaves the cached ones in place.
     */
    public AdManager init(Context context) {
        // The stored value is a whole response envelope. A TypeToken is used because the generic
        // list type is erased at runtime.
        String adPropertyJson = SharedPrefs.get(context, "key_ad_property", String.class, "");
        if (!TextUtils.isEmpty(adPropertyJson)) {
            try {
                BaseResponseModel<List<AdProperty>> responseModel = JsonUtil.parseResponse(adPropertyJson, new TypeToken<BaseResponseModel<List<AdProperty>>>() {
                }.getType());
                if (responseModel != null) {
                    List<AdProperty> list = responseModel.getResult();
                    processAdConfig(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The request is started from a new thread, and processAdConfig then runs on whichever
            // thread delivers onSuccess.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    ServerUtil.getAdProperty(context, new RequestCallback<List<AdProperty>>() {
                        @Override
                        public void onSuccess(List<AdProperty> result) {
                            Logger.log(tag, "onSuccess********" + result);
                            processAdConfig(result);
                        }

                        @Override
                        public void onFailed(String code, String msg) {
                        }
                    });
                }
            };

            thread.start();
        }
        return this;
    }

    /**
     * Null or empty input changes nothing. Each entry whose position string names an AdPosition
     * keeps only the configs whose advertiser names a SupportAdvertiser. valueOf throws for
     * unknown names, and the catches log and skip those entries. A position left with no valid
     * config keeps its old list in AdConfigMap. For example, NATIVE_EXPRESS with a CSJ config and
     * a config with an unknown advertiser stores a one-element list.
     */
    private void processAdConfig(List<AdProperty> adPropertyList) {
        if (adPropertyList != null && adPropertyList.size() > 0) {
            for (AdProperty ap : adPropertyList) {
                String position = ap.getPosition();
                try {
                    AdPosition advertPosition = AdPosition.valueOf(position);
                    if (advertPosition != null) {
                        List<AdConfig> adConfigList = ap.getConfig();
                        List<AdConfig> mAdConfigList = new ArrayList<>();
                        if (adConfigList != null && adConfigList.size() > 0) {
                            for (AdConfig adConfig : adConfigList) {
                                try {
                                    SupportAdvertiser supportAdvertiser = SupportAdvertiser.valueOf(adConfig.getAdvertiser());
                                    if (supportAdvertiser != null) {
                                        mAdConfigList.add(adConfig);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (mAdConfigList.size() > 0) {
                            AdConfigMap.getInstance().setAdConfigList(advertPosition.name(), mAdConfigList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The three steps below read back from AdConfigMap rather than from the input, so they
            // also rebuild from lists kept from earlier calls.
            List<AdConfig> rewardVideoList = AdConfigMap.getInstance().getAdConfigList(AdPosition.REWARD_VIDEO.name());
            if (!CollectionUtil.isEmpty(rewardVideoList)) {
                // A TreeMap keyed by advertiser name, so a second config for the same advertiser
                // replaces the first and iteration order is alphabetical. Each WeightModel
                // receives the config weight for both of its weight arguments.
                Map<String, WeightModel> rewardVideoMap = new TreeMap<>();
                for (AdConfig adConfig : rewardVideoList) {
                    rewardVideoMap.put(adConfig.getAdvertiser(), new WeightModel<>(adConfig, adConfig.getWeight(), adConfig.getWeight()));
                    if (SupportAdvertiser.CSJ.name().equals(adConfig.getAdvertiser())) {
                        // The CSJ app id and reward-video position id are also written to shared
                        // preferences. With several CSJ entries, the last one written wins.
                        SharedPrefs.put(MyApplication.getAppContext(), "key_csj_app_id", adConfig.getAppId());
                        SharedPrefs.put(MyApplication.getAppContext(), "key_csj_reward_video_pos_id", adConfig.getPositionId());
                    }
                }
                // The map is swapped in as a whole. An empty reward-video list leaves the previous
                // map untouched.
                WeightModelManager.rewardVideoMap = rewardVideoMap;
            }
            List<AdConfig> nativeExpressList = AdConfigMap.getInstance().getAdConfigList(AdPosition.NATIVE_EXPRESS.name());
            if (!CollectionUtil.isEmpty(nativeExpressList)) {
                Map<String, WeightModel> bannerNativeMap = new TreeMap<>();
                for (AdConfig adConfig : nativeExpressList) {
                    bannerNativeMap.put(adConfig.getAdvertiser(), new WeightModel<AdConfig>(adConfig, adConfig.getWeight(), adConfig.getWeight()));

                    if (SupportAdvertiser.CSJ.name().equals(adConfig.getAdvertiser())) {
                        SharedPrefs.put(MyApplication.getAppContext(), "key_csj_banner_express_pos_id", adConfig.getPositionId());
                    }
                }
                WeightModelManager.bannerNativeMap = bannerNativeMap;
            }
            // Splash entries only store the CSJ position id. The advertiser for a splash is chosen
            // on each call in showSplashView.
            List<AdConfig> splashList = AdConfigMap.getInstance().getAdConfigList(AdPosition.SPLASH.name());
            if (!CollectionUtil.isEmpty(splashList)) {
                for (AdConfig adConfig : splashList) {
                    if (SupportAdvertiser.CSJ.name().equals(adConfig.getAdvertiser())) {
                        SharedPrefs.put(MyApplication.getAppContext(), "key_csj_splash_pos_id", adConfig.getPositionId());
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string when any check fails: the new-user rule, showADView being false, a
     * VIP user, or a null argument. A config is drawn from the SPLASH list by
     * RandomRoundRobin.random. However, every switch case loads through CsjSplash and the result
     * is forced to CSJ, so a non-empty return is always "CSJ".
     */
    public String showSplashView(Activity activity, ViewGroup bannerContainer, final SplashListener splashListener) {
        if (!AppStoreUtil.isNewUserShowAd()) {
            Logger.log(tag, "showSplashView isNewUser");
            return "";
        }
        if (!showADView) {//不能显示广告
            Logger.log(tag, "showSplashView showADView is false");
            return "";
        }
        if (UserInfoManager.isVip()) {
            Logger.log(tag, "showSplashView isVipUser");
            return "";
        }
        if (activity == null || bannerContainer == null) {
            Logger.log(tag, "showSplashView activity or bannerContainer is null");
            return "";
        }
        AdConfig adConfig = null;
        List<AdConfig> splashList = AdConfigMap.getInstance().getAdConfigList(AdPosition.SPLASH.name());
        if (splashList != null && splashList.size() > 0) {
            adConfig = RandomRoundRobin.random(splashList);
        }
        SupportAdvertiser supportAdvertiser = SupportAdvertiser.CSJ;
        if (AppStoreUtil.isRestrictedStore() && !AppStoreUtil.isDirectDownload(activity)) {//特定渠道且不支持直接下载时固定使用穿山甲
            supportAdvertiser = SupportAdvertiser.CSJ;
        } else {
            // When the list is empty, adConfig stays null and the CSJ default is kept. An
            // advertiser name that valueOf rejects is logged and also leaves CSJ.
            if (adConfig != null) {
                try {
                    supportAdvertiser = SupportAdvertiser.valueOf(adConfig.getAdvertiser());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        switch (supportAdvertiser) {
            case CSJ:
            default:
                CsjSplash.getInstance().showSplash(activity, "", "", 3000, bannerContainer, splashListener);
                supportAdvertiser = SupportAdvertiser.CSJ;//开屏广告统一使用穿山甲
                break;
        }
        Logger.log(tag, "splash 使用(" + supportAdvertiser.getDescription() + ")广告");
        return supportAdvertiser.name();
    }

    /**
     * Returns true once a load has started. It returns false when an argument is null, the user is
     * VIP, showADView is false or the new-user rule blocks ads. On success it records the activity
     * and container for the timer and registers a fresh NativeExpress under the activity's class
     * name.
     */
    public boolean showNativeExpressView(Activity activity, ViewGroup bannerContainer) {
        if (activity == null || bannerContainer == null) {
            Logger.log(tag, "showNativeExpressView activity or bannerContainer is null");
            return false;
        }
        if (UserInfoManager.isVip()) {
            Logger.log(tag, "showNativeExpressView isVipUser");
            return false;
        }
        if (!showADView || !AppStoreUtil.isNewUserShowAd()) {
            Logger.log(tag, "showNativeExpressView isNewUser");
            return false;
        }
        if (!showADView) {
            Logger.log(tag, "showNativeExpressView showADView is false");
            return false;
        }
        Logger.log(tag, "showNativeExpressView activity=" + activity.getClass().getSimpleName());

        // Only the latest activity and container are kept, so the timer reloads this single
        // banner.
        this.activity = activity;
        this.containerView = bannerContainer;
        final NativeExpress nativeExpress = new NativeExpress();
        nativeExpressMap.put(activity.getClass().getSimpleName(), nativeExpress);
        // Passing true makes loadExpressAd run the weighted advertiser choice.
        loadExpressAd(activity, bannerContainer, nativeExpress, true);
        return true;
    }

    /**
     * Removes the entry before destroying it, so the timer can no longer find it. A class with no
     * entry does nothing. The activity and container fields stay set, so later timer runs find no
     * entry and skip the reload.
     */
    public void cleanNativeExpressView(Activity activity) {
        NativeExpress nativeExpress = nativeExpressMap.remove(activity.getClass().getSimpleName());//获取对应activity的广告对象
        if (nativeExpress != null) {
            nativeExpress.destroy();
        }
    }

    public void destroyNativeExpressView(Context context) {
        // Walks the map with an explicit iterator so each entry can be removed while looping;
        // afterwards the map is empty and timer runs reload nothing.
        Iterator<Map.Entry<String, NativeExpress>> iterator = nativeExpressMap.entrySet().iterator();
        while (iterator.hasNext()) {
            NativeExpress nativeExpress = iterator.next().getValue();
            nativeExpress.destroy();
            iterator.remove();
        }
    }

    /**
     * Runs on the main thread through mainHandler. It reloads only while the remembered activity
     * still has an entry, and passes false so the advertiser choice is skipped.
     */
    private void runTimerSchedule() {
        Logger.log(tag, "runTimerSchedule activity=" + (activity != null ? activity.getClass().getSimpleName() : null));
        if (activity != null) {//目前只支持单页面banner
            NativeExpress nativeExpress = nativeExpressMap.get(activity.getClass().getSimpleName());//获取对应activity的广告对象
            if (nativeExpress != null) {
                loadExpressAd(activity, containerView, nativeExpress, false);
            }
        }
    }

    /**
     * Starts with CSJ. When shower is true, the weighted pick may name another advertiser, but
     * every switch case loads through CsjBannerExpress, so the pick only changes the logged
     * description.
     */
    private void loadExpressAd(Activity activity, ViewGroup bannerContainer, final NativeExpress nativeExpress, boolean shower) {
        SupportAdvertiser supportAdvertiser = SupportAdvertiser.CSJ;
        if (shower) {
            WeightModel weightModel = roundRobinInterface.roundRobinWeightModel(WeightModelManager.bannerNativeMap);
            Logger.log(tag, "loadExpressAd weightModel=" + weightModel);
            if (AppStoreUtil.isRestrictedStore() && !AppStoreUtil.isDirectDownload(activity)) {//特定渠道且不支持直接下载时固定使用穿山甲
                supportAdvertiser = SupportAdvertiser.CSJ;
            } else {
                if (weightModel != null) {
                    // processAdConfig fills bannerNativeMap with AdConfig payloads, which is what
                    // this cast expects.
                    AdConfig adConfig = (AdConfig) weightModel.getT();
                    try {
                        supportAdvertiser = SupportAdvertiser.valueOf(adConfig.getAdvertiser());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        switch (supportAdvertiser) {
            case CSJ:
            default:
                CsjBannerExpress.getInstance().loadExpressAd(activity, bannerContainer, "", "", nativeExpressListener);
                break;
        }

        Logger.log(tag, "express 使用(" + supportAdvertiser.getDescription() + ")广告");
    }

    /**
     * When ads are off and the cache has not been read, this reads the cached start data once.
     * checkLoadCache does not write showADView itself; the flag is returned as it stands after
     * that call.
     */
    public static boolean isShowADView() {
        if (!showADView && !isLoadedCacheStartJson) {
            checkLoadCache();//未开启广告且未加载过本地缓存时，加载一次本地缓存的启动数据
            Logger.print("  isShowADView 缓存设置  showADView=" + showADView);
        }
        return showADView;
    }

    public static void setShowADView(boolean show) {
        Logger.print("  setShowADView  showADView=" + show);
        showADView = show;
    }

    /**
     * 检查加载本地缓存文件数据
     */
    public static void checkLoadCache() {
        // Marked before reading so a failed parse is not retried from isShowADView.
        isLoadedCacheStartJson = true;
        try {
            // Reads from the separate file_startdata preference file.
            String startDataJson2 = SharedPrefs.getValue(MyApplication.getAppContext(), "file_startdata", "key_last_getupdate_content", String.class, "");
            StartResult startResult = (StartResult) JsonUtil.parseObject(startDataJson2, new TypeToken<StartResult>() {
            }.getType());
            // The empty-string check keeps a missing entry from replacing StartDataCenter's data,
            // whatever parseObject returns for it.
            if (startResult != null && !TextUtils.isEmpty(startDataJson2)) {
                StartDataCenter.getInstance().setStartResult(startResult);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdListener(ADListener l) {
        // Makes sure the singleton, and with it the timer, exists. The listener itself is stored
        // in a static field.
        AdManager.getInstance();
        adListener = l;
    }

    public interface ADListener {
        void onAdClose();
    }

    private void showByVipDialog() {

    }

    public static void showHideAdDialog(Activity activity) {

    }
}
