// Stand-in for com.luck.picture.lib (PictureSelector; the served AAR needs androidx): selection modes
// and the request code of a picture choice.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int CHOOSE_REQUEST = 188;
}
