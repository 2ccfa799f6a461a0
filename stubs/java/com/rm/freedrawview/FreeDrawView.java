package com.rm.freedrawview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the FreeDrawView library (com.rm.freedrawview, not served by Maven Central):
 * a view the user draws on with a finger. Each touch from down to up is one path in the paint
 * colour; paths can be undone and redone one at a time, or cleared with their history.
 */
public class FreeDrawView extends View {
    private static final class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    /**
     * Strokes are kept only in these lists and no instance state is saved, so a recreated view
     * starts blank, whereas the library restores its paths after a configuration change.
     */
    private final List<Stroke> paths = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Stroke current;
    private PathRedoUndoCountChangeListener listener;

    public FreeDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setPathRedoUndoCountChangeListener(PathRedoUndoCountChangeListener listener) {
        this.listener = listener;
    }

    public int getUndoCount() {
        return paths.size();
    }

    public void undoLast() {
        if (!paths.isEmpty()) {
            undone.add(paths.remove(paths.size() - 1));
            changed(true, true);
        }
    }

    public void redoLast() {
        if (!undone.isEmpty()) {
            paths.add(undone.remove(undone.size() - 1));
            changed(true, true);
        }
    }

    public void clearDrawAndHistory() {
        paths.clear();
        undone.clear();
        current = null;
        changed(true, true);
    }

    private void changed(boolean undoCount, boolean redoCount) {
        invalidate();
        if (listener != null) {
            if (undoCount) {
                listener.onUndoCountChanged(paths.size());
            }
            if (redoCount) {
                listener.onRedoCountChanged(undone.size());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(new Paint(paint));
                current.path.moveTo(x, y);
                current.path.lineTo(x + 0.1f, y);
                paths.add(current);
                boolean hadRedo = !undone.isEmpty();
                undone.clear();
                changed(true, hadRedo);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : paths) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }
}
