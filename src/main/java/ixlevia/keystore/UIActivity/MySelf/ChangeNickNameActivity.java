/*
 * Lets the logged-in user change their nickname. The confirm control checks that the text is
 * non-empty, then posts the user id and the new name to the server. The JSON reply decides whether
 * the shared UserLoginModel is updated and the screen closed. The request is asynchronous, so the
 * model changes only after the callback reports msg equal to "1".
 */
package ixlevia.keystore.UIActivity.MySelf;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

public class ChangeNickNameActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = ChangeNickNameActivity.class.getSimpleName();
    private UserLoginModel mLoginUserModel;
    private PromptDialog promptDialog;
    //====================NetWorkRequest=========================================
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    private TextView nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changenickname);
        mLoginUserModel = UserLoginModel.getInstance();
        initView();
    }

    private void initView() {
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.enter).setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.nametext);
        promptDialog = new PromptDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
            case R.id.enter:
                // Rejects an empty field before any request; whitespace-only text still passes,
                // since only the length is checked.
                if (nameText.getText() == null || nameText.getText().toString().length() <= 0) {
                    promptDialog.showError("请正确输入昵称");
                } else {
                    getChangeNickName();
                }
                break;

        }
    }

    private void getChangeNickName() {

        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("nickName", nameText.getText().toString());
        // Asynchronous: getChangeNickName returns at once and setChangeNickName runs later from
        // the success callback; the request is tagged with this activity.
        mMyOkhttp.post()
                .url("http://api.example/payment_union/user/update.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        setChangeNickName(response);


                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        Toast.makeText(ChangeNickNameActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }

                });
    }

    private void setChangeNickName(JSONObject response) {
        try {

            // Success is signalled only by msg equal to "1". The name is read again from the field
            // rather than from the sent params, so it reflects the field at reply time. A missing
            // msg key throws into the catch, which shows the same error as a rejection.
            if (response.getString("msg").equals("1")) {
                mLoginUserModel.setNickName(nameText.getText().toString());
                finish();
            } else {
                promptDialog.showError("修改失败,请稍后再试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.showError("修改失败,请稍后再试");
        }
    }
}
