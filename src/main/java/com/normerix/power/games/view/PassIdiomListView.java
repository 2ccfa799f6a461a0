/*
 * Shows a level-result panel built from the dia_gamepass_idiomlist layout. It holds a title and a
 * signed gold amount chosen by the sign of goldChange, a grid of idioms, and back, next, share and
 * double buttons. show must run before the reward methods, setTvGold or any idiom tap, because it
 * stores the activity, game type, level, idiom list and gold change they read. The reward area
 * starts hidden on every show, and the caller then sets it through showDoubleButton,
 * setDoubleText, showRewardDouble or showRewardRefill. Button taps go to the ActionListener, and
 * back and next also hide the panel.
 */
package com.normerix.power.games.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.normerix.power.R;
import com.normerix.power.ad.AdManager;
import com.normerix.power.function.moreidiom.dialog.IdiomDetailDialogs;
import com.normerix.power.games.core.FanBeiUtil;
import com.normerix.power.games.core.GoldRules;
import com.normerix.power.games.view.helper.GameType;

import java.util.List;

public class PassIdiomListView extends PercentRelativeLayout {

    @ViewInject(id = R.id.tv_title)
    TextView titleText;
    @ViewInject(id = R.id.tv_gold_num)
    TextView goldNumText;
    @ViewInject(id = R.id.btn_double_text)
    TextView doubleText;
    @ViewInject(id = R.id.rl_btn_double)
    PercentRelativeLayout doubleButtonLayout;
    @ViewInject(id = R.id.rl_outcontent)
    PercentRelativeLayout outContentLayout;
    @ViewInject(id = R.id.rl_gold)
    RelativeLayout goldLayout;
    @ViewInject(id = R.id.tv_double_tip)
    TextView doubleTipText;
    @ViewInject(id = R.id.gv_idioms)
    GridView idiomGrid;
    @ViewInject(id = R.id.btn_back)
    Button backButton;
    @ViewInject(id = R.id.btn_share)
    Button shareButton;
    @ViewInject(id = R.id.btn_next)
    Button nextButton;

    /**
     * Context kept from construction; the adapter inflates grid cells with it and show reads
     * colour resources through it.
     */
    private Context context;
    private ActionListener listener;
    private ListAdapter adapter;

    /**
     * Idiom list shared with the adapter and the item click handler. It is null until show, and
     * the adapter treats null as an empty grid.
     */
    private List<String> idioms;
    /**
     * Its sign decides the title, the colours and whether a reward offer appears: positive is a
     * gain, negative a loss, and zero means neither.
     */
    private int goldChange;//金币变化
    private int level;
    private GameType gameType;
    /**
     * Activity passed to the idiom detail dialog; it is set only by show.
     */
    private Activity activity;

    public PassIdiomListView(Context context) {
        super(context);
        init(context);
    }

    public PassIdiomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PassIdiomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout with this view as parent, then injects the annotated fields and click
     * handler, so the fields are non-null only after this runs. The adapter is attached here with
     * no data; show later supplies idioms and refreshes it.
     */
    @SuppressLint("WrongViewCast")
    private void init(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.dia_gamepass_idiomlist, this);
        ViewInjector.inject(this, root);

        adapter = new ListAdapter();
        idiomGrid.setAdapter(adapter);
        idiomGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter drew, so a tap can only happen
                // after show has set idioms.
                String idiom = idioms.get(i);
                IdiomDetailDialogs.showIdiomDetail(activity, idiom);
            }
        });
    }

    /**
     * Stores the round state and sets the title and gold text by the sign of goldChange. It then
     * shows the panel with the reward area hidden and redraws the grid.
     */
    public void show(Activity activity, GameType gameType, int level, List<String> idioms, int goldChange, ActionListener listener) {
        this.listener = listener;
        this.idioms = idioms;
        this.goldChange = goldChange;

        this.activity = activity;
        this.gameType = gameType;
        this.level = level;

        // With zero change only the title is set; the gold text and colours stay as an earlier
        // call left them.
        if (goldChange == 0) {
            titleText.setText("恭喜通过第" + level + "关");
        } else if (goldChange > 0) {
            titleText.setText("恭喜通过第" + level + "关");
            // Gains get an explicit plus sign, so 5 becomes "+5"; losses below already carry their
            // minus, so -3 prints "-3".
            goldNumText.setText("+" + goldChange);
            titleText.setTextColor(Color.WHITE);
            goldNumText.setTextColor(context.getResources().getColor(R.color.themecolor_1));
        } else if (goldChange < 0) {
            titleText.setText("很可惜，答错了");
            goldNumText.setText("" + goldChange);
            int color = context.getResources().getColor(R.color.selectanswer_ans_wrong);
            titleText.setTextColor(color);
            goldNumText.setTextColor(color);
        }
        // INVISIBLE rather than GONE keeps the share button's space in the layout.
        shareButton.setVisibility(AdManager.isShowADView() ? View.VISIBLE : View.INVISIBLE);

        // Reset on every show so a reward offer from the previous round never carries over.
        doubleButtonLayout.setVisibility(View.GONE);
        doubleTipText.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        adapter.refresh();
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
        // Offered only when gold changed; a zero change hides both the button and the tip.
        if (doubleButtonLayout != null && goldChange != 0) {
            doubleButtonLayout.setVisibility(View.VISIBLE);
            doubleTipText.setVisibility(View.VISIBLE);
        } else {
            doubleButtonLayout.setVisibility(View.GONE);
            doubleTipText.setVisibility(View.GONE);
        }
    }

    public void setDoubleText(String topText, String bottomText) {
        // When both parts are empty the whole reward area is hidden. Otherwise each non-empty part
        // is shown and set, and an empty part is left in its current state.
        if (TextUtils.isEmpty(topText) && TextUtils.isEmpty(bottomText)) {
            hideDoubleButton();
        } else {
            if (!TextUtils.isEmpty(topText)) {
                doubleButtonLayout.setVisibility(View.VISIBLE);
                doubleText.setText(topText);
                // Labels longer than three characters use 11dip: a four-character label gets
                // 11dip, a three-character one 14dip.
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
        // No reward offer when the switch is off or the round changed no gold.
        if (!webSwitch || goldChange == 0) {
            doubleButtonLayout.setVisibility(View.GONE);
            doubleTipText.setVisibility(View.GONE);
        } else {
            // Only a negative left count counts as used up; zero still falls through to the offer.
            // The button goes, but the tip stays to explain the limit.
            if (FanBeiUtil.getLeftCount() < 0) {
                doubleButtonLayout.setVisibility(View.GONE);
                doubleTipText.setVisibility(View.VISIBLE);
                doubleTipText.setText("今日视频奖励次数已达最大值，今日不可加倍了哟");
            } else {
                doubleTipText.setVisibility(View.VISIBLE);
                // Both values come from GoldRules using the gameType and level stored by show.
                // maxGold fills the multiplier label and curGold the extra amount named in the
                // tip.
                int maxGold = GoldRules.getMaxGoldForType(gameType);
                int curGold = GoldRules.calcGoldReward(gameType, level, true);
                doubleText.setText("奖励加" + (maxGold) + "倍");
                doubleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                // Without a loaded video the button is INVISIBLE, holding its place, and the tip
                // reads as loading. A later call with hasLoaded true reveals it.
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
        // Same gating as showRewardDouble, but the offer is to win back a loss.
        if (!webSwitch || goldChange == 0) {
            doubleButtonLayout.setVisibility(View.GONE);
            doubleTipText.setVisibility(View.GONE);
        } else {
            if (FanBeiUtil.getLeftCount() < 0) {
                doubleButtonLayout.setVisibility(View.GONE);
                doubleTipText.setVisibility(View.VISIBLE);
                doubleTipText.setText("今日视频奖励次数已达最大值，今日不可再补回了哟");
            } else {
                doubleTipText.setVisibility(View.VISIBLE);
                // The amount offered is the size of the loss, so a goldChange of -20 offers 20.
                int loseGold = Math.abs(goldChange);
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
     * The prefix follows the sign of goldChange, not of gold: goldChange 10 with gold 30 shows
     * "+30". With zero change the text is left alone.
     */
    public void setTvGold(int gold) {
        if (goldChange > 0) {
            goldNumText.setText("+" + gold);
        } else if (goldChange < 0) {
            goldNumText.setText(gold + "");
        }
    }


    /**
     * tv_title is registered but has no case, so taps on it do nothing. Back and next notify the
     * listener before hiding; share and double only notify and leave the panel up.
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
     * Callbacks for the four buttons. With a null listener, back and next still hide the panel and
     * the others do nothing.
     */
    public interface ActionListener {
        void onBack();

        void onNext();

        void onDouble();

        void onShare();
    }

    /**
     * Inner adapter that reads the outer idioms list directly, so calling refresh after show is
     * what updates the grid.
     */
    public class ListAdapter extends BaseAdapter {

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid, which is the state before the first show.
            return idioms == null ? 0 : idioms.size();
        }

        @Override
        public Object getItem(int position) {
            return idioms == null ? null : idioms.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, since the list carries no ids of its own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell and its tagged holder when present, and otherwise inflates
            // and tags a new one, so findViewById runs once per cell.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_passdia_idiom, parent, false);
                holder = new ViewHolder();
                holder.idiomText = (TextView) convertView.findViewById(R.id.tv_idiom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String idiom = idioms.get(position);
            holder.idiomText.setText(idiom);
            return convertView;
        }

        class ViewHolder {
            public TextView idiomText;
        }
    }
}
