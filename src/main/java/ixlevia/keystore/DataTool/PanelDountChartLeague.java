/*
 * Draws a two-colour ring from two raw values and labels each part. The constructor turns the
 * values into percentages of their sum, and onDraw sweeps one arc per percentage clockwise from
 * the top. For each arc it then draws a two-leg leader line from the ring at the arc's midpoint to
 * a label holding the raw value and a caption. The first label is placed up and to the right of
 * its point, the second down and to the left. Colours and captions are read at indices 0 and 1
 * only.
 */
package ixlevia.keystore.DataTool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import ixlevia.keystore.Tool.StringTool;

/**
 * 两色圆环图，带数值标注
 */
public class PanelDountChartLeague extends View {

    private static final String TAG = "PanelDountChartLeague";
    /**
     * Percentages derived from arrReal in the constructor; only these set the arc sizes.
     */
    private float[] arrPer = new float[2]; //2色对应的百分比
    /**
     * Raw values as passed in, shown as the label numbers.
     */
    private float[] arrReal;
    private int[] mMinColors;
    private String[] mText;

    public PanelDountChartLeague(Context context, float[] arrRatio, int[] arrColor, String[] arrText) {
        super(context);
        arrReal = arrRatio;
        mMinColors = arrColor;
        mText = arrText;

        // Two zeros would give 0 / 0 below, so they are shown as an even split instead.
        if (arrReal[0] == 0 && arrReal[1] == 0){
            arrPer[0] = 50;
            arrPer[1] = 50;
        } else {
            // E.g. values 3 and 1 give 75 and 25.
            arrPer[0] = arrReal[0]/(arrReal[0] + arrReal[1]) * 100;
            arrPer[1] = arrReal[1]/(arrReal[0] + arrReal[1]) * 100;
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Radius tied to the screen width; 1080 / 5.7 ≈ 189.5 pixels.
        float mMinOvalR = screenWidth / 5.7f; //圆环半径
        float mMinWidth = 50; //画笔宽度
        float startAngel = -90; //起始角度
        float degree = 0; //扇形角度

        Paint mMinPaint = new Paint();
        mMinPaint.setAntiAlias(true);
        mMinPaint.setDither(true); //防抖动
        mMinPaint.setStyle(Paint.Style.STROKE); //空心

        RectF rect = new RectF(canvas.getWidth() / 2 - mMinOvalR,
                canvas.getHeight() / 2 - mMinOvalR,
                canvas.getWidth() - (canvas.getWidth() / 2 - mMinOvalR),
                canvas.getHeight() - (canvas.getHeight() / 2 - mMinOvalR));
        mMinPaint.setStrokeWidth(mMinWidth); //画笔宽度

        int i = 0;
        for (i = 0; i < arrPer.length; i++) { //绘制圆弧
            // Each arc gets one extra degree and the next starts at the end of that longer sweep;
            // for 75/25 the arcs run from -90 to 181 and from 181 to 272, so the two sweeps total
            // 362 degrees and the second passes the top by 2.
            degree = 360f * (arrPer[i] / 100f) + 1;

            mMinPaint.setColor(mMinColors[i]);
            canvas.drawArc(rect, startAngel, degree, false, mMinPaint); //画圆弧
            startAngel += degree;
        }

        Paint mMinLinePaint = new Paint();
        mMinLinePaint.setColor(mMinColors[0]);
        mMinLinePaint.setStrokeWidth(3);
        mMinLinePaint.setAntiAlias(true);

        //第一段的标注
        float mDegreeCircle = 360f * (arrPer[0] / 100f)/2 - 90; //角度
        // Midpoint of the first arc, counted from the top: half its sweep minus 90, in radians;
        // for 75% that is 135 - 90 = 45 degrees, on the lower right of the ring, since canvas y
        // grows downward.
        mDegreeCircle = (float) (Math.PI / 180 * mDegreeCircle);
        // First leg runs from 30 px right of the ring point to 80 right and 50 up; the second leg
        // then runs 50 px flat to the right at that height.
        canvas.drawLine(
                (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(mDegreeCircle)) + 30,
                (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(mDegreeCircle)),
                (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(mDegreeCircle)) + 80,
                (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(mDegreeCircle)) - 50,
                mMinLinePaint);
        canvas.drawLine(
                (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(mDegreeCircle)) + 80,
                (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(mDegreeCircle)) - 50,
                (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(mDegreeCircle)) + 130,
                (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(mDegreeCircle)) - 50,
                mMinLinePaint);

        // The value text starts 20 px past the end of the leader with its baseline on the leader's
        // level; it is the float's string form passed through StringTool.subZeroAndDot.
        mMinLinePaint.setColor(Color.parseColor("#222222"));
        mMinLinePaint.setTextSize(50);
        canvas.drawText(StringTool.subZeroAndDot(String.valueOf(arrReal[0])),//真实值
                (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(mDegreeCircle)) + 150,
                (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(mDegreeCircle)) - 50,
                mMinLinePaint
        );
        mMinLinePaint.setColor(Color.parseColor("#777777"));
        mMinLinePaint.setTextSize(30);
        // Caption in smaller grey text, its baseline 30 px below the value's and its start 10 px
        // further left.
        canvas.drawText(mText[0],
                (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(mDegreeCircle)) + 140,
                (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(mDegreeCircle)) - 20,
                mMinLinePaint
        );

        //第二段的标注
        mMinLinePaint.setColor(mMinColors[1]);
        // Midpoint of the second arc: the full first sweep plus half the second, minus 90; for
        // 75/25 that is 270 + 45 - 90 = 225 degrees, on the upper left of the ring.
        float mDegreeCircle2 = 360f * (arrPer[0] / 100f) + 360f * (arrPer[1] / 100f)/2 - 90; //角度
        mDegreeCircle2 = (float) (Math.PI / 180 * mDegreeCircle2);
        // Mirror of the first leader: from 30 px left of the ring point down-left by 50 in each
        // direction, then flat 50 px to the left.
        canvas.drawLine(
                (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(mDegreeCircle2)) - 30,
                (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(mDegreeCircle2)),
                (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(mDegreeCircle2)) - 80,
                (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(mDegreeCircle2)) + 50,
                mMinLinePaint);
        canvas.drawLine(
                (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(mDegreeCircle2)) - 80,
                (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(mDegreeCircle2)) + 50,
                (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(mDegreeCircle2)) - 130,
                (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(mDegreeCircle2)) + 50,
                mMinLinePaint);

        mMinLinePaint.setColor(Color.parseColor("#222222"));
        mMinLinePaint.setTextSize(50);
        // Value text starts 280 px left of the ring point, ahead of the leader's end at -130, with
        // its baseline on the leader's level; the caption below it is 30 px lower.
        canvas.drawText(StringTool.subZeroAndDot(String.valueOf(arrReal[1])),//真实值
                (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(mDegreeCircle2)) - 280,
                (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(mDegreeCircle2)) + 50,
                mMinLinePaint
        );
        mMinLinePaint.setColor(Color.parseColor("#777777"));
        mMinLinePaint.setTextSize(30);
        canvas.drawText(mText[1],
                (float) (rect.left + rect.width() / 2 + mMinOvalR * Math.cos(mDegreeCircle2)) - 280,
                (float) (rect.top + rect.height() / 2 + mMinOvalR * Math.sin(mDegreeCircle2)) + 80,
                mMinLinePaint
        );
    }
}
