package com.brinotia.base.util.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.brinotia.base.config.BaseConfig;
import com.brinotia.base.util.common.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享：把应用详情页（BaseConfig.detailUrl）连同图片、标题和文字分享到微信、朋友圈、QQ、QQ空间
 */
public class ShareHelper {

    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    public static void shareWeb(Activity activity, String typeKey, UMImage image, String title, String text, UMShareListener listener) {
        Logger.log("ShareHelper", "shareWeb type=" + typeKey + " title=" + title);
        UMWeb web = new UMWeb(BaseConfig.detailUrl);
        web.setThumb(image);
        web.setTitle(title);
        web.setDescription(text);
        new ShareAction(activity).withMedia(web).setDisplayList(PLATFORMS).setCallback(listener).open();
    }

    /** 截取 view 的图像来分享 */
    public static void shareView(Activity activity, View view, String title, String text, UMShareListener listener) {
        shareWeb(activity, BaseConfig.KEY_GAME_TYPE, new UMImage(activity, capture(view)), title, text, listener);
    }

    /**
     * 分享二维码图片：有 qrcodeAndLabel 时截取它，否则画出二维码（边长 qrSize，位置 qrX/qrY）
     * 和其下的 otherText（位置 textX/textY 为相对二维码下方的偏移，颜色 textColor，字号 textSize 像素）
     */
    public static void shareQrCodeImage(Activity activity, String title, String text, View qrcodeAndLabel, int qrRes, int qrSize,
                                        int qrX, int qrY, String otherText, int textX, int textY, int textColor, int textSize,
                                        UMShareListener listener) {
        Bitmap bitmap;
        if (qrcodeAndLabel != null) {
            bitmap = capture(qrcodeAndLabel);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            String[] lines = otherText == null ? new String[0] : otherText.split("\n");
            int width = qrX + qrSize;
            for (String line : lines) {
                width = Math.max(width, textX + (int) paint.measureText(line));
            }
            int lineHeight = textSize + textSize / 3;
            int height = qrY + qrSize + textY + lineHeight * lines.length;
            bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            Bitmap qr = BitmapFactory.decodeResource(activity.getResources(), qrRes);
            if (qr != null) {
                canvas.drawBitmap(qr, null, new Rect(qrX, qrY, qrX + qrSize, qrY + qrSize), null);
            }
            int y = qrY + qrSize + textY;
            for (String line : lines) {
                y += lineHeight;
                canvas.drawText(line, textX, y - textSize / 3f, paint);
            }
        }
        shareWeb(activity, BaseConfig.KEY_GAME_TYPE, new UMImage(activity, bitmap), title, text, listener);
    }

    private static Bitmap capture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
