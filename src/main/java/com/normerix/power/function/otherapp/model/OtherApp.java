/*
 * The two constructors split the modes. The title-only constructor leaves the app fields null and
 * iconRes 0, and the app constructor leaves title null, so a non-null title tells a header apart.
 * All fields are public and mutable.
 */
package com.normerix.power.function.otherapp.model;

/** A recommended app, or (when only a title is given) a section header in the list. */
public class OtherApp {
    public String title;
    public String appName;
    public String packageName;
    public int iconRes;
    public String recommendText;

    public OtherApp(String title) {
        this.title = title;
    }

    public OtherApp(String appName, String packageName, int iconRes, String recommendText) {
        this.appName = appName;
        this.packageName = packageName;
        this.iconRes = iconRes;
        this.recommendText = recommendText;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getRecommendText() {
        return recommendText;
    }

    public int getIconRes() {
        return iconRes;
    }
}
