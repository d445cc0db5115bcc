// Stand-in for com.ms.banner (Banner, not served by any registry): the page animations that
// Banner.setBannerAnimation takes.
package com.ms.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;
    public static final Class<? extends ViewPager.PageTransformer> ScaleRight = ScaleRightTransformer.class;

    /** Pages slide as they are. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setScaleX(1f);
            page.setScaleY(1f);
        }
    }

    /** The page coming in from the right grows from a smaller size while it slides in. */
    public static class ScaleRightTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.8f;

        @Override
        public void transformPage(View page, float position) {
            float scale = position > 0 ? Math.max(MIN_SCALE, 1 - position * (1 - MIN_SCALE)) : 1f;
            page.setPivotX(0);
            page.setPivotY(page.getHeight() / 2f);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
