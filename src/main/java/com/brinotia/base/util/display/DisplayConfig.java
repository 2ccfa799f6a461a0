package com.brinotia.base.util.display;

/**
 * 界面显示的开关，由首页按渠道设置
 */
public class DisplayConfig {
    /** 全屏显示 */
    public static boolean fullScreen = false;
    /** 透明状态栏 */
    public static boolean transparentBar = false;
}
