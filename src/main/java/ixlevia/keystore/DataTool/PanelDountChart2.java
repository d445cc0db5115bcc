/*
 * Animates a three-segment ring chart with fixed shares of 28, 16 and 56 percent. A background
 * thread started in the constructor grows the sweep mdegree by one degree per step, with at least
 * 2 ms between steps, and requests a redraw each time; when the current segment is full it
 * advances drawNum and moves startAngel on. onDraw reads the same fields: segments before drawNum
 * are drawn complete from startLocArr and degreeArr, the current one with the growing mdegree, and
 * a dot marks the end of each drawn segment. The thread's step and onDraw both lock the view, so a
 * frame never sees drawNum changed without startAngel and degree.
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
 * 带动画的圆环图
 */
public class PanelDountChart2 extends View {

    private static final String TAG = "PanelDountChart2";

    /**
     * Start angle of the segment being animated; -90 is the top of the ring, and the thread adds
     * each finished segment's sweep.
     */
    private float startAngel = -90; //当前扇形的起始角度
    /**
     * Sweep reached so far by the animated segment, grown by one per thread step and reset to 0
     * for each new segment.
     */
    private float mdegree;//扇形角度
    /**
     * Full sweep of the animated segment, the target the thread compares mdegree against.
     */
    private float degree; //当前画的角度
    private RectF rect;
    private float mMinOvalR;
    private float mMinWidth = 50;//画笔宽度
    /**
     * Start angles of the first two segments, which onDraw draws as finished arcs once a later
     * segment is running.
     */
    private float[] startLocArr; //起点数组
    /**
     * Full sweeps of the first two segments, paired index by index with startLocArr.
     */
    private float[] degreeArr; //角度数组
    /**
     * One stroke paint per segment, each coloured with the second colour of its mMinColors pair.
     */
    private Paint mMinPaint, mMinPaint2, mMinPaint3;
    private Paint mMinCirclePaint;

    /**
     * Loop flag of the animation thread; once cleared, the loop stops after one more redraw
     * request.
     */
    private boolean isNext = true;
    /**
     * Index of the segment being animated, from 0 to 2; onDraw picks its branch by it.
     */
    private int drawNum = 0;

    /**
     * Shares summing to 100, so the segments sweep 100.8, 57.6 and 201.6 degrees and fill the
     * ring.
     */
    private final float[] arrPer = {28,16,56};
    private final int[][] mMinColors = {
            {Color.rgb( 53, 195, 215),Color.rgb(40, 148, 221)},
            {Color.rgb( 146, 240, 173),Color.rgb(47, 163,128)},
            {Color.rgb( 252, 193, 48),Color.rgb(243, 115, 53)},
    };

    public PanelDountChart2(Context context) {
        super(context);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Integer division: a 1080-pixel screen gives exactly 216, and 1081 would also give 216
        // before the result is stored as a float.
        mMinOvalR = screenWidth / 5;
        degree = 360f * (arrPer[drawNum] / 100f); //第一个扇形的角度
        // Start of segment 1 = -90 + 100.8 = 10.8; segment 2's start is never stored, since
        // segment 2 is only ever drawn from startAngel while it animates.
        startLocArr = new float[]{startAngel, startAngel + degree}; //后面扇形的 起点=上一个扇形的起点+上一个扇形的角度
        degreeArr = new float[]{360f * (arrPer[0] / 100f), 360f * (arrPer[1] / 100f)};

        mMinPaint = new Paint();
        mMinPaint.setColor(mMinColors[0][1]);
        mMinPaint.setAntiAlias(true); //抗锯齿
        mMinPaint.setDither(true); //防抖动
        mMinPaint.setStyle(Paint.Style.STROKE);
        mMinPaint.setStrokeWidth(mMinWidth);

        mMinPaint2 = new Paint();
        mMinPaint2.setAntiAlias(true);
        mMinPaint2.setDither(true);
        mMinPaint2.setStyle(Paint.Style.STROKE);
        mMinPaint2.setStrokeWidth(mMinWidth);
        mMinPaint2.setColor(mMinColors[1][1]);

        mMinPaint3 = new Paint();
        mMinPaint3.setAntiAlias(true);
        mMinPaint3.setDither(true);
        mMinPaint3.setStyle(Paint.Style.STROKE);
        mMinPaint3.setStrokeWidth(mMinWidth);
        mMinPaint3.setColor(mMinColors[2][1]);

        mMinCirclePaint = new Paint();
        mMinCirclePaint.setAntiAlias(true);

        /*===== 开始跑动画 =====*/
        new Thread() {
            @Override
            public void run() {
                try {
                    // Each pass, under the view's lock, checks whether the current segment has
                    // passed its full sweep and then either moves to the next segment or, on the
                    // last one, clears isNext.
                    while (isNext) {
                        synchronized (PanelDountChart2.this) {
                        // The test is strict, so mdegree reaches the next whole number above
                        // degree before the switch; for segment 0 it climbs to 101 against 100.8,
                        // and that frame is drawn first.
                        if (mdegree > degree) {
                            if (drawNum < arrPer.length - 1) {
                                mdegree = 0;
                                drawNum++;
                                // The next segment starts where the finished segment's full sweep
                                // ends, not where mdegree stopped.
                                startAngel += degree; //起点
                                degree = 360f * (arrPer[drawNum] / 100f); //角度
                            } else {
                                isNext = false;
                            }
                        }
                        mdegree++;
                        }
                        // postInvalidate is the redraw request that works from a non-UI thread;
                        // the sleep sets the pace of the animation.
                        postInvalidate();
                        Thread.sleep(2);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop, so the animation stops where it stands.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        try {
            // Bounds are rebuilt each frame from the current canvas size, centred on the canvas,
            // with side 2 × mMinOvalR.
            rect = new RectF(canvas.getWidth() / 2 - mMinOvalR,
                    canvas.getHeight() / 2 - mMinOvalR,
                    canvas.getWidth() - (canvas.getWidth() / 2 - mMinOvalR),
                    canvas.getHeight() - (canvas.getHeight() / 2 - mMinOvalR));
            // Only segment 0 has started: its arc grows from startAngel (-90) and the dot follows
            // the arc's moving end.
            if (drawNum == 0) {
                canvas.drawArc(rect, startAngel, mdegree, false, mMinPaint);

                /*======== 小圆 ==========*/
                float degreeCircle = 0 + mdegree; //角度
                mMinCirclePaint.setColor(mMinColors[0][1]);
                // Converting to radians after subtracting 90 matches the arc's -90 start, so
                // mdegree 0 puts the dot at the top of the ring.
                degreeCircle = (float)(Math.PI/180*(degreeCircle-90));
                canvas.drawCircle(
                        (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(degreeCircle)),
                        (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(degreeCircle)),
                        mMinWidth / 2, mMinCirclePaint);

            } else if (drawNum == 1) {
                // Segment 0 is now drawn at full size from the stored arrays while segment 1 grows
                // from startAngel.
                canvas.drawArc(rect, startLocArr[0], degreeArr[0], false, mMinPaint); //静态
                canvas.drawArc(rect, startAngel, mdegree, false, mMinPaint2);//动画

                /*======== 小圆 ==========*/
                //第一个扇形小圆
                float degreeCircle = 360f * (arrPer[0] / 100f); //角度
                // Dot at segment 0's fixed end, 100.8 degrees clockwise from the top.
                mMinCirclePaint.setColor(mMinColors[0][1]);
                degreeCircle = (float)(Math.PI/180*(degreeCircle-90));
                canvas.drawCircle(
                        (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(degreeCircle)),
                        (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(degreeCircle)),
                        mMinWidth / 2, mMinCirclePaint);
                //第二个扇形小圆
                float degreeCircle2 = 360f * (arrPer[0] / 100f) + mdegree; //角度
                // This dot follows segment 1's growing end, offset by segment 0's full sweep.
                mMinCirclePaint.setColor(mMinColors[1][1]);
                degreeCircle2 = (float)(Math.PI/180*(degreeCircle2-90));
                canvas.drawCircle(
                        (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(degreeCircle2)),
                        (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(degreeCircle2)),
                        mMinWidth / 2, mMinCirclePaint);

            } else if (drawNum == 2) {
                // Both earlier segments are drawn complete; only segment 2 grows.
                canvas.drawArc(rect, startLocArr[0], degreeArr[0], false, mMinPaint); //静态
                canvas.drawArc(rect, startLocArr[1], degreeArr[1], false, mMinPaint2); //静态
                canvas.drawArc(rect, startAngel, mdegree, false, mMinPaint3); //动画

                /*======== 小圆 ==========*/
                //第一个扇形小圆
                float degreeCircle = 360f * (arrPer[0] / 100f); //角度
                mMinCirclePaint.setColor(mMinColors[0][1]);
                degreeCircle = (float)(Math.PI/180*(degreeCircle-90));
                canvas.drawCircle(
                        (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(degreeCircle)),
                        (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(degreeCircle)),
                        mMinWidth / 2, mMinCirclePaint);
                //第二个扇形小圆
                float degreeCircle2 = 360f * (arrPer[0] / 100f) + 360f * (arrPer[1] / 100f); //角度
                // Segment 1's end lies 100.8 + 57.6 = 158.4 degrees clockwise from the top.
                mMinCirclePaint.setColor(mMinColors[1][1]);
                degreeCircle2 = (float)(Math.PI/180*(degreeCircle2-90));
                canvas.drawCircle(
                        (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(degreeCircle2)),
                        (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(degreeCircle2)),
                        mMinWidth / 2, mMinCirclePaint);
                //第三个扇形小圆
                float degreeCircle3 = 360f * (arrPer[0] / 100f) + 360f * (arrPer[1] / 100f) + mdegree; //角度
                // Segment 2's dot follows its growing end, past both fixed sweeps.
                mMinCirclePaint.setColor(mMinColors[2][1]);
                degreeCircle3 = (float)(Math.PI/180*(degreeCircle3-90));
                canvas.drawCircle(
                        (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(degreeCircle3)),
                        (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(degreeCircle3)),
                        mMinWidth / 2, mMinCirclePaint);
            }
        } catch (Exception e) {
            // A drawing exception is printed and the rest of the frame is not drawn.
            e.printStackTrace();
        }
    }
}
