/*
 * Static helpers that check and format strings, mostly prices: a null test, grouped number
 * formatting, two-decimal truncation, trailing-zero removal, HTML-styled price text and a
 * mobile-number pattern check.
 */
package ixlevia.keystore.Tool;

import android.text.Html;
import android.text.Spanned;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringTool {
    /**
     * Treats the literal text "null" like a real null and rejects empty or whitespace-only
     * strings.
     */
    public static  boolean isNotNull(String str){
        return str != null && !str.equals("null") && str.trim().length() > 0;
    }
    /**
     * Rounds to at most two fraction digits and groups by thousands using default-locale
     * separators, so "1234567.891" gives "1,234,567.89" in a US locale; null or unparsable input
     * prints the trace and returns "0".
     */
    public static  String priceChange(String price){
       String result;
        try {
            double dprice=Double.valueOf(price);
            DecimalFormat formater = new DecimalFormat();
            formater.setMaximumFractionDigits(2);
            formater.setGroupingSize(3);
            result=formater.format(dprice);
        }
        catch (Exception e){
            e.printStackTrace();
            result="0";
        }
        return result;
    }
    /**
     * Truncates rather than rounds: 3.14159f becomes "3.14", while "3.1" stays as it is because
     * its dot is not before the last two characters.
     */
    public static String updataMoneyFloat(float money)
    {
        String catchMoney=String.valueOf(money);
        if(catchMoney.indexOf(".") < catchMoney.length()-2)
            catchMoney=catchMoney.substring(0, catchMoney.indexOf(".")+3);
        return catchMoney;
    }
    //去掉小数末尾多余的0和小数点
    public static String subZeroAndDot(String s){
        if(s.indexOf(".") > 0){
            // The lazy match is still anchored at the end, so the whole trailing run goes:
            // "12.500" becomes "12.5", and "12.00" becomes "12." before the next line drops the
            // dot. Text with no dot, or starting with one, is left alone.
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
    /**
     * "12.3456" shows a big bold 12 and a small .34; "12.5" keeps .5 unpadded; "12" gets .00;
     * null, blank or "null" shows 0.00.
     */
    public static Spanned changePriceText(String price){
        String tempPrice;
        String tempFloatPrice;
        if(isNotNull(price)){
            if(price.indexOf(".")>-1){
                tempPrice=price.substring(0,price.indexOf("."));
                tempFloatPrice=price.substring(price.indexOf(".")+1);
                if(tempFloatPrice.length()>2){
                    tempFloatPrice=tempFloatPrice.substring(0,2);
                }
            }else{
                tempPrice=price;
                tempFloatPrice="00";
            }
        }else{
            tempPrice="0";
            tempFloatPrice="00";
        }

        return Html.fromHtml("<big><b>" + tempPrice + "</b></big><small>" + "." + tempFloatPrice + "</small>");
    }
    public static Spanned changePriceTextNotBold(String price){
        String tempPrice;
        String tempFloatPrice;
        if(isNotNull(price)){
            if(price.contains(".")){
                tempPrice=price.substring(0,price.indexOf("."));
                tempFloatPrice=price.substring(price.indexOf(".")+1);
                if(tempFloatPrice.length()>2){
                    tempFloatPrice=tempFloatPrice.substring(0,2);
                }
            }else{
                tempPrice=price;
                tempFloatPrice="00";
            }
        }else{
            tempPrice="0";
            tempFloatPrice="00";
        }
        return Html.fromHtml("<big>" + tempPrice + "</big><small>" + "." + tempFloatPrice + "</small>");
    }
    public static boolean isMobile(String mobile){
        // A full match needs a listed three-character prefix followed by exactly eight digits,
        // eleven characters in all, such as 13812345678.
        String regExp = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147|145))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

}
