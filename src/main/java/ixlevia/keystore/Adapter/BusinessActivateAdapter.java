/*
 * Fills business-activation rows through the quick-adapter base with a name, activation time, psam
 * code and remarks per record, and prints any exception raised while binding.
 */
package ixlevia.keystore.Adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessInfoListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

import java.util.List;

public class BusinessActivateAdapter extends BaseQuickAdapter<BusinessInfoListModel, BaseViewHolder> {
    public BusinessActivateAdapter(int layoutResId, List<BusinessInfoListModel> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessInfoListModel item) {
        try {
            // A reserve failing StringTool.isNotNull shows the fixed fallback text; remarks in the
            // same case show as empty.
            helper.setText(R.id.nametext, !StringTool.isNotNull(item.getReserve())?"未实名":item.getReserve());
            // Activation time and psam code are set as given, without the fallback used for the
            // name.
            helper.setText(R.id.activeTime,item.getActiveTime());
            helper.setText(R.id.psamCode,item.getPsamCode());
            helper.setText(R.id.phone_text, !StringTool.isNotNull(item.getRemarks())?"":item.getRemarks());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
