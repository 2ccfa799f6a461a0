/*
 * Shares content through the Umeng ShareAction panel, limited to WEIXIN, WEIXIN_CIRCLE, QQ and
 * QZONE. Every path ends in shareWeb, which puts an image as the thumbnail of a UMWeb link card.
 * shareView supplies a snapshot of a view. shareQrCodeImage supplies either a snapshot of qrView
 * or a bitmap that drawQrCode composes from a drawable and text lines. Both pass
 * BaseConfig.KEY_GAME_TYPE as typeKey, so the link is that value when it starts with "http" and
 * BaseConfig.detailUrl otherwise.
 */
package com.brinotia.base.util.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.brinotia.base.config.BaseConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享：网页（链接为应用详情页，或调用方给的网址）、界面截图、二维码图片，经友盟分享面板发出
 */
public class ShareHelper {

    /**
     * @param typeKey 分享类型；是网址时作为分享链接，否则链接为 BaseConfig.detailUrl
     */
    public static void shareWeb(Activity activity, String typeKey, UMImage image, String title, String text,
                                UMShareListener listener) {
        // Only the "http" prefix is checked, so https addresses pass too.
        UMWeb web = new UMWeb(typeKey != null && typeKey.startsWith("http") ? typeKey : BaseConfig.detailUrl);
        web.setThumb(image);
        web.setTitle(title);
        web.setDescription(text);
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(listener)
                .open();
    }

    /** 分享一个界面的截图 */
    public static void shareView(Activity activity, View view, String title, String text, UMShareListener listener) {
        shareWeb(activity, BaseConfig.KEY_GAME_TYPE, new UMImage(activity, capture(view)), title, text, listener);
    }

    /**
     * 分享二维码图片：有 qrView 时截它的图，否则画二维码图片（边长 qrSize，位置 qrX/qrY）并在下方写 otherText
     * （位置 textX/textY 为 0 时居中接在二维码下面）
     */
    public static void shareQrCodeImage(Activity activity, String title, String text, View qrView, int qrRes,
                                        int qrSize, int qrX, int qrY, String otherText, int textX, int textY,
                                        int textColor, int textSize, UMShareListener listener) {
        Bitmap bitmap = qrView != null ? capture(qrView)
                : drawQrCode(activity, qrRes, qrSize, qrX, qrY, otherText, textX, textY, textColor, textSize);
        shareWeb(activity, BaseConfig.KEY_GAME_TYPE, new UMImage(activity, bitmap), title, text, listener);
    }

    private static Bitmap capture(View view) {
        // A view that has not been laid out has size 0; max(1, ...) keeps createBitmap from
        // throwing and gives a blank 1x1 image instead.
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap drawQrCode(Activity activity, int qrRes, int qrSize, int qrX, int qrY, String otherText,
                                     int textX, int textY, int textColor, int textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Null or empty text gives zero lines, so no text height is reserved.
        String[] lines = TextUtils.isEmpty(otherText) ? new String[0] : otherText.split("\n");
        int textWidth = 0;
        for (String line : lines) {
            // The widest line sets textWidth, so the canvas fits the longest line.
            textWidth = Math.max(textWidth, (int) Math.ceil(paint.measureText(line)));
        }
        int lineHeight = (int) Math.ceil(paint.getFontSpacing());
        int pad = textSize;
        // The width covers whichever reaches further right, the QR or the text, plus a pad of
        // textSize on each side: qrX 0, qrSize 300, textWidth 400 and textSize 30 give 400 + 60 =
        // 460.
        int width = Math.max(qrX + qrSize, textX + textWidth) + 2 * pad;
        // The height stacks qrY, the QR, a gap pad, the text lines and two more pads: qrY 0,
        // qrSize 300, pad 30 and two 35px lines give 300 + 30 + 70 + 60 = 460.
        int height = qrY + qrSize + pad + lines.length * lineHeight + 2 * pad;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // A qrX of 0 or less centers the QR: (460 - 300) / 2 = 80.
        int left = qrX > 0 ? pad + qrX : (width - qrSize) / 2;
        int top = pad + qrY;
        // qrRes must name an existing drawable resource, or Resources throws NotFoundException.
        Drawable qr = activity.getResources().getDrawable(qrRes);
        qr.setBounds(left, top, left + qrSize, top + qrSize);
        qr.draw(canvas);
        // ascent is negative, so subtracting it places the first baseline low enough that the
        // glyph tops start one pad below the QR instead of overlapping it.
        float y = textY > 0 ? pad + textY : top + qrSize + pad - paint.ascent();
        for (String line : lines) {
            // Each line is centered on its own unless textX is positive.
            float x = textX > 0 ? pad + textX : (width - paint.measureText(line)) / 2f;
            canvas.drawText(line, x, y, paint);
            // A positive textY places only the first line; the following lines still step down by
            // lineHeight.
            y += lineHeight;
        }
        return bitmap;
    }
}
