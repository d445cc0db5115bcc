/*
 * First registration step. The user enters a six-character code in a VerificationCodeEditText, and
 * it is passed with FinalStaticModel.oBrandId to RegisterPresenterCompl.getTJMCode. The answer
 * returns through onSendTJMResult. On code 0 the returned id and brand id are forwarded as extras
 * to RegisterActivity2 and this screen finishes, so going back from step two does not return here.
 */
package ixlevia.keystore.UIActivity.Login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jkb.vcedittext.VerificationCodeEditText;

import ixlevia.keystore.DataBase.DataModel.StaticModel.FinalStaticModel;
import ixlevia.keystore.Presenter.Login.IRegisterPresenter;
import ixlevia.keystore.Presenter.Login.RegisterPresenterCompl;
import ixlevia.keystore.R;
import ixlevia.keystore.UIActivity.MySelf.AgreementActivity;

import me.leefeng.promptlibrary.PromptDialog;

/***
 * 注册第一步
 * 输入推荐码
 */

public class RegisterActivity1 extends AppCompatActivity implements IRegisterView1, View.OnClickListener {
    private static final String TAG = "RegisterActivity1";
    private PromptDialog promptDialog;
    private IRegisterPresenter mIRegisterPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        initView();
    }

    private void initView() {
        mIRegisterPresenter = new RegisterPresenterCompl(this);
        findViewById(R.id.gonext).setOnClickListener(this);
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        //初始化提示框
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(1000);
    }

    @Override
    public void onSendTJMResult(String result, int code,String oBrandId) {
        // result carries the id on success and the error text otherwise. String.valueOf turns a
        // null oBrandId into the text "null", which RegisterActivity2 then receives.
        if (code == 0) {
            promptDialog.showSuccess("验证成功");
            Intent mIntent = new Intent(RegisterActivity1.this, RegisterActivity2.class);
            mIntent.putExtra("id", String.valueOf(result));
            mIntent.putExtra("oBrandId", String.valueOf(oBrandId));
            startActivity(mIntent);
            finish();
        } else {
            promptDialog.showError(result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement:
                Intent mIntent2 = new Intent(RegisterActivity1.this, AgreementActivity.class);
                startActivity(mIntent2);
                break;
            case R.id.gonext:
                // Exactly six characters are required before the request is made; any other length
                // shows an error instead and sends nothing.
                if (((VerificationCodeEditText) findViewById(R.id.verificationcodeview)).getText() != null &&
                        ((VerificationCodeEditText) findViewById(R.id.verificationcodeview)).getText().length() == 6) {
                    promptDialog.showLoading("正在验证...");
                    mIRegisterPresenter.getTJMCode(((VerificationCodeEditText) findViewById(R.id.verificationcodeview)).getText().toString(),FinalStaticModel.oBrandId);
                } else {
                    promptDialog.showError("请输入完整的推荐码！");
                }
                break;
            case R.id.returndescend:
                finish();
                break;
        }
    }
}
