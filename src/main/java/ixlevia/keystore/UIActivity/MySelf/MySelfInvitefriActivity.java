/*
 * Shows the user's invite text and a QR code for a registration URL that carries the user's id and
 * brand id, and shares a snapshot of the QR area to WeChat. The share button creates DialogShare
 * once, inside the qrcnt frame, and only shows it again on later taps. The dialog's callbacks,
 * wechatShare for a chat and loopShare for the timeline, set shareType and then call
 * wechatImageShare. wechatImageShare captures the qrcnt view, builds an image message with a 35×35
 * PNG thumbnail and sends it through the WeChat API registered in initView.
 */
package ixlevia.keystore.UIActivity.MySelf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.UIFragment.Dialog.DialogShare;
import ixlevia.keystore.UIFragment.Dialog.IDialogShare;

import java.io.ByteArrayOutputStream;

import me.leefeng.promptlibrary.PromptDialog;

public class MySelfInvitefriActivity extends AppCompatActivity implements View.OnClickListener, IDialogShare {
    private static final String TAG = "MySelfInvitefriActivity";
    private IWXAPI wxApi;

    private UserLoginModel mLoginUserModel;
    private PromptDialog promptDialog;

    /**
     * Holds the drawing-cache bitmap of qrcnt from the last share; the view owns this bitmap.
     */
    private Bitmap wechatShareBitmap;
    private DialogShare mDialogShare;
    /**
     * WeChat scene for the next send. It is set by wechatShare or loopShare just before
     * wechatImageShare reads it.
     */
    private int shareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself_invitefri);

        mLoginUserModel = UserLoginModel.getInstance();
        initView();
    }

    private void initView() {
        // Creates and registers the WeChat API with the app id before any share can be sent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(1000);

        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.sharebnt).setOnClickListener(this);
        ((TextView) findViewById(R.id.shareText)).setText(mLoginUserModel.getReserveTwo());
        try {
            // The parent_id parameter is the user id and subordinate_brand is the brand id. The
            // image is set only if create2DCode returns a bitmap, so a failed encoding leaves the
            // QR view empty.
            String TwoConent = "http://regist.shop.example:8080/payment_union/ZhUser/register.action" + "?parent_id=" + mLoginUserModel.getId() + "&subordinate_brand=" + mLoginUserModel.getoBrandId();
            Bitmap mBitmap = BitmapUtils.create2DCode(TwoConent);
            if (mBitmap != null) {
                ((AppCompatImageView) (findViewById(R.id.qrCode))).setImageBitmap(mBitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    /**
     * Hides the share dialog first, because the dialog sits inside the qrcnt frame that is
     * captured next.
     */
    private void wechatImageShare() {
        try { //send image to wechat
            if (mDialogShare != null) {
                mDialogShare.AnimationGone();
            }
            View view = (findViewById(R.id.qrcnt));
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            wechatShareBitmap = view.getDrawingCache();
            WXImageObject imgObj = new WXImageObject(wechatShareBitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // Scales to 35×35 for the thumbnail. This is a separate bitmap, so recycling it after
            // encoding leaves the shared image intact.
            Bitmap thumBitmap = Bitmap.createScaledBitmap(wechatShareBitmap, 35, 35, true);
            msg.thumbData = bitmapToByteArray(thumBitmap, true);
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds labels this request as a distinct transaction.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = shareType;
            wxApi.sendReq(req);
            promptDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            promptDialog.dismiss();
            Toast.makeText(this, "程序错误！" + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Encodes the bitmap as PNG, where the quality value has no effect. The source is recycled
     * only when asked, and only after compress has written it out. A failure while closing the
     * stream is only printed.
     */
    private byte[] bitmapToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
            case R.id.sharebnt:
                // The first tap builds the dialog and attaches it to qrcnt; later taps show the
                // existing one again.
                if (mDialogShare == null) {         //分享Dialog
                    mDialogShare = new DialogShare(this, this);
                    ((FrameLayout) findViewById(R.id.qrcnt)).addView(mDialogShare);
                } else {
                    mDialogShare.AnimationVisible();
                }
                break;
        }
    }

    @Override
    public void wechatShare() {
        promptDialog.showLoading("正在打开微信分享...");
        // Chat (session) scene, as opposed to the timeline scene used by loopShare.
        shareType = SendMessageToWX.Req.WXSceneSession;
        wechatImageShare();
    }

    @Override
    public void loopShare() {
        promptDialog.showLoading("正在打开微信分享...");
        shareType = SendMessageToWX.Req.WXSceneTimeline;
        wechatImageShare();
    }

    @Override
    public void cancelShare() {
        // Called from the dialog, so mDialogShare has already been created by the first share tap.
        mDialogShare.AnimationGone();
    }
}
