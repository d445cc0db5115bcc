/*
 * Shows a bill's detail text and price for each row. When type is 1, the price has no ￥ sign and
 * the bill date is filled in; for other types, ￥ is prefixed and the time view is left untouched.
 */
package ixlevia.keystore.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeMyselfListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

import java.util.List;

/**
 * <p>
 * <p>
 * 我的——金额明细&本月明细 Adapter
 * </p>
 *
 */
public class IncomeMyselfAdapter extends BaseQuickAdapter<IncomeMyselfListModel, BaseViewHolder> {

    private int type;

    public IncomeMyselfAdapter(int layoutResId, List data, int type) {
        super(layoutResId, data);

        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeMyselfListModel item) {
        try {
            helper.setText(R.id.nametext, item.getBillDetail());
            // The price is formatted by StringTool.priceChange and prefixed with ￥ unless type is
            // 1.
            helper.setText(R.id.price, (type == 1 ? "" : "￥") + StringTool.priceChange(item.getPrice()));
            if (type == 1) {
                helper.setText(R.id.timetext, item.getBillDate());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
