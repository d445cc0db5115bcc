/*
 * Home-screen fragment that shows the user's dashboard: a scrolling news line, friend and
 * activation counts, a banner carousel, total income and rank, a hot-news card, the balance and an
 * unread-message badge. Four requests (news and counts, banner menu, income, hot news) run in
 * parallel, and each successful callback bumps the shared counter doPostNum through canDoInitData.
 * Only when the counter reaches 4 does initData fill the views and stop the refresh spinner. The
 * balance and unread count are fetched again on every onStart, outside that counter. The fragment
 * also draws a registration QR code and can share a screenshot of its scroll view to WeChat.
 */
package ixlevia.keystore.UIActivity.Home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.igexin.sdk.PushManager;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;
import com.sunfusheng.marqueeview.MarqueeView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.MenuAndRootingByObrandIdModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MenuHeadModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.SelectPopularListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.SelectPopularModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserInfoByIndexModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.BitmapTool;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.Business.BusinessInfoActivity;
import ixlevia.keystore.UIActivity.BuyMachine.BuyMachineActivity;
import ixlevia.keystore.UIActivity.Income.IncomeTopActivity;
import ixlevia.keystore.UIActivity.Login.LoginActivity;
import ixlevia.keystore.UIActivity.MySelf.MyCardStockActivity;
import ixlevia.keystore.UIActivity.MySelf.WithDraw.WithDrawActivity;
import ixlevia.keystore.UIActivity.Other.HomeHotActivateActivity;
import ixlevia.keystore.UIActivity.Other.MsgActivity;
import ixlevia.keystore.UIActivity.Other.WebActivity;
import ixlevia.keystore.UIActivity.RealName.RealNameActivity;
import ixlevia.keystore.UIActivity.Vip.VipLevelupActivity;
import ixlevia.keystore.UIFragment.Dialog.DialogShare;
import ixlevia.keystore.UIFragment.Dialog.IDialogRedEnvelope;
import ixlevia.keystore.UIFragment.Dialog.IDialogShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

/**
 * Besides its own clicks and pull-to-refresh, it receives the red-envelope overlay callbacks
 * (goTake, goClose) and the share dialog callbacks (wechatShare, loopShare, cancelShare).
 */
public class HomeActivity extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDialogRedEnvelope, IDialogShare {
    private static final String TAG = "HomeActivity";
    protected Context mContext;
    protected View mView;
    /**
     * Login singleton, read again on each onCreateView; its id and brand id are sent with every
     * request.
     */
    private UserLoginModel mLoginUserModel;
    /**
     * Phone of the user whose data the fields currently hold, compared in onCreateView to detect a
     * change of account.
     */
    private String userPhone;
    private SwipeRefreshLayout srl_appliances;
    private DialogShare mDialogShare;
    /**
     * WeChat scene value passed to sendShare: 0 from wechatShare, 1 from loopShare.
     */
    private int shareType;
    private PromptDialog promptDialog;
    private IWXAPI wxApi;
    private static final int REQ_CODE = 0x404;
    /**
     * Raw profitAmount string from the income request, formatted by StringTool.changePriceText
     * when initData runs.
     */
    private String AllincomeText;

    private MyOkHttp mMyOkhttp;

    /**
     * Every request in this fragment goes through the shared MyOkHttp client from the application
     * object and is tagged with this fragment.
     */
    public HomeActivity() {
        mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    }


    /**
     * Created with the fragment, so the delayed refresh and the screenshot work it posts run on
     * that thread, not on the share worker thread.
     */
    private Handler mHandler = new Handler();
    private MarqueeView marqueeView;
    private MenuAndRootingByObrandIdModel listMenuAndRooting;
    private UserInfoByIndexModel userInfoByIndex;
    private List<SelectPopularListModel> mSelectPopularListModel = new ArrayList<>();
    /**
     * Default rank text. It is replaced only when the server returns a non-empty rank, and it is
     * never reset, so a later empty rank keeps the previous value.
     */
    private String rankIng = "未上榜";
    /**
     * Number of the four dashboard requests that have succeeded in the current round; 4 means
     * every field initData reads has been filled.
     */
    private int doPostNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.activity_home, container, false);
        mLoginUserModel = UserLoginModel.getInstance();
        // The fields outlive the view, so when another phone has logged in, the counter is cleared
        // to keep the old account's data from being redrawn.
        if (userPhone != null && !userPhone.equals(mLoginUserModel.getPhone())) {
            doPostNum = 0;
        }
        userPhone = mLoginUserModel.getPhone();
        initview();
        // Same user with all four results cached: the views are rebuilt from the fields with no
        // network calls.
        if (doPostNum == 4) {
            initData();
        } else {
            // Shows the spinner while the four requests run; canDoInitData or a failure callback
            // turns it off.
            if (!srl_appliances.isRefreshing()) {
                srl_appliances.setRefreshing(true);
            }
            // Resets before firing, so all four responses of this round are needed before initData
            // runs.
            doPostNum = 0;
            getMarqueeTextData();
            getMenuBannerRequest();
            getAllIncomeRequest();
            getSelectPopular();
        }
        return mView;
    }

    /**
     * 获取在线用户
     */
    private void getUserByOnline() {
        // Reports the user id together with the push client id; called only from the
        // pull-to-refresh runnable.
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("clientid", PushManager.getInstance().getClientid(mContext));
        mMyOkhttp.post().url("http://api.example/payment_union/user/getUserByOnline.action")
                .params(params).tag(this).enqueue(new JsonResponseHandler() {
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
            // Any msg other than "1" sends the user to the login screen; this fragment and its
            // activity stay in the back stack.
            if (!response.getString("msg").equals("1")) {
                LoginOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LoginOut() {
        try {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询总余额
     */
    public void getUserInfo() {
        // Only the remarks field of the returned user is used, as the balance; nothing else from
        // the response is kept.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", mLoginUserModel.getId());
        mMyOkhttp.post().url("http://api.example/payment_union/user/findById.action")
                .params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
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
            // A msg other than "1" leaves the balance text unchanged, and parse errors are only
            // logged.
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                UserLoginModel getUserLoginModel = gson.fromJson(response
                        .getString("data"), UserLoginModel.class);
                ((TextView) mView.findViewById(R.id.MyBalance_text))
                        .setText(StringTool.priceChange(getUserLoginModel.getRemarks()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goTake() {
        // The overlay lives in the host activity's layout, not in this fragment's view, so it is
        // found through getActivity().
        getActivity().findViewById(R.id.dialog_redenvelope).setVisibility(View.GONE);
        Intent intent = new Intent(mContext, MyCardStockActivity.class);
        startActivity(intent);
    }

    @Override
    public void goClose() {
        getActivity().findViewById(R.id.dialog_redenvelope).setVisibility(View.GONE);
    }

    private void initview() {
        mView.findViewById(R.id.barunreadmsg).setOnClickListener(this);
        mView.findViewById(R.id.sharebnt).setOnClickListener(this);
        mView.findViewById(R.id.gowithdraw).setOnClickListener(this);
        mView.findViewById(R.id.myincome_ranking).setOnClickListener(this);
        mView.findViewById(R.id.msgll).setOnClickListener(this);
        // The WeChat API object is registered here, once per view creation, before any share can
        // call sendReq.
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        promptDialog = new PromptDialog(getActivity());
        // Loading dialog that blocks touches; it is shown while a share is prepared and dismissed
        // by the message 32 handler.
        promptDialog.getDefaultBuilder().touchAble(false).round(3f).loadingDuration(1000);


        //设置滚动Text-列表数据
        marqueeView = (MarqueeView) mView.findViewById(R.id.mMarqueeView);
        srl_appliances = (SwipeRefreshLayout) mView.findViewById(R.id.srl_appliances);
        srl_appliances.setOnRefreshListener(this);
        srl_appliances.setColorSchemeResources(R.color.colorRed, R.color.colorCambridgeRed, R.color.colorDarkRed, R.color.colorRed);


        try {
            // The QR code encodes a registration link whose parent_id is the current user id and
            // whose subordinate_brand is the user's brand id. A null bitmap leaves the image view
            // untouched.
            Bitmap bitmap = com.google.zxing.common.BitmapUtils.create2DCode("http://register.example:8080/payment_union/ZhUser/register.action?parent_id="
                    + mLoginUserModel.getId() + "&subordinate_brand=" + mLoginUserModel.getoBrandId());
            if (bitmap != null) {
                AppCompatImageView qrImag = (AppCompatImageView) mView.findViewById(R.id.qrCode);
                qrImag.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Waits 2000 ms before firing the requests; the spinner keeps turning until the counter
        // hits 4 or a failure clears it.
        mHandler.postDelayed(mRefresh, 2000);
    }

    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            // The online check runs only on manual refresh, not on the first load in onCreateView.
            getUserByOnline();
            // Clearing the counter here means a refresh redraws only after four new successes,
            // even though the old data is still in the fields.
            doPostNum = 0;
            getMarqueeTextData();
            getMenuBannerRequest();
            getAllIncomeRequest();
            getSelectPopular();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Balance and unread badge refresh on every return to the screen, independent of the
        // four-request counter.
        getUserInfo();
        getFindNewCount();
        if (marqueeView != null) {
            marqueeView.startFlipping();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (marqueeView != null) {
            marqueeView.stopFlipping();
        }
        // Dropping the share view here makes the next share tap build and add a fresh DialogShare
        // instead of animating a detached one.
        if (mDialogShare != null) {
            ((FrameLayout) mView.findViewById(R.id.home)).removeView(mDialogShare);
            mDialogShare = null;
        }
    }

    /**
     * Assumes userInfoByIndex and listMenuAndRooting are non-null, which holds because their parse
     * methods call canDoInitData only after assigning them.
     */
    private void initData() {
        marqueeView.startWithList(userInfoByIndex.getNewsList());//显示消息

        ((TextView) mView.findViewById(R.id.allFriends_text)).setText(userInfoByIndex.getFriendNum());
        ((TextView) mView.findViewById(R.id.newFriends_text)).setText("+" + userInfoByIndex.getAddFriend());
        ((TextView) mView.findViewById(R.id.activateUsers_text)).setText(userInfoByIndex.getActiveNum());
        ((TextView) mView.findViewById(R.id.myactivate)).setText(String.valueOf(userInfoByIndex.getMyActiveNum()));
        ((TextView) mView.findViewById(R.id.newactivateUsers_text)).setText("+" + userInfoByIndex.getAddActive());
        // Banner pages come from the menu model's data list, one image URL per entry.
        initBannerView(listMenuAndRooting.getData());
        ((TextView) mView.findViewById(R.id.myincome_ranking)).setText(rankIng);
        ((TextView) mView.findViewById(R.id.Allincome_text)).setText(StringTool.changePriceText(AllincomeText));
        ///////////////////////////setclicklistener
        mView.findViewById(R.id.funtionbnts_activate).setOnClickListener(this);
        mView.findViewById(R.id.funtionbnts_more).setOnClickListener(this);
        mView.findViewById(R.id.funtionbnts_buy).setOnClickListener(this);
        mView.findViewById(R.id.funtionbnts_tel).setOnClickListener(this);
        mView.findViewById(R.id.funtionbnts_buyinfo).setOnClickListener(this);
        mView.findViewById(R.id.funtionbnts_realname).setOnClickListener(this);
        mView.findViewById(R.id.funtionbnts_getfri).setOnClickListener(this);
        mView.findViewById(R.id.funtionbnts_vipup).setOnClickListener(this);
        ////////////////////////////////
        if (mSelectPopularListModel.size() > 0) {
            mView.findViewById(R.id.hotadvisoryll).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.hotadvisorymore).setOnClickListener(this);
            mView.findViewById(R.id.hotadvisorycntll).setOnClickListener(this);
            mView.findViewById(R.id.allactivate).setOnClickListener(this);
            ((TextView) mView.findViewById(R.id.hotadvisorytext)).setText(mSelectPopularListModel.get(0).getRemarks());
            ((TextView) mView.findViewById(R.id.hotadvisorytime)).setText(mSelectPopularListModel.get(0).getReserve());
            Glide.with(this).load(mSelectPopularListModel.get(0).getValue())
                    .into((AppCompatImageView) mView.findViewById(R.id.hotadvisoryimg));
        } else {
            mView.findViewById(R.id.hotadvisoryll).setVisibility(View.GONE);
        }
    }

    /**
     * Called once per successful response. For example, calls 1, 2 and 3 do nothing, and the
     * fourth runs initData and stops the spinner; counts above 4 do nothing.
     */
    private void canDoInitData() {
        doPostNum++;
        if (doPostNum == 4) {
            initData();
            if (srl_appliances.isRefreshing()) {
                srl_appliances.setRefreshing(false);
            }
        }
    }

    /**
     * 动态
     */
    private void getSelectPopular() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("oBrandId", String.valueOf(UserLoginModel.getInstance().getoBrandId()));
        mMyOkhttp.post().url("http://api.example/payment_union/appDynamic/selectPopular.action")
                .params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                setSelectPopular(response);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failure stops the spinner without counting, so initData does not run in this
                // round and the views keep their earlier content.
                srl_appliances.setRefreshing(false);
                Toast.makeText(mContext, "网络请求超时,请检查网络状况", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setSelectPopular(JSONObject response) {
        try {
            // A success with empty data keeps the previous list. Since canDoInitData sits outside
            // this if, it still counts toward the four.
            if (response.getString("msg").equals("1") && StringTool.isNotNull(response.getString("data"))) {
                Gson gson = new Gson();
                SelectPopularModel mSelectPopularModel = gson.fromJson(response
                        .getString("data"), SelectPopularModel.class);
                // Replaces the contents instead of the list object, so the same list instance
                // stays in use.
                mSelectPopularListModel.clear();
                mSelectPopularListModel.addAll(mSelectPopularModel.getAppDynamics());
            }
            canDoInitData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 滑动消息
     */
    private void getMarqueeTextData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mLoginUserModel.getId());
        mMyOkhttp.post().url("http://api.example/payment_union/ZhUser/findUserInfoByIndex.action")
                .params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                MarqueeText(response);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                srl_appliances.setRefreshing(false);
                Toast.makeText(mContext, "网络请求超时,请检查网络状况", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void MarqueeText(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                // Empties the previous news list before the model object is replaced with the
                // newly parsed one.
                if (userInfoByIndex != null && userInfoByIndex.getNewsList() != null) {
                    userInfoByIndex.getNewsList().clear();
                }
                Gson gson = new Gson();
                userInfoByIndex = gson.fromJson(response
                        .getString("data"), UserInfoByIndexModel.class);
                // Guarantees a non-empty list for the marquee: a missing or empty newsList becomes
                // a single "no messages" entry.
                if (userInfoByIndex.getNewsList() == null) {
                    userInfoByIndex.setNewsList(new ArrayList<String>());
                }
                if (userInfoByIndex.getNewsList().size() == 0) {
                    userInfoByIndex.getNewsList().add("暂无消息!");
                }
                canDoInitData();
            } else {
                // A server-side refusal stops the spinner and does not count, so the dashboard is
                // not redrawn.
                srl_appliances.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 菜单轮播图请求
     */
    private void getMenuBannerRequest() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("oBrandId", String.valueOf(mLoginUserModel.getoBrandId()));
        mMyOkhttp.post().url("http://api.example/payment_union/ZhAppDynamic/findMenuRouting.action")
                .params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                setMenuBannerRequest(response);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                srl_appliances.setRefreshing(false);
                Toast.makeText(mContext, "网络请求超时,请检查网络状况", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setMenuBannerRequest(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                // Unlike the other parsers, this maps the whole response object, not its data
                // field; the model's getData list feeds initBannerView.
                listMenuAndRooting = gson.fromJson(
                        response.toString(),
                        MenuAndRootingByObrandIdModel.class);
                canDoInitData();
            } else {
                srl_appliances.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 总收入
     */
    private void getAllIncomeRequest() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("oBrandId", String.valueOf(mLoginUserModel.getoBrandId()));
        params.put("userId", mLoginUserModel.getId());
        mMyOkhttp.post().url("http://api.example/payment_union/profit/findProfitByUserId.action")
                .params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                setAllIncomeRequest(response);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                srl_appliances.setRefreshing(false);
                Toast.makeText(mContext, "网络请求超时,请检查网络状况", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setAllIncomeRequest(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                // The amount is stored even when the rank is empty, and the rank text gets a
                // "ranking:" prefix only when present.
                AllincomeText = response.getJSONObject("data").getString("profitAmount");
                if (StringTool.isNotNull(response.getJSONObject("data").getString("rankIng"))) {
                    rankIng = "排名：" + response.getJSONObject("data").getString("rankIng");
                }
                canDoInitData();
            } else {
                srl_appliances.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询未读消息数
     */
    private void getFindNewCount() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mLoginUserModel.getId());
        params.put("oBrandId", String.valueOf(mLoginUserModel.getoBrandId()));
        params.put("remakes", "0");
        mMyOkhttp.post().url("http://api.example/payment_union/ZhNews/findNewCount.action")
                .params(params).tag(this).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                getFindNewCount(response);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                Toast.makeText(mContext, "网络请求超时,请检查网络状况", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getFindNewCount(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                // A count above zero shows the badge with that number, and zero or less hides it.
                // A non-numeric value throws, is caught and logged, and leaves the badge as it
                // was.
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

    @Override
    public void onClick(View v) {
        // Each button opens one screen. The more, hot-list and hot-more items are wired but do
        // nothing.
        switch (v.getId()) {
            case R.id.barunreadmsg:
            case R.id.msgll:
                Intent intent = new Intent(mContext, MsgActivity.class);
                startActivity(intent);
                break;
            case R.id.sharebnt://转发
                // The first tap creates the share view and adds it to the home FrameLayout; later
                // taps replay its show animation until onStop discards it.
                if (mDialogShare == null) {
                    mDialogShare = new DialogShare(mContext, HomeActivity.this);
                    ((FrameLayout) mView.findViewById(R.id.home)).addView(mDialogShare);
                } else {
                    mDialogShare.AnimationVisible();
                }

                break;
            case R.id.funtionbnts_activate://激活热点
                Intent actintent = new Intent(mContext, ActivateActivity.class);
                startActivity(actintent);
                break;
            case R.id.funtionbnts_more://更多
                break;
            case R.id.funtionbnts_buy://购买机器
                Intent buintent = new Intent(mContext, BuyMachineActivity.class);
                startActivity(buintent);
                break;
            case R.id.funtionbnts_tel://好友电话
                Intent telintent = new Intent(mContext, FriendsTelActivity.class);
                startActivity(telintent);
                break;
            case R.id.funtionbnts_buyinfo://打款信息
                Intent dkintent = new Intent(mContext, BusinessInfoActivity.class);
                startActivity(dkintent);
                break;
            case R.id.funtionbnts_realname://实名认证
                Intent sintent = new Intent(mContext, RealNameActivity.class);
                startActivity(sintent);
                break;
            case R.id.funtionbnts_getfri://邀请好友
                Intent inviteintent = new Intent(mContext, InviteFriendsActivity.class);
                startActivity(inviteintent);
                break;
            case R.id.funtionbnts_vipup://会员升级
                Intent vipintent = new Intent(mContext, VipLevelupActivity.class);
                startActivity(vipintent);
                break;
            case R.id.allactivate://全部激活
                Intent aintent = new Intent(mContext, MsgActivity.class);
                // Opens the message screen with index 3 instead of its default entry.
                aintent.putExtra("index", 3);
                startActivity(aintent);
                break;
            case R.id.gowithdraw://提现
                Intent withdrawintentintent = new Intent(mContext, WithDrawActivity.class);
                startActivity(withdrawintentintent);
                break;
            case R.id.myincome_ranking://排行榜
                Intent kingintent = new Intent(mContext, IncomeTopActivity.class);
                startActivity(kingintent);
                break;
            case R.id.hotadvisoryll:
                break;
            case R.id.hotadvisorymore:
                break;
            case R.id.hotadvisorycntll:
                // Picks a screen from the first hot item's url: any url containing "jpg" or "png"
                // (for example one ending in a.png) opens the image detail screen. Any other
                // non-empty url opens WebActivity with type 1, and an empty url opens WebActivity
                // with type 0 and the item's value instead.
                if (StringTool.isNotNull(mSelectPopularListModel.get(0).getUrl()) && (mSelectPopularListModel.get(0)
                        .getUrl().indexOf("jpg") > -1 || mSelectPopularListModel.get(0)
                        .getUrl().indexOf("png") > -1)) {
                    Intent webintent1 = new Intent(mContext, HomeHotActivateActivity.class);
                    webintent1.putExtra("url", mSelectPopularListModel.get(0).getUrl());
                    webintent1.putExtra("title", mSelectPopularListModel.get(0).getContent());
                    webintent1.putExtra("time", mSelectPopularListModel.get(0).getReserve());
                    startActivity(webintent1);
                } else {
                    if (StringTool.isNotNull(mSelectPopularListModel.get(0).getUrl())) {
                        Intent webintent2 = new Intent(mContext, WebActivity.class);
                        webintent2.putExtra("type", 1);
                        webintent2.putExtra("url", mSelectPopularListModel.get(0).getUrl());
                        startActivity(webintent2);
                    } else {
                        Intent webintent3 = new Intent(mContext, WebActivity.class);
                        webintent3.putExtra("type", 0);
                        webintent3.putExtra("url", mSelectPopularListModel.get(0).getValue());
                        startActivity(webintent3);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void wechatShare() {
        //微信分享
        promptDialog.showLoading("正在打开微信分享...");
        // Hides the share dialog first, so it is not part of the screenshot taken a moment later.
        mDialogShare.AnimationGone();
        shareType = 0;
        wechatImageShare();
    }

    @Override
    public void loopShare() {
        //朋友圈分享
        promptDialog.showLoading("正在打开微信分享...");
        mDialogShare.AnimationGone();
        // Identical to wechatShare apart from the scene value stored in shareType.
        shareType = 1;
        wechatImageShare();
    }


    private void wechatImageShare() {
        // The QR block must be visible before the screenshot is taken; the message 32 handler
        // hides it again afterwards.
        mView.findViewById(R.id.shareqrcode).setVisibility(View.VISIBLE);
        new wechatImageShareThread().start();
    }


    /**
     * Sleeps 500 ms off the main thread to give the shown QR block time to lay out, then posts the
     * capture back through mHandler, because views may only be touched on the UI thread.
     */
    private class wechatImageShareThread extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Scrolls to the top before the capture.
                        mView.findViewById(R.id.homescroll).scrollTo(0, 0);
                        Bitmap myShareImage = BitmapTool.getScrollViewBitmap((ScrollView) mView.findViewById(R.id.homescroll));
                        sendShare(myShareImage);
                    } catch (Exception e) {
                        e.printStackTrace();

                    } finally {
                        // In finally, so the QR block is hidden and the loading dialog dismissed
                        // 500 ms later even when the capture or send throws.
                        handler.sendEmptyMessageDelayed(32, 500);
                    }
                }
            });
        }
    }

    /**
     * Sends the full bitmap as the image, with a 35x35 scaled copy as the thumbnail. The
     * transaction id is the current time in milliseconds, and the scene comes from shareType.
     */
    private void sendShare(Bitmap newmap) {
        try {
            WXImageObject imgObj = new WXImageObject(newmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            //设置缩略图
            msg.thumbData = BitmapTool.bitmapToByteArray(Bitmap.createScaledBitmap(newmap, 35, 35, true), true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;//发送给微信
            req.scene = shareType;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles only message 32, which the share thread sends after each capture attempt, to undo
     * the temporary share state.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 32:
                    mView.findViewById(R.id.shareqrcode).setVisibility(View.GONE);
                    promptDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void cancelShare() {
        // Hides the share dialog but keeps it attached for reuse.
        mDialogShare.AnimationGone();
    }

    /**
     * Copies each menu entry's url in order into the page list; the banner creates a new
     * CustomViewHolder for each page.
     */
    private void initBannerView(List<MenuHeadModel> rootingByObrandId) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rootingByObrandId.size(); i++) {
            list.add(rootingByObrandId.get(i).getUrl());
        }
        ((Banner) mView.findViewById(R.id.banner))
                .setAutoPlay(true)
                .setIndicatorGravity(7)
                .setPages(list, new HolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new CustomViewHolder();
                    }
                })
                .start();
    }

    /**
     * Banner page view: createView builds an image view that fills the page and stretches with
     * FIT_XY, and onBind loads the page's url into that same view with Glide.
     */
    class CustomViewHolder implements BannerViewHolder<Object> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回itemView
            mImageView = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mImageView.setLayoutParams(params);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return mImageView;
        }

        @Override
        public void onBind(Context context, int position, Object data) {
            // 绑定数据
            Glide.with(context).load(data).into(mImageView);
        }
    }
}
