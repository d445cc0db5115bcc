/*
 * Runs the same binding flow as the Alipay screen, but for a mainland ID card sent through
 * RealNamePresenter.selfCardRealName, with results arriving on the IRealNameView callbacks. A
 * stored name or card puts the screen in locked mode, where submit opens a DialogRealNamePhone
 * overlay for phone verification. A successful verification callback reopens the fields and sets
 * fristRealName, so the next submit sends them. Success stores the entered name and trimmed card
 * number in the UserLoginModel singleton and closes the screen.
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
 * 类描述： TODO<大陆身份证认证><br/>
 *
 */
public class SelfCardRealnameActivity extends AppCompatActivity implements View.OnClickListener
		,IRealNameView, IDialogRealNamePhone {

    private static final String TAG = "SelfCardRealnameActivity";

	private PromptDialog promptDialog;

	/**
	 * Decides what submit does: true sends the card details, false routes through the
	 * phone-verification overlay.
	 */
	private boolean fristRealName = false;//判断是否是第一次认证

	private UserLoginModel mLoginUserModel;

	private RealNamePresenter mRealNamePresenter;
	private DialogRealNamePhone mDialogRealNamePhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfcardrealname);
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

		// Locked mode starts if either a real name or a card is already stored. Only both empty
		// allows direct entry.
		if (!StringTool.isNotNull(mLoginUserModel.getRealName()) && !StringTool.isNotNull(mLoginUserModel.getCard())) {
			fristRealName = true;
			((Button) findViewById(R.id.enter)).setText("确认提交");
		} else {
			// Prefilled values are made unfocusable so they cannot be edited before verification
			// succeeds.
			findViewById(R.id.nametext).setFocusable(false);
			findViewById(R.id.cardnum).setFocusable(false);
			((TextView) findViewById(R.id.nametext)).setText(mLoginUserModel.getRealName());
			((TextView) findViewById(R.id.cardnum)).setText(mLoginUserModel.getCard());
		}
	}

	@Override
	public void onSendVerificationCodeResult(String result, int code) {
		if (code == 0){
			promptDialog.dismiss();
			if (mDialogRealNamePhone != null){
				mDialogRealNamePhone.AnimationGone();
			}
			// Focus is given back to both fields. cardnum requests focus last, so the cursor ends
			// there.
			findViewById(R.id.nametext).setFocusable(true);
			findViewById(R.id.nametext).requestFocus();
			findViewById(R.id.nametext).setFocusableInTouchMode(true);
			findViewById(R.id.cardnum).setFocusable(true);
			findViewById(R.id.cardnum).requestFocus();
			findViewById(R.id.cardnum).setFocusableInTouchMode(true);
			((Button)findViewById(R.id.enter)).setText("确认提交");
			// From here, submit sends the edited details instead of reopening the overlay.
			fristRealName = true;
		} else {
			promptDialog.showError(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.returndescend://返回
				finish();
			break;
			case R.id.enter://确认提交
				// An empty name or card blocks submit only in first-binding mode. In locked mode,
				// the press goes to the overlay regardless.
				if (fristRealName && (!StringTool.isNotNull(((EditText) findViewById(R.id.nametext)).getText().toString())
						|| !StringTool.isNotNull(((EditText) findViewById(R.id.cardnum)).getText().toString()))) {//判断是否完整输入
					Toast.makeText(SelfCardRealnameActivity.this, "请正确输入以上内容！", Toast.LENGTH_SHORT).show();
				} else {
					if (fristRealName) {
						promptDialog.showLoading("正在提交...");
						// The card number is trimmed before sending but the name is not, matching
						// what onRealNameResult stores on success.
						mRealNamePresenter.selfCardRealName(mLoginUserModel.getId(), ((TextView) findViewById(R.id.nametext)).getText().toString()
								, ((TextView) findViewById(R.id.cardnum)).getText().toString().trim(), mLoginUserModel.getPhone(), "","0");
					} else {
						// The overlay is added to cntbg on first use and only re-shown afterwards.
						if (mDialogRealNamePhone == null){
							mDialogRealNamePhone = new DialogRealNamePhone(SelfCardRealnameActivity.this
									, SelfCardRealnameActivity.this, mLoginUserModel.getPhone());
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
	public void onRealNameResult(String result, int code) {
		if (code == 0){
			// Hides the overlay if one was ever created, then copies the fields into the singleton
			// and passes it to setUserLoginModel before closing.
			if (mDialogRealNamePhone != null) {
				mDialogRealNamePhone.AnimationGone();
			}
			promptDialog.showSuccess(result);
			mLoginUserModel.setRealName(((TextView) findViewById(R.id.nametext)).getText().toString());
			mLoginUserModel.setCard(((TextView) findViewById(R.id.cardnum)).getText().toString().trim());
			mLoginUserModel.setUserLoginModel(mLoginUserModel);
			finish();
		} else {
			promptDialog.showError(result);
		}
	}

	@Override
	public void onVerificationCodeResult(String result, int code) {
		// Success only dismisses the loader and updates the overlay's button, so
		// mDialogRealNamePhone must already exist.
		if (code == 0){
			promptDialog.dismiss();
			mDialogRealNamePhone.setVerificationBnt();
		} else {
			promptDialog.showError(result);
		}
	}

	@Override
	public void onChangeClick(String verificationCodeText) {//点击输入的事件
		// An empty code is rejected only in locked mode. In first-binding mode, the check is
		// skipped and the request is sent.
		if (!fristRealName && !StringTool.isNotNull(verificationCodeText)) {
			promptDialog.showError("请先获取并输入验证码");
		} else {
			promptDialog.showLoading("正在验证...");
			mRealNamePresenter.sendYzYZM(mLoginUserModel.getPhone(), verificationCodeText);
		}
	}

	@Override
	public void onCancelChangeClick() {//点击取消的事件
		mDialogRealNamePhone.AnimationGone();
	}

	@Override
	public void sendVerificationcode() {
		// The code goes to the logged-in user's stored phone, not to any number typed on this
		// screen.
		mRealNamePresenter.sendYZM(mLoginUserModel.getPhone());
	}
}
