/*
 * Account settings screen: it shows the masked phone of the logged-in account, links to account
 * management and password change, and drives two switches. The notification switch mirrors the
 * system setting read in checkNotifySetting and opens system settings rather than changing
 * anything itself. The voice-message switch toggles a boolean in the "data" SharedPreferences and
 * works only while notifications are enabled. The public static instance lets other screens finish
 * this one. onStart re-reads the login model and the notification state, so coming back from
 * system settings refreshes both.
 */
package ixlevia.keystore.UIActivity.AccountSetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.UIActivity.Login.ChangePwdActivity;

public class AccountSettingActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "AccountSettingActivity";
    public static AccountSettingActivity instance = null;
    private UserLoginModel mLoginUserModel;
    /**
     * Holds areNotificationsEnabled from the last onStart; onClick branches on this cached value.
     */
    private boolean isOpened = false;
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountsetting);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // The check stops an older instance, destroyed late, from clearing a newer one.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        mLoginUserModel = UserLoginModel.getInstance();
        initView();
        checkNotifySetting();
    }

    /**
     * The phone is masked by keeping characters 0–2 and 7–10, so 13812345678 shows as 138****5678;
     * the number needs at least 11 characters.
     */
    private void initView() {
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.accmgr).setOnClickListener(this);
        findViewById(R.id.changepwd).setOnClickListener(this);
        findViewById(R.id.informswitch).setOnClickListener(this);
        findViewById(R.id.voicemsgswitch).setOnClickListener(this);
        ((TextView) findViewById(R.id.phone_text)).setText(mLoginUserModel.getPhone().substring(0,3) + "****" + mLoginUserModel.getPhone().substring(7,11));
    }
    /**
     * Returns true when the key has never been written.
     */
    private boolean isGetVoiceMsg() {
        sp = getSharedPreferences("data", Context.MODE_PRIVATE); //私有数据
        boolean getVoiceMsg = sp.getBoolean("getVoiceMsg", true);//是否接收语音消息
        return getVoiceMsg;
    }
    /**
     * Flips the stored flag and returns the new value read back after apply, which updates the
     * in-memory preferences at once; for example, stored true writes false and returns false. An
     * exception returns false.
     */
    private boolean setVoiceMsg() {
        boolean getVoiceMsg = false;
        try{
            sp = getSharedPreferences("data", Context.MODE_PRIVATE); //私有数据
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("getVoiceMsg",!isGetVoiceMsg());
            editor.apply();
           if(isGetVoiceMsg()){
               getVoiceMsg = true;
           }else{
               getVoiceMsg = false;
           }
        }catch (Exception e){
            e.printStackTrace();
            getVoiceMsg = false;
        }
       return getVoiceMsg;

    }

    private void showNormalDialog(){
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("关闭消息通知");
        normalDialog.setMessage("您可以在【设置】-【通知】-【示例应用】中关闭，关闭后，您将无法接收到重要信息通知。");
        normalDialog.setPositiveButton("去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initClickListener();
                    }
                });

        // 显示
        normalDialog.show();
    }
    /**
     * Opens the app's notification settings, with the package under both the platform extra keys
     * and app_package/app_uid. If starting that activity throws, it falls back to the app details
     * screen.
     */
    private void initClickListener(){
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    private void checkNotifySetting() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        isOpened = manager.areNotificationsEnabled();

        // When notifications are off, the voice switch keeps whatever state it already had.
        if (isOpened) {//如果开启了
            ((Switch) findViewById(R.id.informswitch)).setChecked(true);
            if(isGetVoiceMsg()){
                ((Switch) findViewById(R.id.voicemsgswitch)).setChecked(true);
            }else {
                ((Switch) findViewById(R.id.voicemsgswitch)).setChecked(false);
            }
        } else {//如果没开
            ((Switch) findViewById(R.id.informswitch)).setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
            case R.id.accmgr:
                Intent accmgrintent = new Intent(this, AccSettingAccMgrActivity.class);
                startActivity(accmgrintent);
                break;
            case R.id.changepwd:
                Intent changePwdIntent = new Intent(this, ChangePwdActivity.class);
                startActivity(changePwdIntent);
                break;
            case R.id.informswitch:
                // When notifications are on, the switch is forced back on and a dialog points to
                // system settings; when they are off, system settings open directly. Either way,
                // the switch changes only through checkNotifySetting on the next onStart.
                if (isOpened) {
                    ((Switch) v).setChecked(true);
                    showNormalDialog();
                } else {//如果没开
                    initClickListener();
                }
                break;
            case R.id.voicemsgswitch:
                // The switch shows the value setVoiceMsg returns, not the tap's own toggle.
                if (isOpened) {
                    if(setVoiceMsg()){
                        ((Switch) findViewById(R.id.voicemsgswitch)).setChecked(true);
                    }else {
                        ((Switch) findViewById(R.id.voicemsgswitch)).setChecked(false);
                    }
                } else {//如果没开
                    Toast.makeText(this, "请先打开系统通知才能接收语音通知!", Toast.LENGTH_SHORT).show();
                    ((Switch) findViewById(R.id.voicemsgswitch)).setChecked(false);
                }
                break;
            default:
                break;
        }
    }
}
