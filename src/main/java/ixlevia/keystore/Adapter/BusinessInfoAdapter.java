/*
 * Binds a list of BusinessInfoListModel rows into RecyclerView items inflated from
 * item_businessinfo. Each row shows remarks, active time, PSAM code, an amount, a transaction
 * count and a Glide-loaded image. The adapter is itself the click listener for each row's call
 * icon and details text. onClick turns the clicked view into a list position and passes it to the
 * listener set through setOnItemClickListener. Holders are created only when the constructor's
 * type is 1.
 */
package ixlevia.keystore.Adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessInfoListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.List;

public class BusinessInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
    /**
     * The context is kept so Glide can load images during binding.
     */
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private RecyclerExtras.OnItemClickListener mOnItemClickListener;
    private RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener;
    private RecyclerExtras.OnItemDeleteClickListener mOnItemDeleteClickListener;
    private List<BusinessInfoListModel> mBusinessInfoListModel;
    private static final String TAG = "BusinessInfoAdapter";
    /**
     * Selects whether onCreateViewHolder inflates a row; only the value 1 does.
     */
    private int mType = 0;

    public BusinessInfoAdapter(Context context, List<BusinessInfoListModel> mBusinessInfoListModel, int type) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mBusinessInfoListModel = mBusinessInfoListModel;
        mType = type;
    }

    @Override
    public int getItemCount() {
        return mBusinessInfoListModel.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int type) {
        ItemHolder holder = null;
        if (mType == 1) {
            View v = mInflater.inflate(R.layout.item_businessinfo, vg, false);
            holder = new ItemHolder(v);
        }
        return holder;
    }

    /**
     * Linear scan that returns the index of the first item whose id equals the argument. It
     * returns 0 when nothing matches or the list is empty, which cannot be told apart from a real
     * match at index 0.
     */
    private int getPosition(int id) {
        int pos = 0;
        for (int i = 0; i < mBusinessInfoListModel.size(); i++) {
            if (mBusinessInfoListModel.get(i).getId() == id) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public void onClick(View v) {
        // The details text carries its position in tag_second. Otherwise the clicked view's id is
        // divided by 10 before the lookup, so view id 1230 searches for item id 123. The listener
        // can tell the call icon from the details text by the tag stored under tag_first.
        Object tag = v.getTag(R.id.tag_second);
        final int position = tag instanceof Integer ? (Integer) tag : getPosition(v.getId() / 10);
        if (this.mOnItemClickListener != null) {
            this.mOnItemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Resolves the position the same way as onClick, from the view id divided by 10. Returning
        // true consumes the long press.
        final int position = getPosition(v.getId() / 10);
        if (this.mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, position);
        }
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Any exception during binding, such as a failed cast of a null holder, is printed and
        // leaves the row partly bound.
        try {
            BusinessInfoListModel item = mBusinessInfoListModel.get(position);
            final ItemHolder holder = (ItemHolder) vh;
            // A null remark shows placeholder text instead of an empty field.
            holder.nameText.setText(item.getRemarks() == null ? "暂无" : item.getRemarks());
            // Both branches set visibility because holders are recycled. A row with no reservel
            // value must hide an icon that a previous row made visible.
            if (item.getReservel() == null) {
                holder.call.setVisibility(View.GONE);
            } else {
                holder.call.setVisibility(View.VISIBLE);
                holder.call.setTag(R.id.tag_first, "call");
                // onClick forwards this value as the position only when it is an Integer; any
                // other tag type falls back to the id lookup.
                holder.call.setTag(R.id.tag_second, item.getReservel());
                holder.call.setOnClickListener(this);
            }
            holder.activeTime.setText(StringTool.isNotNull(item.getActiveTime()) ? item.getActiveTime() : "");
            holder.psamCode.setText(item.getPsamCode());
            // An empty or null outTime shows as "￥0"; otherwise the value goes through
            // StringTool.priceChange first.
            holder.allPrice.setText("￥" + (StringTool.isNotNull(item.getOutTime()) ? StringTool.priceChange(item.getOutTime()) : "0"));
            holder.dealDetails.setText("交易数 " + item.getActiveStatus() + " >>");
            holder.dealDetails.setTag(R.id.tag_first, "details");
            // The position is boxed as an Integer, so onClick uses it directly without searching.
            holder.dealDetails.setTag(R.id.tag_second, position);
            holder.dealDetails.setOnClickListener(this);
            // termStatus is used as the image source passed to Glide.
            Glide.with(mContext).load(item.getTermStatus()).into(holder.posimg);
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
        // The item id equals the adapter position, so ids shift whenever rows are inserted or
        // removed.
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
     * Caches the row's child views so binding does not repeat findViewById.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView activeTime;
        public TextView psamCode;
        public TextView dealDetails;
        public TextView allPrice;
        public AppCompatImageView call;
        public AppCompatImageView posimg;

        public ItemHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.nametext);
            activeTime = v.findViewById(R.id.activeTime);
            psamCode = v.findViewById(R.id.psamCode);
            dealDetails = v.findViewById(R.id.dealdetails);
            allPrice = v.findViewById(R.id.allprice);
            call = v.findViewById(R.id.call);
            posimg = v.findViewById(R.id.posimg);
        }
    }
}
