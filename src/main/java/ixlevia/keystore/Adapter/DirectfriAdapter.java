/*
 * Renders IndirectfriListModel members as a name, phone, registration time, level label and
 * avatar. The label depends on the user id passed to the constructor.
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

public class DirectfriAdapter extends BaseQuickAdapter<IndirectfriListModel, BaseViewHolder> {
    private String userId;

    public DirectfriAdapter(int layoutResId, List data, String UserId) {
        super(layoutResId, data);
        userId = UserId;
    }

    @Override
    protected void convert(BaseViewHolder helper, IndirectfriListModel item) {
        try {
            // Members without a real name show the "未实名" placeholder; missing phone or time show
            // empty text.
            helper.setText(R.id.nametext, StringTool.isNotNull(item.getRealName()) ? item.getRealName() : "未实名");
            helper.setText(R.id.phone_text, StringTool.isNotNull(item.getPhone()) ? item.getPhone() : "");
            helper.setText(R.id.registTime, StringTool.isNotNull(item.getRegistTime()) ? item.getRegistTime() : "");
            // An item whose parentId equals the constructor's userId is labeled "个人代理商", and any
            // other item is labeled "团队代理商". A null parentId throws, and the catch leaves the
            // avatar unset.
            helper.setText(R.id.leveltext, item.getParentId().equals(userId) ? "个人代理商" : "团队代理商");
            // Both branches set the image so a recycled row never keeps the previous member's
            // avatar. A present reserve value is loaded with a circular crop; otherwise the
            // default drawable is shown.
            if (StringTool.isNotNull(item.getReserve()))
                Glide.with(mContext).load(item.getReserve()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((AppCompatImageView) helper.getView(R.id.headimg));
            else
                helper.setImageResource(R.id.headimg, R.drawable.activity_myself_default_headimg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
