/*
 * Collects a phone number and password, posts them with the brand id to a login endpoint, and on
 * success stores the account as the active entry in the local UserInfoHelper table. onClick checks
 * both fields and rejects a number already stored (isLogin) before getSendRequest enqueues the
 * request, and setSendRequest handles the JSON reply. A successful login finishes with an extra of
 * state 1, which the account list screen uses as its cue to reload. A state 1 coming back to the
 * forgot-password or register request codes is passed on the same way.
 */
package ixlevia.keystore.UIActivity.AccountSetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataHelper.UserInfoHelper;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.DataBase.DataModel.SQLLite.UserInfoModel;
import ixlevia.keystore.DataBase.DataModel.StaticModel.FinalStaticModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.Login.ForgetPasswordActivity;
import ixlevia.keystore.UIActivity.Login.RegisterActivity1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

public class AccSettingAddAccActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "AccSettingAddAccActivity";
    private static final int UserForgetpwd = 1020;
    private static final int UserRegister = 1030;
    private static final int UserLogin = 1010;
    private UserInfoHelper mUserHelper ;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accsetting_addacc);
        initView();
    }

    private void initView() {
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.goregister).setOnClickListener(this);
        findViewById(R.id.forgetpwd).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on under this screen's own result, so the caller reloads just as it
        // does after a direct login.
        if ((requestCode == UserForgetpwd ||requestCode==UserRegister) && data.getIntExtra("state", 0)==1) {
            Intent intent = new Intent();
            intent.putExtra("state",1);
            setResult(UserLogin,intent);
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
            case R.id.goregister:
                Intent intent = new Intent(this, RegisterActivity1.class);
                startActivity(intent);
                break;
            case R.id.forgetpwd:
                Intent intent2 = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent2);
                break;
            case R.id.login:
                // Both fields must pass StringTool.isNotNull; only then is the phone checked
                // against the stored accounts.
                if (StringTool.isNotNull(((EditText) findViewById(R.id.phone_text)).getText().toString()) && StringTool.isNotNull(((EditText) findViewById(R.id.password_text)).getText().toString())) {
                    if(!isLogin(((EditText) findViewById(R.id.phone_text)).getText().toString())){
                        promptDialog.showLoading("正在登录...");
                        getSendRequest();
                    }else{
                        Toast.makeText(this,"您已经添加了这个账号的登录了,请勿重复登录！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请检查是否输入正确！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Scans every stored account for an exact phone match, closing the link on both the early
     * return and the fall-through path; for example, if 13800000000 is stored, that same input
     * returns true.
     */
    private boolean isLogin(String phone) {
        mUserHelper = UserInfoHelper.getInstance(this, 2);
        mUserHelper.openWriteLink();
        // The "1=1" clause matches every row.
        ArrayList<UserInfoModel> mPublicArray = mUserHelper.query("1=1");
        if(mPublicArray.size() > 0){
            for(int i = 0; i < mPublicArray.size(); i++){
                if(mPublicArray.get(i).getUserPhone().equals(phone)){
                    mUserHelper.closeLink();
                    return true;
                }
            }
        }
        mUserHelper.closeLink();
        return false;
    }
    private  void getSendRequest() {
        // The form body carries three keys: phone, pwd and oBrandId.
        Map<String,String> params = new HashMap<>();
        params.put("phone",((EditText) findViewById(R.id.phone_text)).getText().toString());
        params.put("pwd",((EditText) findViewById(R.id.password_text)).getText().toString());
        params.put("oBrandId", FinalStaticModel.oBrandId);
        // The request is tagged with this activity, and the JSON reply goes to setSendRequest on
        // success.
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("https://api.example/payment_union/user/login.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSendRequest(response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showLoading("请求超时,请检查网络状况");
                        promptDialog.dismiss();
                    }
                });
    }

    /**
     * The server signals success with msg equal to "1"; otherwise the msg text itself is shown.
     * The parsed data replaces the shared UserLoginModel singleton, every stored row with
     * loginState 1 is reset to 0, and the new row is then inserted, which leaves it as the active
     * account.
     */
    private void setSendRequest(JSONObject response) {
        try {
            if(response.getString("msg").equals("1")){
                Gson gson = new Gson();
                UserLoginModel mUserLoginModel;
                mUserLoginModel = UserLoginModel.getInstance();
                mUserLoginModel.setUserLoginModel(gson.fromJson(response.getString("data"), UserLoginModel.class));
                mUserHelper = UserInfoHelper.getInstance(this, 2);
                mUserHelper.openWriteLink();
                ArrayList<UserInfoModel> mPublicArray = mUserHelper.query("1=1");
                if(mPublicArray.size() > 0){
                    for(int i = 0; i < mPublicArray.size(); i++){
                        if(mPublicArray.get(i).getLoginState() == 1){
                            mPublicArray.get(i).setLoginState(0);
                            // Rows are matched by userPhone in the where string.
                            mUserHelper.update(mPublicArray.get(i),"userPhone="+mPublicArray.get(i).getUserPhone());
                        }
                    }
                }
                ArrayList<UserInfoModel> tempArray = new ArrayList<>();
                // The third value is the count of rows stored before this insert, so with 2 saved
                // accounts the new row gets 2.
                tempArray.add(new UserInfoModel(mUserLoginModel.getPhone(),
                        ((EditText)findViewById(R.id.password_text)).getText().toString(), mPublicArray.size(),mUserLoginModel.getUserCode(),2,1,mUserLoginModel.getRealName(),mUserLoginModel.getUserPicture()));
                mUserHelper.insert( tempArray);
                mUserHelper.closeLink();
                promptDialog.showLoading("登录成功");
                promptDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("state",1);
                setResult(UserLogin,intent);
                finish();
            }else{
                promptDialog.showLoading(response.getString("msg"));
                promptDialog.dismiss();
            }
        } catch (Exception e) {
            // Any JSON or database error is only printed, so the screen stays open and no result
            // is set.
            e.printStackTrace();
        }
    }


}
