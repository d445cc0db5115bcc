/*
 * Shows the signed-in user's profile tab. It first draws name, masked phone, badge, avatar and an
 * invitation QR code from the UserLoginModel singleton, then on every start fires four independent
 * POST requests whose callbacks update the level label, role name, unread badge and user details.
 * Row taps open other screens or a logout confirmation. Sharing goes through a DialogShare
 * overlay: its callbacks pick a WeChat scene, reveal a hidden QR area, and a background thread
 * later posts a scroll-view snapshot to the main handler, which sends it and then hides the area
 * again.
 */
package ixlevia.keystore.UIActivity.MySelf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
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

import ixlevia.keystore.DataBase.DataModel.InterFace.MyLevelModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.BitmapTool;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.AccountSetting.AccountSettingActivity;
import ixlevia.keystore.UIActivity.Login.LoginActivity;
import ixlevia.keystore.UIActivity.MainActivity;
import ixlevia.keystore.UIActivity.MySelf.WithDraw.WithDrawActivity;
import ixlevia.keystore.UIActivity.Other.MsgActivity;
import ixlevia.keystore.UIActivity.Vip.VipLevelupActivity;
import ixlevia.keystore.UIFragment.Dialog.DialogShare;
import ixlevia.keystore.UIFragment.Dialog.IDialogShare;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

/**
 * It is its own click listener for every row wired in initView, and the IDialogShare callback
 * target for the share overlay it creates.
 */
public class MyselfActivity extends Fragment implements View.OnClickListener, IDialogShare {

    /**
     * Root view inflated in onCreateView; every view lookup in this class goes through it, so the
     * other methods assume onCreateView has already run.
     */
    protected View mView;
    protected Context mContext;
    /**
     * Cached singleton, re-read in onStart before initView or any request reads its id, brand id
     * or role id.
     */
    private UserLoginModel mLoginUserModel;
    /**
     * Taken from the application singleton when the fragment object is constructed; every request
     * below is tagged with this fragment.
     */
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    private PromptDialog promptDialog;
    /**
     * Share overlay, created lazily on the first share tap and dropped in onStop; null means no
     * overlay is attached to the root layout.
     */
    private DialogShare mDialogShare;
    /**
     * Set by wechatShare or loopShare just before the capture starts, and read later in sendShare
     * as the request's scene.
     */
    private int shareType;
    private IWXAPI wxApi;

    /**
     * Main-thread handler: it runs the capture runnable posted by the share thread, and for
     * message code 32, sent 500 ms later, hides the QR area and closes the loading prompt. Other
     * codes are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 32:
                    mView.findViewById(R.id.shareqrcode).setVisibility(View.GONE);
                    promptDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the host activity as context; the Toasts, intents, Glide load and WeChat API below
        // all use it.
        this.mContext = this.getActivity();
        mView = inflater.inflate(R.layout.activity_myself, container, false);
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed first because initView and all four requests read ids from it.
        mLoginUserModel = UserLoginModel.getInstance();
        // Runs on every start, so listeners, the prompt dialog, WeChat registration and the QR
        // code are rebuilt each time the tab comes back to the foreground.
        initView();

        // The four requests run concurrently and their callbacks write to separate views, so the
        // order in which they complete does not matter.
        getSelectByUpgrade();
        getFindById();
        getFindNewCount();
        getUserInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
        //移除分享的view
        if (mDialogShare != null) {
            // The overlay was added to this same FrameLayout in onClick; nulling the field makes
            // the next share tap add a new overlay instead of reshowing a detached one.
            FrameLayout parentLayout = (FrameLayout) mView.findViewById(R.id.myself);
            parentLayout.removeView(mDialogShare);
            mDialogShare = null;
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", mLoginUserModel.getId());
        mMyOkhttp.post()
                .url("http://api.shop.example/payment_union/user/findById.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // On any failure the callback only shows a timeout Toast; the profile
                        // keeps what initView drew from the cached model.
                        setUserInfo(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(mContext, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setUserInfo(JSONObject response) {
        try {
            // Only msg equal to "1" counts as success; any other value leaves the model untouched,
            // and a missing key throws a JSONException that the catch below logs.
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                // Only remarks, real name and phone are copied into the shared singleton, so its
                // other fields survive; the profile views are then redrawn from it.
                UserLoginModel getUserLoginModel = gson.fromJson(response.getString("data"), UserLoginModel.class);
                mLoginUserModel.setRemarks(getUserLoginModel.getRemarks());
                mLoginUserModel.setRealName(getUserLoginModel.getRealName());
                mLoginUserModel.setPhone(getUserLoginModel.getPhone());
                setMyInfoRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取会员等级
     */
    private void getSelectByUpgrade() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mLoginUserModel.getId());
        params.put("profitType", "1");
        mMyOkhttp.post()
                .url("http://api.shop.example/payment_union/test/selectByUpgrade.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectByUpgrade(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(mContext, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setSelectByUpgrade(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                ((TextView) mView.findViewById(R.id.mylevelnumb)).setText("V" + response.getString("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取角色等级
     */
    private void getFindById() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mLoginUserModel.getId());
        params.put("roleId", String.valueOf(mLoginUserModel.getRoleId()));
        mMyOkhttp.post()
                .url("http://api.shop.example/payment_union/role/findById.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getFindById(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(mContext, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getFindById(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                // The data object is parsed into MyLevelModel, and only its role name reaches the
                // screen.
                MyLevelModel mMyLevelModel = gson.fromJson(response.getString("data"), MyLevelModel.class);
                ((TextView) mView.findViewById(R.id.myleveltext)).setText(mMyLevelModel.getRoleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未读的消息通知
     */
    private void getFindNewCount() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mLoginUserModel.getId());
        params.put("oBrandId", String.valueOf(mLoginUserModel.getoBrandId()));
        params.put("remakes", "0");
        mMyOkhttp.post()
                .url("http://api.shop.example/payment_union/ZhNews/findNewCount.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        getFindNewCount(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(mContext, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getFindNewCount(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                // data is parsed as an integer: "5" shows the badge with text 5, "0" or a negative
                // count hides it, and a non-numeric value throws NumberFormatException, caught
                // below, leaving the badge as it was.
                if (Integer.valueOf(response.getString("data")) > 0) {
                    mView.findViewById(R.id.msgnum).setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.msgnum)).setText(response.getString("data"));
                } else {
                    mView.findViewById(R.id.msgnum).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires every tappable row to onClick, builds the loading prompt that sharing needs, registers
     * with WeChat, draws the cached profile and renders the invitation QR code.
     */
    private void initView() {
        mView.findViewById(R.id.getwithdraw).setOnClickListener(this);
        mView.findViewById(R.id.accinfo).setOnClickListener(this);
        mView.findViewById(R.id.mylevelnumb).setOnClickListener(this);
        mView.findViewById(R.id.myleveltext).setOnClickListener(this);
        mView.findViewById(R.id.qrCodeShare).setOnClickListener(this);
        mView.findViewById(R.id.myindent).setOnClickListener(this);
        mView.findViewById(R.id.myaddress).setOnClickListener(this);
        mView.findViewById(R.id.myservice).setOnClickListener(this);
        mView.findViewById(R.id.accsetting).setOnClickListener(this);
        mView.findViewById(R.id.barunreadmsg).setOnClickListener(this);
        mView.findViewById(R.id.mydate).setOnClickListener(this);
        mView.findViewById(R.id.shapecircle).setOnClickListener(this);
        mView.findViewById(R.id.agreement).setOnClickListener(this);
        mView.findViewById(R.id.mybill).setOnClickListener(this);
        mView.findViewById(R.id.loginout).setOnClickListener(this);
        mView.findViewById(R.id.viplevelup).setOnClickListener(this);
        mView.findViewById(R.id.myselfshare).setOnClickListener(this);

        // A new dialog is built on each call; it has to exist before any share callback runs,
        // because wechatShare, loopShare and the handler all use it.
        promptDialog = new PromptDialog(this.getActivity());
        //设置默认对话框参数
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(1000L);

        //注册到微信
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        // createWXAPI and registerApp use the same app id; sendShare sends through this instance.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        /**
         *设置个人信息
         */
        setMyInfoRequest();

        /**
         * 二维码生成
         */
        try {
            // The encoded address carries the user's id as parent_id and the brand id as
            // subordinate_brand.
            Bitmap bitmap = BitmapUtils.create2DCode("http://register.shop.example:8080/payment_union/ZhUser/register.action?parent_id=" + mLoginUserModel.getId() + "&subordinate_brand=" + mLoginUserModel.getoBrandId());
            // A null bitmap leaves the image view as the layout defines it; an encoding failure is
            // only logged.
            if (bitmap != null) {
                AppCompatImageView imgqrCode = (AppCompatImageView) mView.findViewById(R.id.qrCode);
                imgqrCode.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * Finishes the main activity through its static instance, then opens the login screen; if
     * finish throws, for example when that instance is null, the catch skips starting the login
     * screen.
     */
    private void LoginOut() {
        try {
            MainActivity.instance.finish();

            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void wechatShare() {
        // The loading prompt stays up until the handler's code 32 message dismisses it, about a
        // second after the share starts.
        promptDialog.showLoading("正在打开微信分享...");
        mDialogShare.AnimationGone();
        // WXSceneSession targets a chat; loopShare instead sets WXSceneTimeline. sendShare reads
        // whichever was set last.
        shareType = SendMessageToWX.Req.WXSceneSession;
        wechatImageShare();
    }

    @Override
    public void loopShare() {
        promptDialog.showLoading("正在打开微信分享...");
        mDialogShare.AnimationGone();
        shareType = SendMessageToWX.Req.WXSceneTimeline;
        wechatImageShare();
    }

    /**
     * The hidden QR area is made visible first so that the snapshot taken after the delay includes
     * it.
     */
    private void wechatImageShare() {
        mView.findViewById(R.id.shareqrcode).setVisibility(View.VISIBLE);
        new wechatImageShareThread().start();
    }

    /**
     * 微信分享线程
     */
    private class wechatImageShareThread extends Thread {
        public void run() {
            try {
                // Sleeps 500 ms off the main thread, giving the newly visible QR area time to be
                // laid out before the capture is posted.
                sleep(500);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((ScrollView) mView.findViewById(R.id.myselfscroll)).scrollTo(0, 0);
                            sendShare(BitmapTool.getScrollViewBitmap((ScrollView) mView.findViewById(R.id.myselfscroll)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In finally, so the QR area is hidden and the prompt dismissed even if the sleep
                // is interrupted; it is queued 500 ms after the capture runnable, so hiding
                // follows the capture.
                handler.sendEmptyMessageDelayed(32, 500);
            }
        }
    }

    private void sendShare(Bitmap newmap) {
        try {
            //初始化 WXImageObject 和 WXMediaMessage 对象
            WXImageObject imgObj = new WXImageObject(newmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            //设置缩略图
            Bitmap minbmp = Bitmap.createScaledBitmap(newmap, 35, 35, true);
            msg.thumbData = BitmapTool.bitmapToByteArray(minbmp, true);
            //构造一个 Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis()); //transaction字段用于唯一标识一个请求
            req.message = msg;
            // The scene comes from shareType, so wechatShare or loopShare must have set it before
            // this runs.
            req.scene = shareType;
            //调用 api 接口发送数据到微信
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelShare() {
        // Only hides the overlay with its animation; it stays attached and is shown again by the
        // next share tap.
        mDialogShare.AnimationGone();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // The avatar and account-info rows open the same screen; the two level labels likewise
            // share the VIP screen with the viplevelup row.
            case R.id.shapecircle:
            case R.id.accinfo:
                Intent accinfo = new Intent(mContext, MyselfSettingAccInfoActivity.class);
                startActivity(accinfo);
                break;
            case R.id.accsetting:
                Intent accsetting = new Intent(mContext, AccountSettingActivity.class);
                startActivity(accsetting);
                break;
            case R.id.getwithdraw:
                Intent getwithdraw = new Intent(mContext, WithDrawActivity.class);
                startActivity(getwithdraw);
                break;
            case R.id.myindent:
                Intent myindent = new Intent(mContext, MyIndentActivity.class);
                startActivity(myindent);
                break;
            case R.id.myaddress:
                Intent myaddress = new Intent(mContext, MyAddressActivity.class);
                startActivity(myaddress);
                break;
            case R.id.myservice:
                Intent myservice = new Intent(mContext, MyselfServiceActivity.class);
                startActivity(myservice);
                break;
            case R.id.barunreadmsg:
                Intent msg = new Intent(mContext, MsgActivity.class);
                startActivity(msg);
                break;
            case R.id.mydate:
                Intent mydate = new Intent(mContext, MydateActivity.class);
                startActivity(mydate);
                break;
            case R.id.qrCodeShare:
                Intent qrout = new Intent(mContext, MySelfInvitefriActivity.class);
                startActivity(qrout);
                break;
            case R.id.mylevelnumb:
            case R.id.myleveltext:
                Intent mylv = new Intent(mContext, VipLevelupActivity.class);
                startActivity(mylv);
                break;
            case R.id.agreement:
                Intent agreement = new Intent(mContext, AgreementActivity.class);
                startActivity(agreement);
                break;
            case R.id.mybill:
                Intent mybill = new Intent(mContext, MyBillActivity.class);
                startActivity(mybill);
                break;
            case R.id.loginout:
                // Logout needs confirmation: the confirm button calls LoginOut, and the cancel
                // button does nothing.
                PromptButton confirm = new PromptButton("确定", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        LoginOut();
                    }
                });
                confirm.setTextColor(getResources().getColor(R.color.colorRed));
                confirm.setDelyClick(true);
                new PromptDialog(this.getActivity()).showWarnAlert("确定要退出登录吗？", new PromptButton("取消", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {

                    }
                }), confirm);
                break;
            case R.id.viplevelup:
                Intent vip = new Intent(mContext, VipLevelupActivity.class);
                startActivity(vip);
                break;
            case R.id.myselfshare:
                // The first tap creates the overlay and adds it on top of the root FrameLayout;
                // later taps only replay its show animation.
                if (mDialogShare == null) {
                    mDialogShare = new DialogShare(mContext, this);
                    FrameLayout parentLayout = (FrameLayout) mView.findViewById(R.id.myself);
                    parentLayout.addView(mDialogShare);
                } else {
                    mDialogShare.AnimationVisible();
                }
                break;
        }
    }

    /**
     * 设置个人信息函数
     */
    public void setMyInfoRequest() {
        // All steps share one try: the phone mask takes characters 0-2 and 7-10, e.g. 12345678901
        // becomes 123****8901, so a phone shorter than 11 characters throws and skips the badge
        // and avatar steps after it.
        try {
            // This local variable shadows the field and reads the singleton afresh, so values
            // merged in by setUserInfo are shown.
            UserLoginModel mLoginUserModel = UserLoginModel.getInstance();
            //设置姓名
            ((TextView) mView.findViewById(R.id.nametext)).setText(StringTool.isNotNull(mLoginUserModel.getRealName()) ? mLoginUserModel.getRealName() : "未实名");
            //设置电话号码
            ((TextView) mView.findViewById(R.id.phone_text)).setText(mLoginUserModel.getPhone().substring(0, 3) + "****" + mLoginUserModel.getPhone().substring(7, 11));
            //设置会员标识
            if (StringTool.isNotNull(UserLoginModel.getInstance().getBlackNum()) && StringTool.isNotNull(UserLoginModel.getInstance().getCard())) {
                // The VIP badge image is set only when both blackNum and card pass
                // StringTool.isNotNull; otherwise the badge view is hidden.
                AppCompatImageView img = (AppCompatImageView) mView.findViewById(R.id.realNameimg);
                img.setImageResource(R.drawable.activity_myself_viplogo);
            } else {
                mView.findViewById(R.id.realNameimg).setVisibility(View.GONE);
            }
            //设置用户头像
            if (mLoginUserModel.getUserPicture() != null) {
                // A non-null picture URL is loaded by Glide with a circle crop into the avatar; a
                // null one shows the default head image.
                Glide.with(mContext)
                        .load(mLoginUserModel.getUserPicture())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into((AppCompatImageView) mView.findViewById(R.id.shapecircle));
            } else {
                AppCompatImageView img = (AppCompatImageView) mView.findViewById(R.id.shapecircle);
                img.setImageResource(R.drawable.activity_myself_default_headimg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
