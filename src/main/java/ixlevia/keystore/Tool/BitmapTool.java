/*
 * Bitmap helpers: scale an image, capture a ScrollView's whole content, and turn a bitmap into PNG
 * bytes. Each method is static and stands alone, and none keeps state.
 */
package ixlevia.keystore.Tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.widget.ScrollView;

import java.io.ByteArrayOutputStream;

public class BitmapTool {

    /**
     * 按给定宽高缩放图片
     */
    public static Bitmap imageScale(Bitmap bitmap, int dstWidth, int dstHeight) {
        Matrix matrix = new Matrix();
        // Each scale factor is target over source for its axis, e.g. 200x100 to 100x100 gives 0.5
        // and 1.0; the float cast keeps integer division from yielding 0.
        matrix.postScale((float) dstWidth / bitmap.getWidth(), (float) dstHeight / bitmap.getHeight());
        // true turns on filtering, which smooths the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 截取ScrollView的全部内容（含屏幕外部分），白色底
     */
    public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
        int height = 0;
        // Child heights are summed because the ScrollView's own height covers only the visible
        // part.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        // A height of 0, e.g. before layout, makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painted white first so transparent areas come out white in the capture.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * PNG bytes of the bitmap (WeChat thumbData); needRecycle frees the bitmap afterwards.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycled only after compress has read the pixels.
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
