/*
 * Shows machine records in a RecyclerView, one row per record, with a brand image, codes, status
 * text and action buttons. On each bind, the record's active status decides which of the transfer,
 * activate and reset buttons are visible. Each shown button is tagged with an action name and its
 * row position. The adapter itself listens for clicks on those buttons, turns the clicked view
 * into a list position, and passes it to the listener set from outside.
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

import ixlevia.keystore.DataBase.DataModel.InterFace.AllMachineListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.List;

public class AllMachineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "AllMachineAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AllMachineListModel> mAllMachineListModel;
    /**
     * Layout selector fixed at construction; only the value 1 has a row layout in
     * onCreateViewHolder.
     */
    private int mType;
    public AllMachineAdapter(Context context, List<AllMachineListModel> mAllMachineListModel,int type) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mAllMachineListModel = mAllMachineListModel;
        this.mType = type;
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so changes the caller makes to it appear here once the
        // adapter is notified.
        return mAllMachineListModel.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        View v;
        ItemHolder holder = null;
        if (mType==1){
            v = mInflater.inflate(R.layout.item_allmachine, vg, false);
            holder = new ItemHolder(v);
        }

        return holder;
    }
    /**
     * Linear search for the first record whose id equals item_id; when none matches it returns 0,
     * so an unknown id resolves to the first row instead of failing.
     */
    private int getPosition(int item_id){
        int pos = 0;
        for (int i=0;i<mAllMachineListModel.size();i++){
            if (mAllMachineListModel.get(i).getId()==item_id){
                pos=i;
                break;
            }
        }
        return pos;
    }
    @Override
    public void onClick(View v) {

        // The position bound in tag_second is used when present. Otherwise the clicked view's id
        // is divided by 10 with integer division and looked up as an item id. For example, 1234
        // becomes item 123.
        Object tag = v.getTag(R.id.tag_second);
        int position = tag instanceof Integer ? (Integer) tag : getPosition(v.getId()/10);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {

        // Long clicks never read the tag and always take the id route, so they resolve only
        // through the id-divided-by-ten lookup.
        int position=getPosition(v.getId()/10);
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, position);
        }
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        try {
            // A position outside the list throws here, and the catch leaves the row showing
            // whatever its recycled holder last held.
            AllMachineListModel item = mAllMachineListModel.get(position);
            String nowActiveStatusText;
            ItemHolder holder = (ItemHolder) vh;
            holder.reserve.setText(item.getReserve());
            holder.psamCode.setText(item.getPsamCode());

            // A status failing StringTool.isNotNull is written as an empty string, so a recycled
            // row does not keep the previous record's text.
            holder.termStatus.setText(StringTool.isNotNull(item.getTermStatus())?item.getTermStatus():"");
            // A null reserve throws in this string switch and ends binding through the catch. Any
            // other name clears the image.
            switch (item.getReserve()){
                case "中汇支付":holder.headimg.setImageResource(R.drawable.activity_rule_zft2); break;
                case "付临门":holder.headimg.setImageResource(R.drawable.activity_rule_xqb2); break;
                case "付临门大pos":holder.headimg.setImageResource(R.drawable.activity_rule_flm2); break;
                default:holder.headimg.setImageDrawable(null); break;
            }

            // The constant is on the left, so a null status takes the second background instead of
            // throwing.
            if("已激活".equals(item.getTermStatus())){
                holder.termStatus.setBackgroundResource(R.drawable.activity_activateday_b);
            }else{
                holder.termStatus.setBackgroundResource(R.drawable.activity_activateday_g);
            }
            // Every branch sets the visibility of all four action views, because holders are
            // recycled and would otherwise keep the previous row's buttons.
            switch(item.getActiveStatus()){
                case 1:
                    nowActiveStatusText = "已激活";
                    // In the activated case, the activatepic image shows only when the record's
                    // type passes StringTool.isNotNull.
                    if (StringTool.isNotNull(item.getType())){
                        holder.activatepic.setVisibility(View.VISIBLE);
                    }else{
                        holder.activatepic.setVisibility(View.GONE);
                    }
                    holder.transfer.setVisibility(View.VISIBLE);
                    holder.reset.setVisibility(View.GONE);
                    holder.activate.setVisibility(View.GONE);
                    // Tags and listener are rewritten on every bind, so a recycled button reports
                    // this row's position and not the one it was first bound to.
                    holder.transfer.setTag(R.id.tag_first,"transfer");
                    holder.transfer.setTag(R.id.tag_second,position);
                    holder.transfer.setOnClickListener(this);
                    break;
                // Status 2 shows only reset, tagged with the same action name as activate, so a
                // listener reading tag_first handles both buttons alike.
                case 2:
                    nowActiveStatusText = "未达标";
                    holder.reset.setVisibility(View.VISIBLE);
                    holder.transfer.setVisibility(View.GONE);
                    holder.activate.setVisibility(View.GONE);
                    holder.reset.setTag(R.id.tag_first,"activate");
                    holder.reset.setTag(R.id.tag_second,position);
                    holder.reset.setOnClickListener(this);
                    holder.activatepic.setVisibility(View.GONE);
                    break;
                // Any status other than 1 or 2, including 0 and negative values, shows both
                // activate and transfer.
                default:
                    nowActiveStatusText = "未激活";
                    holder.reset.setVisibility(View.GONE);
                    holder.activate.setVisibility(View.VISIBLE);
                    holder.activate.setTag(R.id.tag_first,"activate");
                    holder.activate.setTag(R.id.tag_second,position);
                    holder.activate.setOnClickListener(this);
                    holder.activatepic.setVisibility(View.GONE);
                    holder.transfer.setVisibility(View.VISIBLE);
                    holder.transfer.setTag(R.id.tag_first,"transfer");
                    holder.transfer.setTag(R.id.tag_second,position);
                    holder.transfer.setOnClickListener(this);
            }
            holder.state.setText(nowActiveStatusText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners are optional: onClick and onLongClick check for null, so clicks made before a
     * setter is called are dropped.
     */
    private RecyclerExtras.OnItemClickListener mOnItemClickListener;
    private RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener;
    private RecyclerExtras.OnItemDeleteClickListener mOnItemDeleteClickListener;

    @Override
    public int getItemViewType(int position) {
        // A single view type, matching the one row layout that onCreateViewHolder inflates.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so a record's id changes when rows are inserted or removed ahead
        // of it.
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

    //内部类,它主要是用来装载item中的各个控件
    public class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * Views are found once per inflated row and reused by every later bind; the casts need
         * item_allmachine to contain these ids with these widget types.
         */
        public LinearLayout ll_item;
        public TextView reserve;
        public TextView psamCode;
        public TextView state;
        public TextView termStatus;
        public Button transfer;
        public Button activate;
        public AppCompatImageView headimg;
        public Button reset;
        public AppCompatImageView activatepic;
        public ItemHolder(View v) {
            super(v);
            this.ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
            this.reserve = (TextView) v.findViewById(R.id.reserve);
            this.psamCode = (TextView) v.findViewById(R.id.psamCode);
            this.state = (TextView) v.findViewById(R.id.state);
            this.termStatus = (TextView) v.findViewById(R.id.termStatus);
            this.transfer = (Button) v.findViewById(R.id.transfer);
            this.activate = (Button) v.findViewById(R.id.activate);
            this.headimg = (AppCompatImageView) v.findViewById(R.id.headimg);
            this.reset = (Button) v.findViewById(R.id.reset);
            this.activatepic = (AppCompatImageView) v.findViewById(R.id.activatepic);
        }
    }

}
