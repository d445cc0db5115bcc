/*
 * Renders the chosen machines with BaseQuickAdapter, showing line total, count, unit price, name
 * and image. The isFree flag given at construction makes the ispay view visible on every row.
 */
package ixlevia.keystore.Adapter;

import android.support.v7.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.BuyMachineListModel;
import ixlevia.keystore.R;

import java.util.List;

public class BuyMachineEnterAdapter extends BaseQuickAdapter<BuyMachineListModel, BaseViewHolder> {
    private boolean isFree = false;

    public BuyMachineEnterAdapter(int layoutResId, List data, boolean isFreeUser) {
        super(layoutResId, data);
        isFree = isFreeUser;
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyMachineListModel item) {
        try {
            // The price string is parsed as a float and multiplied by selectNum; for example,
            // "99.5" with a count of 2 shows "￥199.0". A non-numeric price throws, and the rest of
            // the row is skipped.
            helper.setText(R.id.allprice, "￥" + Float.valueOf(item.getPrice()) * item.getSelectNum());
            helper.setText(R.id.number, String.valueOf(item.getSelectNum()));
            helper.setText(R.id.price, "￥" + item.getPrice());
            helper.setText(R.id.nametext, item.getRemarks());
            if (isFree)
                helper.setVisible(R.id.ispay, true);
            // remarksTwo is used as the image source for the icon view.
            Glide.with(mContext).load(item.getRemarksTwo()).into((AppCompatImageView) helper.getView(R.id.icon));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
