/*
 * Draws a white ring 70 px wide that shrinks by one degree per step, uncovering what is drawn
 * beneath it. A thread started in the constructor moves startAngel forward and reduces degree by
 * one per step, with at least 2 ms between steps, and requests a redraw each time. onDraw strokes
 * the arc from those two fields.
 */
package ixlevia.keystore.DataTool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 白色遮罩圆环，逐渐收缩露出下层图形.
 */
public class PanelDountChartShade extends View {

    private static final String TAG = "PanelDountChartShade";

    /**
     * Starts at -80 and rises by one each step while degree falls by one, so the arc's end stays
     * at -80 + 360 = 280 and its start closes in on it.
     */
    private float startAngel = -80; //起始绘制角度
    /**
     * Sweep of the mask, 360 at first and falling by one per step.
     */
    private float degree = 360; //当前画的角度
    private RectF rect;
    private float mMinOvalR;
    private float mMinWidth = 70;//画笔宽度
    private Paint mMinPaint;

    private boolean isNext = true;
    private int drawNum = 0;

    public PanelDountChartShade(Context context) {
        super(context);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        mMinOvalR = screenWidth / 5.7f;

        mMinPaint = new Paint();
        mMinPaint.setColor(Color.WHITE);
        mMinPaint.setAntiAlias(true); //抗锯齿
        mMinPaint.setStyle(Paint.Style.STROKE);
        mMinPaint.setStrokeWidth(mMinWidth);

        /*===== 遮罩收缩动画 =====*/
        new Thread() {
            @Override
            public void run() {
                try {
                    while (isNext) {
                        // The flag is cleared when degree reads 1, but that pass still steps once
                        // more, so the last redraw requested has degree 0 and startAngel 280;
                        // whole-number steps from 360 keep this float comparison exact.
                        if (degree == 1) {
                            isNext = false;
                        }
                        startAngel += 1;
                        degree -= 1;
                        postInvalidate();
                        Thread.sleep(2);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            rect = new RectF(canvas.getWidth() / 2 - mMinOvalR,
                    canvas.getHeight() / 2 - mMinOvalR,
                    canvas.getWidth() - (canvas.getWidth() / 2 - mMinOvalR),
                    canvas.getHeight() - (canvas.getHeight() / 2 - mMinOvalR));
            // Strokes the current arc from startAngel for degree degrees, ending at 280 in every
            // frame.
            if (drawNum == 0) {
                canvas.drawArc(rect, startAngel, degree, false, mMinPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
