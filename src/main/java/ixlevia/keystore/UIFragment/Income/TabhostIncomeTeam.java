/*
 * Shows the team's income figures for one month, chosen by the "selectTime" argument in year-month
 * form. The profit type comes from the host activity's selected button. initView splits the month
 * into year and month to build a title and a "from day 01 to last day" range. getMonthInfo then
 * posts the request, and setMonthInfo fills four amounts: the month's deal and earnings totals and
 * the day's deal and earnings totals. The fragment depends on IncomeTeamActivity as its host and
 * on the arguments carrying the month.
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
import ixlevia.keystore.UIActivity.Income.IncomeTeamActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TabhostIncomeTeam extends Fragment implements View.OnClickListener {

    private static final String TAG = "TabhostIncomeBrand";
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();

    protected Context mContext;
    protected View mView;
    private UserLoginModel mLoginUserModel;

    private String searchTime;
    /**
     * The -1 start value is replaced in onCreateView by the host's selected button id; it is sent
     * as profitType.
     */
    private int selectBrand = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView= inflater.inflate(R.layout.tabhost_incometeam,container, false);

        mLoginUserModel = UserLoginModel.getInstance();

        // The cast requires an IncomeTeamActivity host; any other activity throws
        // ClassCastException.
        selectBrand = ((IncomeTeamActivity) getActivity()).getSelectedBntId();

        Bundle bundle = getArguments();
        if (bundle != null){
            // initView needs searchTime, so the arguments must carry "selectTime"; without it
            // searchTime stays null and the indexOf call below throws.
            searchTime = bundle.getString("selectTime");
        }

        initView();
        getMonthInfo();

        return mView;
    }

    private void initView(){
        // The year is everything before the first "-" and the month everything after it, kept as
        // the caller wrote it, including any leading zero.
        String year = searchTime.substring(0,searchTime.indexOf("-"));
        String month = searchTime.substring(searchTime.indexOf("-")+1);

        ((TextView)mView.findViewById(R.id.timetexttitle)).setText(String.format("%s年%s月收益",year,month));

        int monthToDay;
        // Both sides compare as "yyyy-MM" text, using the device's default time zone and locale.
        String timeStr = new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis()));
        if (searchTime.equals(timeStr)){
            // For the current month the range ends today, while any other month ends on the day
            // count from TimeTool.getMonthOfDay. The day is an int, so it prints without a leading
            // zero.
            monthToDay = Integer.valueOf(new SimpleDateFormat("dd").format(new Date(System.currentTimeMillis())));
        }else{
            monthToDay = TimeTool.getMonthOfDay(Integer.valueOf(year),Integer.valueOf(month));
        }

        ((TextView)mView.findViewById(R.id.timetext)).setText(String.format("包含%s-01至%s的收益",month,month+"-"+monthToDay));
    }

    /**
     * 当月收益详情
     */
    private void getMonthInfo(){
        Map<String, String> params = new HashMap<>();
        // Only the logged-in user's id, the profit type and the month are sent; the reply is
        // handled asynchronously below.
        params.put("userId",mLoginUserModel.getId());
        params.put("profitType",String.valueOf(selectBrand));
        params.put("searchTime",searchTime);
        mMyOkhttp.post()
                .url("http://api.example/payment_union/ZhNewTeamIncomeDetails/MonthInfoNew.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setMonthInfo(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(mContext,"请求超时,请稍后再试！",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setMonthInfo(JSONObject response) {
        try {
            // Each of the four "data" amounts is formatted by StringTool.changePriceText. If a key
            // is missing, the JSONException stops at that field, so the amounts set before it stay
            // updated.
            if (response.getString("msg").equals("1")) {
                ((TextView) mView.findViewById(R.id.teamdeal_price)).setText(StringTool.changePriceText(response.getJSONObject("data").getString("monthDetailsMoney")));
                ((TextView) mView.findViewById(R.id.teamincome_price)).setText(StringTool.changePriceText(response.getJSONObject("data").getString("monthEarningsMoney")));

                ((TextView) mView.findViewById(R.id.dayDetailsMoney)).setText(StringTool.changePriceText(response.getJSONObject("data").getString("dayDetailsMoney")));
                ((TextView) mView.findViewById(R.id.dayEarningsMoney)).setText(StringTool.changePriceText(response.getJSONObject("data").getString("dayEarningsMoney")));

            }else{
                Toast.makeText(mContext,response.getString("msg"),Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
            // Unlike the other handlers, a parse failure here is also reported to the user, with a
            // fixed failure toast.
            Toast.makeText(mContext,"获取数据失败,请稍后再试！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
