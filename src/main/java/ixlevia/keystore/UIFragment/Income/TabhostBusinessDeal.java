/*
 * A fragment that shows one month's earnings totals for the brand selected in the host
 * BusinessDealActivity. onCreateView reads the selected button id from the activity and the month
 * from the "selectTime" argument. Both must be set before initView formats the heading and date
 * range and before getMonthInfo posts the request. When the response reports success, setMonthInfo
 * writes two totals into this fragment and an overall total into a view owned by the host
 * activity.
 */
package ixlevia.keystore.UIFragment.Income;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.Tool.TimeTool;
import ixlevia.keystore.UIActivity.Business.BusinessDealActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TabhostBusinessDeal extends Fragment implements View.OnClickListener {
    private static final String TAG = TabhostBusinessDeal.class.getSimpleName();
    protected Context mContext;
    protected View mView;
    /**
     * Taken from the application singleton when the fragment is constructed, so requests go
     * through the app-wide client.
     */
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    /**
     * Stays -1 until onCreateView reads the activity's selected id; it is sent as profitType.
     */
    private int selectBrand = -1;
    /**
     * Month text in "yyyy-MM" form, read from the "selectTime" argument. Without arguments it
     * stays null, and initView throws on the first substring.
     */
    private String searchTime;
    private UserLoginModel mLoginUserModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        mView = inflater.inflate(R.layout.tabhost_businessdeal, container, false);
        mLoginUserModel = UserLoginModel.getInstance();
        // The host must be a BusinessDealActivity, or this cast throws.
        selectBrand = ((BusinessDealActivity) getActivity()).getSelectedBntId();
        Bundle bundle = this.getArguments();//得到从Activity传来的数据
        if (bundle != null) {
            searchTime = bundle.getString("selectTime");
        }
        initView();
        getMonthInfo();
        return mView;
    }

    private void initView() {
        // Splits at the first dash: the year is the text before it and the month is the text after
        // it. A value with no dash gives indexOf -1 and substring(0, -1) throws.
        String year = searchTime.substring(0, searchTime.indexOf("-"));
        String month = searchTime.substring(searchTime.indexOf("-") + 1);
        ((TextView) mView.findViewById(R.id.timetexttitle)).setText(String.format("%s年%s月收益", year, month));
        int monthToDay;
        // For the current month the range ends at today's day of the month; for any other month it
        // ends at that month's last day, from TimeTool. The text must match the zero-padded
        // "yyyy-MM" format exactly to count as the current month.
        if (searchTime.equals(new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis())))) {
            monthToDay = Integer.valueOf(new SimpleDateFormat("dd").format(new Date(System.currentTimeMillis())));
        } else {
            monthToDay = TimeTool.getMonthOfDay(Integer.valueOf(year), Integer.valueOf(month));
        }
        ((TextView) mView.findViewById(R.id.timetext)).setText(String.format("包含%s-01至%s的收益", month, month + "-" + monthToDay));
    }

    private void getMonthInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("profitType", String.valueOf(selectBrand));
        params.put("time", searchTime);

        // Tagged with this fragment so the request can be looked up by the fragment.
        mMyOkhttp.post()
                .url("http://api.example/payment_union/ZhPsam/selectDirectTransInfo.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setMonthInfo(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Every failure shows the same timeout message, whatever the status code.
                        Toast.makeText(mContext, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setMonthInfo(JSONObject response) {
        try {
            // A "msg" of "1" marks success; any other value is shown to the user as the toast
            // text. Missing keys throw JSONException, which is caught below.
            if (response.getString("msg").equals("1") ){
                ((TextView) mView.findViewById(R.id.teamdeal_price)).setText(StringTool.changePriceText(response.getJSONObject("data").getString("monthTransPrice")));
                ((TextView) mView.findViewById(R.id.teamincome_price)).setText(StringTool.changePriceText(response.getJSONObject("data").getString("dayTransPrice")));
                ((TextView) getActivity().findViewById(R.id.allincome)).setText(StringTool.changePriceText(response.getJSONObject("data").getString("totalPrice")));
            }else{
                Toast.makeText(mContext, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            // Exceptions are only printed, so the views keep whatever text they had before.
            e.printStackTrace();

        }


    }

    @Override
    public void onClick(View viewid) {
        switch (viewid.getId()) {

        }
    }


}
