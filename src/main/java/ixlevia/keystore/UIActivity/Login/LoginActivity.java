/*
 * Local login screen. It prefills the phone and password from the first stored user row flagged
 * loginState=1 and gives live icon feedback while the user edits them. On submit it hands phone,
 * password, FinalStaticModel.oBrandId, the push client id and the remember flag to
 * LoginPresenterCompl. The presenter answers through onLoginResult: code 0 opens MainActivity and
 * finishes this screen, and any other code shows the returned text. The forget-password and
 * register screens are opened from here, and the back key does nothing.
 */
package ixlevia.keystore.UIActivity.Login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.igexin.sdk.PushManager;

import ixlevia.keystore.DataBase.DataHelper.UserInfoHelper;
import ixlevia.keystore.DataBase.DataModel.SQLLite.UserInfoModel;
import ixlevia.keystore.DataBase.DataModel.StaticModel.FinalStaticModel;
import ixlevia.keystore.Presenter.Login.ILoginPresenter;
import ixlevia.keystore.Presenter.Login.LoginPresenterCompl;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.MainActivity;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 本地登录页面
 */

public class LoginActivity extends AppCompatActivity implements ILoginView, View.OnClickListener {
    private static final String TAG = "LoginActivity";
    /**
     * Request code for the forget-password screen; onActivityResult compares against it to tell
     * where a result came from.
     */
    private static final int UserForgetpwd = 1020;
    private static final int UserRegister = 1030;
    /**
     * Set in onCreate and cleared in onDestroy, giving other code a handle on the live login
     * screen.
     */
    public static LoginActivity instance = null;
    private String getUserNumb;
    private String getUserPwd;
    /**
     * Mirrors the remember-account icon: true when a remembered row was loaded or the user toggled
     * it on, and sent with each login request.
     */
    private boolean rememberAcc = false;
    private PromptDialog promptDialog;
    private ILoginPresenter mILoginPresenter;
    //获取数据库对象
    private UserInfoHelper mUserHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        instance = this;
        initView();
    }

    /***
     * 判断记住账号是否设置为记住状态
     */
    public void setRememberText() {
        // The helper is opened for reading only around the query and closed before the views are
        // touched. With several rows flagged loginState=1 only the first is used; with none, the
        // fields stay empty and rememberAcc stays false.
        mUserHelper.openReadLink();
        ArrayList<UserInfoModel> mUserInfoModel = mUserHelper.query("loginState=1");
        mUserHelper.closeLink();
        if (mUserInfoModel.size() > 0) {
            ((EditText) findViewById(R.id.userNumb)).setText(mUserInfoModel.get(0).getUserPhone());
            ((EditText) findViewById(R.id.userPwd)).setText(mUserInfoModel.get(0).getUserPassword());
            ((AppCompatImageView) findViewById(R.id.rememberimg)).setImageResource(R.drawable.activity_login_account_rer);
            rememberAcc = true;
        }
    }

    /***
     * 严格按照代码执行顺序执行加载，不允许调整
     */
    private void initView() {
        // The order matters: the presenter and setRememberText both need mUserHelper, and the text
        // watchers are attached only after the prefill, so the remembered values do not fire them
        // and the icons and tips keep their layout defaults. Any exception is printed and
        // swallowed, leaving every later step in this block undone.
        try {
            //初始化提示框
            promptDialog = new PromptDialog(this);
            promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(1000);
            //初始化获取数据库
            mUserHelper = UserInfoHelper.getInstance(this, 2);
            //初始化登录监听器
            mILoginPresenter = new LoginPresenterCompl(mUserHelper, this);
            //根据用户设置初始化记住账号按钮状态
            setRememberText();
            //注册点击事件监听
            findViewById(R.id.getregister).setOnClickListener(this);
            findViewById(R.id.trylogin).setOnClickListener(this);
            findViewById(R.id.forgetpwd).setOnClickListener(this);
            findViewById(R.id.seepwd).setOnClickListener(this);
            findViewById(R.id.delacc).setOnClickListener(this);
            findViewById(R.id.rememberll).setOnClickListener(this);
            //注册文本监听器
            ((EditText) findViewById(R.id.userNumb)).addTextChangedListener(phoneWatcher);
            ((EditText) findViewById(R.id.userPwd)).addTextChangedListener(passwordWatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The clear icon empties the phone field, which fires phoneWatcher so the icon is
            // blanked and the tips hidden.
            case R.id.delacc:
                ((EditText) findViewById(R.id.userNumb)).setText("");
                break;
            case R.id.forgetpwd:
                Intent mIntent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivityForResult(mIntent, UserForgetpwd);
                break;
            case R.id.getregister:
                Intent mIntent2 = new Intent(LoginActivity.this, RegisterActivity1.class);
                startActivity(mIntent2);
                break;
            case R.id.rememberll:
                // Only the local flag and icon change here; nothing is written to the database,
                // and the flag takes effect when passed with the next login request.
                if (rememberAcc) {
                    ((AppCompatImageView) findViewById(R.id.rememberimg)).setImageResource(R.drawable.activity_login_account_ref);
                    rememberAcc = false;
                } else {
                    ((AppCompatImageView) findViewById(R.id.rememberimg)).setImageResource(R.drawable.activity_login_account_rer);
                    rememberAcc = true;
                }
                break;
            // This control clears the password field; passwordWatcher then restores the password
            // icon and hides the tips.
            case R.id.seepwd:
                ((EditText) findViewById(R.id.userPwd)).setText("");
                break;
            case R.id.trylogin:
                getUserNumb = ((EditText) findViewById(R.id.userNumb)).getText().toString();
                getUserPwd = ((EditText) findViewById(R.id.userPwd)).getText().toString();
                // getText().toString() gives a string even for an empty field, so the check comes
                // down to both fields being non-empty; whitespace-only input passes.
                if (getUserNumb != null && getUserNumb.length() > 0
                        && getUserPwd != null && getUserPwd.length() > 0) {
                    promptDialog.showLoading("正在登录...");
                    // The loading dialog is already showing; without a push client id, showError
                    // replaces it and no request is sent, so the user must tap again later.
                    if(StringTool.isNotNull(PushManager.getInstance().getClientid(this))){
                        mILoginPresenter.getSendLogin(getUserNumb, getUserPwd,FinalStaticModel.oBrandId, PushManager.getInstance().getClientid(this),rememberAcc);
                    }else {
                        promptDialog.showError("消息推送初始化中,请稍后再试...");
                    }
                } else {
                    Toast.makeText(this, "请检查是否输入正确！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /***
     * 登录状态回调
     */
    @Override
    public void onLoginResult(String result, int code) {
        // Code 0 means success. Any other code shows result as the error text, which is skipped
        // once the activity is destroyed so no dialog is shown on a dead window.
        if (code == 0) {
            promptDialog.showSuccess("登录成功");
            Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(mIntent);
            finish();
        } else {
            if(!isDestroyed()){
                promptDialog.showError(result);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Either request code is accepted. A result carrying extra state 1 skips login and
            // opens MainActivity, while a null intent or any other state leaves the user on this
            // screen.
            if (requestCode == UserForgetpwd || requestCode == UserRegister) {
                //从注册或忘记密码页面返回且状态为1时，直接进入主页
                if (data != null && data.getIntExtra("state", 0) == 1) {
                    Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(mIntent);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        //禁止按返回键退出
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points to this object, so destroying an older instance does not
        // wipe the reference to a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    /*** 文本监听器 ***/

    /* 监听输入电话的文本监听器 */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Reads the field directly instead of s. Non-empty text shows the tips, with a
                // success icon when StringTool.isMobile accepts it and the plain account icon
                // otherwise. Empty text blanks the icon and makes the tips INVISIBLE, which keeps
                // their layout space.
                if (((EditText) findViewById(R.id.userNumb)).getText() != null &&
                        ((EditText) findViewById(R.id.userNumb)).getText().toString().length() > 0) {
                    if (StringTool.isMobile(((EditText) findViewById(R.id.userNumb)).getText().toString())) {
                        ((AppCompatImageView) findViewById(R.id.delacc)).setImageResource(R.drawable.activity_login_account_success);
                    } else {
                        ((AppCompatImageView) findViewById(R.id.delacc)).setImageResource(R.drawable.activity_login_account);
                    }
                    findViewById(R.id.userNumb_tips).setVisibility(View.VISIBLE);
                } else {
                    ((AppCompatImageView) findViewById(R.id.delacc)).setImageResource(R.drawable.nullimg);
                    findViewById(R.id.userNumb_tips).setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /*** 监听输入密码的文本监听器 ***/
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Same pattern for the password, but with no content check: any non-empty text
                // shows the tips, and empty text restores the password icon and hides them.
                if (((EditText) findViewById(R.id.userPwd)).getText() != null &&
                        ((EditText) findViewById(R.id.userPwd)).getText().toString().length() > 0) {
                    ((AppCompatImageView) findViewById(R.id.seepwd)).setImageResource(R.drawable.activity_login_account);
                    findViewById(R.id.userPwd_tips).setVisibility(View.VISIBLE);
                } else {
                    ((AppCompatImageView) findViewById(R.id.seepwd)).setImageResource(R.drawable.activity_login_password);
                    findViewById(R.id.userPwd_tips).setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
