/*
 * File helpers for copying raw resources into the database directory, reading asset text, saving
 * bitmaps, recursive deletion, permission widening and path-to-Uri conversion. Stream copying goes
 * through the 8 KB buffer loop at the end of the class. readFile and saveBitmap log failures and
 * return null, while copyRawFile throws instead.
 */
package com.brinotia.base.util.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 把 raw 资源（如内置数据库）复制到 context.getDatabasePath(name)，覆盖已有文件。
     * 同步完成后才返回；失败时抛出 IllegalStateException。
     */
    public static void copyRawFile(Context context, int rawId, String name) {
        // getDatabasePath resolves the name inside the app's databases directory.
        File target = context.getDatabasePath(name);
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Opening the output truncates any existing file, which is how the overwrite happens.
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (IOException e) {
            throw new IllegalStateException("copy raw " + rawId + " to " + target + " failed", e);
        }
    }

    /** 读取 assets 中的文本文件（UTF-8）；读不到时返回 null */
    public static String readFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.error("readFile " + fileName, e);
            return null;
        }
    }

    /** 把图片以 PNG 保存到 path（自动建目录）；失败返回 null */
    public static File saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returning false falls through to the delete below, as does an IOException,
            // so a failed save leaves no file.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return file;
            }
        } catch (IOException e) {
            Logger.error("saveBitmap " + path, e);
        }
        // Runs after try-with-resources has closed the stream.
        file.delete();
        return null;
    }

    /** 删除文件，或目录及其中的全部内容 */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    public static void deleteDir(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file, so the recursion stops there.
        File[] children = file.listFiles();
        if (children != null) {
            // Children go first because File.delete cannot remove a non-empty directory.
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** 让文件及其所在目录对其他应用（如安装器）可读 */
    public static void prepareFile(String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            // ownerOnly false widens the permission to all users; the directory also needs execute
            // so others can reach the file inside. Only the immediate parent is changed.
            dir.setReadable(true, false);
            dir.setExecutable(true, false);
        }
        file.setReadable(true, false);
    }

    /** 本地绝对路径转成 file:// 的 Uri，其它（网址、content:// 等）直接解析 */
    public static Uri toUri(String path) {
        if (path.startsWith("/")) {
            return Uri.fromFile(new File(path));
        }
        return Uri.parse(path);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        // -1 marks end of stream; only the bytes read in this pass are written.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
