package ixlevia.keystore.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ms.banner.Banner;

/**
 * A Banner whose ViewPager page can be chosen by its index in the ViewPager: with looping on, the
 * first data page sits at index 1.
 */
public class MyBanner extends Banner {

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPagerCurrent(int item) {
        viewPager.setCurrentItem(item);
    }
}
