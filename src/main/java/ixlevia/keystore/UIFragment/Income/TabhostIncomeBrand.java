/*
 * Shows the logged-in user's income total for one brand in one month. When the view is created,
 * the fragment takes the search month from the host activity and the brand id from its arguments.
 * It then sets the title and posts a request. The JSON reply is handled on the callback, which
 * either writes the formatted amount into the layout or shows the server's message as a toast. No
 * state is shared outside the fragment except the application-wide HTTP client.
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
import ixlevia.keystore.UIActivity.Income.IncomeBrandActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TabhostIncomeBrand extends Fragment implements View.OnClickListener {

    private static final String TAG = "TabhostIncomeBrand";
    /**
     * The HTTP client is taken from the application singleton when the fragment is constructed, so
     * SampleApplication must already be initialised by then.
     */
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();

    protected Context mContext;
    protected View mView;
    private UserLoginModel mLoginUserModel;

    private String searchTime;
    private int selectBrand;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is kept as the context for the toasts that the network callbacks show
        // later.
        mContext = getActivity();
        mView= inflater.inflate(R.layout.tabhost_income_brand,container, false);

        mLoginUserModel = UserLoginModel.getInstance();

        // The cast ties this fragment to IncomeBrandActivity; any other host throws
        // ClassCastException here.
        searchTime = ((IncomeBrandActivity) getActivity()).getSearchTime();

        // Without arguments, selectBrand keeps the int default 0, so the request then sends
        // posBrandId "0".
        Bundle bundle = getArguments();
        if (bundle != null){
            selectBrand = bundle.getInt("selectBrand",0);
        }

        // initView must run after searchTime is assigned, because the title is built from it; a
        // null value would be concatenated as the text "null".
        initView();
        getMonthIncomePrice();

        return mView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView(){
        ((TextView)mView.findViewById(R.id.income_title)).setText(searchTime+"收益详情");
    }

    /**
     * The user id, brand id and month go as POST form parameters, and the request is tagged with
     * this fragment; the reply is handled asynchronously by the handler below.
     */
    private void getMonthIncomePrice() {
        Map<String, String> params = new HashMap<>();
        params.put("userId",String.valueOf(mLoginUserModel.getId()));
        params.put("posBrandId",String.valueOf(selectBrand));
        params.put("searchTime",searchTime);
        mMyOkhttp.post()
                .url("http://api.example/payment_union/FxNewTeamIncomeDetails/MonthInfoPosBrand.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setMonthIncomePrice(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(mContext,"请求超时,请稍后再试！",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * A "msg" value of "1" marks success, and any other value is shown to the user as a toast. A
     * missing key or a non-object "data" throws JSONException, which is only logged, so the amount
     * view keeps its previous text.
     */
    private void setMonthIncomePrice(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                ((TextView) mView.findViewById(R.id.income_allpriceformonth)).setText("￥" + StringTool.priceChange(response.getJSONObject("data").getString("monthEarningsMoney")));
            }else{
                Toast.makeText(mContext,response.getString("msg"),Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
