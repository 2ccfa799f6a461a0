/*
 * Draws a grid of character cells for an idiom-clearing game and applies its pick-and-match rules.
 * initViews (or setSize) must build the cells before setData spreads the idioms' characters over
 * them and flies them in. Every tap runs doItemOnClick, which collects cells in tap order and, at
 * four, checks the joined text against the remaining idioms and then the repeat list. Matched
 * cells spin away and turn RIGHT, and the XxlGameListener hears about clicks, matches and the
 * finished game. showAnswer lights one idiom's cells one by one through the Handler.
 */
package com.normerix.power.games.idiomgames.ogidiomclear.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.player.SoundPlayer;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.style.ButtonStyleUtils;
import com.normerix.power.R;
import com.normerix.power.games.idiomgames.ogidiomclear.model.IdiomXxx;
import com.normerix.power.games.idiomgames.ogidiomclear.view.XxlGameViewHelper.IdiomXxState;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class XxlGameView extends RelativeLayout {

    private static final String TAG = "XxlGameView";

    /**
     * Each new cell takes the next id from 10000 upward, so the RelativeLayout rules BELOW and
     * RIGHT_OF can name a distinct neighbour. setSize keeps counting instead of starting again.
     */
    private int nextViewId = 10000;

    public int rowCount = 8;//默认8行
    public int columnCount = 8;//默认8列

    public int itemSpacing = 0;//每个item间距
    public int viewMarginLeft = 0;//左侧边距
    public int viewMarginTop = 0;//顶部边距
    public int        curRow;//当前点击的字所在行
    public int        curColumn;//当前点击的字所在列
    /**
     * Indexed [row][column]. The constructors and setSize only allocate the array, and initViews
     * fills it, so setData needs initViews to have run first.
     */
    public TextView[][] textViews;

    private Context         context;
    public XxlGameListener gameListener;
    public List<IdiomXxx> idioms;//本次出现的成语
    public List<IdiomXxx> repeatIdioms;//重复的成语
    public List<IdiomXxx> rightIdioms;//点中的成语

    /**
     * Holds, in fill order, exactly the cells that received a character. isAllRight and showAnswer
     * look only at these cells.
     */
    private List<TextView> gridViews;//表示动画下移的view
    /**
     * Cells the player has picked, in tap order. The order matters because the four texts are
     * joined in this order before they are compared.
     */
    List<TextView> selectedViews;//选中的view

    public XxlGameView(Context context) {
        super(context);
        // All three constructors set up the same empty lists and an array sized to the default 8
        // by 8. No cell exists until initViews runs.
        textViews = new TextView[rowCount][columnCount];
        idioms = new ArrayList<>();
        repeatIdioms = new ArrayList<>();
        rightIdioms = new ArrayList<>();
        gridViews = new ArrayList<>();
        selectedViews = new ArrayList<>();
        init(context);
    }

    public XxlGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textViews = new TextView[rowCount][columnCount];
        idioms = new ArrayList<>();
        repeatIdioms = new ArrayList<>();
        rightIdioms = new ArrayList<>();
        gridViews = new ArrayList<>();
        selectedViews = new ArrayList<>();
        init(context);
    }

    public XxlGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textViews = new TextView[rowCount][columnCount];
        idioms = new ArrayList<>();
        repeatIdioms = new ArrayList<>();
        rightIdioms = new ArrayList<>();
        gridViews = new ArrayList<>();
        selectedViews = new ArrayList<>();
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The click sound is loaded once here and replayed by playClickSound on every tap.
        clickSoundPlayer = new SoundPlayer(context, R.raw.click);
    }

    public void initViews() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        int widthSize = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSize = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        this.measure(widthSize, heightSize);
        int width = this.getMeasuredWidth();

        // The usable width is the screen width less the d2 dimension on each side.
        int viewWidth = screenWidth - (int) context.getResources().getDimension(R.dimen.d2) * 2;

        viewMarginLeft = screenWidth * 8 / 100;
        // Dividing by -100 makes the spacing negative, about 30% of one column's share. For
        // example, with screenWidth 1080 and d2 of 20 px: viewWidth is 1040 and the margin is
        // 1080*8/100 = 86. Then (1040-172)/8 = 108, and 108*30/-100 = -32, truncated toward zero.
        itemSpacing = (viewWidth - viewMarginLeft * 2) / columnCount * 30 / -100;
        // Subtracting the negative spacing widens each cell, to 108-(-32) = 140 in the example.
        // The negative margins below then make neighbouring cells overlap by 32 px.
        int itemWidth = (viewWidth - viewMarginLeft * 2) / columnCount - itemSpacing;
        int itemHeight = 1 * itemWidth;

        Logger.debug("initView*** width=" + widthSize + " screenWidth=" + screenWidth + " viewWidth=" + viewWidth + " itemWidth=" + itemWidth + " itemHeight=" + itemHeight);
        Logger.debug("initView*** viewMarginLeft=" + viewMarginLeft + " space=" + itemSpacing + " cloum=" + columnCount);

        for (int row = 0; row < rowCount; ++row) {
            for (int colmun = 0; colmun < columnCount; ++colmun) {
                TextView textView = getTextView();
                textViews[row][colmun] = textView;
                textView.setTag(R.id.id_tag_rowx, row);
                textView.setTag(R.id.id_tag_cloumy, colmun);
                //设置绝对边距 把第一个fromword view放在第一格。
                if (colmun == 0 && row == 0) {
                    LayoutParams lp = new LayoutParams(itemWidth, itemHeight);
                    textView.setLayoutParams(lp);
                    lp.topMargin = viewMarginTop;
                    // Half of the negative spacing moves the whole grid left, to 86+(-32)/2 = 70
                    // in the example.
                    lp.leftMargin = viewMarginLeft+itemSpacing/2;
                    addView(textView);
                    //设置行间距
                } else if (colmun % columnCount == 0) {
                    LayoutParams lp = new LayoutParams(itemWidth, itemHeight);
                    lp.addRule(RelativeLayout.BELOW, textViews[row - 1][0].getId());
                    lp.addRule(RelativeLayout.ALIGN_LEFT, textViews[row - 1][0].getId());
                    lp.topMargin = itemSpacing;
                    textView.setLayoutParams(lp);
                    addView(textView);
                    //设置列间距
                } else {
                    LayoutParams lp = new LayoutParams(itemWidth, itemHeight);
                    // Every other cell sits right of its left neighbour and aligns with that
                    // neighbour's top. Only column 0 carries the vertical position of a row.
                    lp.addRule(RelativeLayout.RIGHT_OF, textViews[row][colmun - 1].getId());
                    lp.addRule(RelativeLayout.ALIGN_TOP, textViews[row][colmun - 1].getId());
                    lp.leftMargin = itemSpacing;
                    textView.setLayoutParams(lp);
                    addView(textView);
                }
            }
        }
    }

    /**
     * The cell is inflated without a parent, and initViews gives it layout params. Each new cell
     * starts INVISIBLE, unclickable, empty and in state NONE, so only setData decides which cells
     * hold text.
     */
    private TextView getTextView() {
        TextView textView =
                (TextView) LayoutInflater.from(context).inflate(R.layout.ogixword_idiom_clear, null);
        textView.setId(nextViewId++);
        textView.setClickable(false);
        textView.setFocusable(false);
        textView.setVisibility(View.INVISIBLE);
        textView.setText("");
        ButtonStyleUtils.applyStyle(textView);
        XxlGameViewHelper.setState(IdiomXxState.NONE, textView);
        return textView;
    }

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public List<IdiomXxx> getRightIdioms() {
        // This is the live list, so later matches show up in it.
        return rightIdioms;
    }

    /**
     * Builds a fresh array at the new size, removes every old cell and lays out new ones. Any data
     * shown before is gone, so setData has to be called again.
     */
    public void setSize(int row, int column) {
        this.rowCount = row;
        this.columnCount = column;
        textViews = new TextView[rowCount][columnCount];
        this.removeAllViews();
        initViews();
    }

    public TextView getCurTextView() {
        // Before any tap both indices are 0, so this returns the top-left cell.
        return textViews[curRow][curColumn];
    }

    public void setData(final List<IdiomXxx> idiomXxls, final List<IdiomXxx> infoIdioms) {
        // A null or empty list returns at once and leaves the previous round on screen.
        if(idiomXxls == null || idiomXxls.isEmpty()){
            return;
        }
        this.idioms.clear();
        // repeatIdioms can be null after an earlier setData that passed null infoIdioms, hence the
        // check.
        if (this.repeatIdioms != null) {
            this.repeatIdioms.clear();
        }

        this.gridViews.clear();
        this.rightIdioms.clear();

        // The fields keep the caller's lists themselves, so matching later removes entries from
        // the caller's idiomXxls.
        this.idioms = idiomXxls;
        this.repeatIdioms = infoIdioms;
        //先将所有的都设置为不可见
        for (int r = 0; r < textViews.length; ++r) {
            for (int c = 0; c < textViews[r].length; ++c) {
                final TextView v = textViews[r][c];
                v.setText("");
                v.setClickable(false);
                // Every cell is wiped, not only the ones the new round will use, so no text, tag
                // or state survives from the previous round.
                v.setTag(R.id.id_tag_idiom, null);
                v.setTag(R.id.id_tag_righttext, null);
                XxlGameViewHelper.setState(IdiomXxState.NONE, textViews[r][c]);
            }
        }
        //在随机找地方随机放置。
        List<String> noise = new ArrayList<>();
        String name;
        char[] names;
        for (IdiomXxx idiomXxx : idioms) {
            // Every character of every idiom becomes one cell, so five four-character idioms give
            // 20 cells. Each idiom string must be non-null.
            name = idiomXxx.getIdiom();
            names = name.toCharArray();
            for (char n : names) {
                noise.add(String.valueOf(n));
            }
        }
        //随机化。
        Collections.shuffle(noise);
        //noise是从上往下排列的，从左往右的动画应该随机。
        Collections.shuffle(noise);
        //随机放置。。。
        int size = noise.size();
        int usedRow = 0;
        // usedRow is the ceiling of size/columnCount. For example, 20 characters over 8 columns
        // gives 2 rows with 4 left over, so 3 rows.
        if (size % columnCount == 0) {
            usedRow = size / columnCount;
        } else {
            usedRow = size / columnCount + 1;
        }
        // With 8 rows and 3 used, (8-3)/2 = 2 rows are left above the text.
        int marginRow = (rowCount - usedRow) / 2;
        //如果使用行小于4则居中
        int firstTextLine = 0;
        // Fewer than 4 rows are centred; with 3 rows the text starts at row 2 and fills rows 2 to
        // 4. Larger sets sit at the bottom, so 40 characters in 5 rows start at 8-5 = 3.
        if (usedRow < 4) {
            if (rowCount - marginRow < usedRow) { //如果所剩留白不足，则减一行
                marginRow -= 1;
            }
            firstTextLine = marginRow;
        } else {
            firstTextLine = rowCount - usedRow;
        }
        // The characters still have to fit in the grid, or the fill loop below indexes past the
        // last row.
        if (firstTextLine <= 0) {
            firstTextLine = 0;
        }
        Logger.debug(TAG + " setData 设置数据 " + noise.size() + " firstTextLine=" + firstTextLine);
        int ri = firstTextLine;
        int rj = 0;
        for (String text : noise) {
            final TextView v = textViews[ri][rj];
            v.setText(text);
            XxlGameViewHelper.setState(IdiomXxState.NORMAL, v);
            // Final copies give each click listener its own cell's coordinates.
            final int rowIndex = ri;
            final int columnIndex = rj;
            // setOnClickListener also makes the cell clickable again, undoing the
            // setClickable(false) above for every cell that gets text.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    doItemOnClick(view, rowIndex, columnIndex);
                }
            });
            gridViews.add(v);
            if (rj < columnCount - 1) {
                rj++;
            } else {
                // The fill goes row-major: after the last column it moves to column 0 of the next
                // row.
                ri++;
                rj = 0;
            }
        }
        Logger.debug(TAG + " setData 开始动画 ");
        //随机将noise中的id动画移动到指定位置。
        for (int g = 0; g < gridViews.size(); g++) {
            TextView view = gridViews.get(g);
            TranslateAnimation tranAnim;
            // Odd cells start shifted back by their own position plus this view's, so they seem to
            // come from the top-left. Even cells start offset by this view's right and bottom
            // edges, so they come from the lower right.
            if (g % 2 != 0) {
                tranAnim = new TranslateAnimation(-view.getLeft() - getLeft(), 0, -view.getTop() - getTop(), 0);
            } else {
                tranAnim = new TranslateAnimation(this.getRight(), 0, this.getBottom(), 0);
            }
            tranAnim.setDuration(1000);
            // Each cell starts 50 ms after the one before it. With 20 cells the last starts at 950
            // ms and lands at 1950 ms; all end at their laid-out place because the end deltas are
            // 0.
            tranAnim.setStartOffset(g * 50);
            tranAnim.setFillAfter(false);
            view.startAnimation(tranAnim);
        }
    }


    private SoundPlayer clickSoundPlayer;

    /**
     * Runs on every tap of a filled cell. It stores the cell as current, plays the click and tells
     * the listener before any selection rule is applied.
     */
    private void doItemOnClick(View view, final int i, final int j) {
        curRow = i;
        curColumn = j;
        TextView v = (TextView) view;
        playClickSound();
        if (gameListener != null) {
            gameListener.onItemClick(view, i, j);
        }
        Logger.debugWithTag(TAG, TAG + " doItemOnClick点击 " + i + " " + j + " " + v.getText().toString());
        //如果是已经选中过得？
        IdiomXxState state = XxlGameViewHelper.getState(v);
        // Tapping an already selected cell only deselects it, and nothing is checked.
        if (state == IdiomXxState.SELECTED) {
            XxlGameViewHelper.setState(IdiomXxState.NORMAL, v);
            selectedViews.remove(v);
            Logger.debugWithTag(TAG, TAG + " doItemOnClick点击 取消选中 size=" + selectedViews.size());
            return;
        } else {
            if (!selectedViews.contains(v)) {
                selectedViews.add(v);
            }
        }
        // With one to three picks the cell is only marked SELECTED.
        if (selectedViews.size() < 4) {
            XxlGameViewHelper.setState(IdiomXxState.SELECTED, v);
            Logger.debugWithTag(TAG, TAG + " doItemOnClick点击 还不足构成成语 size=" + selectedViews.size());
            return;
        } else {
            XxlGameViewHelper.setState(IdiomXxState.SELECTED, v);
            // Five or more picks put every picked cell back to NORMAL and empty the selection, so
            // the player starts over.
            if (selectedViews.size() > 4) {
                for (TextView selectedView : selectedViews) {
                    XxlGameViewHelper.setState(IdiomXxState.NORMAL, selectedView);
                }
                selectedViews.clear();
                Logger.debugWithTag(TAG, TAG + " doItemOnClick点击选中个数异常 size=" + selectedViews.size());
                return;
            } else {
                //是正确答案？
                boolean isRightAnswer = false;
                String selectedAnswer;
                String selectedName1 = selectedViews.get(0).getText().toString().trim();
                String selectedName2 = selectedViews.get(1).getText().toString().trim();
                String selectedName3 = selectedViews.get(2).getText().toString().trim();
                String selectedName4 = selectedViews.get(3).getText().toString().trim();
                // The texts are joined in tap order. Taps on A, B, C and D give "ABCD", while D,
                // C, B and A give "DCBA", which matches a different idiom or none.
                selectedAnswer = selectedName1 + selectedName2 + selectedName3 + selectedName4;
                IdiomXxx rightIdiomXxx = null;
                // The first matching idiom is removed from idioms at once. The break straight
                // after the remove keeps the for-each from going on over the changed list.
                for (IdiomXxx idiomXxx : idioms) {
                    if (selectedAnswer.equals(idiomXxx.getIdiom())) {
                        isRightAnswer = true;
                        rightIdiomXxx = idiomXxx;
                        idioms.remove(rightIdiomXxx);
                        break;
                    }
                }
                Logger.debugWithTag(TAG, TAG + " doItemOnClick 选中成语 selectedAnswer=" + selectedAnswer + " isRightAnswer=" + isRightAnswer);
                if (!isRightAnswer) {
                    // Otherwise the word is looked up in repeatIdioms. isAnswerInRepeat may remove
                    // an entry from idioms, and the loop below finds the repeat idiom to report.
                    isRightAnswer = isAnswerInRepeat(selectedAnswer);
                    if (isRightAnswer) {
                        for (IdiomXxx riXxx : repeatIdioms) {
                            if (selectedAnswer.equals(riXxx.getIdiom())) {
                                rightIdiomXxx = riXxx;
                                break;
                            }
                        }
                    }
                }
                for (TextView selectedView : selectedViews) {
                    // On a match the cells become RIGHT before their spin animation starts. On a
                    // miss they go back to NORMAL.
                    XxlGameViewHelper.setState(isRightAnswer ? IdiomXxState.RIGHT : IdiomXxState.NORMAL, selectedView);
                }
                if (isRightAnswer) {
                    // animateRightItem reads selectedViews by index, so all four animations start
                    // here before any animation end removes a cell from the list.
                    animateRightItem(0);
                    animateRightItem(1);
                    animateRightItem(2);
                    animateRightItem(3);
                } else {
                    selectedViews.clear();
                    ToastUtil.showShortToast(context, "答案错误，请按顺序选择成语 ");
                }
                // rightIdioms grows only when a listener is set. On a repeat match the matching
                // repeat idiom is what gets added and reported.
                if (isRightAnswer) {
                    if (gameListener != null) {//回调
                        rightIdioms.add(rightIdiomXxx);
                        gameListener.onIdiomMatched(selectedViews, rightIdiomXxx);
                    }
                }
                if (!isRightAnswer) {
                    if (activity != null) {
                    }
                }
                // This runs after every four-cell attempt. The matched cells were set to RIGHT
                // above, so the last match finishes the game at once, without waiting for its
                // animation.
                if (isAllRight()) {
                    if (gameListener != null) {//回调，
                        gameListener.onGameFinished(rightIdioms);
                    }
                }
            }
        }
    }

    private void playClickSound() {
        // play is given the same raw resource the player was built with.
        clickSoundPlayer.play(R.raw.click);
    }

    public void showAnswer(IdiomXxx idiomXxx) {
        if (idiomXxx == null || gridViews == null) {
            return;
        }
        // Only a non-null idiom of exactly four characters is handled; anything else returns with
        // no effect.
        if (TextUtils.isEmpty(idiomXxx.getIdiom()) || idiomXxx.getIdiom().length() != 4) {
            return;
        }
        char[] chars = idiomXxx.getIdiom().toCharArray();

        boolean isShow1 = false;
        boolean isShow2 = false;
        boolean isShow3 = false;
        boolean isShow4 = false;
        // The loop walks the cells in fill order and skips RIGHT and already shown cells. For each
        // of the four characters it takes the first fitting cell. Because of the else-if chain one
        // cell serves at most one character, so "AABB" lights two different A cells.
        for (TextView textView : gridViews) {
            IdiomXxState state = XxlGameViewHelper.getState(textView);
            if (state == IdiomXxState.RIGHT) {
                continue;
            }
            String text = textView.getText().toString();
            Logger.debug("showAnswer text=" + text + " " + chars[0] + " " + text.equals("" + chars[0]));
            if (!isShow1 && text.equals("" + chars[0])
                    && state != IdiomXxState.SHOWANSWER) {
                isShow1 = true;
                // The messages go out at 0, 400, 800 and 1200 ms, so the cells light up one after
                // another in idiom order.
                Message message = handler.obtainMessage(1);
                message.obj = textView;
                handler.sendMessage(message);
            } else if (!isShow2 && text.equals("" + chars[1])
                    && state != IdiomXxState.SHOWANSWER) {
                Message message = handler.obtainMessage(2);
                message.obj = textView;
                handler.sendMessageDelayed(message, 400);
                isShow2 = true;
            } else if (!isShow3 && text.equals("" + chars[2])
                    && state != IdiomXxState.SHOWANSWER) {
                Message message = handler.obtainMessage(3);
                message.obj = textView;
                handler.sendMessageDelayed(message, 800);
                isShow3 = true;
            } else if (!isShow4 && text.equals("" + chars[3])
                    && state != IdiomXxState.SHOWANSWER) {
                isShow4 = true;
                Message message = handler.obtainMessage(4);
                message.obj = textView;
                handler.sendMessageDelayed(message, 1200);
            }
        }
    }

    /**
     * The handler is bound to the thread that builds the view, so the state changes run there.
     * Messages 1 to 4 do the same thing and differ only in their delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 || msg.what == 2 || msg.what == 3 || msg.what == 4) {
                TextView textView = (TextView) msg.obj;
                XxlGameViewHelper.setState(IdiomXxState.SHOWANSWER, textView);
            }
        }

    };


    //游戏是否成功。。
    public boolean isAllRight() {
        // Returns true only when every filled cell is RIGHT, since gridViews holds only filled
        // cells. Before any setData the list is empty and the result is true.
        for (TextView gv : gridViews) {
            if (XxlGameViewHelper.getState(gv) != IdiomXxState.RIGHT) {
                return false;
            }
        }
        return true;
    }

    //检查是不是重复词。。
    private boolean isAnswerInRepeat(String answer) {
        // 根据repeat id 找到 repeat；
        IdiomXxx repeatXxx = null;
        // Returns false unless the answer appears in repeatIdioms.
        if (repeatIdioms != null && repeatIdioms.size() > 0) {
            for (IdiomXxx riXxx : repeatIdioms) {
                if (answer.equals(riXxx.getIdiom())) {
                    repeatXxx = riXxx;
                    break;
                }
            }
        }
        //检查当前所有report IdiomXxx name中是否都在names中存在
        if (repeatXxx != null) {
            char[] names = answer.toCharArray();
            List<Character> nlist = new ArrayList<>();
            for (char n : names) {
                nlist.add(n);
            }
            // The loop looks for an idiom in idioms whose characters all occur somewhere in the
            // answer. Character order and counts are not compared, so answer "ABCD" covers idiom
            // "DCBA".
            for (IdiomXxx riXxx : idioms) {
                String idiomXxxName = riXxx.getIdiom();
                char[] sames = idiomXxxName.toCharArray();
                boolean isContains = true;
                for (char s : sames) {
                    if (!nlist.contains(s)) {
                        isContains = false;
                    }
                }
                if (isContains) {//如果存在，则从idioms中删除。
                    // The return right after the remove keeps the for-each from going on over the
                    // changed list.
                    idioms.remove(riXxx);
                    Logger.debug(TAG + " isAnswerInRepeat true repeat=" + answer + " idiomXxxName=" + idiomXxxName);
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    //选中正确item的动画效果
    private void animateRightItem(int i) {
        final TextView textView = selectedViews.get(i);
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaanim = new AlphaAnimation(1.0f, 0.0f);

        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setDuration(1000);
        animationSet.setFillAfter(false);

        // Over 1000 ms the cell fades to nothing while it spins 1200 degrees, three and a third
        // turns, about its centre.
        RotateAnimation ra = new RotateAnimation(
                0.0f, 1200.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        Logger.info("anim******* " + textView.getX() + " " + textViews[0][columnCount / 2].getX() + " " + textView.getY()+"  "+textViews[0][columnCount/2].getY());
        // 动画集合添加两个动画
        animationSet.addAnimation(alphaanim);
        animationSet.addAnimation(ra);

        textView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end the cell is set RIGHT again, as it already was in doItemOnClick, and
                // leaves selectedViews. Once all four animations end, the selection is empty for
                // the next word.
                XxlGameViewHelper.setState(IdiomXxState.RIGHT, textView);
                selectedViews.remove(textView);
            }
        });
    }

    public List<IdiomXxx> getIdioms() {
        // This is the caller's list from setData, which shrinks as idioms are matched.
        return idioms;
    }

    public void setXxlGameListener(XxlGameListener l) {
        this.gameListener = l;
    }

    /**
     * 游戏回调
     */
    public interface XxlGameListener {
        //需要改变选中的view的状态
        void onIdiomMatched(List<TextView> selectedViews, IdiomXxx rightIdiom);

        //游戏成功
        void onGameFinished(List<IdiomXxx> rightIdioms);

        //定点
        void onItemClick(View v, int row, int columm);
    }

}
