/*
 * Shows a referral screen with a QR code built from the logged-in user's id and brand id, a large
 * share image, and a column of thumbnails fetched from the server, and lets the user share the
 * composed card as an image through the WeChat SDK. onCreate sets up the views and the SDK client,
 * then posts a request whose JSON reply fills mRecommendMakeCardListModel. The first entry becomes
 * the large image, and each entry gets a tappable thumbnail whose view id encodes its list index.
 * The share button shows a DialogShare whose callbacks set shareType and then snapshot the qrcnt
 * view into the bitmap that is sent. The loadingll overlay is hidden when a load finishes or
 * fails, and shown again when a thumbnail is tapped.
 */
package ixlevia.keystore.UIActivity.MakeCard;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.RecommendMakeCardListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.RecommendMakeCardModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.UIFragment.Dialog.DialogShare;
import ixlevia.keystore.UIFragment.Dialog.IDialogShare;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

/**
 * 类描述： 推荐办卡
 */
public class RecommendMakeCardActivity extends AppCompatActivity implements View.OnClickListener, IDialogShare {

    private static final String TAG = "RecommendMakeCardActivity";

    /**
     * Share-image entries in reply order; the thumbnail with view id 7000 + i shows entry i, so
     * the order must stay fixed once thumbnails are built.
     */
    private List<RecommendMakeCardListModel> mRecommendMakeCardListModel = new ArrayList<>();
    /**
     * Created on the first share-button tap and then kept attached to bgfl; later taps only replay
     * its show animation, and cancelShare relies on it already existing.
     */
    private DialogShare mDialogShare;

    private UserLoginModel mLoginUserModel;
    private IWXAPI wxApi;
    /**
     * Scene for the next share request; wechatShare and loopShare set it just before
     * wechatImageShare reads it.
     */
    private int shareType;
    private PromptDialog promptDialog;
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendmc);
        mLoginUserModel = UserLoginModel.getInstance();

        initView();

        getSharePicList();
    }

    private void initView() {
        // Registers the app id with the SDK client that wechatImageShare later uses to send
        // requests.
        wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        promptDialog=new PromptDialog(this);
        // Loading dialog that blocks touches while shown; wechatImageShare dismisses it on both
        // its success and failure paths.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(1000);

        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.trunon).setOnClickListener(this);
        findViewById(R.id.trunoff).setOnClickListener(this);
        findViewById(R.id.sharebnt).setOnClickListener(this);

        try {
            // Encodes the referral URL into a QR bitmap, with the user id and brand id as query
            // parameters; an encoding failure is only logged, and the qrCode view keeps whatever
            // the layout gives it.
            Bitmap btp = BitmapUtils.create2DCode(
                    "http://signup.app.example:8080/payment_union/ZhUser/register.action?parent_id=" +
                            mLoginUserModel.getId() + "&subordinate_brand=" + mLoginUserModel.getoBrandId());
            if (btp != null) ((AppCompatImageView) findViewById(R.id.qrCode)).setImageBitmap(btp);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取推荐办卡分享图片
     */
    private void getSharePicList() {
        // Both ids come from the same UserLoginModel singleton used in initView, so the list
        // belongs to the same user as the QR code.
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("oBrandId", String.valueOf(UserLoginModel.getInstance().getoBrandId()));

        mMyOkhttp.post()
                .url("http://api.app.example/payment_union/FxTest/selectBankUrlIos.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSharePicList(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // On failure no thumbnails are built, and the overlay is hidden so the
                        // screen stays usable with only the QR code.
                        Toast.makeText(RecommendMakeCardActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                        findViewById(R.id.loadingll).setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 设置分享图片列表
     *
     * @param response 请求结果
     */
    private void setSharePicList(JSONObject response) {
        try {
            // Success needs msg to be "1" and data to be present and not the literal text "null".
            // A missing key makes getString throw, which the catch below only logs, and the
            // overlay stays visible.
            if (response.getString("msg").equals("1") && !response.getString("data").equals("null")) {
                findViewById(R.id.sharebnt).setClickable(true);
                findViewById(R.id.trunon).setClickable(true);
                Gson gson = new Gson();
                // Parses the whole reply again with Gson instead of reading the JSONObject field
                // by field.
                RecommendMakeCardModel mRecommendMakeCardModel = gson.fromJson(response.toString(), RecommendMakeCardModel.class);
                mRecommendMakeCardListModel.addAll(mRecommendMakeCardModel.getData());

                // The first entry is shown large by default. With an empty list nothing is loaded,
                // so the overlay is hidden here rather than by the Glide listener.
                if (!mRecommendMakeCardModel.getData().isEmpty())
                    setRealSharePic(mRecommendMakeCardModel.getData().get(0).getUrl());
                else
                    findViewById(R.id.loadingll).setVisibility(View.GONE);
                // Screen density converts the 80 by 120 dp thumbnail size to pixels, so density
                // 2.0 gives 160 by 240 px; the top margin of 10 is in raw pixels.
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                LinearLayout picll = (LinearLayout) findViewById(R.id.picll);
                AppCompatImageView otherPic;
                for (int i = 0; i < mRecommendMakeCardListModel.size(); i++) {
                    otherPic = new AppCompatImageView(this);
                    otherPic.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            (int) (80 * metrics.density), (int) (120 * metrics.density));
                    lp.topMargin = 10;
                    otherPic.setLayoutParams(lp);
                    // The id offset lets onClick map a tap back to its list index: the third
                    // thumbnail, i = 2, gets id 7002.
                    otherPic.setId(i + 7000);
                    otherPic.setOnClickListener(this);
                    picll.addView(otherPic);
                    // Glide refuses to start a load for a destroyed activity, so loads are skipped
                    // if the reply arrives after the screen is gone.
                    if (!isDestroyed())
                        Glide.with(this)
                                .load(mRecommendMakeCardListModel.get(i).getUrl())
                                .into(otherPic);
                }

            } else {
                // Shows the server's msg text and disables the share and select buttons, since
                // there is no image to share.
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                findViewById(R.id.loadingll).setVisibility(View.GONE);
                findViewById(R.id.sharebnt).setClickable(false);
                findViewById(R.id.trunon).setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置分享图片详情
     */
    private void setRealSharePic(String imgurl) {
        try {
            AppCompatImageView sharebg = (AppCompatImageView) findViewById(R.id.sharebg);
            // Both listener methods hide the overlay and return false, so Glide itself still puts
            // the loaded or error drawable into sharebg.
            if (!isDestroyed())
                Glide.with(this)
                        .load(imgurl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                findViewById(R.id.loadingll).setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                ((LinearLayout) findViewById(R.id.loadingll)).setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(sharebg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
            case R.id.sharebnt:
                if (mDialogShare == null) {
                    mDialogShare = new DialogShare(this, this);
                    ((FrameLayout) findViewById(R.id.bgfl)).addView(mDialogShare);
                } else {
                    mDialogShare.AnimationVisible();
                }
                break;
            // trunon and trunoff toggle each other. trunon opens the thumbnail selector (selectll
            // with its selectbg backdrop), and trunoff closes it and shows trunon again.
            case R.id.trunoff: {
                AppCompatImageView trunon = (AppCompatImageView) findViewById(R.id.trunon);
                AppCompatImageView trunoff = (AppCompatImageView) findViewById(R.id.trunoff);
                LinearLayout selectll = (LinearLayout) findViewById(R.id.selectll);
                View selectbg = findViewById(R.id.selectbg);
                trunon.setVisibility(View.VISIBLE);
                trunoff.setVisibility(View.GONE);
                selectll.setVisibility(View.GONE);
                selectbg.setVisibility(View.GONE);
            }
            break;
            case R.id.trunon: {
                AppCompatImageView trunon = (AppCompatImageView) findViewById(R.id.trunon);
                AppCompatImageView trunoff = (AppCompatImageView) findViewById(R.id.trunoff);
                LinearLayout selectll = (LinearLayout) findViewById(R.id.selectll);
                View selectbg = findViewById(R.id.selectbg);
                trunon.setVisibility(View.GONE);
                trunoff.setVisibility(View.VISIBLE);
                selectll.setVisibility(View.VISIBLE);
                selectbg.setVisibility(View.VISIBLE);
            }
            break;
            default:
                // Any other id is treated as a thumbnail. The range check keeps only ids 7000 to
                // 7000 + size - 1, so with three entries id 7002 loads entry 2 and other ids are
                // ignored. The overlay is shown first and hidden again by the Glide listener in
                // setRealSharePic.
                if (v.getId() >= 7000 && v.getId() - 7000 < mRecommendMakeCardListModel.size()) {
                    findViewById(R.id.loadingll).setVisibility(View.VISIBLE);
                    setRealSharePic(mRecommendMakeCardListModel.get(v.getId() - 7000).getUrl());
                }
                break;
        }
    }

    /**
     * Snapshot of qrcnt taken from its drawing cache; the view owns that bitmap, so only the
     * scaled thumbnail copy is recycled after encoding.
     */
    private Bitmap wechatShareBitmap;

    @Override
    public void cancelShare() {
        mDialogShare.AnimationGone();
    }

    @Override
    public void wechatShare() {
        promptDialog.showLoading("正在打开微信分享...");
        // The session scene targets a single chat, while loopShare uses the timeline scene; both
        // then build the same image message.
        shareType = SendMessageToWX.Req.WXSceneSession;
        wechatImageShare();
    }

    @Override
    public void loopShare() {
        promptDialog.showLoading("正在打开微信分享...");
        shareType = SendMessageToWX.Req.WXSceneTimeline;
        wechatImageShare();
    }

    /**
     * 微信图片分享
     */
    private void wechatImageShare() {
        try {
            // Captures qrcnt as currently drawn, so whatever it shows at the moment of the tap is
            // what gets shared.
            View view = findViewById(R.id.qrcnt);
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            wechatShareBitmap = view.getDrawingCache();
            WXImageObject imgObj = new WXImageObject(wechatShareBitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // A 35 by 35 px thumbnail scaled from the full snapshot; bitmapToByteArray encodes it
            // as PNG and recycles it, keeping the thumbData payload small.
            Bitmap thumBitmap = Bitmap.createScaledBitmap(wechatShareBitmap, 35, 35, true);
            msg.thumbData = bitmapToByteArray(thumBitmap, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = shareType;
            wxApi.sendReq(req);
            // The loading dialog closes as soon as sendReq returns.
            promptDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.dismiss();
            // Any failure while building or sending closes the loading dialog and shows the
            // exception text in a toast.
            Toast.makeText(RecommendMakeCardActivity.this, "程序错误！" + e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Bitmap → byte[]
     */
    private byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Recycling happens only after
        // compress has read the pixels, and the caller must not use the bitmap afterwards when
        // needRecycle is true.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
