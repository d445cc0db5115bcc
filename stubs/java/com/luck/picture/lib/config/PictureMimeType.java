// Stand-in for com.luck.picture.lib (PictureSelector; the served AAR needs androidx): the kinds of
// media to choose and the picture file formats.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String PNG = ".png";
    private static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }

}
