/*
 * Header card for one month's earnings. It shows "year年month月收益", the day range covered and the
 * formatted monthly total. year and month arrive as separate strings, and month may be one or two
 * digits.
 */
package ixlevia.keystore.UIFragment.View;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.Tool.TimeTool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViewBusinessInfoDetails extends FrameLayout {
    private static final String TAG = "ViewIncomeMyself";
    protected Context mContext;
    protected View mView;

    public ViewBusinessInfoDetails(Context context,String year,String month,String allprice) {
        super(context);
        mView = inflate(getContext(), R.layout.view_businessinfodetails, this);

        ((TextView) mView.findViewById(R.id.time)).setText(String.format("%s年%s月收益", year, month));
        int monthOfDay;
        // The month is padded only for this comparison. For example, month "3" becomes "03", so it
        // can match "yyyy-MM" for the current month; the displayed text keeps the month as passed
        // in.
        if ((year+"-"+(month.length()==1?"0"+month:month)).equals(new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis())))) {
            monthOfDay = Integer.valueOf(new SimpleDateFormat("dd").format(new Date(System.currentTimeMillis())));
        } else {
            // Integer.valueOf accepts both "3" and "03", so the padding does not matter here.
            monthOfDay = TimeTool.getMonthOfDay(Integer.valueOf(year), Integer.valueOf(month));
        }
        ((TextView) mView.findViewById(R.id.timetext)).setText(String.format("包含%s-01至%s的收益", month, month + "-" + monthOfDay));


        ((TextView) mView.findViewById(R.id.monthallprice)).setText(StringTool.changePriceText(allprice));
    }
}
