/*
 * Launch screen that starts patch fetching, crash reporting and push registration, then routes the
 * user once. If the saved version name matches the installed one, it opens the ad page. Otherwise
 * it saves the new version and opens the first-run intro. The activity finishes itself on both
 * paths, so it never remains behind the next screen.
 */
package ixlevia.keystore.UIActivity.Other;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tinkerpatch.sdk.TinkerPatch;

import ixlevia.keystore.R;
import ixlevia.keystore.Service.DemoIntentService;
import ixlevia.keystore.Service.DemoPushService;
import ixlevia.keystore.Tool.APKVersionCodeUtils;
import ixlevia.keystore.Tool.StringTool;

/**
 * 类描述： TODO<启动页><br/>
 *
 */
public class StartPageActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "StartPageActivity";

	private SharedPreferences mSp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startpage);
		TinkerPatch.with().fetchPatchUpdate(true);
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		initView();
		isFristIn();

    }

    private void isFristIn() {

		// Private "data" preferences keep the version name seen on the last launch. The empty
		// default means none was recorded, so a fresh install takes the intro path.
		mSp = getSharedPreferences("data", MODE_PRIVATE);

		// Example: stored "1.2" with installed "1.2" goes to the ad page. Stored "1.1" or nothing
		// goes to the intro and overwrites the value, so after an upgrade the intro shows once.
		String mString = mSp.getString("version", "");
		//判断不为空并且比较版本
		if (StringTool.isNotNull(mString) && mString.equals(APKVersionCodeUtils.getVerName(StartPageActivity.this))) {
			Intent intent = new Intent(StartPageActivity.this, AdPageActivity.class);
			startActivity(intent);
			finish();
		}else {
			SharedPreferences.Editor e = mSp.edit();
			// apply() writes in the background but updates the in-memory preferences at once, so
			// later reads in this process already see the new version.
			e.putString("version", APKVersionCodeUtils.getVerName(StartPageActivity.this));
			e.apply();
			// As on the ad path, this activity is finished here, so it does not stay under the intro
			// screen.
			Intent intent = new Intent(StartPageActivity.this, FristInActivity.class);
			startActivity(intent);
			finish();
		}

	}

	private void initView() {
		// Push setup is given the application context rather than this activity, which finishes
		// right after routing.
		PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
		PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			default:
				break;
		}
	}
}
