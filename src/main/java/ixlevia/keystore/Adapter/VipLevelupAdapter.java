/*
 * Shows one row per MyLevelModel: the level name, the price cut down to its leading digit, the
 * price with a currency sign, and a background image that Glide loads. The adapter is its own
 * click listener. onBindViewHolder stores each row's position as the tag of ll_item, and onClick
 * reads it back and passes it to the registered item listener. onLongClick works differently: it
 * divides the view id by 10 and looks the result up as an item id with getPosition. A listener
 * that has not been registered is skipped.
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

import ixlevia.keystore.DataBase.DataModel.InterFace.MyLevelModel;
import ixlevia.keystore.R;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.List;

public class VipLevelupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Finds the row's views once for each inflated row, so binding only sets their content; an id
     * missing from item_viplevelup leaves its field null, and binding that field throws.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView vipName, vipRemark;
        public TextView vipPrice;
        public AppCompatImageView bgImg;

        public ItemHolder(View v) {
            super(v);
            ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
            vipName = (TextView) v.findViewById(R.id.vipname);
            vipRemark = (TextView) v.findViewById(R.id.vipremark);
            vipPrice = (TextView) v.findViewById(R.id.vipprice);
            bgImg = (AppCompatImageView) v.findViewById(R.id.bgimg);
        }
    }

    private static final String TAG = "VipLevelupAdapter";
    private LayoutInflater mInflater;
    private Context mContext;
    private int mType;
    /**
     * The caller's list is used directly: getItemCount reads its size on every call, so it must
     * not be null, and changes to it show up only after the adapter is notified.
     */
    private List<MyLevelModel> mSelectByoBrandIdListModel;
    private RecyclerExtras.OnItemClickListener mOnItemClickListener;
    private RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener;
    private RecyclerExtras.OnItemDeleteClickListener mOnItemDeleteClickListener;

    public VipLevelupAdapter(Context context, List<MyLevelModel> selectByoBrandIdListModel, int mType) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mSelectByoBrandIdListModel = selectByoBrandIdListModel;
        this.mType = mType;
    }

    @Override
    public int getItemCount() {
        return mSelectByoBrandIdListModel.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int i) {
        // The row is inflated against the RecyclerView so its layout params are resolved, but not
        // attached, because RecyclerView attaches rows itself.
        View v = mInflater.inflate(R.layout.item_viplevelup,
                vg, false);
        ItemHolder holder = new ItemHolder(v);
        return holder;
    }

    /**
     * Returns the index of the first item whose getId equals item_id; with no match it returns 0,
     * so the first row is reported.
     */
    private int getPosition(int item_id) {
        int pos = 0;
        for (int i = 0; i < mSelectByoBrandIdListModel.size(); i++) {
            if (mSelectByoBrandIdListModel.get(i).getId() == item_id) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position set in onBindViewHolder; a view without an Integer tag
        // would throw here.
        int position = (Integer) v.getTag();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The view id is taken to be ten times an item id, for example id 70 looks up item 7.
        int position = getPosition(v.getId() / 10);
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, position);
        }
        // Returning true consumes the long press, so no normal click follows, even when no
        // listener is registered.
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        try {
            MyLevelModel item = mSelectByoBrandIdListModel.get(position);
            ItemHolder holder = (ItemHolder) vh;
            holder.vipName.setText(item.getRoleName());
            // The remark shows the price rounded down to its leading digit, for example 3650
            // becomes 3000.
            holder.vipRemark.setText(String.valueOf(getHighestPosition(Integer.valueOf(item.getPrice()))));
            holder.vipPrice.setText("￥ "+item.getPrice());
            // The tag is reset on every bind, so a recycled row always reports its current
            // position.
            holder.ll_item.setTag(position);
            holder.ll_item.setOnClickListener(this);
            // With no image URL, the recycled row keeps whatever image it showed before.
            if (item.getReserveTwo() != null) {
                Glide.with(mContext).load(item.getReserveTwo()).into(holder.bgImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the leading digit and zeroes the rest: for 3650 the loop gives 365 and 10, then 36 and
     * 100, then 3 and 1000, and the result is 3000. Values below 10, negatives included, are
     * returned unchanged.
     */
    private int getHighestPosition(int num) {
        int count = 1;
        while (num >= 10) {
            num = num / 10;
            count = count * 10;
        }
        return num * count;
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one layout, so every row shares a single view type.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when items move.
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
}
