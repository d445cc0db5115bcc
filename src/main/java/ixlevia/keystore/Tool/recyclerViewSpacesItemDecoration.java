package ixlevia.keystore.Tool;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space to the right of every item of a horizontal list; a negative space makes the items
 * overlap.
 */
public class recyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public recyclerViewSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
    }
}
