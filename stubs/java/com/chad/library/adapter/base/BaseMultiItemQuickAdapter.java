// Stand-in for com.chad.library.adapter.base (BaseRecyclerViewAdapterHelper 2.x, not served by any
// registry): a BaseQuickAdapter whose rows take their layout from their item type, with expandable
// group rows.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int index) {
        return mData.get(index).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return mLayouts.get(viewType);
    }

    /** Shows the sub items of the group at this adapter position right under it. */
    @SuppressWarnings("unchecked")
    public void expand(int position, boolean animate) {
        int index = position - getHeaderLayoutCount();
        AbstractExpandableItem group = (AbstractExpandableItem) mData.get(index);
        if (group.isExpanded()) {
            return;
        }
        List<T> subItems = group.getSubItems();
        mData.addAll(index + 1, subItems);
        group.setExpanded(true);
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, subItems.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /** Takes the shown sub items of the group at this adapter position out of the list. */
    @SuppressWarnings("unchecked")
    public void collapse(int position, boolean animate) {
        int index = position - getHeaderLayoutCount();
        AbstractExpandableItem group = (AbstractExpandableItem) mData.get(index);
        if (!group.isExpanded()) {
            return;
        }
        List<T> subItems = group.getSubItems();
        mData.subList(index + 1, index + 1 + subItems.size()).clear();
        group.setExpanded(false);
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, subItems.size());
        } else {
            notifyDataSetChanged();
        }
    }
}
