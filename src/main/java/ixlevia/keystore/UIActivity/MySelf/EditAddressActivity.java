/*
 * Adds a new delivery address or edits an existing one, choosing the mode from the title extra
 * passed in the intent. In edit mode the fields are prefilled from intent extras, and the combined
 * address string is split at its first dash into a region part and a detail part. The region comes
 * from a bottom-sheet selector. The save control validates phone, name and region, then posts
 * either an update or an add request. After a successful update with isDefault equal to 0, a
 * second request sets the default flag to "0" before the screen closes.
 */
package ixlevia.keystore.UIActivity.MySelf;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

public class EditAddressActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = EditAddressActivity.class.getSimpleName();

    private EditText addressname;
    private TextView addressTextView;
    private EditText addressphone;
    private EditText addressEditText;
    private PromptDialog promptDialog;
    private UserLoginModel mLoginUserModel;
    /**
     * Region text without the detail part; it is filled from the intent in edit mode or by the
     * selector callback, and it is used by the add request.
     */
    private String addressText;
    /**
     * Server id of the address being edited; it stays 0 in add mode and also falls back to 0 if
     * the extra is absent.
     */
    private int addressId;

    //============================Area=====================================
    private BottomDialog dialog;
    /**
     * Starts at -1. Edit mode copies the intent's isDefault (1 when absent), and add mode
     * overwrites it with 1 just before posting, so -1 is never sent.
     */
    private int isDefault= -1;
    //============================NetWorkRequest===========================
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editaddress);
        mLoginUserModel = UserLoginModel.getInstance();
        initView();
    }

    private void initView(){
        // The intent must carry a title extra, because equals is called on it. A throw anywhere in
        // this block skips every later step in it, including creating promptDialog and the region
        // dialog.
        try{
            findViewById(R.id.returndescend).setOnClickListener(this);
            findViewById(R.id.save).setOnClickListener(this);
            findViewById(R.id.addresstext).setOnClickListener(this);
            addressname = (EditText) findViewById(R.id.addressname);
            addressTextView = (TextView) findViewById(R.id.addresstext);
            addressphone = (EditText) findViewById(R.id.addressphone);
            addressEditText = (EditText) findViewById(R.id.addressedittext);
            if(getIntent().getStringExtra("title").equals("修改地址")){
                isDefault = getIntent().getIntExtra("isDefault",1);
                addressText = getIntent().getStringExtra("address");
                // Only the first dash splits: "RegionA-Road 5-B" gives region "RegionA" and detail
                // "Road 5-B". With no dash, neither field is filled, although addressText still
                // holds the whole string.
                if(addressText.indexOf("-") > -1){
                    addressEditText.setText(addressText.substring(addressText.indexOf("-") + 1));
                    addressTextView.setText(addressText.substring(0,addressText.indexOf("-")));
                }
                addressname.setText(getIntent().getStringExtra("name"));
                addressphone.setText(getIntent().getStringExtra("phone"));
                addressId = getIntent().getIntExtra("id",0);
            }
            ((TextView)findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
            promptDialog = new PromptDialog(this);
            // Sets defaults on the builder that the later loading, error and success prompts use.
            promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(3000);
            dialog = new BottomDialog(this);
            dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(Province province, City city, County county, Street street) {
                    try{
                        dialog.dismiss();
                        // Names are joined with no separator, and the street is appended only when
                        // the selector supplies one. The dialog is dismissed first, so it closes
                        // even if building the text throws.
                        addressText = province.name + city.name + county.name;
                        if(street != null)
                            addressText = addressText + street.name;
                        addressTextView.setText(addressText);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getAddAddress() {

        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(mLoginUserModel.getId()));
        params.put("defaultAddress", String.valueOf(isDefault));
        params.put("phone",(addressphone.getText() == null ? "" : addressphone.getText().toString()));
        params.put("name",(addressname.getText() == null ? "" : addressname.getText().toString()) );
        // Region and detail are joined with a dash, the same form that edit mode later splits; a
        // missing detail gives the region followed by a bare dash.
        params.put("address",addressText + "-" + (addressEditText.getText() == null ? "" : addressEditText.getText().toString()));

        mMyOkhttp.post()
                .url("https://api.example/payment_union/address/addAddress.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        // Resolves to the JSONObject overload below; it is not a recursive call to
                        // this method.
                        getAddAddress(response);


                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        promptDialog.showError("网络异常,请稍后再试");
                    }

                });
    }
    private void getAddAddress(JSONObject response){
        try {

            // Success is msg equal to "1"; any other msg value is shown to the user as the error
            // text itself.
            if (response.getString("msg").equals("1")) {
                promptDialog.showSuccess("保存成功");
                finish();
            } else {
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.showError("保存失败,请稍后再试！");
        }
    }

    /**
     * Runs only after a successful update when isDefault is 0, and always sends "0" as the default
     * flag for the edited id.
     */
    private void getChangeDefault() {

        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("id", String.valueOf(addressId));
        params.put("defaultAddress","0");
        mMyOkhttp.post()
                .url("http://api.example/payment_union/address/updateAddress.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        setChangeDefault(response);


                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络异常,请稍后再试");
                    }

                });
    }
    private void setChangeDefault(JSONObject response){
        try {

            if (response.getString("msg").equals("1")) {
                Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
                finish();
            } else {
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.showError("保存失败,请稍后再试！");
        }
    }
    private void getUpdateAddress() {

        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("id", String.valueOf(addressId));
        params.put("phone",(addressphone.getText() == null ? "" : addressphone.getText().toString()));
        params.put("name",(addressname.getText() == null ? "" : addressname.getText().toString()) );
        // Unlike the add request, this rebuilds the address from the displayed region text rather
        // than addressText, so both edits and selector picks count. An empty part leaves just the
        // dash beside the other part.
        params.put("address",(!StringTool.isNotNull(addressTextView.getText().toString()) ? "" : addressTextView.getText().toString()) + "-" +( !StringTool.isNotNull(addressEditText.getText().toString()) ? "" : addressEditText.getText().toString()));

        mMyOkhttp.post()
                .url("https://api.example/payment_union/address/updateAddress.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        setUpdateAddress(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络异常,请稍后再试");
                    }

                });
    }

    private void setUpdateAddress(JSONObject response){
        try {

            if (response.getString("msg").equals("1")) {

                // With isDefault 0 the screen stays open until the follow-up default request
                // returns; otherwise it closes here. Any msg other than "1" shows a fixed error
                // rather than the server's message.
                if(isDefault == 0)
                    getChangeDefault();
                else {
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                promptDialog.showError("保存失败,请稍后再试！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.showError("保存失败,请稍后再试！");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.returndescend:

                finish();

                break;
            case R.id.addresstext:
                dialog.show();
                break;
            case R.id.save:

                // Each failed check shows its error and breaks out of the switch, so no request is
                // sent; the detail field is not required.
                if(!StringTool.isNotNull(addressphone.getText().toString())){
                    promptDialog.showError("请输入收货人手机号码!");
                    break;
                }
                if(!StringTool.isNotNull(addressname.getText().toString())){
                    promptDialog.showError("请输入收货人姓名");
                    break;
              }
                if(!StringTool.isNotNull(addressTextView.getText().toString())){
                    promptDialog.showError("请输入收货地址");
                    break;
                }
                promptDialog.showLoading("正在保存中...");

                // The mode is chosen from the title view's text, which initView copied from the
                // intent, so it matches the check made there.
                if("修改地址".equals(((TextView)findViewById(R.id.title)).getText()))
                    getUpdateAddress();
                else {
                    isDefault =1;
                    getAddAddress();
                }
                break;

        }
    }
}
