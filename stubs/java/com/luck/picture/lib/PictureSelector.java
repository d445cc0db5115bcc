// Stand-in for com.luck.picture.lib (PictureSelector; the served AAR needs androidx): lets the user
// choose a picture with the system's picker and reads the choice back from the result Intent,
// cropping it when the selection asked for that.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The selection last started; its crop settings apply to the result read back. */
    static PictureSelectionModel sLastSelection;

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Only pictures can be chosen: ofImage(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity);
    }

    /** The pictures chosen, from the Intent that the picker answered with. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || data.getData() == null) {
            return result;
        }
        Uri uri = data.getData();
        PictureSelectionModel selection = sLastSelection;
        String cutPath = null;
        if (selection != null && selection.enableCrop) {
            cutPath = crop(selection, uri);
        }
        result.add(new LocalMedia(uri.toString(), cutPath));
        return result;
    }

    /** The middle part of the picture in the asked aspect ratio, saved in the app's cache; null if unreadable. */
    private static String crop(PictureSelectionModel selection, Uri uri) {
        Context context = selection.context;
        try {
            Bitmap source;
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                source = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (source == null) {
                return null;
            }
            int width = source.getWidth();
            int height = source.getHeight();
            int cropWidth = Math.min(width, height * selection.aspectRatioX / selection.aspectRatioY);
            int cropHeight = cropWidth * selection.aspectRatioY / selection.aspectRatioX;
            Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                    cropWidth, cropHeight);
            boolean png = ".png".equalsIgnoreCase(selection.imageFormat);
            File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
            OutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
