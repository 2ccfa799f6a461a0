/*
 * Draws a character inside a charSize square centred in the view, over a grid from
 * CZStrokeKit.drawMiRect. setCartoonInfo loads the strokes and hands them to a
 * StrokeTouchController. playStrokeAnimation posts demoFrame, which grows one stroke outline every
 * 30 ms; after the last stroke it calls finishDemo, and that tells the callback onStartWriting.
 * Taps reach the controller only after beginWriting sets writing, and the controller's changes
 * come back as redraws. demoStroke is -1 whenever no demo is running.
 */
package com.normerix.power.games.ogchaizi.view.chaizigame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.normerix.power.games.ogchaizi.model.chaizigame.CZCartoonInfo;
import com.normerix.power.games.ogchaizi.model.chaizigame.CZStrokeCourse;
import com.normerix.power.games.ogchaizi.model.chaizigame.CZStrokeKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 拆字田字格：在米字格里画出汉字的每一笔，播放笔顺动画；动画结束后点击笔画可选中或取消。
 * 笔画在列表中的位置与 CZStrokListAdapter 的位置一致，strokeIndex 从 1 开始。
 */
public class CZStrokeView extends View {

    private static final int FRAME_DELAY = 30;

    private final StrokeTouchController touchController;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pendingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<CZStrokeCourse> strokeList = new ArrayList<>();
    private StrokeViewCallback callback;
    private int charSize;
    private boolean dataChanged;
    private boolean strokeSelectable;
    private boolean writing;
    private int demoSpeed = 1;
    // 正在演示的笔画位置，-1 表示没有笔顺动画
    private int demoStroke = -1;
    private int demoProgress;
    private Path demoPath;

    public CZStrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setColor(Color.BLACK);
        selectedPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        pendingPaint.setColor(Color.LTGRAY);
        // The controller's path is stored in demoPath, so onDraw paints it exactly like the demo
        // outline.
        touchController = new StrokeTouchController(new StrokeTouchController.StrokeListener() {
            @Override
            public void onStrokeChanged(CZStrokeCourse strokeCourse) {
                invalidate();
            }

            @Override
            public void onPathChanged(Path path) {
                demoPath = path;
                invalidate();
            }
        });
    }

    public void setListener(StrokeViewCallback callback) {
        this.callback = callback;
    }

    /** 笔顺动画每帧前进的轮廓点数 */
    public void setDemoSpeed(int speed) {
        // Clamped to at least 1, so every frame advances and the demo always ends.
        demoSpeed = Math.max(1, speed);
    }

    /** 越大越容易点中笔画 */
    public void setWrtingSensivity(int sensitivity) {
        touchController.setThickness(sensitivity);
    }

    public void setStrokeSelectable(boolean selectable) {
        strokeSelectable = selectable;
    }

    public void reset() {
        // Stop queued frames first, so demoFrame never runs with demoStroke at -1.
        removeCallbacks(demoFrame);
        demoStroke = -1;
        demoPath = null;
        writing = false;
        strokeList = new ArrayList<>();
        touchController.reset();
        dataChanged = true;
    }

    public void setCartoonInfo(CZCartoonInfo info, int size) {
        charSize = size;
        strokeList = info.getCharData(size);
        if (!strokeList.isEmpty()) {
            touchController.setStrokes(strokeList);
        }
        // Only the flag is set, with no invalidate; needsRedraw reports it until the next onDraw
        // clears it.
        dataChanged = true;
    }

    public boolean needsRedraw() {
        return dataChanged;
    }

    public void playStrokeAnimation() {
        // Drop any running chain so that two demoFrame loops never overlap. writing is cleared so
        // taps are not forwarded during the demo.
        removeCallbacks(demoFrame);
        if (strokeList.isEmpty()) {
            return;
        }
        writing = false;
        demoStroke = 0;
        demoProgress = 0;
        post(demoFrame);
    }

    private final Runnable demoFrame = new Runnable() {
        @Override
        public void run() {
            CZStrokeCourse stroke = strokeList.get(demoStroke);
            // With 10 outline points and speed 4, progress goes 4, 8, then 12 ≥ 10 moves on to the
            // next stroke at 0. After the last stroke, finishDemo ends the loop instead of
            // reposting.
            demoProgress += demoSpeed;
            if (demoProgress >= stroke.posList.size()) {
                demoStroke++;
                demoProgress = 0;
                if (demoStroke >= strokeList.size()) {
                    finishDemo();
                    return;
                }
                stroke = strokeList.get(demoStroke);
            }
            demoPath = CZStrokeKit.createClosedStrokePath(stroke.posList, stroke.negList, demoProgress);
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    private void finishDemo() {
        removeCallbacks(demoFrame);
        demoStroke = -1;
        demoPath = null;
        invalidate();
        // Runs both at the natural end and when a tap cuts the demo short, so the callback hears
        // about it either way.
        if (callback != null) {
            callback.onStartWriting();
        }
    }

    public void beginWriting() {
        writing = true;
        touchController.reset();
    }

    /** position 为笔画列表中的位置 */
    public void toggleStroke(int position) {
        if (position >= 0 && position < strokeList.size()) {
            touchController.selectStroke(position);
        }
    }

    public List<CZStrokeCourse> getmStrokeDataList() {
        return strokeList;
    }

    public void clearSelectedStrokes() {
        for (CZStrokeCourse stroke : strokeList) {
            stroke.isSelected = false;
        }
        invalidate();
    }

    private int offsetX() {
        // Half the spare width, clamped to 0 when the view is narrower than charSize. onDraw
        // translates by it and onTouchEvent subtracts it, so touches and drawing share one
        // coordinate space.
        return Math.max(0, (getWidth() - charSize) / 2);
    }

    private int offsetY() {
        return Math.max(0, (getHeight() - charSize) / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback != null) {
            // The callback sees every event, even while selection is off.
            callback.onTouch(event);
        }
        if (!strokeSelectable || strokeList.isEmpty()) {
            // Returning false on the down event means Android sends no further events of that
            // gesture.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击即结束笔顺动画
            if (demoStroke >= 0) {
                finishDemo();
            }
            if (writing) {
                touchController.onTouch(new Point((int) event.getX() - offsetX(), (int) event.getY() - offsetY()));
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && callback != null) {
            // Sent on every up event while selectable, whether or not writing is on.
            callback.onFinishWriting();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        dataChanged = false;
        if (strokeList.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.translate(offsetX(), offsetY());
        CZStrokeKit.drawMiRect(canvas, new Rect(0, 0, charSize, charSize));
        for (int i = 0; i < strokeList.size(); i++) {
            CZStrokeCourse stroke = strokeList.get(i);
            // During the demo, strokes not yet reached (index ≥ demoStroke) are drawn light grey;
            // the others are red when selected and black otherwise.
            if (demoStroke >= 0 && i >= demoStroke) {
                CZStrokeKit.drawStroke(canvas, stroke, pendingPaint);
            } else {
                CZStrokeKit.drawStroke(canvas, stroke, stroke.isSelected ? selectedPaint : strokePaint);
            }
        }
        if (demoPath != null) {
            canvas.drawPath(demoPath, strokePaint);
        }
        canvas.restore();
    }

    public interface StrokeViewCallback {
        void onTouch(MotionEvent event);

        void onStartWriting();

        void onFinishWriting();
    }
}
