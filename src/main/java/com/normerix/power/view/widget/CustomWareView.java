/*
 * Draws two filled sine waves that rise from the bottom of the view: one in hideColor, and one a
 * quarter period out of phase in showColor on top of it. Each onDraw recomputes the geometry from
 * the current size. One wave period spans the view width, the crest height is 20% of the view
 * height, and the baseline sits 70% of the way down. setWaveShiftRatio stores a new horizontal
 * phase and invalidates, so calling it repeatedly, for example from an animator, scrolls the
 * waves; setmWaveShiftRatio stores the phase without redrawing.
 */
package com.normerix.power.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.normerix.power.R;

public class CustomWareView extends View {
    public interface Callback{
        void onCallback();
    }
    //波峰的高度
    private float amplitude;
    //波浪占高度的比例
    private final static float WAVE_HEIGHT_RATIO=0.7f;
    //波浪基线距离顶部的y
    private float waveBaseY;
    //角频率
    private double omega;
    //波峰占高度的比例，默认为0.2f
    private final static float DEFAULT_AMPLITUDE_RATIO=0.2f;
    //view的高度
    private float baseHeight;
    //默认为100%
    private final static float FULL_RATIO=1.0f;
    //隐藏区域的颜色
    private int hideColor=Color.WHITE;
    /**
     * Cached from getHeight and getWidth at the start of each onDraw.
     */
    private int viewHeight=0;
    private int viewWidth=0;
    /**
     * Horizontal phase as a fraction of the width; it starts at the amplitude constant, 0.2. A
     * value of 0.25 shifts the wave by a quarter period.
     */
    private float waveShiftRatio=DEFAULT_AMPLITUDE_RATIO;
    private Paint wavePaint;
    /**
     * Every constructor calls initPaint, which replaces this initial value and hideColor's with
     * colors from resources.
     */
    private int showColor=0x66FFFFFF;
    private Path wavePath;


    public CustomWareView(Context context) {
        super(context);
        initPaint();
    }

    public CustomWareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CustomWareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomWareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }
    private void initPaint(){
        showColor =getResources().getColor(R.color.wave_color);
        hideColor=getResources().getColor(R.color.wave_hidecolor);
        wavePath=new Path();
        wavePaint=new Paint();
        wavePaint.setStrokeWidth(2);
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.STROKE);
        // This later style call overrides the one above. FILL_AND_STROKE fills the closed path
        // under each curve.
        wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }
    public float getWaveShiftRatio() {
        return this.waveShiftRatio;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        wavePaint.setColor(hideColor);
        // No moveTo is issued, so each contour starts at the top-left origin. The first lineTo
        // runs down the left edge to the curve, and closing from the bottom-left returns along
        // that same edge, so no area is added.
        wavePath.reset();
        viewHeight=getHeight();
        viewWidth=getWidth();
        // Dividing 2π by the width makes the sine complete exactly one cycle across the view.
        omega= 2* Math.PI/getWidth();
        amplitude = viewHeight* DEFAULT_AMPLITUDE_RATIO;
        waveBaseY = viewHeight* WAVE_HEIGHT_RATIO;
        baseHeight = viewHeight* FULL_RATIO;
        for (int i=0;i<viewWidth;i++){
            // The value is a y coordinate, and y grows downward. For a 400×200 view with shift
            // 0.2: amplitude 40, base 140, and at i = 0 the phase is 80·2π/400 = 0.4π, so y = 140
            // + 40·0.951 ≈ 178. The % only wraps the phase into one width.
            double x=waveBaseY+amplitude*Math.sin((i+waveShiftRatio*viewWidth)%viewWidth*omega);
            wavePath.lineTo(i,(float)x);
        }
        // Running down to the bottom-right and bottom-left corners and closing encloses everything
        // below the curve, which the fill paints.
        wavePath.lineTo(getWidth(),getHeight());
        wavePath.lineTo(0.0F, getHeight());
        wavePath.close();
        canvas.drawPath(wavePath,wavePaint);
        // The path is cleared so the second wave does not carry the first wave's contour.
        wavePath.reset();
        //第二条波浪相位错开四分之一周期
        wavePaint.setColor(showColor);
        for(int i=0;i<viewWidth;i++){
            // Adding π/2 offsets this wave by a quarter of the width relative to the first. It is
            // drawn second, so it paints over the first where they overlap.
            double x=waveBaseY+amplitude*Math.sin((i+waveShiftRatio*viewWidth)%viewWidth*omega+ Math.PI/2);
            wavePath.lineTo(i,(float)x);
        }
        wavePath.lineTo(getWidth(),getHeight());
        wavePath.lineTo(0.0F, getHeight());
        wavePath.close();
        canvas.drawPath(wavePath,wavePaint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * The argument is a color resource id, not a color value. There is no invalidate here, so the
     * new color appears on the next draw.
     */
    public void setHideBackgroundColor(int colorId){
        hideColor=getResources().getColor(colorId);
    }
    public void  setShowBackgroundColor(int colorId){
        showColor=getResources().getColor(colorId);
    }
    /**
     * 设置波浪的偏移量
     * @param waveShiftRatio
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        // The equality check skips invalidate when the phase is unchanged, which avoids a
        // redundant redraw.
        if (this.waveShiftRatio!= waveShiftRatio) {
            this.waveShiftRatio= waveShiftRatio;
            invalidate();
        }
    }
    /**
     * Stores the phase without invalidating, so the old wave stays on screen until something else
     * triggers a redraw.
     */
    public void  setmWaveShiftRatio(float waveShiftRatio){
        this.waveShiftRatio=waveShiftRatio;
    }
    public static float getDefaultAmplitudeRatio() {
        return DEFAULT_AMPLITUDE_RATIO;
    }
}
