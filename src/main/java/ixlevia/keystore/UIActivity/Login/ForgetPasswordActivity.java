/*
 * Resets a forgotten password by phone verification through RegisterPresenterCompl. A TextWatcher
 * on the phone field enables the get-code button only when StringTool.isMobile accepts the number.
 * Pressing it with an 11-character number requests a code, and a successful
 * onVerificationCodeResult starts a 60-second TimeCount that keeps the button disabled and shows
 * the seconds left. The register button sends phone, code and new password through
 * getSendRegister; code 0 opens LoginActivity and closes this screen, and non-zero codes in either
 * callback show the returned text as an error.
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

import ixlevia.keystore.DataBase.DataModel.StaticModel.FinalStaticModel;
import ixlevia.keystore.Presenter.Login.IRegisterPresenter;
import ixlevia.keystore.Presenter.Login.RegisterPresenterCompl;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

import me.leefeng.promptlibrary.PromptDialog;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener, IRegisterView2, ILoginView {

    private static final String TAG = "ForgetPasswordActivity";

    private IRegisterPresenter mIRegisterPresenter;

    /**
     * Created in initView and cancelled in onDestroy, so a running countdown stops updating
     * getVerificationCode once the activity is destroyed.
     */
    private TimeCount countDown;
    private Button getVerificationCode;
    private EditText phone_text;
    private EditText password_text;
    private EditText VerificationCode;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        initView();
    }

    @Override
    protected void onDestroy() {
        countDown.cancel();
        super.onDestroy();
    }

    private void initView() {
        /*初始化部分的变量*/
        mIRegisterPresenter = new RegisterPresenterCompl(this, this);
        findViewById(R.id.returndescend).setOnClickListener(this);
        // 60000 ms total with a 1000 ms interval gives about one tick per second for one minute.
        countDown = new TimeCount(60000, 1000);
        getVerificationCode = (Button) findViewById(R.id.getVerificationCode);

        phone_text = (EditText) findViewById(R.id.phone_text);
        phone_text.addTextChangedListener(phoneWatcher);
        password_text = (EditText) findViewById(R.id.password_text);
        VerificationCode = (EditText) findViewById(R.id.VerificationCode);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(1000);
        /*初始部分结束*/
        findViewById(R.id.getVerificationCode).setOnClickListener(this);
        // The button starts disabled; only phoneWatcher (on a number isMobile accepts) or the
        // countdown's onFinish makes it clickable again.
        findViewById(R.id.getVerificationCode).setClickable(false);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.delacc).setOnClickListener(this);
        findViewById(R.id.seepwd).setOnClickListener(this);
    }

    @Override
    public void onLoginResult(String result, int code) {

    }

    @Override
    public void onRegisterResult(String result, int code) {
        // On code 0, the loading prompt shows the success message and LoginActivity opens; finish
        // removes this screen, so going back does not return to it.
        if (code == 0) {//重置密码成功
            promptDialog.showLoading("修改密码成功！请重新登录");
            Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            promptDialog.showError(result);
        }
    }

    @Override
    public void onVerificationCodeResult(String result, int code) {
        // The countdown starts only after the presenter reports success with code 0, so a failed
        // send leaves the button clickable for another try.
        if (code == 0) {//发送验证码成功
            promptDialog.dismiss();
            countDown.start();
        } else {
            promptDialog.showError(result);
        }
    }

    /**
     * Tracks whether password_text currently shows plain text; the seepwd click flips it together
     * with the transformation method and the icon.
     */
    private boolean pwdCanSee = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the text also fires phoneWatcher, which swaps the delacc icon to nullimg;
            // the button is disabled and greyed here as well.
            case R.id.delacc://清了手机号
                phone_text.setText("");
                findViewById(R.id.getVerificationCode).setClickable(false);
                findViewById(R.id.getVerificationCode).setBackgroundResource(R.drawable.radiusbutton_gray);
                break;
            case R.id.getVerificationCode:
                // This length check is separate from the watcher's isMobile test, so the request
                // needs exactly 11 characters; for example, a 10-character entry gets the toast
                // instead.
                if (phone_text.getText() != null && phone_text.getText().toString().length() == 11) {
                    promptDialog.showLoading("正在发送验证码...");
                    mIRegisterPresenter.getVerificationCode(phone_text.getText().toString(), FinalStaticModel.oBrandId, 1);
                } else {
                    Toast.makeText(this, "请先输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.register://用作找回密码
                // Requires an 11-character phone, a non-empty code and a password longer than 5
                // characters, so 6 is the shortest accepted; all lengths are measured before
                // trimming.
                if (phone_text.getText() != null && phone_text.getText().toString().length() == 11 && VerificationCode.getText() != null && VerificationCode.getText().toString().length() > 0 && password_text.getText() != null && password_text.getText().toString().length() > 5) {
                    promptDialog.showLoading("正在修改密码...");
                    // Besides the trimmed inputs, this reset call passes the fixed values 1, ""
                    // and "" to getSendRegister.
                    mIRegisterPresenter.getSendRegister(phone_text.getText().toString().trim(), VerificationCode.getText().toString().trim(), password_text.getText().toString().trim(), 1, "", "");
                } else {
                    Toast.makeText(this, "请检查以上输入是否正确！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.returndescend:
                finish();
                break;
            case R.id.seepwd:
                if (!pwdCanSee) {
                    password_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ((AppCompatImageView) findViewById(R.id.seepwd)).setImageResource(R.drawable.activity_forgetpwd_seepwd);
                    pwdCanSee = true;
                } else {
                    password_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ((AppCompatImageView) findViewById(R.id.seepwd)).setImageResource(R.drawable.activity_forgetpwd_unseepwd);
                    pwdCanSee = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Drives the resend button: each tick keeps it disabled and shows the whole seconds left, and
     * onFinish re-enables it with resend text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            getVerificationCode.setText("重新发送");
            getVerificationCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getVerificationCode.setClickable(false);
            // Integer division drops the remainder: 59999 ms left shows 59, and 999 ms left shows
            // 0.
            getVerificationCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Re-checks the phone field on every edit. Non-empty text that isMobile accepts enables the
     * red button; other non-empty text disables it, turns it grey and shows the account icon in
     * delacc; empty text shows nullimg there.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Any exception while updating these views is printed and not rethrown.
            try {
                if (((EditText)findViewById(R.id.phone_text)).getText() != null && ((EditText)findViewById(R.id.phone_text)).getText().toString().length() > 0) {
                    if (StringTool.isMobile(((EditText)findViewById(R.id.phone_text)).getText().toString())) {
                        findViewById(R.id.getVerificationCode).setClickable(true);
                        findViewById(R.id.getVerificationCode).setBackgroundResource(R.drawable.radiusbutton_red);
                    } else {
                        findViewById(R.id.getVerificationCode).setClickable(false);
                        findViewById(R.id.getVerificationCode).setBackgroundResource(R.drawable.radiusbutton_gray);
                        ((AppCompatImageView) findViewById(R.id.delacc)).setImageResource(R.drawable.activity_login_account);
                    }
                } else {
                    ((AppCompatImageView) findViewById(R.id.delacc)).setImageResource(R.drawable.nullimg);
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
