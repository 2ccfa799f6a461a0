/*
 * Builds attribute maps for feature use, time spent, city type, level status, video eligibility,
 * game video ads, level progress and banner ads. It sends them as events through the inherited
 * reportEventWithParams, so the consent and SDK gating there applies to each call. Numeric
 * durations and levels are turned into bucket labels, so events group into a bounded set of
 * values. Two static flags make the level-status and video-eligibility reports emit an extra start
 * event on their first call per process. Several methods reuse one map across consecutive sends,
 * so later events keep earlier entries unless they are overwritten.
 */
package com.normerix.power.util.aumeng;

import android.app.Activity;
import android.text.TextUtils;

import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.TimeFormatter;
import com.normerix.power.ad.model.SupportAdvertiser;
import com.normerix.power.function.otherapp.activity.OtherAppActivity;
import com.normerix.power.games.ogblackmath.activity.OgBlackMathActivity;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.util.CommonUtil;

import java.util.HashMap;

public class UmengFunctionStatsReporter extends UmengEventReporter{
    /**
     * Each flag stays true until the first call of its report method, and all callers in the
     * process share it.
     */
    static boolean fullStudyFirst = true;
    static boolean showVideoFirst = true;

    /**
     * These are the type codes accepted by reportAdVideoShowType; each maps to a fixed key there,
     * and any other code yields an empty key.
     */
    public static final int TYPE_EARN_GOLD = 1;//赚取金币类型
    public static final int TYPE_TI_SHI = 2; //提示类型
    public static final int TYPE_FAN_BEI = 3; //翻倍类型
    public static final int TYPE_CLOSE_AD = 4; //序号为4为关闭游戏广告点击
    public static final int TYPE_SD_AUTO_DRAFT = 5; //是否自动草稿
    public static final int TYPE_SD_REFRESH_QA = 6; //刷新答题

    /**
     * These are the action codes for reportAdBannerEvent; any other value makes that method return
     * without reporting.
     */
    public static final int ACTION_AD_CLICK = 11;
    public static final int ACTION_AD_SHOW = 21;

    public static final int TYPE_RESERVED = 31;



    /**
     * The "use" entry is added only when isFirst is true, and the function name is always a key
     * holding the given value; e.g. ("search","ok",false) sends just search=ok.
     */
    public static void reportFunctionUse(String funtionName, String value, boolean isFirst){
        HashMap<String, String> params = new HashMap<>();
        if (isFirst) {
            params.put("use", funtionName);
        }
        params.put(funtionName, value);
        reportEventWithParams(params, FUNCTION_USE);
    }
    /**
     * Reports time only for the listed activity classes, matched by exact class identity so
     * subclasses are not matched; the simple class name becomes the function name.
     */
    public static void reportActivityUse(Class activityClass, int timeSecond)
    {
        Class[] classes = new Class[]{
          OtherAppActivity.class,
          OgBlackMathActivity.class,
        };
        for (Class clazz: classes)
        {
            if (activityClass == clazz)
            {
                reportFunctionUseTime(activityClass.getSimpleName(), timeSecond);
            }
        }
    }

    public static void reportFunctionUseTime(String funtionName, int timeSecond){
        Logger.debug("pushFunctionUse  funtionName="+funtionName + " timeSecond=" + timeSecond);
        HashMap<String, String> params = new HashMap<>();
        String key = "";
        params.put("use", funtionName);
        // A zero or negative time sends only the use entry. Otherwise the first bucket whose upper
        // bound covers the time wins; e.g. 75 seconds fails each check up to 60 and lands in
        // use_M(1-2], stored both as bucket to name and name to bucket.
        if(timeSecond > 0){
            if(timeSecond <= 5){
                key = "use_S(0-5]";
                params.put(key, funtionName);
                params.put(funtionName, key);
            }else if(timeSecond <= 10){
                key = "use_S(5-10]";
                params.put(key, funtionName);
                params.put(funtionName, key);
            }else if(timeSecond <= 20){
                key = "use_S(10-20]";
                params.put(key, funtionName);
                params.put(funtionName, key);
            }else if(timeSecond <= 30){
                key = "use_S(20-30]";
                params.put(key, funtionName);
                params.put(funtionName, key);
            }
            else if(timeSecond <= 45){
                key = "use_S(30-45]";
                params.put(key, funtionName);
                params.put(funtionName, key);
            }else if(timeSecond <= 60){
                key = "use_S(30-60]";
                params.put(key, funtionName);
                params.put(funtionName, key);
            }else if(timeSecond <= 120){
                key = "use_M(1-2]";
                params.put(key, funtionName);
                params.put(funtionName, key);
            }else if(timeSecond <= 180){
                key = "use_M(2-3]";
                params.put(key, funtionName);
                params.put(funtionName, key);
            }else if(timeSecond <= 300){
                key = "use_M(3-5]";
                params.put(key, funtionName);
                params.put(funtionName, key);
            }else if(timeSecond <= 600){
                key = "use_M(5-10]";
                params.put(key, funtionName);
                params.put(funtionName, key);
            }else if(timeSecond <= 900){
                key = "use_M(10-15]";
                params.put(key, funtionName);
                params.put(funtionName, key);
            }else if(timeSecond <= 1200){
                key = "use_M(15-20]";
                params.put(key, funtionName);
                params.put(funtionName, key);
            }else if(timeSecond <= 1800){
                key = "use_M(20-30]";
                params.put(key, funtionName);
                params.put(funtionName, key);
            }else{
                // Anything over 1800 seconds falls in this open-ended last bucket.
                key = "use>M30";
                params.put(key, funtionName);
                params.put(funtionName, key);
            }
        }
        reportEventWithParams(params, FUNCTION_USE);
    }

    public static void reportCityType(String cityType){
        HashMap<String, String> params = new HashMap<>();
        params.put("cityType", cityType);
        // The today entry is added only when the first-use time falls on the current day, so
        // first-day users appear as a separate attribute.
        long firstStartApp = CommonUtil.getFirstUseTime();
        boolean isSameDay = TimeFormatter.isSameDay(firstStartApp);
        if (isSameDay) {
            params.put("cityTypeToday", cityType);
        }
        reportEventWithParams(params, AS_CITY_TYPE);
    }

    /**
     * 用户是否满级了
     * @param isFullStudy 是否满级了
     * @param auth 原因
     */
    public static void reportFullStudy(boolean isFullStudy, String auth){
        HashMap<String, String> params = new HashMap<>();
        // The first call in the process also sends a Start-suffixed value, then clears the flag.
        if(fullStudyFirst){
            params.put("isFullStudy", isFullStudy?"isFullStudyStart":"notFullStudyStart");
            reportEventWithParams(params, FULL_STUDY);
            fullStudyFirst = false;
        }

        params.put("isFullStudy", isFullStudy?"isFullStudy":"notFullStudy");
        reportEventWithParams(params, FULL_STUDY);
        // Overwrites the isFullStudy entry in the same map, so the third event carries the
        // reason-prefixed value plus one reason key; e.g. true with "vip" sends
        // isFullStudy=Full_vip and FullStudyReason=vip.
        params.put("isFullStudy", isFullStudy?"Full_"+auth:"notFull_"+auth);

        if(isFullStudy){
            params.put("FullStudyReason", auth);
        }else{
            params.put("NotFullStudyReason", auth);
        }
        reportEventWithParams(params, FULL_STUDY);
    }

    /**
     * 是否能看视频，
     * @param isShowVideo 是否显示视频
     * @param reason 原因
     */
    public static void reportShowVideo(boolean isShowVideo, String reason){
        HashMap<String, String> params = new HashMap<>();
        // Follows the same three-event pattern as reportFullStudy, with its own first-call flag.
        if(showVideoFirst){
            params.put("isShowVideo", isShowVideo?"isShowVideoStart":"notShowVideoStart");
            reportEventWithParams(params, AS_SHOW_VIDEO);
            showVideoFirst = false;
        }

        params.put("isShowVideo", isShowVideo?"isShowVideo":"notShowVideo");
        reportEventWithParams(params, AS_SHOW_VIDEO);
        params.put("isShowVideo", isShowVideo?"Show_"+reason:"notShow_"+reason);

        if(isShowVideo){
            params.put("ShowVideoReason", reason);
        }else{
            params.put("NotShowVideoReason", reason);
        }
        reportEventWithParams(params, AS_SHOW_VIDEO);
    }

    public static void reportAppFunctionUsed(String functionName){
        //是否使用了APP功能,仅上报使用的功能名称
        HashMap<String, String> params = new HashMap<>();
        params.put("functionName", functionName);
        reportEventWithParams(params, AS_HAS_USED_APP_FUNC);
    }

    public static void reportGameTiShi(GameType gameType){
        reportAdVideoShowType(gameType, TYPE_TI_SHI);
    }

    public static void reportGameFanBei(GameType gameType){
        reportAdVideoShowType(gameType, TYPE_FAN_BEI);
    }

    //游戏视频、类型
    public static void reportAdVideoShowType(GameType gameType, int type){
        // Sends two AD_VIDEO_SHOW_TYPE events from one map. In the first, allShow is the type key
        // and that key maps to the game name; in the second, allShow is replaced by the game name
        // while the key entry stays.
        HashMap<String, String> params = new HashMap<>();
        String gameName = "赚取金币";
        // A null game type keeps the default earn-gold name.
        if(gameType == null){
        }else{
            gameName = GameType.getDisplayName(gameType);
        }

        // An unrecognised type leaves the key empty, so both events carry an empty-string key.
        String key = "";
        if(type == TYPE_EARN_GOLD){
            key = "typeEarnGold";
        }else if(type == TYPE_TI_SHI){
            key = "typeTiShi";
        }else if(type == TYPE_FAN_BEI){
            key = "typeFanBei";
        }else if(type == TYPE_CLOSE_AD){
            key = "typeCloseAd";
        }
        else if(type == TYPE_SD_AUTO_DRAFT){
            key = "typeSDAutoDraft";
        }
        else if(type == TYPE_SD_REFRESH_QA){
            key = "typeSDRefreshQA";
        }

        params.put("allShow", key);
        params.put(key, gameName);
        reportEventWithParams(params, AD_VIDEO_SHOW_TYPE);

        params.put("allShow", gameName);
        reportEventWithParams(params, AD_VIDEO_SHOW_TYPE);

    }

    /**
     * 第  关
     * @param passLevel 第几关
     */
    public static void reportGameLevelPass(GameType gameType, int passLevel, int maxLevel){
        // gameType must be non-null, since getKey() is called on it directly.
        String gameKey = gameType.getKey();
        String gameName = GameType.getDisplayName(gameType);
        String pass = "闯关_" + gameName;

        int groupSize;//组大小
        String value; //X_X+n 格式，如300_310
        // Group size grows with the game's level count; e.g. maxLevel 1000 is over 900 but at most
        // 1500, so groupSize is 5.
        if(maxLevel<=400){
            groupSize = 1;
        }else if(maxLevel <= 900){
            groupSize = 3;
        }else if(maxLevel <= 1500){
            groupSize = 5;
        }else if(maxLevel <= 3000){
            groupSize = 10;
        }else{
            groupSize = 20;
        }

        value = buildRangeLabel(passLevel, groupSize);

        Logger.debug("pushGameLevelPass***" + gameName + "  groupSize="+groupSize+" value="+value+" passedLevel="+passLevel+" totalLevel="+maxLevel);
        HashMap<String, String> params = new HashMap<>();
        params.put("apass", pass);
        params.put(gameKey, value);
        reportEventWithParams(params, GAME_PLAY);
    }

    /**
     * With groupSize 1 the label is the level itself. Otherwise integer division floors the level
     * to its group start, e.g. level 307 with size 5 gives 305 and the label 305_310, the end
     * being start plus size.
     */
    private static String buildRangeLabel(int passLevel, int groupSize) {
        String value = passLevel + "";
        if (groupSize != 1) {
            int start = passLevel/groupSize * groupSize;
            value = start+"_"+(start+groupSize);
        }
        return value;
    }

    public static void reportAdBannerEvent(int actionType, SupportAdvertiser advId, Activity activity)
    {
        String action = "";
        if (actionType == ACTION_AD_CLICK)
        {
            action = "AdClick";
        }
        else if (actionType == ACTION_AD_SHOW)
        {
            action = "AdShow";
        }
        // Unknown action codes and a null advertiser or activity end the call before anything is
        // sent.
        if (TextUtils.isEmpty(action) || advId == null || activity == null)
        {
            return;
        }

        String activityName = activity.getClass().getSimpleName();
        HashMap<String, String> params = new HashMap<>();
        // Stored both as screen to action and as action to screen in the same event.
        params.put(activityName, action);
        params.put(action, activityName);
        reportEventWithParams(params, AD_BANNER_CLICK);
        params.clear();

        // Only CSJ and GDT get their own names, and any other advertiser is reported as AD_Other;
        // the name is combined with the action as the key, e.g. AD_GDT_AdShow.
        String advName = "AD_Other";
        if (advId == SupportAdvertiser.CSJ) {
            advName = "AD_CSJ";
        } else if (advId == SupportAdvertiser.GDT) {
            advName = "AD_GDT";
        }
        params.put(advName + "_" + action, activityName);
        reportEventWithParams(params, AD_BANNER_CLICK);
        params.clear();
    }

    //不做任何上报
    public static void reportActivityTime(Class activityClass, int timeSecond)
    {
    }
}
