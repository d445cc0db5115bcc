/*
 * Shows the signed-in user's account details and sends taps to the matching edit screens. Every
 * field comes from the shared login model: most are set once from onCreate, and the nickname is
 * read again in onStart each time the screen comes back into view. Changing the avatar is a chain
 * of calls. A tap opens the picker with a square crop. onActivityResult loads the cropped file
 * into a Bitmap through Glide and stores it Base64-encoded in a field. That value is then posted
 * with the user id, and a successful reply updates the image view, the login model and the local
 * user table.
 */
package ixlevia.keystore.UIActivity.MySelf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataHelper.UserInfoHelper;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.DataBase.DataModel.SQLLite.UserInfoModel;
import ixlevia.keystore.DataTool.Base64Util;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.RealName.AlipayRealnameActivity;
import ixlevia.keystore.UIActivity.RealName.SelfCardRealnameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyselfSettingAccInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "MyselfSettingAccInfoActivity";

    //用户登录登录数据
    private UserLoginModel mLoginUserModel;
    //网络请求组件
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();

    //base64解析string
    private String base64Bitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myselfsetting_accinfo);

        // Must be assigned before initView and onStart, since both take every displayed value from
        // this shared instance.
        mLoginUserModel = UserLoginModel.getInstance();

        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, so the nickname is read again here instead
        // of once in initView.
        TextView nameText = findViewById(R.id.nametext);
        nameText.setText(mLoginUserModel.getNickName());
    }

    /*********************************************************
     * @desc :  功能描述 初始化数据
     ********************************************************/
    private void initView() {
        // All fields are filled inside one try. If any step throws, the views after it keep their
        // layout defaults and only a stack trace is printed.
        try {
            findViewById(R.id.returndescend).setOnClickListener(this);
            findViewById(R.id.headimgll).setOnClickListener(this);
            findViewById(R.id.nametextll).setOnClickListener(this);
            findViewById(R.id.cardnumll).setOnClickListener(this);
            findViewById(R.id.alipayphonell).setOnClickListener(this);

            //实名
            TextView realnameText = findViewById(R.id.realName);
            // When StringTool.isNotNull rejects the real name, the placeholder meaning "not
            // verified" is shown instead.
            realnameText.setText(!StringTool.isNotNull(mLoginUserModel.getRealName()) ? "未实名" : mLoginUserModel.getRealName());
            //银行卡
            TextView cardnumText = findViewById(R.id.cardnum);
            // Keeps the first four and last two characters around a fixed mask, so
            // "6222021234567890" becomes "6222 **** **** **** 90". A value shorter than four
            // characters throws and ends the try.
            cardnumText.setText(!StringTool.isNotNull(mLoginUserModel.getCard()) ? "" : mLoginUserModel.getCard().substring(0, 4) +
                    " **** **** **** " + mLoginUserModel.getCard().substring(mLoginUserModel.getCard().length() - 2));
            //手机号
            TextView phoneText = findViewById(R.id.loginphone);
            phoneText.setText(!StringTool.isNotNull(mLoginUserModel.getPhone()) ? "" : mLoginUserModel.getPhone());
            //用户邀请码
            TextView ivpcodeText = findViewById(R.id.inumber);
            ivpcodeText.setText(!StringTool.isNotNull(mLoginUserModel.getReserveTwo()) ? "" : mLoginUserModel.getReserveTwo());
            //支付宝账号
            TextView alipayText = findViewById(R.id.alipayphone);
            // Keeps the first three and last three characters around "****", so "13812345678"
            // becomes "138****678".
            alipayText.setText(!StringTool.isNotNull(mLoginUserModel.getBlackNum()) ? "" : mLoginUserModel.getBlackNum().substring(0, 3)
                    + "****" + mLoginUserModel.getBlackNum().substring(mLoginUserModel.getBlackNum().length() - 3));
            //注册时间
            TextView timeText = findViewById(R.id.registTime);
            timeText.setText(mLoginUserModel.getRegistTime());
            //头像
            if (mLoginUserModel.getUserPicture() != null) {
                AppCompatImageView headimg = findViewById(R.id.shapecircle);
                Glide.with(this).load(mLoginUserModel.getUserPicture())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headimg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /******************************************
     * @desc: 更改头像
     ******************************************/
    private void getChangeHeadimg() {
        // userId and imgdata are the form fields of the upload. imgdata is the Base64 string that
        // the Glide callback in onActivityResult stored just before calling this method.
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("imgdata", base64Bitmap);
        // Sent asynchronously and tagged with this activity. The reply arrives later through the
        // handler below.
        mMyOkhttp.post()
                .url("http://app.example/payment_union/pic/upload.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setChangeHeadimg(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Every failure shows the same "request timed out, try again later" toast,
                        // whatever the status code.
                        Toast.makeText(MyselfSettingAccInfoActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /******************************************
     * @desc: 设置更改头像
     ******************************************/
    private void setChangeHeadimg(JSONObject response) {
        try {
            // The upload counts as accepted only when "msg" is the string "1". Any other value
            // leaves the view, model and database unchanged. The "data" field holds the new
            // picture address, and all three updates below use it.
            if (response.getString("msg").equals("1")) {
                //头像
                AppCompatImageView headimg = findViewById(R.id.shapecircle);
                Glide.with(this).load(response.getString("data"))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headimg);
                //全局头像
                mLoginUserModel.setUserPicture(response.getString("data"));
                //更新到数据库
                UserInfoHelper mUserHelper;
                //获取数据库连接，开启读取链接
                mUserHelper = UserInfoHelper.getInstance(this, 2);
                // Although this is called a read link, the same helper also carries the update
                // below before the link is closed.
                mUserHelper.openReadLink();
                if (mUserHelper != null) {
                    // Finds the stored row by userId and edits only the first match. An empty
                    // result throws inside the try, after the view and model have already changed.
                    ArrayList<UserInfoModel> mPublicArray = mUserHelper.query("userId=" + mLoginUserModel.getId());
                    mPublicArray.get(0).setUserImg(response.getString("data"));
                    mUserHelper.update(mPublicArray.get(0), "userId=" + mLoginUserModel.getId());
                    mUserHelper.closeLink();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only the picker's request code is handled. Results for any other request pass
            // through with no effect.
            super.onActivityResult(requestCode, resultCode, data);
            // 图片选择结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    if (resultCode == RESULT_OK) {
                        // 取裁剪后的图片转为base64后上传
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // Single selection mode means at most one item is expected, so only index
                        // 0 is used.
                        if (selectList.size() > 0) {
                            // Only a cropped result is uploaded. If the crop path is missing, the
                            // selection is ignored.
                            if (selectList.get(0).isCut()) {
                                // Glide decodes the cropped file off the calling path and calls
                                // onResourceReady later with the Bitmap.
                                Glide.with(this)
                                        .asBitmap()
                                        .load(selectList.get(0).getCutPath())
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap>
                                                    transition) {
                                                // The field must be set before getChangeHeadimg
                                                // runs, because that method reads base64Bitmap
                                                // rather than taking it as an argument.
                                                base64Bitmap = Base64Util.bitmapToBase64(resource);
                                                getChangeHeadimg();
                                            }
                                        });
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.returndescend:
                finish();
                break;
            //头像
            case R.id.headimgll:
                // Opens a single-image picker with a camera option. It compresses and crops to a
                // fixed 1:1 square under a circular dim layer and saves PNG. The result comes back
                // to onActivityResult under PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .compress(true)
                        .imageFormat(PictureMimeType.PNG)
                        .isZoomAnim(true)
                        .sizeMultiplier(0.5f)
                        .enableCrop(true)
                        .withAspectRatio(1, 1)
                        .freeStyleCropEnabled(false)
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .minimumCompressSize(100)
                        .synOrAsy(true)
                        .rotateEnabled(false)
                        .scaleEnabled(true)
                        .isDragFrame(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            //昵称
            case R.id.nametextll:
                // Opens the nickname screen. When it returns, onStart shows the nickname again
                // from the model.
                Intent nameIntent = new Intent(this, ChangeNickNameActivity.class);
                startActivity(nameIntent);
                break;
            //实名
            case R.id.cardnumll:
                // The bank-card row leads to the ID-card real-name screen.
                Intent realNameIntent = new Intent(this, SelfCardRealnameActivity.class);
                startActivity(realNameIntent);
                break;
            case R.id.alipayphonell:
                // The Alipay row leads to the Alipay real-name screen.
                Intent alipayIntent = new Intent(this, AlipayRealnameActivity.class);
                startActivity(alipayIntent);
                break;
            default:
                break;
        }
    }

}
