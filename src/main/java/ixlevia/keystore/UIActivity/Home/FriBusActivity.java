/*
 * Shows a list of items fetched from the server for the logged-in user's brand, and opens the
 * matching screen when a row is tapped. onCreate sets up the views and then starts one POST
 * request. The response callback parses the "data" JSON into the shared row list and creates the
 * adapter only when rows exist. Each outcome, failure included, hides the loading view, and the
 * empty-state image is shown when there is nothing to display. Requests are tagged with the
 * activity so that onDestroy can cancel any that are still in flight.
 */
package ixlevia.keystore.UIActivity.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.SelectPopularListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.SelectPopularModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.Other.PicActivity;
import ixlevia.keystore.UIActivity.Other.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FriBusActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "FriBusActivity";

    /**
     * Backing list held by the adapter; the row click handler reads from it by position, so its
     * order must match what the adapter shows.
     */
    private ArrayList<SelectPopularListModel> mSelectPopularListModel = new ArrayList<>();
    private FriBusAdapter mAdapter;
    private RecyclerView fribusAppliances;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fribus);

        initView();
        getSelectPopular();
    }

    /**
     * Sets the title from the "title" intent extra, or to empty text when that extra fails
     * StringTool.isNotNull.
     */
    private void initView() {
        findViewById(R.id.returndescend).setOnClickListener(this);
        fribusAppliances = (RecyclerView) findViewById(R.id.fribus_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        fribusAppliances.setLayoutManager(manager);

        ((TextView) findViewById(R.id.title)).setText(StringTool.isNotNull(getIntent().getStringExtra("title")) ? getIntent().getStringExtra("title") : "");
    }

    /**
     * Sends the user's brand id; tagging with this activity ties the request to the cancel call in
     * onDestroy.
     */
    private void getSelectPopular() {
        Map<String,String> params = new HashMap<>();
        params.put("oBrandId",String.valueOf(UserLoginModel.getInstance().getoBrandId()));
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://api.example/payment_union/appDynamic/selectPopular.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectPopular(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(FriBusActivity.this,"网络请求超时,请检查网络状况", Toast.LENGTH_SHORT).show();
                        findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                        findViewById(R.id.loadingll).setVisibility(View.GONE);
                    }
                });
    }

    private void setSelectPopular(JSONObject response) {
        try {
            // A missing "msg" or "data" key makes getString throw, and the catch below shows the
            // empty-state image instead of the list.
            if (response.getString("msg").equals("1") && StringTool.isNotNull(response.getString("data"))) {
                Gson gson = new Gson();
                SelectPopularModel mSelectPopularModel = gson.fromJson(response.getString("data"), SelectPopularModel.class);
                // Clearing first means a repeated response replaces the rows instead of appending
                // duplicates.
                mSelectPopularListModel.clear();
                mSelectPopularListModel.addAll(mSelectPopularModel.getAppDynamics());
                // With zero rows no adapter is created, so the RecyclerView stays empty and only
                // the empty-state image shows.
                if (mSelectPopularListModel.size() > 0) {
                    mAdapter = new FriBusAdapter(R.layout.item_businessbuy, mSelectPopularListModel);
                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Any URL containing "jpg" or "png" anywhere opens the image viewer,
                            // for example "a/b.png" or even "x.jpg.html"; the row's content is
                            // passed as that screen's title.
                            if(StringTool.isNotNull(mSelectPopularListModel.get(position).getUrl()) && (mSelectPopularListModel.get(position).getUrl().indexOf("jpg") > -1 || mSelectPopularListModel.get(position).getUrl().indexOf("png") > -1)) {
                                Intent intent = new Intent(FriBusActivity.this,PicActivity.class);
                                intent.putExtra("url", mSelectPopularListModel.get(position).getUrl());
                                intent.putExtra("title", mSelectPopularListModel.get(position).getContent());
                                startActivity(intent);
                            } else if(StringTool.isNotNull(mSelectPopularListModel.get(position).getUrl())) {
                                Intent intent = new Intent(FriBusActivity.this, WebActivity.class);
                                intent.putExtra("type", 1);
                                intent.putExtra("url", mSelectPopularListModel.get(position).getUrl());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(FriBusActivity.this, WebActivity.class);
                                intent.putExtra("type", 0);
                                intent.putExtra("url", mSelectPopularListModel.get(position).getValue());
                                startActivity(intent);
                            }
                        }
                    });
                    fribusAppliances.setAdapter(mAdapter);
                } else {
                    findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
            }
            // Runs on both the success and empty paths; the catch does the same, so the spinner
            // never stays visible.
            findViewById(R.id.loadingll).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
            findViewById(R.id.loadingll).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests tagged with this activity so their callbacks do not touch views
        // after destroy.
        SampleApplication.getInstance().getMyOkHttp().cancel(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
        }
    }

    /**
     * Binds each row's content text to the nametext view of the item layout.
     */
    public class FriBusAdapter extends BaseQuickAdapter<SelectPopularListModel,BaseViewHolder> {
        public FriBusAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectPopularListModel item) {//设置文字
            helper.setText(R.id.nametext,item.getContent());
        }
    }
}
