/*
 * Sets up the process at startup. It stores the application Context for static access through
 * getAppContext, fills static fields in AppConstants, BaseConfig and HttpUrlConfig, then
 * initializes the global ImageLoader with defaults. Code that reads these fields or the context
 * depends on onCreate having run.
 */
package com.normerix.power;

import android.app.Application;
import android.content.Context;

import com.brinotia.base.config.BaseConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.normerix.power.config.AppConstants;
import com.normerix.power.server.myrequst.HttpUrlConfig;

/**
 * 应用入口：保存应用 Context，写入配置，初始化图片加载。
 */
public class MyApplication extends Application {

    private static Context appContext;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        initConfig();
        // ImageLoader must be initialized before any load or display call; doing it here covers
        // every screen.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /** 与微信回调冷启动时写入的配置相同。 */
    private static void initConfig() {
        AppConstants.cachedChannel = "YOUR_CACHED_CHANNEL";
        AppConstants.cachedKey = "YOUR_CACHED_KEY";
        BaseConfig.secretKey = "YOUR_SECRET_KEY";
        // BaseConfig.detailUrl is the link ShareHelper falls back to when typeKey is not a web
        // address.
        BaseConfig.detailUrl = AppConstants.getDetailUrl();
        BaseConfig.qqNumber = AppConstants.customerServiceId;
        HttpUrlConfig.URL_ZHILIAO_IMG = "http://images.example/static/pic";
        AppConstants.cachedToken = "YOUR_CACHED_TOKEN";
        // This flag is set last, after every field above has been written.
        AppConstants.configInitialized = true;
    }
}
