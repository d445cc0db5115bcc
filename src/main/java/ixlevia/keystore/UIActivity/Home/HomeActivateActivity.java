/*
 * Shows the details of one merchant activity handed over by the caller and lets the user share a
 * link to it over WeChat. onCreate wires the buttons, registers with the WeChat API and fills the
 * text views and background image from the parcelable "details" extra. The share and cancel
 * buttons show and hide the sharell panel. Each WeChat button shows a loading dialog, stores the
 * target scene in shareType and calls wechatLinkShare, which builds and sends the request and then
 * dismisses that dialog.
 */
package ixlevia.keystore.UIActivity.Home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ixlevia.keystore.DataBase.DataModel.InterFace.FindMerchantsListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.BitmapTool;

import me.leefeng.promptlibrary.PromptDialog;

public class HomeActivateActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "HomeActivateActivity";
    /**
     * WeChat API handle, created and registered in onCreate before any button can be pressed, and
     * used by wechatLinkShare to send requests.
     */
    private IWXAPI wxApi;
    private PromptDialog promptDialog;
    /**
     * WeChat scene for the next share: onClick sets it to 0 (chat session) or 1 (timeline) right
     * before wechatLinkShare reads it.
     */
    private int shareType;

    /**
     * Activity data from the "details" extra. When the extra is absent it stays null, the views
     * keep their layout contents and sharing sends nothing.
     */
    private FindMerchantsListModel mFindMerchantsListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeactivate);
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.sharebnt).setOnClickListener(this);
        findViewById(R.id.cancelshare).setOnClickListener(this);
        findViewById(R.id.wechatloop).setOnClickListener(this);
        findViewById(R.id.wechatfri).setOnClickListener(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        promptDialog = new PromptDialog(this);
        // The dialog cannot be dismissed by touch, so a loading state stays up until
        // wechatLinkShare dismisses it.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(1000);

        mFindMerchantsListModel = getIntent().getParcelableExtra("details");
        // The header title is shortened: a title of more than 8 characters shows its first 6 plus
        // "...", so a 10-character title becomes 9 characters, while 7 or 8 characters show whole.
        // The content title always gets the full text.
        if (mFindMerchantsListModel!=null){
            ((TextView)findViewById(R.id.title)).setText(mFindMerchantsListModel.getTitle().length()>8?
                    mFindMerchantsListModel.getTitle().substring(0,6)+"...":mFindMerchantsListModel.getTitle());
            ((TextView)findViewById(R.id.cnttitle)).setText(mFindMerchantsListModel.getTitle());
            ((TextView)findViewById(R.id.timetext)).setText("活动时间:"+mFindMerchantsListModel.getStartTime()+"~"
                    +mFindMerchantsListModel.getEndTime());
            ((TextView)findViewById(R.id.addresstext)).setText("活动地点:"+mFindMerchantsListModel.getAddress());
            ((TextView)findViewById(R.id.attending)).setText("活动公司:"+mFindMerchantsListModel.getAttending());
            ((TextView)findViewById(R.id.cnttext)).setText(mFindMerchantsListModel.getMetting());

            Glide.with(this).load(mFindMerchantsListModel.getMerchantImg()).into((AppCompatImageView)findViewById(R.id.bgimg));
        }
    }

    private void wechatLinkShare(){
        // This method is reached with the loading dialog already shown by onClick, so the dialog
        // must be dismissed here as well or it would stay on screen.
        if (mFindMerchantsListModel==null){
            promptDialog.dismiss();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        // The link identifies the activity by its id and the sharer by the logged-in user's id
        // from UserLoginModel.
        webpage.webpageUrl = "http://app.example/payment_union/merchants/findMerchantsById.action?id="+mFindMerchantsListModel.getId()
                +"&uid="+ UserLoginModel.getInstance().getId();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "邀您加入"+getString(R.string.app_name);
        msg.description = "加入"+getString(R.string.app_name)+"，玩转POS分销";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_svg);
        msg.thumbData = BitmapTool.bitmapToByteArray(thumb,true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction string, so each send carries
        // its own id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = shareType;
        wxApi.sendReq(req);

        // The dialog is dismissed as soon as sendReq returns, without waiting for any answer from
        // WeChat.
        promptDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelshare:
                findViewById(R.id.sharell).setVisibility(View.GONE);
                break;
            case R.id.returndescend:
                this.finish();
                break;
            case R.id.sharebnt:
                findViewById(R.id.sharell).setVisibility(View.VISIBLE);
                break;
            case R.id.wechatfri:
                promptDialog.showLoading("正在打开微信分享...");
                shareType=0;
                wechatLinkShare();
                break;
            case R.id.wechatloop:
                promptDialog.showLoading("正在打开微信分享...");
                shareType=1;
                wechatLinkShare();
                break;
        }
    }
}
