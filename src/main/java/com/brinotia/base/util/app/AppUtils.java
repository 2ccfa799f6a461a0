/*
 * Wraps PackageManager, ActivityManager and Intent calls in static helpers: version lookups cached
 * per package, foreground and installed-app checks, and launching other apps, the package
 * installer, the app market and chat links. The version getters share two public static maps keyed
 * by package name. A value is stored only when the lookup gives a non-zero code or a non-empty
 * name, so a failed lookup is retried on the next call. Most launch helpers first show a
 * ConfirmDialog or CommonDialog and start the Intent only in its onSubmit callback. isAppInstalled
 * and filterInstalledApps build on getLauncherApps, so they see only packages that have a launcher
 * activity, and never the calling app itself.
 */
package com.brinotia.base.util.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.callback.ResultCallback;
import com.brinotia.base.config.BaseConfig;
import com.brinotia.base.model.AppInfo;
import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.view.dialog.CommonDialog;
import com.brinotia.base.view.dialog.ConfirmDialog;
import com.brinotia.base.view.dialog.DialogResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 系统和应用相关的工具
public class AppUtils {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static final String LOCK_SCREEN_ARG = "arg_check_lock_screen";

    /**
     * Public and mutable, so any caller can read, replace or clear it. Entries are added only for
     * a non-zero versionCode.
     */
    public static Map<String, Integer> versionCodeCache = new HashMap<>();
    public static Map<String, String> versionNameCache = new HashMap<>();

    public static int getVersionCode(Context context, String packageName) {
        return getVersionCode(context, packageName, false);
    }

    public static int getVersionCode(Context context, String packageName, boolean refresh) {
        // The map is public and can be set to null from outside, so it is rebuilt before use
        // rather than throwing.
        if (versionCodeCache == null) {
            versionCodeCache = new HashMap<>();
        }
        // refresh=true skips the cache, and a non-zero result then overwrites the entry. For a
        // package that is not installed, getPackageInfo throws NameNotFoundException, which is
        // caught below and leaves the result at 0.
        if (!refresh && versionCodeCache.containsKey(packageName)) {
            int temp = versionCodeCache.get(packageName);
            Logger.info("getAppVersionCode  return by cache versionCode="+temp + " packageName="+packageName);
            return temp;
        }
        // 0 means unknown. It is returned for a missing package or any exception, and because it
        // is never cached, the next call queries PackageManager again.
        int currentVersionCode = 0;
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            if (packInfo != null) {
                currentVersionCode = packInfo.versionCode;
                Logger.info("getAppVersionCode versionCode=" + currentVersionCode + " versionName=" + packInfo.versionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currentVersionCode != 0) {
            versionCodeCache.put(packageName, currentVersionCode);
        }
        return currentVersionCode;
    }

    public static String getVersionName(Context context, String packageName) {
        return getVersionName(context, packageName, false);
    }

    public static String getVersionName(Context context, String packageName, boolean refresh) {
        // Rebuilt for the same reason as versionCodeCache: the field is public and may be nulled.
        if (versionNameCache == null) {
            versionNameCache = new HashMap<>();
        }
        if (!refresh && versionNameCache.containsKey(packageName)) {
            return versionNameCache.get(packageName);
        }
        // An empty string is returned when the lookup fails. If the package declares no
        // versionName, packInfo.versionName is null, so null is returned instead.
        String versionName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            if (packInfo != null) {
                versionName = packInfo.versionName;
                Logger.info("getAppVersionName versionCode=" + packInfo.versionCode + " versionName=" + packInfo.versionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both null and "" fail this test, so neither is cached, and those packages are looked up
        // again on every call.
        if (!TextUtils.isEmpty(versionName)) {
            versionNameCache.put(packageName, versionName);
        }
        return versionName;
    }

    /*
     * 检查应用是否在后台运行的方法
     */
    public static boolean isAppInBackground(Context context) {
        // Finds the process whose name equals this app's package name and treats any importance
        // other than IMPORTANCE_FOREGROUND as background. For example, IMPORTANCE_VISIBLE or
        // IMPORTANCE_SERVICE gives true. A null list, no matching process or any exception gives
        // false, so an unknown state reads as foreground.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        // 应用程序处于前台
                        Logger.info("应用 is frount A  importance="+appProcess.importance);
                        return false;
                    } else {
                        Logger.info("应用 isBackground A importance="+appProcess.importance);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isTopActivity(Context context, String activityClassName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent, and compares its top activity's fully
        // qualified class name with activityClassName. An empty list gives false.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
            Log.d("SystemUtils", "isTopActivity:" + runningTaskInfo.topActivity.getClassName() + "|" + activityClassName);
            if (runningTaskInfo.topActivity.getClassName().equals(activityClassName)) {
                return true;
            }
        }
        return false;
    }

    // 获取所有带有启动Activity的应用（自己除外）
    public static List<AppInfo> getLauncherApps(Context context) {
        List<AppInfo> apps = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        // queryIntentActivities returns one entry per matching activity. A package with two
        // launcher activities therefore appears twice in the result, with each entry's label taken
        // from that activity.
        Intent cIntent = new Intent(Intent.ACTION_MAIN, null);
        cIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(cIntent, 0);
        for (ResolveInfo ri : resolveInfos) {
            String packgeName = ri.activityInfo.packageName;
            // 排除自己
            if ( packgeName.equals(context.getPackageName())) {
                continue;
            }
            AppInfo appInfo = new AppInfo();
            appInfo.setAppName(ri.activityInfo.loadLabel(packageManager).toString());
            appInfo.setPackageName(packgeName);
            appInfo.setSelected(false);
            appInfo.setUid(ri.activityInfo.applicationInfo.uid);
            apps.add(appInfo);
        }
        return apps;
    }

    //获取手机上所有安装的应用的packagename
    public static List<String> getInstalledPackageNames(Context context, boolean includeSystem) {
        List<String> packageNames = new ArrayList<>();
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            // Non-zero means the package carries FLAG_SYSTEM. Those packages are added only when
            // includeSystem is true; all others are always added.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                //非系统应用
                packageNames.add(packageInfo.packageName);
            } else {
                //系统应用
                if (includeSystem) {
                    packageNames.add(packageInfo.packageName);
                }
            }
        }
        return packageNames;
    }

    /**
     * The prompt used by openUrlWithConfirm, openMarketDetail, openAppMarket and
     * openMarketForResult. It is public and non-final, so a caller can replace the text before
     * showing a dialog.
     */
    public static String MARKET_TIP = "程序即将启动手机应用市场为您查找APP应用，根据用户权益保护规范，需要您点击确认同意启动后我们才能继续启动！";

    public static void launchAppWithConfirm(Activity activity, String packageName, String toastName) {
        // With no callback, a failed launch is reported only by the toast in onSubmit.
        launchAppWithConfirm(activity, packageName, toastName, null);
    }

    /**
     * 启动应用的方法
     * @param activity 当前的activity环境
     * @param packageName 启动的应用packagename
     * @param toastName 提示中显示的应用名称
     * @param callback callback
     */
    public static void launchAppWithConfirm(final Activity activity, final String packageName, final String toastName, final ResultCallback callback) {
        // Nothing starts until the user confirms. Success calls onSuccess(null, ""). Failure calls
        // onFailed with code startFail and also shows a toast. Cancel calls onFailed with true as
        // its second argument and code onCancel, and shows no toast.
        ConfirmDialog.showMessage(activity, "即将打开【" + toastName + "】应用，根据相关政策和市场规则要求，需要您确认同意后再打开！", new DialogCallback() {
            @Override
            public void onSubmit(DialogResult result) {
                boolean success = AppUtils.launchApp(activity,packageName);
                if (success) {
                    if (null != callback) {
                        callback.onSuccess(null,"");
                    }
                } else {
                    if (null != callback) {
                        callback.onFailed(null,false,"startFail","启动失败，请检查该应用是否已安装，或者在手机上手动打开该应用");
                    }
                    ToastUtil.showLongToast(activity, "启动失败，请检查该应用是否已安装，或者在手机上手动打开该应用");
                }
            }

            @Override
            public void onCancel(DialogResult result) {
                if (null != callback) {
                    callback.onFailed(null,true,"onCancel","您已取消启动");
                }
            }
        });
    }

    /**
     * Returns true once an Intent has been started. It first tries the launch intent that
     * PackageManager reports for the package. If there is none, it builds a MAIN+LAUNCHER intent
     * limited to the package and starts it only if it resolves to an activity.
     */
    public static boolean launchApp(Context context, String packageName) {
        //先通过 packageManager 尝试启动应用，如果 packageManager 获取不到启动的Intent，再直接用intent 尝试启动应用
        boolean success = true;
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        //intent 存在，直接用packageManager 启动app
        if (intent != null) {
            // This start sits outside the try, so an exception thrown here reaches the caller
            // instead of becoming false.
            context.startActivity(intent);
        } else {
            //用intent 尝试启动app
            try {
                Intent resolveIntent = new Intent();
                resolveIntent.setPackage(packageName);
                resolveIntent.setAction(Intent.ACTION_MAIN);
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                // A null result means no activity in the package matches, which is treated as the
                // app not being installed.
                ComponentName componentName = resolveIntent.resolveActivity(context.getPackageManager());
                if (componentName != null) {
                    context.startActivity(resolveIntent);
                } else {
                    //app不存在
                    success = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    /**
     * 获取默认拨号app 的 packagename
     */
    public static String getDialerPackage(Context context) {
        // Resolves ACTION_DIAL on an empty tel: Uri and returns the package of the first match.
        // When several dialers exist, the order is the one queryIntentActivities gives. The result
        // is an empty string when nothing matches.
        Intent mobileIntent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
        final PackageManager mgr = context.getPackageManager();
        List<ResolveInfo> acts = mgr.queryIntentActivities(mobileIntent, 0);
        if (acts != null && acts.size() > 0) {
            return acts.get(0).activityInfo.packageName;
        }
        return "";
    }

    //安装apk
    public static void installApk(Context context, String absolutePath) {
        // A null or empty path only shows a toast; no installer is started.
        if (TextUtils.isEmpty(absolutePath)) {
            ToastUtil.showLongToast(context, "下载文件异常，请重新下载或者去应用市场下载");
            return;
        }
        FileUtils.prepareFile(absolutePath);
        Logger.log("ApkController", "install使用普通安装:" + absolutePath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets this run from a non-Activity context such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(absolutePath));
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            Logger.debug("installNorml  系统版本高于24，采用新路径安装方式");
        } else {
            Logger.debug("installNorml  系统版本低于24，采用旧路径安装方式");
            intent.setDataAndType(Uri.fromFile(new File(absolutePath)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }


    public static void openUrlWithConfirm(final Activity activity, final String url) {
        CommonDialog.showMessage(activity, MARKET_TIP, new DialogCallback() {
            @Override
            public void onSubmit(DialogResult result) {
                // Any Uri scheme is accepted. If no activity handles it, the exception is only
                // logged and the user sees no message.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(DialogResult result) {
            }
        });
    }

    public static void openMarketDetail(final Activity activity, final String packgeName) {
        CommonDialog.showMessage(activity, MARKET_TIP, new DialogCallback() {
            @Override
            public void onSubmit(DialogResult result) {
                Uri uri = Uri.parse("market://details?id=" + packgeName);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // The first attempt adds no flags. If it fails, the intent is retried once with
                // FLAG_ACTIVITY_NEW_TASK, and a second failure is only logged.
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Intent intentAlter = new Intent("android.intent.action.VIEW", uri);
                        intentAlter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intentAlter);
                    } catch (Exception failE) {
                        failE.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancel(DialogResult result) {
            }
        });
    }

    public static void openAppMarket(final Activity activity) {
        CommonDialog.showMessage(activity, MARKET_TIP, new DialogCallback() {
            @Override
            public void onSubmit(DialogResult result) {
                // Always opens the calling app's own market page, whatever the activity is
                // showing.
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                final Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, "无法启动商城，请检查是否安装商城应用", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(DialogResult result) {
            }
        });
    }

    /**
     * 用确认对话框方式 跳到应用商市场下载一个app，回调到当前activity
     */
    public static void rateApp(final Activity activity, final int requestCode) {
        // Passes the calling app's package, so the market opens on this app. The result returns to
        // activity.onActivityResult with requestCode.
        openMarketForResult(activity,activity.getPackageName(), requestCode);
    }

    /**
     * 用确认对话框方式 跳到应用商市场下载一个app，回调到当前activity
     * @param packageName  空就打开当前app
     */
    public static void openMarketForResult(final Activity activity, final String packageName, final int requestCode) {
        CommonDialog.showMessage(activity, MARKET_TIP, new DialogCallback() {
            @Override
            public void onSubmit(DialogResult result) {
                String packgeName = packageName;
                if (TextUtils.isEmpty(packgeName)) {
                    packgeName = activity.getPackageName();
                }
                Uri uri = Uri.parse("market://details?id=" + packgeName);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                try {
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Intent intentAlter = new Intent("android.intent.action.VIEW", uri);
                        // A result request combined with FLAG_ACTIVITY_NEW_TASK gets an immediate
                        // cancelled result from the platform. In this path, onActivityResult for
                        // requestCode can therefore arrive before the user leaves the market.
                        intentAlter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivityForResult(intentAlter, requestCode);
                    } catch (Exception failE) {
                        Toast.makeText(activity, "无法启动商城，请检查是否安装商城应用", Toast.LENGTH_LONG).show();
                        failE.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancel(DialogResult result) {
            }
        });
    }

    //判断应用是否安装
    public static boolean isAppInstalled(Context context, String packageName) {
        // Only apps with a launcher activity count, and the calling app is always excluded. A null
        // or empty packageName returns false.
        List<AppInfo> appInfoList = getLauncherApps(context);
        if (appInfoList == null || appInfoList.size() <= 0 || TextUtils.isEmpty(packageName)) {
            return false;
        }
        for (int i = 0; i < appInfoList.size(); i++) {
            if (packageName.equals(appInfoList.get(i).getPackageName())) {
                return true;
            }
        }
        return false;
    }

    //过滤已经安装的应用
    public static List<String> filterInstalledApps(Context context, List<String> packageNameList) {
        // Returns the matches in launcher-list order, not in packageNameList order. A package with
        // several launcher activities is added once per activity, and a null input list gives an
        // empty result.
        List<String> installedApps = new ArrayList<>();
        List<AppInfo> appInfoList = getLauncherApps(context);
        if (appInfoList == null || appInfoList.size() <= 0 || packageNameList == null) {
            return installedApps;
        }
        for (int i = 0; i < appInfoList.size(); i++) {
            if (packageNameList.contains(appInfoList.get(i).getPackageName())) {
                installedApps.add(appInfoList.get(i).getPackageName());
            }
        }
        return installedApps;
    }

    /**
     * Public, non-final prompts for the two confirm helpers below. QQ_CHAT_TIP is also the
     * fallback when desc is null or empty.
     */
    public static String QQ_CHAT_TIP = "您正在操作快捷打开QQ聊天功能，需要启动QQ应用，根据用户权益保护规范，需要您点击确认同意后我们才能启动QQ继续打开聊天操作！";
    public static String QQ_GROUP_TIP = "您正在操作快捷添加QQ群功能，需要启动QQ应用，根据用户权益保护规范，需要您点击确认同意后我们才能启动QQ继续加群操作！";

    public static void openQQChat(final Activity activity) {
        // The number comes from BaseConfig.qqNumber, so it must be set there before this call.
        openQQChatWithConfirm(activity, BaseConfig.qqNumber, QQ_CHAT_TIP);
    }

    public static void openQQChatWithConfirm(final Activity activity, final String qqNumber, String desc) {
        CommonDialog.showMessage(activity, TextUtils.isEmpty(desc) ? QQ_CHAT_TIP : desc, new DialogCallback() {
            @Override
            public void onSubmit(DialogResult result) {
                boolean success = startQQChat(activity, qqNumber);
                if (!success) {
                    ToastUtil.showLongToast(activity,"QQ启动失败，请检查是否安装QQ。如已经安装，请手动打开QQ应用添加好友联系。");
                }
            }

            @Override
            public void onCancel(DialogResult result) {
            }
        });
    }

    public static boolean startQQChat(Context context, String qqNumber) {
        // qqNumber is concatenated unescaped into the uin parameter. A null number becomes the
        // text "null".
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber + "&version=1";
        boolean success = true;
        // Returns false only when startActivity throws, for example when no installed app handles
        // this scheme.
        try {
            context.startActivity((new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        Logger.info(" openQQ=="+success);
        return success;
    }

    public static void openQQGroup(final Activity activity) {
        openQQGroupWithConfirm(activity, BaseConfig.qqGroupKey);
    }

    public static void openQQGroupWithConfirm(final Activity activity, final String key) {
        CommonDialog.showMessage(activity, QQ_GROUP_TIP, new DialogCallback() {
            @Override
            public void onSubmit(DialogResult result) {
                boolean success = joinQQGroup(activity, key);
                if (!success) {
                    ToastUtil.showLongToast(activity,"QQ启动失败，请检查是否安装QQ。如已经安装，请手动打开QQ联系客服。");
                }
            }

            @Override
            public void onCancel(DialogResult result) {

            }
        });
    }

    public static boolean joinQQGroup(Context context, String key) {
        Intent intent = new Intent();
        // The intent has a data Uri but no action, and key is appended unescaped at the very end
        // of the fixed Uri.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //判断应用是否可调试
    public static boolean isDebuggable(Context context) {
        try {
            // Reads this app's own FLAG_DEBUGGABLE, which reflects the manifest's debuggable
            // setting for the installed build. Any exception returns false.
            return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            return false;
        }
    }

    //获取安装app时间
    public static long getFirstInstallTime(Context context) {
        long firstInstallTime = 0;
        try {
            // Milliseconds since the epoch when this package was first installed. App updates do
            // not change it, and it stays 0 if the lookup throws.
            firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

}
