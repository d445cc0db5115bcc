/*
 * Shows a list of SelectPopularListModel items as cards in one of four layouts, picked once for
 * the whole list by the constructor's type rather than per row. onCreateViewHolder inflates the
 * layout for mType and wraps it in the matching holder. onBindViewHolder finds the holder's class,
 * fills its text and image views, stores the row position in the tag_second tag and registers this
 * adapter as the click listener. onClick reads that position back and passes it to the listener
 * given to setOnItemClickListener. The caller's list is kept by reference, so its current size and
 * order drive getItemCount and the positions listeners receive.
 */
package ixlevia.keystore.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ixlevia.keystore.DataBase.DataModel.InterFace.SelectPopularListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.List;

/**
 * 介绍:热点资讯_普通类型 Adapter
 */

public class HomeHotadvisoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "HomeHotadvisoryAdapter";

    private LayoutInflater mInflater;
    /**
     * The caller's list, stored without copying. Its size is the item count, and its order fixes
     * the positions passed to listeners.
     */
    private List<SelectPopularListModel> mSelectPopularListModel;

    private Context mContext;
    /**
     * Card style for every row. Values 0 to 3 select the st1 to st4 layouts and Item1Holder to
     * Item4Holder; any other value leaves onCreateViewHolder returning null.
     */
    private int mType;
    /**
     * Each listener is null until its setter is called. While it is null, the matching event is
     * dropped.
     */
    private RecyclerExtras.OnItemClickListener mOnItemClickListener;
    private RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener;
    private RecyclerExtras.OnItemDeleteClickListener mOnItemDeleteClickListener;


    /**
     * The inflater is built from the context once and reused for every row that is created.
     */
    public HomeHotadvisoryAdapter(Context context, List<SelectPopularListModel> List_, int type) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mSelectPopularListModel = List_;
        this.mType = type;
    }

    @Override
    public int getItemCount() {
        return mSelectPopularListModel.size();
    }

    /**
     * Holder for style 0. st1bg is an image that only the first row shows, tinted.
     */
    public class Item1Holder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView timeText;
        public TextView title;
        public TextView cnttext;
        public AppCompatImageView st1bg;

        public Item1Holder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            timeText = (TextView) itemView.findViewById(R.id.timetext);
            title = (TextView) itemView.findViewById(R.id.title);
            cnttext = (TextView) itemView.findViewById(R.id.cnttext);
            st1bg = (AppCompatImageView) itemView.findViewById(R.id.st1bg);
        }
    }

    /**
     * Holder for style 1: a title, a text, a time and a background image loaded from the item's
     * value.
     */
    public class Item2Holder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView timeText;
        public TextView title;
        public TextView cnttext;
        public AppCompatImageView bgimg;

        public Item2Holder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            timeText = (TextView) itemView.findViewById(R.id.timetext);
            title = (TextView) itemView.findViewById(R.id.title);
            cnttext = (TextView) itemView.findViewById(R.id.cnttext);
            bgimg = (AppCompatImageView) itemView.findViewById(R.id.bgimg);
        }
    }

    /**
     * Holder for style 2. It has no title view, so only the time, the content and the image are
     * bound.
     */
    public class Item3Holder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView timeText;
        public TextView cnttext;
        public AppCompatImageView bgimg;

        public Item3Holder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            timeText = (TextView) itemView.findViewById(R.id.timetext);
            cnttext = (TextView) itemView.findViewById(R.id.cnttext);
            bgimg = (AppCompatImageView) itemView.findViewById(R.id.bgimg);
        }
    }

    /**
     * Holder for style 3. It has the same views as Item3Holder but is inflated from the st4
     * layout.
     */
    public class Item4Holder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView timeText;
        public TextView cnttext;
        public AppCompatImageView bgimg;

        public Item4Holder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            timeText = (TextView) itemView.findViewById(R.id.timetext);
            cnttext = (TextView) itemView.findViewById(R.id.cnttext);
            bgimg = (AppCompatImageView) itemView.findViewById(R.id.bgimg);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        // viewType is ignored, because getItemViewType always returns 0. The branch depends only
        // on mType.
        if (mType == 0) {
            v = mInflater.inflate(R.layout.item_home_hotmsg_st1, parent, false);
            holder = new Item1Holder(v);
        } else if (mType == 1) {
            v = mInflater.inflate(R.layout.item_home_hotmsg_st2, parent, false);
            holder = new Item2Holder(v);
        } else if (mType == 2) {
            v = mInflater.inflate(R.layout.item_home_hotmsg_st3, parent, false);
            holder = new Item3Holder(v);
        } else if (mType == 3) {
            v = mInflater.inflate(R.layout.item_home_hotmsg_st4, parent, false);
            holder = new Item4Holder(v);
        }
        return holder;
    }

    /**
     * 根据值获得数组对应坐标
     *
     * @param item_id 值
     * @return int 坐标
     */
    private int getPosition(int item_id) {
        // Scans from the start and keeps the first index whose item id equals item_id. When
        // nothing matches, pos stays 0, so an unknown id resolves to the first row. For example,
        // with ids [7, 9, 9], 9 gives 1 and 5 gives 0.
        int pos = 0;
        for (int i = 0; i < mSelectPopularListModel.size(); i++) {
            if (mSelectPopularListModel.get(i).getId() == item_id) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * The row is taken from the position stored in the view's tag_second tag. Without that tag it
     * is recovered from the view id by integer division by 10, matched against item ids; view id
     * 1234 looks up item id 123. The click is dropped when no listener is set.
     */
    @Override
    public void onClick(View v) {
        //匹配点击到哪个页面
        Object tag = v.getTag(R.id.tag_second);
        // Rows bound in onBindViewHolder always carry an Integer tag_second, so for those rows the
        // position is the one they were last bound at.
        int position = tag instanceof Integer ? (Integer) tag : getPosition(v.getId() / 10);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    /**
     * Always resolves the position by looking up the item id equal to the view id divided by 10,
     * with no tag path. It returns true, so the long press is consumed even when no listener is
     * set.
     */
    @Override
    public boolean onLongClick(View v) {
        //匹配点击到哪个页面
        int position = getPosition(v.getId() / 10);
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, position);
        }
        return true;
    }

    /**
     * 绘制列表
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception during binding is printed and swallowed, for example an index outside the
        // list or a view missing from the layout. The row is then left only partly bound.
        try {
            if (holder instanceof Item1Holder) {
                final SelectPopularListModel item = mSelectPopularListModel.get(position);
                final Item1Holder item1holder = (Item1Holder) holder;
                // Content that StringTool.isNotNull rejects is shown as an empty string. The
                // reserve text on the next line is set as it is, without that check.
                item1holder.cnttext.setText(StringTool.isNotNull(item.getContent()) ? item.getContent() : "");
                item1holder.timeText.setText(item.getReserve());
                item1holder.title.setText(StringTool.isNotNull(item.getRemarks()) ? item.getRemarks() : "");
                // Only the first row is highlighted: gradient background, white text and a
                // visible, tinted st1bg. Every other row gets the plain background, gray text and
                // a hidden st1bg. Both branches set every style because holders are recycled;
                // otherwise a view last used for row 0 would keep white text at another position.
                if (position == 0) {
                    item1holder.ll_item.setBackgroundResource(R.drawable.gradualchange_fullradius_hotmsg);
                    item1holder.title.setTextColor(Color.parseColor("#ffffff"));
                    item1holder.timeText.setTextColor(Color.parseColor("#ffffff"));
                    item1holder.cnttext.setTextColor(Color.parseColor("#ffffff"));
                    item1holder.st1bg.setVisibility(View.VISIBLE);
                    // SRC_ATOP paints the color over the image's opaque pixels only, so the
                    // image's shape is kept while it is recoloured.
                    item1holder.st1bg.setColorFilter(mContext.getResources().getColor(R.color.colorDarkBule), PorterDuff.Mode.SRC_ATOP);
                } else {
                    item1holder.ll_item.setBackgroundResource(R.drawable.radiusbutton);
                    item1holder.title.setTextColor(mContext.getResources().getColor(R.color.colorGray));
                    item1holder.timeText.setTextColor(mContext.getResources().getColor(R.color.colorGray));
                    item1holder.cnttext.setTextColor(mContext.getResources().getColor(R.color.colorGray));
                    item1holder.st1bg.setVisibility(View.GONE);
                }
                // tag_first labels the click source, and tag_second holds the position that
                // onClick reads first.
                item1holder.ll_item.setTag(R.id.tag_first, "hotadvisory");
                item1holder.ll_item.setTag(R.id.tag_second, position);
                item1holder.ll_item.setOnClickListener(this);
            } else if (holder instanceof Item2Holder) {
                final SelectPopularListModel item = mSelectPopularListModel.get(position);
                final Item2Holder item2holder = (Item2Holder) holder;
                item2holder.cnttext.setText(StringTool.isNotNull(item.getContent()) ? item.getContent() : "");
                item2holder.timeText.setText(item.getReserve());
                item2holder.title.setText(StringTool.isNotNull(item.getRemarks()) ? item.getRemarks() : "");
                // Glide loads whatever item.getValue() returns into the image view. Using mContext
                // ties the request to that context's lifecycle.
                Glide.with(mContext).load(item.getValue()).into(item2holder.bgimg);

                item2holder.ll_item.setTag(R.id.tag_first, "hotadvisory");
                item2holder.ll_item.setTag(R.id.tag_second, position);
                item2holder.ll_item.setOnClickListener(this);
            } else if (holder instanceof Item3Holder) {
                final SelectPopularListModel item = mSelectPopularListModel.get(position);
                final Item3Holder item3holder = (Item3Holder) holder;
                item3holder.timeText.setText(item.getReserve());
                item3holder.cnttext.setText(StringTool.isNotNull(item.getContent()) ? item.getContent() : "");
                Glide.with(mContext).load(item.getValue()).into(item3holder.bgimg);

                item3holder.ll_item.setTag(R.id.tag_first, "hotadvisory");
                item3holder.ll_item.setTag(R.id.tag_second, position);
                item3holder.ll_item.setOnClickListener(this);
            } else if (holder instanceof Item4Holder) {
                final SelectPopularListModel item = mSelectPopularListModel.get(position);
                final Item4Holder item4holder = (Item4Holder) holder;
                item4holder.timeText.setText(item.getReserve());
                item4holder.cnttext.setText(StringTool.isNotNull(item.getContent()) ? item.getContent() : "");
                Glide.with(mContext).load(item.getValue()).into(item4holder.bgimg);

                item4holder.ll_item.setTag(R.id.tag_first, "hotadvisory");
                item4holder.ll_item.setTag(R.id.tag_second, position);
                item4holder.ll_item.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every row reports type 0, so all rows share one recycling pool. The layout is chosen by
     * mType instead.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it moves with an item when items are inserted or
        // removed.
        return position;
    }

    /**
     * Replaces any earlier listener. Passing null stops click events from being delivered.
     */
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
