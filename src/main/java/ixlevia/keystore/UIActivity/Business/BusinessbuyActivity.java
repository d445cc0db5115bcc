/*
 * Lists purchase entries for the logged-in user's brand and opens one on tap. onCreate sets up the
 * RecyclerView, then posts the brand id. A successful reply is parsed with Gson and appended to
 * mBusinessbuyListModel, which a BaseQuickAdapter subclass shows by brand name. Tapping an entry
 * of type "1" opens its link address in WebActivity; any other type opens BusinessbuyInfoActivity.
 * Empty data, a msg other than "1", or a network failure shows the placeholder image and hides the
 * loading view.
 */
package ixlevia.keystore.UIActivity.Business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessbuyListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessbuyModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.UIActivity.Other.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BusinessbuyActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "BusinessbuyActivity";

    //自定义的列表适配器【显示数据】
    private BusinessbuyAdapter mAdapter;
    //列表数据数据源
    private List<BusinessbuyListModel> mBusinessbuyListModel = new ArrayList<>();
    //采购列表控件
    private RecyclerView businessbuyAppliances;

    /**
     * 创建的时候
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //继承父类
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.activity_businessbuy);

        //初始化页面
        initView();
        //初始化获取数据
        getFindAllCustomer();
    }


    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击了返回按钮
            case R.id.returndescend:
                finish();
                break;
        }
    }

    /**
     * 初始化页面
     */
    private void initView(){
        /**判断是否收到其他页面传来的标题*/
        if (getIntent().getStringExtra("title") != null) {
            //有则进行显示
            ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        }
        //返回按钮监听
        findViewById(R.id.returndescend).setOnClickListener(this);
        //列表显示控件
        businessbuyAppliances = (RecyclerView)findViewById(R.id.businessbuy_appliances);
        //列表的线性布局
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置线性布局的显示方向
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置线性布局的方式
        businessbuyAppliances.setLayoutManager(manager);
    }

    /**
     * 通过品牌Id获取所有相关的采购数据
     */
    private void getFindAllCustomer(){
        //创建请求参数（携带着品牌Id）
        Map<String, String> params = new HashMap<>();
        // The brand id from the logged-in user model is sent as a string. onCreate is the only
        // caller, so the list loads once per activity.
        params.put("oBrandId", String.valueOf(UserLoginModel.getInstance().getoBrandId()));
        //产生网络请求
        SampleApplication.getInstance().getMyOkHttp().post()
                //输入请求的网址
                .url("http://app.example/payment_union/customer/findAllCustomer.action")
                //请求参数
                .params(params)
                //需要传入的tag
                .tag(this)
                //产生队列请求方法
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        //成功
                        setFindAllCustomer(response);
                    }
                    // A network failure is treated like empty data: the placeholder is shown and
                    // loading ends.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        //失败
                        findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                        findViewById(R.id.loadingll).setVisibility(View.GONE);
                    }
                });
    }


    /**
     * 处理采购数据
     * @param response
     */
    private void setFindAllCustomer(JSONObject response){
        // Exceptions from parsing or from a missing msg field are only printed, so the placeholder
        // and loading views stay as they were.
        try {
            //创建转换对象
            Gson gson = new Gson();
            //获取转换的对象
            //使用Gson.fromJson()方法进行转换 传入的参数为， 要解析的JSON字符串(JSONObject类型)  和 对应的JavaBean类的class类型
            BusinessbuyModel mBusinessbuyModel = gson.fromJson(response.toString(), BusinessbuyModel.class);

            //判断是否加载成功
            if(mBusinessbuyModel.getMsg().equals("1")){
                //判断是否有数据值
                if(mBusinessbuyModel.getData() != null && mBusinessbuyModel.getData().size() > 0){
                    /**添加数据*/
                    mBusinessbuyListModel.addAll(mBusinessbuyModel.getData());
                    //如果有数据
                    if(mBusinessbuyListModel.size() > 0){
                        //设置数据适配器
                        mAdapter = new BusinessbuyAdapter(R.layout.item_businessbuy, mBusinessbuyListModel);
                        //设置数据适配器监听
                        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The type value picks the destination. "1" marks an external
                                // link, which opens in WebActivity with type 1; any other value
                                // opens the in-app purchase detail screen.
                                if(mBusinessbuyListModel.get(position).getType().equals("1")){
                                    Intent intent = new Intent(BusinessbuyActivity.this, WebActivity.class);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("url", mBusinessbuyListModel.get(position).getLinkAddress());
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(BusinessbuyActivity.this, BusinessbuyInfoActivity.class);
                                    // The entry id is passed under id, and the brand name goes
                                    // under title, which is the same title extra that initView in
                                    // this activity reads and shows.
                                    intent.putExtra("id", mBusinessbuyListModel.get(position).getId());
                                    intent.putExtra("title",mBusinessbuyListModel.get(position).getBrandName());
                                    startActivity(intent);
                                }
                            }
                        });

                        //设置数据适配器
                        businessbuyAppliances.setAdapter(mAdapter);

                    }else{
                        findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                    }
                }else{
                    findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                }
                // On every msg-"1" path, the loading view is hidden here, whether or not entries
                // arrived.
                findViewById(R.id.loadingll).setVisibility(View.GONE);
            }else{
                findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                findViewById(R.id.loadingll).setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 采购适配器
     */
    public class BusinessbuyAdapter extends BaseQuickAdapter<BusinessbuyListModel, BaseViewHolder> {
        /**
         * The untyped List is handed straight to BaseQuickAdapter, so the adapter shows
         * mBusinessbuyListModel itself rather than a copy made here.
         */
        public BusinessbuyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        /**
         * BaseQuickAdapter calls this once for each row it binds. Only the brand name is bound, so
         * the other fields of an entry do not appear in the list.
         */
        @Override
        protected void convert(BaseViewHolder helper, BusinessbuyListModel item) {
            //设置显示品牌名称
            helper.setText(R.id.nametext, item.getBrandName());
        }
    }


}
