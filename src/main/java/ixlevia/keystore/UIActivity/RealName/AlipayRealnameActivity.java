/*
 * Lets the user bind or change an Alipay account name and number, sending requests through
 * RealNamePresenter and receiving results on the IRealNameView callbacks. With no stored account,
 * the fields are editable and submit goes straight to alipayRealName. With a stored account, the
 * fields are locked and submit opens a DialogRealNamePhone overlay that asks for a phone
 * verification code. A successful verification callback unlocks the fields and sets fristRealName,
 * so the next submit sends the new details. A successful result copies the values into the shared
 * UserLoginModel singleton and closes the screen.
 */
package ixlevia.keystore.UIActivity.RealName;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.Presenter.RealName.RealNamePresenter;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIFragment.Dialog.DialogRealNamePhone;
import ixlevia.keystore.UIFragment.Dialog.IDialogRealNamePhone;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 类描述： TODO<支付宝认证><br/>
 *
 */
public class AlipayRealnameActivity extends AppCompatActivity implements View.OnClickListener
		,IRealNameView, IDialogRealNamePhone {

    private static final String TAG = "AlipayRealnameActivity";

	private PromptDialog promptDialog;

	/**
	 * When true, the next submit is sent directly. When false, an account is already stored and
	 * submit must pass phone verification first.
	 */
	private boolean fristRealName = false;//判断是否是第一次认证

	private UserLoginModel mLoginUserModel;

	private RealNamePresenter mRealNamePresenter;
	private DialogRealNamePhone mDialogRealNamePhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipayrealname);
		mLoginUserModel = UserLoginModel.getInstance();
		initView();

	}

	private void initView() {
		findViewById(R.id.returndescend).setOnClickListener(this);//返回
		findViewById(R.id.enter).setOnClickListener(this);//确认提交

		mRealNamePresenter = new RealNamePresenter(this);

		promptDialog = new PromptDialog(this);
		//设置自定义属性
		promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(1000);

		// Both stored values must be empty to count as a first binding. If either one is set, the
		// screen opens prefilled and locked.
		if (!StringTool.isNotNull(mLoginUserModel.getBlackNum()) && !StringTool.isNotNull(mLoginUserModel.getBlackAccountName())) {
			fristRealName = true;
			((Button)findViewById(R.id.enter)).setText("确认提交");
		} else {
			// Unfocusable fields keep the prefilled values from being edited until
			// onSendVerificationCodeResult restores focus.
			findViewById(R.id.nametext).setFocusable(false);
			findViewById(R.id.phone_text).setFocusable(false);
			(((EditText)findViewById(R.id.nametext))).setText(mLoginUserModel.getBlackAccountName());
			(((EditText)findViewById(R.id.phone_text))).setText(mLoginUserModel.getBlackNum());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.returndescend://返回
				finish();
			break;
			case R.id.enter://确认提交
				// The empty-field check applies only in first-binding mode. In locked mode, a
				// press always goes on to the verification overlay.
				if (fristRealName && (!StringTool.isNotNull(((EditText) findViewById(R.id.nametext)).getText().toString())
						|| !StringTool.isNotNull(((EditText) findViewById(R.id.phone_text)).getText().toString()))) {//判断是否完整输入
					Toast.makeText(AlipayRealnameActivity.this, "请正确输入以上内容！", Toast.LENGTH_SHORT).show();
				} else {
					if (fristRealName) {
						promptDialog.showLoading("正在提交...");
						// The name is sent as typed and the account number trimmed, matching what
						// onRealNameResult later stores. The last two arguments are fixed as an
						// empty string and "0".
						mRealNamePresenter.alipayRealName(mLoginUserModel.getId(), ((EditText) findViewById(R.id.nametext)).getText().toString()
								, ((EditText) findViewById(R.id.phone_text)).getText().toString().trim(), mLoginUserModel.getPhone(),"","0");
					} else {
						// The overlay is created and added to the cntbg frame only on the first
						// press. Later presses reuse it by animating it back in.
						if (mDialogRealNamePhone == null){
							mDialogRealNamePhone = new DialogRealNamePhone(AlipayRealnameActivity.this
									, AlipayRealnameActivity.this, mLoginUserModel.getPhone());
							((FrameLayout) findViewById(R.id.cntbg)).addView(mDialogRealNamePhone);
						} else {
							mDialogRealNamePhone.AnimationVisible();
						}
					}
				}
			break;
			default:
			break;
		}
	}

	@Override
	public void onChangeClick(String verificationCodeText) {//点击输入的事件
		// An empty code is rejected only in locked mode. Once fristRealName is true, the request
		// goes out even with an empty code.
		if (!fristRealName && !StringTool.isNotNull(verificationCodeText)) {
			promptDialog.showError("请先获取并输入验证码");
		} else {
			promptDialog.showLoading("正在验证...");
			mRealNamePresenter.sendYzYZM(mLoginUserModel.getPhone(), verificationCodeText);
		}
	}

	@Override
	public void onCancelChangeClick() {//点击取消的事件
		// Relies on mDialogRealNamePhone having been created by an earlier submit press in
		// onClick.
		mDialogRealNamePhone.AnimationGone();
	}

	@Override
	public void sendVerificationcode() {
		mRealNamePresenter.sendYZM(mLoginUserModel.getPhone());
	}

	@Override
	public void onRealNameResult(String result, int code) {
		// Code 0 is success. The current field values are copied into the singleton, which is
		// passed to setUserLoginModel before the screen finishes. Any other code only shows the
		// message.
		if (code == 0){
			promptDialog.showSuccess(result);
			mLoginUserModel.setBlackNum(((TextView) findViewById(R.id.phone_text)).getText().toString().trim());
			mLoginUserModel.setBlackAccountName(((TextView) findViewById(R.id.nametext)).getText().toString());
			mLoginUserModel.setUserLoginModel(mLoginUserModel);
			finish();
		} else {
			promptDialog.showError(result);
		}
	}

	@Override
	public void onVerificationCodeResult(String result, int code) {
		// Success here only dismisses the loader and updates the overlay's verification button.
		// The fields stay locked.
		if (code == 0){
			promptDialog.dismiss();
			mDialogRealNamePhone.setVerificationBnt();
		} else {
			promptDialog.showError(result);
		}
	}

	@Override
	public void onSendVerificationCodeResult(String result, int code) {
		// Success ends the verification step. The overlay hides, both fields become editable
		// again, and fristRealName makes the next submit call alipayRealName. phone_text requests
		// focus last, so focus ends there.
		if (code == 0){
			promptDialog.dismiss();
			if (mDialogRealNamePhone != null){
				mDialogRealNamePhone.AnimationGone();
			}
			findViewById(R.id.nametext).setFocusable(true);
			findViewById(R.id.nametext).requestFocus();
			findViewById(R.id.nametext).setFocusableInTouchMode(true);
			findViewById(R.id.phone_text).setFocusable(true);
			findViewById(R.id.phone_text).requestFocus();
			findViewById(R.id.phone_text).setFocusableInTouchMode(true);
			((Button)findViewById(R.id.enter)).setText("确认提交");
			fristRealName = true;
		} else {
			promptDialog.showError(result);
		}
	}
}
