// Stand-in for com.chad.library.adapter.base (BaseRecyclerViewAdapterHelper 2.x, not served by any
// registry): a group item that holds sub items and whether they are shown.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> {
    private boolean mExpanded;
    private final List<T> mSubItems = new ArrayList<>();

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    /** The depth of this group in the expand hierarchy, 0 at the top. */
    public abstract int getLevel();
}
