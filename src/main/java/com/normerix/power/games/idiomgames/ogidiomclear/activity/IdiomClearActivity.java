/*
 * Runs one level of an idiom-matching game. The chosen level's idioms are loaded from
 * IdiomXxxDatabase, a short "ready, start" scale animation plays, and then the idioms are handed
 * to XxlGameView. Callbacks from the game view keep a horizontal list of matched idioms and an
 * info panel current. When the level is finished, gold is awarded only on the first clear, and a
 * pass panel offers sharing, the next level or a video-doubled reward. One rewarded video does two
 * jobs: it doubles the reward while the pass panel is showing, and otherwise it reveals an answer.
 * Numbered Handler messages drive sounds and button visibility, and message 10009 re-posts itself
 * to poll whether an ad is ready from onStart until onDestroy.
 */
package com.normerix.power.games.idiomgames.ogidiomclear.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.player.SoundPlayer;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.prefs.ConfirmPreferences;
import com.normerix.power.R;
import com.normerix.power.ad.AdManager;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.config.AppConstants;
import com.normerix.power.config.VideoAdConfigParser;
import com.normerix.power.function.makeMoney.activity.MakeMoneyActivity;
import com.normerix.power.function.moreidiom.data.IdiomDao;
import com.normerix.power.function.moreidiom.model.IdiomInfo;
import com.normerix.power.function.moreidiom.view.MIBtnCollect;
import com.normerix.power.games.core.FanBeiUtil;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.db.RewardDoubleDao;
import com.normerix.power.games.idiomgames.ogidiomclear.adapter.IdiomXxxRecyclerAdapter;
import com.normerix.power.games.idiomgames.ogidiomclear.db.IdiomXxxDatabase;
import com.normerix.power.games.idiomgames.ogidiomclear.model.IdiomXxx;
import com.normerix.power.games.idiomgames.ogidiomclear.model.IdiomXxxLevel;
import com.normerix.power.games.idiomgames.ogidiomclear.view.XxlGameView;
import com.normerix.power.games.view.PassIdiomListView;
import com.normerix.power.games.view.dialog.GameDialogManager;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.gold.UserInfoManager;
import com.normerix.power.util.CommonUtil;
import com.normerix.power.util.ShareUtil;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.aumeng.UmengFunctionStatsReporter;
import com.normerix.power.view.dialog.AlertDialogUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class IdiomClearActivity extends AppBaseActivity {
	private static final String TAG = "IdiomClearActivity";

	private static final boolean DEBUG_MODE = true;
	/**
	 * Intent extra holding the level to play; initData treats a missing or negative value as bad
	 * input and closes the screen.
	 */
	public static final String EXTRA_SELECT_LEVEL = "select_level";
	@ViewInject(id = R.id.iv_gold)
	protected ImageView iv_gold;
	private XxlGameView gameView;
	IdiomXxxDatabase levelProvider;
	/**
	 * Level being played; loadLevel sets it and onNext increments it, and the gold rules, progress
	 * saving and reward-double records all key on it.
	 */
	private int currentLevel;

	TextView pinYinText, idiomText;
	Button tipButton;

	private TextView idiomTranslate, txt_gam_begin;

	private SoundPlayer soundPlayer;
	RecyclerView rightIdiomsList;
	private IdiomXxxRecyclerAdapter rightIdiomAdapter;
	Button answerButton;
	private TextView levelText;
	private TextView suggestText;

	/**
	 * Counts countdown animation cycles; loadLevel resets it to 1, so the first animation end
	 * shows the start text and the second hides the overlay.
	 */
	private int countdown = 1;
	private TextView txt_gold;
	Button helpButton;// 帮助按钮

	@ViewInject(id = R.id.btn_idiom_collect)
	MIBtnCollect collectButton;

	private ScaleAnimation scaleAnimation;

	private PassIdiomListView passedListView;

	/**
	 * Sound message codes; these two play only when effect sounds are enabled, unlike 10003 and
	 * 10004 below.
	 */
	private static final int WHAT_POP_STAR_SOUND = 100;
	private static final int WHAT_MONEY_SOUND = 110;
	private RelativeLayout adContainer;
	private GameType gameType = GameType.IdiomClear;

	private PercentRelativeLayout rl_game;

	/**
	 * Created during construction, so it handles messages on the thread that builds the activity,
	 * which lets its cases touch views directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_POP_STAR_SOUND:
				if (AppStoreUtil.isEffectSoundEnabled()) {
					soundPlayer.play(R.raw.pop_star);
				}
				break;
			case WHAT_MONEY_SOUND:
				if (AppStoreUtil.isEffectSoundEnabled()) {
					soundPlayer.play(R.raw.money);
				}
				break;
			case 10003:// 答对音效
				soundPlayer.play(R.raw.answerright);
				break;
			case 10004:// 点击音效
				soundPlayer.play(R.raw.click);
				break;
			case 10005:// 显示免费按钮动画
				showFreePayAnima(answerButton, true);
				break;
			case 10006:// 隐藏免费按钮
				answerButton.clearAnimation();
				answerButton.setVisibility(View.GONE);
				break;
			case 10007:// 显示加倍按钮
				// Re-checked here because 10007 is posted with a 500 ms delay, and the pass panel
				// may have closed or the reward may have been claimed in the meantime.
				if (isCanShowDouble()) {
					passedListView.showRewardDouble(true, true);
				}
				break;
			case 10008:// 隐藏加倍按钮
				if (passedListView != null && passedListView.isShowing()) {
					passedListView.hideDoubleButton();
				}
				break;
			// Polls ad readiness and shows the free-answer button once a video is ready.
			case 10009:// 定时检查视频广告是否已加载
				boolean isAdLoaded = VideoAdManager.getInstance().isVideoReady();
				Logger.debug(TAG + " WHAT_CHECK_ADLOAD isAdLoaded=" + isAdLoaded);
				if (isAdLoaded) {
					showFreePayAnimation();
				}

				// Clearing pending copies before re-posting keeps only one poll queued, even
				// though onStart posts 10009 again each time the screen restarts.
				this.removeMessages(10009);
				this.sendEmptyMessageDelayed(10009, VideoAdConfigParser.SUCCESS_REQUEST_INTERVAL);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * onAdShowReady reveals the free-answer button, onAdClose hides both the double and free
	 * buttons, and onReward routes to onRewardEarned, which decides what the reward means.
	 */
	private VideoAdManager.VideoAdListener videoAdListener = new VideoAdManager.VideoAdListener() {
		@Override
		public void onAdShowReady() {
			Logger.debugTag(TAG, "onAdShowReady");
			showFreePayAnimation();
		}

		@Override
		public void onAdShow() {
			Logger.debugTag(TAG, "onAdShow");
		}

		@Override
		public void onAdClick() {
			Logger.debugTag(TAG, "onAdClick");
		}

		@Override
		public void onAdClose() {
			Logger.debugTag(TAG, "onAdClose");
			handler.sendEmptyMessage(10008);
			handler.sendEmptyMessage(10006);
		}

		@Override
		public void onReward() {
			onRewardEarned();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must exist before initData, because loadLevel writes to levelText and
		// txt_gam_begin and starts the countdown animation.
		initViews();
		initData();
		initSound();
	}

	private void initViews() {
		pinYinText = (TextView) findView(R.id.tv_pin_yin);
		idiomText = (TextView) findView(R.id.tv_idiom);
		rightIdiomsList = (RecyclerView) findView(R.id.rv_right_idioms);
		answerButton = (Button) findView(R.id.btn_answer);
		tipButton = (Button) findView(R.id.btn_tishi);
		helpButton = (Button) findView(R.id.btn_help);
		// INVISIBLE rather than GONE, so the button's space in the layout is kept when help is
		// turned off.
		helpButton.setVisibility(AppStoreUtil.isHelpEnabled() ? View.VISIBLE : View.INVISIBLE);

		txt_gold = (TextView) findView(R.id.tv_gold);
		iv_gold.setVisibility(View.VISIBLE);
		txt_gold.setVisibility(View.VISIBLE);

		gameView = (XxlGameView) findView(R.id.view_idiom_xxx);
		// The game view receives the activity before its own initViews runs.
		gameView.setActivity(this);
		gameView.initViews();

		idiomTranslate = (TextView) findView(R.id.tv_translate);
		txt_gam_begin = (TextView) findView(R.id.tv_gamebegin_ainm);
		txt_gam_begin.setVisibility(View.GONE);
		levelText = (TextView) findView(R.id.tv_level);// 游戏当前关数
		suggestText = (TextView) findView(R.id.tv_suggest);

		// Grows from half size to 1.7x around the view's centre over 2000 ms; one instance is
		// reused for every countdown step.
		scaleAnimation = new ScaleAnimation(0.5f, 1.7f, 0.5f, 1.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setFillAfter(false);
		scaleAnimation.setDuration(2000);

		passedListView = (PassIdiomListView) findView(R.id.viewdialog_gamepassed);
		passedListView.setVisibility(View.GONE);

		adContainer = (RelativeLayout) findView(R.id.rl_ad);
		rl_game = (PercentRelativeLayout) findView(R.id.rl_game);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rightIdiomsList.setLayoutManager(linearLayoutManager);
		// The adapter is built from the list gameView.getRightIdioms() returns; onIdiomMatched
		// later treats that list's last index as the newest match.
		rightIdiomAdapter = new IdiomXxxRecyclerAdapter(activity, gameView.getRightIdioms());
		rightIdiomsList.setAdapter(rightIdiomAdapter);
		rightIdiomAdapter.setOnItemClickListener(new IdiomXxxRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				rightIdiomAdapter.setSelectedPosition(position);
				// Guards against a clicked position past the end of the list; a null entry gets a
				// toast instead of the info panel.
				if (gameView.getRightIdioms() != null && gameView.getRightIdioms().size() > position) {
					IdiomXxx xxx = gameView.getRightIdioms().get(position);
					if (xxx == null) {
						showShortToast("未获取到该成语信息");
					} else {
						showIdiomInfo(xxx);
					}
				}
			}
		});

		// Registered here so the listener is in place before initData feeds level data to the game
		// view.
		setupGameListener();
	}

	private void showIdiomInfo(IdiomXxx xxx) {
		// A null or empty idiom hides the detail views and shows only suggestText as a
		// placeholder.
		if (xxx == null || TextUtils.isEmpty(xxx.getIdiom())) {
			pinYinText.setVisibility(View.GONE);
			idiomText.setVisibility(View.GONE);
			idiomTranslate.setVisibility(View.GONE);
			suggestText.setVisibility(View.VISIBLE);
		} else {
			pinYinText.setVisibility(View.VISIBLE);
			idiomText.setVisibility(View.VISIBLE);
			idiomTranslate.setVisibility(View.VISIBLE);
			suggestText.setVisibility(View.GONE);


			String idiom = xxx.getIdiom();
			collectButton.bindIdiom(idiom);
			pinYinText.setText(xxx.getPronounce());
			idiomText.setText(idiom);

			String explain = xxx.getExplain();
			// Explanation and provenance come from IdiomDao; without an entry there, the pinyin
			// and idiom still show, but the translation and collect button are hidden.
			IdiomInfo idiomInfo = IdiomDao.getInstance(activity).getIdiomInfo(idiom);
			String suggessText = "";
			if (idiomInfo != null) {
				String whereCome = "";
				suggessText = "【释义】" + idiomInfo.getExplain();
				whereCome = "\n【出处】" + idiomInfo.getProvenance();
				suggessText = suggessText + whereCome;
				idiomTranslate.setText(suggessText);

				collectButton.setVisibility(View.VISIBLE);
			} else {
				idiomTranslate.setVisibility(View.GONE);
				collectButton.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to UMShareAPI so share flows opened through ShareUtil can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void initData() {
		levelProvider = IdiomXxxDatabase.getInstance(activity);

		// Defaults to -1 when the extra is absent; the early return after finish() keeps loadLevel
		// from running with that value.
		currentLevel = getIntent().getIntExtra(EXTRA_SELECT_LEVEL, -1);
		Logger.debug(TAG + "initdate c selectLevel=" + currentLevel);
		if (currentLevel < 0) {
			ToastUtil.showShortToast(activity, "参数传递异常");
			finish();
			return;
		}
		loadLevel(currentLevel);
	}

	/** 刷新金币显示 */
	private void refreshGold() {
		if (txt_gold != null) {
			txt_gold.setText(UserInfoManager.getGoldText());
		}
	}

	/**
	 * Updates the level label first, then validates the data; on failure it only shows a toast, so
	 * the previous board stays and no countdown starts.
	 */
	private void loadLevel(int selectLevel) {
		currentLevel = selectLevel;
		levelText.setText("第" + currentLevel + "关");

		final IdiomXxxLevel level = levelProvider.getLevel(activity, currentLevel);
		if (level == null) {
			String message = "数据异常，请重试，若有疑问可咨询客服QQ：" + AppConstants.customerServiceId;
			ToastUtil.showLongToast(activity, message);
			return;
		}
		final List<IdiomXxx> idiomXxls = level.getIdiomXxls();
		final List<IdiomXxx> repeatIdiomXxls = level.getRepeatIdiomXxls();// 重复的成语
		Logger.debug(TAG + "updateGame selectLevel=" + currentLevel);
		Logger.debug(TAG + "updateGame idiomXxls=" + (idiomXxls == null ? "null" : idiomXxls.size()));
		// Accepts 1 to 16 idioms; for example, an empty list or one of 17 is rejected with the
		// same message as a missing level.
		if (idiomXxls == null || idiomXxls.size() <= 0 || idiomXxls.size() > 16) {
			String message = "数据异常，请重试，若有疑问可咨询客服QQ：" + AppConstants.customerServiceId;
			ToastUtil.showLongToast(activity, message);
			return;
		}

		countdown = 1;
		txt_gam_begin.setVisibility(View.VISIBLE);
		txt_gam_begin.setText("准备好了吗？");
		// The listener is attached right after starting; onAnimationEnd comes 2000 ms later, so it
		// is in place. Each call replaces the old listener, so the closure captures this level's
		// lists.
		txt_gam_begin.startAnimation(scaleAnimation);// 开始动画
		// 监听动画结束
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// With countdown starting at 1, the first end drops it to 0, shows the start text,
				// replays the animation and hands the data to the game view. The second end drops
				// it to -1 and hides the overlay. The else branch runs only if countdown starts
				// above 1.
				countdown--;
				if (countdown < 0) {
					txt_gam_begin.setVisibility(View.GONE);
					txt_gam_begin.clearAnimation();
				} else if (countdown == 0) {// 展示现在开始，并开始游戏
					txt_gam_begin.setText("现在开始答题");
					txt_gam_begin.startAnimation(scaleAnimation);
					Logger.debug(TAG + " onAnimationEnd=0 开始答题");
					gameView.setData(idiomXxls, repeatIdiomXxls);
				} else {
					txt_gam_begin.setText("" + countdown);
					txt_gam_begin.startAnimation(scaleAnimation);
				}
			}

		});

	}

	private void setupGameListener() {
		// 游戏进度监听
		gameView.setXxlGameListener(new XxlGameView.XxlGameListener() {

			@Override
			public void onIdiomMatched(List<TextView> matchedViews, IdiomXxx idiomXxx) {// 成语匹配成功后更新列表
				// Four pop sounds at 0, 200, 400 and 600 ms give a burst effect on each match.
				handler.sendEmptyMessage(WHAT_POP_STAR_SOUND);
				handler.sendEmptyMessageDelayed(WHAT_POP_STAR_SOUND, 200);
				handler.sendEmptyMessageDelayed(WHAT_POP_STAR_SOUND, 400);
				handler.sendEmptyMessageDelayed(WHAT_POP_STAR_SOUND, 600);
				// Selects and scrolls to the last entry, treated as the idiom just matched, and
				// shows its details.
				rightIdiomAdapter.setSelectedPosition(gameView.getRightIdioms().size() - 1);
				rightIdiomsList.smoothScrollToPosition(gameView.getRightIdioms().size() - 1);
				showIdiomInfo(idiomXxx);
			}

			@Override
			public void onItemClick(View success, int leftPos, int rightPos) {

			}

			/**
			 * 闯关成功
			 */
			@Override
			public void onGameFinished(List<IdiomXxx> rightIdioms) {
				int reward = 0;
				// 当前关卡没有通关才给成就金币
				GameType.IdiomClear.getKey();
				// True when the saved level for this game is at or below the one just played. For
				// example, with saved level 5, clearing level 5 pays out and saves 6 as the next
				// level, while replaying level 3 gives reward 0.
				boolean isPass = UserInfoManager.getLevel(gameType) <= currentLevel;
				if (isPass) {
					reward = GoldRules.calcGoldReward(gameType, currentLevel, false);
					UserInfoManager.saveGameProgress(gameType, reward, currentLevel + 1, 0);
					refreshGold();
				}

				// Collects the non-empty idiom strings for the pass panel, skipping null entries.
				List<String> passIdiomList = new ArrayList<>();
				if (!CollectionUtil.isEmpty(rightIdioms)) {
					for (IdiomXxx xxx : rightIdioms) {
						if (xxx != null && !TextUtils.isEmpty(xxx.getIdiom())) {
							passIdiomList.add(xxx.getIdiom());
						}
					}
				}
				showPassDialog(reward, passIdiomList);
			}

		});

	}

	/**
	 * 修改金币并刷新显示
	 */
	private void addGold(int addGold) {
		UserInfoManager.addGold(addGold);
		refreshGold();
		if (addGold != 0)
			handler.sendEmptyMessage(WHAT_MONEY_SOUND);
	}

	private void initSound() {
		soundPlayer = new SoundPlayer(this, R.raw.pop_star, R.raw.money);
	}

	@Override
	protected int getContentView() {
		return R.layout.ogixactivity_idiomclear;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.debug(TAG + " onStart***********");
		// Re-registers each time the screen starts and kicks off the 10009 readiness poll.
		VideoAdManager.getInstance().registerListener(this, videoAdListener);
		handler.sendEmptyMessage(10009);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager.getInstance().showNativeExpressView(activity, adContainer);

		VideoAdManager.getInstance().resumeAd();

		// Re-reads the balance from UserInfoManager each time the screen returns to the
		// foreground.
		refreshGold();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdManager.getInstance().cleanNativeExpressView(activity);
	}

	@Override
	protected void onPause() {
		super.onPause();
		VideoAdManager.getInstance().stopAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (soundPlayer != null) {
			soundPlayer.release();
		}
		// Removing 10009 stops the self-rescheduling poll once the activity is gone.
		handler.removeMessages(10009);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key while the pass panel is visible hides it and still passes the key on to the base
		// class; otherwise Back closes the activity.
		if (passedListView != null && passedListView.isShowing()) {
			passedListView.hide();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishActivity() {
		activity.finish();
	}

	@ClickInject(ids = {R.id.iv_gold, R.id.tv_gold, R.id.btn_tishi, R.id.btn_help, R.id.btn_answer})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gold:
		case R.id.iv_gold:
			// 金币
			startToActivity(MakeMoneyActivity.class);
			break;

		case R.id.btn_tishi:
			showTip();
			break;

		case R.id.btn_help:// 帮助按钮，即分享
			// The page background is set just around the share call and then cleared back to none.
			rl_game.setBackgroundResource(R.drawable.ogbg_page);
			ShareUtil.shareQrCode(activity, rl_game, true, null);
			rl_game.setBackgroundResource(0);
			break;
		case R.id.btn_answer:
			// The video reward is handled in onRewardEarned; with the pass panel hidden, it
			// reveals an answer for free.
			VideoAdManager.getInstance().showAdDirect();
			break;
		default:
			break;
		}
	}

	/**
	 * 提示一个答案
	 */
	private void showTip() {
		// The hint target is always the first idiom gameView.getIdioms() returns; with nothing
		// left, the tap does nothing.
		List<IdiomXxx> list = gameView.getIdioms();
		if (list == null || list.size() <= 0) {
			return;
		}
		IdiomXxx rightIdiom = list.get(0);
		// Paid path: the info panel does not already show that idiom. If it does, the answer is
		// revealed again for free, followed by a toast.
		if (TextUtils.isEmpty(idiomText.getText().toString()) || !idiomText.getText().toString().trim().equals(rightIdiom.getIdiom())) {
			final int mCurrentGold = UserInfoManager.getGold();
			final int deductGold = GoldRules.getMinusGold(gameType, currentLevel);
			// Not enough gold shows a dialog with the cost and the balance, and charges nothing.
			if (mCurrentGold < deductGold) {
				showMoneyNotEnoughDialog(String.format(getStringResource(R.string.text_gold_notenough), deductGold, mCurrentGold));
				return;
			} else {
				String msg = "提示需要消费 " + deductGold + "学币,您确认要提示吗？";
				// The VIP price note is appended only when CommonUtil.isDisabled() is true; VIP
				// users see the non-VIP price, and others see the VIP price.
				if (CommonUtil.isDisabled()) {
					if (UserInfoManager.isVip()) {
						msg += "（其他非VIP扣" + GoldRules.calcMinusGold(gameType, currentLevel, false) + "学币)";
					} else {
						msg += "（钻石兑换VIP只扣" + GoldRules.calcMinusGold(gameType, currentLevel, true) + "学币)";
					}
				}
				// Gold is deducted only after the user confirms, or at once when the confirm
				// preference is off.
				if (ConfirmPreferences.shouldConfirm(activity)) {
					GameDialogManager.getInstance().showPayTip(activity, msg, false, new GameDialogManager.GameDialogListener() {

						@Override
						public void onSubmit(GameDialogManager.GameDialogResult result) {
							addGold(-deductGold);
							revealIdiom(rightIdiom);
						}

						@Override
						public void onCancel(GameDialogManager.GameDialogResult result) {
						}
					});
				} else {
					addGold(-deductGold);
					revealIdiom(rightIdiom);
				}
			}

			return;
		}
		revealIdiom(rightIdiom);
		ToastUtil.showLongToast(activity, "答案已提示");
	}

	/**
	 * 显示答案
	 */
	private void revealIdiom(IdiomXxx rightIdiom) {
		// Delegates to the game view, which displays the given idiom as the answer.
		gameView.showAnswer(rightIdiom);
		final String answer = rightIdiom.getIdiom();
	}

	/**
	 * 通关后弹出对话框
	 *
	 * @param rewardGold 奖励的金币
	 */
	private void showPassDialog(int rewardGold, List<String> mIdiomList) {
		// The pass panel's actions: onBack closes the screen, and onNext moves to the following
		// level, which replays the countdown.
		passedListView.show(activity, gameType, currentLevel, mIdiomList, rewardGold, new PassIdiomListView.ActionListener() {

			@Override
			public void onShare() {
				String appName = getStringResource(R.string.app_name);
				String shareText = "一关又一关，" + appName + "这个软件已经让我废寝忘食了。";
				ShareUtil.shareApp(activity, shareText);
			}

			@Override
			public void onBack() {
				passedListView.hide();
				finishActivity();
			}

			@Override
			public void onNext() {
				passedListView.hide();
				currentLevel++;
				loadLevel(currentLevel);
				passedListView.hide();
			}

			@Override
			public void onDouble() {
				VideoAdManager.getInstance().showAdDirect();
				UmengFunctionStatsReporter.reportGameFanBei(gameType);
			}
		});

		// Doubling is offered only when allowed and something was paid out. With a video ready,
		// the button appears after 500 ms via 10007; otherwise showRewardDouble gets false as its
		// first argument.
		if (isCanShowDouble() && rewardGold != 0) {
			if (VideoAdManager.getInstance().isVideoReady()) {
				handler.sendEmptyMessageDelayed(10007, 500);
			} else {
				passedListView.showRewardDouble(false, true);
			}
		}
	}

	/**
	 * Three gates: the pass panel is visible, AppStoreUtil allows ads for this user, and this
	 * level's double reward has not been recorded yet.
	 */
	private boolean isCanShowDouble() {
		if (passedListView == null || !passedListView.isShowing()) {
			return false;
		}
		if (!AppStoreUtil.isNewUserShowAd()) {
			return false;
		}
		if (RewardDoubleDao.getInstance(activity).isRewarded(gameType, 0, currentLevel)) {
			return false;
		}
		return true;
	}

	/**
	 * 显示免费按钮动画
	 */
	private void showFreePayAnimation() {
		handler.sendEmptyMessage(10005);
	}

	/**
	 * 获得奖励
	 */
	private void onRewardEarned() {
		// Only the bonus is added, because onGameFinished already saved the base reward. For
		// example, if calcGoldReward gives 10 for the base and 10 for the bonus, 10 is added and
		// 20 is shown as the total.
		if (passedListView.isShowing()) {
			int shareAdded = GoldRules.calcGoldReward(gameType, currentLevel, true);
			int baseGold = GoldRules.calcGoldReward(gameType, currentLevel, false);
			int totalGold = baseGold + shareAdded;
			UserInfoManager.addGold(shareAdded);
			refreshGold();
			handler.sendEmptyMessage(10008);
			handler.sendEmptyMessage(10006);
			passedListView.setTvGold(totalGold);

			String msg = "加倍成功获得：" + shareAdded + " 学币；\n本次过关总共获得：" + totalGold + "学币";
			showLongToast(msg);
			AlertDialogUtil.showSimpleAlert(activity, msg);
			// Recording the reward makes isCanShowDouble false for this level from now on.
			RewardDoubleDao.getInstance(activity).saveReward(gameType, 0, currentLevel);

			// 增加广告奖励记录
			FanBeiUtil.addUsedCount();
		} else {
			// Without the pass panel, the video came from the answer button, so the first
			// remaining idiom is revealed with no gold charged.
			activity.getWindow().getDecorView().setBackgroundResource(R.drawable.ogbg_page);

			handler.sendEmptyMessage(10006);
			List<IdiomXxx> list = gameView.getIdioms();
			if (list == null || list.size() <= 0) {
				ToastUtil.showLongToast(activity, "没有可提示的成语");
				return;
			}
			IdiomXxx rightIdiom = list.get(0);
			revealIdiom(rightIdiom);
		}
	}

}
