/*
 * Shows a result panel built from the dia_gamepass_textcontent layout, with a title, a signed
 * score and optional idiom and pinyin lines. Its content text is rendered as HTML with fetched
 * inline images when it contains certain tags. show stores the activity, game type, level and
 * score that the reward methods and setTvGold read later, so it must come first. The reward area
 * starts hidden on each show and is then set through showDoubleButton, setDoubleText,
 * showRewardDouble or showRewardRefill. Buttons report to the ActionListener, and back and next
 * also hide the panel.
 */
package com.normerix.power.games.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.screen.ScreenUtil;
import com.github.florent37.viewanimator.ViewAnimator;
import com.normerix.power.R;
import com.normerix.power.ad.AdManager;
import com.normerix.power.games.core.FanBeiUtil;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.view.richtext.ImageTagHandler;

import java.io.InputStream;
import java.net.URL;

public class PassTextContentView extends PercentRelativeLayout {

    @ViewInject(id = R.id.tv_title)
    TextView titleText;
    @ViewInject(id = R.id.tv_gold_num)
    TextView goldNumText;
    @ViewInject(id = R.id.btn_double_text)
    TextView doubleText;
    @ViewInject(id = R.id.tv_double_tip)
    TextView doubleTipText;
    @ViewInject(id = R.id.rl_btn_double)
    RelativeLayout doubleButtonLayout;
    @ViewInject(id = R.id.rl_gold)
    RelativeLayout goldLayout;

    @ViewInject(id = R.id.tv_content)
    TextView contentText;
    @ViewInject(id = R.id.tv_idiom)
    TextView idiomText;
    @ViewInject(id = R.id.tv_pinyin)
    TextView pinyinText;
    @ViewInject(id = R.id.btn_back)
    Button backButton;
    @ViewInject(id = R.id.btn_share)
    Button shareButton;
    @ViewInject(id = R.id.btn_next)
    Button nextButton;

    /**
     * Html.fromHtml calls this for each img source while it parses the content. It opens the URL
     * and decodes the stream on the calling thread, and returns null on any exception or
     * undecodable data.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                InputStream is = url.openStream();
                try {
                    drawable = Drawable.createFromStream(is, "");
                } finally {
                    // Closing in finally releases the stream even when decoding throws.
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            if (drawable == null) {
                return null;
            }

            // The text size in pixels is the reference that the image height is scaled against.
            int contentSize = (int) contentText.getTextSize();

            int realWidth = ScreenUtil.toPx(context, drawable.getIntrinsicWidth());
            int realHeight = ScreenUtil.toPx(context, drawable.getIntrinsicHeight());
            // The scale is text size over image height, with 1.3 as its floor. Text of 48px over a
            // height of 24px gives 2.0, while 42px over 60px gives 0.7, which is raised to 1.3.
            float degree = contentSize * 1f / realHeight;
            if (degree < 1.3F) {
                degree = 1.3F;
            }
            int newWidth = realWidth;
            int newHeight = realHeight;
            // Because of the floor above, degree always exceeds 1 here, so every image is scaled;
            // at 1.3 a 100 by 60 image becomes 130 by 78.
            if (degree > 1) {
                newWidth = (int) (realWidth * degree);
                newHeight = (int) (realHeight * degree);
            }
            Logger.debug("imgGetter width=" + realWidth + "   height=" + realHeight + " newWidth=" + newWidth + "  newHeight=" + newHeight + "  degree=" + degree);
            // Html draws the image within these bounds, so they set its size in the text.
            drawable.setBounds(0, 0, newWidth, newHeight);
            return drawable;
        }
    };

    /**
     * Context used by the image scaler for toPx and by show for colour resources.
     */
    private Context context;
    private ActionListener listener;

    private String content;
    /**
     * Its sign drives the title, the gold text and the colour; zero hides the gold row and leaves
     * the title to correct.
     */
    private int score;
    /**
     * Only consulted when score is zero, where it chooses the correct or wrong title.
     */
    private boolean correct;
    private Activity activity;
    private GameType gameType;
    private int level;

    public PassTextContentView(Context context) {
        super(context);
        init(context);
    }

    public PassTextContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PassTextContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("WrongViewCast")
    private void init(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.dia_gamepass_textcontent, this);
        ViewInjector.inject(this, root);
    }

    /**
     * Variant with no idiom or pinyin, so both of those lines are hidden.
     */
    public void show(Activity activity, GameType gameType, int level, String content, int score, boolean correct, ActionListener listener) {
        show(activity, gameType, level, null, null, content, score, correct, listener);
    }

    /**
     * Stores the round state, renders the content and shows the optional idiom and pinyin lines.
     * It then sets the title and gold by score and shows the panel with the reward area hidden.
     */
    public void show(Activity activity, GameType gameType, int level, String idiom, String pinyin, String content, int score, boolean correct, ActionListener listener) {
        this.listener = listener;
        this.content = content;
        this.score = score;
        this.correct = correct;

        this.activity = activity;
        this.gameType = gameType;
        this.level = level;

        // Only the local copy becomes empty; the content field keeps the value passed in, which
        // may be null.
        if (content == null) {
            content = "";
        }
        //含有 HTML 标签时按 HTML 显示
        if (content.contains("<img") || content.contains("<b") || content.contains("<p") || content.contains("<div")) {
            // The check above is a plain substring test, so "<b" also matches tags such as "<br",
            // and other markup is shown as literal text. LinkMovementMethod makes link spans in
            // the parsed text respond to taps.
            contentText.setText(Html.fromHtml(content, imageGetter, new ImageTagHandler(activity, -1)));
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            contentText.setText(content);
        }

        // A null or empty idiom uses GONE, which removes the line and its space.
        if (!TextUtils.isEmpty(idiom)) {
            idiomText.setText(idiom);
            idiomText.setVisibility(View.VISIBLE);
        } else {
            idiomText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(pinyin)) {
            pinyinText.setText(pinyin);
            pinyinText.setVisibility(View.VISIBLE);
        } else {
            pinyinText.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the share button's space in the layout.
        shareButton.setVisibility(AdManager.isShowADView() ? View.VISIBLE : View.INVISIBLE);

        // A zero score hides the gold row, so no gold text is set; the title colour is left as
        // earlier calls set it.
        if (score == 0) {
            titleText.setText(correct ? "恭喜答对" : "答错了哟");
            goldLayout.setVisibility(View.GONE);
        } else {
            goldLayout.setVisibility(View.VISIBLE);
            if (score > 0) {
                titleText.setText("恭喜过关");
                // Gains get a plus sign, so 8 shows "+8"; losses print with their own minus, so -8
                // shows "-8".
                goldNumText.setText("+" + score);
                titleText.setTextColor(Color.WHITE);
                goldNumText.setTextColor(context.getResources().getColor(R.color.themecolor_1));
            } else if (score < 0) {
                titleText.setText("答错了哟");
                goldNumText.setText(score + "");
                int color = context.getResources().getColor(R.color.selectanswer_ans_wrong);
                titleText.setTextColor(color);
                goldNumText.setTextColor(color);
            }
        }
        // Reset on every show so a reward offer from the previous round never carries over.
        doubleButtonLayout.setVisibility(View.GONE);
        doubleTipText.setVisibility(View.GONE);

        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void hideDoubleButton() {
        doubleTipText.setVisibility(View.GONE);
        doubleButtonLayout.setVisibility(View.GONE);
    }

    public void showDoubleButton() {
        // Offered only for a non-zero score; a zero score hides both the button and the tip.
        if (doubleButtonLayout != null && score != 0) {
            doubleButtonLayout.setVisibility(View.VISIBLE);
            doubleTipText.setVisibility(View.VISIBLE);

            // 加倍按钮的提示动画
            ViewAnimator.animate(new View[]{doubleButtonLayout}).duration(300L).pulse().repeatCount(1).start();
        } else {
            doubleButtonLayout.setVisibility(View.GONE);
            doubleTipText.setVisibility(View.GONE);
        }
    }

    /**
     * When both parts are empty the reward area is hidden. Otherwise each non-empty part is shown
     * and set, and an empty one is left as it is. A label of more than three characters uses 11dip
     * and a shorter one 14dip.
     */
    public void setDoubleText(String topText, String bottomText) {
        if (TextUtils.isEmpty(topText) && TextUtils.isEmpty(bottomText)) {
            hideDoubleButton();
        } else {
            if (!TextUtils.isEmpty(topText)) {
                doubleButtonLayout.setVisibility(View.VISIBLE);
                doubleText.setText(topText);
                if (topText.length() > 3) {
                    doubleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                } else {
                    doubleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
            }
            if (!TextUtils.isEmpty(bottomText)) {
                doubleTipText.setVisibility(View.VISIBLE);
                doubleTipText.setText(bottomText);
            }
        }
    }

    /**
     * 显示奖励加倍
     *
     * @param hasLoaded 广告已加载
     * @param webSwitch 是否开启激励视频
     */
    public void showRewardDouble(boolean hasLoaded, boolean webSwitch) {
        // Hidden when the switch is off or the score is zero.
        if (!webSwitch || score == 0) {
            doubleButtonLayout.setVisibility(View.GONE);
            doubleTipText.setVisibility(View.GONE);
        } else {
            // Only a negative left count stops the offer; zero still reaches it. The button goes,
            // while the tip stays to explain the limit.
            if (FanBeiUtil.getLeftCount() < 0) {
                doubleButtonLayout.setVisibility(View.GONE);
                doubleTipText.setVisibility(View.VISIBLE);
                doubleTipText.setText("今日视频奖励次数已达最大值，今日不可加倍了哟");
            } else {
                doubleTipText.setVisibility(View.VISIBLE);
                // Both reads use the gameType and level saved by show. maxGold labels the
                // multiplier and curGold names the extra amount in the tip.
                int maxGold = GoldRules.getMaxGoldForType(gameType);
                int curGold = GoldRules.calcGoldReward(gameType, level, true);
                doubleText.setText("奖励加" + (maxGold) + "倍");
                doubleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                // An unloaded video leaves the button INVISIBLE, holding its place, with a loading
                // tip. A later call with hasLoaded true shows it.
                if (hasLoaded) {
                    doubleButtonLayout.setVisibility(View.VISIBLE);
                    doubleTipText.setText("点击奖励加倍观看完视频可再领" + curGold + "学币");
                } else {
                    doubleTipText.setText("奖励视频加载中，请稍后...");
                    doubleButtonLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 显示激励补回
     *
     * @param hasLoaded 广告已加载
     * @param webSwitch 是否开启激励视频
     */
    public void showRewardRefill(boolean hasLoaded, boolean webSwitch) {
        // Same gating as showRewardDouble, but the offer is to win back a lost score.
        if (!webSwitch || score == 0) {
            doubleButtonLayout.setVisibility(View.GONE);
            doubleTipText.setVisibility(View.GONE);
        } else {
            if (FanBeiUtil.getLeftCount() < 0) {
                doubleButtonLayout.setVisibility(View.GONE);
                doubleTipText.setVisibility(View.VISIBLE);
                doubleTipText.setText("今日视频奖励次数已达最大值，今日不可再补回了哟");
            } else {
                doubleTipText.setVisibility(View.VISIBLE);
                // The amount offered is the size of the loss, so a score of -15 offers 15.
                int loseGold = Math.abs(score);
                doubleText.setText("补回学币");
                doubleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                if (hasLoaded) {
                    doubleButtonLayout.setVisibility(View.VISIBLE);
                    doubleTipText.setText("点击补回观看完视频可补回" + loseGold + "学币");
                } else {
                    doubleTipText.setText("视频加载中，请稍后...");
                    doubleButtonLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * The sign prefix follows score, not gold: score 10 with gold 30 shows "+30". A zero score
     * leaves the text untouched.
     */
    public void setTvGold(int gold) {
        if (score > 0) {
            goldNumText.setText("+" + gold);
        } else if (score < 0) {
            goldNumText.setText(gold + "");
        }
    }


    /**
     * tv_title has no case, so its taps do nothing. Back and next notify the listener and then
     * hide; share and double only notify.
     */
    @ClickInject(ids = {R.id.tv_title, R.id.rl_btn_double, R.id.btn_back, R.id.btn_share, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (listener != null) {
                    listener.onBack();
                }
                hide();
                break;
            case R.id.btn_next:
                if (listener != null) {
                    listener.onNext();
                }
                hide();
                break;
            case R.id.btn_share:
                if (listener != null) {
                    listener.onShare();
                }
                break;
            case R.id.rl_btn_double:
                if (listener != null) {
                    listener.onDouble();
                }
                break;
        }
    }

    /**
     * Button callbacks. With a null listener, back and next still hide the panel and the others do
     * nothing.
     */
    public interface ActionListener {
        void onBack();

        void onNext();

        void onDouble();

        void onShare();
    }
}
