/*
 * Shows business deals as a two-level expandable list. Each header row shows an owner's name,
 * phone, amount and an arrow, and each child row shows a transaction's price, card number and
 * time. Tapping a header expands or collapses its children through the base adapter. On every
 * bind, the arrow image follows the header's expanded flag.
 */
package ixlevia.keystore.Adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessDealListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessDealModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

import java.util.List;

public class BusinessDealsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = "BusinessDealsAdapter";
    /**
     * View type codes; the constructor maps each one to its layout, and items must return one of
     * them from getItemType.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public BusinessDealsAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_businessdeal_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_businessdeal_lv1);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                // The cast needs every type-0 item to be a BusinessDealModel; with no catch here,
                // a mismatch throws.
                final BusinessDealModel lv0 = (BusinessDealModel) item;
                holder.setText(R.id.nametext,!StringTool.isNotNull(lv0.getAscriptionName())?"未实名":lv0.getAscriptionName())
                        .setText(R.id.phone_text,null==lv0.getAscriptionPhone()?"":lv0.getAscriptionPhone())
                        .setText(R.id.price,null==lv0.getMoney()?"":lv0.getMoney())
                        .setImageResource(R.id.iv, lv0.isExpanded() ? R.drawable.activity_busdeal_bnts_moreup : R.drawable.activity_busdeal_bnts_moredown);
                // The listener is set again on each bind, so a recycled header toggles the model
                // it now shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, because expanding or
                        // collapsing other headers shifts rows; passing false turns off the
                        // animation.
                        int pos = holder.getAdapterPosition();
                        if (lv0.isExpanded()) {
                            collapse(pos, false);
                        } else {
                            expand(pos, false);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                // Type-1 items must be BusinessDealListModel for this cast; null fields show as
                // empty text.
                final BusinessDealListModel lv1 = (BusinessDealListModel) item;
                holder.setText(R.id.price,null==lv1.getTransactionPrice()?"":lv1.getTransactionPrice())
                        .setText(R.id.cardnum,null==lv1.getAccount()?"":lv1.getAccount())
                        .setText(R.id.timetext,null==lv1.getTransactionTime()?"":lv1.getTransactionTime());
                break;
        }
    }
}
