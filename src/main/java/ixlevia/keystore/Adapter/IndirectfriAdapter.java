/*
 * Binds each entry of a list to a row through BaseQuickAdapter, which inflates the layout that the
 * caller passes in and calls convert once per visible item. A row shows a name, or a fixed
 * placeholder when StringTool.isNotNull rejects the name, plus a phone, a registration time and a
 * round avatar. Glide loads the avatar from the reserve field, and the default head image is used
 * when that field is rejected.
 */
package ixlevia.keystore.Adapter;

import android.support.v7.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.IndirectfriListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

import java.util.List;

public class IndirectfriAdapter extends BaseQuickAdapter<IndirectfriListModel,BaseViewHolder> {
    /**
     * The layout must contain views with the ids nametext, phone_text, timetext and headimg,
     * because convert looks each one up by id.
     */
    public IndirectfriAdapter(int layoutResId, List<IndirectfriListModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndirectfriListModel item){
        try{
            helper.setText(R.id.nametext, StringTool.isNotNull(item.getRealName()) ? item.getRealName() : "未实名");
            helper.setText(R.id.phone_text,item.getPhone());
            helper.setText(R.id.timetext,item.getRegistTime());
            // The default image is set explicitly when there is no URL, so a reused row does not
            // keep an avatar from an earlier bind. With a URL, CircleCrop makes Glide draw the
            // loaded picture as a circle.
            if(StringTool.isNotNull(item.getReserve())){
                Glide.with(mContext).load(item.getReserve()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((AppCompatImageView) helper.getView(R.id.headimg));
            }else {
                helper.setImageResource(R.id.headimg,R.drawable.activity_myself_default_headimg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
