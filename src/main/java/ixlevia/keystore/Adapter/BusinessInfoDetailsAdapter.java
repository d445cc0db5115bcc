/*
 * Shows BusinessInfoDetailsListModel rows as a transaction time and a formatted transaction
 * amount, using item_businessinfo_details. As with the other list adapters, holders exist only
 * when the constructor's type is 1. The click and long-click handlers map a view id to an item
 * index and forward it to the listeners set on the adapter.
 */
package ixlevia.keystore.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessInfoDetailsListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.List;

public class BusinessInfoDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private RecyclerExtras.OnItemClickListener mOnItemClickListener;
    private RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener;
    private RecyclerExtras.OnItemDeleteClickListener mOnItemDeleteClickListener;
    private List<BusinessInfoDetailsListModel> mBusinessInfoDetailsListModel;
    private static final String TAG = "BusinessInfoDetailsAdapter";
    private int mType = 0;

    public BusinessInfoDetailsAdapter(Context context, List<BusinessInfoDetailsListModel> mBusinessInfoDetailsListModel, int type) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mBusinessInfoDetailsListModel = mBusinessInfoDetailsListModel;
        mType = type;
    }

    @Override
    public int getItemCount() {
        return mBusinessInfoDetailsListModel.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int type) {
        // Returns null for any type other than 1, because the view type argument itself is not
        // consulted.
        ItemHolder holder = null;
        if (mType == 1) {
            View v = mInflater.inflate(R.layout.item_businessinfo_details, vg, false);
            holder = new ItemHolder(v);
        }
        return holder;
    }

    /**
     * Returns the index of the first item whose id matches, or 0 when none match or the list is
     * empty.
     */
    private int getPosition(int id) {
        int pos = 0;
        for (int i = 0; i < mBusinessInfoDetailsListModel.size(); i++) {
            if (mBusinessInfoDetailsListModel.get(i).getId() == id) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public void onClick(View v) {
        // Integer division drops the last digit, so view ids 1230 and 1239 both search for item id
        // 123.
        final int position = getPosition(v.getId() / 10);
        if (this.mOnItemClickListener != null) {
            this.mOnItemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Uses the same id-to-index mapping as onClick. Returning true marks the long press as
        // handled.
        final int position = getPosition(v.getId() / 10);
        if (this.mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, position);
        }
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Exceptions while binding are printed and leave the row's fields as they were.
        try {
            BusinessInfoDetailsListModel item = mBusinessInfoDetailsListModel.get(position);
            final ItemHolder holder = (ItemHolder) vh;
            holder.timeText.setText(item.getTransactionTime());
            // The raw transaction price is formatted through StringTool.priceChange before it is
            // shown.
            holder.moneyText.setText(StringTool.priceChange(item.getTransactionPrice()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across list changes.
        return position;
    }

    public void setOnItemClickListener(RecyclerExtras.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(RecyclerExtras.OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public void setOnItemDeleteClickListener(RecyclerExtras.OnItemDeleteClickListener listener) {
        this.mOnItemDeleteClickListener = listener;
    }

    /**
     * Holds the two text views looked up once when the row is created.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView moneyText;

        public ItemHolder(View v) {
            super(v);
            timeText = v.findViewById(R.id.timetext);
            moneyText = v.findViewById(R.id.moneytext);
        }
    }
}
