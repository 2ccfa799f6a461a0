/*
 * Draws the board from engine.grid each frame and steps engine.aGrid's animations by real elapsed
 * time, redrawing until they finish. Swipes become a direction code passed to engine.move.
 */
package com.normerix.power.games.og2048.view.view2048;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 画 4 x 4 棋盘，把滑动手势交给 GameEngine.move；AnimationManager 里的动画控制方块的出现、移动和合并。
 */
public class Game2048View extends View {
    /**
     * Indexed by log2 of the tile value minus 1: 2 takes the first colour, 2048 the eleventh, and
     * any value above 2048 the last.
     */
    private static final int[] TILE_COLORS = {0xFFEEE4DA, 0xFFEDE0C8, 0xFFF2B179, 0xFFF59563, 0xFFF67C5F,
            0xFFF65E3B, 0xFFEDCF72, 0xFFEDCC61, 0xFFEDC850, 0xFFEDC53F, 0xFFEDC22E, 0xFF3C3A32};

    public GameEngine engine;
    /** 看完视频复活后由活动置为 true，新开一局时清除。 */
    public boolean revived;
    /** 为 true 时每走一步都用 GameStateHelper 保存棋盘。 */
    public boolean saveState;
    GameListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float downX;
    private float downY;
    private long lastFrameTime;

    public Game2048View(Context context, AttributeSet attrs) {
        super(context, attrs);
        engine = new GameEngine(this);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
    }

    public void setGame2048Listener(GameListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Keeps the view square using the width, capped by the height unless the height is
        // unspecified. For example, a 1080 px width with a 900 px height limit gives 900 x 900.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on ACTION_DOWN is what lets the view receive the matching
                // ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Swipes shorter than 1/16 of the width are ignored, which is 60 px on a 960 px
                // board.
                float min = getWidth() / 16f;
                if (Math.max(Math.abs(dx), Math.abs(dy)) < min) {
                    return true;
                }
                // The longer axis decides the direction. Codes run clockwise from up: 0 up, 1
                // right, 2 down, 3 left, with screen y growing downward.
                if (Math.abs(dx) > Math.abs(dy)) {
                    engine.move(dx > 0 ? 1 : 3);
                } else {
                    engine.move(dy > 0 ? 2 : 0);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) GameEngine.SIZE;
        // gap is 1/16 of a cell and serves both as the tile margin and as the corner radius.
        float gap = cell / 16;
        canvas.drawColor(0xFFBBADA0);
        paint.setColor(0xFFCDC1B4);
        for (int x = 0; x < GameEngine.SIZE; x++) {
            for (int y = 0; y < GameEngine.SIZE; y++) {
                drawBox(canvas, x * cell, y * cell, cell, gap, 1f);
            }
        }
        long now = SystemClock.uptimeMillis();
        // The first frame after an idle spell advances by 0 ms, so the idle time is not replayed
        // as one jump.
        engine.aGrid.update(lastFrameTime == 0 ? 0 : now - lastFrameTime);
        lastFrameTime = now;
        for (int x = 0; x < GameEngine.SIZE; x++) {
            for (int y = 0; y < GameEngine.SIZE; y++) {
                Tile tile = engine.grid.getCellContent(x, y);
                if (tile != null) {
                    drawTile(canvas, tile, x, y, cell, gap);
                }
            }
        }
        if (engine.aGrid.isAnimating()) {
            invalidate();
        } else {
            // Resets the clock so the next run of animations starts from 0 again.
            lastFrameTime = 0;
        }
    }

    private void drawTile(Canvas canvas, Tile tile, int x, int y, float cell, float gap) {
        float left = x * cell;
        float top = y * cell;
        float scale = 1f;
        for (TileAnimation animation : engine.aGrid.getAnimations(x, y)) {
            float progress = (float) Math.min(1.0, animation.getProgress());
            if (animation.getType() == GameEngine.ANIMATION_SPAWN) {
                // A tile whose spawn animation has not started is not drawn at all.
                if (!animation.isStarted()) {
                    return;
                }
                scale = progress;
            } else if (animation.getType() == GameEngine.ANIMATION_MOVE) {
                // cells[0] and cells[1] are the starting column and row; the tile slides linearly
                // to (x, y) as progress goes from 0 to 1.
                left = (animation.cells[0] + (x - animation.cells[0]) * progress) * cell;
                top = (animation.cells[1] + (y - animation.cells[1]) * progress) * cell;
            } else if (animation.getType() == GameEngine.ANIMATION_MERGE && animation.isStarted()) {
                // Pulses the tile's size: progress 0.5 gives sin(pi/2) = 1 and a scale of 1.2, and
                // the scale returns to 1 at the end.
                scale = 1f + 0.2f * (float) Math.sin(Math.PI * progress);
            }
        }
        int index = Math.min(Integer.numberOfTrailingZeros(tile.getValue()) - 1, TILE_COLORS.length - 1);
        paint.setColor(TILE_COLORS[Math.max(index, 0)]);
        drawBox(canvas, left, top, cell, gap, scale);
        String text = String.valueOf(tile.getValue());
        paint.setColor(tile.getValue() <= 4 ? 0xFF776E65 : Color.WHITE);
        // Numbers of up to two digits use 0.45 of the cell. Longer numbers share 0.8 of it, so 128
        // gets about 0.27 and 2048 gets 0.2.
        paint.setTextSize(cell * scale * (text.length() <= 2 ? 0.45f : 0.8f / text.length()));
        // Shifting the baseline by half of ascent plus descent centres the glyphs vertically.
        canvas.drawText(text, left + cell / 2, top + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }

    private void drawBox(Canvas canvas, float left, float top, float cell, float gap, float scale) {
        // Shrinks the box evenly toward its centre using the current paint colour. Scale 1 gives
        // an inset of gap and scale 0 gives an empty box. Scale 1.2 with a 160 px cell and a 10 px
        // gap gives an inset of 10 - 14 = -4, so the box reaches 4 px past the cell.
        float inset = gap + (cell - 2 * gap) * (1 - scale) / 2;
        rect.set(left + inset, top + inset, left + cell - inset, top + cell - inset);
        canvas.drawRoundRect(rect, gap, gap, paint);
    }
}
