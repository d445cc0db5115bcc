/*
 * Lists BuyMachineListModel products from item_buymachine with name, cashback text, price, image
 * and selected count. Each row also has increase and decrease buttons and a tappable item area.
 * Each of those three views is tagged with its adapter position, and both clicks and long clicks
 * forward that position to the item click listener. The listener can tell the actions apart by the
 * clicked view. Holders are created only when the constructor's type is 1.
 */
package ixlevia.keystore.Adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ixlevia.keystore.DataBase.DataModel.InterFace.BuyMachineListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.List;

public class BuyMachineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private RecyclerExtras.OnItemClickListener mOnItemClickListener;
    private RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener;
    private RecyclerExtras.OnItemDeleteClickListener mOnItemDeleteClickListener;
    private List<BuyMachineListModel> mBuyMachineListModel;
    private static final String TAG = "BuyMachineAdapter";
    /**
     * Only the value 1 makes onCreateViewHolder inflate rows; otherwise it returns null.
     */
    private int mType = 0;

    public BuyMachineAdapter(Context context, List<BuyMachineListModel> mBuyMachineListModel, int type) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mBuyMachineListModel = mBuyMachineListModel;
        mType = type;
    }

    @Override
    public int getItemCount() {
        return mBuyMachineListModel.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int type) {
        ItemHolder holder = null;
        if (mType == 1) {
            View v = mInflater.inflate(R.layout.item_buymachine, vg, false);
            holder = new ItemHolder(v);
        }
        return holder;
    }

    @Override
    public void onClick(View v) {
        // The position is parsed from the tag's string form and stays 0 when there is no tag. A
        // non-numeric tag makes Integer.valueOf throw NumberFormatException.
        int position = 0;
        if (v.getTag()!=null){
            position = Integer.valueOf(v.getTag().toString());
        }
        if (this.mOnItemClickListener != null) {
            this.mOnItemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press goes to the same item click listener as a click, not to the long-click
        // listener, and returns true to consume the event.
        int position = 0;
        if (v.getTag()!=null){
            position = Integer.valueOf(v.getTag().toString());
        }
        if (this.mOnItemClickListener != null) {
            this.mOnItemClickListener.onItemClick(v, position);
        }
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Exceptions during binding are swallowed without logging, so a failed row simply stays
        // partly bound.
        try {
            BuyMachineListModel item = mBuyMachineListModel.get(position);
            final ItemHolder holder = (ItemHolder) vh;
            holder.machineName.setText(item.getRemarks());
            // Builds the cashback line from remarksThree, defaulting to "0". For example, "50"
            // yields text ending in "返现50元".
            holder.machineRemark.setText("激活1台，返现" + (StringTool.isNotNull(item.getRemarksThree()) ? item.getRemarksThree() : "0") +"元");
            holder.machinePrice.setText("￥" + item.getPrice());
            Glide.with(mContext).load(item.getRemarksTwo()).into(holder.machineIcon);
            // Tags and listeners are reset on every bind because holders are recycled. The
            // position stored is the one current at bind time.
            holder.btnIncrease.setTag(position);
            holder.btnIncrease.setOnClickListener(this);
            holder.btnDecrease.setTag(position);
            holder.btnDecrease.setOnClickListener(this);
            holder.ll_item.setTag(position);
            holder.ll_item.setOnClickListener(this);
            // The count shown comes from the model's selectNum, so a new count appears only after
            // the model is changed and the row is rebound.
            holder.etAmount.setText(String.valueOf(item.getSelectNum()));
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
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
     * Caches the row's views, including the two buttons and the item area that receive the
     * position tags.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView machineName;
        public TextView machineRemark;
        public TextView machinePrice;
        public TextView extNumb;
        public LinearLayout ll_item;
        public AppCompatImageView machineIcon;
        public Button btnIncrease;
        public Button btnDecrease;
        public TextView etAmount;

        public ItemHolder(View v) {
            super(v);
            ll_item = v.findViewById(R.id.machineiconll);
            machineName = v.findViewById(R.id.machinename);
            machineRemark = v.findViewById(R.id.machineremark);
            machinePrice = v.findViewById(R.id.machineprice);
            extNumb = v.findViewById(R.id.extnumb);
            machineIcon = v.findViewById(R.id.machineicon);
            btnIncrease = v.findViewById(R.id.btnIncrease);
            btnDecrease = v.findViewById(R.id.btnDecrease);
            etAmount = v.findViewById(R.id.etAmount);
        }
    }
}
