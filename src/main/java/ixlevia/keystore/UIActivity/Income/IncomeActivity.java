/*
 * Income dashboard fragment: it fetches six server answers for the currently chosen profit rule,
 * then fills in the level strip, upgrade hint, earnings totals, a two-slice donut chart and the
 * surpass count. onStart picks the selected rule and calls LoadData, which fires the six POSTs in
 * parallel; each success handler parses its part into a field and calls canDoInitData, and only
 * the sixth call refreshes the screen through updataView. A generation number stamped on every
 * request makes answers from an older round be dropped once a newer round has started. The same
 * fragment also hosts the rule picker and share dialogs, and captures the scroll view as an image
 * for WeChat through a short thread and main-thread handler hand-off.
 */
package ixlevia.keystore.UIActivity.Income;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.IncomeLevelAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeLevelListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeLevelModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyLevelModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.DataTool.PanelDountChartLeague;
import ixlevia.keystore.DataTool.PanelDountChartShade;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.BitmapTool;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.BuyMachine.BuyMachineActivity;
import ixlevia.keystore.UIActivity.Home.ActivateActivity;
import ixlevia.keystore.UIActivity.Home.InviteFriendsActivity;
import ixlevia.keystore.UIActivity.Other.MsgActivity;
import ixlevia.keystore.UIFragment.Dialog.DialogSelectRule;
import ixlevia.keystore.UIFragment.Dialog.DialogShare;
import ixlevia.keystore.UIFragment.Dialog.IDialogSelectRule;
import ixlevia.keystore.UIFragment.Dialog.IDialogShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

/**
 * Acts as click listener for the whole dashboard and as the callback target of both overlay
 * dialogs, so dialog choices come back through selectBank, cancelSelect, wechatShare, loopShare
 * and cancelShare.
 */
public class IncomeActivity extends Fragment implements View.OnClickListener, IDialogSelectRule, IDialogShare {
    protected View mView;
    protected Context mContext;
    private static final String TAG = "IncomeActivity";
    private RecyclerView incomeLevelAppliances;
    private DialogSelectRule mDialogSelectRule;
    private DialogShare mDialogShare;

    /**
     * WeChat API handle created and registered in initView; sendShare relies on it being set.
     */
    private IWXAPI wxApi;

    /**
     * The same list object is held by the IncomeRuleModel singleton and handed to
     * DialogSelectRule, so onSelect flags changed here are what the picker and later onStart calls
     * see.
     */
    private ArrayList<IncomeRuleListModel> mIncomeRuleListModel;
    /**
     * Totals from selectAllPrice; updataView and the level click both read it, so it must be
     * non-null before they run.
     */
    private IncomeModel mIncomeModel;
    /**
     * Grade table from findMenuAndRootingByObrandIdTwo, listing each level's appKey and threshold
     * value.
     */
    private IncomeLevelModel mIncomeLevelModel;
    private UserLoginModel mLoginUserModel;
    private IncomeLevelAdapter mAdapter;
    /**
     * Raw "data" string from selectDescProfit, pasted as-is into the surpass banner.
     */
    private String surpassNum;
    /**
     * Used directly as the WeChat request scene: 0 from wechatShare, 1 from loopShare.
     */
    private int shareType;
    private String RoleName;
    private PromptDialog promptDialog;
    /**
     * Profit type sent with three of the requests; stays -1 until onStart or selectBank sets it
     * from the rule list.
     */
    private int selectedBntId = -1;
    /**
     * Level number parsed from selectByUpgrade; it is matched against grade appKeys and used to
     * pick the scroll position.
     */
    private int userLevel = 0;
    /**
     * Count of answers received in the current round; it lives on the fragment, so it survives
     * view recreation and lets onCreateView tell whether a full round already finished.
     */
    private int doPostNum = 0;
    /**
     * Round counter bumped by LoadData; each request captures it and ignores its answer if another
     * round has started since.
     */
    private int loadGen = 0;

    /**
     * Builds a fresh view each time; if a previous round already reached six answers the cached
     * fields are drawn at once, otherwise a loading dialog is shown until canDoInitData dismisses
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mView = inflater.inflate(R.layout.activity_income, container, false);
        mLoginUserModel = UserLoginModel.getInstance();
        mIncomeRuleListModel = IncomeRuleModel.getInstance().getProfitPosTypes();
        initView();
        // doPostNum is reset only by LoadData, which runs later in onStart, so here it still
        // reflects the last finished round.
        if (doPostNum == 6) {
            updataView();
        } else
            promptDialog.showLoading("正在加载");
        return mView;
    }

    /**
     * Starts one round of the six requests; canDoInitData expects exactly six increments, so
     * adding or removing a request here means changing the 6 there and in onCreateView.
     */
    private void LoadData() {
        // Reset before any request is sent so late increments from the old round cannot count
        // toward this one.
        doPostNum = 0;
        // Answers still in flight from the previous round compare against this new value and are
        // discarded.
        loadGen++;
        getSelectByUpgrade();//获取等级
        getFindMenuAndRootingByObrandIdTwo();//获取等级信息
        getSelectAllPrice();//获取个人收益信息
        getSelectDescProfit();//获取超越人数
        getFindNewCount();//获取未读消息
        getFindById();
    }

    /**
     * Reloads on every start, but only when some rule in the shared list is flagged as selected;
     * with no selected rule nothing is requested and any loading dialog from onCreateView stays
     * up.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mIncomeRuleListModel != null)
            for (int i = 0; i < mIncomeRuleListModel.size(); i++) {
                if (mIncomeRuleListModel.get(i).isOnSelect()) {
                    ((TextView) mView.findViewById(R.id.selectrule)).setText(mIncomeRuleListModel.get(i).getReserve());
                    // Must be set before LoadData, since the requests read selectedBntId when they
                    // are built.
                    selectedBntId = mIncomeRuleListModel.get(i).getProfitType();
                    LoadData();
                    // Stops at the first selected rule so at most one round is started.
                    return;
                }
            }
    }

    /**
     * Wires all click targets, sets the level list to scroll horizontally, registers with WeChat
     * and draws the referral QR code; any exception is only printed, leaving later steps in the
     * block undone.
     */
    private void initView() {
        try {
            promptDialog = new PromptDialog(getActivity());
            mView.findViewById(R.id.incomemyself).setOnClickListener(this);
            mView.findViewById(R.id.incometeam).setOnClickListener(this);
            mView.findViewById(R.id.getfri).setOnClickListener(this);
            mView.findViewById(R.id.buymachine).setOnClickListener(this);
            mView.findViewById(R.id.income_datatable).setOnClickListener(this);
            mView.findViewById(R.id.surpassbnt).setOnClickListener(this);
            mView.findViewById(R.id.avtivate).setOnClickListener(this);
            mView.findViewById(R.id.selectrulell).setOnClickListener(this);
            mView.findViewById(R.id.myselfshare).setOnClickListener(this);
            mView.findViewById(R.id.barunreadmsg).setOnClickListener(this);
            mView.findViewById(R.id.incomelevel).setOnClickListener(this);
            mView.findViewById(R.id.incomelevelimg).setOnClickListener(this);
            incomeLevelAppliances = (RecyclerView) mView.findViewById(R.id.incomelevel_appliances);
            LinearLayoutManager managerLevel = new LinearLayoutManager(mContext);
            managerLevel.setOrientation(LinearLayoutManager.HORIZONTAL);
            incomeLevelAppliances.setLayoutManager(managerLevel);
            // The app id is passed both when creating the API and when registering it; both calls
            // must use the same value.
            wxApi = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER", true);
            wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
            try {
                // The QR code encodes a registration link carrying the logged-in user's id and
                // brand id, so it is built once per view and does not change when the rule
                // changes.
                Bitmap bitmap = BitmapUtils.create2DCode("http://register.example:8080/payment_union/ZhUser/register.action?parent_id=" + mLoginUserModel.getId() + "&subordinate_brand=" + mLoginUserModel.getoBrandId());
                if (bitmap != null) {
                    ((AppCompatImageView) mView.findViewById(R.id.qrCode)).setImageBitmap(bitmap);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback from the rule picker; it always updates the label and hides the dialog, but reloads
     * only when the chosen rule has a different profit type, so picking the current rule again
     * sends no requests.
     */
    @Override
    public void selectBank(int position) {
        ((TextView) mView.findViewById(R.id.selectrule)).setText(mIncomeRuleListModel.get(position).getReserve());
        mDialogSelectRule.AnimationGone();
        // Comparison is by profit type, not by position, so two list entries with the same type
        // count as no change.
        if (selectedBntId != mIncomeRuleListModel.get(position).getProfitType()) {
            selectedBntId = mIncomeRuleListModel.get(position).getProfitType();
            // Clears every selected flag first so exactly one entry is left selected after the
            // next step.
            for (int i = 0; i < mIncomeRuleListModel.size(); i++) {
                if (mIncomeRuleListModel.get(i).isOnSelect()) {
                    mIncomeRuleListModel.get(i).setOnSelect(false);
                }
            }
            mIncomeRuleListModel.get(position).setOnSelect(true);
            // Writes the list back to the singleton so onStart picks this rule the next time the
            // fragment starts.
            IncomeRuleModel.getInstance().setProfitPosTypes(mIncomeRuleListModel);
            promptDialog.showLoading("正在加载");
            LoadData();
        }
    }

    @Override
    public void cancelSelect() {
        mDialogSelectRule.AnimationGone();
    }

    /**
     * Shares to WeChat scene 0; the loading text stays up until the handler's message 32 dismisses
     * it.
     */
    @Override
    public void wechatShare() {
        promptDialog.showLoading("正在打开微信分享...");
        mDialogShare.AnimationGone();
        shareType = 0;
        wechatImageShare();
    }

    /**
     * Same flow as wechatShare but with scene 1.
     */
    @Override
    public void loopShare() {
        promptDialog.showLoading("正在打开微信分享...");
        mDialogShare.AnimationGone();
        shareType = 1;
        wechatImageShare();
    }

    /**
     * Makes the QR code overlay visible before the screenshot, then defers the capture to a worker
     * thread.
     */
    private void wechatImageShare() {
        mView.findViewById(R.id.shareqrcode).setVisibility(View.VISIBLE);
        new wechatImageShareThread().start();
    }

    /**
     * Waits off the main thread, then hands control back to the main-thread handler; it does
     * nothing with views itself.
     */
    private class wechatImageShareThread extends Thread {
        @Override
        public void run() {
            try {
                // Half a second for the newly visible QR overlay to be laid out and drawn before
                // the scroll view is captured.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sent from finally, so the capture step runs even if the sleep is interrupted.
                handler.sendEmptyMessage(31);
            }
        }
    }

    /**
     * Wraps the captured bitmap in a WeChat image message with a 35x35 thumbnail and sends it;
     * failures are printed and nothing is retried.
     */
    private void sendShare(Bitmap newmap) {
        try {
            WXImageObject imgObj = new WXImageObject(newmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.thumbData = BitmapTool.bitmapToByteArray(Bitmap.createScaledBitmap(newmap, 35, 35, true), true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis()); //transaction字段用于唯一标识一个请求
            req.message = msg;
            // 0 or 1 as set by wechatShare or loopShare, matching SendMessageToWX.Req's session
            // and timeline scene values.
            req.scene = shareType;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelShare() {
        mDialogShare.AnimationGone();
    }

    /**
     * Unread message count request; it is one of the six answers the round waits for.
     */
    private void getFindNewCount() {//获取消息数量
        // Captured now so the callback can tell whether LoadData has started another round since
        // this request was sent.
        final int gen = loadGen;
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("oBrandId", String.valueOf(mLoginUserModel.getoBrandId()));
        params.put("remakes", "0");
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://api.example/payment_union/ZhNews/findNewCount.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Stale answers are dropped without counting, so an old round cannot push
                        // the new round's counter toward six.
                        if (gen == loadGen)
                            getFindNewCount(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failed request never reaches canDoInitData, so doPostNum stays below 6
                        // for this round and updataView is not called from it.
                        promptDialog.showError("请求超时,请稍后再试！" + statusCode);
                    }
                });
    }

    /**
     * Shows the badge with the count when "data" parses above zero and hides it otherwise; a
     * non-numeric "data" throws and is only printed.
     */
    private void getFindNewCount(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                if (Integer.valueOf(response.getString("data")) > 0) {
                    mView.findViewById(R.id.msgnum).setVisibility(View.VISIBLE);
                    ((TextView) mView.findViewById(R.id.msgnum)).setText(response.getString("data"));
                } else
                    mView.findViewById(R.id.msgnum).setVisibility(View.GONE);
            }
            // Unlike the other five handlers, this one counts toward the six even when "msg" is
            // not "1".
            canDoInitData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes each tapped view; the level, share, rule and surpass targets depend on data or
     * dialogs, the others just open a screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.avtivate: {
                Intent intent = new Intent(mContext, ActivateActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.barunreadmsg: {
                Intent intent = new Intent(mContext, MsgActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.buymachine: {
                Intent intent = new Intent(mContext, BuyMachineActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.getfri: {
                Intent intent = new Intent(mContext, InviteFriendsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.incomelevel://代理档次
            case R.id.incomelevelimg: {
                // Both models come from the current round; before they arrive the tap is ignored.
                if (mIncomeModel == null || mIncomeLevelModel == null)
                    break;
                Intent intent = new Intent(mContext, IncomeLevelActivity.class);
                intent.putExtra("userLevel", userLevel);
                // The level screen receives the user's level, count5 from the totals and the full
                // grade list.
                intent.putExtra("need", mIncomeModel.getCount5());
                intent.putParcelableArrayListExtra("levelList", mIncomeLevelModel.getGrade());
                startActivity(intent);
                break;
            }
            case R.id.incomemyself: {//个人收益
                Intent intent = new Intent(mContext, IncomeMyselfActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.incometeam: {//团队收益
                Intent intent = new Intent(mContext, IncomeTeamActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.myselfshare: {
                if (mDialogShare == null) {
                    mDialogShare = new DialogShare(mContext, this);
                    ((FrameLayout) mView.findViewById(R.id.income)).addView(mDialogShare);
                } else {
                    mDialogShare.AnimationVisible();
                }
                break;
            }
            case R.id.selectrulell: {//选择收益规则
                if (mDialogSelectRule == null) {
                    mDialogSelectRule = new DialogSelectRule(mContext, this, mIncomeRuleListModel);
                    ((FrameLayout) mView.findViewById(R.id.ruleselectbg)).addView(mDialogSelectRule);
                } else {
                    mDialogSelectRule.AnimationVisible();
                }
                break;
            }
            // Passes the volume gap between the user's grade and the next one; e.g. grade values
            // "10" and "30" with the user on the first grade give neednum 20, while the top grade
            // gives 0.
            case R.id.surpassbnt: {//超越人数
                Intent intent = new Intent(mContext, IncomeTopActivity.class);
                float neednum = 0;
                // Without a grade list the screen is not opened at all.
                if (mIncomeLevelModel != null && mIncomeLevelModel.getGrade() != null) {
                    for (int i = 0; i < mIncomeLevelModel.getGrade().size(); i++) {
                        // appKey is parsed as an int here, whereas updataView compares it as a
                        // string.
                        if (Integer.valueOf(mIncomeLevelModel.getGrade().get(i).getAppKey()) == userLevel) {
                            // The last grade has no next threshold, so the gap is 0.
                            if (i == mIncomeLevelModel.getGrade().size() - 1)
                                neednum = 0;
                            else
                                neednum = Float.valueOf(mIncomeLevelModel.getGrade().get(i + 1).getValue()) - Float.valueOf(mIncomeLevelModel.getGrade().get(i).getValue());
                            break;
                        }
                    }
                    // If no grade matches userLevel, neednum stays 0 and the screen still opens.
                    intent.putExtra("userLevel", userLevel);
                    intent.putExtra("neednum", neednum);
                    startActivity(intent);
                }
            }
            break;
        }
    }

    /**
     * Detaches both overlay dialogs and drops the references, so the next tap in onClick builds
     * and adds a new one instead of re-showing a detached view.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mDialogSelectRule != null) {
            ((FrameLayout) mView.findViewById(R.id.ruleselectbg)).removeView(mDialogSelectRule);
            // Nulling is what makes the next click take the create branch; removing the view alone
            // would leave AnimationVisible acting on an unattached dialog.
            mDialogSelectRule = null;
        }
        if (mDialogShare != null) {
            ((FrameLayout) mView.findViewById(R.id.income)).removeView(mDialogShare);
            mDialogShare = null;
        }
    }

    /**
     * Asks for the user's level under the selected profit type.
     */
    private void getSelectByUpgrade() {
        final int gen = loadGen;
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("oBrandId", String.valueOf(mLoginUserModel.getoBrandId()));
        // selectedBntId is read when the request is built, so a rule change during the round only
        // affects the next LoadData.
        params.put("profitType", String.valueOf(selectedBntId));
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://api.example/payment_union/test/selectByUpgrade.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Generation check as in the other five requests.
                        if (gen == loadGen)
                            setSelectByUpgrade(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络异常" + statusCode);
                    }
                });
    }

    /**
     * On "msg" equal to "1", "data" is parsed as the integer level; any other "msg" is shown as an
     * error and not counted.
     */
    private void setSelectByUpgrade(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                // A non-integer "data" throws here, skipping canDoInitData so the round never
                // completes.
                userLevel = Integer.valueOf(response.getString("data"));
                canDoInitData();
            } else {
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the grade table for the selected profit type.
     */
    private void getFindMenuAndRootingByObrandIdTwo() {
        final int gen = loadGen;
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("oBrandId", String.valueOf(mLoginUserModel.getoBrandId()));
        params.put("profitType", String.valueOf(selectedBntId));
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://api.example/payment_union/ZhTest/findMenuAndRootingByObrandIdTwo.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        if (gen == loadGen)
                            setFindMenuAndRootingByObrandIdTwo(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络异常" + statusCode);
                    }
                });
    }

    /**
     * Replaces the grade model with the parsed "data"; only success counts toward the six.
     */
    private void setFindMenuAndRootingByObrandIdTwo(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                // The "data" string is parsed by Gson, so its field names must match
                // IncomeLevelModel.
                mIncomeLevelModel = gson.fromJson(response.getString("data"), IncomeLevelModel.class);
                canDoInitData();
            } else {
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the personal and team income totals for the selected profit type.
     */
    private void getSelectAllPrice() {
        final int gen = loadGen;
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("profitType", String.valueOf(selectedBntId));
        params.put("oBrandId", String.valueOf(mLoginUserModel.getoBrandId()));
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://api.example/payment_union/ZhBillDetailController/selectAllPrice.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        if (gen == loadGen)
                            setSelectAllPrice(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络异常" + statusCode);
                    }
                });
    }

    /**
     * Stores the totals that updataView and the level click read; a non-"1" msg leaves the
     * previous round's model in place.
     */
    private void setSelectAllPrice(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                mIncomeModel = gson.fromJson(response.getString("data"), IncomeModel.class);
                canDoInitData();
            } else {
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches how many users this user has surpassed; unlike the three requests before it, it
     * sends no profit type.
     */
    private void getSelectDescProfit() {
        final int gen = loadGen;
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("oBrandId", String.valueOf(mLoginUserModel.getoBrandId()));
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://api.example/payment_union//ZhProfit/selectDescProfit.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        if (gen == loadGen)
                            setSelectDescProfit(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络异常" + statusCode);
                    }
                });
    }

    /**
     * Fetches the user's role so its name can be shown; it sends the role id from the login model
     * instead of a profit type.
     */
    private void getFindById() {
        final int gen = loadGen;
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("roleId", String.valueOf(mLoginUserModel.getRoleId()));
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://api.example/payment_union/role/findById.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        if (gen == loadGen)
                            getFindById(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络异常" + statusCode);
                    }
                });
    }

    /**
     * Keeps only the role name from the parsed model; a null "data" would throw on getRoleName and
     * skip the count.
     */
    private void getFindById(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                MyLevelModel mMyLevelModel = gson.fromJson(response.getString("data"), MyLevelModel.class);
                RoleName = mMyLevelModel.getRoleName();
                canDoInitData();
            } else {
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the surpass count as a string; it is shown without any number parsing.
     */
    private void setSelectDescProfit(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                surpassNum = response.getString("data");
                canDoInitData();
            } else {
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Refreshes the view once all six requests have answered
    private void canDoInitData() {
        // Every counted answer adds one, so the refresh fires on the sixth answer in whatever
        // order they arrive.
        doPostNum++;
        if (doPostNum == 6) {
            promptDialog.dismiss();
            updataView();
        }
    }

    /**
     * Draws all cached fields into the view; each step sits in one try, so an exception (for
     * example a null mIncomeModel) stops every later step and leaves those views as they were.
     */
    private void updataView() {
        try {
            // Only the level strip and upgrade hint depend on the grade list; the texts and chart
            // below are set even when it is empty.
            if (mIncomeLevelModel != null && mIncomeLevelModel.getGrade().size() > 0) {
                ArrayList<IncomeLevelListModel> catchIncomeLevelModel = new ArrayList<>();
                // A placeholder entry with 0 goes first, so grade i sits at adapter position i+1
                // and level n lines up with position n when appKeys run from 1.
                catchIncomeLevelModel.add(new IncomeLevelListModel(0));
                catchIncomeLevelModel.addAll(mIncomeLevelModel.getGrade());
                mAdapter = new IncomeLevelAdapter(R.layout.item_incomelevel2, catchIncomeLevelModel, userLevel, 2);
                incomeLevelAppliances.setAdapter(mAdapter);
                // Tries to keep the user's level near the middle of the strip: level 5 scrolls to
                // 2, level 3 to 0, level 2 to 1, level 1 to 0.
                incomeLevelAppliances.scrollToPosition(userLevel - 2 > 0 ? userLevel - 3 : userLevel - 1);
                // Finds the grade whose appKey equals the user's level and builds the upgrade hint
                // from the next grade's threshold; e.g. next value "50" and count5 200000 give
                // (50000 - 20000) / 1000 = 30, shown as 30万 to reach v(level+1), and the last
                // grade gives the top-level text.
                for (int i = 0; i < mIncomeLevelModel.getGrade().size(); i++)
                    if (mIncomeLevelModel.getGrade().get(i).getAppKey().equals(String.valueOf(userLevel))) {
                        ((TextView) mView.findViewById(R.id.needprice)).setText(
                                i < mIncomeLevelModel.getGrade().size() - 1 ?
                                        "还需交易量" + (StringTool.isNotNull(mIncomeLevelModel.getGrade().get(i + 1).getValue()) ?
                                                StringTool.updataMoneyFloat((Integer.valueOf(mIncomeLevelModel.getGrade().get(i + 1).getValue()) * 1000 - mIncomeModel.getCount5() / 10f) / 1000f
                                        ) : "0") + "万可升级至v" + (userLevel + 1) : "你已经是最高等级");
                        // Only the first matching grade is used.
                        break;
                    }
            }
            ((TextView) mView.findViewById(R.id.myleveltext)).setText(RoleName);
            ((TextView) mView.findViewById(R.id.mylevelnumb)).setText(Html.fromHtml("（当前代理档次：<font color='#FB5D5B'>V" + userLevel + "</font>）"));
            ((TextView) mView.findViewById(R.id.countprice)).setText(StringTool.changePriceText(StringTool.priceChange(String.valueOf(mIncomeModel.getCountprice()))));
            ((TextView) mView.findViewById(R.id.countprice1)).setText(StringTool.changePriceText(StringTool.priceChange(String.valueOf(mIncomeModel.getCountprice1()))));
            ((TextView) mView.findViewById(R.id.allcountprice)).setText(String.valueOf(mIncomeModel.getCountprice1()));

            // Donut chart with two slices, personal and team income, in the given colours; a new
            // chart view replaces the old one on every refresh.
            PanelDountChartLeague panelDountChartView = new PanelDountChartLeague(mContext, new float[]{mIncomeModel.getCountprice(), mIncomeModel.getCountprice1()}, new int[]{Color.parseColor("#746CFF"), Color.parseColor("#FFC078")}, new String[]{"个人收益", "团队收益"});
            // Draws the chart on a hardware layer.
            panelDountChartView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            LinearLayout incomeDataTable = (LinearLayout) mView.findViewById(R.id.income_datatable);
            // Clearing the container first prevents charts from piling up across refreshes and
            // rule changes.
            incomeDataTable.removeAllViews();
            incomeDataTable.addView(panelDountChartView);
            PanelDountChartShade panelDountChartShade = new PanelDountChartShade(mContext);
            LinearLayout incomeDataTableShade = (LinearLayout) mView.findViewById(R.id.income_datatableshade);
            // The shade overlay is rebuilt the same way as the chart.
            incomeDataTableShade.removeAllViews();
            incomeDataTableShade.addView(panelDountChartShade);
            ((TextView) mView.findViewById(R.id.surpassbnt)).setText(Html.fromHtml("恭喜您,已经超越<font color=\"#FB5D5B\">" + surpassNum + "</font>位小伙伴"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread, so its messages run there and may touch views; message 31 takes
     * and sends the screenshot and message 32 tidies up afterwards.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Arrives after the worker thread's half-second wait.
                case 31:
                    try {
                        // Scrolling to the top first makes the captured image start from the top
                        // of the page.
                        mView.findViewById(R.id.incomescroll).scrollTo(0, 0);
                        // Any capture or send error is printed and the flow continues to cleanup.
                        sendShare(BitmapTool.getScrollViewBitmap((ScrollView) mView.findViewById(R.id.incomescroll)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Queued rather than run inline, so cleanup happens after this message
                    // finishes, even if the capture failed.
                    handler.sendEmptyMessage(32);
                    break;
                // Hides the QR overlay again and closes the loading text that wechatShare or
                // loopShare showed.
                case 32:
                    mView.findViewById(R.id.shareqrcode).setVisibility(View.GONE);
                    promptDialog.dismiss();
                    break;
            }
        }
    };
}
