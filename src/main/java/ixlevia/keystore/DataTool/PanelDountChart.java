/*
 * Draws a static ring chart with one gradient arc per percentage. onDraw first paints a wide pale
 * full ring as a track, then sweeps an arc for each entry of arrPer clockwise from the top, then
 * marks each arc's end with a dot in that arc's end colour. The percentages are used as given, not
 * rescaled, so they must add up to 100 for the arcs to close the ring. mMinColors holds one
 * start/end colour pair per arc, so arrPer can have at most three entries.
 */
package ixlevia.keystore.DataTool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 渐变色圆环图
 */
public class PanelDountChart extends View {

    private static final String TAG = "PanelDountChart";

    private final float[] arrPer; //各色对应的百分比
    private final int[][] mMinColors = { //圆环颜色
            {Color.rgb(47, 80, 193), Color.rgb(84, 154, 255)},
            {Color.rgb(29, 115, 83), Color.rgb(146, 240, 173)},
            {Color.rgb(210, 69, 0), Color.rgb(252, 192, 48)},
    };

    public PanelDountChart(Context context, float[] arrRatio) {
        super(context);
        arrPer = arrRatio;
        // When every entry is zero the array is filled with equal shares, e.g. three zeros become
        // 33.33 each, so an empty dataset still draws an even ring; the caller's array itself is
        // written, since arrPer is the same object.
        if (arrPer.length  == 3) {
            if (arrPer[0] == 0 && arrPer[1] == 0 && arrPer[2] == 0){
                arrPer[0] = 33.33f;
                arrPer[1] = 33.33f;
                arrPer[2] = 33.33f;
            }
        } else if (arrPer.length  == 2) {
            if (arrPer[0] == 0 && arrPer[1] == 0){
                arrPer[0] = 50f;
                arrPer[1] = 50f;
            }
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The radius follows the screen width rather than the view size; on a 1080-pixel-wide
        // screen it is 1080 / 5.7 ≈ 189.5 pixels.
        float mMinOvalR = screenWidth / 5.7f; //圆环半径
        float mMinWidth = 50; //画笔宽度
        float startAngel = -90; //初始角度
        float degree = 0; //扇形角度
        float degree1 = -90;

        Paint mMinPaint = new Paint();
        mMinPaint.setAntiAlias(true);

        mMinPaint.setDither(true); //防抖动
        mMinPaint.setStyle(Paint.Style.STROKE); //空心

        // Square bounds of side 2 × mMinOvalR centred on the canvas; the right and bottom edges
        // mirror the left and top ones.
        RectF rect = new RectF(canvas.getWidth() / 2 - mMinOvalR, canvas.getHeight() / 2 - mMinOvalR,
                canvas.getWidth() - (canvas.getWidth() / 2 - mMinOvalR),
                canvas.getHeight() - (canvas.getHeight() / 2 - mMinOvalR));
        // The track is stroked 70 wide against 50 for the arcs, and both strokes are centred on
        // the same circle, so 10 px of track shows on each side of the arcs.
        mMinPaint.setStrokeWidth(70);
        mMinPaint.setColor(Color.parseColor("#eef5ef"));

        canvas.drawArc(rect, 0,360, false, mMinPaint); //底色圆环
        mMinPaint.setStrokeWidth(mMinWidth);

        int i = 0;
        for (i = 0; i < arrPer.length; i++) { //绘制圆弧
            // Each percentage becomes a sweep, e.g. 25 gives 90 degrees; degree1 adds these up
            // from -90 to give the end angle of this arc.
            degree = 360f * (arrPer[i] / 100f);
            degree1 += degree;
            SweepGradient mSweepGradient = new SweepGradient(canvas.getWidth()/2,
                    canvas.getHeight()/2,mMinColors[i], new float[]{0,degree});
            Matrix matrix = new Matrix();
            // The gradient is rotated about the canvas centre by degree1, this arc's end angle.
            matrix.setRotate(degree1,  canvas.getWidth()/2,  canvas.getHeight()/2); //旋转
            mSweepGradient.setLocalMatrix(matrix);
            mMinPaint.setShader(mSweepGradient); //颜色渐变
            canvas.drawArc(rect, startAngel, degree, false, mMinPaint); //画圆弧
            // Arcs are drawn back to back: the next one starts where this one ended.
            startAngel += degree;
        }

        float degreeCircle = 0;
        for (i = 0; i < arrPer.length; i++) { //绘制小圆
            Paint mMinCirclePaint = new Paint();
            mMinCirclePaint.setColor(mMinColors[i][1]); //终点颜色
            mMinCirclePaint.setAntiAlias(true);
            // Dot angles add up the same way as the arcs; subtracting 90 before the radians
            // conversion matches the arcs' start at the top, e.g. a running total of 90 gives 0
            // radians, the rightmost point of the ring.
            degreeCircle += 360f * (arrPer[i] / 100f); //终点角度
            float mDegreeCircle = (float)(Math.PI/180f*(degreeCircle-90f));
            // Centre plus radius times cos/sin places the dot on the ring's centre line; its
            // radius mMinWidth / 2 = 25 makes its diameter equal to the arc stroke.
            canvas.drawCircle(
                    (float)(rect.left + rect.width()/2 + mMinOvalR * Math.cos(mDegreeCircle)),
                    (float)(rect.top + rect.height()/2 + mMinOvalR *  Math.sin(mDegreeCircle)),
                    mMinWidth/2, mMinCirclePaint);
        }
    }
}
