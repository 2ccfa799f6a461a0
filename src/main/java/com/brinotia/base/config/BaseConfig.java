package com.brinotia.base.config;

import android.os.Environment;

/**
 * 基础库的配置，应用启动时可以改写其中的变量
 */
public class BaseConfig {

    /** 应用内字体（assets 下的路径） */
    public static final String FONT_PATH = "fonts/app_font.ttf";

    /** 下载文件（如更新包）保存的目录 */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath() + "/Download/normerix/";

    /** 分享时默认的类型标识 */
    public static final String KEY_GAME_TYPE = "game";

    /** 应用详情页地址 */
    public static String detailUrl = "";

    /** 客服QQ号 */
    public static String qqNumber = "";

    /** QQ群的 key */
    public static String qqGroupKey = "";

    /** 微信的 secret */
    public static String secretKey = "";
}
