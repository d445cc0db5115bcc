/*
 * Shows a ranking list in which each row has a partly masked name, a second text field, a price
 * with a currency sign and a rank marker. Every row is inflated from the same layout whatever type
 * was given. onBindViewHolder chooses between a medal image and a number based only on the row's
 * position, so the list must already be sorted in rank order. The listener setters only store
 * their listeners.
 */
package ixlevia.keystore.Adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeTopListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.List;

public class IncomeTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = IncomeTopAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    private RecyclerExtras.OnItemClickListener mOnItemClickListener;
    private RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener;
    private RecyclerExtras.OnItemDeleteClickListener mOnItemDeleteClickListener;
    private int mType;

    private List<IncomeTopListModel> mIncomeTopListModel;

    public IncomeTopAdapter(Context context, List<IncomeTopListModel> incomeTopListModel, int type) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mIncomeTopListModel = incomeTopListModel;
        this.mType = type;
    }

    /**
     * Total Number of items
     */
    @Override
    public int getItemCount() {
        return mIncomeTopListModel.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view_Item = mInflater.inflate(R.layout.item_incometop, parent, false);
        RecyclerView.ViewHolder holder = new ItemHolder(view_Item);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            IncomeTopListModel item = mIncomeTopListModel.get(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            // A name longer than one character keeps its first character, puts "*" in place of the
            // second and keeps the rest. For example, "ABCD" becomes "A*CD" and "AB" becomes "A*",
            // because substring(2) of a two-character string is empty. A one-character name is
            // shown unchanged. A null name throws, and the catch below handles it.
            itemHolder.nameText.setText(item.getRemarks().length()>1?item.getRemarks().substring(0,1)+"*"+item.getRemarks().substring(2):item.getRemarks());
            itemHolder.phoneText.setText(item.getReserve());
            // The price is prefixed with "￥" after StringTool.priceChange formats it. There is no
            // null fallback here, unlike the name.
            itemHolder.topPrice.setText("￥"+StringTool.priceChange(item.getPrice()));
            // Positions 0, 1 and 2 get the first, second and third medal drawables and hide the
            // number. From position 3 on, the number shows position + 1, so index 3 reads "4".
            // Both visibilities are set on every bind because holders are reused between top rows
            // and numbered rows.
            if(position<3){
                if (position==0)
                    itemHolder.topImg.setImageResource(R.drawable.activity_incometop_top1);
                else if(position==1)
                    itemHolder.topImg.setImageResource(R.drawable.activity_incometop_top2);
                else if(position==2)
                    itemHolder.topImg.setImageResource(R.drawable.activity_incometop_top3);
                itemHolder.topImg.setVisibility(View.VISIBLE);
                itemHolder.topNumb.setVisibility(View.GONE);
            }else{
                itemHolder.topNumb.setText(String.valueOf(position+1));
                itemHolder.topNumb.setVisibility(View.VISIBLE);
                itemHolder.topImg.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The item id is the row position, so it changes if entries are reordered.
     */
    @Override
    public long getItemId(int position) {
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
     * Caches the five row views. topImg and topNumb occupy the same rank slot, and
     * onBindViewHolder shows only one of them at a time.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView phoneText;
        public TextView topPrice;
        public TextView topNumb;
        public AppCompatImageView topImg;

        public ItemHolder(View itemView) {
            super(itemView);
            this.topNumb = (TextView) itemView.findViewById(R.id.topnumb);
            this.nameText = (TextView) itemView.findViewById(R.id.nametext);
            this.phoneText = (TextView) itemView.findViewById(R.id.phone_text);
            this.topPrice = (TextView) itemView.findViewById(R.id.topprice);
            this.topImg = (AppCompatImageView) itemView.findViewById(R.id.topimg);
        }
    }
}
