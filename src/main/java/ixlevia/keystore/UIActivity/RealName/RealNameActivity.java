/*
 * Hub screen that shows real-name status from the UserLoginModel singleton and links to the Alipay
 * and ID-card verification screens. Status is redrawn in onStart, so returning from either
 * sub-screen, which updates the singleton on success, shows the new state. Each method marks its
 * own item as verified. Masked values and the verified image appear only when both the Alipay
 * number and the card are present. An optional "title" extra replaces the heading.
 */
package ixlevia.keystore.UIActivity.RealName;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.StringTool;

/**
 * 类描述： TODO<初次认证><br/>
 *
 */

public class RealNameActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "RealNameActivity";

	private UserLoginModel mLoginUserModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname);
		mLoginUserModel = UserLoginModel.getInstance();
		initView();

	}

	@Override
	public void onStart() {
		super.onStart();
		setRealnameState();
	}

	/**
	 * The whole refresh is wrapped in try/catch. Any exception, such as substring on a card
	 * shorter than 18 characters, is printed, and the remaining views stay as they were.
	 */
	private void setRealnameState() {
		try {
			AppCompatImageView stateImg = (AppCompatImageView) findViewById(R.id.stateimg);
			(((TextView) findViewById(R.id.nametext))).setText(StringTool.isNotNull(mLoginUserModel.getRealName()) ? mLoginUserModel.getRealName() : "");
			// The avatar loads only when a picture URL is stored, and Glide crops it to a circle.
			// Otherwise the layout's own image stays.
			if (StringTool.isNotNull(mLoginUserModel.getUserPicture())) {
				Glide.with(RealNameActivity.this).load(mLoginUserModel.getUserPicture())
						.apply(RequestOptions.bitmapTransform(new CircleCrop())).into((AppCompatImageView) findViewById(R.id.headimg));
			}

			if (StringTool.isNotNull(mLoginUserModel.getBlackNum())) {
				(((TextView) findViewById(R.id.alipaystate))).setText("已认证");
				(((TextView) findViewById(R.id.alipaystate))).setTextColor(getResources().getColor(R.color.colorDarkBule));
			}
			if (StringTool.isNotNull(mLoginUserModel.getCard())) {
				(((TextView) findViewById(R.id.selfcardstate))).setText("已认证");
				(((TextView) findViewById(R.id.selfcardstate))).setTextColor(getResources().getColor(R.color.colorDarkBule));
			}

			if (StringTool.isNotNull(mLoginUserModel.getBlackNum()) && StringTool.isNotNull(mLoginUserModel.getCard())) {
				TextView cardnum = (TextView) findViewById(R.id.cardnum);
				TextView phonetext = (TextView) findViewById(R.id.phone_text);
				// Keeps the first four characters and characters 15 to 17 of an 18-character card,
				// e.g. "123456789012345678" becomes "1234************678".
				cardnum.setText(mLoginUserModel.getCard().substring(0,4) + "************" + mLoginUserModel.getCard().substring(15,18));
				cardnum.setVisibility(View.VISIBLE);
				// Keeps the first three and last three characters with six stars between, e.g.
				// "12345678901" becomes "123******901". The number needs at least three
				// characters.
				phonetext.setText(mLoginUserModel.getBlackNum().substring(0,3) + "******" + mLoginUserModel.getBlackNum().substring(mLoginUserModel.getBlackNum().length() - 3));
				phonetext.setVisibility(View.VISIBLE);
				// Only both values present counts as fully verified, which swaps the image and
				// hides the unverified hint. If either is missing, the hint shows with the
				// unapproved image.
				stateImg.setImageResource(R.drawable.activity_myself_approve);
				findViewById(R.id.unreal).setVisibility(View.GONE);
			} else {
				findViewById(R.id.unreal).setVisibility(View.VISIBLE);
				stateImg.setImageResource(R.drawable.activity_myself_unapprove);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		// The heading is replaced only when the caller passes a "title" extra.
		if (getIntent().getStringExtra("title") != null) {
			((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		}
		findViewById(R.id.returndescend).setOnClickListener(this);//返回
		findViewById(R.id.alipay).setOnClickListener(this);//支付宝
		findViewById(R.id.selfcard).setOnClickListener(this);//大陆身份证
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.returndescend://返回
				finish();
			break;
			case R.id.alipay://支付宝
				// Sub-screens are started without finishing this one, so going back returns here
				// and onStart refreshes the status.
				intent = new Intent(RealNameActivity.this, AlipayRealnameActivity.class);
				startActivity(intent);
			break;
			case R.id.selfcard://大陆身份证
				intent = new Intent(RealNameActivity.this, SelfCardRealnameActivity.class);
				startActivity(intent);
			break;
			default:
			break;
		}
	}
}
