/*
 * Item decoration that adds a fixed gap under each list item.
 */
package ixlevia.keystore.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space below every item of a list.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only bottom is set, in pixels, so the last item gets the gap as well.
        outRect.bottom = space;
    }
}
