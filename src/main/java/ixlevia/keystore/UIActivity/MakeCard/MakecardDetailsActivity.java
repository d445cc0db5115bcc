/*
 * Collects a phone number, a verification code and a name to apply for one bank's card, identified
 * by the bankId extra. The code button checks for an 11-character phone, shows a loading prompt
 * and posts the phone and bank id. On success, a 60-second TimeCount locks that button and shows
 * the seconds left. Submitting checks all three fields, then posts them with the user's id and
 * parent id; on success it may open a returned URL in WebActivity and then closes the screen. Both
 * replies use a msg of "1" for success and otherwise show msg in the prompt dialog.
 */
package ixlevia.keystore.UIActivity.MakeCard;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.Other.WebActivity;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

/*
* 功能描述:信用卡详情和申请界面
*/

public class MakecardDetailsActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = "MakecardDetailsActivity";
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    /**
     * Created once in initView and started by each accepted code send; onDestroy cancels it so no
     * tick reaches the views of a destroyed activity.
     */
    private TimeCount countDown;
    /**
     * Read from the extra set by the list screen and sent unchanged with both requests.
     */
    private String bankId;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makecard_details);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        bankId= getIntent().getStringExtra("bankId");
        promptDialog = new PromptDialog(this);
        countDown=new TimeCount(60000, 1000);
        // Sets the prompt dialog's defaults once, so every later loading, error and success prompt
        // shares them.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(1000);
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.getVerificationCode).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
    }

    /*
    发送验证码
     */
    private void getSendYZM(){
        Map<String,String> params=new HashMap<>();
        // The phone is read again when the request is built, after onClick's length check, so the
        // value sent is what the field holds at that moment.
        params.put("phone",((EditText)findViewById(R.id.phone_text)).getText().toString());
        params.put("bankId",bankId);
        mMyOkhttp.post()
                .url("http://backend.example/payment_union/appCreditCard/sendYZM.action")
                .params(params)
                .tag(this) /*activity的常量tag*/
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSendYZM(response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络异常，请检查后再试");
                    }
                });
    }

    private void setSendYZM(JSONObject response){
        try {
            if (response.getString("msg").equals("1")){
                // The countdown starts only here, so the button locks just when the server has
                // accepted the send.
                countDown.start();
                promptDialog.dismiss();
            }else {
                // A msg containing the already-applied phrase carries a URL in data; it opens in
                // WebActivity with type 1 and this screen closes.
                if (response.getString("msg").indexOf("你已申请过该卡")>-1){
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("url", response.getString("data"));
                    startActivity(intent);
                    finish();
                }else {
                    promptDialog.showError(response.getString("msg"));
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    * 功能描述: 提交申请办卡
    */
    private void getSaveUserCardData(){
        Map<String,String> params=new HashMap<>();
        // The phone goes out under the key tel here, while the code request sends it under phone.
        params.put("tel",((EditText)findViewById(R.id.phone_text)).getText().toString());
        params.put("bankId",bankId);
        params.put("name",((EditText)findViewById(R.id.nametext)).getText().toString());
        params.put("code",((EditText)findViewById(R.id.VerificationCode)).getText().toString());
        params.put("userId", String.valueOf(UserLoginModel.getInstance().getId()));
        // Both ids pass through String.valueOf, so each is sent as its text form.
        params.put("parentId", String.valueOf(UserLoginModel.getInstance().getParentId()));
        mMyOkhttp.post()
                .url("http://backend.example/payment_union/appCreditCard/saveUserCardData.action")
                .params(params)
                .tag(this) /*activity的常量tag*/
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSaveUserCardData(response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络异常，请检查后再试");
                    }
                });
    }

    private void setSaveUserCardData(JSONObject response){
        try {
            if (response.getString("msg").equals("1")){
                // On success the screen always finishes; the web page opens first only when
                // StringTool.isNotNull accepts data.
                promptDialog.showSuccess("申请成功");
                if (StringTool.isNotNull(response.getString("data"))){
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("url", response.getString("data"));
                    startActivity(intent);
                }
                finish();
            }else {
                promptDialog.showError(response.getString("msg"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getVerificationCode:      //发送验证码
                // An exact length of 11 characters is the only phone check; the characters
                // themselves are not inspected.
                if (((EditText)findViewById(R.id.phone_text)).getText()!=null&&((EditText)findViewById(R.id.phone_text)).getText().toString().length()==11){
                    promptDialog.showLoading("正在发送验证码...");
                    getSendYZM();
                }else {
                    Toast.makeText(this,"请先输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.register:                 //提交申请
                // Submitting needs an 11-character phone plus a non-empty code and name; any
                // failed field gives one shared toast.
                if (((EditText)findViewById(R.id.phone_text)).getText()!=null&&((EditText)findViewById(R.id.phone_text)).getText().toString().length()==11
                        &&((EditText)findViewById(R.id.VerificationCode)).getText()!=null&&((EditText)findViewById(R.id.VerificationCode)).getText().toString().length()>0
                        &&((EditText)findViewById(R.id.nametext)).getText()!=null&&((EditText)findViewById(R.id.nametext)).getText().toString().length()>0){
                    promptDialog.showLoading("正在申请...");
                    getSaveUserCardData();
                }else {
                    Toast.makeText(this,"请检查以上输入是否正确！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.returndescend:
                finish();
                break;
        }
    }

    /**
     * 内部类，用的倒计时
     *
     */
    class TimeCount extends CountDownTimer {
        /**
         * initView fixes the total at 60000 ms and the tick at 1000 ms.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            ((Button)findViewById(R.id.getVerificationCode)).setText("重新发送");
            // Makes the button clickable again once the full minute has run out.
            findViewById(R.id.getVerificationCode).setClickable(true);
            // 设置可点击
        }

        /**
         * Each tick locks the button against repeat sends and shows whole seconds left by integer
         * division; for example, 42500 ms remaining shows "42秒".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // 设置不可点击
            findViewById(R.id.getVerificationCode).setClickable(false);
            ((Button)findViewById(R.id.getVerificationCode)).setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
