/*
 * Binds stored user accounts into list rows through the quick-adapter base. Each row gets a
 * display name, a masked phone number, an avatar and the selectbnt view, and registers its delete
 * button and body as child-click targets. Any exception during binding is printed and leaves the
 * row only partly filled.
 */
package ixlevia.keystore.Adapter;

import android.support.v7.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ixlevia.keystore.DataBase.DataModel.SQLLite.UserInfoModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

import java.util.List;

public class AccSettingAccMgrAdapter extends BaseQuickAdapter<UserInfoModel, BaseViewHolder> {
    public AccSettingAccMgrAdapter(int layoutResId, List<UserInfoModel> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoModel item) {
        try {
            helper.addOnClickListener(R.id.btn_delete);
            helper.addOnClickListener(R.id.ll_item);
            // A user name failing StringTool.isNotNull is shown as the fixed fallback text.
            helper.setText(R.id.nametext, StringTool.isNotNull(item.getUserName())?item.getUserName():"未实名");
            // Keeps the first three and last four characters of an eleven-character number, so
            // 13812345678 becomes 138*****5678; a shorter or null number throws, and the catch
            // ends binding at this step.
            helper.setText(R.id.phone_text,item.getUserPhone().substring(0,3)+"*****"+item.getUserPhone().substring(7,11));
            if (item.getUserImg()!=null){
                Glide.with(mContext)
                        .load(item.getUserImg())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into((AppCompatImageView)helper.getView(R.id.headimg));
            }else{
                helper.setImageResource(R.id.headimg, R.drawable.activity_myself_default_headimg);
            }
            // Only a login state of exactly 1 shows selectbnt; every other value hides it, so a
            // recycled row does not keep an earlier visibility.
            if (item.getLoginState()!=1){
                helper.setVisible(R.id.selectbnt,false);
            }else{
                helper.setVisible(R.id.selectbnt,true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
