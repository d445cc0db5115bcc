/*
 * Lists the logged-in user's saved addresses and lets the user add, edit, delete one, or set one
 * as default. onCreate and every onRestart call getAddressList, whose response builds
 * SelectAddressAdapter on the first load and afterwards refills the same mDefaultAddressModel list
 * in place. Row clicks reach onItemClick with one tag naming the action and another giving the row
 * index. Delete and set-default requests each finish by reloading the list. The exception is type
 * 1: there a successful set-default sends the chosen address back with result code 1010 and closes
 * the screen.
 */
package ixlevia.keystore.UIActivity.MySelf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.SelectAddressAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.DefaultAddressModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.SelectAddressModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.widget.RecyclerExtras;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

/**
 * Description: 我的地址
 */
public class MyAddressActivity extends AppCompatActivity implements View.OnClickListener, RecyclerExtras.OnItemClickListener, RecyclerExtras.OnItemLongClickListener {

    private static final String TAG = "MyAddressActivity";

    /**
     * Logged-in user from the singleton; its id is sent with every request.
     */
    private UserLoginModel mLoginUserModel;

    // 地址列表
    private RecyclerView selectAddressAppliances;
    private SelectAddressAdapter mAdapter;
    /**
     * Set on the first load, then cleared and refilled on later loads rather than reassigned,
     * followed by notifyDataSetChanged. The row index from a click is used directly against this
     * list.
     */
    private List<DefaultAddressModel> mDefaultAddressModel;

    // 是否刷新
    private boolean isRefresh = false;

    // 网络库
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();

    // 弹窗
    private PromptDialog promptDialog;

    /**
     * 1 puts the screen in picking mode, where choosing a default returns the address to the
     * caller; any other value just refreshes the list.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaddress);

        // Must be set before getAddressList below, which reads the user's id.
        mLoginUserModel = UserLoginModel.getInstance();

        initView();

        // 读取地址
        getAddressList();
    }

    @Override
    public void onRestart() {
        // Runs when the user comes back from EditAddressActivity or another screen, so added or
        // edited addresses appear without a manual refresh.
        super.onRestart();
        isRefresh = true;
        getAddressList();
    }

    /**
     * 绘制
     */
    private void initView() {
        // A missing "type" extra defaults to 0, meaning plain list mode.
        type = getIntent().getIntExtra("type", 0);
        findViewById(R.id.returndescend).setOnClickListener(this); // 返回
        findViewById(R.id.addnewaddress).setOnClickListener(this); // 新增地址

        // 绘制列表
        selectAddressAppliances = (RecyclerView) findViewById(R.id.selectaddress_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL); // 垂直布局
        selectAddressAppliances.setLayoutManager(manager);

        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(1000);
    }


    /**
     * 获取地址列表
     */
    private void getAddressList() {

        // 设置参数
        Map<String, String> params = new HashMap<>();
        // Only the user id is sent; the server returns all of that user's addresses.
        params.put("userId", mLoginUserModel.getId());

        mMyOkhttp.post().url("http://api.example/payment_union/ZhAddress/selectAddress.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setAddressList(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Shows an error; the list shown so far is left unchanged.
                        promptDialog.showError("请求超时,请稍后再试！");
                    }
                });

    }


    /**
     * 处理地址列表数据
     */
    private void setAddressList(JSONObject response) {
        try {
            Gson gson = new Gson();
            // The whole response is parsed into SelectAddressModel, unlike the delete and default
            // callbacks, which read "msg" directly from the JSON.
            SelectAddressModel selectAddressModel = gson.fromJson(response.toString(), SelectAddressModel.class);
            // A "msg" other than "1" leaves the list as it was; the dismiss below still runs.
            if (selectAddressModel.getMsg().equals("1")) {
                // On the first successful load, the adapter, animator and spacing decoration are
                // set up once. Doing this only here keeps the decoration from being added again on
                // each refresh.
                if (mAdapter == null) {
                    mDefaultAddressModel = selectAddressModel.getData();
                    mAdapter = new SelectAddressAdapter(this, mDefaultAddressModel);
                    LoadClickListener();
                    selectAddressAppliances.setAdapter(mAdapter);
                    selectAddressAppliances.setItemAnimator(new DefaultItemAnimator());
                    selectAddressAppliances.addItemDecoration(new SpacesItemDecoration(1)); // 添加item之间的间隔

                    // The loading placeholder is hidden only on the first load.
                    findViewById(R.id.loadingll).setVisibility(View.GONE);

                } else {
                    mDefaultAddressModel.clear();
                    mDefaultAddressModel.addAll(selectAddressModel.getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Closes the loading dialog from delete or set-default for both outcomes of "msg", but
            // not when parsing throws.
            promptDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addnewaddress: // 新增地址
                // Only the title is passed for a new address; returning triggers onRestart and a
                // reload.
                Intent intent = new Intent(this, EditAddressActivity.class);
                intent.putExtra("title", "新增地址");
                startActivity(intent);
                break;
            case R.id.returndescend: // 返回
                finish();
                break;
        }
    }


    /**
     * 删除地址
     */
    private void getdeleteAddress(String addressId) {

        // 设置参数
        Map<String, String> params = new HashMap<>();
        // The user id and the address id are both sent with the delete request.
        params.put("userId", mLoginUserModel.getId());
        params.put("id", addressId);

        mMyOkhttp.post().url("http://api.example/payment_union/address/deleteAddress.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setdeleteAddress(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("请求超时,请稍后再试！");
                    }
                });

    }


    /**
     * 删除地址回调
     */
    private void setdeleteAddress(JSONObject response) {

        try {
            // On success the list is reloaded, and setAddressList closes the "deleting" dialog.
            // Otherwise the server's msg text is shown as the error.
            if (response.getString("msg").equals("1")) {
                getAddressList();
            } else {
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 切换默认地址
     */
    private void getChangeDefault(final int getSelectWhich) {
        // 设置参数
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        // getSelectWhich is the row index taken from the click; the row's id, the user id and
        // defaultAddress "0" are sent.
        params.put("id", String.valueOf(mDefaultAddressModel.get(getSelectWhich).getId()));
        params.put("defaultAddress", "0");

        mMyOkhttp.post().url("http://api.example/payment_union/address/updateAddress.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setChangeDefault(response, getSelectWhich);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络异常,请稍后再试");
                    }
                });

    }


    /**
     * 切换默认地址回调
     */
    private void setChangeDefault(JSONObject response, int getSelectWhich) {

        try {
            if (response.getString("msg").equals("1")) {
                // In picking mode the chosen row's fields go back with result code 1010 and the
                // screen closes; otherwise the list is reloaded to show the new default.
                if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("address", mDefaultAddressModel.get(getSelectWhich).getAddress());
                    intent.putExtra("phone", mDefaultAddressModel.get(getSelectWhich).getPhone());
                    intent.putExtra("name", mDefaultAddressModel.get(getSelectWhich).getName());
                    intent.putExtra("id", mDefaultAddressModel.get(getSelectWhich).getId());
                    setResult(1010, intent);
                    finish();
                } else {
                    getAddressList();
                }
            } else {
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Long clicks are registered on the adapter, but nothing is done with them.
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // tag_first holds the action ("edit", "del" or "default") and tag_second holds the row
            // index. A missing tag throws and is only printed.
            switch (view.getTag(R.id.tag_first).toString()) {
                case "edit":
                    // Edit passes the row's fields, including its default flag, to
                    // EditAddressActivity. Coming back reloads the list through onRestart.
                    int selectWhich = Integer.valueOf(view.getTag(R.id.tag_second).toString());
                    Intent startIntent = new Intent(this, EditAddressActivity.class);

                    startIntent.putExtra("title", "修改地址");
                    startIntent.putExtra("address", mDefaultAddressModel.get(selectWhich).getAddress());
                    startIntent.putExtra("phone", mDefaultAddressModel.get(selectWhich).getPhone());
                    startIntent.putExtra("name", mDefaultAddressModel.get(selectWhich).getName());
                    startIntent.putExtra("id", mDefaultAddressModel.get(selectWhich).getId());
                    startIntent.putExtra("isDefault", mDefaultAddressModel.get(selectWhich).getDefaultAddress());

                    startActivity(startIntent);
                    break;
                case "del":

                    final int selectWhich2 = Integer.valueOf(view.getTag(R.id.tag_second).toString());
                    // Only the confirm button starts the delete; the cancel button below does
                    // nothing but close the alert.
                    PromptButton delet = new PromptButton("确定", new PromptButtonListener() {
                        @Override
                        public void onClick(PromptButton button) {
                            promptDialog.showLoading("地址删除中...");
                            // 执行删除操作
                            getdeleteAddress(String.valueOf(mDefaultAddressModel.get(selectWhich2).getId()));
                        }
                    });

                    delet.setTextColor(getResources().getColor(R.color.colorRed));

                    promptDialog.showWarnAlert("你确定要删除此地址吗？", new PromptButton("取消", new PromptButtonListener() {
                        @Override
                        public void onClick(PromptButton button) {

                        }

                    }), delet);
                    break;
                case "default":
                    // The loading dialog is shown before the request. It is closed by the reload
                    // in setAddressList, or the screen finishes in picking mode.
                    promptDialog.showLoading("地址切换中...");
                    final int selectWhich3 = Integer.valueOf(view.getTag(R.id.tag_second).toString());
                    getChangeDefault(selectWhich3);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called once, after the adapter is created and before it is attached to the RecyclerView.
     */
    private void LoadClickListener() {
        // 设置点击事件
        mAdapter.setOnItemClickListener(this);

        // 设置长按事件
        mAdapter.setOnItemLongClickListener(this);
    }
}
