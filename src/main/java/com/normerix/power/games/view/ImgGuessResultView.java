/*
 * Shows the end-of-question result panel: it inflates its layout, looks up its buttons and texts,
 * and forwards each of the four button taps to a callback. show supplies that callback together
 * with the title, content and award, then makes the panel visible. hide sets it to GONE, and
 * isShowing reports whether it is VISIBLE. Until show is called, taps do nothing.
 */
package com.normerix.power.games.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.brinotia.base.util.style.ButtonStyleUtils;
import com.normerix.power.R;
import com.normerix.power.util.CommonUtil;

/**
 * 游戏结算结果对话框封装view
 * 包含布局：奖励金额、标题、内容、分享/取消/下一题/翻倍按钮
 */
public class ImgGuessResultView extends PercentRelativeLayout {

    public interface ResultCallback {
        void onShare();

        void onCancel();

        void onNext();

        void onDouble();
    }

    /**
     * Replaced on each show call and null until the first one, so earlier taps are ignored.
     */
    private ResultCallback callback;
    private Context context;

    private Button shareButton;  // 分享按钮
    private Button cancelButton;  // 取消按钮
    private Button doubleButton;  // 翻倍按钮
    private Button nextButton;  // 下一题按钮

    private TextView awardText; // 奖励金额文本

    private TextView doubleText; // 翻倍文本
    private TextView titleText; // 标题文本

    private TextView contentText; // 内容文本
    private RelativeLayout awardLayout; // 奖励金额布局

    public ImgGuessResultView(Context context) {
        super(context);
        init(context);
    }

    public ImgGuessResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImgGuessResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ogdialog_game_result, this);
        // 按钮
        shareButton = (Button) findViewById(R.id.btn_share);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        nextButton = (Button) findViewById(R.id.btn_next);
        doubleButton = (Button) findViewById(R.id.btn_double);
        // 文本
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        doubleText = (TextView) findViewById(R.id.tv_double);
        awardText = (TextView) findViewById(R.id.tv_awardcontent);
        awardLayout = (RelativeLayout) findViewById(R.id.rl_awardcontent);

        // The share button is never shown. In the store version it is invisible but keeps its
        // space; otherwise it is removed from the layout.
        shareButton.setVisibility(CommonUtil.isStoreVersion() ? View.INVISIBLE : View.GONE);
        ButtonStyleUtils.applyStyle(titleText, contentText, awardText);

        shareButton.setOnClickListener(v -> onShareClick(v));
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        nextButton.setOnClickListener(v -> onNextClick(v));
        doubleButton.setOnClickListener(v -> onDoubleClick(v));
    }

    private void onShareClick(View view) {
        if (callback != null) {
            callback.onShare();
        }
    }

    private void onCancelClick(View view) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void onNextClick(View view) {
        if (callback != null) {
            callback.onNext();
        }
    }

    private void onDoubleClick(View view) {
        if (callback != null) {
            callback.onDouble();
        }
    }

    /**
     * Positive coins show the award line with the amount, while zero or less hides it and keeps
     * its space. The content is always left-aligned, whatever the layout sets.
     */
    public void show(String title, String contentText, int awardCoins, final ResultCallback callback) {
        this.callback = callback;
        if (awardCoins > 0) {
            awardText.setText("恭喜获得奖励学币：" + awardCoins);
            awardLayout.setVisibility(View.VISIBLE);
        } else {
            awardLayout.setVisibility(View.INVISIBLE);
        }
        this.titleText.setText(title);
        this.contentText.setText(contentText);
        this.contentText.setGravity(Gravity.LEFT);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        // Only VISIBLE counts; an INVISIBLE panel reports false just like a GONE one.
        return getVisibility() == View.VISIBLE;
    }

    public Button getBtnDouble() {
        return doubleButton;
    }

    /**
     * A null text hides the double label but keeps its space; any other text, even an empty one,
     * shows it.
     */
    public void setDoubleText(String text) {
        if (text != null) {
            doubleText.setVisibility(View.VISIBLE);
            doubleText.setText(text);
        } else {
            doubleText.setVisibility(View.INVISIBLE);
        }
    }
}
