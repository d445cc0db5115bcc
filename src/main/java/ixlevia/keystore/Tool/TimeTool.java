package ixlevia.keystore.Tool;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeTool {

    /**
     * 待付款订单的付款期限（分钟）
     */
    private static final int PAY_MINUTES = 30;

    /**
     * 获取某年某月的总天数，month 为 1-12
     */
    public static int getMonthOfDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getTimeOfNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    /**
     * Finds the first DatePicker in the view tree under group, or null.
     */
    public static DatePicker findDatePicker(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof DatePicker) {
                return (DatePicker) child;
            } else if (child instanceof ViewGroup) {
                DatePicker result = findDatePicker((ViewGroup) child);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * 时间戳（毫秒）按 pattern 格式化
     */
    public static String stampToDate(long stamp, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(stamp));
    }

    /**
     * Time left to pay an order placed at orderTime ("HH:mm", today), e.g. "12分钟"; "0分钟" once
     * the PAY_MINUTES period is over.
     */
    public static String expriredDate(String orderTime) {
        Calendar now = Calendar.getInstance();
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int orderMinutes = Integer.valueOf(orderTime.substring(0, 2)) * 60 + Integer.valueOf(orderTime.substring(3, 5));
        int left = PAY_MINUTES - (nowMinutes - orderMinutes + 24 * 60) % (24 * 60);
        return (left > 0 ? left : 0) + "分钟";
    }
}
