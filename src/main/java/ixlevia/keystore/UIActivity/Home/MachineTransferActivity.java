/*
 * Transfers one machine, identified by the psamId extra, to a friend the user picks. The screen
 * shows the psamCode extra and the logged-in user's name and phone. The selectfri button opens
 * MachineTransferSelectfriActivity for a result with request code 1010. The name, phone and friId
 * it returns fill the friend views and reveal the transfer button. Pressing that button, once both
 * ids are set, posts them through getUpdateMachineTransfer. setUpdateMachineTransfer treats a msg
 * of "1" as success, returns result code 1010 to the caller and closes the screen.
 */
package ixlevia.keystore.UIActivity.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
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

public class MachineTransferActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "MachineTransferActivity";
    /**
     * The friend chosen in the picker. It stays null until onActivityResult stores it, and while
     * it is null the transfer is refused.
     */
    private String friId;
    private String psamId;
    private PromptDialog promptDialog;
    private UserLoginModel mLoginUserModel;
    /**
     * This is a field initializer, so the shared client is fetched from SampleApplication when the
     * activity object is constructed, before onCreate runs.
     */
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machinetransfer);
        mLoginUserModel = UserLoginModel.getInstance();
        initView();
    }

    private void initView(){
        psamId = getIntent().getStringExtra("psamId");
        ((TextView)findViewById(R.id.psamCode)).setText(getIntent().getStringExtra("psamCode"));

        ((TextView)findViewById(R.id.username)).setText(mLoginUserModel.getRealName());
        ((TextView)findViewById(R.id.userphone)).setText(mLoginUserModel.getPhone());

        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.selectfri).setOnClickListener(this);
        findViewById(R.id.entertransfer).setOnClickListener(this);

        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(100);
    }


    /**
     * 提交机具转让给所选好友
     */

    private void getUpdateMachineTransfer(){
        Map<String,String> params = new HashMap<>();
        // transferId is the receiving friend and id is the machine being transferred.
        params.put("transferId",friId);
        params.put("id",psamId);
        mMyOkhttp.post().url("http://app.example/payment_union/psam/updateMachineTransfer.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setUpdateMachineTransfer(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failed request replaces the loading state with a generic network
                        // error. The screen stays open, so the user can press the button again.
                        promptDialog.showError("网络异常,请稍后再试");
                    }
                });
    }

    private void setUpdateMachineTransfer(JSONObject response){
        try {
            // The server's msg field doubles as the status: "1" means success, and any other value
            // is shown as the error text. A missing msg key throws JSONException, which is only
            // logged.
            if (response.getString("msg").equals("1")){
                promptDialog.showSuccess("转让成功");
                Intent intent = new Intent();
                intent.putExtra("result",1);
                // Result code 1010 with result=1 in the extras tells the launching screen that the
                // transfer succeeded.
                this.setResult(1010,intent);
                this.finish();
            }else{
                promptDialog.showError(response.getString("msg"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1010, the friend picker, is handled. Any result code is accepted as long as
        // an intent came back.
        switch (requestCode){
            case 1010:
                if (data == null) {
                    break;
                }
                try {
                    TextView nameText = ((TextView)findViewById(R.id.nametext));
                    TextView phoneText = ((TextView)findViewById(R.id.phone_text));
                    Button transfer = ((Button)findViewById(R.id.entertransfer));
                    AppCompatImageView getfriends = ((AppCompatImageView)findViewById(R.id.getfriends));

                    nameText.setVisibility(View.VISIBLE);
                    phoneText.setVisibility(View.VISIBLE);
                    // Replaces the placeholder icon with the friend's name and phone and shows the
                    // transfer button.
                    getfriends.setVisibility(View.GONE);
                    transfer.setVisibility(View.VISIBLE);

                    nameText.setText(data.getStringExtra("name"));
                    phoneText.setText(data.getStringExtra("phone"));
                    friId = data.getStringExtra("friId");
                }catch (Exception e){
                    break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.entertransfer:
                // psamId comes from the launching intent and can also be null, yet the toast only
                // asks the user to pick a friend.
                if (psamId==null||friId==null){
                    Toast.makeText(MachineTransferActivity.this, "请先选择好友！", Toast.LENGTH_SHORT).show();
                }else {
                    promptDialog.showLoading("正在转让...");
                    getUpdateMachineTransfer();
                }
                break;
            case R.id.returndescend:
                this.finish();
                break;
            case R.id.selectfri:
                Intent intent = new Intent(this,MachineTransferSelectfriActivity.class);
                startActivityForResult(intent,1010);
                break;
        }
    }
}
