/*
 * Chooses which other app to promote and decides whether a promotion may appear. getNextApp builds
 * the static recommendedApps list only when it is empty, then hands out entries in round-robin
 * order and stores the next index through SharedPrefs. clearCachedApps empties the list so the
 * next getNextApp call rebuilds it, re-evaluating the self entry, privacy consent and whether the
 * idiom app is installed. shouldShowRecommend applies the AppStoreUtil switch, a start-count
 * check, and for APPEXIST a time throttle, then returns the result of isMoreAppEnabled, which
 * needs the ad view enabled and the start result's isShowMoreApp flag.
 */
package com.normerix.power.function.otherapp.util;

import android.content.Context;

import com.brinotia.base.util.app.AppUtils;
import com.brinotia.base.util.common.CollectionUtil;
import com.normerix.power.MyApplication;
import com.normerix.power.R;
import com.normerix.power.ad.AdManager;
import com.normerix.power.function.privacy.PrivacyUtil;
import com.normerix.power.function.otherapp.model.OtherApp;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.model.response.start.ExtraProperty;
import com.normerix.power.util.appstore.AppStoreUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendAppUtil {

    public static final String IDIOM_PACKAGE = "com.brinotia.idiom";

    /**
     * Shared, mutable list that is null until the first getNextApp call; an empty list triggers a
     * rebuild.
     */
    public static List<OtherApp> recommendedApps;

    /**
     * 1000 * 30 = 30000 ms, so an APPEXIST check 29 s after the stored time returns false, while
     * one 31 s after may pass.
     */
    public static long SHOW_INTERVAL_MS = 1000 * 30;//展示间隔毫秒数
    /**
     * Joined with a place value, e.g. "key_preshow_appexist", to store that place's last show
     * time; PRESHOW_INDEX_KEY shares this prefix, so a place value of "index" would land on the
     * rotation index.
     */
    public static final String PRESHOW_KEY_PREFIX = "key_preshow_";

    private static final String PRESHOW_INDEX_KEY = "key_preshow_index";

    public static OtherApp getNextApp(Context context){
        if(CollectionUtil.isEmpty(recommendedApps)) {
            recommendedApps = new ArrayList<>();
            // The self entry is included only while key_is_recommended is false; nothing in this
            // class sets that key.
            boolean isRecommended = SharedPrefs.get(context, "key_is_recommended", Boolean.class, false);
            if(!isRecommended) {
                // The self entry has an empty name and description and uses the running app's own
                // package.
                OtherApp self = new OtherApp("", context.getPackageName(),
                        R.drawable.logo, "");
                recommendedApps.add(self);
            }
            OtherApp jlApp = new OtherApp("初中语文", OtherAppConstants.JUNIOR_LANGUAGE_PACKAGE,
                    R.drawable.logo_junior_chinese, context.getResources().getString(R.string.oa_content_junior_chinese));
            recommendedApps.add(jlApp);
            OtherApp englishApp = new OtherApp("初中英语助手", OtherAppConstants.ENGLISH_PACKAGE,
                    R.drawable.logo_junior_english, context.getResources().getString(R.string.oa_content_juniorenglish));
            recommendedApps.add(englishApp);
            OtherApp mathApp = new OtherApp("初中数学助手", "com.junior.power",
                    R.drawable.logo_junior_math, context.getResources().getString(R.string.oa_content_juniormath));
            recommendedApps.add(mathApp);
            // The installed-package check runs only after privacy consent; without consent the
            // idiom app is left out of this build of the list and stays out until the list is
            // cleared and rebuilt.
            if(PrivacyUtil.isAgreePrivacy()) {
                boolean isInstalled = AppUtils.isAppInstalled(MyApplication.getAppContext(), RecommendAppUtil.IDIOM_PACKAGE);
                if(!isInstalled){
                    OtherApp idiomApp = new OtherApp("成语猜猜猜", RecommendAppUtil.IDIOM_PACKAGE,
                            R.drawable.logo_idiom, context.getResources().getString(R.string.oa_content_idiom));
                    recommendedApps.add(idiomApp);
                }
            }
        }
        if(CollectionUtil.isEmpty(recommendedApps)){
            return null;
        }
        // The stored value is the index to show next, so it can be past the end when the list
        // shrinks between builds; it wraps to 0 instead of throwing. Example: stored 5 with 4
        // entries gives index 0, returns the first app and stores 1.
        int preshowIndex = getPreshowIndex();
        if(preshowIndex>=recommendedApps.size()){
            preshowIndex = 0;
        }
        OtherApp matchedApp = recommendedApps.get(preshowIndex);
        preshowIndex++;
        savePreshowIndex(preshowIndex);
        return matchedApp;
    }

    private static int getPreshowIndex(){
        return SharedPrefs.get(MyApplication.getAppContext(), PRESHOW_INDEX_KEY, Integer.class, 0);
    }

    private static void savePreshowIndex(int num){
        SharedPrefs.put(MyApplication.getAppContext(), PRESHOW_INDEX_KEY, num);
    }

    /**
     * Clears in place but keeps the stored index, so the rebuilt rotation resumes there, wrapping
     * to 0 if the new list is shorter.
     */
    public static void clearCachedApps(){
        if(recommendedApps!=null) {
            recommendedApps.clear();
        }
    }


    public static boolean shouldShowRecommend(Context context, showPlace place){

        // Computed before the switch check, but only used as the final return value once every
        // earlier check passes.
        boolean isShowMoreApp = isMoreAppEnabled(context);

        //是否启用推荐
        if (!AppStoreUtil.isShowRecomApp2()) {
            return false;
        }

        switch (place){
            case SETTING:
                // SETTING needs at least one start recorded under key_start_count.
                long startCount = SharedPrefs.get(context,   "key_start_count", Long.class, 0L);
                if (startCount < 1) {
                    return false;
                }
                break;
            case APPEXIST:
                startCount = SharedPrefs.get(context,   "key_start_count", Long.class, 0L);
                if (startCount < 1) {
                    return false;
                }
                // For APPEXIST the first call only records the current time and returns false.
                // Later calls return false within SHOW_INTERVAL_MS of the stored time; otherwise
                // they stamp a new time and go on. Example: stored t, call at t+20 s returns
                // false, call at t+31 s stores t+31 s. The stamp is written even when
                // isShowMoreApp later turns out false.
                String preshowKey = PRESHOW_KEY_PREFIX+place.getValue();
                long lastShowTime = SharedPrefs.get(context,  preshowKey, Long.class, 0L);
                if (lastShowTime == 0L) {
                    SharedPrefs.put(context, preshowKey, System.currentTimeMillis());
                    return false;
                }else{
                    if(System.currentTimeMillis() - lastShowTime <  SHOW_INTERVAL_MS){
                        return false;
                    }else{
                        SharedPrefs.put(context, preshowKey, System.currentTimeMillis());
                    }
                }
                break;
        }
        return isShowMoreApp;
    }


    /**
     * Returns false when the ad view is off, when there is no start result or no extra property;
     * otherwise it returns that property's isShowMoreApp.
     */
    public static boolean isMoreAppEnabled(Context context){
        StartDataCenter startDataCenter = StartDataCenter.getInstance();
        ExtraProperty extraProperty = null;
        if(startDataCenter.getStartResult()!=null){
            extraProperty =  startDataCenter.getStartResult().getExtraProperty();
        }

        boolean isShowADView = AdManager.isShowADView();
        if(!isShowADView){
            return false;
        }

        boolean isShowMoreApp = false;
        if(extraProperty!=null){
            isShowMoreApp = extraProperty.isShowMoreApp;
        }
        return isShowMoreApp;
    }
    /**
     * Each place's value becomes the suffix of its preshow time key.
     */
    public enum showPlace{
        APPEXIST("appexist"),
        SETTING("setting");

        private String value;

        showPlace(String value) {
            this.value = value;
        }
        public String getValue() {
            return value;
        }
    }
}
