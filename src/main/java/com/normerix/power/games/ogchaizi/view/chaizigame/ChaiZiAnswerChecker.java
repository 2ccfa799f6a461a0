/*
 * Matches the strokes a player selected against the loaded puzzle's answers, marks matching
 * answers found, and reports results through AnswerCallback. After each find or hint the answer
 * list is rewritten so found answers come first, with the newly found one moved to the end of that
 * group. A hint marks the first unfound answer found. The pass test decides from the puzzle's
 * passnum how many found answers are enough. loadPuzzle must run first, since every checking
 * method reads the puzzle without a null check.
 */
package com.normerix.power.games.ogchaizi.view.chaizigame;

import android.text.TextUtils;

import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.StringUtil;
import com.brinotia.base.util.common.ToastUtil;
import com.normerix.power.MyApplication;
import com.normerix.power.games.ogchaizi.model.OgChaiZi;
import com.normerix.power.games.ogchaizi.model.OgChaiZiAnswer;
import com.normerix.power.games.ogchaizi.model.chaizigame.CZStrokeCourse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ChaiZiAnswerChecker {

    private static final String logPrefix = ChaiZiAnswerChecker.class.getSimpleName() + " ";


    /**
     * NONE and HINT are the values passed as stepNumber to onHintRequested: NONE when nothing was
     * left to reveal, HINT when an answer was revealed.
     */
    public interface AnswerCallback {
        public static final int NONE = -1;
        public static final int HINT = 0;

        public void onAnswerFound(OgChaiZi puzzle, OgChaiZiAnswer curFindAnswer, OgChaiZiAnswer cheatAnswer);

        public void onAllAnswersFound(OgChaiZi puzzle);

        public void onHintRequested(OgChaiZi puzzle, OgChaiZiAnswer tipCharacter, int stepNumber);
    }

    private AnswerCallback mAnswerCallback;

    /**
     * Set by loadPuzzle and cleared by reset; the checking methods change this puzzle's answer
     * flags and order in place.
     */
    public OgChaiZi puzzle;

    public ChaiZiAnswerChecker(AnswerCallback callback) {
        mAnswerCallback = callback;
        reset();
    }

    public void reset() {
        puzzle = null;
    }


    public void loadPuzzle(OgChaiZi puzzle) {
        reset();
        this.puzzle = puzzle;
    }

    /**
     * Collects the stroke index of every selected stroke and compares it with each stored stroke
     * combination of every answer. Null input or an empty selection shows a toast and returns
     * without any callback.
     */
    public void submitStrokes(List<CZStrokeCourse> cZStrokeCourses) {

        if (cZStrokeCourses == null) {
            ToastUtil.showShortToast(MyApplication.getAppContext(), "数据异常无法提交答案");
            return;
        }

        List<Integer> strokeIndexs = new ArrayList<>();

        // Built only for the debug log; indices are joined with no separator, so selections 1, 3
        // and 12 log as "1312".
        String currentStrokeIndexStr = "";
        for (CZStrokeCourse cZStrokeCourse : cZStrokeCourses) {
            if (cZStrokeCourse.isSelected) {
                strokeIndexs.add(Integer.valueOf(cZStrokeCourse.strokeIndex));
                if (TextUtils.isEmpty(currentStrokeIndexStr)) {
                    currentStrokeIndexStr = "" + cZStrokeCourse.strokeIndex;
                } else {
                    currentStrokeIndexStr += cZStrokeCourse.strokeIndex;
                }
            }
        }

        Logger.debug(logPrefix + "submitCheckAnwer 当前选中的笔画顺序：" + currentStrokeIndexStr);


        if (CollectionUtil.isEmpty(strokeIndexs)) {
            ToastUtil.showShortToast(MyApplication.getAppContext(), "您还没有选中笔画，请点击笔画组成新的汉字");
            return;
        }

        // Sorting ascending means the order in which the player tapped strokes does not change the
        // list being compared.
        Collections.sort(strokeIndexs);
        // 查找答案

        OgChaiZiAnswer curFindAnswer = null;
        OgChaiZiAnswer tiShiAnswer = null;
        boolean isCurNewFind = false;

        // Every answer is checked, not just the first match. If several answers match, the last
        // one wins for both curFindAnswer and tiShiAnswer.
        for (OgChaiZiAnswer answer : puzzle.getAnswerList()) {
            boolean isFind = false;


            for (Integer[] answerStrokIndexs : answer.getStrokes()) {
                isFind = CollectionUtil.isEqual(Arrays.asList(answerStrokIndexs), strokeIndexs);
                if (isFind) {
                    break;
                }
            }

            if (isFind) {
                // Matching an answer already found sets curFindAnswer but leaves tiShiAnswer null,
                // so the callback can tell a repeat from a new find.
                if (!answer.isIfFind()) {
                    tiShiAnswer = answer;
                }
                answer.setIfFind(true);
                curFindAnswer = answer;
            }
        }

        if (tiShiAnswer != null) {
            isCurNewFind = true;
        }

        Logger.debug(logPrefix + "submitCheckAnwer isCurNewFind=" + isCurNewFind + " curFindAnswer=" + curFindAnswer);

        // onAnswerFound fires even when nothing matched, with both answers null, and the pass
        // check still runs afterwards.
        List<OgChaiZiAnswer> tempAnswers = reorderAnswers(puzzle.getAnswerList(), tiShiAnswer);
        puzzle.setAnswerList(tempAnswers);
        mAnswerCallback.onAnswerFound(puzzle, curFindAnswer, tiShiAnswer);

        boolean isAllAnswerFound = isAllAnswersFound();
        Logger.debug(logPrefix + "isAllAnswerFound " + isAllAnswerFound);
        if (isAllAnswerFound) {
            mAnswerCallback.onAllAnswersFound(puzzle);
        }
    }

    /**
     * Scans in the current list order. Since reordering keeps found answers at the front, this
     * reveals the earliest remaining unfound answer. Returns null when none are left.
     */
    public OgChaiZiAnswer revealHint() {

        // 提示第一个未找到的答案
        OgChaiZiAnswer tiShiAnswer = null;

        // 新增一个
        for (OgChaiZiAnswer answer : puzzle.getAnswerList()) {
            if (!answer.isIfFind()) {
                tiShiAnswer = answer;
                tiShiAnswer.setIfFind(true);
                break;
            }
        }

        // When nothing is left to reveal, the callback gets NONE and the pass check is skipped.
        if (tiShiAnswer == null) {
            mAnswerCallback.onHintRequested(puzzle, null, AnswerCallback.NONE);
            return tiShiAnswer;
        } else {
            Logger.debug(logPrefix + "submitCheckAnwer  tiShiAnswer=" + tiShiAnswer);
        }

        List<OgChaiZiAnswer> tempAnswers = reorderAnswers(puzzle.getAnswerList(), tiShiAnswer);

        puzzle.setAnswerList(tempAnswers);

        mAnswerCallback.onHintRequested(puzzle, tiShiAnswer, AnswerCallback.HINT);

        boolean isAllAnswerFound = isAllAnswersFound();
        Logger.debug(logPrefix + "isAllAnswerFound " + isAllAnswerFound);
        if (isAllAnswerFound) {
            mAnswerCallback.onAllAnswersFound(puzzle);
        }

        return tiShiAnswer;
    }



    /**
     * Splits answers into found and unfound groups, each in its original order. The answer whose
     * character text equals cheatAnswer's is counted as found and swapped into the last found
     * slot. The swap exchanges two items rather than shifting the others: with found [A, B, C] and
     * cheat A, the result is [C, B, A]. The list passed in is cleared, refilled and returned as
     * the same object.
     */
    public List<OgChaiZiAnswer> reorderAnswers(List<OgChaiZiAnswer> answerList, OgChaiZiAnswer cheatAnswer) {
        List<OgChaiZiAnswer> findAnswerList = new ArrayList<>();
        List<OgChaiZiAnswer> unfindAnswerList = new ArrayList<>();

        for (OgChaiZiAnswer answer : answerList) {
            if (answer.isIfFind() || (cheatAnswer != null && answer.getZi().equals(cheatAnswer.getZi()))) {
                findAnswerList.add(answer);
            } else {
                unfindAnswerList.add(answer);
            }
        }

        if (!CollectionUtil.isEmpty(findAnswerList) && cheatAnswer != null) {
            int index = -1;
            for (int i = 0; i < findAnswerList.size(); i++) {
                OgChaiZiAnswer item = findAnswerList.get(i);
                if (item.getZi().equals(cheatAnswer.getZi())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                CollectionUtil.swap(findAnswerList, index, findAnswerList.size() - 1);
            }
        }
        // Clearing is safe here because both groups already hold their own references to every
        // element.
        answerList.clear();
        answerList.addAll(findAnswerList);
        answerList.addAll(unfindAnswerList);
        return answerList;
    }

    /**
     * 闯关数量为0的时候，表示想要全部找到才能过关
     * 闯关数量大于0的时候，直到闯关数量达到过关即可
     * 闯关数量小于0的时候，表示可以有负数的数量找不到也能
     * 过关，比如闯关负两个则可以两个找不到也可以过关
     *
     * @return 是否已经找到过关所需数量的答案
     */
    public boolean isAllAnswersFound() {
        List<OgChaiZiAnswer> answerList = puzzle.getAnswerList();
        List<String> answerStrList = puzzle.getAnswerListTexts();

        List<String> userFindZis = new ArrayList<>();
        for (OgChaiZiAnswer answer : answerList) {
            if (answer.isIfFind()) {
                userFindZis.add(answer.getZi());
            }
        }
        // 如果规定闯关数量，则闯关数量大于0，且闯关数量不能大于答案数量，大于
        // 答案数量，按照答案数量计算
        int configPassNum = puzzle.getPassnum();

        int answerNum = puzzle.getAnswerList().size();
        int needFindAnserNum = 0;
        if (configPassNum > 0 && configPassNum <= answerNum) {
            needFindAnserNum = configPassNum;
        } else if (configPassNum < 0) {
            needFindAnserNum = answerNum - Math.abs(configPassNum);
        } else {
            needFindAnserNum = answerNum;
        }

        Logger.info(logPrefix + " isAllAnswerFound answerNum=" + answerNum + " needFindAnserNum:" + needFindAnserNum + " configPassNum:" + configPassNum);

        boolean isAllAnserFound = false;
        if (userFindZis.size() >= needFindAnserNum) {
            isAllAnserFound = true;
        }
        Logger.info(logPrefix + " isAllAnswerFound=" + isAllAnserFound + " ALL:" + StringUtil.joinList(answerStrList, "") + " USER:" + StringUtil.joinList(userFindZis, ""));

        return isAllAnserFound;
    }


    /**
     * Returns a new list in the current answer order. Removing items from it leaves the puzzle's
     * list unchanged, but the answer objects themselves are shared.
     */
    public List<OgChaiZiAnswer> getUnfoundAnswers() {
        List<OgChaiZiAnswer> answerList = puzzle.getAnswerList();
        List<OgChaiZiAnswer> unFoundList = new ArrayList<>();
        for (OgChaiZiAnswer answer : answerList) {
            if (!answer.isIfFind()) {
                unFoundList.add(answer);
            }
        }
        return unFoundList;
    }

}
