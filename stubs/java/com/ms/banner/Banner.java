// Stand-in for com.ms.banner (Banner, not served by any registry): a FrameLayout holding a support
// ViewPager with one page per data item (made by the holders of a HolderCreator), an optional row of
// dots, looping (a copy of the last page before the first and of the first after the last) and
// auto play.
package com.ms.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;

import java.util.List;

/**
 * Most setters only store settings, so setPages must come before start(), which rebuilds the dots,
 * gives the ViewPager a new adapter, selects the first item and posts the auto-play task. With
 * loop on and more than one item, the adapter has two extra pages, and toRealPosition maps each
 * pager position to a data index: with 3 items, positions 0 to 4 give 2, 0, 1, 2, 0. On each page
 * it makes, the adapter asks the creator for a holder and binds it to that index. The inner page
 * listener reports data indexes to the outer listener and marks the matching dot selected. When
 * scrolling stops on a copy, it jumps without animation to the page that copy stands for. The
 * auto-play task moves one page every 2 seconds and goes back to page 0 after the last; start()
 * and detaching from the window remove it.
 */
public class Banner extends FrameLayout {
    private static final int STYLE_NOT_INDICATOR = 0;
    private static final int GRAVITY_LEFT = 5;
    private static final int GRAVITY_RIGHT = 7;
    private static final long DELAY_TIME = 2000;

    protected ViewPager viewPager;
    private final LinearLayout mIndicator;
    private List<?> mDatas;
    private HolderCreator<? extends BannerViewHolder> mCreator;
    private boolean mAutoPlay = true;
    private boolean mLoop = true;
    private int mBannerStyle = 1;
    private int mIndicatorGravity = Gravity.CENTER_HORIZONTAL;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(next < viewPager.getAdapter().getCount() ? next : 0);
            postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(8);
        mIndicator.setPadding(pad, pad, pad, pad);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = toRealPosition(position);
                for (int i = 0; i < mIndicator.getChildCount(); i++) {
                    mIndicator.getChildAt(i).setSelected(i == real);
                }
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // On a copy at either end, go on quietly from the page it copies.
                if (state == ViewPager.SCROLL_STATE_IDLE && isLooping()) {
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {
                        viewPager.setCurrentItem(mDatas.size(), false);
                    } else if (current == mDatas.size() + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public Banner setLoop(boolean loop) {
        mLoop = loop;
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    /** 0: no dots; 1: a dot per page under the pages. */
    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    /** Where the dots sit: 5 left, 6 centre, 7 right. */
    public Banner setIndicatorGravity(int indicatorGravity) {
        if (indicatorGravity == GRAVITY_LEFT) {
            mIndicatorGravity = Gravity.LEFT;
        } else if (indicatorGravity == GRAVITY_RIGHT) {
            mIndicatorGravity = Gravity.RIGHT;
        } else {
            mIndicatorGravity = Gravity.CENTER_HORIZONTAL;
        }
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner setPages(List<?> datas, HolderCreator<? extends BannerViewHolder> creator) {
        mDatas = datas;
        mCreator = creator;
        return this;
    }

    /** Positions reported to this listener are indexes in the data list. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
    }

    /** Shows the pages, from the first, and starts auto play. */
    public Banner start() {
        removeCallbacks(mAutoPlayTask);
        mIndicator.removeAllViews();
        if (mBannerStyle != STYLE_NOT_INDICATOR) {
            for (int i = 0; i < mDatas.size(); i++) {
                mIndicator.addView(newDot(), new LinearLayout.LayoutParams(dp(8), dp(8)));
            }
            ((LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.BOTTOM | mIndicatorGravity;
            mIndicator.requestLayout();
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(isLooping() ? 1 : 0, false);
        if (mIndicator.getChildCount() > 0) {
            mIndicator.getChildAt(0).setSelected(true);
        }
        if (mAutoPlay && mDatas.size() > 1) {
            postDelayed(mAutoPlayTask, DELAY_TIME);
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private boolean isLooping() {
        return mLoop && mDatas.size() > 1;
    }

    private int toRealPosition(int position) {
        if (!isLooping()) {
            return position;
        }
        int count = mDatas.size();
        return ((position - 1) % count + count) % count;
    }

    private View newDot() {
        GradientDrawable on = new GradientDrawable();
        on.setShape(GradientDrawable.OVAL);
        on.setColor(Color.WHITE);
        GradientDrawable off = new GradientDrawable();
        off.setShape(GradientDrawable.OVAL);
        off.setColor(0x88FFFFFF);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, on);
        states.addState(new int[]{}, off);
        View dot = new View(getContext());
        dot.setBackground(states);
        return dot;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isLooping() ? mDatas.size() + 2 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            int real = toRealPosition(position);
            BannerViewHolder holder = mCreator.createViewHolder();
            View view = holder.createView(getContext());
            holder.onBind(getContext(), real, mDatas.get(real));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
