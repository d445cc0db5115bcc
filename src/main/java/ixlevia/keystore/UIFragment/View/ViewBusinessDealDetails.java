/*
 * Header card for one month's transactions. It shows "year年month月交易", the covered day range and
 * the formatted total price. searchTime is expected as "year-month", split at its first hyphen.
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

public class ViewBusinessDealDetails extends FrameLayout {
    private static final String TAG = "ViewBusinessDealDetails";
    protected Context mContext;
    protected View mView;

    public ViewBusinessDealDetails(Context context, String searchTime, String allprice) {
        super(context);
        mView = inflate(getContext(), R.layout.view_bussinessdealdetails, this);
        String year = searchTime.substring(0, searchTime.indexOf("-"));
        String month = searchTime.substring(searchTime.indexOf("-") + 1);
        ((TextView) mView.findViewById(R.id.timetexttitle)).setText(String.format("%s年%s月交易", year, month));
        int monthOfDay;
        // For the current month the range ends at today's day of month; otherwise it ends at
        // TimeTool.getMonthOfDay for that year and month.
        if (searchTime.equals(new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis())))) {
            monthOfDay = Integer.valueOf(new SimpleDateFormat("dd").format(new Date(System.currentTimeMillis())));
        } else {
            monthOfDay = TimeTool.getMonthOfDay(Integer.valueOf(year), Integer.valueOf(month));
        }
        ((TextView) mView.findViewById(R.id.timetext)).setText(String.format("包含%s-01至%s的交易", month, month + "-" + monthOfDay));

        ((TextView) mView.findViewById(R.id.teamdeal_price)).setText(StringTool.changePriceText(allprice));
    }
}
