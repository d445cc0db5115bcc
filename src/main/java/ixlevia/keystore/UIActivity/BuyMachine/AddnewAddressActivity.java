/*
 * Shows a form for a new delivery address and posts it to the server. Tapping the address field
 * opens a bottom region picker, whose listener builds addressText from the chosen province, city
 * and county, plus the street when one is given. Tapping save checks the phone, the name and the
 * region, shows a loading prompt, reads the default switch and posts the fields with the logged-in
 * user's id. The JSON reply decides the outcome: msg "1" shows success and closes the screen, any
 * other msg is shown as an error, and a request failure shows a network error.
 */
package ixlevia.keystore.UIActivity.BuyMachine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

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

public class AddnewAddressActivity extends AppCompatActivity implements View.OnClickListener {
    private UserLoginModel mLoginUserModel;
    /**
     * Taken from the application singleton when the activity is constructed; each request is
     * tagged with this activity.
     */
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    private final static String TAG = "AddnewAddressActivity";
    private TextView addresstext;
    private EditText addressname,addressphone;
    private BottomDialog dialog;
    private EditText addressEditText;
    /**
     * Stays null until a region is picked in the bottom dialog, which is the case the save check
     * on it rejects.
     */
    private String addressText;
    private Switch defaultAdd;
    /**
     * Set only when save passes validation, just before the request reads it.
     */
    private int isDefault;
    private PromptDialog promptDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addnewaddress);
        mLoginUserModel = UserLoginModel.getInstance();
        initView();
    }
    private void initView() {
        try {
            findViewById(R.id.returndescend).setOnClickListener(this);
            findViewById(R.id.save).setOnClickListener(this);
            findViewById(R.id.addresstext).setOnClickListener(this);
            promptDialog = new PromptDialog(this);
            // Configures the single prompt dialog reused for loading, success and error messages
            // on this screen.
            promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(3000);
            addressname = findViewById(R.id.addressname);
            addresstext = findViewById(R.id.addresstext);
            addressphone = findViewById(R.id.addressphone);
            defaultAdd = findViewById(R.id.defaultadd);
            addressEditText = findViewById(R.id.addressedittext);
            dialog = new BottomDialog(this);
            dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(Province province, City city, County county, Street street) {
                    try {
                        dialog.dismiss();
                        // Names are joined with no separator, so "A", "B" and "C" give "ABC"; the
                        // street name is appended only when the picker returns a street.
                        addressText = province.name + city.name + county.name;
                        if(street != null)
                            addressText += street.name;
                        addresstext.setText(addressText);
                    }catch (Exception e){e.printStackTrace();}
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Collects the form into POST params; a null field text becomes an empty string, and the user
     * id is converted with String.valueOf.
     */
    private void getAddAddress(){
        Map<String, String> params = new HashMap<>();
        params.put("userId",String.valueOf(mLoginUserModel.getId()));
        params.put("defaultAddress",String.valueOf(isDefault));
        params.put("phone",addressphone.getText() == null ? "" : addressphone.getText().toString());
        params.put("name",addressname.getText() == null ? "" : addressname.getText().toString());
        // The region and the typed detail are joined with "-", so "ABC" and "Room 5" are sent as
        // "ABC-Room 5"; an empty detail still leaves the trailing "-".
        params.put("address",addressText + "-"+(addressEditText.getText() == null ? "" : addressEditText.getText().toString()));
        mMyOkhttp.post()
                .url("https://api.example/payment_union/address/addAddress.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Delegates to the overload that takes the parsed JSON reply.
                        getAddAddress(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络异常,请稍后再试");
                    }
                });
    }

    /**
     * Treats msg "1" as success and shows any other msg text as the error; a reply without "msg"
     * throws JSONException, which the catch only prints.
     */
    private void getAddAddress(JSONObject response){
        try {
            if (response.getString("msg").equals("1")) {
                promptDialog.showSuccess("保存成功");
                // The screen closes right after the success prompt is shown.
                finish();
            } else {
                promptDialog.showError(response.getString("msg"));
            }
        }catch (Exception e){e.printStackTrace();}
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addresstext:
                dialog.show();
                break;
            case R.id.returndescend :
                finish();
                break;
            case R.id.save:
                // The checks run in order (phone, name, then picked region); the first one that
                // fails shows its message and returns before any request is made.
                if(!StringTool.isNotNull(addressphone.getText().toString())){
                    promptDialog.showError("请输入收货人手机号码!");
                    return;
                }
                if(!StringTool.isNotNull(addressname.getText().toString())){
                    promptDialog.showError("请输入收货人姓名");
                    return;
                }
                if(!StringTool.isNotNull(addressText)){
                    promptDialog.showError("请输入收货地址");
                    return;
                }
                promptDialog.showLoading("正在保存地址...");
                // A checked switch sends 0 and an unchecked one sends 1; the switch is read only
                // at save time.
                isDefault = defaultAdd.isChecked() ? 0 : 1;
                getAddAddress();
                break;
        }
    }
}
