/*
 * Shows the logged-in user's own income as a swipeable set of monthly pages, plus a total. On
 * creation it shows a loading prompt and posts the user id to the server. The JSON reply is turned
 * into one IncomeMyselfTrans per month, each given a year and a sort key, sorted in time order,
 * and handed to a MyBanner whose pages are drawn by TabhostIncomeMyself. Requests are tagged with
 * the activity so onDestroy can cancel them.
 */
package ixlevia.keystore.UIActivity.Income;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeMyselfArrayList;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeMyselfDetail;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeMyselfMaps;
import ixlevia.keystore.DataBase.DataModel.InterFace.IncomeMyselfTrans;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIFragment.Income.TabhostIncomeMyself;
import ixlevia.keystore.widget.MyBanner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

public class IncomeMyselfActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = IncomeMyselfActivity.class.getSimpleName();
    private MyOkHttp mMyOkhttp;
    private UserLoginModel mLoginUserModel;
    private PromptDialog promptDialog;

    /**
     * Takes the shared HTTP client from the application singleton, so the client exists before
     * onCreate sends the first request.
     */
    public IncomeMyselfActivity() {
        mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_myself);
        mLoginUserModel = UserLoginModel.getInstance();
        // initView must run first because it creates promptDialog, which the next line uses.
        initView();
        promptDialog.showLoading("正在加载...");
        getSelectDirectlyByUserId();

    }

    private void initView() {
        findViewById(R.id.returndescend).setOnClickListener(this);
        promptDialog = new PromptDialog(this);
        //设置自定义属性
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(100);
    }

    /**
     * Posts the current user's id. On success the reply is applied and the loading prompt
     * dismissed. On failure the prompt switches to an error message and stays on screen.
     */
    private void getSelectDirectlyByUserId() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mLoginUserModel.getId());
        mMyOkhttp.post()
                .url("http://api.example/payment_union/ZhBillDetailController/selectDirectlyByUserId.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectDirectlyByUserId(response);
                        // Runs even when applying the reply went wrong, because
                        // setSelectDirectlyByUserId catches its own exceptions.
                        promptDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("请求失败,网络异常请稍后再试");
                    }
                });
    }

    /**
     * The server signals success with msg equal to "1", and any other msg is shown to the user
     * as-is. Any exception while parsing or laying out (missing key, non-numeric month, lists of
     * different lengths) ends in a generic failure toast.
     */
    private void setSelectDirectlyByUserId(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                IncomeMyselfArrayList mIncomeMyselfArrayList = gson.fromJson(response.getString("data"), IncomeMyselfArrayList.class);
                List<IncomeMyselfTrans> mIncomeMyselfTrans = new ArrayList<>();
                SimpleDateFormat format = new SimpleDateFormat("MM");
                long time = System.currentTimeMillis();
                // The current calendar month, 1 to 12, decides which year each month entry belongs
                // to.
                int nowMonth = Integer.valueOf(format.format(new Date(time)));
                // Loops over the detail entries and reads maps at the same index, so the two lists
                // are paired by position and maps must be at least as long as detail.
                for (int i = 0; i < mIncomeMyselfArrayList.getDetail().size(); i++) {
                    // A map entry without a month borrows the month of its matching detail entry.
                    if (!StringTool.isNotNull(mIncomeMyselfArrayList.getMaps().get(i).getMonth())) {
                        mIncomeMyselfArrayList.getMaps().get(i).setMonth(mIncomeMyselfArrayList.getDetail().get(i).getMonth());
                    }
                    // A month later than the current one must come from the previous year. With
                    // the current month 3, an entry for month 11 gets beforeYear, while an entry
                    // for month 2 gets year.
                    if (Integer.valueOf(mIncomeMyselfArrayList.getMaps().get(i).getMonth()) > nowMonth) {
                        mIncomeMyselfArrayList.getMaps().get(i).setYear(mIncomeMyselfArrayList.getBeforeYear());
                    } else {
                        mIncomeMyselfArrayList.getMaps().get(i).setYear(mIncomeMyselfArrayList.getYear());
                    }
                    IncomeMyselfMaps maps = mIncomeMyselfArrayList.getMaps().get(i);
                    IncomeMyselfDetail detail = mIncomeMyselfArrayList.getDetail().get(i);
                    // The sort key counts months as year times 12 plus month, so entries across a
                    // year boundary order correctly: year 7 month 11 gives 95, and year 8 month 2
                    // gives 98.
                    int e = Integer.valueOf(mIncomeMyselfArrayList.getMaps().get(i).getYear()) * 12 + Integer.valueOf(mIncomeMyselfArrayList.getMaps().get(i).getMonth());
                    mIncomeMyselfTrans.add(new IncomeMyselfTrans(maps, detail, e));
                }
                // The ascending sort puts the oldest month first and the newest last.
                Collections.sort(mIncomeMyselfTrans, new Comparator<IncomeMyselfTrans>() {
                    @Override
                    public int compare(IncomeMyselfTrans o1, IncomeMyselfTrans o2) {
                        return o1.getSortNumb() - o2.getSortNumb();
                    }
                });

                MyBanner banner1 = (MyBanner) findViewById(R.id.banner1);
                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) banner1.getLayoutParams();
                // The banner fills the screen height minus the header's height. This relies on the
                // header's layout params holding a fixed pixel height rather than a match or wrap
                // constant.
                linearParams.height = dm.heightPixels - ((LinearLayout.LayoutParams) findViewById(R.id.incomemyself).getLayoutParams()).height;
                banner1.setLayoutParams(linearParams);
                // Autoplay and looping are off. The offscreen limit equals the page count, so
                // every month page stays created while swiping.
                banner1.setAutoPlay(false)
                        .setOffscreenPageLimit(mIncomeMyselfArrayList.getMaps().size())
                        .setPages(mIncomeMyselfTrans, new HolderCreator<BannerViewHolder>() {
                            @Override
                            public BannerViewHolder createViewHolder() {
                                return new TabhostIncomeMyself();
                            }
                        }).setBannerStyle(0)
                        .setBannerAnimation(Transformer.Default).setLoop(false).start();
                // Moves the pager to the index equal to the page count, which is the end where the
                // newest month sits after the sort.
                banner1.setViewPagerCurrent(mIncomeMyselfArrayList.getMaps().size());
                ((TextView) findViewById(R.id.detailsAll)).setText(StringTool.changePriceText(String.valueOf(mIncomeMyselfArrayList.getAllprofit())));

            } else {
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "数据加载失败,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity, so no callback touches views after the
        // activity is destroyed.
        mMyOkhttp.cancel(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
        }
    }
}
