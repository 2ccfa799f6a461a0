/*
 * Locates the cache folder for course audio, checks whether a named raw resource exists with
 * content, and converts lyric timestamps to milliseconds.
 */
package com.normerix.power.util.misc;

import android.content.Context;

import com.brinotia.base.util.common.Logger;
import com.normerix.power.util.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CourseMusicFiles {

    /**
     * 获取课程音频的文件路径
     */
    public static String getCourseFilePath(Context context, String fileName) {
        return CourseMusicFiles.getCourseDir(context) + File.separator + fileName;
    }

    public static String getCourseDir(Context context) {
        String dir = CommonUtil.getCacheDirPath(context) + File.separator + ".nomedia"
                + File.separator + "coursemusic";

        // Missing folders, including parents, are created on each call before the path is
        // returned.
        File f = new File(dir);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }
        Logger.log("getCourseDir path=" + dir);
        return dir;
    }

    /**
     * 检查是否存在非空的raw资源
     *
     * @param name    资源的名字
     */
    public static boolean hasRawResource(Context context, String name) {
        InputStream inputStream = null;
        boolean hasResource = false;
        try {
            // getIdentifier yields 0 for an unknown name; opening that id throws, and the catch
            // turns this into false.
            int resId = context.getResources().getIdentifier(name, "raw",
                    context.getPackageName());
            int length = 0;
            inputStream = context.getResources().openRawResource(resId);
            if (inputStream != null) {
                // available() serves as the size check, so a resource reporting 0 bytes counts as
                // absent.
                length = inputStream.available();
            }
            if (length > 0) {
                hasResource = true;
            } else {
                hasResource = false;
            }
        } catch (Exception e) {
            hasResource = false;
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return hasResource;
    }

    public static int parseLrcTime(String lrctime) {
        //时间轴
        String miniSeceen = lrctime;
        // Expects "m:s.xx" with ':' before '.'; without either, indexOf gives -1 and substring
        // throws. The fraction counts in hundredths, so "01:02.50" gives 60000 + 2000 + 500 =
        // 62500.
        int firstDotIndex = miniSeceen.indexOf(":");
        int secondDotIndex = miniSeceen.indexOf(".");
        // 拿到分钟
        String m = miniSeceen.substring(0, firstDotIndex);
        // 拿到秒
        String s = miniSeceen.substring(firstDotIndex + 1, secondDotIndex);
        // 拿到毫秒
        String mm = miniSeceen.substring(secondDotIndex + 1);
        // 解析成时间粗刻度
        int time = Integer.valueOf(m) * 60 * 1000 + Integer.valueOf(s) * 1000 + Integer.valueOf(mm) * 10;
        // Every time is moved 400 ms earlier, which gives 62100 for the example. Times under 400
        // ms come out negative.
        time = time - 400;
        return time;
    }
}
