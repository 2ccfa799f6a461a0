/*
 * Plays four idiom games at level 1 by reading each board's views and adapters to find the right
 * tiles, then clicking them as a user would. Each test starts from a user with 100 gold. It makes
 * a wrong move first and checks the game refuses it, then finishes the board and checks the pass
 * panel and the stored level. The solitaire and fill-in tests also switch video ads on through
 * StartDataCenter and play the double-reward video. They check RewardDoubleDao for the reward,
 * then set a fresh StartResult. Delayed work is driven by idling the main looper.
 */
package com.normerix.power.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerix.power.LooperAwait;
import com.normerix.power.R;
import com.normerix.power.ad.VideoAdManager;
import com.normerix.power.games.db.RewardDoubleDao;
import com.normerix.power.gold.StartDataCenter;
import com.normerix.power.model.response.start.StartResult;
import com.normerix.power.server.json.JsonUtil;
import com.normerix.power.games.base.BaseImageGameActivity;
import com.normerix.power.games.idiomgames.idiomsolare.activity.IdiomSolareActivity;
import com.normerix.power.games.idiomgames.imageguess.activity.GuessIdiomActivity;
import com.normerix.power.games.idiomgames.idiomsolare.model.IdiomSolareAnswer;
import com.normerix.power.games.idiomgames.idiomsolare.view.IdiomSolareGameView;
import com.normerix.power.games.idiomgames.ogidiomclear.activity.IdiomClearActivity;
import com.normerix.power.games.idiomgames.ogidiomclear.model.IdiomXxx;
import com.normerix.power.games.idiomgames.ogidiomclear.view.XxlGameView;
import com.normerix.power.games.idiomgames.ogidiomclear.view.XxlGameViewHelper;
import com.normerix.power.games.idiomgames.ogidiomppp.activity.IdiomPPPActivity;
import com.normerix.power.games.idiomgames.ogidiomppp.model.IdiomPPPAnswer;
import com.normerix.power.games.idiomgames.ogidiomppp.view.ChainPassedDialogView;
import com.normerix.power.games.idiomgames.ogidiomppp.view.IdiomPPPGameView;
import com.normerix.power.games.idiomgames.ogidiomppp.view.PPPViewHelper;
import com.normerix.power.games.view.ImgGuessGameView;
import com.normerix.power.games.view.PassIdiomListView;
import com.normerix.power.games.view.PassTextContentView;
import com.normerix.power.games.view.helper.GameType;
import com.normerix.power.games.view.helper.ImgGuessWordAdapter;
import com.normerix.power.gold.UserInfoManager;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** 成语接龙、成语拼字、成语消消消、看图猜成语：开局、填错不过关、填对过关。 */
@RunWith(RobolectricTestRunner.class)
public class IdiomGamesTest {

    @Before
    public void setUp() {
        // Every test starts from exactly 100 gold, so a hint's cost shows as gold dropping below
        // 100.
        GameTestUser.reset(100);
    }

    private static <T extends Activity> T start(Class<T> type, String key, int level) {
        // Each game reads its level from an extra whose key differs per game, so the caller passes
        // the key; idling six seconds lets the posted start-up work finish before any view is
        // read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, level);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pickSolare(GridView grid, String text) {
        // Clicks the first visible tile with the given text; tiles already placed are no longer
        // visible and are skipped, so a character on two tiles is used once per call. Fails the
        // test when no visible tile matches.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            IdiomSolareAnswer answer = (IdiomSolareAnswer) grid.getAdapter().getItem(i);
            if (answer.isVisible && answer.text.equals(text)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + text);
    }

    /** Watches the pass panel's double-reward video to its end; true when the passed level's reward is then on record. */
    private static boolean doubledFor(Activity activity, GameType game, int level) {
        // A start result with showAd true lets VideoAdManager load a video on init; idling runs
        // that loading before the double button is pressed.
        StartDataCenter.getInstance().setStartResult(JsonUtil.parseObject("{\"adInfo\":{\"showAd\":true}}", StartResult.class));
        VideoAdManager.getInstance().init();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.passDialogView).findViewById(R.id.btn_double).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the video plays to its end
        StartDataCenter.getInstance().setStartResult(new StartResult());
        // The reward record is looked up by game, 0 and the level just passed.
        return RewardDoubleDao.getInstance(activity).isRewarded(game, 0, level);
    }

    @Test
    public void solitaireRefusesAWrongCharacterAndPassesWhenTheChainIsFilled() {
        IdiomSolareActivity activity = start(IdiomSolareActivity.class, IdiomSolareActivity.EXTRA_SELECT_LEVEL, 1);
        IdiomSolareGameView board = activity.findViewById(R.id.chaingameview);
        GridView tiles = activity.findViewById(R.id.gridview_answers);
        // Level 1 offers three tiles, and the selected cell's right character is stored as a view
        // tag.
        assertEquals(3, tiles.getAdapter().getCount());
        TextView first = board.getCurTextView();
        assertEquals("人", first.getTag(R.id.id_tag_righttext));

        // A wrong tile still fills the cell, but it completes no idiom, so the meaning label stays
        // empty; clicking the filled cell empties it and gives the tile back.
        pickSolare(tiles, "业");
        assertEquals("业", first.getText().toString());
        assertEquals("", text(activity, R.id.tv_meanidiom));
        first.performClick();
        assertEquals("", first.getText().toString());

        // 人 then 乐 complete 助人为乐; the last tile, 业, completes 安居乐业 and passes the level, moving
        // the stored level to 2.
        pickSolare(tiles, "人");
        pickSolare(tiles, "乐");
        assertEquals("助人为乐", text(activity, R.id.tv_meanidiom));
        pickSolare(tiles, "业");
        assertEquals("安居乐业", text(activity, R.id.tv_meanidiom));
        assertTrue(((ChainPassedDialogView) activity.findViewById(R.id.passDialogView)).isShowing());
        assertEquals(2, UserInfoManager.getLevel(GameType.IdiomSolare));
        assertTrue(doubledFor(activity, GameType.IdiomSolare, 1));
    }

    @Test
    public void solitaireHintPutsTheRightCharacterInTheSelectedCellOfTheCentredLevelForGold() {
        com.brinotia.base.util.prefs.ConfirmPreferences.saveNoConfirm(RuntimeEnvironment.getApplication(), false);
        IdiomSolareActivity activity = start(IdiomSolareActivity.class, IdiomSolareActivity.EXTRA_SELECT_LEVEL, 1);
        TextView cell = ((IdiomSolareGameView) activity.findViewById(R.id.chaingameview)).getCurTextView();
        assertEquals(4, cell.getTag(R.id.id_tag_rowx)); // level column 1, moved right by 3 to centre it
        // One click on the answer button puts the right character into the selected cell and costs
        // gold.
        activity.findViewById(R.id.btn_answer).performClick();
        assertEquals("人", cell.getText().toString());
        assertTrue(UserInfoManager.getGold() < 100);
    }

    @Test
    public void fillInRefusesAWrongCharacterAndPassesWhenEveryCellIsRight() {
        IdiomPPPActivity activity = start(IdiomPPPActivity.class, IdiomPPPActivity.KEY_LEVEL, 1);
        IdiomPPPGameView board = activity.findViewById(R.id.ppp_game_view);
        // The answer grid is a child of the game view; the loop keeps the last GridView child it
        // meets.
        GridView tiles = null;
        for (int i = 0; i < board.getChildCount(); i++) {
            tiles = board.getChildAt(i) instanceof GridView ? (GridView) board.getChildAt(i) : tiles;
        }
        List<IdiomPPPAnswer> answers = board.getAnswerList();
        assertEquals(3, answers.size());

        TextView cell = board.getCurTextView();
        String right = PPPViewHelper.getCellTag(cell).getWordItem().getText();
        // Chooses a tile whose text differs from the cell's right character: answer 1 if answer 0
        // is right, else answer 0. It fills the cell wrongly, so the board is not all correct, and
        // clicking the cell takes the tile back.
        IdiomPPPAnswer wrong = answers.get(answers.get(0).text.equals(right) ? 1 : 0);
        tiles.performItemClick(null, wrong.position, wrong.position);
        assertFalse(board.isAllCorrect());
        cell.performClick();

        // Each pass reads the right character of the currently selected cell and clicks the first
        // visible tile with that text, until isAllCorrect holds.
        while (!board.isAllCorrect()) {
            right = PPPViewHelper.getCellTag(board.getCurTextView()).getWordItem().getText();
            for (IdiomPPPAnswer answer : answers) {
                if (answer.isVisible && answer.text.equals(right)) {
                    tiles.performItemClick(null, answer.position, answer.position);
                    break;
                }
            }
        }
        // The pass dialog shows after a delay, so one second is idled first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(((ChainPassedDialogView) activity.findViewById(R.id.passDialogView)).isShowing());
        assertEquals(2, UserInfoManager.getLevel(GameType.IdiomPPP));
        assertTrue(doubledFor(activity, GameType.IdiomPPP, 1));
    }

    private static void tapInOrder(XxlGameView board, String idiom) {
        // Splitting on "" yields one string per character. Each character taps the first untapped
        // cell in the NORMAL state with that text; the tapped list stops a cell being reused when
        // a character repeats. All four must be found, and the idiom is the failure message. Two
        // seconds are then idled for the board to settle.
        List<View> tapped = new ArrayList<>();
        for (String word : idiom.split("")) {
            for (int i = 0; i < board.getChildCount(); i++) {
                TextView cell = (TextView) board.getChildAt(i);
                if (!tapped.contains(cell) && word.equals(cell.getText().toString())
                        && XxlGameViewHelper.getState(cell) == XxlGameViewHelper.IdiomXxState.NORMAL) {
                    tapped.add(cell);
                    cell.performClick();
                    break;
                }
            }
        }
        assertEquals(idiom, 4, tapped.size());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void clearRefusesCharactersOutOfOrderAndPassesWhenTheBoardIsEmpty() {
        IdiomClearActivity activity = start(IdiomClearActivity.class, IdiomClearActivity.EXTRA_SELECT_LEVEL, 1);
        XxlGameView board = activity.findViewById(R.id.view_idiom_xxx);
        // Level 1 lays out four idioms.
        assertEquals(4, board.getIdioms().size());

        // The right characters in the wrong order show a toast and leave all four idioms on the
        // board.
        tapInOrder(board, "兔待株守");
        assertEquals("答案错误，请按顺序选择成语 ", ShadowToast.getTextOfLatestToast());
        assertEquals(4, board.getIdioms().size());

        // The right order clears the idiom and shows it in tv_idiom.
        tapInOrder(board, "守株待兔");
        assertEquals("守株待兔", text(activity, R.id.tv_idiom));
        // Iterates over a copy because each clear removes the idiom from the board's own list.
        for (IdiomXxx idiom : new ArrayList<>(board.getIdioms())) {
            tapInOrder(board, idiom.getIdiom());
        }
        // Clearing the last idiom shows the pass panel and saves level 2; its next button hides
        // it.
        PassIdiomListView pass = activity.findViewById(R.id.viewdialog_gamepassed);
        assertTrue(pass.isShowing());
        assertEquals(2, UserInfoManager.getLevel(GameType.IdiomClear));
        pass.findViewById(R.id.btn_next).performClick();
        assertFalse(pass.isShowing());
    }

    private static void fillGuess(Activity activity, String answer) {
        // For each character, clicks the first option not yet hidden with that text, since used
        // options are hidden; one second is idled afterwards so the answer check can run.
        GridView grid = activity.findViewById(R.id.gv_option);
        for (String word : answer.split("")) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                ImgGuessWordAdapter.WordItem2 item = (ImgGuessWordAdapter.WordItem2) grid.getAdapter().getItem(i);
                if (!item.hidden && item.text.equals(word)) {
                    grid.performItemClick(null, i, i);
                    break;
                }
            }
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void imageGuessShowsThePictureRefusesAWrongIdiomAndAcceptsTheRightOne() throws Exception {
        GuessIdiomActivity activity = start(GuessIdiomActivity.class, BaseImageGameActivity.SELECT_LEVEL_KEY, 1);
        ImageView picture = ((ImgGuessGameView) activity.findViewById(R.id.img_guess_game_view)).getIvQuestion();
        // The picture loads asynchronously, so the test waits for the rounded drawable, then reads
        // its private mBitmapRect by reflection to get the decoded bitmap's width.
        LooperAwait.await(() -> picture.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        Field bitmapRect = RoundedBitmapDisplayer.RoundedDrawable.class.getDeclaredField("mBitmapRect");
        bitmapRect.setAccessible(true);
        assertEquals(16f, ((RectF) bitmapRect.get(picture.getDrawable())).width(), 0f); // guessimages/placeholder.png is 16 px wide
        PassTextContentView result = activity.findViewById(R.id.result_view);
        // A full but wrongly ordered answer shows a toast and keeps the result panel hidden.
        fillGuess(activity, "兔待株守");
        assertEquals("答案有错，请仔细检查", ShadowToast.getTextOfLatestToast());
        assertFalse(result.isShowing());

        // The four answer slots are children of rl_answer, each with its clickable view at child
        // 0.
        ViewGroup slots = activity.findViewById(R.id.rl_answer);
        for (int i = 3; i >= 0; i--) { // each filled slot gives its word back; slot 0 ends selected
            ((ViewGroup) slots.getChildAt(i)).getChildAt(0).performClick();
        }
        // After the slots are emptied, the right order fills them and opens the result panel.
        fillGuess(activity, "守株待兔");
        assertTrue(result.isShowing());
        // The pass is stored as sub-level 1 of IdiomImgGuess.
        assertEquals(1, UserInfoManager.getSubLevel(GameType.IdiomImgGuess));
    }
}
