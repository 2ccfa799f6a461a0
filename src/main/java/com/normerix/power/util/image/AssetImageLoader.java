/*
 * Thin helpers for local images: a drawable set as a view's background, and a bitmap decoded from
 * assets through CommonUtil.
 */
package com.normerix.power.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.normerix.power.util.CommonUtil;

/**
 * 本地图片：背景图与 assets 中的图片。
 */
public class AssetImageLoader {

    public static void setBackground(View view, int drawableRes) {
        view.setBackgroundResource(drawableRes);
    }

    /** assets 中的图片，打不开时为 null。 */
    public static Bitmap loadBitmap(Context context, String assetPath) {
        return CommonUtil.getAssetBitmap(context, assetPath);
    }
}
