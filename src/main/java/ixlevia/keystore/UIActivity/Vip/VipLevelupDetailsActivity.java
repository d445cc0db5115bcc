/*
 * Shows a swipeable pager of membership level packages passed in by the launching screen, and lets
 * the user pay to move up to the selected level through either an Alipay web checkout or the
 * account balance. The pager keeps position and price in step with the visible page, and every
 * later step reads those two fields. Tapping the upgrade button first asks the server whether the
 * user is online, and only a positive reply shows the payment dialog, whose callback picks the
 * route. The balance route posts the upgrade, then fetches the new balance, then opens the result
 * screen. The Alipay route loads a payment page in a WebView whose client passes web links to the
 * Alipay SDK and opens the result screen once the cashier page has loaded.
 */
package ixlevia.keystore.UIActivity.Vip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.VipLevelupDetailsAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyLevelModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.PayResultModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.BitmapTool;
import ixlevia.keystore.Tool.TimeTool;
import ixlevia.keystore.UIActivity.Login.LoginActivity;
import ixlevia.keystore.UIActivity.PayResult.PayResultActivity;
import ixlevia.keystore.UIFragment.Dialog.DialogPay;
import ixlevia.keystore.UIFragment.Dialog.IDialogPay;
import ixlevia.keystore.widget.MyBanner;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

/**
 * <p>
 * Description  会员升级详情页面
 */

public class VipLevelupDetailsActivity extends AppCompatActivity implements View.OnClickListener, IDialogPay {

    private static final String TAG = "VipLevelup";

    /**
     * Created in initView, so every network callback that shows or dismisses it relies on onCreate
     * having run initView first.
     */
    private PromptDialog promptDialog;

    /**
     * Taken from the application singleton when the activity is constructed, and every request
     * here is tagged with this activity.
     */
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();

    /**
     * Shared logged-in user singleton. This screen changes its role id and its balance (held in
     * remarks) in place, then writes it back through setUserLoginModel.
     */
    private UserLoginModel mLoginUserModel;

    /**
     * Read from the intent extra "list" and indexed by position everywhere, so it must hold an
     * entry at the starting position before initView reads it.
     */
    private ArrayList<MyLevelModel> mSelectByoBrandIdListModel;

    /**
     * Index of the level currently shown. It starts from the intent extra and is then updated by
     * onPageSelected.
     */
    private int position = 0;
    /**
     * Created on the first successful online check and added to the cntbg frame. Later checks
     * reuse it and only refresh its two amounts.
     */
    private DialogPay mDialogPay;

    /**
     * 1: 支付宝支付 0：余额支付
     */
    private int payType = 1;

    /**
     * Price string of the current level, sent unchanged in both payment requests and shown on the
     * result screen.
     */
    private String price;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up every view by id.
        setContentView(R.layout.activity_viplevelup_details);
        initView();
    }

    /**
     * 点击支付按钮时 出现对话框 后 发送请求 此为 回调
     *
     * @param type 支付类型（true 支付宝 , false 余额）
     */
    @Override public void onEnterClick(boolean type) {
        // The prompt is dismissed by alipayVipLevelUp as soon as the page load starts, or by
        // setUpdateUserPrice when the balance reply arrives. A network failure replaces it with an
        // error.
        promptDialog.showLoading("正在准备支付...");
        if(type){
            payType = 1;
            alipayVipLevelUp();
        }else{
            payType = 0;
            getUpdateUserPrice();
        }
    }

    @Override public void onCancelClick() {
        // Only hides the dialog with its animation. It stays attached to the frame for the next
        // upgrade tap.
        mDialogPay.AnimationGone();
    }

    /**
     * 获取用户在线状态
     */
    private void getUserByOnline() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        // The push client id goes with the user id, and the reply is handled by setUserByOnline.
        params.put("clientid", PushManager.getInstance().getClientid(this));
        mMyOkhttp.post()
                .url("http://api.example/payment_union/user/getUserByOnline.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override public void onSuccess(int statusCode, JSONObject response) {
                        setUserByOnline(response);
                    }

                    @Override public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络错误,请稍后再试！");
                    }
                });
    }

    /**
     * 获取用户在线信息  回调
     *
     * @param json 后台传回来的Json数据
     */
    private void setUserByOnline(JSONObject json) {
        try {
            // A msg of "1" counts as online, and any other value sends the user to login. A
            // missing key throws JSONException, which the catch only logs, so nothing is shown.
            if (json.getString("msg").equals("1")) {
                if (mDialogPay == null) {
                    // Both amounts are parsed with Float.valueOf, so a non-numeric price or
                    // balance ends in the catch and no dialog appears. For example, price "99" and
                    // balance "150.5" give 99.0 and 150.5.
                    mDialogPay = new DialogPay(this, this, Float.valueOf(mSelectByoBrandIdListModel.get(position).getPrice()), Float.valueOf(mLoginUserModel.getRemarks()));
                    ((FrameLayout) findViewById(R.id.cntbg)).addView(mDialogPay);
                } else {
                    mDialogPay.updataPrice(Float.valueOf(mSelectByoBrandIdListModel.get(position).getPrice()), Float.valueOf(mLoginUserModel.getRemarks()));
                    mDialogPay.AnimationVisible();
                }
            } else {
                promptDialog.showError("登录异常,请重新登录！");
                LoginOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出
     */
    private void LoginOut() {
        try {
            // Starts the login screen without finishing this one, so this activity stays on the
            // back stack.
            Intent in = new Intent(this, LoginActivity.class);
            startActivity(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initView() {
        mLoginUserModel = UserLoginModel.getInstance();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Initialises the global image loader with default settings each time this screen is
        // created. URLImageParser loads through this instance.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        /** 获取升级信息列表对象 */
        mSelectByoBrandIdListModel = getIntent().getParcelableArrayListExtra("list");
        // Defaults to 0 when the launching screen sends no position.
        position = getIntent().getIntExtra("position", 0);
        price = mSelectByoBrandIdListModel.get(position).getPrice();
        /** 判断等级 是否可以点击升级 */
        if (mLoginUserModel.getRoleId() < mSelectByoBrandIdListModel.get(position).getId()) {
            findViewById(R.id.golevelup).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.golevelup).setVisibility(View.GONE);
        }

        Glide.with(this).load(mSelectByoBrandIdListModel.get(position).getExtImage()).into((AppCompatImageView) findViewById(R.id.extImage));
        promptDialog = new PromptDialog(this);
        //设置对话框属性
        promptDialog.getDefaultBuilder().touchAble(false).round(3f).loadingDuration(1000);

        /** 返回 */
        findViewById(R.id.returndescend).setOnClickListener(this);
        /** 升级 */
        findViewById(R.id.golevelup).setOnClickListener(this);

        /** banner */
        MyBanner banner1 = ((MyBanner) findViewById(R.id.banner1));
        // The offscreen limit equals the list size, so every page is kept alive. Autoplay is off,
        // so pages change only by swiping.
        banner1.setAutoPlay(false).setOffscreenPageLimit(mSelectByoBrandIdListModel.size())
                .setPages(mSelectByoBrandIdListModel, new HolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new VipLevelupDetailsAdapter();
                    }
                })
                .setBannerStyle(1)
                .setBannerAnimation(Transformer.Default).start();
        /** 页面切换侦听 */
        banner1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The parameter shadows the field, hence the explicit outer reference. Payment,
                // dialog amounts and result rows all read this value later.
                VipLevelupDetailsActivity.this.position = position;
                Glide.with(VipLevelupDetailsActivity.this).load(mSelectByoBrandIdListModel.get(position).getExtImage()).into((AppCompatImageView) findViewById(R.id.extImage));
                /** 判断等级 是否可以点击升级 */
                if (mLoginUserModel.getRoleId() < mSelectByoBrandIdListModel.get(position).getId()) {
                    findViewById(R.id.golevelup).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.golevelup).setVisibility(View.GONE);
                }
                // Price and button label are refreshed together with the page, so the request and
                // result screen use the amount the user just saw.
                price = mSelectByoBrandIdListModel.get(position).getPrice();
                /** 更新提示价格 */
                ((TextView) findViewById(R.id.golevelup)).setText("￥" + mSelectByoBrandIdListModel.get(position).getPrice() + " 购买礼包");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The banner setter is given the list index plus one. For example, a start position of 2
        // is passed as 3.
        banner1.setViewPagerCurrent(position + 1);
    }

    /**
     * 支付宝支付
     */
    private void alipayVipLevelUp() {
        // The order number is the letter O followed by the current time in milliseconds. Price and
        // ids are concatenated into the query string as they are.
        String url = "http://api.example/payment_union/pay/pay.action?price=" + price + "&userId=" + mLoginUserModel.getId() + "&oBrandId=" + mLoginUserModel.getoBrandId() + "&roleId=" + mSelectByoBrandIdListModel.get(position).getId() + "&orderNumber=O" + System.currentTimeMillis() + "&payType=" + 1;
        WebView mWebView = ((WebView) findViewById(R.id.alipayweb));
        WebSettings webSettings = mWebView.getSettings();// 获取WebView设置对象
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置加载优先级
        webSettings.setJavaScriptEnabled(true);// 允许JS脚本
        webSettings.setSavePassword(false);// 不保存密码
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许通过JS脚本打开新的窗口
        webSettings.setAllowFileAccess(false);// 禁止访问文件
        mWebView.setVerticalScrollbarOverlay(true);// 滚动条直接覆盖在网页上
        // Navigation inside the payment page goes through alipayWebViewClient, which decides
        // between the SDK and the WebView.
        mWebView.setWebViewClient(new alipayWebViewClient());
        mWebView.loadUrl(url);
        // Dismissed as soon as loading is requested, not when the page finishes. The WebView then
        // shows its own progress.
        promptDialog.dismiss();
    }

    /**
     * 获取用户信息合并
     */
    public void getUserInfo(){
        // In this class it runs only after a balance upgrade succeeds, to pick up the reduced
        // balance before the result screen opens.
        Map<String,String> params = new HashMap<>();
        params.put("id",mLoginUserModel.getId());
        mMyOkhttp.post()
                .url("http://api.example/payment_union/user/findById.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override public void onSuccess(int statusCode, JSONObject response) {
                        setUserInfo(response);
                    }

                    @Override public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(VipLevelupDetailsActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取用户信息合并回调
     */
    private void setUserInfo(JSONObject response) {
        try {
            // Only the balance is copied from the fetched user, because the role id was already
            // set by setUpdateUserPrice. Any msg other than "1" leaves the screen open with no
            // message.
            if(response.getString("msg").equals("1")){
                Gson gson = new Gson();
                UserLoginModel getUserLoginModel = gson.fromJson(response.getString("data"), UserLoginModel.class);
                /** 更新实例对象 余额 */
                mLoginUserModel.setRemarks(getUserLoginModel.getRemarks());
                /** 更新本地存储文件 */
                UserLoginModel.getInstance().setUserLoginModel(mLoginUserModel);

                Intent in = new Intent(VipLevelupDetailsActivity.this, PayResultActivity.class);
                in.putExtra("payResultTitle", "升级结果");
                in.putExtra("payResultBnt", "");
                // Result type 1 marks this success path. A failed balance upgrade uses 2, and the
                // Alipay path uses 0.
                in.putExtra("payResultType", 1);
                ArrayList<PayResultModel> mPayResultModel = new ArrayList<>();
                mPayResultModel.add(new PayResultModel("实付金额", price));
                mPayResultModel.add(new PayResultModel("支付方式", "余额"));
                mPayResultModel.add(new PayResultModel("升级种类", mSelectByoBrandIdListModel.get(position).getRoleName()));
                // Creation and payment time both take the current time, so the two rows show the
                // same moment.
                mPayResultModel.add(new PayResultModel("创建时间", TimeTool.getTimeOfNow()));
                mPayResultModel.add(new PayResultModel("付款时间", TimeTool.getTimeOfNow()));
                in.putParcelableArrayListExtra("payResultList", mPayResultModel);
                VipLevelupDetailsActivity.this.startActivity(in);
                // Finishing keeps the back button from returning to a level that has already been
                // bought.
                VipLevelupDetailsActivity.this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 余额支付 升级会员
     */
    private void getUpdateUserPrice() {
        Map<String, String> params = new HashMap<>();
        params.put("roleId", String.valueOf(mSelectByoBrandIdListModel.get(position).getId()));
        params.put("userId", String.valueOf(UserLoginModel.getInstance().getId()));
        params.put("price", price);
        // Balance order numbers start with the digit zero plus milliseconds, unlike the letter O
        // used on the Alipay route.
        params.put("orderNum", "0" + System.currentTimeMillis());
        mMyOkhttp.post()
                .url("http://api.example/payment_union/user/updateUserPrice.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setUpdateUserPrice(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络错误,请检查或稍后再试");
                    }
                });
    }

    /**
     * 回调
     */
    private void setUpdateUserPrice(JSONObject response) {
        try {
            // Dismissed before parsing so the prompt never outlives the reply. A parse failure
            // then shows an error in the catch.
            promptDialog.dismiss();
            // On success the role id is updated and stored locally before the balance refresh. Any
            // other msg goes straight to the result screen with type 2.
            if (response.getString("msg").equals("1")) {
                /** 更新实例对象 等级 */
                mLoginUserModel.setRoleId(mSelectByoBrandIdListModel.get(position).getId());
                /** 更新本地存储文件 */
                UserLoginModel.getInstance().setUserLoginModel(mLoginUserModel);
                getUserInfo();
            } else {
                Intent in = new Intent(VipLevelupDetailsActivity.this, PayResultActivity.class);
                in.putExtra("payResultTitle", "升级结果");
                in.putExtra("payResultBnt", "");
                in.putExtra("payResultType", 2);
                ArrayList<PayResultModel> mPayResultModel = new ArrayList<>();
                mPayResultModel.add(new PayResultModel("实付金额", price));
                mPayResultModel.add(new PayResultModel("支付方式", "余额"));
                mPayResultModel.add(new PayResultModel("升级种类", mSelectByoBrandIdListModel.get(position).getRoleName()));
                mPayResultModel.add(new PayResultModel("创建时间", TimeTool.getTimeOfNow()));
                mPayResultModel.add(new PayResultModel("付款时间", TimeTool.getTimeOfNow()));
                in.putParcelableArrayListExtra("payResultList", mPayResultModel);
                VipLevelupDetailsActivity.this.startActivity(in);
                VipLevelupDetailsActivity.this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.showError("会员升级失败,请稍后再试");
        }
    }

    /**
     * 点击侦听
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.golevelup:
                /** 显示确认支付对话框 */
                getUserByOnline();
                break;
            case R.id.returndescend:
                finish();
                break;
        }
    }

    /**
     * Hands payment links to the Alipay SDK and recognises the cashier page to end the flow.
     */
    private class alipayWebViewClient extends WebViewClient {

        /**
         * Every link is claimed by returning true. Web links are offered to the SDK first and load
         * in the same view only if it declines. Other schemes load nowhere.
         */
        @Override public boolean shouldOverrideUrlLoading(final WebView view, String url) {

            if (url.startsWith("http") || url.startsWith("https")) {

                PayTask task = new PayTask(VipLevelupDetailsActivity.this);
                // The SDK callback may arrive off the main thread, so the return URL is loaded
                // through runOnUiThread. An empty return URL is ignored.
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {

                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // 支付结果返回
                        final String url = result.getReturnUrl();
                        if (!TextUtils.isEmpty(url)) {
                            VipLevelupDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(url);
                                }
                            });
                        }
                    }
                });

                if (!isIntercepted) {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Uses a substring match on the cashier page address. Reaching that page opens the
            // result screen with type 0 and finishes this activity.
            if (url.indexOf("https://mclient.alipay.com/cashier/mobilepay.htm") > -1) {
                Intent in = new Intent(VipLevelupDetailsActivity.this, PayResultActivity.class);
                in.putExtra("payResultTitle", "升级结果");
                in.putExtra("payResultBnt", "");
                in.putExtra("payResultType", 0);
                ArrayList<PayResultModel> mPayResultModel = new ArrayList<>();
                mPayResultModel.add(new PayResultModel("实付金额", price));
                mPayResultModel.add(new PayResultModel("支付方式", "支付宝"));
                mPayResultModel.add(new PayResultModel("升级种类", mSelectByoBrandIdListModel.get(position).getRoleName()));
                mPayResultModel.add(new PayResultModel("创建时间", TimeTool.getTimeOfNow()));
                mPayResultModel.add(new PayResultModel("付款时间", TimeTool.getTimeOfNow()));
                in.putParcelableArrayListExtra("payResultList", mPayResultModel);
                VipLevelupDetailsActivity.this.startActivity(in);
                VipLevelupDetailsActivity.this.finish();
            }
        }
    }

    /**
     * 设置图片到TextView
     */
    private class URLImageParser implements Html.ImageGetter {
        /**
         * The view whose text holds the image spans and is redrawn once an image arrives.
         */
        TextView mTextView;

        public URLImageParser(TextView textView) {
            mTextView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returns an empty drawable at once, and the asynchronous load fills in its bitmap and
            // bounds later.
            final URLDrawable urlDrawable = new URLDrawable();

            // 获取网络图片
            ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
                @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        // 这里是获取屏幕宽度 让图片自适应屏幕宽度
                        DisplayMetrics dm = VipLevelupDetailsActivity.this.getResources().getDisplayMetrics();
                        // Scales to screen width and keeps the aspect ratio: height = (screen
                        // width / image width) × image height, rounded by the "0" format. For
                        // example, a 1080 screen and a 540×300 image give 2.0 × 300 = 600, so
                        // 1080×600.
                        Bitmap mBitmap = BitmapTool.imageScale(loadedImage, dm.widthPixels,
                                Integer.valueOf(new DecimalFormat("0").format(((float) dm.widthPixels / (float) loadedImage.getWidth()) * (float) loadedImage.getHeight())));

                        urlDrawable.bitmap = mBitmap;
                        // 设置显示图片的位置
                        urlDrawable.setBounds(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                        // Setting the same text again makes the TextView measure the spans afresh
                        // with the new drawable bounds.
                        mTextView.invalidate();
                        mTextView.setText(mTextView.getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            return urlDrawable;
        }
    }

    /**
     * Draws the stored bitmap at the origin once it is set, and nothing before that. Its bounds
     * are set by URLImageParser after loading.
     */
    public class URLDrawable extends BitmapDrawable {
        // the drawable that you need to set, you could set the initial drawing
        // with the loading image if you need to
        protected Bitmap bitmap;

        @Override public void draw(Canvas canvas) {
            // override the draw to facilitate refresh function later
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }
}
