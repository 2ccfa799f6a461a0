/*
 * Shows one picture-guessing question: a question image or text, a row of answer slots with one
 * slot per character of the first answer, and a shuffled grid of at least 18 candidate characters,
 * plus help, show-answer and free buttons. bindQuestion builds the grid list, then the slots,
 * selects the first slot and refreshes the grid. Picking a grid item writes its character into the
 * selected slot, hides that item and moves the selection to the next empty slot; tapping a slot
 * empties it and returns its item to the grid. Each filled slot keeps the index of its item in
 * wordList as a tag, so wordList, the adapter and the slots must stay in step. Once every slot is
 * filled, the callback learns whether the characters match an accepted answer.
 */
package com.normerix.power.games.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.StringUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.util.style.ButtonStyleUtils;
import com.normerix.power.R;
import com.normerix.power.games.model.ImgGuessModel;
import com.normerix.power.games.view.helper.ImgGuessWordAdapter;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.util.image.AssetImageLoader;
import com.normerix.power.util.image.ImageLoader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 看图识字游戏界面封装view
 * 包含布局：问题图片、用户输入槽位、备选词汇网格、按钮行
 */
public class ImgGuessGameView extends RelativeLayout {
    private static final String TAG = "ImgGuessGameView";

    /**
     * Receives the player's actions. Every call is made only when a callback has been set, so with
     * none the view still fills and clears slots on its own.
     */
    public interface GameCallback {
        void onWordPicked(ImgGuessWordAdapter.WordItem2 wordItem, View view, int position);

        void onAnswerSlotClick(View view, int slot);

        void onAnswerStateChanged(boolean isCorrect);

        void onShowAnswer();

        void onHelp();

        void onFree();
    }

    private GameCallback callback;

    public void setGameCallBack(GameCallback callBack) {
        callback = callBack;
    }

    @ViewInject(R.id.iv_question)
    public ImageView questionImage;
    @ViewInject(R.id.tv_question)
    TextView questionText;

    @ViewInject(R.id.rl_answer)
    RelativeLayout answerLayout;
    @ViewInject(R.id.rl_question)
    RelativeLayout questionLayout;

    @ViewInject(R.id.gv_option)
    GridView optionGrid;
    @ViewInject(R.id.tv_game_type)
    TextView gameTypeText;

    @ViewInject(R.id.rl_help)
    RelativeLayout helpLayout;
    @ViewInject(R.id.rl_showanswer)
    RelativeLayout showAnswerLayout;
    @ViewInject(R.id.rl_free)
    RelativeLayout freeLayout;

    private Context context;
    private ImgGuessWordAdapter adapter;
    /**
     * Items shown in the grid. The same list object is reused across questions, and a slot's
     * wordspos tag is an index into it, so its order must not change while slots are filled. An
     * item is marked hidden while it sits in a slot.
     */
    public List<ImgGuessWordAdapter.WordItem2> wordList;
    private int slotWidth;
    private int slotHeight;
    /**
     * One text view per character of the first answer, with the array index equal to the slot
     * position. Each slot carries its expected characters in the righttext1/righttext2 tags and,
     * once filled, the grid index of its item in the wordspos tag. The selected slot receives the
     * next pick.
     */
    private TextView[] answerViews;

    public ImgGuessModel model;
    public List<String> candidateWords;

    /**
     * Minimum grid size. Filler characters are added until the list reaches it, but a long answer
     * can push the list past it.
     */
    public static final int WORD_COUNT = 18;

    /**
     * Image URLs with this prefix are read from the assets directory as a bitmap instead of going
     * through the image loader.
     */
    public static final String SIGN_PREFIX = "sign:";

    /**
     * Filler characters, used in a cycle and skipping those in the first answer, when answer and
     * candidate characters do not reach WORD_COUNT.
     */
    public static final String[] COMMON_CHARACTERS = {
            "的", "一", "是", "了", "我", "不", "子", "人", "爱",
            "来", "到", "地", "中", "说", "生", "们", "国", "火", "和",
            "要"
    };

    public ImgGuessGameView(Context context) {
        super(context);
        init(context);
    }

    public ImgGuessGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImgGuessGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor. It inflates the layout into this view and binds the annotated
     * fields, then sizes the slots and wires the grid; injection must come before anything touches
     * questionLayout or optionGrid.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ogview_imgguess_game, this, true);
        ViewInjector.inject(this, this);
        int screenWidth = ScreenUtil.getScreenWidth(context);
        if (ScreenUtil.isTablet(context)) {//平板上因为题目图片比较大，占据70的宽
            screenWidth = screenWidth * 70 / 100;
        }
        if (ScreenUtil.isTablet(context)) {
            PercentLayoutHelper.PercentLayoutInfo pcLayout = ((PercentRelativeLayout.LayoutParams) questionLayout.getLayoutParams()).getPercentLayoutInfo();
            pcLayout.widthPercent = 0.54f;
            questionLayout.requestLayout();
        }
        // Slots are square and 11% of the possibly reduced width. A 1080-pixel phone gives
        // 118-pixel slots; a 2000-pixel tablet first becomes 1400, giving 154.
        slotWidth = slotHeight = screenWidth * 11 / 100;
        // wordList is still null here. bindQuestion fills it and passes it to adapter.setItems, so
        // the grid stays empty until then.
        adapter = new ImgGuessWordAdapter(context, wordList);
        optionGrid.setAdapter(adapter);
        // The grid position indexes wordList directly, which holds while the adapter shows
        // wordList in its own order. The slot is filled before the callback sees the pick.
        optionGrid.setOnItemClickListener((parent, view, position, id) -> {
            ImgGuessWordAdapter.WordItem2 wordItem = wordList.get(position);
            fillSlot(wordItem, position, view);
            if (callback != null) {
                callback.onWordPicked(wordItem, view, position);
            }
        });

        if (AppStoreUtil.isHelpEnabled()) {
            helpLayout.setVisibility(View.VISIBLE);
        } else {
            helpLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * A negative width or ratio leaves that setting unchanged, and the height is written under the
     * same ratio check whatever heightPercent is. Changes apply on the requested layout pass.
     */
    public void setQuestionLayoutPercent(float widthPercent, float heightPercent, float ratio) {
        PercentLayoutHelper.PercentLayoutInfo pcLayout = ((PercentRelativeLayout.LayoutParams) questionLayout.getLayoutParams()).getPercentLayoutInfo();
        if (widthPercent >= 0) {
            pcLayout.widthPercent = widthPercent;
        }
        if (ratio >= 0) {
            pcLayout.aspectRatio = ratio;
        }
        if (ratio >= 0) {
            pcLayout.heightPercent = heightPercent;
        }
        questionLayout.requestLayout();
    }

    /**
     * Same rules as setQuestionLayoutPercent, applied to the image's own percent parameters, so
     * the image's layout params must be PercentRelativeLayout ones.
     */
    public void setQuestionImagePercent(float widthPercent, float heightPercent, float ratio) {
        PercentLayoutHelper.PercentLayoutInfo pcLayout = ((PercentRelativeLayout.LayoutParams) questionImage.getLayoutParams()).getPercentLayoutInfo();
        if (widthPercent >= 0) {
            pcLayout.widthPercent = widthPercent;
        }
        if (ratio >= 0) {
            pcLayout.aspectRatio = ratio;
        }
        if (ratio >= 0) {
            pcLayout.heightPercent = heightPercent;
        }
        questionImage.requestLayout();
    }

    /**
     * 选择一个空的答案槽位，只选中第一个，没有空的则选中最后一个
     */
    private void selectFirstEmptySlot() {
        // Picks the first empty slot that is not already selected and deselects all the others. If
        // none is found before the last slot, the last slot is selected even when it is filled.
        // With slots "A", "", "C", "" it selects slot 1; with all four filled it selects slot 3.
        if (answerViews != null && answerViews.length > 0) {
            boolean found = false;
            for (int i = 0; i < answerViews.length; i++) {
                String answer = answerViews[i].getText().toString();
                //最后一个槽位提供给用户点击，避免查找不到空的情况,从第一个待用户输入的地方开始填充
                if (i == answerViews.length - 1 && !found) {
                    answerViews[i].setSelected(true);
                } else if (TextUtils.isEmpty(answer) && !answerViews[i].isSelected() && !found) {
                    answerViews[i].setSelected(true);
                    found = true;
                } else {
                    answerViews[i].setSelected(false);
                }
            }
        }
    }

    public RelativeLayout getRlFree() {
        return freeLayout;
    }

    public RelativeLayout getBtnAnswer() {
        return freeLayout;
    }

    public ImageView getIvQuestion() {
        return questionImage;
    }

    /**
     * Order matters: the word list must exist before the slots and the adapter refresh, and
     * selecting slot 0 gives the first pick a target. candidateWords must not be null. The image
     * is cleared first so the previous picture does not remain while the new one loads.
     */
    public void bindQuestion(ImgGuessModel model, List<String> candidateWords) {
        this.model = model;
        this.candidateWords = candidateWords;
        buildWordList();
        buildAnswerViews();
        setSelectedUserAnswer(0);
        adapter.setItems(this.wordList);
        // Posted so that the animation runs after the grid has laid out its new children.
        postShowAnswerAnimation();

        questionImage.setImageBitmap(null);
        questionText.setText("");

        if (!TextUtils.isEmpty(model.stringQuestion)) {
            questionText.setVisibility(View.VISIBLE);
            questionText.setText(this.model.stringQuestion);
        } else {
            questionText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.model.imageQuestion)) {
            questionImage.setVisibility(View.VISIBLE);
        } else {
            questionImage.setVisibility(View.GONE);
            // Without an image there is nothing to load, so the method ends here.
            return;
        }
        String url = model.imageQuestion;
        if (!TextUtils.isEmpty(url) && url.startsWith(SIGN_PREFIX)) {
            int assetPos = url.lastIndexOf("assets://") + "assets://".length();
            String assertUrl = url.substring(assetPos, url.length());
            Logger.debug("assertUrl==" + assertUrl + "  url=" + url);
            Bitmap bitmap = AssetImageLoader.loadBitmap(context, assertUrl);
            questionImage.setImageBitmap(bitmap);
        } else {
            if (url.startsWith("assets://")) {
                url = url.replace("assets://", "file:///android_asset/");
            }

            ImageLoader2.loadImage(context, url, questionImage, false, false, 0);
        }
    }


    private void postShowAnswerAnimation() {
        optionGrid.post(() -> showAnswerAnimation());
    }

    /**
     * Slides each visible grid child into place; getChildAt takes an index relative to the first
     * visible position. Odd positions start offset up and left by their own position plus this
     * view's left and top, and even positions start offset by this view's right and bottom. Each
     * position starts 50 ms after the previous one, so item 6 waits 300 ms and then moves for 1000
     * ms. A child that already has an animation just restarts it.
     */
    private void showAnswerAnimation() {
        int position = optionGrid.getFirstVisiblePosition();
        int duration = 1000;
        for (int j = position; j <= optionGrid.getLastVisiblePosition(); j++) {
            View itemTextView = optionGrid.getChildAt(j - position);
            if (itemTextView == null) {
                Logger.error("showAnserAnimation view is null");
                continue;
            }
            if (itemTextView.getAnimation() != null) {
                Logger.debug(" itemTextView has anim");
                itemTextView.startAnimation(itemTextView.getAnimation());
            } else {
                Logger.debug(" itemTextView new  anim");
                TranslateAnimation ta;
                if (j % 2 != 0) {
                    ta = new TranslateAnimation(-itemTextView.getLeft() - getLeft(), 0, -itemTextView.getTop() - getTop(), 0);
                } else {
                    ta = new TranslateAnimation(getRight(), 0, getBottom(), 0);
                }
                ta.setDuration(duration);
                ta.setStartOffset(j * 50);
                ta.setFillAfter(false);
                itemTextView.startAnimation(ta);
            }
        }
    }

    /**
     * Rebuilds the slot row from scratch, with one slot per character of the first answer.
     */
    private void buildAnswerViews() {
        answerLayout.removeAllViews();
        if (model == null || TextUtils.isEmpty(model.getAnswer1())) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> words1 = StringUtil.splitChars(model.getAnswer1());
        List<String> words2 = StringUtil.splitChars(model.getAnswer2());
        final int count = words1.size();
        answerViews = new TextView[count];
        // Containers get ids 100000+i and their text views 100000-i, so each container after the
        // first can be placed RIGHT_OF the previous one by id. For example, slot 2's container
        // 100002 sits to the right of 100001, with a d5 margin.
        int offset = 100000;
        for (int i = 0; i < count; i++) {
            View view = inflater.inflate(R.layout.ogitem_imgguess_useranswer, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_word);
            textView.setClickable(true);
            int containerId = offset + i;
            view.setId(containerId);
            textView.setId(offset - i);

            final RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(slotWidth, slotHeight);
            if (i > 0) {
                int viewId = containerId - 1;
                lps.addRule(RelativeLayout.RIGHT_OF, viewId);
                lps.leftMargin = (int) getResources().getDimension(R.dimen.d5);
            }

            view.setLayoutParams(lps);
            ButtonStyleUtils.applyStyle(textView);

            answerViews[i] = textView;
            // The expected characters are stored on the slot itself. The second answer's character
            // is set only where that answer is long enough, and isAnswerCorrect treats a missing
            // one as a mismatch.
            textView.setTag(R.id.id_guessgame_righttext1, words1.get(i));
            if (words2 != null && words2.size() > i) {
                textView.setTag(R.id.id_guessgame_righttext2, words2.get(i));
            }
            final int slotIndex = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying happens before the callback, so the callback sees the slot already
                    // cleared and selected.
                    clearSlot(slotIndex);
                    if (callback != null) {
                        callback.onAnswerSlotClick(v, slotIndex);
                    }
                }
            });
            answerLayout.addView(view);
        }
    }


    /**
     * Selects the tapped slot even when it is empty, so the next pick lands there. If the slot
     * held a character, the grid item at its stored index is shown again. The wordspos tag stays
     * set; every reader checks the text before using it.
     */
    private void clearSlot(int slotPosition) {
        TextView textView = answerViews[slotPosition];
        String word = textView.getText().toString();
        setSelectedUserAnswer(slotPosition);
        if (!TextUtils.isEmpty(word)) {
            textView.setText("");
            int pos = (int) textView.getTag(R.id.id_guessgame_wordspos);
            wordList.get(pos).hidden = false;
            adapter.setItems(wordList);
        }
    }


    /**
     * Replacing a character in a filled slot first returns the old item to the grid. The selection
     * moves after the text is written, so the slot just filled is not chosen again. The picked
     * item is then hidden and completeness is checked.
     */
    private void fillSlot(ImgGuessWordAdapter.WordItem2 wordItem, int pos, View view) {
        TextView selectView = getSelectedUserAnswer();
        if (!TextUtils.isEmpty(selectView.getText().toString())) {//之前已经选择了
            if (selectView.getTag(R.id.id_guessgame_wordspos) != null) {
                int lookPos = (int) selectView.getTag(R.id.id_guessgame_wordspos);
                wordList.get(lookPos).hidden = false;
            }
        }
        selectView.setText(wordItem.text);
        selectView.setTag(R.id.id_guessgame_wordspos, pos);
        selectFirstEmptySlot();

        wordList.get(pos).hidden = true;
        adapter.setItems(wordList);
        checkAnswerComplete();
    }

    //找到一个错的答案，用正确的词自动填充上
    public ImgGuessWordAdapter.WordItem2 autoFillNextSlot() {
        ImgGuessWordAdapter.WordItem2 rightWordItem = null;
        TextView emptyTextView = getSelectedUserAnswer();
        if (emptyTextView != null) {
            String curword = emptyTextView.getText().toString();
            String rword = (String) emptyTextView.getTag(R.id.id_guessgame_righttext1);
            if (!TextUtils.isEmpty(curword) && curword.equals(rword)) {
                emptyTextView = null;//寻找下一个空的答案
            }
        }
        int emptyPosition = -1;
        // Reached when the selected slot is already correct. The position is recorded so that the
        // selection can stay on the slot this call fills.
        if (emptyTextView == null) {
            //选择下一个错的答案
            for (int i = 0; i < answerViews.length; i++) {
                TextView textView = answerViews[i];
                String userword = textView.getText().toString();
                String word = (String) textView.getTag(R.id.id_guessgame_righttext1);
                if (!TextUtils.isEmpty(userword) && userword.equals(word)) {
                    continue;
                }
                emptyTextView = textView;
                emptyPosition = i;
                break;
            }
        }


        if (emptyTextView != null) {
            String word = (String) emptyTextView.getTag(R.id.id_guessgame_righttext1);
            if (!TextUtils.isEmpty(emptyTextView.getText().toString())
                    && emptyTextView.getTag(R.id.id_guessgame_wordspos) != null) {
                int pos = (int) emptyTextView.getTag(R.id.id_guessgame_wordspos);
                wordList.get(pos).hidden = false;
            }
            // The target is emptied even if no source character turns up below; in that case it
            // stays empty and null is returned.
            emptyTextView.setText("");

            for (int i = 0; i < wordList.size(); i++) {
                ImgGuessWordAdapter.WordItem2 wordItem = wordList.get(i);
                if (wordItem.hidden) {
                    continue;
                }
                if (wordItem.text.equals(word)) {
                    emptyTextView.setText(word);
                    wordList.get(i).hidden = true;//标记为true
                    emptyTextView.setTag(R.id.id_guessgame_wordspos, i);
                    rightWordItem = wordItem;
                    break;
                }
            }

            // In this fallback, the item at wordindex stays hidden because it only changes slots,
            // and the slot it came from is left empty.
            if (rightWordItem == null) {
                //备选区没有可用的字，从填错位置的槽位里取回
                for (int i = 0; i < answerViews.length; i++) {
                    TextView textView = answerViews[i];
                    String userword = textView.getText().toString();
                    if (TextUtils.isEmpty(userword) || !userword.equals(word)) {
                        continue;
                    }
                    String rword = (String) textView.getTag(R.id.id_guessgame_righttext1);
                    if (userword.equals(rword)) {//在正确区域上的合集
                        continue;
                    }
                    textView.setText("");
                    int wordindex = (int) textView.getTag(R.id.id_guessgame_wordspos);

                    emptyTextView.setText(word);
                    wordList.get(wordindex).hidden = true;
                    emptyTextView.setTag(R.id.id_guessgame_wordspos, wordindex);
                    rightWordItem = wordList.get(wordindex);
                    break;
                }
            }
        }
        // A target found by the scan stays selected; otherwise the selection moves to the first
        // empty slot.
        if (emptyPosition >= 0) {
            //切换到 emptyTextView的空余处
            setSelectedUserAnswer(emptyPosition);
        } else {
            selectFirstEmptySlot();
        }

        adapter.setItems(wordList);
        checkAnswerComplete();
        return rightWordItem;
    }

    /**
     * Reports only once every slot holds a character, and then passes whether the characters match
     * an accepted answer. A partly filled row produces no callback.
     */
    private void checkAnswerComplete() {
        boolean fillAll = true;
        for (TextView textView : answerViews) {
            String word = textView.getText().toString();
            if (TextUtils.isEmpty(word)) {
                fillAll = false;
            }
        }

        boolean isRightAnswer = isAnswerCorrect();
        if (callback != null && fillAll) {
            callback.onAnswerStateChanged(isRightAnswer);
        }
    }

    /**
     * Returns true only when each slot's trimmed text equals its first-answer character, or, if a
     * second answer exists, when each equals its second-answer character. Answers "ABC" and "ABD"
     * accept slots A, B, D through the second pass. Mixing the two answers slot by slot fails both
     * passes, and with no slots the result is false.
     */
    public boolean isAnswerCorrect() {
        boolean isRightAnswer = false;
        if (answerViews != null && answerViews.length > 0) {
            isRightAnswer = true;
            for (TextView textView : answerViews) {
                String word = (String) textView.getTag(R.id.id_guessgame_righttext1);
                String curalue = textView.getText().toString();
                if (TextUtils.isEmpty(curalue)) {
                    isRightAnswer = false;
                    break;
                }
                curalue = curalue.trim();
                if (!word.equals(curalue)) {
                    isRightAnswer = false;
                    break;
                }
            }

            if (!isRightAnswer && !TextUtils.isEmpty(model.getAnswer2())) {
                isRightAnswer = true;
                for (TextView textView : answerViews) {
                    String word = (String) textView.getTag(R.id.id_guessgame_righttext2);
                    String curalue = textView.getText().toString();
                    if (word == null || TextUtils.isEmpty(curalue)) {
                        isRightAnswer = false;
                        break;
                    }
                    curalue = curalue.trim();
                    if (!word.equals(curalue)) {
                        isRightAnswer = false;
                        break;
                    }
                }
            }

        }
        return isRightAnswer;
    }

    /**
     * Returns the first selected slot. If none is selected, it selects slot 0 and returns it, so
     * at least one slot must exist.
     */
    public TextView getSelectedUserAnswer() {
        if (answerViews != null && answerViews.length > 0) {
            for (int i = 0; i < answerViews.length; i++) {
                if (answerViews[i].isSelected()) {
                    return answerViews[i];
                }
            }

        }
        //默认选择第一个,方便直接点击填充
        setSelectedUserAnswer(0);
        return answerViews[0];
    }

    /**
     * Selects exactly the slot at position and clears all the others; an out-of-range position
     * leaves none selected.
     */
    public void setSelectedUserAnswer(int position) {
        if (answerViews != null && answerViews.length > 0) {
            for (int i = 0; i < answerViews.length; i++) {
                if (i == position) {
                    answerViews[i].setSelected(true);
                } else {
                    answerViews[i].setSelected(false);
                }
            }
        }
    }


    /**
     * 生成备选词汇列表（答案字 + 候选字 + 常用字），总量不少于18个
     */
    public List<ImgGuessWordAdapter.WordItem2> buildWordList() {
        // The same list object is cleared and refilled, not replaced, so the grid listener and the
        // slot tags keep referring to one list. It takes every first-answer character, duplicates
        // included so each slot has an item, then second-answer characters not in the first.
        // Candidates not in the first answer follow until 18, then filler characters. A
        // 4-character answer, 1 extra from the second answer and 10 usable candidates give 15, so
        // 3 filler characters are added.
        if (wordList == null) {
            wordList = new ArrayList<>();
        }
        wordList.clear();
        if (model == null) {
            return wordList;
        }
        List<String> answerCharList = null;
        // 首先添加答案中的每个字（优先）
        if (!TextUtils.isEmpty(model.getAnswer1())) {
            answerCharList = StringUtil.splitChars(model.getAnswer1());
            for (String sw : answerCharList) {
                if (!TextUtils.isEmpty(sw)) {
                    // Items are inner-class instances of the adapter, so the adapter created in
                    // init must exist before this runs.
                    wordList.add(adapter.new WordItem2(sw, false));
                }
            }
            Logger.debug(TAG + " updateAnswerWords1 " + wordList.size() + " answerWords " + wordList);
            if (!TextUtils.isEmpty(model.getAnswer2())) {
                List<String> answer2CharList = StringUtil.splitChars(model.getAnswer2());
                for (String sw : answer2CharList) {
                    if (!TextUtils.isEmpty(sw) && !answerCharList.contains(sw)) {
                        wordList.add(adapter.new WordItem2(sw, false));
                    }
                }
                Logger.debug(TAG + " updateAnswerWords2 " + wordList.size() + " answerWords " + wordList);
            }
        }

        int candidateSize = candidateWords.size();
        for (int i = 0; wordList.size() < WORD_COUNT && i < candidateSize; i++) {
            String word = candidateWords.get(i);
            if (answerCharList != null && answerCharList.contains(word)) {
                continue;
            }
            wordList.add(adapter.new WordItem2(word, false));
        }
        int j = 0;
        // j wraps back to 0, so the filler array can be reused when more than its 20 entries are
        // needed or many are skipped.
        while (wordList.size() < WORD_COUNT) {
            if (j >= COMMON_CHARACTERS.length) {
                j = 0;
            }
            String word = COMMON_CHARACTERS[j];
            if (answerCharList != null && answerCharList.contains(word)) {
                j++;
                continue;
            }
            wordList.add(adapter.new WordItem2(COMMON_CHARACTERS[j], false));
            j++;
        }

        Logger.debug(TAG + " updateAnswerWords " + wordList.size() + " answerWords " + wordList);
        // Shuffled last, so the answer characters are not grouped at the front of the grid.
        Collections.shuffle(wordList);
        return wordList;
    }

    // ==================== 按钮事件（内部自行处理） ====================

    @ClickInject({R.id.rl_help, R.id.rl_showanswer, R.id.rl_free})
    public void onButtonClick(View v) {
        // Bound by the ClickInject annotation to the three button layouts. Each tap only forwards
        // to the callback, if one is set.
        switch (v.getId()) {
            case R.id.rl_help:
                if (callback != null) callback.onHelp();
                break;
            case R.id.rl_showanswer:
                if (callback != null) callback.onShowAnswer();
                break;
            case R.id.rl_free:
                if (callback != null) callback.onFree();
                break;
        }
    }
}
