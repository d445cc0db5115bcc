/*
 * Shows a list of IncomeRuleListModel rules in one layout. Each row shows its reserve text, and
 * the row's second child is visible only for items flagged as selected. onBindViewHolder sets each
 * row's view id to its position and registers this adapter as the click listener. onClick then
 * passes that id, as the position, to the listener given to setOnItemClickListener. The caller's
 * list is kept by reference, so changes to it show after the next bind.
 */
package ixlevia.keystore.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.List;

/**
 * 介绍:账单规则 Adapter
 */

public class IncomeRuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "IncomeRuleAdapter";

    private LayoutInflater mInflater;
    /**
     * The caller's list, stored without copying. Positions passed to listeners are indexes into
     * it.
     */
    private List<IncomeRuleListModel> mIncomeRuleListModel;

    private Context mContext;
    private int mType;
    private RecyclerExtras.OnItemClickListener mOnItemClickListener;
    private RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener;
    private RecyclerExtras.OnItemDeleteClickListener mOnItemDeleteClickListener;


    public IncomeRuleAdapter(Context context, List<IncomeRuleListModel> List_, int type) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mIncomeRuleListModel = List_;
        this.mType = type;
    }

    @Override
    public int getItemCount() {
        return mIncomeRuleListModel.size();
    }

    /**
     * Holds the row container, whose id, tag and listener are set on every bind, and the name text
     * view.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView nameText;

        public ItemHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            nameText = (TextView) itemView.findViewById(R.id.nametext);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses item_incomerule.
        View v = mInflater.inflate(R.layout.item_incomerule, parent, false);
        RecyclerView.ViewHolder holder = new ItemHolder(v);
        return holder;
    }

    /**
     * 根据值获得数组对应坐标
     *
     * @param item_id 值
     * @return int 坐标
     */
    private int getPosition(int item_id) {
        // Returns the index of the first item whose profit type equals item_id, or 0 when none
        // matches. An unmatched value therefore maps to the first row.
        int pos = 0;
        for (int i = 0; i < mIncomeRuleListModel.size(); i++) {
            if (mIncomeRuleListModel.get(i).getProfitType() == item_id) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * The view id is the row's adapter position. The click is dropped when no listener is set.
     */
    @Override
    public void onClick(View v) {
        //匹配点击到哪个页面
        int position = v.getId();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        //匹配点击到哪个页面
        int position = getPosition(v.getId() / 10);
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, position);
        }
        // Returns true, so the long press is consumed even when no listener is set.
        return true;
    }

    /**
     * 绘制列表
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            final IncomeRuleListModel item = mIncomeRuleListModel.get(position);
            final ItemHolder itemholder = (ItemHolder) holder;
            itemholder.nameText.setText(item.getReserve());
            // The row's id becomes its adapter position, which onClick passes on as the position.
            itemholder.ll_item.setId(position);
            // The tag records the rule's profit type, for example profit type 3 gives "rule3".
            itemholder.ll_item.setTag("rule" + item.getProfitType());
            itemholder.ll_item.setOnClickListener(this);

            // Child index 1 of the row is the selection marker. It is set in both branches because
            // rows are recycled. If the row has fewer than two children, getChildAt returns null
            // and the resulting exception is caught below.
            if (item.isOnSelect()) {
                itemholder.ll_item.getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                itemholder.ll_item.getChildAt(1).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share a single view type and one recycling pool.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it moves with an item when the list shifts.
        return position;
    }


    /**
     * Replaces any earlier listener. null stops clicks from being forwarded.
     */
    public void setOnItemClickListener(RecyclerExtras.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(RecyclerExtras.OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public void setOnItemDeleteClickListener(RecyclerExtras.OnItemDeleteClickListener listener) {
        this.mOnItemDeleteClickListener = listener;
    }
}
