/*
 * Sends analytics events to MobclickAgent, and every report in this class and its subclass goes
 * through reportEvent or reportEventWithParams. Those two check StatsAgent.initialized on each
 * call. When it is false, they initialise the SDK on demand only if privacy consent was given and
 * isCanUseDenSDK() holds; otherwise they silently drop the event. reportNewUserShow turns one ad
 * show-or-skip decision into several AD_NEWUSER_SHOW events built in a single reused map. It uses
 * two static flags plus SharedPrefs timestamps so the per-user entries are added at most once per
 * process and once per day.
 */
package com.normerix.power.util.aumeng;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.base.StatsAgent;
import com.brinotia.base.util.common.TimeFormatter;
import com.normerix.power.MyApplication;
import com.normerix.power.config.AppConstants;
import com.normerix.power.function.privacy.PrivacyUtil;
import com.normerix.power.gold.SharedPrefs;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengEventReporter {
    public static final String AD_BANNER_CLICK = "ad_banner_click";        //广告点击
    public static final String AD_VIDEO_SHOW_TYPE = "ad_video_show_type";    //广告视频显示类型
    public static final String FUNCTION_USE = "function_use";              //功能使用
    public static final String GAME_PLAY = "game_play";                   //游戏玩儿

    public static final String AD_NEWUSER_SHOW = "ad_newuser_show";          //新用户展示
    public static final String PAGE_USE_TIME = "page_use_time";             //页面使用时长

    public static final String FULL_STUDY = "full_study";               //是不是满级

    public static final String AS_SHOW_VIDEO = "as_show_video";              //是否显示视频
    public static final String AS_CITY_TYPE = "as_city_type";               //城市类型
    public static final String AS_HAS_USED_APP_FUNC = "as_has_used_app_func";   //是否使用了APP功能

    /**
     * Per-process guards for the daily user count in reportNewUserShow; once set they stay true
     * until the process restarts, so later calls skip the SharedPrefs day check entirely.
     */
    private static boolean pushShowSent = false;
    private static boolean pushUnShowSent = false;


    /**
     * Before StatsAgent.initialized, the event is sent only with privacy consent and
     * isCanUseDenSDK(), after preInit and init (which sets initialized); otherwise it is dropped.
     */
    public static void reportEvent(String keyStr){
        if(StatsAgent.initialized){
            MobclickAgent.onEvent(MyApplication.getAppContext(), keyStr);
        }else{
            if(PrivacyUtil.isAgreePrivacy() && AppStoreUtil.isCanUseDenSDK()) {
                StatsAgent.preInit(MyApplication.getAppContext(), AppConstants.appKey);
                StatsAgent.init(MyApplication.getAppContext(), AppConstants.appKey);
                MobclickAgent.onEvent(MyApplication.getAppContext(), keyStr);
            }
        }
    }

    /**
     * Uses the same consent and initialisation gating as reportEvent, but sends the map as event
     * attributes.
     */
    public static void reportEventWithParams(HashMap<String, String> params, String keyStr){
        if(StatsAgent.initialized){
            MobclickAgent.onEvent(MyApplication.getAppContext(), keyStr, params);
        }else{
            if(PrivacyUtil.isAgreePrivacy() && AppStoreUtil.isCanUseDenSDK()) {
                StatsAgent.preInit(MyApplication.getAppContext(), AppConstants.appKey);
                StatsAgent.init(MyApplication.getAppContext(), AppConstants.appKey);
                MobclickAgent.onEvent(MyApplication.getAppContext(), keyStr, params);
            }
        }
    }


    /**
     * Example with isShow true, isCanVideo true and posId "p1": the first event carries
     * todayInsShow=p1, showChannel=p1 and showReason, and an empty or null reason is replaced by a
     * fixed placeholder.
     */
    public static void reportNewUserShow(boolean isShow, String posId, boolean isCanVideo, String showReason){
        Context context = MyApplication.getAppContext();
        HashMap<String, String> params = new HashMap<>();
        if(isCanVideo){
            if(isShow){
                params.put("todayInsShow", posId);
            }else{
                params.put("todayInsUnShow", posId);
            }
        }
        if(isShow){
            params.put("showChannel", posId);
        }else{
            params.put("unShowChannel", posId);
        }

        if(isShow){
            params.put("showReason", TextUtils.isEmpty(showReason)?"无原因":showReason);
        }else{
            params.put("unShowReason", TextUtils.isEmpty(showReason)?"无原因":showReason);
        }
        reportEventWithParams(params, AD_NEWUSER_SHOW);

        // Cleared before each new event because the same map instance is reused for every send
        // below.
        params.clear();
        params.put("isShow", isShow?"isShow":"unShow");
        // The position id itself becomes a key here, so each position shows up as its own
        // attribute.
        params.put(posId, isShow?"isShow":"unShow");
        if(isCanVideo){
            params.put("todayInsShow", isShow?"todayInsShow":"todayInsUnShow");
        }
        reportEventWithParams(params, AD_NEWUSER_SHOW);
        params.clear();

        if(isCanVideo){
            params.put(posId, isShow?"todayInsShow":"todayInsUnShow");
            params.put("isShow", isShow?"todayInsShow":"todayInsUnShow");
            reportEventWithParams(params, AD_NEWUSER_SHOW);
            params.clear();
        }

        // Only the first call per process for each outcome checks the stored day. If it differs
        // from today, the user-level entries are added and the timestamp is saved, so a relaunch
        // on the same day does not count the user again.
        if(isShow && !pushShowSent){
            //是否同一天
            boolean isSameDay = TimeFormatter.isSameDay(SharedPrefs.getLong("keyTodayPushShow", 0l));
            if(!isSameDay){
                params.put("isShow", "showUser");
                if(isCanVideo){
                    params.put("todayInsShowUser", "todayInsShowUser");
                }
                SharedPrefs.put(context, "keyTodayPushShow", System.currentTimeMillis());
            }
            pushShowSent = true;
        }else if(!isShow && !pushUnShowSent){
            //是否同一天
            boolean isSameDay = TimeFormatter.isSameDay(SharedPrefs.getLong("keyTodayPushUnShow", 0l));
            if(!isSameDay){
                params.put("isShow", "unShowUser");
                if(isCanVideo){
                    params.put("todayInsShowUser", "todayInsUnShowUser");
                }
                SharedPrefs.put(context, "keyTodayPushUnShow", System.currentTimeMillis());
            }
            pushUnShowSent = true;
        }

        // Sent even when params is empty, which happens whenever the flag was already set or the
        // stored day is today.
        reportEventWithParams(params, AD_NEWUSER_SHOW);
        params.clear();
    }
}
