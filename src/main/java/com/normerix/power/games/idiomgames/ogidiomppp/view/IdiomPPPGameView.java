/*
 * Builds the board for an idiom fill-in puzzle: a grid of cells laid out in code, with a grid of
 * shuffled answer tiles below it. setData places a level's word items on cells, makes the blank
 * ones clickable inputs, and turns each blank item into an answer tile. Picking a tile calls
 * setAnswer, which writes the tile's text into the cell at the cursor (curX, curY) and hides the
 * tile. It then passes matches from level.getIdiomByIdiomName and full completion to the listener,
 * and moves the cursor to another blank cell. Each cell's CellTag holds its word item, state and
 * placed answer, and is the state every method reads.
 */
package com.normerix.power.games.idiomgames.ogidiomppp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.base.player.SoundPlayer;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.ToastUtil;
import com.brinotia.base.util.screen.ScreenUtil;
import com.brinotia.base.util.style.ButtonStyleUtils;
import com.normerix.power.MyApplication;
import com.normerix.power.R;
import com.normerix.power.games.idiomgames.ogidiomppp.model.IdiomPPP;
import com.normerix.power.games.idiomgames.ogidiomppp.model.IdiomPPPAnswer;
import com.normerix.power.games.idiomgames.ogidiomppp.model.IdiomPPPLevel;
import com.normerix.power.games.idiomgames.ogidiomppp.model.WordItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IdiomPPPGameView extends RelativeLayout {

    private static final String TAG = IdiomPPPGameView.class.getSimpleName();
    /**
     * Percentage of the screen width used for the board and the answer grid in landscape; for
     * example, a 1920 px wide screen gives 1152 px.
     */
    public final static int LANDSCAPE_PERCENT = 60;
    private Context context;
    private RelativeLayout boardLayout;
    /**
     * Board size in cells. The outer layout index runs over boardRows and the inner one over
     * boardCols, and cellViews is sized from these when each view is constructed.
     */
    public static int boardRows = 10;
    public static int boardCols = 10;

    public int cellHorizontalMargin;
    public int cellVerticalMargin;

    public int cellGap = 0;

    private GridView answerGrid;
    private AnswerAdapter answerAdapter;
    private List<IdiomPPPAnswer> answerList;


    /**
     * Indexed [x][y], with x counting columns from the left and y counting rows from the bottom;
     * see the remapping at the end of buildBoard.
     */
    public TextView[][] cellViews = new TextView[boardRows][boardCols];

    public IdiomPPPLevel level;
    public IdiomPPPListener listener;
    private SoundPlayer soundPlayer;

    /**
     * Cells are made shorter than they are wide by this fraction of their width.
     */
    public float cellHeightRatio = 0.05f;
    /**
     * Cursor: curX/curY is the selected cell, and prevX/prevY is the cell held before the last
     * moveCursor call.
     */
    public int prevX;
    public int prevY;
    public int curX;
    public int curY;

    /**
     * onCellClick fires before the clicked cell is cleared and selected; onIdiomsCompleted and
     * onAllAnswersCorrect are raised from setAnswer after a tile is placed.
     */
    public interface IdiomPPPListener {
        void onCellClick(View cell);

        void onIdiomsCompleted(List<IdiomPPP> idioms);

        void onAllAnswersCorrect();
    }

    public IdiomPPPGameView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Field initializers run after the super constructor but before initView, so ids start at this
     * value when buildBoard runs. Each cell takes the next id, and the board layout takes the one
     * just below the first.
     */
    private int nextViewId = 123456;

    public IdiomPPPGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IdiomPPPGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Margins and gap are read before buildBoard, because the cell size computation uses them.
     */
    private void initView(Context context) {
        this.context = context;
        soundPlayer = new SoundPlayer(context, R.raw.click, R.raw.answerright);
        ScreenUtil.getScreenWidth(context);
        cellHorizontalMargin = (int) getResources().getDimension(R.dimen.d5);
        cellVerticalMargin = (int) getResources().getDimension(R.dimen.d5);
        cellGap = (int) getResources().getDimension(R.dimen.d1);
        buildBoard();
    }

    private void buildBoard() {
        boolean isLandscape = ScreenUtil.isLandscape(context);
        int curCellSize;
        int screenWidth = ScreenUtil.getScreenWidth(context);
        if (isLandscape) {
            screenWidth = screenWidth * LANDSCAPE_PERCENT / 100;
        }
        // For example, width 1080, margin 15 and gap 3 give (1080 - 30 - 27) / 10 = 102 px per
        // cell.
        curCellSize = (screenWidth - cellHorizontalMargin * 2 - cellGap * (boardRows - 1)) / boardRows;
        int itemWidth = curCellSize;
        // Continuing the example, 102 - (int)(0.05 * 102) = 102 - 5 = 97 px high.
        int itemHeight = itemWidth - (int) (cellHeightRatio * itemWidth);
        boardLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The board gets an id below the first cell id, so the answer grid can be placed BELOW it
        // without clashing with any cell id.
        boardLayout.setId(nextViewId - 1);
        boardLayout.setLayoutParams(rlParams);
        addView(boardLayout);
        TextView[][] textViews = new TextView[boardRows][boardCols];
        // Outer index i is the horizontal position and j the vertical one. j == 0 starts a new
        // column to the right of the previous column's top cell, and every other cell stacks below
        // the cell above it.
        for (int i = 0; i < boardRows; i++) {
            for (int j = 0; j < boardCols; j++) {
                TextView textView = getTextView();
                textViews[i][j] = textView;
                // The top-left cell alone carries both outer margins, and every other cell is
                // positioned relative to it.
                if (i == 0 && j == 0) {
                    LayoutParams lp = new LayoutParams(itemWidth, itemHeight);
                    textView.setLayoutParams(lp);
                    lp.topMargin = cellVerticalMargin;
                    lp.leftMargin = cellHorizontalMargin;
                    boardLayout.addView(textView);
                } else if (j == 0) {
                    LayoutParams lp = new LayoutParams(itemWidth, itemHeight);
                    lp.addRule(RIGHT_OF, textViews[i - 1][j].getId());
                    lp.addRule(ALIGN_BOTTOM, textViews[i - 1][j].getId());
                    lp.leftMargin = cellGap;
                    textView.setLayoutParams(lp);
                    boardLayout.addView(textView);
                } else {
                    LayoutParams lp = new LayoutParams(itemWidth, itemHeight);
                    lp.addRule(BELOW, textViews[i][j - 1].getId());
                    lp.addRule(ALIGN_LEFT, textViews[i][j - 1].getId());
                    lp.topMargin = cellGap;
                    // The lowest cell of each column carries the bottom margin, so the board keeps
                    // padding under its last row.
                    if (j == boardCols - 1) {
                        lp.bottomMargin = cellVerticalMargin;
                    }
                    textView.setLayoutParams(lp);
                    boardLayout.addView(textView);
                }
            }
        }
        // cellViews 的列序与布局中的列序相反
        for (int i = 0; i < boardRows; i++) {
            for (int j = 0; j < boardCols; j++) {
                // Flipping j makes y = 0 the bottom row, so y grows upward while x grows to the
                // right; for example, cellViews[2][0] is textViews[2][9].
                cellViews[i][j] = textViews[i][boardCols - j - 1];
            }
        }
        answerGrid = new GridView(context);
        // This column count is replaced for each level by setAnswerItemSize.
        answerGrid.setNumColumns(8);
        answerGrid.setGravity(Gravity.CENTER);
        answerGrid.setVerticalSpacing((int) context.getResources().getDimension(R.dimen.d3));
        answerGrid.setBackgroundResource(R.drawable.shape_bg_chainanswer);
        int p = (int) context.getResources().getDimension(R.dimen.d3);
        answerGrid.setPadding(p, p, p, p);
        LayoutParams answerParams = new LayoutParams(
                isLandscape ? screenWidth : LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        answerParams.addRule(RelativeLayout.BELOW, boardLayout.getId());
        answerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        answerParams.topMargin = cellGap * 5;
        answerParams.leftMargin = 5;
        answerParams.rightMargin = 5;
        answerGrid.setLayoutParams(answerParams);
        addView(answerGrid);
        // answerList is still null at this point; setData later passes the real list through
        // notifyAnswerChanged.
        answerAdapter = new AnswerAdapter(context, answerList);
        answerGrid.setAdapter(answerAdapter);
        answerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playClickSound();
                // The tapped tile is placed into the cell at the cursor.
                onAnswerSelected(position);
            }
        });
    }

    public RelativeLayout getGameGoupLayout() {
        return boardLayout;
    }

    public void setData(IdiomPPPLevel level) {
        this.level = level;
        // Every cell is reset first, so cells not used by the new level end up blank, untagged,
        // unclickable and DISABLE.
        for (int i = 0; i < cellViews.length; i++) {
            for (int j = 0; j < cellViews[i].length; j++) {
                cellViews[i][j].setText("");
                cellViews[i][j].setClickable(false);
                cellViews[i][j].setTag(null);
                cellViews[i][j].setVisibility(VISIBLE);
                PPPViewHelper.setCellState(PPPViewHelper.State.DISABLE, cellViews[i][j]);
            }
        }
        // With no level or no word items, the method returns here with every cell blank and
        // disabled, and answerList and the answer grid keep their previous contents.
        if (level == null || level.getLevelWrodItems() == null || level.getLevelWrodItems().size() == 0)
            return;
        List<WordItem> curLevelItems = level.getLevelWrodItems();
        TextView firstBlankTextView = null;
        for (WordItem wordItem : curLevelItems) {
            // Each item's xPos/yPos index cellViews directly, so they must lie inside the board.
            TextView cellView = cellViews[wordItem.xPos][wordItem.yPos];
            CellTag cellTag = new CellTag(wordItem);
            boolean isShow = wordItem.isShow;
            cellView.setText(isShow ? wordItem.getText() : "");
            PPPViewHelper.setCellState(isShow ? PPPViewHelper.State.SHOW : PPPViewHelper.State.INPUT, cellView);
            cellTag.setState(isShow ? PPPViewHelper.State.SHOW : PPPViewHelper.State.INPUT);
            cellTag.shown = isShow;
            if (!isShow) {
                cellView.setClickable(true);
                cellView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCellClicked(v);
                    }
                });
            }
            // The first hidden item in list order gets the cursor and the SELECT state.
            if (firstBlankTextView == null && !isShow) {
                // Here prevX/prevY take the cursor left from the previous level.
                moveCursor(wordItem.xPos, wordItem.yPos);
                cellTag.setState(PPPViewHelper.State.SELECT);
                PPPViewHelper.setCellState(PPPViewHelper.State.SELECT, cellViews[wordItem.xPos][wordItem.yPos]);
                firstBlankTextView = cellView;
            }
            cellView.setTag(cellTag);
        }
        answerList = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < curLevelItems.size(); i++) {
            WordItem wItem = curLevelItems.get(i);
            if (!wItem.isShow) {
                // index numbers the hidden items in list order; the shuffle below makes it
                // obsolete, and it is overwritten.
                IdiomPPPAnswer answer = new IdiomPPPAnswer(index++, wItem.text, true, wItem.getxPos(), wItem.getyPos());
                answerList.add(answer);
            }
        }
        Collections.shuffle(answerList);
        // After the shuffle, each answer's position equals its index in answerList. setAnswer and
        // onCellClicked rely on this when they look tiles up with answerList.get(position).
        for (int i = 0; i < answerList.size(); i++) {
            answerList.get(i).setPosition(i);
        }
        setAnswerItemSize(answerList.size());
        notifyAnswerChanged();
        // Posted so the check runs after the grid has laid out; if the last tile is not visible, a
        // toast asks the user to scroll the answers.
        answerGrid.post(new Runnable() {
            @Override
            public void run() {
                if (answerGrid.getLastVisiblePosition() < answerAdapter.getCount() - 1) {
                    ToastUtil.showLongToast(context, "答案文字未显示完全，上下滑动答案查看更多文字");
                }
            }
        });
        PPPViewHelper.playEnterAnimation(cellViews, IdiomPPPGameView.this);
    }

    /**
     * Returns the field itself, so callers see and change the live list.
     */
    public List<IdiomPPPAnswer> getAnswerList() {
        return answerList;
    }

    private void playClickSound() {
        soundPlayer.play(R.raw.click);
    }

    private void onCellClicked(View v) {
        playClickSound();
        if (listener != null) {
            listener.onCellClick(v);
        }
        TextView tCellClick = (TextView) v;
        CellTag tagClick = (CellTag) tCellClick.getTag();
        int clickX = tagClick.wordItem.xPos;
        int clickY = tagClick.wordItem.yPos;
        Logger.debug(TAG, TAG + " doItemOnClick点击 " + clickX + " " + clickY + " " + tCellClick.getText());
        if (!TextUtils.isEmpty(tCellClick.getText())) {
            tCellClick.setText("");
        }
        // setCurSelectView already moves the cursor here, so the extra moveCursor sets prevX/prevY
        // equal to curX/curY. The next setNextFocusItem then sees prevX == curX and tries the x
        // direction first.
        setCurSelectView(tCellClick);
        moveCursor(clickX, clickY);
        PPPViewHelper.selectIdiomAt(clickX, clickY, cellViews);
        // The cell's previous tile, if any, is shown again in the grid. The tag keeps its
        // reference, which setAnswer later replaces or clears.
        IdiomPPPAnswer preAnswer = tagClick.getAnswer();
        if (preAnswer != null) {
            answerList.get(preAnswer.position).isVisible = true;
            notifyAnswerChanged();
        }
    }

    public TextView getCurTextView() {
        return cellViews[curX][curY];
    }

    /**
     * The old position is kept in prevX/prevY, which setNextFocusItem reads to pick its first
     * search direction.
     */
    private void moveCursor(int x, int y) {
        prevX = curX;
        prevY = curY;
        curX = x;
        curY = y;
    }

    /**
     * Precondition: the cell at the cursor carries a CellTag, which onAnswerSelected checks before
     * calling.
     */
    public void setAnswer(IdiomPPPAnswer answer) {
        TextView selectCell = getCurTextView();
        CellTag cellTag = (CellTag) selectCell.getTag();
        // A tile sits in only one cell: any cell already holding this answer position loses it and
        // is emptied.
        for (int i = 0; i < cellViews.length; i++) {
            for (int j = 0; j < cellViews[i].length; j++) {
                CellTag tag = (CellTag) cellViews[i][j].getTag();
                if (tag != null && tag.answer != null && tag.answer.position == answer.position) {
                    tag.answer = null;
                    cellViews[i][j].setTag(tag);
                    cellViews[i][j].setText("");
                    Logger.debug(TAG, TAG + " setAnswer 去除之前view设置了该答案的tag");
                }
            }
        }
        // This only runs while the cell still shows text; a cell emptied by onCellClicked has
        // already returned its tile to the grid.
        if (!TextUtils.isEmpty(selectCell.getText().toString()) && cellTag != null && cellTag.getAnswer() != null) { //原来填写了答案
            //替换原来答案，原答案重新显示
            IdiomPPPAnswer preAnswer = cellTag.getAnswer();
            if (preAnswer != null && !TextUtils.isEmpty(preAnswer.text))
                answerList.get(preAnswer.position).isVisible = true;
        }
        answerList.get(answer.position).isVisible = false;
        notifyAnswerChanged();
        cellTag.answer = answer;
        selectCell.setTag(cellTag);
        selectCell.setText(answer.text);
        Logger.debug(TAG, TAG + " setAnswer curSelectedX=" + curX + " + curSelectdY=" + curY + " answer=" + answer);
        // The strings that selectIdiomAt returns for the current cell are looked up in the level,
        // and a non-empty result goes to onIdiomsCompleted.
        List<String> curSelectedIdioms = PPPViewHelper.selectIdiomAt(curX, curY, cellViews);
        List<IdiomPPP> listCompleted = level.getIdiomByIdiomName(curSelectedIdioms);
        if (listener != null && listCompleted != null && listCompleted.size() > 0) {
            Logger.debug(TAG, TAG + " 回调回答正确 " + listCompleted.size());
            listener.onIdiomsCompleted(listCompleted);
        }
        boolean isAllCorrect = isAllCorrect();
        if (listener != null && isAllCorrect) {
            Logger.debug(TAG, TAG + " 回调全部回答正确 ");
            listener.onAllAnswersCorrect();
        }
        // Skipped when everything is correct, so the cursor stays on the last filled cell.
        setNextFocusItem(isAllCorrect);
    }

    /**
     * Matches the level's idioms against the vertical and horizontal strings through (x, y). The
     * else-if adds each idiom once even when both strings match it, and empty strings never match.
     */
    public List<IdiomPPP> getIdiomsAtCell(int x, int y) {
        List<IdiomPPP> result = new ArrayList<>();
        if (level != null && level.getIdiomPPPList() != null) {
            String verticalWord = PPPViewHelper.getVerticalWord(x, y, cellViews);
            String horizontalWord = PPPViewHelper.getHorizontalWord(x, y, cellViews);
            List<IdiomPPP> list = level.getIdiomPPPList();
            for (IdiomPPP idiom : list) {
                if (!TextUtils.isEmpty(verticalWord) && idiom.name.equals(verticalWord)) {
                    result.add(idiom);
                } else if (!TextUtils.isEmpty(horizontalWord) && idiom.name.equals(horizontalWord)) {
                    result.add(idiom);
                }
            }
        }
        return result;
    }

    private void setNextFocusItem(boolean isAllCorrect) {
        if (isAllCorrect) return;
        // If x did not change between the last two cursor positions, the x direction is tried
        // first; otherwise the y direction is tried first.
        boolean isFirstHorizontal = prevX == curX;
        if (focusNeighborCell(isFirstHorizontal)) return;
        if (focusNeighborCell(!isFirstHorizontal)) return;
        // Fallback: the first tagged empty cell, scanning x then y. Last resort: the first tagged
        // cell whose text differs from its word item. If neither is found, the cursor stays where
        // it is.
        for (int i = 0; i < cellViews.length; i++) {
            for (int j = 0; j < cellViews[i].length; j++) {
                TextView cellView = cellViews[i][j];
                if (cellView.getTag() != null && TextUtils.isEmpty(cellView.getText().toString())) {
                    setCurSelectView(cellView);
                    return;
                }
            }
        }
        for (int i = 0; i < cellViews.length; i++) {
            for (int j = 0; j < cellViews[i].length; j++) {
                TextView cellView = cellViews[i][j];
                CellTag tag = PPPViewHelper.getCellTag(cellView);
                if (tag != null && tag.getWordItem() != null && !cellView.getText().toString().equals(tag.getWordItem().text)) {
                    setCurSelectView(cellView);
                    return;
                }
            }
        }
    }

    /**
     * The horizontal search walks x upward in row curY, starting from the index findChainEdge
     * returns. The vertical search walks y downward, which is downward on screen. Either returns
     * false at the first untagged cell or at the board edge, and selects the first tagged empty
     * cell it meets.
     */
    private boolean focusNeighborCell(boolean isHorizontal) {
        if (isHorizontal) {
            int endX = PPPViewHelper.findChainEdge(true, curX, curY, cellViews);
            for (int i = endX; i < boardRows; i++) {
                if (cellViews[i][curY].getTag() != null) {
                    TextView cellView = cellViews[i][curY];
                    if (cellView.getTag() != null && TextUtils.isEmpty(cellView.getText().toString())) {
                        setCurSelectView(cellView);
                        return true;
                    }
                } else {
                    return false;
                }
            }
        } else {
            int endY = PPPViewHelper.findChainEdge(false, curX, curY, cellViews);
            for (int i = endY; i >= 0; i--) {
                if (cellViews[curX][i].getTag() != null) {
                    TextView cellView = cellViews[curX][i];
                    if (cellView.getTag() != null && TextUtils.isEmpty(cellView.getText().toString())) {
                        setCurSelectView(cellView);
                        return true;
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * The grid position is used directly as an index into answerList.
     */
    private void onAnswerSelected(int position) {
        TextView selectView = getCurTextView();
        CellTag tag = PPPViewHelper.getCellTag(selectView);
        if (tag != null && tag.getWordItem() != null) {
            IdiomPPPAnswer answer = answerList.get(position);
            setAnswer(answer);
            answerList.get(position).isVisible = false;
            notifyAnswerChanged();
        } else {
            // Reached when the cursor cell has no tag or word item, for example before any level
            // has been loaded.
            ToastUtil.showLongToast(MyApplication.getAppContext(), "点击异常");
        }
    }

    /**
     * Picks the column count and tile size from the number of tiles: over 24 gives 9 columns at
     * width/10; up to 10 gives 5 at width/6; 11-12 gives 6 at width/7; 13-17 gives 6 at width/8.
     */
    public void setAnswerItemSize(int answerCount) {
        int curCellSize;
        int screenWidth = ScreenUtil.getScreenWidth(context);
        boolean isLandscape = ScreenUtil.isLandscape(context);
        if (isLandscape) {
            screenWidth = screenWidth * LANDSCAPE_PERCENT / 100;
        }
        int padding = screenWidth * 11 / 100;
        int colNum;
        if (answerCount > 24) {
            colNum = 9;
            curCellSize = screenWidth / 10;
        } else {
            if (answerCount <= 10) {
                colNum = 5;
                curCellSize = screenWidth / 6;
            } else {
                if (answerCount < 18) {
                    if (answerCount <= 12) {
                        colNum = 6;
                        curCellSize = screenWidth / 7;
                    } else {
                        colNum = 6;
                        curCellSize = screenWidth / 8;
                    }
                } else {
                    // Uses ceil(answerCount / 3) columns, so 18-24 tiles fill three rows; for
                    // example, 20 tiles give 7 columns, each width / 8 wide.
                    colNum = answerCount % 3 == 0 ? answerCount / 3 : answerCount / 3 + 1;
                    curCellSize = screenWidth / (colNum + 1);
                }
            }
        }
        answerGrid.setNumColumns(colNum);
        int width = curCellSize;
        // Tiles are 90% as tall as they are wide; for example, 135 px wide gives 121 px high.
        int height = width * 90 / 100;
        answerAdapter.setItemSize(width, height);
    }

    public void notifyAnswerChanged() {
        answerAdapter.setAnswers(answerList);
    }

    public void setCurSelectView(TextView view) {
        TextView curSelectView = cellViews[curX][curY];
        if (curSelectView != null) {
            CellTag curCellTag = PPPViewHelper.getCellTag(curSelectView);
            // The old selection falls back to INPUT unless its tag state is RIGHT, so those cells
            // keep their state.
            if (curCellTag == null || curCellTag.getState() == null || curCellTag.getState() != PPPViewHelper.State.RIGHT) {
                PPPViewHelper.setCellState(PPPViewHelper.State.INPUT, curSelectView);
            }
        }
        CellTag cellTag = PPPViewHelper.getCellTag(view);
        if (cellTag != null) {
            moveCursor(cellTag.wordItem.xPos, cellTag.wordItem.yPos);
            PPPViewHelper.setCellState(PPPViewHelper.State.SELECT, view);
        } else {
            Logger.error(TAG + " setCurSelectView no tag exception");
        }
    }

    /**
     * Only tagged cells count, including shown ones; each needs a word item and text equal to that
     * item's text. With no tagged cells, for example before setData, the result is true.
     */
    public boolean isAllCorrect() {
        for (int i = 0; i < cellViews.length; i++) {
            for (int j = 0; j < cellViews[i].length; j++) {
                TextView textView = cellViews[i][j];
                CellTag cellTag = (CellTag) textView.getTag();
                String content = textView.getText().toString();
                if (cellTag != null) {
                    if (cellTag.getWordItem() == null ||
                            TextUtils.isEmpty(content) ||
                            !content.equals(cellTag.getWordItem().text)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Cells start invisible and disabled until setData shows them. Ids come from nextViewId, and
     * buildBoard's RIGHT_OF and BELOW rules refer to them.
     */
    private TextView getTextView() {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_idiomppp_game, null);
        textView.setId(nextViewId++);
        textView.setClickable(false);
        textView.setFocusable(false);
        textView.setVisibility(INVISIBLE);
        textView.setText("");
        ButtonStyleUtils.applyStyle(textView);
        PPPViewHelper.setCellState(PPPViewHelper.State.DISABLE, textView);
        return textView;
    }

    public void setIdiomPPPListener(IdiomPPPListener listener) {
        this.listener = listener;
    }

}
