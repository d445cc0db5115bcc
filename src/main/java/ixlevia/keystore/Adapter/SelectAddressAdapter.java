/*
 * Lists saved addresses, one row per DefaultAddressModel, for picking, editing, deleting or
 * marking a default. onBindViewHolder fills the name, phone and address fields and makes four
 * views clickable: edit, delete, the default icon and the whole row. Each gets tag_first set to
 * "edit", "del", "default" or "select", and tag_second set to the row position. onClick reads the
 * position back from tag_second and passes the view to the item-click listener, which chooses the
 * action from tag_first. The default flag of each address picks one of two icons.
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

import ixlevia.keystore.DataBase.DataModel.InterFace.DefaultAddressModel;
import ixlevia.keystore.R;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.List;

public class SelectAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "SelectAddressAdapter";
    /**
     * Must not be null, because getItemCount calls size on it directly.
     */
    private List<DefaultAddressModel> mDefaultAddressModel;
    private Context mContext;
    private LayoutInflater mInflater;
    private RecyclerExtras.OnItemClickListener mOnItemClickListener = null;
    private RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener = null;
    private RecyclerExtras.OnItemDeleteClickListener mOnItemDeleteClickListener = null;

    public SelectAddressAdapter(Context context,List<DefaultAddressModel> mDefaultAddressModel) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDefaultAddressModel = mDefaultAddressModel;
    }

    @Override
    public int getItemCount() {
        return mDefaultAddressModel.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        View v = mInflater.inflate(R.layout.item_selectaddress, vg, false);
        RecyclerView.ViewHolder holder = new ItemHolder(v);
        return holder;
    }

    /**
     * Returns the index of the first address whose id equals item_id, found by a linear scan. If
     * no address matches, it returns 0, the same as a match on the first row. For example, ids [7,
     * 12, 30] with item_id 12 give 1.
     */
    private int getPosition(int item_id) {
        int pos =0;
        for (int i = 0; i < mDefaultAddressModel.size(); i++) {
            if (mDefaultAddressModel.get(i).getId() == item_id) {
                pos = i;
                break;
            }
        }
        return pos;
    }
    @Override
    public void onClick(View v) {
        // The row is the position bound in tag_second.
        int position = (Integer) v.getTag(R.id.tag_second);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Integer-divides the view id by 10 and looks that up as an address id. For example, view
        // id 125 gives address id 12.
        int position = getPosition(v.getId() / 10);
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, position);
        }
        return true;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Any exception while binding is printed and swallowed, so the row may be left half filled
        // rather than crashing the list.
        try{
            DefaultAddressModel item =  mDefaultAddressModel.get(position);
            ItemHolder holder = (ItemHolder) vh;
            holder.addressName.setText(item.getName());
            holder.addressPhone.setText(item.getPhone());
            holder.addressText.setText(item.getAddress());

            holder.editaddress.setTag( R.id.tag_first,"edit" );
            // Stored boxed as an Integer; onClick casts it back, so every view with this listener
            // must carry this tag.
            holder.editaddress.setTag( R.id.tag_second,position );
            holder.editaddress.setOnClickListener(this);

            holder.deladdress.setTag( R.id.tag_first,"del" );
            holder.deladdress.setTag( R.id.tag_second,position );
            holder.deladdress.setOnClickListener(this);

            // A flag of 0 shows one icon and any other value shows the second.
            if(item.getDefaultAddress() == 0){
                holder.defaultadd.setImageResource(R.drawable.activity_login_account_rer);
            }else{
                holder.defaultadd.setImageResource(R.drawable.activity_login_account_ref);
            }
            holder.defaultadd.setTag( R.id.tag_first,"default" );
            holder.defaultadd.setTag( R.id.tag_second,position );
            holder.defaultadd.setOnClickListener(this);

            // Tapping anywhere on the row reports the "select" action with the same position.
            holder.ll_item.setTag( R.id.tag_first,"select" );
            holder.ll_item.setTag( R.id.tag_second,position );
            holder.ll_item.setOnClickListener(this);
        }catch(Exception e){
                e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is one layout, so every row shares view type 0.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they identify rows only for as long as the list order stays the
        // same.
        return position;
    }

    public void setOnItemClickListener(RecyclerExtras.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(RecyclerExtras.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemDeleteClickListener(RecyclerExtras.OnItemDeleteClickListener listener) {
        // onClick does not call this listener: delete taps reach mOnItemClickListener with
        // tag_first set to "del".
        mOnItemDeleteClickListener = listener;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView addressName;
        public TextView addressPhone;
        public TextView addressText;
        public TextView editaddress;
        public TextView deladdress;
        public AppCompatImageView defaultadd;
        public ItemHolder(View v) {
            super(v);
            ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
            addressName = (TextView) v.findViewById(R.id.addressname);
            addressPhone = (TextView) v.findViewById(R.id.addressphone);
            addressText = (TextView) v.findViewById(R.id.addresstext);
            editaddress = (TextView) v.findViewById(R.id.editaddress);
            deladdress = (TextView) v.findViewById(R.id.deladdress);
            defaultadd = (AppCompatImageView) v.findViewById(R.id.defaultadd);
        }
    }
}
