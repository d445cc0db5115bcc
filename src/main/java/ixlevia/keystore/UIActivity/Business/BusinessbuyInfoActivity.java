/*
 * Shows a data-entry form for one business item and submits the filled-in customer data. It loads
 * the required fields from the server, sorts them into a text list and a picture list, and builds
 * a parallel submission list with one empty entry per field. Text input arrives through
 * updataEdit, and each chosen picture arrives through onActivityResult as a Base64 string; both
 * find the entry by field id. Submit checks that every entry has a value, then posts the whole
 * list as one JSON string. The picture flow relies on changeId and selectPicTag being set by the
 * item click before the picker result returns.
 */
package ixlevia.keystore.UIActivity.Business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.BILTextAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessbuyInfoListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.BusinessbuyInfoModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.CustomerInfo;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.DataTool.Base64Util;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.Tool.TimeTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

/**
 * Also acts as the text adapter's callback, so typed values flow back into mCustomerListInfo
 * without the adapter holding the submission list.
 */
public class BusinessbuyInfoActivity extends AppCompatActivity implements View.OnClickListener,
        BILTextAdapter.updataEdit {
    private static final String TAG=BusinessbuyInfoActivity.class.getSimpleName();
    private PromptDialog promptDialog;
    /**
     * Same model objects as mBILPicModel's source list; filled only by updataBIL, and each load
     * appends rather than replaces.
     */
    private List<BusinessbuyInfoListModel> mBILTextModel =new ArrayList<>(); //进件资料-文本项
    private List<BusinessbuyInfoListModel> mBILPicModel =new ArrayList<>(); //进件资料-图片项
    /**
     * One entry per loaded field, in server order, whatever the field's type; its value starts
     * null and is set by id, which is how submit tells missing fields apart.
     */
    private List<CustomerInfo> mCustomerListInfo =new ArrayList<>(); //要提交的进件资料的集合
    /**
     * Read from the "id" extra, defaulting to 0 when absent; sent as cusId when loading and copied
     * into every submission entry.
     */
    private int busId;
    private String busTitel;
    private RecyclerView bbinfo1Appliances; //文本recyclerview
    private RecyclerView bbinfo2Appliances; //图片recyclerview
    /**
     * Field id of the picture row last clicked; onActivityResult uses it to pick the submission
     * entry that receives the image.
     */
    private int changeId;
    /**
     * Tag put on the clicked row's image view, so the result callback can find that view again
     * with findViewWithTag.
     */
    private String selectPicTag;//当前点击选中的图片标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businessbuy_info);
        // Views and the dialog must exist before loading, because the response handler shows
        // errors in promptDialog and sets adapters on both RecyclerViews.
        initView();
        getFindCustomerKey(); // 进件资料
    }

    private void initView() {
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        //进度条初始化
        promptDialog=new PromptDialog(this);
        // Set up once here; every later loading, error and success message reuses this dialog.
        promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(3000);
        //获取进件ID,标题
        this.busId =getIntent().getIntExtra("id",0);
        this.busTitel= getIntent().getStringExtra("title");
        ((TextView)findViewById(R.id.title)).setText((StringTool.isNotNull(this.busTitel)? this.busTitel :"")+"进件");
        //文本列表
        this.bbinfo1Appliances =findViewById(R.id.bbinfo1_appliances);
        // A one-column vertical staggered grid, so rows stack like a plain list.
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        bbinfo1Appliances.setLayoutManager(mStaggeredGridLayoutManager);
        // Nested scrolling is off so the page's outer scroll drives these lists; the picture
        // list's height is fixed by hand later for the same reason.
        bbinfo1Appliances.setNestedScrollingEnabled(false);
        //图片列表
        this.bbinfo2Appliances =findViewById(R.id.bbinfo2_appliances);
        StaggeredGridLayoutManager mStaggeredGridLayoutManager2 = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        bbinfo2Appliances.setLayoutManager(mStaggeredGridLayoutManager2);
        bbinfo2Appliances.setNestedScrollingEnabled(false);
    }
    private void submit() {
        try {
            //挨个判断
            for (int i = 0; i < mCustomerListInfo.size(); i++) {
                if(!StringTool.isNotNull(mCustomerListInfo.get(i).getIsValue())){
                    if(mCustomerListInfo.get(i).getType().equals("1")){
                        promptDialog.showError("请先上传"+ mCustomerListInfo.get(i).getIsKey());
                    }else if(mCustomerListInfo.get(i).getType().equals("2")){
                        promptDialog.showError("请先输入"+ mCustomerListInfo.get(i).getIsKey());
                    }
                    return;//没有值则停止执行
                }
            }

            Gson gson = new Gson();
            // The whole submission list, values included (pictures as Base64), goes out as a
            // single JSON string under the "key" parameter.
            String cInfos = gson.toJson(mCustomerListInfo);
            getSaveCustomerInfo(cInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进件资料
     */
    private void getFindCustomerKey() {
        // The loading message stays up until setFindCustomerKey dismisses it or a failure message
        // replaces it.
        promptDialog.showLoading("加载中...");
        Map<String,String> params=new HashMap<>();
        params.put("cusId",String.valueOf(this.busId));
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://fxapp.example/payment_union/customer/findCustomerKey.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // Runs on a server reply; whether the load worked is decided by the "msg"
                        // field, not by the status code.
                        setFindCustomerKey(response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络请求错误,请稍后再试");
                    }
                });
    }
    private void setFindCustomerKey(JSONObject response) {
        try {
            // A "msg" of "1" means success; any other value is itself shown to the user as the
            // error text.
            if (response.getString("msg").equals("1")) {
                promptDialog.dismiss();
                Gson gson = new Gson();
                BusinessbuyInfoModel mBusinessbuyInfoModel = gson.fromJson(response.toString(), BusinessbuyInfoModel.class);
                //更新本地和要加载的视图列表
                updataBIL(mBusinessbuyInfoModel.getData());
                //文本项适配器,输入内容通过updataEdit回传
                BILTextAdapter mBILTextAdapter = new BILTextAdapter(this,mBILTextModel,this);
                bbinfo1Appliances.setAdapter(mBILTextAdapter);
                BILPicAdapter mBILPicAdapter = new BILPicAdapter(R.layout.item_businessbuyinfo2,mBILPicModel);
                bbinfo2Appliances.setAdapter(mBILPicAdapter);
                //动态设置长度
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Sizes the list to 100dp per picture row; for example, at density 3.0 and 4 rows
                // that gives (int)(100*3.0)*4 = 1200 pixels.
                bbinfo2Appliances.getLayoutParams().height=(int) (100*metrics.density)*mBILPicModel.size();
                //配置点击事件
                mBILPicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // The clicked view is the row container; its tag holds the field id set in
                        // convert, and its child image view gets a tag that is unique per
                        // position.
                        view.findViewById(R.id.selectpic).setTag("selectpic"+position);
                        selectPicTag ="selectpic"+position;
                        // Reads back the field id stored by helper.setTag in convert; this must
                        // happen before the picker opens so the result lands on the right entry.
                        changeId=Integer.valueOf(view.getTag().toString());
                        startPicSelect();
                    }
                });
            }else{
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据ID修改要提交的项的值
     */
    @Override
    public void updataEdit(int id, String value) {
        // Goes through the whole list and updates every entry whose id matches; an id that matches
        // nothing changes nothing.
        for (int i = 0; i < mCustomerListInfo.size(); i++) {
            if(mCustomerListInfo.get(i).getId()==id){
                mCustomerListInfo.get(i).setIsValue(value);
            }
        }
    }

    /**
     * 更新本地和要加载的视图列表 mBusinessbuyInfoListModel->mBILTextModel/mBILPicModel->mCustomerListInfo
     */
    private void updataBIL(List<BusinessbuyInfoListModel> mBusinessbuyInfoListModel) {
        // One timestamp is taken before the loop, so every entry from this load has the same
        // creation time.
        String CreatTime = TimeTool.getTimeOfNow();
        for (int i = 0; i < mBusinessbuyInfoListModel.size(); i++) {
            if(mBusinessbuyInfoListModel.get(i).getType().equals("1")){ //图片
                mBILPicModel.add(mBusinessbuyInfoListModel.get(i));
            }else if(mBusinessbuyInfoListModel.get(i).getType().equals("2")){ //文本
                mBILTextModel.add(mBusinessbuyInfoListModel.get(i));
            }
            //更新要提交的项
            CustomerInfo mCustomerInfo = new CustomerInfo(mBusinessbuyInfoListModel.get(i).getId(), UserLoginModel.getInstance().getId(),this.busId,this.busTitel,mBusinessbuyInfoListModel.get(i).getIsKey(), null,mBusinessbuyInfoListModel.get(i).getSort(),mBusinessbuyInfoListModel.get(i).getType(),mBusinessbuyInfoListModel.get(i).getObrandId(),CreatTime,null);
            // Value and the last argument start as null; submit rejects any entry whose value is
            // still empty.
            mCustomerListInfo.add(mCustomerInfo);
        }
    }

    /**
     * 保存此次进件资料
     */
    private void getSaveCustomerInfo(String cInfos) {
        Map<String,String> params=new HashMap<>();
        // Single parameter holding the JSON array built in submit.
        params.put("key", cInfos);
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://fxapp.example/payment_union/customer/saveCustomerInfos.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSaveCustomerInfo(response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络请求错误,请稍后再试");
                    }
                });
    }
    private void setSaveCustomerInfo(JSONObject response) {
        try {
            // A "msg" of "1" means saved; other values are shown as the error.
            if (response.getString("msg").equals("1")) {
                promptDialog.showSuccess("提交成功!");
                // Closes the form right after the success message, so the screen is not left open
                // for a second submit.
                this.finish();
            }else{
                promptDialog.showError(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Cancelled picks are ignored, which leaves the entry empty and keeps submit blocked
            // for that field.
            if(resultCode == RESULT_OK){
                switch(requestCode){
                    //图片选择成功回调
                    case 188:
                        // 图片选择结果回调
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // Picking is single-select, so only the first result is used.
                        if(selectList.size()>0){
                            //加载图片
                            Glide.with(this).asBitmap().load(selectList.get(0).getPath()).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    //更新本地记录
                                    for (int i = 0; i < mCustomerListInfo.size(); i++) {
                                        // changeId was set when the row was clicked, before the
                                        // picker opened.
                                        if(mCustomerListInfo.get(i).getId()==changeId){
                                            // The decoded bitmap is stored as Base64, so the image
                                            // travels inside the submitted JSON rather than as a
                                            // file upload.
                                            mCustomerListInfo.get(i).setIsValue(Base64Util.bitmapToBase64(resource));
                                        }
                                    }
                                    ((AppCompatImageView)findViewById(R.id.bbinfo2_appliances).findViewWithTag(selectPicTag)).setImageBitmap(resource);
                                }
                            });
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始选择图片容器
     */
    private void startPicSelect(){
        // Request code 188 here must match the case in onActivityResult, or picked images are
        // never handled.
        PictureSelector.create(BusinessbuyInfoActivity.this)
                //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)//每行显示个数
                .selectionMode(1)//单选
                .previewImage(true)//是否可预览图片
                .isCamera(true)//是否显示拍照按钮
                .compress(true)//是否压缩
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .minimumCompressSize(100)//小于100kb的图片不压缩
                .synOrAsy(true)/*true为同步方式，false为异步方式*/
                .forResult(188);
    }

    /**
     * 适配器
     */
    public class BILPicAdapter extends BaseQuickAdapter<BusinessbuyInfoListModel, BaseViewHolder>{
        /**
         * data must be mBILPicModel, the list updataBIL fills with type "1" fields.
         */
        public BILPicAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, BusinessbuyInfoListModel item) {
            try {
                helper.setText(R.id.cnttitle, StringTool.isNotNull(item.getIsKey())? item.getIsKey() :"");
                // Registers the row container for child clicks; the activity's
                // OnItemChildClickListener then handles picture selection.
                helper.addOnClickListener(R.id.selectpicll);
                // Stores the field id on the row container so the click handler can map the row
                // back to its submission entry.
                helper.setTag(R.id.selectpicll,item.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Submit shows its loading message first; a validation failure replaces it with an error
        // message.
        switch (v.getId()){
            case R.id.returndescend:
                this.finish();
                break;
            case R.id.submit:
                promptDialog.showLoading("正在提交,请稍等...");
                submit();
                break;
        }
    }
}
