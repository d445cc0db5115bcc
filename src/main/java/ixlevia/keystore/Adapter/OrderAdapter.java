/*
 * Shows a list of orders, where each order is spread over several rows in one flat list: a header
 * (MyIndentListModel), one or more content rows (MyIndentCntModel) and a footer
 * (MyIndentBotmnModel). getItemViewType picks a view type from the class of each object,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the object back and
 * fills the holder. Clickable views get this adapter as their listener and two tags: tag_first
 * holds an action word and tag_second the record id. onClick passes the view and its id to the
 * listener set through setOnItemClickListener, and that listener reads the tags to tell the
 * actions apart.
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

import ixlevia.keystore.DataBase.DataModel.InterFace.MyIndentBotmnModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyIndentCntModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyIndentListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener{
    /**
     * The view-type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private int ITEM_HEADER = 1;
    private int ITEM_CONTENT = 2;
    private int ITEM_FOOTER = 3;
    /**
     * A mixed list whose order sets the row order; the constructor keeps the caller's list rather
     * than a copy.
     */
    private List<Object> data;
    private Context context;
    private RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener = null;
    private RecyclerExtras.OnItemClickListener mOnItemClickListener = null;
    /**
     * When non-null, getItemCount reports one row more than the list holds.
     */
    private View headerView;
    public OrderAdapter(Context context, List<Object> data) {
        this.context = context;
        this.data = data;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the three codes, and getItemViewType returns
        // only those codes.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == ITEM_HEADER) {
            view = LayoutInflater.from(context).inflate(R.layout.item_myindent_top, parent, false);
            holder = new MyViewHolderHeader(view);
        } else if (viewType == ITEM_CONTENT) {
            view = LayoutInflater.from(context).inflate(R.layout.item_myindent_cnt, parent, false);
            holder = new MyViewHolderContent(view);
        } else if (viewType == ITEM_FOOTER) {
            view = LayoutInflater.from(context).inflate(R.layout.item_myindent_botmn, parent, false);
            holder = new MyViewHolderFooter(view);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolderHeader) {
            // Status codes map to labels: 0 awaiting shipment, 1 shipped, 2 awaiting payment, 3
            // paid. Any other code leaves the label empty. A missing order number shows the
            // placeholder "none yet".
            MyIndentListModel datas = (MyIndentListModel) data.get(position);
            String status = "";
            switch (datas.getStatus()){
                case 0 : status = "待发货";break;
                case 1 : status = "已发货";break;
                case 2 : status = "待付款";break;
                case 3 : status = "已付款";break;
                default : break;
            }
            ((MyViewHolderHeader) holder).indentnum.setText(StringTool.isNotNull(datas.getOrderNumber()) ? datas.getOrderNumber(): "暂无");
            ((MyViewHolderHeader) holder).indentstate.setText(status);
        }else if (holder instanceof MyViewHolderContent) {
            // The price is the unit price from getRemarksTwo read as a float, times getCount read
            // as an int, formatted to two decimals with a "￥" prefix. For example, "12.5" and "3"
            // give "￥37.50". If either value is missing, the text is "0.00" with no symbol. A
            // count that is the literal text "null" shows as "0".
            MyIndentCntModel datas = (MyIndentCntModel) data.get(position);
            ((MyViewHolderContent) holder).indentname.setText(StringTool.isNotNull(datas.getRemarks()) ? datas.getRemarks() : "");
            ((MyViewHolderContent) holder).indentprice.setText(StringTool.isNotNull(datas.getRemarksTwo()) && StringTool.isNotNull(datas.getCount()) ? "￥" + String.format("%.2f", Float.valueOf(datas.getRemarksTwo()) * Integer.valueOf(datas.getCount())) : "0.00");
            ((MyViewHolderContent) holder).indentcntnum.setText(StringTool.isNotNull(datas.getCount()) ? datas.getCount().equals("null") ? "0" : datas.getCount()  : "");
            // Loads the item image from the URL returned by getRemarksOne.
            Glide.with(context).load(datas.getRemarksOne()).into(((MyViewHolderContent) holder).indentimg);
            // Both branches set all three visibilities and the click state because holders are
            // recycled: a row reused from another status would otherwise keep that row's layout.
            // Paid items (status 3) show only the total-count block and lose their details click.
            // All other items show price and count, and tag the details view with "body" and the
            // item id.
            if(datas.getStatus() == 3){
                ((MyViewHolderContent) holder).indentcntallnumll.setVisibility(View.VISIBLE);
                ((MyViewHolderContent) holder).indentpricell.setVisibility(View.GONE);
                ((MyViewHolderContent) holder).indentcntnum.setVisibility(View.GONE);
                ((MyViewHolderContent) holder).indentcntallnum2 .setText(StringTool.isNotNull(datas.getCount()) ? datas.getCount().equals("null") ? "0" : datas.getCount() : "" );
                ((MyViewHolderContent) holder).indentdetails.setOnClickListener(null);
            }else{
                ((MyViewHolderContent) holder).indentcntallnumll.setVisibility(View.GONE);
                ((MyViewHolderContent) holder).indentpricell.setVisibility(View.VISIBLE);
                ((MyViewHolderContent) holder).indentcntnum.setVisibility(View.VISIBLE);
                ((MyViewHolderContent) holder).indentdetails.setOnClickListener(this);
                ((MyViewHolderContent) holder).indentdetails.setTag(R.id.tag_first, "body");
                ((MyViewHolderContent) holder).indentdetails.setTag(R.id.tag_second, datas.getId());
            }
        }else if (holder instanceof MyViewHolderFooter) {
            // The footer status decides which action buttons show. Each visible button gets an
            // action word and the order id as a String, unlike the content row's id tag, which is
            // stored as returned by getId.
            MyIndentBotmnModel datas = (MyIndentBotmnModel) data.get(position);
            switch (datas.getStatus()){
                // Awaiting shipment: only the "remind" button shows.
                case 0 : ((MyViewHolderFooter) holder).remind.setVisibility(View.VISIBLE);
                         ((MyViewHolderFooter) holder).freeenter.setVisibility(View.GONE);
                         ((MyViewHolderFooter) holder).remind.setOnClickListener(this);
                         ((MyViewHolderFooter) holder).remind.setTag(R.id.tag_first, "remind");
                         ((MyViewHolderFooter) holder).remind.setTag(R.id.tag_second, String.valueOf(datas.getId()));
                         ((MyViewHolderFooter) holder).enter.setVisibility(View.GONE);
                         ((MyViewHolderFooter) holder).gopay.setVisibility(View.GONE);
                         ((MyViewHolderFooter) holder).cancel.setVisibility(View.GONE);
                         break;
                // Shipped: only the "enter" button shows.
                case 1 : ((MyViewHolderFooter) holder).remind.setVisibility(View.GONE);
                         ((MyViewHolderFooter) holder).freeenter.setVisibility(View.GONE);
                         ((MyViewHolderFooter) holder).enter.setVisibility(View.VISIBLE);
                         ((MyViewHolderFooter) holder).enter.setOnClickListener(this);
                         ((MyViewHolderFooter) holder).enter.setTag(R.id.tag_first,"enter");
                         ((MyViewHolderFooter) holder).enter.setTag(R.id.tag_second, String.valueOf(datas.getId()));
                         ((MyViewHolderFooter) holder).gopay.setVisibility(View.GONE);
                         ((MyViewHolderFooter) holder).cancel.setVisibility(View.GONE);
                         break;
                // Awaiting payment: both "gopay" and "cancel" show, each tagged with the same
                // order id.
                case 2 : ((MyViewHolderFooter) holder).remind.setVisibility(View.GONE);
                         ((MyViewHolderFooter) holder).freeenter.setVisibility(View.GONE);
                         ((MyViewHolderFooter) holder).enter.setVisibility(View.GONE);
                         ((MyViewHolderFooter) holder).gopay.setVisibility(View.VISIBLE);
                         ((MyViewHolderFooter) holder).gopay.setOnClickListener(this);
                         ((MyViewHolderFooter) holder).gopay.setTag(R.id.tag_first,"gopay");
                         ((MyViewHolderFooter) holder).gopay.setTag(R.id.tag_second, String.valueOf(datas.getId()));
                         ((MyViewHolderFooter) holder).cancel.setVisibility(View.VISIBLE);
                         ((MyViewHolderFooter) holder).cancel.setOnClickListener(this);
                         ((MyViewHolderFooter) holder).cancel.setTag(R.id.tag_first, "cancel");
                         ((MyViewHolderFooter) holder).cancel.setTag(R.id.tag_second , String.valueOf(datas.getId()));
                         break;
                // Paid: only "freeenter" shows, and it gets the action tag but no id tag.
                case 3 : ((MyViewHolderFooter) holder).remind.setVisibility(View.GONE);
                         ((MyViewHolderFooter) holder).freeenter.setVisibility(View.VISIBLE);
                         ((MyViewHolderFooter) holder).enter.setVisibility(View.GONE);
                         ((MyViewHolderFooter) holder).gopay.setVisibility(View.GONE);
                         ((MyViewHolderFooter) holder).cancel.setVisibility(View.GONE);
                         ((MyViewHolderFooter) holder).freeenter.setOnClickListener(this);
                         ((MyViewHolderFooter) holder).freeenter.setTag(R.id.tag_first, "freeenter");
                         break;
                // Other codes leave the buttons as the recycled view last had them.
                default : break;
            }
        }
    }
    @Override
    public int getItemViewType(int position) {
        // The first class that matches wins. An object of any other class is treated as a content
        // row.
        return data.get(position) instanceof MyIndentListModel ? ITEM_HEADER : data.get(position) instanceof MyIndentCntModel ? ITEM_CONTENT : data.get(position) instanceof MyIndentBotmnModel ? ITEM_FOOTER : ITEM_CONTENT;
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        int i =data == null ? 0 : data.size();
        // For example, 5 objects plus a header view gives 6 rows.
        return headerView != null ? i + 1 : i;
    }

    public View getHeaderView(){
        return headerView;
    }
    /**
     * Holds the order-number and status text views of a header row.
     */
    class MyViewHolderHeader extends RecyclerView.ViewHolder {
        private TextView indentnum;
        private TextView indentstate;
        public MyViewHolderHeader(View view) {
            super(view);
            indentnum = (TextView) view.findViewById(R.id.indentnum);
            indentstate = (TextView) view.findViewById(R.id.indentstate);
        }
    }

    /**
     * Holds one content row's views. indentdetails is the clickable area, and the two
     * LinearLayouts are swapped by status.
     */
    class MyViewHolderContent extends RecyclerView.ViewHolder {
        private AppCompatImageView indentimg;
        private TextView indentname;
        private TextView indentprice;
        private TextView indentcntnum;
        private LinearLayout indentdetails;
        private LinearLayout indentpricell;
        private LinearLayout indentcntallnumll;
        private TextView indentcntallnum2;
        public MyViewHolderContent(View view) {
            super(view);
            indentimg = (AppCompatImageView) view.findViewById(R.id.indentimg);
            indentname = (TextView) view.findViewById(R.id.indentname);
            indentprice = (TextView) view.findViewById(R.id.indentprice);
            indentcntnum = (TextView) view.findViewById(R.id.indentcntnum);
            indentdetails = (LinearLayout) view.findViewById(R.id.indentdetails);
            indentpricell = (LinearLayout) view.findViewById(R.id.indentpricell);
            indentcntallnumll = (LinearLayout) view.findViewById(R.id.indentcntallnumll);
            indentcntallnum2 = (TextView) view.findViewById(R.id.indentcntallnum2);
        }
    }

    /**
     * Holds the footer buttons. changeadd is looked up but never set by onBindViewHolder.
     */
    class MyViewHolderFooter extends RecyclerView.ViewHolder {
        private Button remind, changeadd, enter, gopay, cancel ,freeenter;
        public MyViewHolderFooter(View view) {
            super(view);
            remind = (Button) view.findViewById(R.id.remind);
            changeadd = (Button) view.findViewById(R.id.changeadd);
            enter = (Button) view.findViewById(R.id.enter);
            gopay = (Button) view.findViewById(R.id.gopay);
            cancel = (Button) view.findViewById(R.id.cancel);
            freeenter = (Button) view.findViewById(R.id.freeenter);
        }
    }
    public void setOnItemClickListener(RecyclerExtras.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(RecyclerExtras.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The value reported as the position is the view's resource id, not an adapter position.
        // Listeners tell rows and actions apart by the view's tags.
        int position = v.getId();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Like onClick, this reports the view id as the position. Returning true consumes the long
        // press even when no listener is set.
        int position = v.getId();
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, position);
        }
        return true;
    }
}
