/*
 * Shows a list of FindMerchantsListModel entries as activity cards in one of four layouts, chosen
 * by the type passed to the constructor. onCreateViewHolder maps types 0 to 3 to a layout and its
 * matching holder class. onBindViewHolder branches on the holder's class to fill in the title and
 * time range; for types 1 to 3 it also loads an image with Glide. Every card's ll_item gets two
 * tags, a fixed marker and the bound position, with this adapter as its click listener. onClick
 * reads the position back from the second tag and hands it to the listener registered through
 * setOnItemClickListener. In type 0 only the first row is highlighted.
 */
package ixlevia.keystore.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ixlevia.keystore.DataBase.DataModel.InterFace.FindMerchantsListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.List;

public class HomeActivateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "HomeActivateAdapter";//标记名
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Fixed at construction; it alone decides which layout and holder class every row uses.
     */
    private int mType;
    /**
     * Held by reference; getItemCount and onBindViewHolder read the caller's list directly.
     */
    private List<FindMerchantsListModel> mFindMerchantsListModel;

    public HomeActivateAdapter(Context context,List<FindMerchantsListModel> list, int type) {
        this.mContext =context;
        this.mInflater = LayoutInflater.from(context);
        mFindMerchantsListModel = list;
        mType =type;
    }

    @Override
    public int getItemCount() {
        return mFindMerchantsListModel.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // mType, not viewType, picks the layout: 0 to 3 map to the st1 to st4 layouts. Any other
        // value leaves holder null.
        if (mType==0) {
            View v = mInflater.inflate(R.layout.item_home_activate_st1, parent, false);
            holder = new Item1Holder(v);
        }else if (mType==1) {
            View v = mInflater.inflate(R.layout.item_home_activate_st2, parent, false);
            holder = new Item2Holder(v);
        }else if (mType==2) {
            View v = mInflater.inflate(R.layout.item_home_activate_st3, parent, false);
            holder = new Item3Holder(v);
        }else if (mType==3) {
            View v = mInflater.inflate(R.layout.item_home_activate_st4, parent, false);
            holder = new Item4Holder(v);
        }
        return holder;
    }

    /**
     * Returns the index of the first row whose model id equals item_id, or 0 when none does.
     * Example: ids [4, 9] and item_id 9 give 1; item_id 3 gives 0.
     */
    private int getPosition(int item_id) {
        int pos = 0;
        for (int i = 0; i < mFindMerchantsListModel.size(); i++) {
            if (mFindMerchantsListModel.get(i).getId() == item_id) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public void onClick(View v) {
        // The bound position is read back from the tag set on the tapped view.
        int mPosition = (Integer) v.getTag(R.id.tag_second);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, mPosition);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long clicks still derive the row from the view id (id / 10, so 95 becomes 9) through
        // getPosition. They do not use the position tag that onClick reads.
        int mPosition = getPosition(v.getId() / 10);

        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, mPosition);
        }
        // Consuming the long press stops the click listener from also firing on the same touch.
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position){

        // Any exception while binding is printed and swallowed, which can leave the row with
        // values from its previous use.
        try {
            if (h instanceof Item1Holder) {
                final FindMerchantsListModel item=mFindMerchantsListModel.get(position);
                Item1Holder holder= (Item1Holder) h;

                holder.title.setText(item.getTitle());
                // Plain concatenation, so start "9:00" and end "18:00" give "9:00~18:00". A null
                // part shows as "null".
                holder.timeText.setText(item.getStartTime()+"~"+item.getEndTime());

                // Only position 0 gets the gradient background, white text and the visible
                // overlays.
                if(position==0){
                    holder.ll_item.setBackgroundResource(R.drawable.gradualchange_fullradius_hotmsg);
                    holder.bgimg.setVisibility(View.VISIBLE);
                    holder.title.setTextColor(Color.WHITE);
                    holder.timeText.setTextColor(Color.WHITE);
                    holder.ast1bg.setVisibility(View.VISIBLE);

                    // SRC_ATOP paints the dark blue color over only the non-transparent pixels of
                    // ast1bg, tinting its shape.
                    holder.ast1bg.setColorFilter(mContext.getResources().getColor(R.color.colorDarkBule), PorterDuff.Mode.SRC_ATOP);
                }else {
                    // A recycled holder may have been row 0, so the other rows restore the layout
                    // background and gray text and hide both overlays.
                    holder.ll_item.setBackgroundDrawable(holder.defaultBg);
                    holder.bgimg.setVisibility(View.GONE);
                    holder.title.setTextColor(mContext.getResources().getColor(R.color.colorDarkGray));
                    holder.timeText.setTextColor(mContext.getResources().getColor(R.color.colorDarkGray));
                    holder.ast1bg.setVisibility(View.GONE);
                }


                // tag_second holds the position as an Integer, which onClick unboxes. It is reset
                // on every bind, so a recycled card reports its current row.
                holder.ll_item.setTag(R.id.tag_first,"activate");
                holder.ll_item.setTag(R.id.tag_second,position);
                // The same adapter instance handles clicks for every card.
                holder.ll_item.setOnClickListener(this);
            } else if (h instanceof Item2Holder) {

                final FindMerchantsListModel item=mFindMerchantsListModel.get(position);
                Item2Holder holder= (Item2Holder) h;

                holder.title.setText(item.getTitle());
                holder.timeText.setText(item.getStartTime()+"~"+item.getEndTime());
                // Only this holder type shows title text together with an image; types 2 and 3 put
                // the title into cnttext.
                Glide.with(mContext).load(item.getMerchantImg()).into(holder.bgimg);

                holder.ll_item.setTag(R.id.tag_first,"activate");
                holder.ll_item.setTag(R.id.tag_second,position);
                holder.ll_item.setOnClickListener(this);
            } else if (h instanceof Item3Holder) {

                final FindMerchantsListModel item=mFindMerchantsListModel.get(position);
                Item3Holder holder= (Item3Holder) h;

                holder.timeText.setText(item.getStartTime()+"~"+item.getEndTime());
                // The title goes into cnttext, since this layout has no separate title view.
                holder.cnttext.setText(item.getTitle());
                Glide.with(mContext).load(item.getMerchantImg()).into(holder.bgimg);

                holder.ll_item.setTag(R.id.tag_first,"activate");
                holder.ll_item.setTag(R.id.tag_second,position);
                holder.ll_item.setOnClickListener(this);
            } else if (h instanceof Item4Holder) {
                final FindMerchantsListModel item=mFindMerchantsListModel.get(position);
                Item4Holder holder= (Item4Holder) h;

                holder.timeText.setText(item.getStartTime()+"~"+item.getEndTime());
                holder.cnttext.setText(item.getTitle());
                // This branch binds exactly as the Item3Holder branch does, but into the st4
                // layout's views.
                Glide.with(mContext).load(item.getMerchantImg()).into(holder.bgimg);

                holder.ll_item.setTag(R.id.tag_first,"activate");
                holder.ll_item.setTag(R.id.tag_second,position);
                holder.ll_item.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so a holder created for one row can be recycled
        // into any other.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift whenever rows are inserted or removed.
        return position;
    }

    /**
     * Holder for the st1 layout. It is the only holder whose look depends on the row's position.
     */
    public class Item1Holder extends RecyclerView.ViewHolder {
        public FrameLayout ll_item;
        public TextView timeText,title;
        public AppCompatImageView bgimg;
        public AppCompatImageView ast1bg;
        /**
         * Captured in the constructor before any bind changes the background, so rows other than 0
         * can restore the layout's own drawable.
         */
        private Drawable defaultBg;

        public Item1Holder(View v) {
            super(v);
            ll_item = v.findViewById(R.id.ll_item);
            // Read right after lookup, while the background is still the one set in the layout.
            defaultBg = ll_item.getBackground();
            timeText = v.findViewById(R.id.timetext);
            title = v.findViewById(R.id.title);
            bgimg = v.findViewById(R.id.bgimg);
            ast1bg = v.findViewById(R.id.ast1bg);
        }
    }

    /**
     * Holder for the st2 layout: a title, a time range and an image loaded from the merchant
     * image.
     */
    public class Item2Holder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView timeText,title;
        public AppCompatImageView bgimg;

        public Item2Holder(View v) {
            super(v);
            ll_item = v.findViewById(R.id.ll_item);
            timeText = v.findViewById(R.id.timetext);
            title = v.findViewById(R.id.title);
            bgimg = v.findViewById(R.id.bgimg);
        }
    }

    /**
     * Holder for the st3 layout, where cnttext carries the activity title.
     */
    public class Item3Holder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView timeText,cnttext;
        public AppCompatImageView bgimg;

        public Item3Holder(View v) {
            super(v);
            ll_item = v.findViewById(R.id.ll_item);
            timeText = v.findViewById(R.id.timetext);
            cnttext = v.findViewById(R.id.cnttext);
            bgimg = v.findViewById(R.id.bgimg);
        }
    }

    /**
     * Holder for the st4 layout; it finds the same view ids as Item3Holder.
     */
    public class Item4Holder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView timeText,cnttext;
        public AppCompatImageView bgimg;

        public Item4Holder(View v) {
            super(v);
            ll_item = v.findViewById(R.id.ll_item);
            timeText = v.findViewById(R.id.timetext);
            cnttext = v.findViewById(R.id.cnttext);
            bgimg = v.findViewById(R.id.bgimg);
        }
    }

    //3种监听
    private RecyclerExtras.OnItemClickListener mOnItemClickListener = null;
    /**
     * Called by onLongClick with the position that getPosition resolves.
     */
    private RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener = null;
    private RecyclerExtras.OnItemDeleteClickListener mOnItemDeleteClickListener = null;

    /**
     * Replaces any earlier listener; passing null turns click callbacks off.
     */
    public void setOnItemClickListener(RecyclerExtras.OnItemClickListener listener){
        this.mOnItemClickListener=listener;
    }
    public void setOnItemLongClickListener(RecyclerExtras.OnItemLongClickListener listener){
        this.mOnItemLongClickListener=listener;
    }
    public void setOnItemDeleteClickListener(RecyclerExtras.OnItemDeleteClickListener listener){
        this.mOnItemDeleteClickListener=listener;
    }
}
