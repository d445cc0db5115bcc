/*
 * Converts between Android bitmaps and Base64 text: bitmapToBase64 compresses a bitmap to JPEG
 * bytes and encodes them as one unbroken line, and base64ToBitmap decodes such text back into a
 * bitmap.
 */
package ixlevia.keystore.DataTool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64Util {
    //把bitmap转换成base64
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 30 of 100 is used, so a round trip through base64ToBitmap loses detail;
                // a null bitmap skips this block and the method returns null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not compression threw, so the stream is closed on every path.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    //把base64转成bitmap
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bitmapArray;
        // DEFAULT decoding also accepts text with line breaks; if the bytes are not a decodable
        // image, decodeByteArray returns null.
        bitmapArray = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        return bitmap;
    }
}
