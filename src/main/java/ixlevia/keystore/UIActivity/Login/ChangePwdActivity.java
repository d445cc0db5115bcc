/*
 * Lets a logged-in user change the password through RegisterPresenterCompl, which reports back via
 * the IRegisterView2 callbacks. Pressing enter checks that all three fields pass
 * StringTool.isNotNull and that the trimmed new and confirm values match. It then shows a loading
 * prompt and calls getChangePwd with the old and new passwords. The result drives a second step:
 * code 0 triggers updataPwd with the new password, and code 3 ends the flow.
 */
package ixlevia.keystore.UIActivity.Login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ixlevia.keystore.Presenter.Login.IRegisterPresenter;
import ixlevia.keystore.Presenter.Login.RegisterPresenterCompl;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

import me.leefeng.promptlibrary.PromptDialog;

public class ChangePwdActivity extends AppCompatActivity implements View.OnClickListener, IRegisterView2 {
    private static final String TAG = "ChangePwdActivity";
    private IRegisterPresenter mIRegisterPresenter;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        initView();
    }

    private void initView() {
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.enter).setOnClickListener(this);
        mIRegisterPresenter = new RegisterPresenterCompl(this, this);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(1000);
    }

    @Override
    public void onVerificationCodeResult(String result, int code) {

    }

    @Override
    public void onRegisterResult(String result, int code) {
        // Code 0 re-reads the newpwd field at this moment, so whatever it holds when the first
        // result arrives is what updataPwd sends.
        if (code == 0) {
            mIRegisterPresenter.updataPwd(((EditText)findViewById(R.id.newpwd)).getText().toString().trim());
        } else if(code == 3){
            // Code 3 shows a success prompt and closes the screen; any code other than 0 or 3
            // shows the result text as an error.
            promptDialog.showSuccess("修改密码成功");
            finish();
        } else {
            promptDialog.showError(result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter:
                // Each field is tested untrimmed here, while the match check and the request both
                // use trimmed values.
                if (StringTool.isNotNull(((EditText)findViewById(R.id.oldpwd)).getText().toString()) && StringTool.isNotNull(((EditText)findViewById(R.id.newpwd)).getText().toString()) && StringTool.isNotNull(((EditText)findViewById(R.id.enterpwd)).getText().toString())) {
                    if (((EditText)findViewById(R.id.newpwd)).getText().toString().trim().equals(((EditText)findViewById(R.id.enterpwd)).getText().toString().trim())) {
                        promptDialog.showLoading("正在修改密码...");
                        mIRegisterPresenter.getChangePwd(((EditText)findViewById(R.id.oldpwd)).getText().toString().trim(), ((EditText)findViewById(R.id.newpwd)).getText().toString().trim());
                    } else {
                        Toast.makeText(this, "请检查新密码和确认密码是否一致！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请检查以上输入是否正确！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.returndescend:
                finish();
                break;
            default:
                break;
        }
    }

}
