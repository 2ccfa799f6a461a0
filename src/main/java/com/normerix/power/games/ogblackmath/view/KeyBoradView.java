/*
 * A custom numeric keypad for typing an answer: it inflates its own layout, binds the display and
 * key views from annotations, and sends every key tap through onKeyClick. Digit and point keys
 * build up inputString, which refreshDisplay shows in the answer text view, or replaces with a
 * prompt when it is empty. The tips, answer, draft and submit keys go to the registered Callback,
 * and submit first parses inputString to a double. The host must call setCallBack before those
 * keys do anything, and can reset the entry with clearInput.
 */
package com.normerix.power.games.ogblackmath.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInjector;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.normerix.power.R;

public class KeyBoradView extends RelativeLayout {

    public static final String TAG = "KeyBoradView";

    /**
     * The constructor's context, stored by initView.
     */
    public Context context;
    /**
     * Each ViewInject id ties a field to a view in view_bmath_keyborad, and initView hands that
     * layout to ViewInjector.inject.
     */
    @ViewInject(value = R.id.tv_user_answer)
    TextView userAnswerView;
    @ViewInject(value = R.id.tv_tishi)
    TextView tipsView;
    @ViewInject(value = R.id.tv_answer)
    TextView answerView;
    @ViewInject(value = R.id.tv_caogao)
    TextView draftView;
    @ViewInject(value = R.id.rl_btn_clear)
    RelativeLayout clearButton;
    @ViewInject(value = R.id.tv_num_point)
    TextView pointView;
    @ViewInject(value = R.id.tv_num_0)
    TextView num0View;
    @ViewInject(value = R.id.tv_num_1)
    TextView num1View;
    @ViewInject(value = R.id.tv_num_2)
    TextView num2View;
    @ViewInject(value = R.id.tv_num_3)
    TextView num3View;
    @ViewInject(value = R.id.tv_num_4)
    TextView num4View;
    @ViewInject(value = R.id.tv_num_5)
    TextView num5View;
    @ViewInject(value = R.id.tv_num_6)
    TextView num6View;
    @ViewInject(value = R.id.tv_num_7)
    TextView num7View;
    @ViewInject(value = R.id.tv_num_8)
    TextView num8View;
    @ViewInject(value = R.id.tv_num_9)
    TextView num9View;
    @ViewInject(value = R.id.tv_submit)
    TextView submitView;

    /**
     * The raw text typed so far, starting empty. appendPoint keeps a point from coming first or
     * appearing twice, but leading zeros are kept, so tapping 0, 0, 7 gives 007, which parses to
     * 7.0.
     */
    public String inputString = "";

    /**
     * All three constructors go to initView, so the keypad is set up the same way whether it is
     * built in code or inflated from XML.
     */
    public KeyBoradView(Context context) {
        super(context);
        initView(context);
    }

    public KeyBoradView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public KeyBoradView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // 引入具体的布局文件
        this.context = context;
        // With attachToRoot set to true, the layout's views become children of this RelativeLayout
        // and the returned rootView is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_bmath_keyborad, this, true);
        // This must run after inflation so the views named by the annotations already exist.
        ViewInjector.inject(this, rootView);
        ScreenUtil.init(context);
    }

    /**
     * The host listener is null by default; while it is unset, taps on tips, answer, draft and
     * submit do nothing, but typing still works.
     */
    public Callback callback;
    public interface Callback {
        void onTipsClick();
        void onAnswerClick();
        void onDraftClick();
        /**
         * Receives the parsed value; it is never called while inputString is empty.
         */
        void onSubmit(double answer);
    }
    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    /**
     * A public reset for the host that has the same effect as the clear key.
     */
    public void clearInput() {
        inputString = "";
        refreshDisplay();
    }

    /**
     * One annotation binds clicks for all sixteen keys, and the switch below dispatches them by
     * view id.
     */
    @ClickInject(value = {R.id.tv_tishi, R.id.tv_answer, R.id.tv_caogao,
            R.id.tv_num_0, R.id.tv_num_1, R.id.tv_num_2, R.id.tv_num_3, R.id.tv_num_4, R.id.tv_num_5, R.id.tv_num_6, R.id.tv_num_7, R.id.tv_num_8, R.id.tv_num_9,
            R.id.tv_num_point, R.id.tv_submit, R.id.rl_btn_clear})
    public void onKeyClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tishi:
                if (null != callback) {
                    callback.onTipsClick();
                }
                break;
            case R.id.tv_answer:
                if (null != callback) {
                    callback.onAnswerClick();
                }
                break;
            case R.id.tv_caogao:
                if (null != callback) {
                    callback.onDraftClick();
                }
                break;
            case R.id.tv_num_0:
                appendDigit(0);
                break;
            case R.id.tv_num_1:
                appendDigit(1);
                break;
            case R.id.tv_num_2:
                appendDigit(2);
                break;
            case R.id.tv_num_3:
                appendDigit(3);
                break;
            case R.id.tv_num_4:
                appendDigit(4);
                break;
            case R.id.tv_num_5:
                appendDigit(5);
                break;
            case R.id.tv_num_6:
                appendDigit(6);
                break;
            case R.id.tv_num_7:
                appendDigit(7);
                break;
            case R.id.tv_num_8:
                appendDigit(8);
                break;
            case R.id.tv_num_9:
                appendDigit(9);
                break;
            case R.id.tv_num_point:
                appendPoint();
                break;
            case R.id.tv_submit:
                // Blank input shows a toast asking for an answer instead of submitting, so
                // onSubmit never receives the 0 that getUserAnser returns for empty text.
                if (TextUtils.isEmpty(inputString)) {
                    ToastUtil.showShortToast(getContext(), "您还没输入答案");
                } else {
                    if (null != callback) {
                        callback.onSubmit(getUserAnser());
                    }
                }

                break;
            case R.id.rl_btn_clear:
                inputString = "";
                refreshDisplay();
                break;
        }
    }

    /**
     * Refuses a point as the first character and a second point, each with a toast. So 3 then a
     * point gives 3., which Double.parseDouble reads as 3.0, and a later point is refused.
     */
    private void appendPoint() {
        if (TextUtils.isEmpty(inputString)) {
            ToastUtil.showShortToast(getContext(), "首位不可以是小数点");
        } else {
            if (inputString.contains(".")) {
                ToastUtil.showShortToast(getContext(), "小数点不可重复");
            } else {
                inputString += ".";
                refreshDisplay();
            }
        }
    }

    private void appendDigit(int digit) {
        // The isEmpty check turns a null inputString into empty text before appending, so tapping
        // 1 then 2 yields 12.
        inputString = (TextUtils.isEmpty(inputString) ? "" : inputString) + String.valueOf(digit);
        refreshDisplay();
    }

    private void refreshDisplay() {
        Logger.debug(TAG + " curInputString=" + inputString);
        // Empty input shows a prompt text in place of a blank field.
        if (TextUtils.isEmpty(inputString)) {
            userAnswerView.setText("请输入正确答案");
        } else {
            userAnswerView.setText(inputString);
        }
    }

    /**
     * Returns 0 for empty input. If parsing throws, it prints the stack trace, empties
     * inputString, refreshes the display and still returns 0.
     */
    private double getUserAnser() {
        Logger.debug(TAG + " curInputString=" + inputString);
        double ret = 0;
        if (!TextUtils.isEmpty(inputString)) {
            try {
                ret = Double.parseDouble(inputString);
            } catch (Exception e) {
                e.printStackTrace();
                inputString = "";
                refreshDisplay();
                Logger.debug(TAG + " getUserAnser ERROR=" + inputString);
            }
        }
        return ret;
    }

}
