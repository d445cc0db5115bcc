/*
 * Card showing one month's personal earnings from an IncomeMyselfMaps record. It shows the title,
 * the day range covered, the formatted total, and three breakdown amounts. The range ends at
 * today's day for the current month, or at TimeTool.getMonthOfDay otherwise.
 */
package ixlevia.keystore.UIFragment.View;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeMyselfMaps;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.Tool.TimeTool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewIncomeMyself extends FrameLayout {
    private static final String TAG = "ViewIncomeMyself";
    protected Context mContext;
    protected View mView;

    public ViewIncomeMyself(Context context, IncomeMyselfMaps incomeMyselfMaps) {
        super(context);
        mView = inflate(getContext(), R.layout.view_incomemyself, this);

        ((TextView) mView.findViewById(R.id.time)).setText(String.format("%s年%s月收益", incomeMyselfMaps.getYear(), incomeMyselfMaps.getMonth()));
        int monthOfDay;
        // The month is zero-padded only to compare with the "yyyy-MM" form of today's date. A
        // one-digit month such as "7" is matched as "07".
        if ((incomeMyselfMaps.getYear() + "-" + (incomeMyselfMaps.getMonth().length() == 1 ? "0" + incomeMyselfMaps.getMonth() : incomeMyselfMaps.getMonth())).equals(new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis())))) {
            monthOfDay = Integer.valueOf(new SimpleDateFormat("dd").format(new Date(System.currentTimeMillis())));
        } else {
            monthOfDay = TimeTool.getMonthOfDay(Integer.valueOf(incomeMyselfMaps.getYear()), Integer.valueOf(incomeMyselfMaps.getMonth()));
        }
        ((TextView) mView.findViewById(R.id.timetext)).setText(String.format("包含%s-01至%s的收益", incomeMyselfMaps.getMonth(), incomeMyselfMaps.getMonth() + "-" + monthOfDay));


        ((TextView) mView.findViewById(R.id.countprice)).setText(StringTool.changePriceText(incomeMyselfMaps.getCountprice()));

        ((TextView) mView.findViewById(R.id.FenRun)).setText(String.format("￥%s", StringTool.isNotNull(incomeMyselfMaps.getFenRun()) ? incomeMyselfMaps.getFenRun() : "0.00"));
        ((TextView) mView.findViewById(R.id.activation)).setText(String.format("￥%s", StringTool.isNotNull(incomeMyselfMaps.getActivation()) ? incomeMyselfMaps.getActivation() : "0.00"));
        ((TextView) mView.findViewById(R.id.recommend)).setText(String.format("￥%s", StringTool.isNotNull(incomeMyselfMaps.getRecommend()) ? incomeMyselfMaps.getRecommend() : "0.00"));
    }
}
