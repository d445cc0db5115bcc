/*
 * Shows a list of banks, each row with the bank name and an icon that Glide loads from the model.
 * Rows are inflated only when the type is 1. On each bind, onBindViewHolder tags the row container
 * with its position and registers this adapter as its click listener. onClick reads that tag back
 * and passes it to the item click listener. Long clicks instead resolve their position through
 * getPosition from the view id divided by 10.
 */
package ixlevia.keystore.Adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ixlevia.keystore.DataBase.DataModel.InterFace.MakeCardListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.List;

public class MakeCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener {

    private static final String TAG = MakeCardAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    private RecyclerExtras.OnItemClickListener mOnItemClickListener;
    private RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener;
    private RecyclerExtras.OnItemDeleteClickListener mOnItemDeleteClickListener;
    private int mType;

    private List<MakeCardListModel> mMakeCardModel;

    public MakeCardAdapter(Context context, List<MakeCardListModel> makeCardModel, int type) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mMakeCardModel = makeCardModel;
        this.mType = type;
    }

    /**
     * Total Number of items
     */
    @Override
    public int getItemCount() {
        return mMakeCardModel.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;

        // Only type 1 inflates a row; any other value returns a null holder.
        if (mType == 1) {
            View view_Item = mInflater.inflate(R.layout.item_makecard, parent, false);
            holder = new ItemHolder(view_Item);
        }

        return holder;
    }

    /**
     * Returns the index of the first model whose getId equals item_id, such as 2 for item_id 7 in
     * ids [3, 4, 7]. When nothing matches it returns 0.
     */
    private int getPosition(int item_id) {
        int pos = 0;
        for (int i = 0; i < mMakeCardModel.size(); i++) {
            if (mMakeCardModel.get(i).getId() == item_id) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public void onClick(View v) {

        // The position is read from the tag set on the row when it was bound.
        int position = (Integer) v.getTag();
        // With no listener set, the tap is ignored.
        if (this.mOnItemClickListener != null) {
            this.mOnItemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The view id divided by 10 is taken as the model id. For example, a view id of 70 gives
        // 7.
        int position = getPosition(v.getId() / 10);
        if (this.mOnItemLongClickListener != null) {
            this.mOnItemLongClickListener.onItemLongClick(v, position);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            MakeCardListModel item = mMakeCardModel.get(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.banName.setText(item.getBankName());
            // Glide loads the icon from item.getIcon() asynchronously into the image view, using
            // the Context kept from the constructor.
            Glide.with(mContext).load(item.getIcon()).into(itemHolder.bankIcon);
            // The tag holds the current position for onClick. It is set on every bind because the
            // holder may have been showing another row.
            itemHolder.ll_item.setTag(position);
            itemHolder.ll_item.setOnClickListener(this);
        }catch (Exception e){

        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the row position.
        return position;
    }

    public void setOnItemClickListener(RecyclerExtras.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public void setOnItemDeleteClickListener(RecyclerExtras.OnItemDeleteClickListener mOnItemDeleteClickListener) {
        this.mOnItemDeleteClickListener = mOnItemDeleteClickListener;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView banName;
        public AppCompatImageView bankIcon;
        public LinearLayout ll_item;

        /**
         * The clickable container uses the id makecarditem, not ll_item, so the layout must
         * provide that id.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            this.ll_item = (LinearLayout) itemView.findViewById(R.id.makecarditem);
            this.banName = (TextView) itemView.findViewById(R.id.banname);
            this.bankIcon = (AppCompatImageView) itemView.findViewById(R.id.bankicon);
        }
    }
}
