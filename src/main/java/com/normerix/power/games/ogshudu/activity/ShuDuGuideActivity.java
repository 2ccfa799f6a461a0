/*
 * Runs a seven-page illustrated Sudoku tutorial and then either opens the game screen or simply
 * closes. onCreate reads the launch extras, and each click moves a shared page counter and calls
 * refreshStep. refreshStep clamps the counter at the low end, hides or shows the Back button, and
 * then either draws the page through showStepContent or takes the exit path once the counter
 * passes 7. A separate link opens a dialog with the full rule text.
 */
package com.normerix.power.games.ogshudu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.base.inject.ClickInject;
import com.brinotia.base.inject.ViewInject;
import com.brinotia.base.callback.DialogCallback;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.view.ViewUtils;
import com.brinotia.base.view.dialog.DialogResult;
import com.normerix.power.R;
import com.normerix.power.activity.AppBaseActivity;
import com.normerix.power.games.ogshudu.logic.ShuDuRule;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.view.dialog.AlertDialogUtil;

public class ShuDuGuideActivity extends AppBaseActivity {

    /**
     * Intent extra keys read in onCreate; EXTRA_GAME_TYPE is also passed on unchanged to the game
     * screen.
     */
    public static final String EXTRA_IS_OVER_JUMP_TO_GAME = "KEY_IsOverJumpToGameActivity";
    public static final String EXTRA_GAME_TYPE = "keyGameType";


    /**
     * 图片
     */
    @ViewInject(id = R.id.iv_game_boxs)
    ImageView iv_game_boxs;
    /**
     * 跳过规则
     */
    @ViewInject(id = R.id.tv_skip_rull)
    TextView tv_skip_rull;
    /**
     * 规则
     */
    @ViewInject(id = R.id.tv_rull_text)
    TextView tv_rull_text;
    /**
     * 规则标题
     */
    @ViewInject(id = R.id.tv_tip_title)
    TextView tv_tip_title;
    /**
     * 规则说明
     */
    @ViewInject(id = R.id.tv_tip_content)
    TextView tv_tip_content;
    /**
     * 下一步
     */
    @ViewInject(id = R.id.btn_step_next)
    TextView btn_step_next;
    /**
     * 上一步
     */
    @ViewInject(id = R.id.btn_step_pre)
    TextView btn_step_pre;

    /**
     * Pages 1–3 explain row, column and block; pages 4–7 have no named constants and are drawn in
     * pairs by showStepContent; any value above 7 means the tutorial is over.
     */
    private static final int STEP_ONE = 1;
    private static final int STEP_TWO = 2;
    private static final int STEP_THREE = 3;
    /**
     * Current page, counting from 1. Every change to it is followed by refreshStep, which clamps
     * it and redraws.
     */
    private int step = 1;
    /**
     * 是否结束跳动到游戏
     */
    private boolean isOverJumpToGameActivity = true;
    private String gameType = GameType.OgShuDuAll.getKey();
    /**
     * Level passed on to the game screen under the same "key_select_level" key it is read with in
     * onCreate.
     */
    private int selectLevel = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_sudu_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true when the extra is absent, so the tutorial leads into the game unless
        // the caller turns this off.
        isOverJumpToGameActivity = getIntent().getBooleanExtra(EXTRA_IS_OVER_JUMP_TO_GAME, true);
        gameType = getIntent().getStringExtra(EXTRA_GAME_TYPE);
        selectLevel = getIntent().getIntExtra("key_select_level", 1);
        setupViews();
    }

    private void setupViews() {
        //跳过
        ViewUtils.setUnderline(tv_skip_rull);
        //规则
        ViewUtils.setUnderline(tv_rull_text);

        // First draw: step is 1, so page 1 is shown and the Back button is hidden.
        refreshStep();

    }

    @ClickInject(ids = {R.id.btn_step_next, R.id.btn_step_pre, R.id.tv_rull_text, R.id.tv_skip_rull})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_step_next: {
                // There is no upper bound here; Next on page 7 makes step 8, which refreshStep
                // treats as finished.
                step++;
                refreshStep();
            }
            break;
            case R.id.btn_step_pre: {
                // Back on page 1 gives 0; refreshStep raises it back to 1.
                step--;
                refreshStep();
            }
            break;
            case R.id.tv_rull_text: {
                showRuleDialog();
            }
            break;
            // 8 is the first value past the last page, so skipping exits exactly as pressing Next
            // on page 7 would.
            case R.id.tv_skip_rull: {
                //跳到结束
                step = 8;
                refreshStep();
            }
            break;
            default:
        }
    }


    private void refreshStep() {

        // Clamps the low end, so a step of 0 or less becomes 1, and hides Back only on the first
        // page.
        if (step <= STEP_ONE) {
            btn_step_pre.setVisibility(View.GONE);
            step = STEP_ONE;
        } else {
            btn_step_pre.setVisibility(View.VISIBLE);
        }

        // Exit path: with the jump flag set, the game screen is started with the level and type
        // and this screen closes; otherwise it only closes. The closing toast is shown in both
        // cases.
        if (step > 7) {
            //进入游戏
            if (isOverJumpToGameActivity) {
                Intent intent = new Intent(context, ShuDuGameActivity.class);
                intent.putExtra("key_select_level", selectLevel);
                intent.putExtra(EXTRA_GAME_TYPE, gameType);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
            showLongToast("规则介绍完毕，您可以随时在答题页面点击‘规则介绍’学习规则哟");
        } else {
            showStepContent();
        }

    }

    /**
     * Only reached for steps 1–7, because refreshStep handles everything above 7 and clamps
     * anything below 1, so the default branch draws nothing.
     */
    private void showStepContent() {
        switch (step) {
            case STEP_ONE: {
                showRowStep();
            }
            break;
            case STEP_TWO: {
                showColumnStep();
            }
            break;
            case STEP_THREE: {
                showBlockStep();
            }
            break;
            case 4:
            case 5:
                showEliminationStep();
                break;
            case 6:
            case 7:
                showCandidateStep();
                break;
            default:

        }
    }

    private void showRowStep() {
        //行
        iv_game_boxs.setBackgroundResource(R.drawable.sdguide_step1);
        tv_tip_title.setText("行");
        tv_tip_content.setText("数独答题棋盘中，横向的9个格子被称为行，棋盘共包含9行，每行都由不重复的1-9组成。因此所选空格只能填数字6。");
    }

    private void showColumnStep() {
        //列
        iv_game_boxs.setBackgroundResource(R.drawable.sdguide_step2);
        tv_tip_title.setText("列");
        tv_tip_content.setText("数独答题棋盘中，纵向的9个格子被称为列，棋盘共包含9列，每列都由不重复的1-9组成。因此所选空格只能填数字3。");
    }

    private void showBlockStep() {
        //宫
        iv_game_boxs.setBackgroundResource(R.drawable.sdguide_step3);
        tv_tip_title.setText("宫");
        tv_tip_content.setText("数独答题棋盘中，用粗线隔开的3x3格子被称为宫，棋盘共包含9个宫，每个宫都由不重复的1-9组成。因此所选空格只能填数字7。");

    }

    /**
     * Shared by steps 4 and 5. The title is the same for both, and only the image and the text
     * depend on the step.
     */
    private void showEliminationStep() {
        //摒除法
        String gameGuidDesc = "";
        tv_tip_title.setText("解题方法——摒除");
        if (step == 4) {
            iv_game_boxs.setBackgroundResource(R.drawable.sdguide_step4);
            gameGuidDesc = "观察右上角的宫，宫内必须有一个数字3，而红色区域不可能填3，那么在空白单元格中只能填入3。";
        } else if (step == 5) {
            iv_game_boxs.setBackgroundResource(R.drawable.sdguide_step5);
            gameGuidDesc = "观察右上角的宫，宫内必须有一个数字3，而红色区域不可能填3，选中空白单元格填入数字3。";
        }
        tv_tip_content.setText(gameGuidDesc);

    }

    /**
     * Shared by steps 6 and 7. Step 6 lists the digits already present, and step 7 gives the
     * conclusion drawn from them.
     */
    private void showCandidateStep() {
        //余差
        String gameGuidDesc = "";
        tv_tip_title.setText("解题方法——余差");
        if (step == 6) {
            iv_game_boxs.setBackgroundResource(R.drawable.sdguide_step6);
            gameGuidDesc = "所处的区域已出现数字1、3、4、5、6、7、8、9.";
        } else if (step == 7) {
            iv_game_boxs.setBackgroundResource(R.drawable.sdguide_step7);
            gameGuidDesc = "单元格中的数字不能与所处行、列、宫中任何数字相同，因此空白单元格中只能填入答案2。";
        }
        tv_tip_content.setText(gameGuidDesc);


    }

    /**
     * 规则
     */
    private void showRuleDialog() {
        String rule = ShuDuRule.getRuleText();
        String ok = null;
        final AlertDialogUtil.AlertParams params = new AlertDialogUtil.AlertParams(rule, true, true, new DialogCallback() {
            @Override
            public void onCancel(DialogResult result) {

            }

            @Override
            public void onSubmit(DialogResult result) {

            }
        });

        params.cancelText = ok;

        params.gravity = Gravity.LEFT;

        // Dialog size is a share of the screen, with the multiplication done before the division
        // so integer precision holds: a 1080×2400 screen gives 1026×1560.
        params.width = ScreenUtil.getScreenWidth(activity) * 95 / 100;
        params.height = ScreenUtil.getScreenHeight(activity) * 65 / 100;
        params.messageTextSize = 13;
        AlertDialogUtil.showAlertDialog(activity, params);

    }
}
