/*
 * Binds a list of FriendsTelListModel rows into a RecyclerView, showing each row's name, avatar,
 * level text with a matching badge and a recommendation level icon. The constructor stores the
 * list and a type, and onCreateViewHolder inflates a row view only for type 1. Binding makes this
 * adapter the click listener of the call icon and stores the phone in that icon's tag. onClick and
 * onLongClick turn a view id into a list position through getPosition, then pass it to whichever
 * listener was registered through the setters. An exception during binding is printed and
 * swallowed, so that row stays only partly bound.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import ixlevia.keystore.DataBase.DataModel.InterFace.FriendsTelListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.ImgTool;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.widget.RecyclerExtras;

import java.util.List;

public class FriendsTelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "FriendsTelAdapter";//标记名
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Layout selector fixed at construction; getItemViewType does not vary it per row.
     */
    private int mType;
    /**
     * Held by reference, so getItemCount and getPosition read the caller's list as it is at the
     * time of the call.
     */
    private List<FriendsTelListModel> mFriendsTelListModel;

    public FriendsTelAdapter(Context context, List<FriendsTelListModel> list,int type) {
        this.mContext =context;
        this.mInflater = LayoutInflater.from(context);
        mFriendsTelListModel = list;
        mType =type;
    }

    @Override
    public int getItemCount() {
        return mFriendsTelListModel.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // The layout depends on mType, not viewType. For any mType other than 1, holder stays
        // null.
        if (mType==1) {
            View v = mInflater.inflate(R.layout.item_friendstel, parent, false);
            holder = new ItemHolder(v);
        }
        return holder;
    }

    /**
     * Linear scan for the first row whose model id equals item_id. It returns 0 when nothing
     * matches, so an unknown id maps to the first row. Example: ids [7, 12, 30] and item_id 12
     * give 1; item_id 5 gives 0.
     */
    private int getPosition(int item_id) {
        int pos = 0;
        for (int i = 0; i < mFriendsTelListModel.size(); i++) {
            if (mFriendsTelListModel.get(i).getId() == item_id) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public void onClick(View v) {
        // Integer division: a view id of 123 becomes model id 12, which getPosition then maps to a
        // row index.
        int mPosition = getPosition(v.getId() / 10);//除以10
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, mPosition);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int mPosition = getPosition(v.getId() / 10);

        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(v, mPosition);
        }
        // Returning true consumes the long press whether or not a listener is set, so no click
        // follows it.
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position){

        try {
            final FriendsTelListModel item=mFriendsTelListModel.get(position);
            ItemHolder holder=(ItemHolder) h;

            // Rows whose real name fails StringTool.isNotNull show the fixed placeholder text
            // instead.
            holder.nameText.setText(StringTool.isNotNull(item.getRealName())? item.getRealName():"未实名");

            // A non-null avatar value is loaded by Glide with a circular crop. Otherwise the
            // default head image is set explicitly, so a recycled row does not show the previous
            // avatar.
            if(item.getReserveTwo()!=null) {
                Glide.with(mContext).load(item.getReserveTwo())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(holder.headImg);
            }else {
                holder.headImg.setImageResource(R.drawable.activity_myself_default_headimg);
            }

            // Both branches set the tag and listener, so a recycled row with no phone keeps
            // neither the old number nor a click handler.
            if(item.getPhone()!=null) {
                holder.call.setTag(item.getPhone());
                holder.call.setOnClickListener(this);
            }else {
                holder.call.setTag(null);
                holder.call.setOnClickListener(null);
            }

            // setText on a null reserve leaves the view empty, while the switch below still picks
            // the default badge.
            holder.leveltext.setText(item.getReserve());

            // A null reserve string is switched on as the text "null". Any text not listed here
            // gets the default badge.
            switch (String.valueOf(item.getReserve())){
                case "青铜礼包":
                    holder.levelimg2.setImageResource(R.drawable.activity_levelbronze);
                break;
                case "白银礼包":
                    holder.levelimg2.setImageResource(R.drawable.activity_levelsilver);
                break;
                case "黄金礼包":
                    holder.levelimg2.setImageResource(R.drawable.activity_levelgold);
                break;
                case "钻石礼包":
                    holder.levelimg2.setImageResource(R.drawable.activity_leveldiamond);
                break;
                case "王者礼包":
                    holder.levelimg2.setImageResource(R.drawable.activity_levelking);
                break;
                default:
                    holder.levelimg2.setImageResource(R.drawable.activity_leveldefault);
                    break;
            }

            // ImgTool returns 0 when there is no icon for this count. The view is then hidden, so
            // an image from a recycled row is not shown.
            int imgSrc= ImgTool.getLevelImg(item.getSuccessRecommend());
            if(imgSrc!=0){
                holder.levelimg.setImageResource(imgSrc);
                holder.levelimg.setVisibility(View.VISIBLE);
            }else {
                holder.levelimg.setVisibility(View.GONE);
            }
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
        // Ids are row positions, so they change whenever rows are inserted or removed.
        return position;
    }

    /**
     * Caches the six child views of item_friendstel once per inflated row, so binding avoids
     * repeated findViewById calls.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView leveltext;
        public AppCompatImageView levelimg;
        public AppCompatImageView levelimg2;
        public AppCompatImageView headImg;
        public AppCompatImageView call;

        public ItemHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.nameText);
            leveltext = v.findViewById(R.id.leveltext);
            levelimg = v.findViewById(R.id.levelimg);
            levelimg2 = v.findViewById(R.id.levelimg2);
            headImg = v.findViewById(R.id.headimg);
            call = v.findViewById(R.id.call);
        }
    }
    /**
     * Each listener is null until its setter is called; onClick and onLongClick check for null
     * before calling it.
     */
    private RecyclerExtras.OnItemClickListener mOnItemClickListener = null;
    private RecyclerExtras.OnItemLongClickListener mOnItemLongClickListener = null;
    private RecyclerExtras.OnItemDeleteClickListener mOnItemDeleteClickListener = null;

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
