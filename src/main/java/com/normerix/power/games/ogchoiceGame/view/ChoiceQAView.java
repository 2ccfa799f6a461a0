/*
 * Shows a list of multiple-choice questions one at a time, each with up to five HTML option rows
 * lettered A to E, and reports each answer and the final score to an AnswerListener. setQuestions
 * stores the list and resets the position, showCurrentQuestion renders the question at curIndex
 * and staggers its option rows in, and a tap goes through onAnswerClick to submitAnswer.
 * submitAnswer locks the rows, colours the choice, records it in the question's myAnswer and
 * schedules the next question or the finish callback on mainHandler one second later.
 * getRightAnswerNum later counts those recorded answers, and the help, free and hint buttons only
 * forward their taps to the listener.
 */
package com.normerix.power.games.ogchoiceGame.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.screen.ScreenUtil;
import com.github.florent37.viewanimator.ViewAnimator;
import com.normerix.power.R;
import com.normerix.power.games.ogchoiceGame.model.ChoiceQuestion;
import com.normerix.power.util.appstore.AppStoreUtil;
import com.normerix.power.view.richtext.ImageTagHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ChoiceQAView extends RelativeLayout {

    /**
     * Callbacks raised by the view. onAnswered fires once per tap, right after the choice is
     * coloured; onFinished fires one second after the last question is answered, with the
     * right-answer count and the same list that was passed to setQuestions.
     */
    public static interface AnswerListener {
        void onAnswered(ChoiceQuestion questionInfo, boolean isRight);

        void onFinished(int rightNum, List<ChoiceQuestion> questionInfos);

        void onHelpClick();

        void onFreeClick();

        void onHintClick();
    }

    private AnswerListener listener;
    private Context context;

    public Activity activity;
    /**
     * The question last rendered by showCurrentQuestion; submitAnswer writes the chosen letter
     * into it.
     */
    private ChoiceQuestion curQuestion;
    public List<ChoiceQuestion> questions;
    /**
     * Position in questions. submitAnswer advances it immediately after a tap, so during the
     * one-second pause it already names the next question, or equals the list size after the last
     * one.
     */
    public int curIndex = 0;

    /**
     * Option letters stored in myAnswer and compared with getRightAnswer by equals, so a right
     * answer must be given as one of these exact strings.
     */
    private static final String ANSWER_A = "A";
    private static final String ANSWER_B = "B";
    private static final String ANSWER_C = "C";
    private static final String ANSWER_D = "D";
    private static final String ANSWER_E = "E";
    /**
     * Message codes for mainHandler only; animHandler reuses 101 to 105 for its own meaning, which
     * does not clash because each handler reads only its own queue.
     */
    private static final int MSG_HIGHLIGHT = 101;
    private static final int MSG_NEXT = 102;
    private static final int MSG_FINISH = 103;
    /**
     * Styles for applyAnswerStyle; any value other than RIGHT or WRONG is drawn as normal.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RIGHT = 1;
    private static final int STATE_WRONG = 2;

    @ViewInject(id = R.id.tv_question)
    TextView tvQuestion;
    /**
     * Supplies drawables for img tags in question and option HTML by opening the URL's stream and
     * decoding it; any exception or undecodable data makes it return null.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String url) {
            Drawable d;
            try {
                URL aryURI = new URL(url);
                InputStream is = aryURI.openStream();
                try {
                    d = Drawable.createFromStream(is, "");
                } finally {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (d == null) {
                return null;
            }
            // Scales the image relative to the question's text size, with a factor of at least
            // 1.3. Example: an image of 40 by 40 px after dpToPx with a text size of 42 px gives
            // 42 / 40 = 1.05, raised to 1.3, so 52 by 52; a 20 px image gives 2.1 and becomes 42
            // by 42.
            int textHeight = (int) tvQuestion.getTextSize();
            Logger.debug("imgGetter tvQuestion width=" + tvQuestion.getMeasuredWidth() + " tvAnswerAW=" + tvAnswerA.getMeasuredWidth() + " height=" + tvAnswerA.getMeasuredHeight() + " textSizePx=" + textHeight);
            int w = ScreenUtil.dpToPx(context, d.getIntrinsicWidth());
            int h = ScreenUtil.dpToPx(context, d.getIntrinsicHeight());
            int newW = w, newH = h;
            float degree = (float) textHeight / h;
            if (degree < 1.3f) {
                degree = 1.3f;
            }
            // After the clamp the factor is at least 1.3, so this branch enlarges every image.
            if (degree > 1) {
                newW = (int) (w * degree);
                newH = (int) (h * degree);
            }
            Logger.debug("imgGetter width=" + w + "   height=" + h + " newWidth=" + newW + "  newHeight=" + newH + "  degree=" + degree);
            // Html lays out the image span from these bounds, so they decide the size actually
            // drawn.
            d.setBounds(0, 0, newW, newH);
            return d;
        }
    };

    @ViewInject(id = R.id.tv_index_a)
    TextView tvIndexA;
    @ViewInject(id = R.id.tv_answer_a)
    TextView tvAnswerA;
    @ViewInject(id = R.id.rl_answer_a)
    RelativeLayout rlAnswerA;

    @ViewInject(id = R.id.tv_index_b)
    TextView tvIndexB;
    @ViewInject(id = R.id.tv_answer_b)
    TextView tvAnswerB;
    @ViewInject(id = R.id.rl_answer_b)
    RelativeLayout rlAnswerB;

    @ViewInject(id = R.id.tv_index_c)
    TextView tvIndexC;
    @ViewInject(id = R.id.tv_answer_c)
    TextView tvAnswerC;
    @ViewInject(id = R.id.rl_answer_c)
    RelativeLayout rlAnswerC;

    @ViewInject(id = R.id.tv_index_d)
    TextView tvIndexD;
    @ViewInject(id = R.id.tv_answer_d)
    TextView tvAnswerD;
    @ViewInject(id = R.id.rl_answer_d)
    RelativeLayout rlAnswerD;

    @ViewInject(id = R.id.tv_index_e)
    TextView tvIndexE;
    @ViewInject(id = R.id.tv_answer_e)
    TextView tvAnswerE;
    @ViewInject(id = R.id.rl_answer_e)
    RelativeLayout rlAnswerE;

    @ViewInject(id = R.id.iv_state_a)
    ImageView ivStateA;
    @ViewInject(id = R.id.iv_state_b)
    ImageView ivStateB;
    @ViewInject(id = R.id.iv_state_c)
    ImageView ivStateC;
    @ViewInject(id = R.id.iv_state_d)
    ImageView ivStateD;
    @ViewInject(id = R.id.iv_state_e)
    ImageView ivStateE;
    @ViewInject(id = R.id.tv_videoad_tip)
    TextView tvVideoadTip;

    @ViewInject(id = R.id.btn_help)
    Button btnHelp;
    @ViewInject(id = R.id.btn_free)
    Button btnFree;
    @ViewInject(id = R.id.btn_tishi)
    Button btnTishi;

    /**
     * Both handlers bind to the looper of the thread that constructs the view. Delayed messages
     * of this handler are removed when a new question list is set.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIGHLIGHT:
                    // arg1 carries the style state and obj the option letter, as packed by
                    // submitAnswer.
                    highlightAnswer(msg.arg1, (String) msg.obj);
                    break;
                case MSG_NEXT:
                    // Shows the question at curIndex, which submitAnswer already advanced.
                    showCurrentQuestion();
                    break;
                case MSG_FINISH:
                    // The count is taken over the whole list at this moment, so it reflects every
                    // myAnswer recorded so far.
                    listener.onFinished(getRightAnswerNum(), questions);
                    break;
                default:
                    break;
            }
        }
    };

    public ChoiceQAView(Context context) {
        super(context);
        initView(context);
    }

    public ChoiceQAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChoiceQAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and then injects the annotated fields; the injection must
     * come before any field is touched below.
     */
    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_choiceqa, this, true);
        ViewInjector.inject(this, rootView);

        // Rows start GONE so nothing can be tapped before the first question is shown.
        rlAnswerA.setVisibility(View.GONE);
        rlAnswerB.setVisibility(View.GONE);
        rlAnswerC.setVisibility(View.GONE);
        rlAnswerD.setVisibility(View.GONE);
        rlAnswerE.setVisibility(View.GONE);

        btnHelp.setOnClickListener(v -> onHelpClick(v));
        btnFree.setOnClickListener(v -> onFreeClick(v));
        btnTishi.setOnClickListener(v -> onHintClick(v));

        // Help availability is read once here, at construction.
        btnHelp.setVisibility(AppStoreUtil.isHelpEnabled() ? View.VISIBLE : View.GONE);

    }

    private void onHelpClick(View v) {
        if (listener != null) {
            listener.onHelpClick();
        }
    }

    private void onFreeClick(View v) {
        if (listener != null) {
            listener.onFreeClick();
        }
    }

    private void onHintClick(View v) {
        if (listener != null) {
            listener.onHintClick();
        }
    }

    /**
     * Wraps one question in a fresh list so it follows the same path; answering it leads straight
     * to onFinished.
     */
    public void setQuestion(Activity activity, ChoiceQuestion questionInfo, AnswerListener listener) {
        List<ChoiceQuestion> questionInfos = new ArrayList<>();
        questionInfos.add(questionInfo);
        setQuestions(activity, questionInfos, listener);
    }

    /**
     * Also replaces the listener, which every later answer and finish callback uses.
     */
    public void setQuestions(Activity activity, List<ChoiceQuestion> questions, AnswerListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.questions = questions;
        this.curIndex = 0;
        // Drops highlight, next and finish messages still pending from the previous list so they
        // cannot advance or finish the new one. With a null or empty list the method stops here
        // and the screen keeps whatever it last showed.
        mainHandler.removeCallbacksAndMessages(null);
        if (CollectionUtil.isEmpty(questions)) {
            return;
        }
        showCurrentQuestion();
    }

    public List<ChoiceQuestion> getQuestionInfos() {
        return questions;
    }

    public int getCurIndex() {
        return curIndex;
    }

    /**
     * Shows or hides the free button and its tip together and returns the button to the caller.
     */
    public Button setFreeButtonVisible(boolean isVisible) {
        btnFree.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        tvVideoadTip.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        return btnFree;
    }

    public Button getBtnFree() {
        return btnFree;
    }

    public Button getBtnHelp() {
        return btnHelp;
    }

    public Button getBtnTiShi() {
        return btnTishi;
    }

    private void showCurrentQuestion() {
        // An index past the end is pulled back to the last question. Example: with 3 questions and
        // curIndex 3, question 2 is shown again.
        if (this.curIndex >= questions.size()) {
            curIndex = questions.size() - 1;
        }
        curQuestion = questions.get(curIndex);
        // Resets all five rows to the normal style and reopens taps that submitAnswer closed, so
        // colours and icons from the previous answer do not carry over.
        highlightAnswer(STATE_NORMAL, ANSWER_A);
        highlightAnswer(STATE_NORMAL, ANSWER_B);
        highlightAnswer(STATE_NORMAL, ANSWER_C);
        highlightAnswer(STATE_NORMAL, ANSWER_D);
        highlightAnswer(STATE_NORMAL, ANSWER_E);
        rlAnswerA.setClickable(true);
        rlAnswerB.setClickable(true);
        rlAnswerC.setClickable(true);
        rlAnswerD.setClickable(true);
        rlAnswerE.setClickable(true);
        // Only the question text gets the ImageTagHandler and LinkMovementMethod, which makes
        // links inside it tappable; option text is parsed with no tag handler.
        tvQuestion.setText(Html.fromHtml(curQuestion.getQuestion(), imageGetter, new ImageTagHandler(activity, -1)));
        tvQuestion.setMovementMethod(LinkMovementMethod.getInstance());
        Logger.debug("getAnswerA==" + curQuestion.getAnswerA());
        Logger.debug("getAnswerA==" + curQuestion.toString());
        // An empty option becomes INVISIBLE rather than GONE, so it keeps its place in the layout,
        // and animateAnswersIn, which only touches VISIBLE rows, leaves it hidden.
        if (!TextUtils.isEmpty(curQuestion.getAnswerA())) {
            rlAnswerA.setVisibility(View.VISIBLE);
            tvAnswerA.setText(Html.fromHtml(curQuestion.getAnswerA(), imageGetter, null));
        } else {
            rlAnswerA.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(curQuestion.getAnswerB())) {
            rlAnswerB.setVisibility(View.VISIBLE);
            tvAnswerB.setText(Html.fromHtml(curQuestion.getAnswerB(), imageGetter, null));
        } else {
            rlAnswerB.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(curQuestion.getAnswerC())) {
            rlAnswerC.setVisibility(View.VISIBLE);
            tvAnswerC.setText(Html.fromHtml(curQuestion.getAnswerC(), imageGetter, null));
        } else {
            rlAnswerC.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(curQuestion.getAnswerD())) {
            rlAnswerD.setVisibility(View.VISIBLE);
            tvAnswerD.setText(Html.fromHtml(curQuestion.getAnswerD(), imageGetter, null));
        } else {
            rlAnswerD.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(curQuestion.getAnswerE())) {
            rlAnswerE.setVisibility(View.VISIBLE);
            tvAnswerE.setText(Html.fromHtml(curQuestion.getAnswerE(), imageGetter, null));
        } else {
            rlAnswerE.setVisibility(View.INVISIBLE);
        }
        // Must run after the visibility choices above, since it decides which rows to animate from
        // them.
        animateAnswersIn();
    }

    public ChoiceQuestion getCurQuestionInfo() {
        return curQuestion;
    }

    /**
     * 按状态（正常、正确、错误）设置指定选项的样式
     */
    private void highlightAnswer(int state, String answerIndex) {
        if (answerIndex.equals(ANSWER_A)) {
            applyAnswerStyle(state, rlAnswerA, tvIndexA, tvAnswerA, ivStateA);
        } else if (answerIndex.equals(ANSWER_B)) {
            applyAnswerStyle(state, rlAnswerB, tvIndexB, tvAnswerB, ivStateB);
        } else if (answerIndex.equals(ANSWER_C)) {
            applyAnswerStyle(state, rlAnswerC, tvIndexC, tvAnswerC, ivStateC);
        } else if (answerIndex.equals(ANSWER_D)) {
            applyAnswerStyle(state, rlAnswerD, tvIndexD, tvAnswerD, ivStateD);
        } else if (answerIndex.equals(ANSWER_E)) {
            applyAnswerStyle(state, rlAnswerE, tvIndexE, tvAnswerE, ivStateE);
        }
    }

    /**
     * Right and wrong get their own colour and a visible state icon; the normal style clears the
     * icon by setting resource 0 and hides it.
     */
    private void applyAnswerStyle(int state, RelativeLayout rlAnswer, TextView tvIndex, TextView tvAnswer, ImageView ivState) {
        if (state == STATE_WRONG) {
            tvIndex.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_wrong));
            tvAnswer.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_wrong));
            ivState.setImageResource(R.drawable.icon_choiceqa_wrong);
            ivState.setVisibility(View.VISIBLE);
        } else if (state == STATE_RIGHT) {
            tvIndex.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_right));
            tvAnswer.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_right));
            ivState.setImageResource(R.drawable.icon_choiceqa_right);
            ivState.setVisibility(View.VISIBLE);
        } else {
            tvIndex.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_normal));
            tvAnswer.setTextColor(context.getResources().getColor(R.color.selectanswer_ans_normal));
            ivState.setImageResource(0);
            ivState.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Receives taps on the five option rows listed in the annotation. After one tap submitAnswer
     * makes every row non-clickable, so further taps are ignored until the next question is shown.
     */
    @ClickInject(value = {R.id.rl_answer_a, R.id.rl_answer_b, R.id.rl_answer_c, R.id.rl_answer_d, R.id.rl_answer_e})
    public void onAnswerClick(View v) {
        switch (v.getId()) {
            case R.id.rl_answer_a:
                submitAnswer(ANSWER_A);
                break;
            case R.id.rl_answer_b:
                submitAnswer(ANSWER_B);
                break;
            case R.id.rl_answer_c:
                submitAnswer(ANSWER_C);
                break;
            case R.id.rl_answer_d:
                submitAnswer(ANSWER_D);
                break;
            case R.id.rl_answer_e:
                submitAnswer(ANSWER_E);
                break;
        }
    }

    private void submitAnswer(String ansIndex) {
        // Taps are locked first so a quick second tap cannot answer the same question twice.
        rlAnswerA.setClickable(false);
        rlAnswerB.setClickable(false);
        rlAnswerC.setClickable(false);
        rlAnswerD.setClickable(false);
        rlAnswerE.setClickable(false);
        String rightAnswer = curQuestion.getRightAnswer();
        // The answer lives on the question object itself, so the caller's list carries every
        // choice after the round.
        curQuestion.myAnswer = ansIndex;

        boolean isRight = rightAnswer.equals(ansIndex);
        // A wrong choice turns red at once, and the right option is turned green 400 ms later
        // through MSG_HIGHLIGHT, before the 1000 ms step below replaces the screen.
        highlightAnswer(isRight ? STATE_RIGHT : STATE_WRONG, ansIndex);
        if (!isRight) {
            Message msg = new Message();
            msg.what = MSG_HIGHLIGHT;
            msg.arg1 = STATE_RIGHT;
            msg.obj = rightAnswer;
            mainHandler.sendMessageDelayed(msg, 400);
        }

        // Example: with 3 questions, the tap on index 2 makes curIndex 3, which is not below 3, so
        // MSG_FINISH is scheduled instead of MSG_NEXT.
        curIndex = curIndex + 1;
        Logger.debug("ChoiceQAView onAnsClick ansIndex=" + ansIndex + " isRight=" + isRight + " curIndex=" + curIndex + "  size=" + getQuestionSize());
        // The listener hears about the answer synchronously, before the delayed next or finish
        // step runs.
        listener.onAnswered(curQuestion, isRight);
        if (curIndex < getQuestionSize()) {
            mainHandler.sendEmptyMessageDelayed(MSG_NEXT, 1000);
        } else {
            mainHandler.sendEmptyMessageDelayed(MSG_FINISH, 1000);
        }
    }

    /**
     * Treats a null or empty list as size 0.
     */
    private int getQuestionSize() {
        return CollectionUtil.isEmpty(questions) ? 0 : questions.size();
    }

    /**
     * Counts questions whose recorded myAnswer equals getRightAnswer; questions with an empty
     * myAnswer are not counted.
     */
    public int getRightAnswerNum() {
        int result = 0;
        for (ChoiceQuestion questionInfo : questions) {
            if (!TextUtils.isEmpty(questionInfo.myAnswer) && questionInfo.myAnswer.equals(questionInfo.getRightAnswer())) {
                result += 1;
            }
        }
        return result;
    }

    /**
     * Codes 101 to 105 fade in rows A to E, matching the delays scheduled in animateAnswersIn.
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    animateIn(rlAnswerA);
                    break;
                case 102:
                    animateIn(rlAnswerB);
                    break;
                case 103:
                    animateIn(rlAnswerC);
                    break;
                case 104:
                    animateIn(rlAnswerD);
                    break;
                case 105:
                    animateIn(rlAnswerE);
                    break;
            }
        }
    };

    /**
     * Reveals option rows one after another, 100 ms apart. A row is animated only if
     * showCurrentQuestion left it VISIBLE; it is hidden first and then animated in.
     */
    private void animateAnswersIn() {
        // Each letter has a fixed delay, so gaps stay where options are missing. Example: with A,
        // B and D shown, they start at 0, 100 and 300 ms, leaving a 200 ms pause before D.
        if (rlAnswerA.getVisibility() == View.VISIBLE) {
            rlAnswerA.setVisibility(View.INVISIBLE);
            animHandler.sendEmptyMessageDelayed(101, 0);
        }
        if (rlAnswerB.getVisibility() == View.VISIBLE) {
            rlAnswerB.setVisibility(View.INVISIBLE);
            animHandler.sendEmptyMessageDelayed(102, 100);
        }
        if (rlAnswerC.getVisibility() == View.VISIBLE) {
            rlAnswerC.setVisibility(View.INVISIBLE);
            animHandler.sendEmptyMessageDelayed(103, 200);
        }
        if (rlAnswerD.getVisibility() == View.VISIBLE) {
            rlAnswerD.setVisibility(View.INVISIBLE);
            animHandler.sendEmptyMessageDelayed(104, 300);
        }
        if (rlAnswerE.getVisibility() == View.VISIBLE) {
            rlAnswerE.setVisibility(View.INVISIBLE);
            animHandler.sendEmptyMessageDelayed(105, 400);
        }
    }

    /**
     * The row is made visible before the 700 ms fade-in starts, since it was set INVISIBLE in
     * animateAnswersIn.
     */
    private void animateIn(View view) {
        view.setVisibility(View.VISIBLE);
        ViewAnimator.animate(new View[]{view}).duration(700).fadeIn().start();
    }
}
