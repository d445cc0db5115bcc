/*
 * Shows a list of income-team detail entries as rows, each with a time, a deal price and an income
 * price. The constructor keeps the caller's list, and getItemCount and onBindViewHolder read from
 * it on every layout pass. onCreateViewHolder inflates rows only for type 1. onBindViewHolder then
 * fills the three text views of each ItemHolder from the model at that position. The click and
 * long-click handlers forward to listeners that the caller sets through the setters.
 */
package ixlevia.keystore.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeTeamDetailsModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.List;

public class IncomeTeamDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener {

    private static final String TAG = IncomeTeamDetailsAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    private RecyclerExtras.OnItemClickListener mOnItemClickListener;
    private RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener;
    private RecyclerExtras.OnItemDeleteClickListener mOnItemDeleteClickListener;
    /**
     * Layout selector passed in by the caller. Only the value 1 makes onCreateViewHolder inflate a
     * row; any other value leaves the holder null.
     */
    private int mType;

    /**
     * The caller's list is stored as given, not copied. Changes the caller makes to it are seen on
     * the next count or bind, and it must not be null, because getItemCount calls size() on it.
     */
    private List<IncomeTeamDetailsModel> mIncomeTeamDetailsModel;

    public IncomeTeamDetailsAdapter(Context context, List<IncomeTeamDetailsModel> incomeTeamDetailsModel, int type) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mIncomeTeamDetailsModel = incomeTeamDetailsModel;
        this.mType = type;
    }

    /**
     * Total Number of items
     */
    @Override
    public int getItemCount() {
        return mIncomeTeamDetailsModel.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;

        // A single layout exists, so the view type from getItemViewType (always 0) plays no part;
        // the choice rests only on mType.
        if (mType == 1) {
            View view_Item = mInflater.inflate(R.layout.item_income_team_details, parent, false);
            holder = new ItemHolder(view_Item);
        }

        return holder;
    }

    private int getPosition(int item_id) {
        int pos = 0;
        return pos;
    }

    @Override
    public void onClick(View v) {

        int position = getPosition(v.getId() / 10);
        if (this.mOnItemClickListener != null) {
            this.mOnItemClickListener.onItemClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = getPosition(v.getId() / 10);
        if (this.mOnItemLongClickListener != null) {
            this.mOnItemLongClickListener.onItemLongClick(v, position);
        }
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // A wrong index or a holder that is not an ItemHolder is caught below and printed. The
            // row then keeps whatever text it showed when it was last bound.
            IncomeTeamDetailsModel item = mIncomeTeamDetailsModel.get(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            // StringTool.isNotNull decides each fallback: an empty string for the time and "0" for
            // either price. A price that passes the check is formatted by StringTool.priceChange
            // before it is shown.
            itemHolder.timeText.setText(StringTool.isNotNull(item.getTime()) ? item.getTime() : "");
            itemHolder.dealPrice.setText(StringTool.isNotNull(item.getDealPrice()) ? StringTool.priceChange(item.getDealPrice()) : "0");
            itemHolder.incomePrice.setText(StringTool.isNotNull(item.getIncomePrice())?StringTool.priceChange(item.getIncomePrice()):"0");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The item id is the row position, so an id follows a row's place in the list rather than the
     * entry itself.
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
     * Looks up the three text views once per inflated row, so binding does not search the view
     * tree again.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView dealPrice;
        public TextView incomePrice;

        public ItemHolder(View itemView) {
            super(itemView);
            this.timeText = (TextView) itemView.findViewById(R.id.timetext);
            this.dealPrice = (TextView) itemView.findViewById(R.id.dealprice);
            this.incomePrice = (TextView) itemView.findViewById(R.id.incomeprice);
        }
    }
}
