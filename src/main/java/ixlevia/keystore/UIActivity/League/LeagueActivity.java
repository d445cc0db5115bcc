/*
 * Shows a league summary screen as a support-library Fragment: fetches counts and amounts for the
 * selected income rule, shows them as text and a two-slice donut chart, and opens detail
 * activities on tap. On onStart the rule flagged isOnSelect in the shared IncomeRuleModel list
 * drives getSelectByPos; setSelectByPos stores the raw strings, sets doPostNum to 1 and repaints
 * through updataView. The rule picker and share panel are overlay views added lazily in onClick
 * and removed in onStop. Sharing reveals a registration QR block, captures the scroll view as a
 * bitmap on the main thread and sends it through the WeChat SDK, then hides the block via the
 * handler.
 */
package ixlevia.keystore.UIActivity.League;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeRuleModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.DataTool.PanelDountChartLeague;
import ixlevia.keystore.DataTool.PanelDountChartShade;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.BitmapTool;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.Business.BusinessActivateActivity;
import ixlevia.keystore.UIActivity.Business.BusinessDealActivity;
import ixlevia.keystore.UIActivity.Income.IncomeTeamActivity;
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

public class LeagueActivity extends Fragment implements View.OnClickListener,IDialogSelectRule,IDialogShare {

    /**
     * Created on the first tap of the rule row and reused until onStop removes it and sets it back
     * to null.
     */
    private DialogSelectRule mDialogSelectRule;
    private PromptDialog promptDialog;
    /**
     * Starts as "0" because onClick passes it as an extra to TeamActivateActivity even before any
     * response has arrived.
     */
    private String allActivateNum = "0";
    /**
     * Profit type of the selected rule, sent as profitType in getSelectByPos; -1 until onStart or
     * selectBank sets it, so the first pick of any rule always differs and triggers a fetch.
     */
    private int selectedBntId = -1;
    /**
     * These count and amount fields keep the raw strings from the last successful response;
     * updataView shows "0" for any that StringTool.isNotNull rejects.
     */
    private String allIndirectFriNum;
    private String allDirectFriNum;
    private String newDirectFriNum;
    private String newIndirectFriNum;
    private String newTeamFriNum;
    private String newBusFriNum;
    private String allBusPriceNum;
    private String allBusFriNum;
    private String allTeamPriceNum;
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    /**
     * Becomes 1 only after a successful getSelectByPos response and is reset to 0 by LoadData, so
     * a re-created view can repaint cached values at once instead of showing the loading dialog.
     */
    private int doPostNum = 0;
    private DialogShare mDialogShare;
    private IWXAPI wxApi;
    private UserLoginModel mLoginUserModel;
    private static final String TAG = "LeagueActivity";
    /**
     * Copied into the request scene by sendShare; wechatShare sets 0 and loopShare sets 1, so the
     * two buttons send to different WeChat scenes.
     */
    private int shareType;
    private ArrayList<IncomeRuleListModel> mIncomeRuleListModel;
    protected Context mContext;
    protected View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before the doPostNum check, because it creates promptDialog, which the
        // else branch uses.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.activity_league, container, false);
        mLoginUserModel = UserLoginModel.getInstance();
        mIncomeRuleListModel = IncomeRuleModel.getInstance().getProfitPosTypes();
        //初始化视图
        initView();
        // When data is already cached the view is filled straight away; otherwise a loading dialog
        // stays until setSelectByPos dismisses it or shows an error.
        if(doPostNum==1){
            updataView();
        }else{
            promptDialog.showLoading("正在加载");
        }
        //获取是否有新的未读消息
        getFindNewCount();
        return mView;
    }

    /**
     * Callback from DialogSelectRule when a rule is tapped; the label and hiding happen on every
     * tap, but a fetch happens only when the profit type differs from the current one.
     */
    @Override
    public void selectBank(int position) {

        ((TextView)mView.findViewById(R.id.selectrule)).setText(mIncomeRuleListModel.get(position).getReserve());
        mDialogSelectRule.AnimationGone();
        if (selectedBntId != mIncomeRuleListModel.get(position).getProfitType()) {
            selectedBntId = mIncomeRuleListModel.get(position).getProfitType();
            // Clears every flag before setting the tapped one, so at most one rule is selected;
            // writing the list back to IncomeRuleModel lets onStart restore the same rule later.
            for (int i = 0; i < mIncomeRuleListModel.size(); i++) {
                if (mIncomeRuleListModel.get(i).isOnSelect()) {
                    mIncomeRuleListModel.get(i).setOnSelect(false);
                }
            }
            mIncomeRuleListModel.get(position).setOnSelect(true);
            IncomeRuleModel.getInstance().setProfitPosTypes(mIncomeRuleListModel);
            promptDialog.showLoading("正在加载");
            getSelectByPos();
        }
    }

    /**
     * Refreshes data on each start for the first rule flagged isOnSelect; if none is flagged,
     * nothing is fetched and the label stays unchanged.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mIncomeRuleListModel != null) {
            for (int i = 0; i < mIncomeRuleListModel.size(); i++) {
                if (mIncomeRuleListModel.get(i).isOnSelect()) {
                    ((TextView)mView.findViewById(R.id.selectrule)).setText(mIncomeRuleListModel.get(i).getReserve());
                    selectedBntId = mIncomeRuleListModel.get(i).getProfitType();
                    LoadData();
                    break;
                }
            }
        }
    }

    @Override
    public void cancelSelect() {
        mDialogSelectRule.AnimationGone();
    }

    private void LoadData() {
        doPostNum = 0;
        getSelectByPos();
    }


    /**
     * Detaches both overlay dialogs and nulls them, so the next tap in onClick builds fresh ones
     * instead of calling AnimationVisible on a detached view.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(mDialogSelectRule!=null){
            ((FrameLayout)mView.findViewById(R.id.ruleselectbg)).removeView(mDialogSelectRule);
            mDialogSelectRule=null;
        }
        if(mDialogShare!=null){
            ((FrameLayout)mView.findViewById(R.id.league)).removeView(mDialogShare);
            mDialogShare=null;
        }
    }

    /**
     * Asks the server for the unread message count of the user and brand; the reply is handled by
     * the overload below.
     */
    private void getFindNewCount() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("oBrandId", String.valueOf(mLoginUserModel.getoBrandId()));
        params.put("remakes", "0");
        mMyOkhttp.post()
                .url("http://app.example/payment_union/ZhNews/findNewCount.action")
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

    /**
     * Treats msg "1" as success; a data value above 0 shows it as a badge, otherwise the badge is
     * hidden. A non-numeric data value throws in Integer.valueOf and is only printed, leaving the
     * badge as it was.
     */
    private void getFindNewCount(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                if (Integer.valueOf(response.getString("data")) > 0) {
                    mView.findViewById(R.id.msgnum).setVisibility(View.VISIBLE);
                    ((TextView)mView.findViewById(R.id.msgnum)).setText(response.getString("data"));
                } else {
                    mView.findViewById(R.id.msgnum).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void wechatShare() {
        promptDialog.showLoading("正在打开微信分享...");
        mDialogShare.AnimationGone();
        shareType=0;
        wechatImageShare();
    }

    @Override
    public void loopShare() {
        promptDialog.showLoading("正在打开微信分享...");
        mDialogShare.AnimationGone();
        shareType=1;
        wechatImageShare();
    }

    /**
     * The QR block is made visible first so it is part of the scroll view when the bitmap is
     * captured.
     */
    private void wechatImageShare(){
        mView.findViewById(R.id.shareqrcode).setVisibility(View.VISIBLE);
        new wechatImageShareThread().start();
    }
    /**
     * Runs off the main thread only to wait; the capture and all view work are posted to the
     * handler, which runs them on the thread that created the fragment.
     */
    private class wechatImageShareThread extends Thread{
        @Override
        public void run() {
            try {
                // Gives the newly visible QR block half a second to lay out before the scroll view
                // is drawn to a bitmap.
                Thread.sleep(500);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Scrolls back to the top so the capture starts from the top of the
                            // content.
                            mView.findViewById(R.id.leaguesrcoll).scrollTo(0, 0);
                            sendShare(BitmapTool.getScrollViewBitmap((ScrollView) mView.findViewById(R.id.leaguesrcoll)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In finally, so the QR block is hidden and the loading dialog dismissed 500 ms
                // later even if the wait or the post throws.
                handler.sendEmptyMessageDelayed(32, 500);
            }
        }
    }
    /**
     * 分享
     */
    private void sendShare(Bitmap newmap ) {
        try {
            // The full capture is the shared image; a 35 by 35 scaled copy, converted to bytes,
            // becomes the thumbnail that the message carries.
            WXImageObject imgObj = new WXImageObject(newmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            Bitmap thumbBmp = Bitmap.createScaledBitmap(newmap, 35, 35,
                    true);

            msg.thumbData = BitmapTool.bitmapToByteArray(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = shareType;

            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Message 32 is the only case handled: it ends a share by hiding the QR block and dismissing
     * the loading dialog.
     */
    Handler handler = new Handler() {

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
        mDialogShare.AnimationGone();
    }

    private void initView() {
        try {
            //视图初始化
            promptDialog = new PromptDialog(getActivity());
            //设置自定义属性
            promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(100);
            mView.findViewById(R.id.selectrulell).setOnClickListener(this);
            mView.findViewById(R.id.myselfshare).setOnClickListener(this);
            mView.findViewById(R.id.barunreadmsg).setOnClickListener(this);
            mView.findViewById(R.id.allfri).setOnClickListener(this);
            mView.findViewById(R.id.teamall).setOnClickListener(this);
            mView.findViewById(R.id.businessdeal).setOnClickListener(this);
            mView.findViewById(R.id.businessactivate_new).setOnClickListener(this);
            mView.findViewById(R.id.businessactivate_all).setOnClickListener(this);
            mView.findViewById(R.id.day_teamactivate).setOnClickListener(this);
            mView.findViewById(R.id.month_teamactivate).setOnClickListener(this);
            mView.findViewById(R.id.self_allfri).setOnClickListener(this);
            mView.findViewById(R.id.team_allfri).setOnClickListener(this);


            // The API object is registered here once per view creation and reused by sendShare for
            // every share.
            wxApi = WXAPIFactory.createWXAPI(mContext,
                    "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            try {
                // Encodes a registration URL carrying this user's id as parent_id and the brand id
                // into a QR bitmap; a null result leaves the image view unchanged.
                Bitmap codeBitmap = BitmapUtils.create2DCode("http://register.example:8080/payment_union/ZhUser/register.action?" +
                        "parent_id=" + mLoginUserModel.getId() +
                        "&subordinate_brand=" + mLoginUserModel.getoBrandId());
                if (null != codeBitmap) {
                    ((AppCompatImageView) mView.findViewById(R.id.qrCode)).setImageBitmap(codeBitmap);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the user id and selectedBntId; the response goes to setSelectByPos, and a failure
     * shows an error with the HTTP status code.
     */
    private void getSelectByPos() {
        Map<String, String> params = new HashMap<>();
        params.put("parentId", mLoginUserModel.getId());
        params.put("profitType", String.valueOf(selectedBntId));
        mMyOkhttp.post()
                .url("http://app.example/payment_union/ZhTransaction/selectByPosNew.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectByPos(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络异常" + statusCode);
                    }
                });
    }

    /**
     * Copies the data fields into the string fields, each key read with getString; a missing key
     * throws, so the catch shows the same error as a non-"1" msg and updataView is not reached.
     */
    private void setSelectByPos(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                allDirectFriNum = response.getJSONObject("data").getString("result4");
                allIndirectFriNum = response.getJSONObject("data").getString("result3");
                newDirectFriNum = response.getJSONObject("data").getString("result1");
                newIndirectFriNum = response.getJSONObject("data").getString("result2");
                newTeamFriNum = response.getJSONObject("data").getString("count1");
                newBusFriNum = response.getJSONObject("data").getString("count3");
                allBusPriceNum = response.getJSONObject("data").getString("count6");
                allTeamPriceNum = response.getJSONObject("data").getString("count5");
                allActivateNum = response.getJSONObject("data").getString("count2");
                allBusFriNum = response.getJSONObject("data").getString("count4");
                doPostNum = 1;
                updataView();
                promptDialog.dismiss();
            } else {
                promptDialog.showError("数据请求异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.showError("数据请求异常");
        }
    }

    /**
     * Each text view falls back to "0" when its field fails StringTool.isNotNull; allnewfrinum
     * shows newIndirectFriNum as it stands.
     */
    private void updataView() {
        ((TextView)mView.findViewById(R.id.allbuspricenum)).setText(StringTool.isNotNull(allBusPriceNum) ?
                allBusPriceNum : "0");
        ((TextView)mView.findViewById(R.id.allteampricenum)).setText(StringTool.isNotNull(allTeamPriceNum) ?
                allTeamPriceNum : "0");

        ((TextView)mView.findViewById(R.id.allnewfrinum)).setText(StringTool.isNotNull(newIndirectFriNum) ?
                newIndirectFriNum : "0");
        ((TextView)mView.findViewById(R.id.newdirectfrinum)).setText(StringTool.isNotNull(newDirectFriNum) ?
                newDirectFriNum : "0");
        ((TextView)mView.findViewById(R.id.newindirectfrinum)).setText(StringTool.isNotNull(newIndirectFriNum) && StringTool.isNotNull(newDirectFriNum) ?
                String.valueOf(Integer.valueOf(newIndirectFriNum) - Integer.valueOf(newDirectFriNum)) : "0");
        ((TextView)mView.findViewById(R.id.newteamfrinum)).setText(StringTool.isNotNull(newTeamFriNum) ?
                newTeamFriNum : "0");
        ((TextView)mView.findViewById(R.id.newbusfrinum)).setText(StringTool.isNotNull(newBusFriNum) ?
                newBusFriNum : "0");


        ((TextView)mView.findViewById(R.id.allteamfrinum)).setText(StringTool.isNotNull(allActivateNum) ?
                allActivateNum : "0");
        ((TextView)mView.findViewById(R.id.allbusfrinum)).setText(StringTool.isNotNull(allBusFriNum) ?
                allBusFriNum : "0");

        ((TextView)mView.findViewById(R.id.allfrinum)).setText(StringTool.isNotNull(allIndirectFriNum) && StringTool.isNotNull(allDirectFriNum) ?
                String.valueOf(Integer.valueOf(allIndirectFriNum) + Integer.valueOf(allDirectFriNum)) : "0");
        // Chart slices are the direct count first, in red, then the indirect count, in blue, with
        // matching labels; these values are parsed without the "0" fallback used above.
        PanelDountChartLeague panelDountChartView = new PanelDountChartLeague(mContext,
                new float[]{Integer.valueOf(allDirectFriNum), Integer.valueOf(allIndirectFriNum)},new int[]
                {Color.parseColor("#FB5D5B"), Color.parseColor("#3475FA")}, new String[]{"个人代理商", "团队代理商"});
        panelDountChartView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        LinearLayout llGraphic = (LinearLayout) mView.findViewById(R.id.income_datatable);
        //绘制前先移除所有childView
        llGraphic.removeAllViews();
        llGraphic.addView(panelDountChartView);
        //绘制阴影
        PanelDountChartShade panelDountChartShade = new PanelDountChartShade(mContext);
        LinearLayout llGraphicShade = (LinearLayout) mView.findViewById(R.id.income_datatableshade);
        //绘制前先移除所有childView
        llGraphicShade.removeAllViews();
        llGraphicShade.addView(panelDountChartShade);
    }

    /**
     * Routes taps by view id: the rule row and the share button toggle the overlay dialogs, and
     * the other rows open detail activities, some with a type extra that tells the target which
     * list to show.
     */
    @Override
    public void onClick(View viewid) {
        switch (viewid.getId()) {
            case R.id.selectrulell:
                // Builds the picker once and attaches it to ruleselectbg; later taps only animate
                // the existing one back in.
                if (mDialogSelectRule == null) {
                    mDialogSelectRule = new DialogSelectRule(mContext, this, mIncomeRuleListModel);
                    ((FrameLayout)mView.findViewById(R.id.ruleselectbg)).addView(mDialogSelectRule);
                } else {
                    mDialogSelectRule.AnimationVisible();
                }
                break;
            case R.id.barunreadmsg:
                Intent msgIntent = new Intent(mContext, MsgActivity.class);
                startActivity(msgIntent);
                break;
            case R.id.allfri:
                Intent allfriIntent = new Intent(mContext, AllfriActivity.class);
                // Passes the same direct-plus-indirect total shown in allfrinum, with type 0.
                allfriIntent.putExtra("allfrinum", StringTool.isNotNull(allIndirectFriNum) && StringTool.isNotNull(allDirectFriNum) ?
                        String.valueOf(Integer.valueOf(allIndirectFriNum) + Integer.valueOf(allDirectFriNum)) : "0");
                allfriIntent.putExtra("type", 0);
                startActivity(allfriIntent);
                break;
            case R.id.teamall:
                Intent teamIncomeIntent = new Intent(mContext, IncomeTeamActivity.class);
                startActivity(teamIncomeIntent);
                break;
            case R.id.businessdeal:
                Intent businessDealIntent = new Intent(mContext, BusinessDealActivity.class);
                startActivity(businessDealIntent);
                break;
            case R.id.businessactivate_new:
                Intent businessActivateNewIntent = new Intent(mContext, BusinessActivateActivity.class);
                businessActivateNewIntent.putExtra("type", 0);
                startActivity(businessActivateNewIntent);
                break;
            case R.id.businessactivate_all:
                Intent businessActivateAllIntent = new Intent(mContext, BusinessActivateActivity.class);
                businessActivateAllIntent.putExtra("type", 1);
                startActivity(businessActivateAllIntent);
                break;
            case R.id.day_teamactivate:
                Intent dayTeamActivateIntent = new Intent(mContext, TeamActivateActivity.class);
                // Both team-activation entries pass the same total and differ only in type, 0 for
                // the day row and 1 for the month row.
                dayTeamActivateIntent.putExtra("allactivate", allActivateNum);
                dayTeamActivateIntent.putExtra("type", 0);
                startActivity(dayTeamActivateIntent);
                break;
            case R.id.month_teamactivate:
                Intent monthTeamActivateIntent = new Intent(mContext, TeamActivateActivity.class);
                monthTeamActivateIntent.putExtra("allactivate", allActivateNum);
                monthTeamActivateIntent.putExtra("type", 1);
                startActivity(monthTeamActivateIntent);
                break;
            case R.id.myselfshare:
                // Built once and attached to the league container; wechatShare, loopShare and
                // cancelShare only hide it, so later taps reuse it.
                if (mDialogShare == null) {
                    mDialogShare = new DialogShare(mContext, this);
                    ((FrameLayout)mView.findViewById(R.id.league)).addView(mDialogShare);

                } else {
                    mDialogShare.AnimationVisible();
                }
                break;
            case R.id.self_allfri:
                Intent intent = new Intent(mContext, AllfriActivity.class);
                // These two rows parse the totals without the isNotNull fallback used by the
                // allfri row, and pass type 1 and type 2.
                intent.putExtra("allfrinum",
                        String.valueOf(Integer.valueOf(allIndirectFriNum) + Integer.valueOf(allDirectFriNum)));
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.team_allfri:
                Intent intent2 = new Intent(mContext, AllfriActivity.class);
                intent2.putExtra("allfrinum",
                        String.valueOf(Integer.valueOf(allIndirectFriNum) + Integer.valueOf(allDirectFriNum)));
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;
        }
    }
}
