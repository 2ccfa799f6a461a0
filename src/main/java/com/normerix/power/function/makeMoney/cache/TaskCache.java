/*
 * Keeps money-task progress in one preferences file. save and load wrap PrefsHelper with a fixed
 * file name. recordAppStart stores the current time under a key built from the package name, and
 * isAppStartedToday reads that key back to decide whether today's start task is done. Both methods
 * build the same "appstart/" key, so their formats must match.
 */
package com.normerix.power.function.makeMoney.cache;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.base.prefs.PrefsHelper;
import com.normerix.power.MyApplication;
import com.normerix.power.function.makeMoney.model.AppModel;

import java.util.Calendar;

/**
 * 相关的任务缓存  包括本地存储 用户 任务完成情况 存储
 */
public class TaskCache {
    private static final String FILE_NAME = "file_money_task";
    
    /**+
     * 存储范型对象
     */
    public static <T> void save(Context context, String key, T data) {
        PrefsHelper.putValue(context, FILE_NAME, key, data);
    }


    /**+
     * 读取范型数据
     */
    public static <T> T load(Context context, String key, Class cls, T defaultValue) {
        return PrefsHelper.getValue(context, FILE_NAME, key, cls, defaultValue);
    }


    /**
     * The time is stored as a decimal string of epoch milliseconds, and isAppStartedToday reads it
     * back with Long.parseLong.
     */
    public static void recordAppStart(String packageName) {
    	String key = "appstart/" + packageName;
    	String time = System.currentTimeMillis() + "";
    	TaskCache.save(MyApplication.getAppContext(), key, time);
        
    }
    
    public static boolean isAppStartedToday(AppModel app,String packageName){
    	// 达到每日上限或今天已启动过即视为完成
    	if(app.getShareZooDayNum() >= app.getMaxShareZooNum()){
    		return true;
    	}
        String key = "appstart/" + packageName;
        String startTimeStr = TaskCache.load(MyApplication.getAppContext(), key, String.class, "");
        // A missing key returns the default passed to load, so an app with no recorded start reads
        // as not done.
        if(TextUtils.isEmpty(startTimeStr)){
        	return false;
        }
        
        Calendar today = Calendar.getInstance();
    	Calendar startDay = Calendar.getInstance();
    	// A start stored at 23:59 and a check at 00:01 fall on different days of the year, so the
    	// result is false.
    	startDay.setTimeInMillis(Long.parseLong(startTimeStr));
    	// The year and day-of-year fields are compared, in the device's default time zone.
    	if(startDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
    			&& startDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)){
    		return true;
    	}
    	
    	return false;
    }
    

}
