/*
 * Shows an invitation poster with the user's referral code and a registration QR code, and shares
 * a snapshot of it to WeChat. onCreate loads the logged-in user. initView then sets up the WeChat
 * API, the horizontal picker list, the loading dialog, the referral text and the QR code. initList
 * fills the picker with FinalStaticModel.shareImg and shows the first image. Picking an item swaps
 * the large shareimg. The share button adds or re-shows a DialogShare, which was given this
 * activity as its IDialogShare. The wechatShare and loopShare callbacks each set shareType and
 * call wechatImageShare, which captures the qrcnt view as a bitmap and sends it.
 */
package ixlevia.keystore.UIActivity.Home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.DataBase.DataModel.StaticModel.FinalStaticModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Tool.BitmapTool;
import ixlevia.keystore.UIFragment.Dialog.DialogShare;
import ixlevia.keystore.UIFragment.Dialog.IDialogShare;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class InviteFriendsActivity extends AppCompatActivity implements View.OnClickListener,
                                                                        IDialogShare{
    private static final String TAG = "InviteFriendsActivity";

    private DialogShare mDialogShare;
    private PromptDialog promptDialog;
    private IWXAPI wxApi;
    private RecyclerView inviteFriensAppliances;
    private InviteFriendsAdapter mAdapter;
    /**
     * The item view currently drawn at full opacity. The adapter sets it when it binds the
     * selected position, and the click listener replaces it after dimming the old one to 0.6.
     */
    private View onSelectView;
    /**
     * Index into FinalStaticModel.shareImg of the chosen poster. It starts at 0 to match the image
     * that initList loads first.
     */
    private int selectedPosition = 0;
    private UserLoginModel mLoginUserModel;
    /**
     * Bitmap taken from the qrcnt view's drawing cache during the latest share.
     */
    private Bitmap wechatShareBitmap;
    /**
     * WeChat scene, 0 for a chat session and 1 for the timeline, set by the share callbacks before
     * wechatImageShare reads it.
     */
    private int shareType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitefriends);
        mLoginUserModel = UserLoginModel.getInstance();
        initView();
        // initList runs after initView because it uses the RecyclerView that initView finds and
        // gives a layout manager.
        initList();
    }

    private void initList(){
        mAdapter = new InviteFriendsAdapter(R.layout.item_invitefriends,FinalStaticModel.shareImg);
        inviteFriensAppliances.setAdapter(mAdapter);
        inviteFriensAppliances.setItemAnimator(new DefaultItemAnimator());
        inviteFriensAppliances.addItemDecoration(new SpacesItemDecoration(1));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dims the previously selected view and brightens the tapped one, so only one item
                // looks selected. The stored index lets convert restore the same look when rows
                // are rebound.
                onSelectView.setAlpha(0.6f);
                view.setAlpha(1);
                onSelectView = view;
                selectedPosition = position;
                Glide.with(InviteFriendsActivity.this).load(FinalStaticModel.shareImg.get(position))
                        .into(((AppCompatImageView)findViewById(R.id.shareimg)));
            }
        });

        // Shows the first poster at start. This requires shareImg to be non-empty, because get(0)
        // throws IndexOutOfBoundsException on an empty list.
        Glide.with(this).load(FinalStaticModel.shareImg.get(0))
                .into(((AppCompatImageView)findViewById(R.id.shareimg)));
    }

    private void initView(){
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        inviteFriensAppliances = (RecyclerView)findViewById(R.id.invitefriens_appliances);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        inviteFriensAppliances.setLayoutManager(linearLayoutManager);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(1000);

        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.sharebnt).setOnClickListener(this);
        ((TextView)findViewById(R.id.shareText)).setText("推荐码："+mLoginUserModel.getReserveTwo());
        try {
            // The registration link names the current user as parent and carries the user's brand
            // id. It is encoded into the bitmap shown in qrCode. A WriterException is only logged,
            // which leaves the view as the layout defines it.
            final String bitmapUrl = "http://signup.example:8080/payment_union/ZhUser/register.action?parent_id="+
                    mLoginUserModel.getId()+"&subordinate_brand="+mLoginUserModel.getoBrandId();
            Bitmap bitmap = BitmapUtils.create2DCode(bitmapUrl);
            if (bitmap!=null){
                ((AppCompatImageView)findViewById(R.id.qrCode)).setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Requests a garbage collection once the activity is no longer visible. The VM is free to
        // ignore the request.
        System.gc();
    }

    private void wechatImageShare(){
        try {
            View rootView = findViewById(R.id.qrcnt);
            // The drawing cache must be enabled and built before getDrawingCache returns the
            // rendered qrcnt view, with the poster and QR code included.
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();
            wechatShareBitmap = rootView.getDrawingCache();

            WXImageObject imgObj = new WXImageObject(wechatShareBitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // WeChat takes a small thumbnail alongside the full image, so a 35 by 35 scaled copy
            // is encoded into thumbData.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(wechatShareBitmap, 35, 35, true);
            msg.thumbData = BitmapTool.bitmapToByteArray(thumbBmp,true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = shareType;

            wxApi.sendReq(req);

            promptDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
            promptDialog.dismiss();
            Toast.makeText(this,"程序错误！"+e.toString(),Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.returndescend:
                this.finish();
                break;
            case R.id.sharebnt:
                // DialogShare is created and attached to bgfl only on the first press. Later
                // presses reuse it and animate it back in, so at most one instance is ever added.
                if (mDialogShare==null) {
                    mDialogShare = new DialogShare(InviteFriendsActivity.this, InviteFriendsActivity.this);
                    ((FrameLayout)findViewById(R.id.bgfl)).addView(mDialogShare);
                }else{
                    mDialogShare.AnimationVisible();
                }
                break;
        }
    }


    @Override
    public void wechatShare() {
        promptDialog.showLoading("正在打开微信分享...");
        shareType =0;
        wechatImageShare();
    }

    @Override
    public void loopShare() {
        promptDialog.showLoading("正在打开微信分享...");
        shareType =1;
        wechatImageShare();
    }

    @Override
    public void cancelShare() {
        // Hides the dialog with its animation instead of removing it, so the next share press can
        // show it again.
        mDialogShare.AnimationGone();
    }


    public class InviteFriendsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public InviteFriendsAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            try {
                // Rows are recycled, so each bind sets the alpha explicitly. The selected position
                // gets full opacity and also becomes onSelectView, and every other row gets 0.6.
                if (helper.getPosition() == selectedPosition) {
                    helper.itemView.setAlpha(1);
                    onSelectView = helper.itemView;
                } else {
                    helper.itemView.setAlpha(0.6f);
                }
                // Each item is an Integer taken from shareImg, and Glide loads it into the row's
                // image.
                Glide.with(mContext).load(item).into((AppCompatImageView) helper.getView(R.id.itemimg));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
