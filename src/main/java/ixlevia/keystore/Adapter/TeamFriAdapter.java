/*
 * Fills each team-member row through BaseQuickAdapter's convert callback: the name or an
 * "unverified" placeholder, a level badge looked up by ImgTool, and an avatar. The avatar is
 * loaded with Glide and cropped to a circle when the picture is a web URL, and falls back to a
 * default image otherwise.
 */
package ixlevia.keystore.Adapter;

import android.support.v7.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeTeamListModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.ImgTool;
import ixlevia.keystore.Tool.StringTool;

import java.util.List;

public class TeamFriAdapter extends BaseQuickAdapter<IncomeTeamListModel,BaseViewHolder> {
    public TeamFriAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, IncomeTeamListModel item) {
        try {
            // A missing name shows "unverified".
            helper.setText(R.id.nametext,!StringTool.isNotNull(item.getName()) ? "未实名" : item.getName());
            // A result of 0 means no badge, and then the badge view keeps whatever image it
            // already had.
            int imgSrc = ImgTool.getLevelImg(item.getLevel());
            if(imgSrc != 0){
                helper.setImageResource(R.id.levelimg,imgSrc);
            }
            if(item.getPicture() != null && item.getPicture().indexOf("http") > -1){
                Glide.with(mContext).load(item.getPicture().replace("\\/","/")).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((AppCompatImageView) helper.getView(R.id.headimg));
            }else{
                helper.setImageResource(R.id.headimg,R.drawable.activity_myself_default_headimg);
            }
        }catch (Exception e){
            // Any exception here is printed, and the rest of that row's fields stay as they were.
            e.printStackTrace();
        }
    }
}
