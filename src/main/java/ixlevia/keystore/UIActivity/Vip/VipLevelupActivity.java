/*
 * Shows the membership levels of the logged-in user's brand and opens a detail screen for a tapped
 * level. onCreate sets up a vertical list and then posts the brand id and user id. On success, the
 * JSON reply is parsed into level models that feed the adapter. A failed request, a msg other than
 * "1", an empty list or a parse exception all hide the loading view and show the empty-data image
 * instead. Tapping an item passes the whole fetched list and the tapped index to the details
 * activity.
 */
package ixlevia.keystore.UIActivity.Vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.VipLevelupAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyLevelModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.SelectByoBrandIdModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.widget.RecyclerExtras;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VipLevelupActivity extends AppCompatActivity implements View.OnClickListener, RecyclerExtras.OnItemClickListener,RecyclerExtras.OnItemLongClickListener{

    private RecyclerView vipLevelupAppliances;
    private UserLoginModel mLoginUserModel;
    private VipLevelupAdapter mAdapter;
    private ArrayList<MyLevelModel> mSelectByoBrandIdListModel;
    /**
     * Initialised when the activity object is built, so the application instance must already
     * exist at that point.
     */
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    private static final String TAG = "VipLevelupActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viplevelup);
        // Must run before getAddressList, because the request parameters read the brand id and
        // user id from this model.
        mLoginUserModel = UserLoginModel.getInstance();
        initView();
        getAddressList();
    }

    private void initView() {
        // The title extra is optional; without it the layout's own title text stays.
        if(getIntent().getStringExtra("title") != null){
            ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        }
        findViewById(R.id.returndescend).setOnClickListener(this);
        vipLevelupAppliances = (RecyclerView)findViewById(R.id.viplevelup_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        vipLevelupAppliances.setLayoutManager(manager);
    }

    //获取当前品牌的会员等级列表
    private void getAddressList(){
        Map<String, String > params = new HashMap<>();
        // String.valueOf turns the brand id into text whatever its numeric type.
        params.put("oBrandId", String.valueOf(mLoginUserModel.getoBrandId()));
        params.put("userId", mLoginUserModel.getId());
        mMyOkhttp.post()
                .url("http://api.example/payment_union/ZhRole/selectByoBrandId.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setAddressList(response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        findViewById(R.id.loadingll).setVisibility(View.GONE);
                        findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                    }
                });
    }

    private void setAddressList(JSONObject response){
        try {
            // Only "1" counts as success; a missing "msg" or "data" key makes getString throw,
            // which the catch below turns into the empty state.
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                SelectByoBrandIdModel selectByoBrandIdModel = gson.fromJson(response.getString("data"), SelectByoBrandIdModel.class);
                mSelectByoBrandIdListModel = new ArrayList<>();
                // If the parsed model has no role list, addAll(null) throws NullPointerException
                // and the catch shows the empty state.
                mSelectByoBrandIdListModel.addAll(selectByoBrandIdModel.getRoleList());

                if (mSelectByoBrandIdListModel.size() > 0) {
                    mAdapter = new VipLevelupAdapter(this, mSelectByoBrandIdListModel,1);
                    // Listeners are attached before the adapter is set, and only when data exists,
                    // so clicks can never see a null list.
                    LoadClickListener();
                    vipLevelupAppliances.setAdapter(mAdapter);
                    vipLevelupAppliances.setItemAnimator(new DefaultItemAnimator());
                    // Each addItemDecoration call adds another decoration; this runs once per
                    // successful response.
                    vipLevelupAppliances.addItemDecoration(new SpacesItemDecoration(1));
                    findViewById(R.id.loadingll).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.loadingll).setVisibility(View.GONE);
                    findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                }




            } else {
                findViewById(R.id.loadingll).setVisibility(View.GONE);
                findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
            }
        }catch (Exception e) {
            e.printStackTrace();
            findViewById(R.id.loadingll).setVisibility(View.GONE);
            findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onDestroy() {
        // Cancels any request still in flight before the activity is torn down, so its callback
        // does not touch views that are gone.
        mMyOkhttp.cancel(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend://返回键
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The index comes from the view's tag, not the position argument; a tag that is missing or
        // not an integer string makes this throw.
        int getPosition = Integer.valueOf(view.getTag().toString());
        Intent startIntent = new Intent(this,VipLevelupDetailsActivity.class);
        startIntent.putParcelableArrayListExtra("list",mSelectByoBrandIdListModel);
        startIntent.putExtra("position",getPosition);
        startActivity(startIntent);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void LoadClickListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }
}
