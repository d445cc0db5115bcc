/*
 * Builds one banner page for each income category from a single WithDrawModel, with the page
 * position choosing the category. createView stores six text views in fields, and onBind fills the
 * title, the settlement label, the available and total amounts, the frozen amount and the freeze
 * time with that position's getters. Positions 0 to 3 are handled; any other position leaves the
 * page as it was inflated.
 */
package ixlevia.keystore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ms.banner.holder.BannerViewHolder;

import ixlevia.keystore.DataBase.DataModel.InterFace.WithDrawModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

public class WithDrawAdapter implements BannerViewHolder<WithDrawModel> {
    private static final String TAG = "WithDrawActivity";
    private TextView canWithDraw, freezeIncome, allIncome, withDrawState, withdrawTitle,freezeTime;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdraw, null);
        canWithDraw = (TextView) view.findViewById(R.id.canwithdraw);
        freezeIncome = (TextView) view.findViewById(R.id.freezeincome);
        allIncome = (TextView) view.findViewById(R.id.allincome);
        withDrawState = (TextView) view.findViewById(R.id.withdrawstate);
        withdrawTitle = (TextView) view.findViewById(R.id.withdrawtitle);
        freezeTime = (TextView) view.findViewById(R.id.freezetime);
        return view;
    }

    @Override
    public void onBind(Context context, int position, WithDrawModel data) {
        // 数据绑定
        try {
            // Each case reads its own group of getters from the same model, so the banner must
            // pass the same WithDrawModel for every page.
            switch (position) {
                case 0:
                    withdrawTitle.setText("激活返现");
                    // A status of 0 picks the first settlement label; any other value picks the
                    // monthly one.
                    withDrawState.setText("结算方式:"+(data.getActiveStatus()==0?"秒结":"月结"));
                    canWithDraw.setText(data.getActive());
                    allIncome.setText(StringTool.priceChange(data.getAllActive()));
                    // Only position 2 shows a real frozen amount; the other categories always show
                    // 0.00.
                    freezeIncome.setText("0.00");
                    freezeTime.setText(data.getActiveTime());
                    break;
                case 1:
                    withdrawTitle.setText("招商奖励");
                    withDrawState.setText("结算方式:"+(data.getRecommendStatus()==0?"秒结":"月结"));
                    canWithDraw.setText(data.getRecommend());
                    allIncome.setText(StringTool.priceChange(data.getAllRecommend()));
                    freezeIncome.setText("0.00");
                    freezeTime.setText(data.getRecommendTime());
                    break;
                case 2:
                    withdrawTitle.setText("分润收益");
                    // Profit uses a daily label for status 0, unlike the instant label of
                    // positions 0 and 1.
                    withDrawState.setText("结算方式:"+(data.getProfitStatus()==0?"日结":"月结"));
                    canWithDraw.setText(data.getProfit());
                    allIncome.setText(StringTool.priceChange(data.getAllProfit()));
                    freezeIncome.setText(data.getDongjieProfit());
                    freezeTime.setText(data.getProfitTime());
                    break;
                case 3:
                    withdrawTitle.setText("办卡返现");
                    // The card category has a fixed settlement label and no status getter.
                    withDrawState.setText("结算方式:秒结");
                    // Null bank amounts show as 0.00 instead of being passed to priceChange.
                    canWithDraw.setText(data.getBankProfit() == null ? "0.00" : StringTool.priceChange(data.getBankProfit()));
                    allIncome.setText(data.getAllBank() == null ? "0.00" : StringTool.priceChange(data.getAllBank()));
                    // Position 3 never sets freezeTime, so that view keeps the text from the
                    // layout.
                    freezeIncome.setText("0.00");
                    break;
            }
        } catch (Exception e) {
            // A failing getter or formatter stops the case at that point and leaves the rest of
            // the page as it was.
            e.printStackTrace();
        }
    }
}
