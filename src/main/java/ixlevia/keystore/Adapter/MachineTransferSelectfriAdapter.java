/*
 * Lists candidate people to choose from, one row each with a name and a masked phone number. Rows
 * are inflated only when the type is 1. On each bind, onBindViewHolder stores the position as the
 * row's tag and registers this adapter as its click listener. onClick later reads that tag back
 * and passes it to the item click listener. Long clicks take a different route: getPosition
 * matches the view id divided by 10 against the model ids.
 */
package ixlevia.keystore.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixlevia.keystore.DataBase.DataModel.InterFace.MachineTransferSelectfriListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.List;

/**
 * Lists MachineTransferSelectfriListModel entries. Taps on a row are reported through the item
 * click listener with the position tag set at bind time.
 */
public class MachineTransferSelectfriAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener {

    private static final String TAG = MachineTransferSelectfriAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    private RecyclerExtras.OnItemClickListener mOnItemClickListener;
    private RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener;
    private RecyclerExtras.OnItemDeleteClickListener mOnItemDeleteClickListener;
    private int mType;

    private List<MachineTransferSelectfriListModel> mMachineTransferSelectfriListModel;

    public MachineTransferSelectfriAdapter(Context context, List<MachineTransferSelectfriListModel> machineTransferSelectfriListModel, int type) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mMachineTransferSelectfriListModel = machineTransferSelectfriListModel;
        this.mType = type;
    }

    /**
     * Total Number of items
     */
    @Override
    public int getItemCount() {
        return mMachineTransferSelectfriListModel.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;

        // Only type 1 inflates a row; for any other value the holder stays null.
        if (mType == 1) {
            View view_Item = mInflater.inflate(R.layout.item_machinetransferselectfri, parent, false);
            holder = new ItemHolder(view_Item);
        }

        return holder;
    }

    /**
     * Scans the list in order for the first model whose getId equals item_id. For example, with
     * ids [5, 9, 12] and item_id 9, it returns 1. An empty list or an id that matches nothing also
     * returns 0, so a miss looks the same as the first row.
     */
    private int getPosition(int item_id) {
        int pos = 0;
        for (int i = 0; i < mMachineTransferSelectfriListModel.size(); i++) {
            if (mMachineTransferSelectfriListModel.get(i).getId() == item_id) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public void onClick(View v) {

        // The position tag set at bind time is read here.
        int position = (Integer) v.getTag();
        // With no listener set, the tap is dropped and nothing else happens.
        if (this.mOnItemClickListener != null) {
            this.mOnItemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The view id is divided by 10 before the lookup. With the ids above, a view id of 90
        // gives 9 and resolves to position 1.
        int position = getPosition(v.getId() / 10);
        if (this.mOnItemLongClickListener != null) {
            this.mOnItemLongClickListener.onItemLongClick(v, position);
        }
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // click for it.
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // An out-of-range index, a holder of another type, or a short or null phone number
            // inside the masking expression is caught below and printed.
            MachineTransferSelectfriListModel item = mMachineTransferSelectfriListModel.get(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            // The fixed placeholder text is shown when StringTool.isNotNull rejects the real name.
            itemHolder.nameText.setText(StringTool.isNotNull(item.getRealName())?item.getRealName():"未实名");
            // Keeps characters 0 to 2 and 7 to 10 of the phone, so "12345678901" becomes
            // "123*****8901". Fewer than 11 characters shows nothing. Characters past the eleventh are
            // dropped.
            itemHolder.phoneText.setText(StringTool.isNotNull(item.getPhone()) && item.getPhone().length() >= 11?item.getPhone().substring(0,3)+"*****"+item.getPhone().substring(7,11):"");
            // The tag is reset on every bind because holders move between positions. onClick casts
            // it to Integer, so it must always hold a boxed int.
            itemHolder.ll_item.setTag(position);
            // Setting this adapter as the listener again on a reused row replaces the earlier
            // listener instead of adding a second one.
            itemHolder.ll_item.setOnClickListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row position, not the model's own id.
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

    /**
     * ll_item is the clickable row container. It carries the position tag that onClick reads.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView phoneText;
        public LinearLayout ll_item;

        public ItemHolder(View itemView) {
            super(itemView);
            this.ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            this.nameText = (TextView) itemView.findViewById(R.id.nametext);
            this.phoneText = (TextView) itemView.findViewById(R.id.phone_text);
        }
    }
}
