/*
 * Builds one banner page for a membership level. createView inflates the page and keeps its image
 * and three text views in fields, and onBind fills them for one MyLevelModel: Glide loads the
 * header image, and three HTML sentences mark the price, the leading-digit value and the two
 * cashback amounts in a highlight colour. createView must run before onBind on the same instance,
 * because onBind writes into the views that createView stored.
 */
package ixlevia.keystore.Adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.MyLevelModel;
import ixlevia.keystore.R;

public class VipLevelupDetailsAdapter implements BannerViewHolder<MyLevelModel> {
    private static final String TAG = "VipLevelupDetailsAdapter";
    private TextView price1, price2, price4;
    private AppCompatImageView headimg;

    @Override
    public View createView(Context context) {
        // The page is inflated without a parent, so root layout attributes that need a parent are
        // not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_viplevelupdetails, null);
        headimg = (AppCompatImageView) view.findViewById(R.id.headimg);
        price1 = (TextView) view.findViewById(R.id.price1);
        price2 = (TextView) view.findViewById(R.id.price2);
        price4 = (TextView) view.findViewById(R.id.price4);
        return view;
    }

    @Override
    public void onBind(Context context, int position, MyLevelModel data) {
        try {
            // 数据绑定
            Glide.with(context).load(data.getReserveOne()).into(headimg);
            price1.setText(Html.fromHtml("充值<font color='#FB5D5B'>"+data.getPrice()+"</font>元即可购买"+data.getRoleName()+"，"));
            // The leading-digit value is the price with its trailing digits zeroed, for example
            // 1980 becomes 1000.
            price2.setText(Html.fromHtml("享免费领取价值<font color='#FB5D5B'>"+getHighestPosition(Integer.valueOf(data.getPrice()))+"</font>元机具，本人激活MPOS返现<font color='#FB5D5B'>"+data.getReserveThree()+"</font>元/台，"));
            price4.setText(Html.fromHtml("激活大POS返现<font color='#FB5D5B'>"+data.getExtOne()+"</font>元/台。"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeatedly divides by 10 while multiplying count by 10, for example 1980 gives 1000; values
     * below 10 are returned as they are.
     */
    private int getHighestPosition(int num) {
        int count = 1;
        while (num >= 10) {
            num = num / 10;
            count = count * 10;
        }
        return num * count;
    }
}
