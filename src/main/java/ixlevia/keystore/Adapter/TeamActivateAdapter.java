/*
 * Fills each row of a team list through BaseQuickAdapter's convert callback: a code or an
 * "unverified" placeholder, a bold count of activated merchants, and a masked phone-like value.
 */
package ixlevia.keystore.Adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.TeamActivateListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

import java.util.List;

public class TeamActivateAdapter extends BaseQuickAdapter<TeamActivateListModel,BaseViewHolder> {
    public TeamActivateAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamActivateListModel item) {
        try {
            // Shows the PSAM code, or "unverified" when it is missing.
            helper.setText(R.id.nametext,StringTool.isNotNull(item.getPsamCode()) ? item.getPsamCode() : "未实名");
            // The count is wrapped in big dark-grey HTML, and 0 is shown when the value is
            // missing.
            helper.setText(R.id.price,Html.fromHtml("激活商户："+ "<big><font color=\"#222222\">"+ (StringTool.isNotNull(item.getReserve()) ? item.getReserve() : "0") + "</font></big>户"));
            // Keeps the first three and last three characters with six asterisks between them. For
            // example, "13812345678" becomes "138******678". A value shorter than three characters
            // makes substring throw, and the catch prints the error.
            helper.setText(R.id.phone_text,StringTool.isNotNull(item.getOutTime()) ? item.getOutTime().substring(0,3)+"******"+ item.getOutTime().substring(item.getOutTime().length()-3) : "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
