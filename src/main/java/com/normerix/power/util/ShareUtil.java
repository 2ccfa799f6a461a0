/*
 * Wraps share actions built on the Umeng social SDK and the ShareHelper library. Most public
 * methods fill in defaults, such as the game type key, the app name as title or the logo as image,
 * and funnel into shareWeb. shareWeb passes them to ShareHelper with a listener from
 * createShareListener; shareViewWeb and shareWelcomeQrCode call other ShareHelper methods with the
 * same kind of listener. These three start the share first and then, if the privacy policy is not
 * agreed, show a toast warning that sharing may not work. The ToMedia methods instead open a
 * ShareAction panel directly, with a chosen media list and the caller's listener passed unwrapped.
 */
package com.normerix.power.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.brinotia.base.config.BaseConfig;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.util.share.ShareHelper;
import com.normerix.power.R;
import com.normerix.power.function.privacy.PrivacyUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {

    private static final String TAG = "e";
    private static final int QR_CODE_RES = R.drawable.qr_code;
    private static final String PRIVACY_TIP = "因您未同意隐私政策和用户协议，为保证您的隐私，分享功能可能无法正常实现。详情可咨询客服";

    /**
     * The game string is used as the share text; tip toasts are on and no caller listener is
     * passed.
     */
    public static void shareApp(Activity context, String game) {
        shareAppWithTexts(context, BaseConfig.KEY_GAME_TYPE, context.getResources().getString(R.string.app_name), game, true, null);
    }

    public static void shareApp(Activity context, String game, boolean showTip, UMShareListener umShareListener) {
        shareAppWithTexts(context, BaseConfig.KEY_GAME_TYPE, context.getResources().getString(R.string.app_name), game, showTip, umShareListener);
    }

    /**
     * Uses the logo image and the app name as title, with the given typeKey and text.
     */
    public static void shareAppWithText(Activity context, String typeKey, String text, boolean showTip, UMShareListener umShareListener) {
        shareImageResWithTexts(context, typeKey, R.drawable.logo, context.getResources().getString(R.string.app_name), text, showTip, umShareListener);
    }

    public static void shareAppWithTexts(Activity context, String typeKey, String title, String text, boolean showTip, UMShareListener umShareListener) {
        shareImageResWithTexts(context, typeKey, R.drawable.logo, title, text, showTip, umShareListener);
    }

    public static void shareWebApp(Activity context, String title, String text, boolean showTip, UMShareListener umShareListener) {
        shareImageResWithTexts(context, BaseConfig.KEY_GAME_TYPE, R.drawable.logo, title, text, showTip, umShareListener);
    }

    public static void shareImage(Activity context, UMImage image, String title, String text, boolean showTip, UMShareListener umShareListener) {
        shareWeb(context, BaseConfig.KEY_GAME_TYPE, image, title, text, showTip, umShareListener);
    }

    public static void shareView(Activity activity, View shotView, String title, String text, boolean showTip, UMShareListener umShareListener) {
        shareViewBitmap(activity, shotView, BaseConfig.KEY_GAME_TYPE, title, text, showTip, umShareListener);
    }

    public static void shareImageRes(Activity activity, int imageRes, String title, String text, boolean showTip, UMShareListener umShareListener) {
        shareImageResWithTexts(activity, BaseConfig.KEY_GAME_TYPE, imageRes, title, text, showTip, umShareListener);
    }

    /**
     * The drawing cache is enabled so the view can be captured. createBitmap copies the cache, so
     * the image keeps its pixels after the cache is disabled at the end.
     */
    public static void shareViewBitmap(Activity activity, View shotView, String typeKey, String title, String text, boolean showTip, UMShareListener umShareListener) {
        shotView.setDrawingCacheEnabled(true);
        Bitmap viewBitmap = Bitmap.createBitmap(shotView.getDrawingCache());
        UMImage image = new UMImage(activity, viewBitmap);
        shareWeb(activity, typeKey, image, title, text, showTip, umShareListener);
        shotView.setDrawingCacheEnabled(false);
    }

    public static void shareImageResWithTexts(Activity activity, String typeKey, int imageRes, String title, String text, boolean showTip, UMShareListener umShareListener) {
        UMImage image = new UMImage(activity, imageRes);
        shareWeb(activity, typeKey, image, title, text, showTip, umShareListener);
    }


    /**
     * An empty type key, a null image and an empty title are replaced by the game type key, the
     * logo and the app name; text is passed as is. The privacy toast follows the ShareHelper call
     * rather than replacing it.
     */
    public static void shareWeb(Activity activity, String typeKey, UMImage image, String title, String text, boolean showTip, UMShareListener umShareListener) {
        ShareHelper.shareWeb(activity,
                TextUtils.isEmpty(typeKey) ? BaseConfig.KEY_GAME_TYPE : typeKey,
                image == null ? new UMImage(activity, R.drawable.logo) : image,
                TextUtils.isEmpty(title) ? activity.getResources().getString(R.string.app_name) : title,
                text,
                createShareListener(activity, showTip, umShareListener));
        if (!PrivacyUtil.isAgreePrivacy()) {
            ToastUtil.showLongToast(activity, "因您未同意隐私政策和用户协议，为保证您的隐私，分享功能可能无法正常实现。详情可咨询客服");
        }
    }

    /**
     * Forwards each callback to the caller's listener when one is given. Then, only if showTip is
     * set, it toasts success on result, the throwable's text on error and a failure message on
     * cancel.
     */
    private static UMShareListener createShareListener(Context context, boolean showTip, UMShareListener umShareListener) {
        UMShareListener listener = new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (umShareListener != null) {
                    umShareListener.onStart(share_media);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (umShareListener != null) {
                    umShareListener.onResult(share_media);
                }
                if (showTip)
                    ToastUtil.showLongToast(context, ("分享成功"));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (umShareListener != null) {
                    umShareListener.onError(share_media, throwable);
                }
                if (showTip)
                    ToastUtil.showLongToast(context, ("分享异常：") + throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (umShareListener != null) {
                    umShareListener.onCancel(share_media);
                }
                if (showTip)
                    ToastUtil.showLongToast(context, ("分享失败"));
            }
        };
        return listener;
    }

    /**
     * Same listener and privacy toast as shareWeb, but the view goes to ShareHelper.shareView
     * instead of a prepared image.
     */
    public static void shareViewWeb(Activity activity, View view, String title, String text, boolean showTip, UMShareListener umShareListener) {
        ShareHelper.shareView(activity, view, title, text, createShareListener(activity, showTip, umShareListener));
        if (!PrivacyUtil.isAgreePrivacy()) {
            ToastUtil.showLongToast(activity, "因您未同意隐私政策和用户协议，为保证您的隐私，分享功能可能无法正常实现。详情可咨询客服");
        }
    }

    /**
     * The text invites people to scan the code to join the app, or to long-press the image to
     * recognise it.
     */
    public static void shareQrCode(Activity activity, View qrcodeAndLable, boolean showTip, UMShareListener umShareListener) {
        String text = "扫描加入" + activity.getResources().getString(R.string.app_name) + "\n或点击图片长按选择识别二维码";
        shareWelcomeQrCode(activity, qrcodeAndLable, text, showTip, umShareListener);
    }

    /**
     * Same text as shareQrCode, but passes null for the view.
     */
    public static void shareQrCodeApp(Activity activity, boolean showTip, UMShareListener umShareListener) {
        String text = "扫描加入" + activity.getResources().getString(R.string.app_name) + "\n或点击图片长按选择识别二维码";
        shareWelcomeQrCode(activity, null, text, showTip, umShareListener);
    }

    /**
     * Calls ShareHelper with the app name, a welcome line, the given view, the QR drawable, 9% of
     * the screen width, the other text, black and 13 dp converted to pixels; the zero arguments
     * are passed as is.
     */
    public static void shareWelcomeQrCode(Activity activity, View qrcodeAndLable, String otherText, boolean showTip, UMShareListener umShareListener) {
        String welcomeText = "欢迎使用 " + activity.getResources().getString(R.string.app_name);
        ShareHelper.shareQrCodeImage(activity,
                activity.getResources().getString(R.string.app_name),
                welcomeText,
                qrcodeAndLable,
                QR_CODE_RES,
                ScreenUtil.getScreenWidth(activity) * 9 / 100,
                0,
                0,
                otherText,
                0,
                0,
                Color.BLACK,
                ScreenUtil.dpToPx(activity, 13.0F),
                createShareListener(activity, showTip, umShareListener));
        if (!PrivacyUtil.isAgreePrivacy()) {
            ToastUtil.showLongToast(activity, "因您未同意隐私政策和用户协议，为保证您的隐私，分享功能可能无法正常实现。详情可咨询客服");
        }
    }

    /**
     * Captures the view as shareViewBitmap does. isLess limits the panel to WEIXIN_CIRCLE and
     * QZONE; otherwise WEIXIN and QQ are added.
     */
    public static void shareViewBitmapToMedia(Activity activity, View shotView, String typeKey, String title, String text, boolean isLess, UMShareListener umShareListener) {
        shotView.setDrawingCacheEnabled(true);
        Bitmap viewBitmap = Bitmap.createBitmap(shotView.getDrawingCache());
        UMImage image = new UMImage(activity, viewBitmap);
        if (isLess) {
            doShareWeb(activity, typeKey, image, title, text, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
        } else {
            doShareWeb(activity, typeKey, image, title, text, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ);
        }
        shotView.setDrawingCacheEnabled(false);
    }

    /**
     * Same media choice as shareViewBitmapToMedia, but uses the logo image and captures no view.
     */
    public static void shareWebToMedia(Activity activity, String typeKey, String title, String text, boolean isLess, UMShareListener umShareListener) {
        UMImage image = new UMImage(activity, R.drawable.logo);
        if (isLess) {
            doShareWeb(activity, typeKey, image, title, text, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
        } else {
            doShareWeb(activity, typeKey, image, title, text, umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ);
        }
    }

    /**
     * typeKey becomes the UMWeb link and image its thumbnail; unlike shareWeb, no default replaces
     * an empty key or title. An empty media list falls back to all four channels. The caller's
     * listener goes to the panel unwrapped, so no tip toasts appear.
     */
    private static void doShareWeb(Activity activity, String typeKey, UMImage image, String title, String text, UMShareListener umShareListener, SHARE_MEDIA... shareMediaList) {
        if (shareMediaList == null || shareMediaList.length == 0) {
            shareMediaList = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ};
        }
        UMWeb web = new UMWeb(typeKey);
        web.setThumb(image);
        web.setDescription(text);
        web.setTitle(title);
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(shareMediaList)
                .setCallback(umShareListener)
                .open();
    }

}
