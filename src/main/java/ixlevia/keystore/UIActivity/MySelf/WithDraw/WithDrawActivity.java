/*
 * Lets a signed-in user withdraw earnings. On start it fetches the user's balances, shows them as
 * swipeable banner pages and tracks which page is selected. A withdraw tap first checks the typed
 * amount locally. It then runs a chain of asynchronous posts, each started from the previous one's
 * success handler: check the session, fetch a one-time code, then submit the withdrawal. The code
 * is kept in a field between the last two steps, and the submit reply opens the pay result screen
 * in one of two layouts.
 */
package ixlevia.keystore.UIActivity.MySelf.WithDraw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.WithDrawAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.PayResultModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.WithDrawModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.Login.LoginActivity;
import ixlevia.keystore.UIActivity.PayResult.PayResultActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

/**
 * Handles its own clicks; onClick dispatches on view id for the back, withdraw and fill-all
 * buttons.
 */
public class WithDrawActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "WithDrawActivity";
    /**
     * Login singleton read in onCreate; supplies the user id for every request and the names and
     * account numbers shown on screen.
     */
    private UserLoginModel mLoginUserModel;
    /**
     * Filled by setProfitByTx and stays null until the first balance load succeeds.
     */
    private WithDrawModel mWithDrawModel;
    /**
     * Parsed withdrawal amount, used only for the minimum check; the submit request sends the raw
     * field text instead.
     */
    private float price;
    private PromptDialog promptDialog;
    /**
     * One-time code written by setTxCode and read straight away by getzfbtx.
     */
    private String txCode;
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    /**
     * Index of the banner page on screen, 0 to 3; it is sent as the withdrawal type and picks
     * which balance fill-all uses.
     */
    private int onSelect = 0;
    /**
     * Minimum withdrawal as text. With the default "0", any non-negative amount passes the check
     * in onClick until the server sends a minimum, e.g. "0" passes and "-1" fails.
     */
    private String lowerPrice = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Must be set before initView, which reads the verified name and account from it.
        mLoginUserModel = UserLoginModel.getInstance();
        initView();
        // promptDialog is created inside initView, so the loading indicator can only be shown
        // after that call; the success handler dismisses it.
        promptDialog.showLoading("正在加载...");
        getProfitByTx();

    }

    private void initView() {
        // Optional title passed by the caller; without it the layout's own title text stays.
        if (getIntent().getStringExtra("title") != null) {
            ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        }
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.getwithdraw).setOnClickListener(this);
        findViewById(R.id.allwithdraw).setOnClickListener(this);
        TextView nameText = (TextView) findViewById(R.id.nametext);
        TextView phone_text = (TextView) findViewById(R.id.phone_text);
        // Shows a "not verified" label when the verified name or account number is missing.
        nameText.setText(StringTool.isNotNull(mLoginUserModel.getBlackAccountName()) ? mLoginUserModel.getBlackAccountName() : "未实名");
        phone_text.setText(StringTool.isNotNull(mLoginUserModel.getBlackNum()) ? mLoginUserModel.getBlackNum() : "未实名");
        promptDialog = new PromptDialog(this);
        // Not touchable, so taps behind the dialog are blocked while requests run.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(100);
        // ADJUST_PAN moves the window instead of resizing it, keeping the amount field visible
        // above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void getProfitByTx() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        // On success the reply goes to setProfitByTx; on failure an error replaces the loading
        // indicator unless the activity is already destroyed.
        mMyOkhttp.post()
                .url("http://app.example/payment_union/FxProfit/zhGetProfitByTx.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismiss();
                        setProfitByTx(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (!isDestroyed())
                            promptDialog.showError("加载失败,网络异常,请稍后再试");
                    }
                });
    }

    /**
     * Opens the login screen without finishing this activity; if starting it fails, the error is
     * only logged.
     */
    private void LoginOut() {
        try {
            Intent intent = new Intent(this, LoginActivity.class);    //实现登录界面跳转
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setProfitByTx(JSONObject response) {
        try {
            // A "msg" of "1" means success; any other msg is shown as a toast as received.
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                mWithDrawModel = gson.fromJson(response.getString("data"), WithDrawModel.class);
                ((TextView) findViewById(R.id.rectext)).setText(mWithDrawModel.getRate());
                // The server minimum replaces the default and becomes the input hint, e.g. txMoney
                // "10" gives a hint for a minimum of 10.
                if (StringTool.isNotNull(mWithDrawModel.getTxMoney())) {
                    lowerPrice = mWithDrawModel.getTxMoney();
                    ((EditText) findViewById(R.id.withdrawtext)).setHint("最低提现" + lowerPrice + "元");
                }
                // Every page gets the same model instance, so the list only sets how many pages
                // exist: three, or four when bankStatus is "yes".
                ArrayList<WithDrawModel> mWithDrawListModel = new ArrayList<>();
                int count = 3;
                if (mWithDrawModel.getBankStatus() != null && mWithDrawModel.getBankStatus().equals("yes")) {
                    count = 4;
                }
                for (int i = 0; i < count; i++) {
                    mWithDrawListModel.add(mWithDrawModel);
                }
                Banner banner1 = (Banner) findViewById(R.id.banner1);
                // The offscreen limit equals the page count, so all pages stay created. Auto play
                // is off, so the page changes only when the user swipes.
                banner1.setAutoPlay(false).setOffscreenPageLimit(mWithDrawListModel.size()).setPages(mWithDrawListModel, new HolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new WithDrawAdapter();
                    }
                }).setBannerStyle(0).setBannerAnimation(Transformer.ScaleRight).start();
                banner1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Saves the index that fill-all reads and getzfbtx sends as the type.
                        onSelect = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // JSON errors, such as a missing "data" key, end here and nothing is shown.
            e.printStackTrace();
        }
    }


    /**
     * Step one of the withdrawal chain: checks that the session is still online and also sends the
     * push client id.
     */
    private void getUserByOnline() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("clientid", PushManager.getInstance().getClientid(this));
        mMyOkhttp.post()
                .url("http://app.example/payment_union/user/getUserByOnline.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setUserByOnline(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络错误,请稍后再试！");
                    }
                });
    }

    private void setUserByOnline(JSONObject response) {
        try {
            // Only a "1" reply continues to getTxCode; any other reply shows an error and opens
            // the login screen.
            if (response.getString("msg").equals("1")) {
                getTxCode();
            } else {
                promptDialog.showError("登录异常,请重新登录！");
                LoginOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step two: requests the one-time code that the submit request needs.
     */
    private void getTxCode() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        mMyOkhttp.post()
                .url("http://app.example/payment_union/pay/txCode.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setTxCode(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络错误,请稍后再试！");
                    }
                });
    }

    private void setTxCode(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                // Stored before getzfbtx runs, because that method reads the field rather than
                // taking a parameter.
                txCode = response.getString("data");
                getzfbtx();
            } else {
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step three: sends the amount as typed in the field (not the parsed price), the selected page
     * as type and the code from step two.
     */
    private void getzfbtx() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("price", (((EditText) findViewById(R.id.withdrawtext)).getText().toString()));
        params.put("type", String.valueOf(onSelect));
        params.put("code", txCode);
        params.put("clientid", PushManager.getInstance().getClientid(this));
        mMyOkhttp.post()
                .url("http://pay.example:8080/payment_union/pay/zfbtx.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setzfbtx(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络错误,请稍后再试！");
                    }
                });
    }

    private void setzfbtx(JSONObject response) {
        try {
            // Dismisses the loading indicator shown by onClick before the server's message is
            // shown.
            promptDialog.dismiss();
            Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            // A message containing "processing" or "under review" opens the result screen as type
            // 3 with an empty button label. Any other message opens it as type 4 with a "withdraw
            // again" button.
            if (response.getString("msg").indexOf("处理中") > -1 || response.getString("msg").indexOf("审核中") > -1) {
                Intent startIntent = new Intent(this, PayResultActivity.class);
                startIntent.putExtra("payResultTitle", "提现结果");
                startIntent.putExtra("payResultBnt", "");
                startIntent.putExtra("payResultType", 3);
                // Result rows: the amount as typed, the verified real name, and the phone number
                // shown as the receiving account.
                ArrayList<PayResultModel> mPayResultModel = new ArrayList<>();
                mPayResultModel.add(new PayResultModel("提现金额", ((EditText) findViewById(R.id.withdrawtext)).getText().toString()));
                mPayResultModel.add(new PayResultModel("收款人姓名", mLoginUserModel.getRealName()));
                mPayResultModel.add(new PayResultModel("收款支付宝账号", mLoginUserModel.getPhone()));
                startIntent.putParcelableArrayListExtra("payResultList", mPayResultModel);
                startActivity(startIntent);
            } else {
                Intent startIntent = new Intent(this, PayResultActivity.class);
                startIntent.putExtra("payResultTitle", "提现结果");
                startIntent.putExtra("payResultBnt", "重新提现");
                startIntent.putExtra("payResultType", 4);
                ArrayList<PayResultModel> mPayResultModel = new ArrayList<>();
                mPayResultModel.add(new PayResultModel("提现金额", ((EditText) findViewById(R.id.withdrawtext)).getText().toString()));
                mPayResultModel.add(new PayResultModel("收款人姓名", mLoginUserModel.getRealName()));
                mPayResultModel.add(new PayResultModel("收款支付宝账号", mLoginUserModel.getPhone()));
                startIntent.putParcelableArrayListExtra("payResultList", mPayResultModel);
                startActivity(startIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // True when today's day of month has reached the given day
    private boolean isPassTime(String monthStr) {
        // Stays false when monthStr is null or not a number, because the parse exception is
        // caught. Example: on day 05 of the month, "10" gives false and "05" gives true.
        boolean isOk = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd");
            Date date = new Date(System.currentTimeMillis());
            String today = sdf.format(date);
            if (Integer.valueOf(today) > Integer.valueOf(monthStr) || Integer.valueOf(today) == Integer.valueOf(monthStr))
                isOk = true;
            else
                isOk = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.getwithdraw:
                    // A withdrawal needs a verified account number; without one, no request is
                    // sent.
                    if (!StringTool.isNotNull(mLoginUserModel.getBlackNum())) {
                        Toast.makeText(this, "请先进行支付宝实名认证！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // Empty or non-numeric text, such as "" or "abc", throws and is reported
                        // as an input error.
                        price = Float.valueOf(((EditText) findViewById(R.id.withdrawtext)).getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "金额输入有误！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Example: with a minimum of "10", 9.5 is refused and 10 passes.
                    if (price < Float.valueOf(lowerPrice)) {
                        Toast.makeText(this, "请先输入不低于最低提现金额的金额！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The loading indicator stays up through all three requests; setzfbtx
                    // dismisses it, or a failure handler replaces it with an error.
                    promptDialog.showLoading("正在提现...");
                    getUserByOnline();
                    break;
                case R.id.allwithdraw:
                    // Fills the field with the balance for the current page. On pages 0 to 2, a
                    // status of 0 gives the full balance. Any other status gives the balance only
                    // once today's day of month reaches the stored day; before that it gives a
                    // placeholder.
                    switch (onSelect) {
                        case 0:
                            ((EditText) findViewById(R.id.withdrawtext)).setText(mWithDrawModel.getActiveStatus() == 0 ? mWithDrawModel.getActive() : isPassTime(mWithDrawModel.getActiveTime()) ? mWithDrawModel.getActive() : "0.00");
                            break;
                        case 1:
                            ((EditText) findViewById(R.id.withdrawtext)).setText(mWithDrawModel.getRecommendStatus() == 0 ? mWithDrawModel.getRecommend() : isPassTime(mWithDrawModel.getRecommendTime()) ? mWithDrawModel.getRecommend() : "");
                            break;
                        case 2:
                            ((EditText) findViewById(R.id.withdrawtext)).setText(mWithDrawModel.getProfitStatus() == 0 ? mWithDrawModel.getProfit() : isPassTime(mWithDrawModel.getProfitTime()) ? mWithDrawModel.getProfit() : "0.00");
                            break;
                        // Page 3 exists only when bankStatus is "yes", and it is filled without a
                        // date check.
                        case 3:
                            ((EditText) findViewById(R.id.withdrawtext)).setText(mWithDrawModel.getBankProfit());
                            break;
                    }
                    break;
                case R.id.returndescend:
                    finish();
                    break;
            }
        } catch (Exception e) {
            // If the balances never loaded, mWithDrawModel is null, so a fill-all tap ends here
            // and the field is left unchanged.
            e.printStackTrace();
        }
    }
}
