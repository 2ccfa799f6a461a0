/*
 * Provides a level-passed panel that inflates its layout into itself. It shows a reward message, a
 * gold amount, a snapshot of another view and four buttons, and sends their clicks to the Listener
 * passed to show. show fills the text, records the gold change, copies the snapshot and makes the
 * panel visible. updateDoubleReward then decides whether the doubling button and its tip appear,
 * based on that gold change, the remaining daily count and whether a video ad is ready. hide and
 * isShowing work only through this view's own visibility.
 */
package com.normerix.power.games.idiomgames.ogidiomppp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.normerix.power.R;
import com.normerix.power.games.core.FanBeiUtil;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.util.appstore.AppStoreUtil;

public class ChainPassedDialogView extends PercentRelativeLayout {
    public Button backButton,  doubleButton, nextButton, shareButton;
	public TextView goldText, detailText, titleText, doubleTipText;
	public ImageView cutImage;
	private Context mContext;

	public interface Listener {
		void onBack(ChainPassedDialogView dialog);
		void onShare(ChainPassedDialogView dialog);
		void onNext(ChainPassedDialogView dialog);
		void onDouble(ChainPassedDialogView dialog);
	}

	private Listener listener;
	/**
	 * Set by show; updateDoubleReward and setTvGold read it.
	 */
	private int goldChange;

	public ChainPassedDialogView(Context context) {
		super(context);
		init(context);
	}

	public ChainPassedDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChainPassedDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

    public RelativeLayout contentLayout;

	private void init(Context context) {
		mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.dialog_chainpassed, this);

        backButton = findViewById(R.id.btn_back);
		doubleButton = findViewById(R.id.btn_double);
		nextButton = findViewById(R.id.btn_next);
		shareButton = findViewById(R.id.btn_share);
		goldText = findViewById(R.id.tv_gold_num);
		detailText = findViewById(R.id.tv_detail);
		titleText = findViewById(R.id.tv_title);
		doubleTipText = findViewById(R.id.tv_double_tip);
		cutImage = findViewById(R.id.iv_gamecut);
		contentLayout = findViewById(R.id.rl_outcontent);

		// When sharing is disabled, the share button is removed from the layout.
		shareButton.setVisibility(AppStoreUtil.isShareEnabled() ? View.VISIBLE : View.GONE);
        // Clicks do nothing until a non-null listener has been set through show or
        // setBtnOnClickListener.
        backButton.setOnClickListener(v -> onBackClick(v));
		doubleButton.setOnClickListener(v -> onDoubleClick(v));
		nextButton.setOnClickListener(v -> onNextClick(v));
		shareButton.setOnClickListener(v -> onShareClick(v));
    }

	private void onBackClick(View v) {
        if (listener != null) {
			listener.onBack(ChainPassedDialogView.this);
        }
    }

	private void onDoubleClick(View v) {
        if (listener != null) {
			listener.onDouble(ChainPassedDialogView.this);
        }
    }

	private void onNextClick(View v) {
        if (listener != null) {
			listener.onNext(ChainPassedDialogView.this);
        }
    }

	private void onShareClick(View v) {
		if (listener != null) {
			listener.onShare(ChainPassedDialogView.this);
		}
	}

	/**
	 * A null text keeps the previous detail, and a gold of 0 hides the gold line. For example,
	 * gold 20 shows 学币+20.
	 */
	public void show(String text, int gold, View showView, Listener listener) {
		if (text != null) {
			detailText.setText(text);
		}

		goldChange = gold;
		if (gold != 0) {
			goldText.setText("学币+" + gold);
			goldText.setVisibility(VISIBLE);
		} else {
			goldText.setVisibility(GONE);
		}

		titleText.setText("恭喜过关");

		// 获取当前的截图
		Bitmap nowBitmap = captureView(showView);
		if(nowBitmap != null){
			cutImage.setImageBitmap(nowBitmap);
		}

		setBtnOnClickListener(listener);
        setVisibility(VISIBLE);
	}

	/**
	 * The cached bitmap is copied with createBitmap before the cache is turned off, because
	 * turning the cache off frees the bitmap getDrawingCache returned.
	 */
	private Bitmap captureView(View view) {
		Bitmap cutBitmap = null;
		if (view == null)
			return cutBitmap;

		view.setDrawingCacheEnabled(true);
		cutBitmap = view.getDrawingCache();
		if (cutBitmap != null) {
			cutBitmap = Bitmap.createBitmap(cutBitmap);
		}
		// 释放缓存
		view.setDrawingCacheEnabled(false);

		return cutBitmap;
	}

	public void setBtnOnClickListener(Listener listener) {
		this.listener = listener;
	}

	public void hide() {
		setVisibility(GONE);
	}

	public boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	public Button getBtnDouble() {
		return doubleButton;
	}

	public void setContent(String content) {
		if (content != null)
			detailText.setText(content);
	}

	// 隐藏奖励加倍按钮和提示
	public void hideDoubleReward() {
		doubleTipText.setVisibility(GONE);
		doubleButton.setVisibility(GONE);
	}

	public void updateDoubleReward(GameType gameType, int level, boolean isVideoAdReady, boolean enableDoubleReward) {
		// Doubling must be enabled and show must have recorded a nonzero gold; otherwise both the
		// button and the tip are hidden.
		if (enableDoubleReward && goldChange != 0) {
			int leftTimes = FanBeiUtil.getLeftCount();
			// A negative left count means today's limit is reached, so only the tip stays, with
			// the limit message.
			if (leftTimes < 0) {
				doubleButton.setVisibility(View.GONE);
				doubleTipText.setVisibility(View.VISIBLE);
				doubleTipText.setText("今日视频奖励次数已达最大值，今日不可加倍了哟");
			} else {
				doubleTipText.setVisibility(View.VISIBLE);
				int maxMultiple = GoldRules.getMaxGoldForType(gameType);

				// With true passed in, this is the extra amount named in the tip text.
				int result = GoldRules.calcGoldReward(gameType, level, true);
				doubleButton.setText("奖励加" + maxMultiple + "倍");
				doubleButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  12);

				if (isVideoAdReady) {
					doubleButton.setVisibility(View.VISIBLE);
                    doubleTipText.setText("点击奖励加倍观看完视频可再领" + result + "学币");
				} else {
					doubleTipText.setText("奖励视频加载中，请稍后...");
					// INVISIBLE keeps the button's space, unlike the GONE used in the other
					// branches.
					doubleButton.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			doubleButton.setVisibility(View.GONE);
			doubleTipText.setVisibility(View.GONE);
		}
	}

	public void setTvGold(int gold) {
		// The sign comes from the goldChange recorded by show, and gold is printed as given. For
		// example, after show with 10, setTvGold(30) shows 学币+30.
		if(goldChange > 0){
			goldText.setText("学币+" + gold);
			goldText.setVisibility(VISIBLE);
		}else if(goldChange < 0){
			goldText.setText("学币-" + gold);
			goldText.setVisibility(VISIBLE);
		}else{
			goldText.setText("");
			goldText.setVisibility(GONE);
		}
	}
}
