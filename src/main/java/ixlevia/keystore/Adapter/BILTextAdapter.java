/*
 * Builds a form of labelled text fields, one per business-info record, using each record's key as
 * both the label and the hint.
 */
package ixlevia.keystore.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessbuyInfoListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

import java.util.List;

/**
 * One text field per item. Every edit is passed to updataEdit with the id of the bound item, and kept,
 * so that a field rebound to an item shows that item's text.
 */
public class BILTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BILTextAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private List<BusinessbuyInfoListModel> mBusinessbuyInfoListModel;
    private updataEdit mUpdataEdit;
    /**
     * Entered text, keyed by record id, kept only as long as this adapter lives; an id with no
     * entry reads as null, which setText shows as an empty field.
     */
    private SparseArray<String> mTexts = new SparseArray<>();
    public BILTextAdapter(Context context, List<BusinessbuyInfoListModel> mBusinessbuyInfoListModel,updataEdit mUpdataEdit) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mBusinessbuyInfoListModel = mBusinessbuyInfoListModel;
        this.mUpdataEdit = mUpdataEdit;
    }

    @Override
    public int getItemCount() {
        return mBusinessbuyInfoListModel.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
        View v;
        ItemHolder holder;
        v = mInflater.inflate(R.layout.item_businessbuyinfo1, vg, false);
        holder = new ItemHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        try {
            BusinessbuyInfoListModel item = mBusinessbuyInfoListModel.get(position);
            ItemHolder holder = (ItemHolder) vh;
            holder.cnttext.setHint("请输入"+item.getIsKey());
            // A watcher is attached on each bind and holds the holder, not the item, so it reads
            // the record id from the field's tag at the moment of the edit.
            holder.cnttext.addTextChangedListener(new TextSwitcher(holder));
            // The tag must be set before the setText below, because setText fires the field's
            // watchers, which store and report the text under whatever id the tag holds at that
            // moment.
            holder.cnttext.setTag(item.getId());
            holder.cnttext.setText(mTexts.get(item.getId()));
            holder.cnttitle.setText(StringTool.isNotNull(item.getIsKey())?item.getIsKey():"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the record id and the whole current text after each change, including changes
     * caused by binding itself.
     */
    public interface updataEdit{
        void updataEdit(int tag,String text);
    }
    class TextSwitcher implements TextWatcher {
        private ItemHolder mHolder;

        public TextSwitcher(ItemHolder holder) {
            mHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s!=null){
                // The tag is parsed back from its string form, which gives the Integer id that
                // binding stored.
                mTexts.put(Integer.valueOf(mHolder.cnttext.getTag().toString()), s.toString());
                mUpdataEdit.updataEdit(Integer.valueOf(mHolder.cnttext.getTag().toString()),s.toString());
            }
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

    //内部类,它主要是用来装载item中的各个控件
    public class ItemHolder extends RecyclerView.ViewHolder {
        public EditText cnttext;
        public TextView cnttitle;
        public ItemHolder(View v) {
            super(v);
            this.cnttext = (EditText) v.findViewById(R.id.cnttext);
            this.cnttitle = (TextView) v.findViewById(R.id.cnttitle);
        }
    }

}
