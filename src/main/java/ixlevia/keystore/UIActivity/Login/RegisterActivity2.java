/*
 * Second registration step. It takes the parent id and brand id passed in by RegisterActivity1,
 * requests a verification code for a valid phone number, and submits phone, code and password
 * through RegisterPresenterCompl. The presenter reports back through onVerificationCodeResult,
 * which starts a 60 second countdown that locks the send button, and through onRegisterResult,
 * which opens LoginActivity on code 0. phoneWatcher, the clear icon and the countdown all set the
 * send button's clickable state as input or time changes.
 */
package ixlevia.keystore.UIActivity.Login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import ixlevia.keystore.DataBase.DataHelper.UserInfoHelper;
import ixlevia.keystore.DataBase.DataModel.StaticModel.FinalStaticModel;
import ixlevia.keystore.Presenter.Login.ILoginPresenter;
import ixlevia.keystore.Presenter.Login.IRegisterPresenter;
import ixlevia.keystore.Presenter.Login.LoginPresenterCompl;
import ixlevia.keystore.Presenter.Login.RegisterPresenterCompl;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.MySelf.AgreementActivity;

import me.leefeng.promptlibrary.PromptDialog;

public class RegisterActivity2 extends AppCompatActivity implements View.OnClickListener, IRegisterView2, ILoginView {
    private static final String TAG = "RegisterActivity2";
    /**
     * Created once in initView and started only after a code was sent; onDestroy cancels it, so it
     * must be set by then.
     */
    private TimeCount countDown;
    private PromptDialog promptDialog;
    private Button getVerificationCode;
    private EditText phone_text, password_text, VerificationCode;
    private IRegisterPresenter mIRegisterPresenter;
    private ILoginPresenter mILoginPresenter;
    /**
     * Id received from step one as extra "id" and passed unchanged with the register request.
     */
    private String parentId;
    private UserInfoHelper mUserHelper;
    /**
     * Brand id from step one, used for registration; the code request uses
     * FinalStaticModel.oBrandId instead.
     */
    private String oBrandId;
    private boolean pwdCanSee = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops later ticks from writing to the button after the
        // screen is gone.
        countDown.cancel();
        super.onDestroy();
    }

    /***
     * 初始化控件
     * 严格按照执行顺序加载，不允许调整
     */
    private void initView() {
        // Extras are read first because the register request needs them, and the presenters are
        // built before any click can reach them. setClickable(false) on the send button comes
        // after setOnClickListener because setting a listener makes a view clickable again.
        parentId = getIntent().getStringExtra("id");
        oBrandId = getIntent().getStringExtra("oBrandId");
        mUserHelper = UserInfoHelper.getInstance(this, 2);
        mILoginPresenter = new LoginPresenterCompl(mUserHelper, this);
        mIRegisterPresenter = new RegisterPresenterCompl(this, this);
        findViewById(R.id.returndescend).setOnClickListener(this);
        countDown = new TimeCount(1000 * 60, 1000);
        getVerificationCode = (Button) findViewById(R.id.getVerificationCode);
        phone_text = (EditText) findViewById(R.id.phone_text);
        phone_text.addTextChangedListener(phoneWatcher);
        password_text = (EditText) findViewById(R.id.password_text);
        VerificationCode = (EditText) findViewById(R.id.VerificationCode);
        //初始化提示框
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(1000);
        findViewById(R.id.getVerificationCode).setOnClickListener(this);
        findViewById(R.id.getVerificationCode).setClickable(false);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.delacc).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.seepwd).setOnClickListener(this);
    }

    /**
     * Login callbacks from mILoginPresenter do nothing here; registration outcomes arrive through
     * onRegisterResult.
     */
    @Override
    public void onLoginResult(String result, int code) {
    }

    /***
     * 注册状态回调
     */
    @Override
    public void onRegisterResult(String result, int code) {
        // On success the loading dialog shows the success text and a new LoginActivity is started
        // before this screen finishes. On failure, result is shown as the error.
        if (code == 0) {
            promptDialog.showLoading("注册成功！");
            Intent mIntent = new Intent(RegisterActivity2.this, LoginActivity.class);
            startActivity(mIntent);
            finish();
        } else {
            promptDialog.showError(result);
        }
    }

    /***
     * 验证码状态回调
     */
    @Override
    public void onVerificationCodeResult(String result, int code) {
        // The countdown starts only after a code 0 answer, so a failed send leaves the button
        // usable for another try.
        if (code == 0) {
            promptDialog.dismiss();
            //开始倒计时
            countDown.start();
        } else {
            promptDialog.showError(result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement:
                //跳转至协议页面
                Intent mIntent2 = new Intent(RegisterActivity2.this, AgreementActivity.class);
                startActivity(mIntent2);
                break;
            case R.id.delacc:
                //清除输入的手机号码
                phone_text.setText("");
                // The watcher's empty-text branch only blanks the icon and leaves the send button
                // alone, so it is disabled and greyed here explicitly.
                findViewById(R.id.getVerificationCode).setClickable(false);
                findViewById(R.id.getVerificationCode).setBackgroundResource(R.drawable.radiusbutton_gray);
                break;
            case R.id.getVerificationCode:
                //验证码获取
                if (phone_text.getText() != null && phone_text.getText().toString().length() == 11) {
                    promptDialog.showLoading("正在发送验证码...");
                    //获取验证码
                    mIRegisterPresenter.getVerificationCode(phone_text.getText().toString(),FinalStaticModel.oBrandId, 0);
                } else {
                    Toast.makeText(this, "请先输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.register:
                // Requires an 11-character phone, a non-empty code and a password longer than 7
                // characters, so a 7-character password is rejected with the toast and an
                // 8-character one passes.
                if (phone_text.getText() != null && phone_text.getText().toString().length() == 11 &&
                        VerificationCode.getText() != null && VerificationCode.getText().toString().length() > 0 &&
                        password_text.getText() != null && password_text.getText().toString().length() > 7) {
                    promptDialog.showLoading("正在注册...");
                    //注册
                    mIRegisterPresenter.getSendRegister(phone_text.getText().toString(),
                            VerificationCode.getText().toString(),
                            password_text.getText().toString(),
                            0, parentId,oBrandId);
                } else {
                    Toast.makeText(this, "请检查以上输入是否正确！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.returndescend:
                finish();
                break;
            case R.id.seepwd:
                // Toggles between plain and masked display of the password without changing its
                // text.
                if (!pwdCanSee) {
                    password_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ((AppCompatImageView) (findViewById(R.id.seepwd))).setImageResource(R.drawable.activity_forgetpwd_seepwd);
                    pwdCanSee = true;
                } else {
                    password_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ((AppCompatImageView) (findViewById(R.id.seepwd))).setImageResource(R.drawable.activity_forgetpwd_unseepwd);
                    pwdCanSee = false;
                }
                break;
        }
    }

    /**
     * Each tick keeps the send button unclickable and shows the whole seconds left; for example,
     * 45300 ms remaining shows 45 through integer division. onFinish re-enables the button with
     * the resend text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            getVerificationCode.setText("重新发送");
            getVerificationCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            getVerificationCode.setClickable(false);
            getVerificationCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /* 监听输入电话的文本监听器 */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // A number accepted by StringTool.isMobile enables the send button with the red
                // background. Any other non-empty text disables it, greys it and sets the account
                // icon. The valid case leaves the clear icon as it was, and empty text only blanks
                // it.
                if (phone_text.getText() != null &&
                        phone_text.getText().toString().length() > 0) {
                    if (StringTool.isMobile(phone_text.getText().toString())) {
                        findViewById(R.id.getVerificationCode).setClickable(true);
                        findViewById(R.id.getVerificationCode).setBackgroundResource(R.drawable.radiusbutton_red);
                    } else {
                        findViewById(R.id.getVerificationCode).setClickable(false);
                        findViewById(R.id.getVerificationCode).setBackgroundResource(R.drawable.radiusbutton_gray);
                        ((AppCompatImageView) (findViewById(R.id.delacc))).setImageResource(R.drawable.activity_login_account);
                    }
                } else {
                    ((AppCompatImageView) (findViewById(R.id.delacc))).setImageResource(R.drawable.nullimg);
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
