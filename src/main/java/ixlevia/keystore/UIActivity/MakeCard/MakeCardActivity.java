/*
 * Lists the banks whose credit cards a user can apply for, and links to related screens. onCreate
 * wires the views and then posts the user id to the card-list endpoint. A successful reply is
 * parsed with Gson into a bank list, a worker thread builds the adapter, and a handler message
 * back on the main thread attaches it to the RecyclerView and hides the loading panel. Tapping a
 * row opens the details screen with that bank's id. The header buttons open the recommendation,
 * status and statistics screens, or show a wait overlay.
 */
package ixlevia.keystore.UIActivity.MakeCard;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.MakeCardAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.MakeCardListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MakeCardResultModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.UIFragment.Dialog.DialogWaitOpen;
import ixlevia.keystore.UIFragment.Dialog.IDialogWaitOpen;
import ixlevia.keystore.widget.RecyclerExtras;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
* 功能描述:发起办卡界面
*/
public class MakeCardActivity extends AppCompatActivity implements View.OnClickListener, RecyclerExtras.OnItemClickListener, IDialogWaitOpen, RecyclerExtras.OnItemLongClickListener {

    private static final String TAG = "MakeCardActivity";

    private UserLoginModel mLoginUserModel;
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    /**
     * Assigned in setCardList before the worker thread starts; it backs both the adapter and the
     * row lookup in onItemClick.
     */
    private List<MakeCardListModel> mMakeCardListModel;
    private MakeCardAdapter mAdapter;
    private RecyclerView makeCardAppliances;
    private DialogWaitOpen mDialogWaitOpen;

    /**
     * Created while the activity is constructed on the main thread, so the handler is bound to
     * that looper and handleMessage may touch views; 32 is the only code handled and is sent by
     * setAdapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 32:
                    // Listeners are set on the new adapter before it is attached, so rows respond
                    // from the first layout.
                    LoadClickListener();
                    makeCardAppliances.setAdapter(mAdapter);
                    makeCardAppliances.setItemAnimator(new DefaultItemAnimator());
                    //添加分割线
                    makeCardAppliances.addItemDecoration(new SpacesItemDecoration(1));

                    // Together with the failure, empty and error branches of the request, this
                    // hides the loading panel on every path out of getCardList.
                    findViewById(R.id.loadingll).setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makecard);

        mLoginUserModel = UserLoginModel.getInstance();
        initView();
        getCardList();
    }

    /**
     * Builds the adapter off the main thread from mMakeCardListModel, passing this activity, the
     * list and the constant 1 to the adapter constructor.
     */
    private class setAdapter extends Thread {
        @Override
        public void run() {
            try {
                mAdapter = new MakeCardAdapter(MakeCardActivity.this, mMakeCardListModel, 1);
            }  catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sent from finally, so the main-thread setup runs after the attempt whether or
                // not construction threw.
                handler.sendEmptyMessage(32);
            }
        }
    }

    /**
     * Hides the overlay created by the datemakecard click; this activity is passed to that overlay
     * as its second constructor argument.
     */
    @Override
    public void iKonw() {
        mDialogWaitOpen.AnimationGone(); // 关闭弹窗
    }

    private void initView() {
        // The title extra is optional; without it the layout's own title text stays.
        if (getIntent().getStringExtra("title") != null) {
            ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        }
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.recommendmc).setOnClickListener(this);
        findViewById(R.id.statemc).setOnClickListener(this);
        findViewById(R.id.countmc).setOnClickListener(this);
        findViewById(R.id.datemakecard).setOnClickListener(this);

        ((AppCompatImageView) findViewById(R.id.datemakecardimg)).setColorFilter(getResources().getColor(R.color.colorDarkBule), PorterDuff.Mode.SRC_ATOP);
        ((AppCompatImageView) findViewById(R.id.recommendmc)).setColorFilter(getResources().getColor(R.color.colorDarkBule), PorterDuff.Mode.SRC_ATOP);
        ((AppCompatImageView) findViewById(R.id.countmc)).setColorFilter(getResources().getColor(R.color.colorDarkBule), PorterDuff.Mode.SRC_ATOP);
        ((AppCompatImageView) findViewById(R.id.statemc)).setColorFilter(getResources().getColor(R.color.colorDarkBule), PorterDuff.Mode.SRC_ATOP);

        // The vertical layout manager is set here, before the worker thread delivers any adapter.
        makeCardAppliances = (RecyclerView) findViewById(R.id.makecard_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        makeCardAppliances.setLayoutManager(manager);
    }

    /*
     * 功能描述: 更多信用卡根据银行分类展示银行列表
     */
    private void getCardList() {
        Map<String,String> params=new HashMap<>();
        // Only the user id is sent; the server's reply decides which banks appear.
        params.put("userId",mLoginUserModel.getId());
        mMyOkhttp.post()
                .url("http://backend.example/payment_union/appCreditCard/getCardList.action")
                .params(params)
                .tag(this) /*activity的常量tag*/
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setCardList(response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(MakeCardActivity.this,"请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                        findViewById(R.id.loadingll).setVisibility(View.GONE);
                    }
                });
    }

    private void setCardList(JSONObject response){
        try {
            // A msg of "1" means success; any other value, or a parse error below, shows the
            // empty-data image instead of a list.
            if (response.getString("msg").equals("1")){
                Gson gson=new Gson();
                // The data field is a JSON string that Gson maps onto MakeCardResultModel; its
                // bank list becomes the backing list for the adapter and for onItemClick.
                MakeCardResultModel makeCardResultModel=gson.fromJson(response.getString("data"), MakeCardResultModel.class);
                mMakeCardListModel=makeCardResultModel.getBankDataList();
                new setAdapter().start();
            }else {
                //如果没有查到信用卡
                findViewById(R.id.loadingll).setVisibility(View.GONE);
                findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
            findViewById(R.id.loadingll).setVisibility(View.GONE);
            findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommendmc:      //推荐办理
                Intent intent1 = new Intent(MakeCardActivity.this, RecommendMakeCardActivity.class);
                startActivity(intent1);
                break;
            case R.id.statemc:          //申请状态
                Intent intent2 = new Intent(MakeCardActivity.this, StateMakeCardActivity.class);
                startActivity(intent2);
                break;
            case R.id.countmc:          //申请信用卡数据统计
                Intent intent3 = new Intent(MakeCardActivity.this, CountMakeCardActivity.class);
                startActivity(intent3);
                break;
            case R.id.datemakecard:     //约办信用卡
                // The overlay is built and added to the root FrameLayout on the first tap only;
                // later taps reuse it through AnimationVisible instead of adding another view.
                if(mDialogWaitOpen == null) {
                    mDialogWaitOpen = new DialogWaitOpen(MakeCardActivity.this, MakeCardActivity.this);
                    ((FrameLayout) findViewById(R.id.makecard)).addView(mDialogWaitOpen);
                } else {
                    mDialogWaitOpen.AnimationVisible();
                }
                break;
            case R.id.returndescend:
                finish();
                break;
        }
    }


    private void LoadClickListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The row index comes from the clicked view's tag, parsed as an integer, not from the
        // position argument, and it indexes mMakeCardListModel.
        int getPosition = Integer.valueOf(view.getTag().toString());
        Intent intent = new Intent(this, MakecardDetailsActivity.class);
        // The bank id goes out as a string extra named bankId, which MakecardDetailsActivity reads
        // in initView and sends with both of its requests.
        intent.putExtra("bankId", String.valueOf(mMakeCardListModel.get(getPosition).getId()));
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

}
