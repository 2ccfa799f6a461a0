/*
 * Plain holder for an installed app's name, package, uid and a selection flag; only the package
 * name has a getter.
 */
package com.brinotia.base.model;

/**
 * 已安装应用的信息
 */
public class AppInfo {
    private String appName;
    private String packageName;
    private boolean selected;
    private int uid;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
