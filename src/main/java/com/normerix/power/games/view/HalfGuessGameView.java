/*
 * Shows the first half of a saying and lays out one cell per answer character; characters at the
 * hide positions become empty slots. Tapping a word in the option grid puts it into the selected
 * slot and hides it there. Tapping a slot empties it and selects it. slotWordPos links each slot
 * to its word's index in wordList, and the words' hidden flags must stay in step with it.
 * setQuestion must run before any tap, since it creates slotWordPos. Once no slot is empty,
 * onAnswerResult reports whether every slot holds its right word.
 */
package com.normerix.power.games.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.common.StringUtil;
import com.brinotia.base.util.style.ButtonStyleUtils;
import com.normerix.power.R;
import com.normerix.power.games.core.HalfGuessUtils;
import com.normerix.power.games.model.HalfGuessModel;
import com.normerix.power.games.view.helper.ImgGuessWordAdapter;
import com.normerix.power.util.appstore.AppStoreUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 歇后语猜后半句界面：显示前半句，后半句中 hide 标出的字留空，由用户从备选字中选填
 */
public class HalfGuessGameView extends RelativeLayout {

    public interface GameCallBack {
        void onAnswerResult(boolean solved);

        void onWordClick(ImgGuessWordAdapter.WordItem2 item, View view, int index);

        void onAnswerItemClick(View view, int index);

        void onShare();

        void onHint();

        void onWatchVideo();
    }

    @ViewInject(id = R.id.iv_question)
    ImageView questionImage;
    @ViewInject(id = R.id.tv_question)
    TextView questionText;
    @ViewInject(id = R.id.rl_answer)
    RelativeLayout answerLayout;
    @ViewInject(id = R.id.gv_option)
    GridView optionGrid;
    @ViewInject(id = R.id.rl_help)
    RelativeLayout helpLayout;
    @ViewInject(id = R.id.rl_free)
    RelativeLayout freeLayout;

    private GameCallBack callBack;
    private ImgGuessWordAdapter adapter;
    /**
     * The adapter is built on this same list, and every change to it is passed on through
     * setItems.
     */
    private List<ImgGuessWordAdapter.WordItem2> wordList = new ArrayList<>();
    private HalfGuessModel model;
    private List<TextView> slots = new ArrayList<>();//隐藏字的填写槽位
    private List<String> rightWords = new ArrayList<>();//每个槽位的正确字
    private int[] slotWordPos;//槽位中的字在 wordList 中的位置，-1 为空
    /**
     * Index into slots of the slot the next tapped word goes into.
     */
    private int selectedSlot;

    public HalfGuessGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ogview_imgguess_game, this, true);
        ViewInjector.inject(this, this);
        questionImage.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the layout keeps the help button's space.
        helpLayout.setVisibility(AppStoreUtil.isHelpEnabled() ? View.VISIBLE : View.INVISIBLE);
        adapter = new ImgGuessWordAdapter(context, wordList);
        optionGrid.setAdapter(adapter);
        optionGrid.setOnItemClickListener((parent, view, position, id) -> {
            ImgGuessWordAdapter.WordItem2 item = wordList.get(position);
            // A hidden word already sits in a slot, so tapping it does nothing.
            if (item.hidden) {
                return;
            }
            fillSlot(selectedSlot, position);
            if (callBack != null) {
                callBack.onWordClick(item, view, position);
            }
            // Runs after onWordClick, so the host hears about the tap before any result.
            checkComplete();
        });
    }

    public void setGameCallBack(GameCallBack callBack) {
        this.callBack = callBack;
    }

    public void setQuestion(HalfGuessModel model, List<String> candidateWords) {
        this.model = model;
        questionText.setText(model.getQuestion() + "——");
        List<String> chars = StringUtil.splitChars(model.getAnswer());
        List<String> hideIndexes = HalfGuessUtils.getHideIndexList(model);

        answerLayout.removeAllViews();
        slots.clear();
        rightWords.clear();
        LinearLayout row = new LinearLayout(getContext());
        int size = (int) (getResources().getDisplayMetrics().density * 36);
        for (int i = 0; i < chars.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setGravity(android.view.Gravity.CENTER);
            textView.setTextSize(20);
            // Hide entries are compared as 1-based strings, so a hide entry "2" blanks the second
            // character.
            if (hideIndexes.contains("" + (i + 1))) {
                textView.setBackgroundResource(R.color.gamesc_slot_bg);
                // The slot count before adding is this slot's index, and the click listener keeps
                // it.
                final int slot = slots.size();
                textView.setOnClickListener(v -> {
                    clearSlot(slot);
                    if (callBack != null) {
                        callBack.onAnswerItemClick(v, slot);
                    }
                });
                slots.add(textView);
                rightWords.add(chars.get(i));
            } else {
                textView.setText(chars.get(i));
            }
            ButtonStyleUtils.applyStyle(textView);
            row.addView(textView, new LinearLayout.LayoutParams(size, size));
        }
        answerLayout.addView(row);
        // Every slot starts empty (-1), and the first slot is selected.
        slotWordPos = new int[slots.size()];
        java.util.Arrays.fill(slotWordPos, -1);
        selectedSlot = 0;

        // 备选字：先放隐藏的字（可重复），再放不重复的候选字，不足时用常用字补齐
        wordList.clear();
        // Starting from rightWords keeps repeated characters, so each slot gets its own copy.
        List<String> texts = new ArrayList<>(rightWords);
        if (candidateWords != null) {
            for (String word : candidateWords) {
                if (texts.size() >= ImgGuessGameView.WORD_COUNT) {
                    break;
                }
                if (!TextUtils.isEmpty(word) && !texts.contains(word)) {
                    texts.add(word);
                }
            }
        }
        // Pads from COMMON_CHARACTERS until there are WORD_COUNT words or the array runs out, so
        // the list can end up shorter.
        for (int j = 0; texts.size() < ImgGuessGameView.WORD_COUNT && j < ImgGuessGameView.COMMON_CHARACTERS.length; j++) {
            if (!texts.contains(ImgGuessGameView.COMMON_CHARACTERS[j])) {
                texts.add(ImgGuessGameView.COMMON_CHARACTERS[j]);
            }
        }
        // The shuffle stops the right words from always coming first.
        Collections.shuffle(texts);
        for (String text : texts) {
            wordList.add(adapter.new WordItem2(text, false));
        }
        adapter.setItems(wordList);
    }

    private void fillSlot(int slot, int wordPos) {
        if (slot < 0 || slot >= slots.size()) {
            return;
        }
        // A word already in this slot goes back to the grid before the new one is placed.
        if (slotWordPos[slot] >= 0) {
            wordList.get(slotWordPos[slot]).hidden = false;
        }
        slots.get(slot).setText(wordList.get(wordPos).text);
        slotWordPos[slot] = wordPos;
        wordList.get(wordPos).hidden = true;
        adapter.setItems(wordList);
        // Moves the selection on to the first empty slot.
        selectedSlot = nextEmptySlot();
    }

    private void clearSlot(int slot) {
        if (slotWordPos[slot] >= 0) {
            wordList.get(slotWordPos[slot]).hidden = false;
            slotWordPos[slot] = -1;
            slots.get(slot).setText("");
            adapter.setItems(wordList);
        }
        // The slot is selected even when it was already empty, so the next tapped word lands
        // there.
        selectedSlot = slot;
    }

    /** 第一个空槽位，没有空的则为最后一个 */
    private int nextEmptySlot() {
        for (int i = 0; i < slots.size(); i++) {
            if (slotWordPos[i] < 0) {
                return i;
            }
        }
        // With no slots this gives -1, which fillSlot ignores.
        return slots.size() - 1;
    }

    /** 所有槽位都填上字后才回调对错 */
    private void checkComplete() {
        // Returns early while any slot is empty.
        for (int pos : slotWordPos) {
            if (pos < 0) {
                return;
            }
        }
        if (callBack != null) {
            callBack.onAnswerResult(isAnswerRight());
        }
    }

    public boolean isAnswerRight() {
        // With no slots the answer counts as wrong.
        if (slots.isEmpty()) {
            return false;
        }
        for (int i = 0; i < slots.size(); i++) {
            // Compares the text shown in each slot with its right word, not the stored positions.
            if (!rightWords.get(i).equals(slots.get(i).getText().toString())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 把第一个错的或空的槽位填上正确的字；备选区没有这个字时，从填错的槽位里取回
     * @return 填上的字，没有可填的返回 null
     */
    public ImgGuessWordAdapter.WordItem2 revealOneWord() {
        int slot = -1;
        // Finds the first slot whose text differs from its right word; empty slots count as
        // differing.
        for (int i = 0; i < slots.size(); i++) {
            if (!rightWords.get(i).equals(slots.get(i).getText().toString())) {
                slot = i;
                break;
            }
        }
        if (slot < 0) {
            return null;
        }
        String word = rightWords.get(slot);
        // Emptying the slot returns any wrong word to the grid and selects this slot.
        clearSlot(slot);
        int wordPos = -1;
        // Looks for a copy of the right word that is not in use.
        for (int i = 0; i < wordList.size(); i++) {
            if (!wordList.get(i).hidden && wordList.get(i).text.equals(word)) {
                wordPos = i;
                break;
            }
        }
        if (wordPos < 0) {
            // If every copy is in use, one must sit in a slot where it is wrong, so it is taken
            // back. For example, with right words A, B and slots holding B, A, revealing slot 0
            // takes A from slot 1.
            for (int i = 0; i < slots.size(); i++) {
                if (slotWordPos[i] >= 0 && word.equals(slots.get(i).getText().toString())
                        && !word.equals(rightWords.get(i))) {
                    wordPos = slotWordPos[i];
                    clearSlot(i);
                    break;
                }
            }
        }
        // Returns null when no copy of the word is available anywhere.
        if (wordPos < 0) {
            return null;
        }
        // fillSlot hides the word again and moves the selection, and checkComplete may then report
        // the result.
        fillSlot(slot, wordPos);
        checkComplete();
        return wordList.get(wordPos);
    }

    /** 看视频免费得答案的按钮 */
    public RelativeLayout getBtnAnswer() {
        return freeLayout;
    }

    /**
     * Sends each of the three buttons to its callback by view id; nothing happens until a callback
     * is set.
     */
    @ClickInject({R.id.rl_help, R.id.rl_showanswer, R.id.rl_free})
    public void onButtonClick(View v) {
        if (callBack == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_help) {
            callBack.onShare();
        } else if (id == R.id.rl_showanswer) {
            callBack.onHint();
        } else if (id == R.id.rl_free) {
            callBack.onWatchVideo();
        }
    }
}
