/*
 * Lists items for purchase or free claim, tracks the chosen quantity of each and forwards the
 * selection to the checkout screen. onCreate shows a loading prompt and sends two independent
 * requests: one fetches the user's free-claim count, which relabels the screen and shows an
 * allowance of freeCount × 100; the other fills mBuyMachineListModel and builds three fixed tabs
 * over a pager. The public static instance field and the public methods let other classes read the
 * shared list, change a quantity through updataBuyMachinePostModel and open an item's detail page.
 * The pay button checks the total count against the free count before starting the next screen.
 */
package ixlevia.keystore.UIActivity.BuyMachine;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.BuyMachinePagerAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.BuyMachineListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.BuyMachineModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.UIActivity.Other.LocWebActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONObject;

public class BuyMachineActivity extends AppCompatActivity implements View.OnClickListener,TabLayout.OnTabSelectedListener {
    private static final String TAG = "BuyMachineActivity";
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
     * older activity's destroy does not clear a newer one.
     */
    public static BuyMachineActivity instance = null;
    private UserLoginModel mLoginUserModel;
    /**
     * Single shared list; selected quantities live on the items through setSelectNum, and the
     * whole list is handed to the checkout screen.
     */
    private ArrayList<BuyMachineListModel> mBuyMachineListModel = new ArrayList<>();
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    /**
     * allNumber is the total selected count rebuilt on each quantity update; freeCount 0 means no
     * free claim; priceTop 1 makes indexList sort ascending, any other value descending.
     */
    private int allNumber,freeCount=0,priceTop;
    private PromptDialog promptDialog;
    private ArrayList<String> mTitleArray = new ArrayList<>();
    private TabLayout tab_title;
    private ViewPager vp_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buymachine);
        mLoginUserModel = UserLoginModel.getInstance();
        instance = this;
        initView();
        promptDialog.showLoading("加载中...");
        // Both requests run at once; only the list reply or the list failure ends the loading
        // prompt, so the count reply may arrive before or after it.
        getActiveCount();
        getMachineList();
    }
    @Override
    protected void onDestroy() {
        if (instance == this)
            instance = null;
        super.onDestroy();
    }
    private void getActiveCount() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        mMyOkhttp.post()
                .url("http://api.example/payment_union/psam/getActiveCount.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setActiveCount(response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(BuyMachineActivity.this, "请求超时,请稍后再试！",Toast.LENGTH_SHORT).show();
                    }
                });
    }
    private void setActiveCount(JSONObject response){
        try {
            if (response.getString("msg").equals("1")) {
                // Only a positive count switches the labels to claim wording and shows the
                // remaining allowance row.
                freeCount = response.getInt("data");
                if(freeCount > 0){
                    ((TextView)findViewById(R.id.buynumbtext)).setText("共领用 ");
                    ((TextView)findViewById(R.id.gopay)).setText("确认领取");
                    findViewById(R.id.surplusll).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.surplusprice)).setText(String.valueOf(freeCount * 100));
                }
            } else {
                Toast.makeText(BuyMachineActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){e.printStackTrace();}
    }
    private void getMachineList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        mMyOkhttp.post()
                .url("http://api.example/payment_union/posType/posTypeList.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setMachineList(response);
                        promptDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("请求超时,请稍后再试！");
                    }
                });
    }
    private void setMachineList(JSONObject response){
        try {
            Gson gson = new Gson();
            // The whole reply is parsed with Gson; a null msg is checked before comparing, so it
            // goes to the else branch instead of throwing.
            BuyMachineModel mBuyMachineModel = gson.fromJson(response.toString(),BuyMachineModel.class);
            if (mBuyMachineModel.getMsg() != null && mBuyMachineModel.getMsg().equals("1")) {
                mBuyMachineListModel.addAll(mBuyMachineModel.getData());
                initTabLayout();
                initTabViewPager();
                // Tab 0 always exists here because the three titles are added in initView before
                // any request.
                tab_title.getTabAt(0).select();
            } else {
                // A reply whose msg is not "1" only hides the loading layout; no tabs or pager are
                // built.
                findViewById(R.id.loadingll).setVisibility(View.GONE);
            }
        }catch (Exception e){e.printStackTrace();}
    }
    public ArrayList<BuyMachineListModel> getBuyMachineListModel(){
        return mBuyMachineListModel;
    }
    private void initTabLayout() {
        // Tabs come from the fixed title list, not from the items, so their count is always three.
        for (int i = 0; i < mTitleArray.size(); i++) {
            tab_title.addTab(tab_title.newTab().setText(mTitleArray.get(i)));
        }
        tab_title.setOnTabSelectedListener(this);
    }
    private void initTabViewPager() {
        BuyMachinePagerAdapter adapter = new BuyMachinePagerAdapter(getSupportFragmentManager(), mTitleArray);
        vp_content.setAdapter(adapter);
        // This pager listener and onTabSelected keep the tabs and pages in step in both
        // directions.
        vp_content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tab_title.getTabAt(position).select();
            }
        });
    }
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}
    @Override
    public void onTabReselected(TabLayout.Tab tab) {}
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        vp_content.setCurrentItem(tab.getPosition());
    }
    private void initView(){
        if(getIntent().getStringExtra("title") != null)
            ((TextView)findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        tab_title = (TabLayout) findViewById(R.id.tab_title);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        findViewById(R.id.priceselect).setOnClickListener(this);
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.gopay).setOnClickListener(this);
        mTitleArray.add("全部");
        mTitleArray.add("机具");
        mTitleArray.add("物料");
        promptDialog = new PromptDialog(this);
        // touchAble(false) keeps the loading prompt from being dismissed by touch while the list
        // loads.
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(50);
    }
    /**
     * Bubble sort in place on the shared list, comparing prices parsed as floats; with priceTop 1
     * the prices 30, 10, 20 become 10, 20, 30, otherwise 30, 20, 10. The tabs and pager are then
     * rebuilt so the pages show the new order.
     */
    private void indexList(){
        for(int i = 0 ; i < mBuyMachineListModel.size()-1 ; i++){
            for(int j = 0 ; j < mBuyMachineListModel.size()-1-i;j++){
                if(priceTop == 1){
                    if (Float.valueOf(mBuyMachineListModel.get(j).getPrice()) > Float.valueOf(mBuyMachineListModel.get(j+1).getPrice())) {
                        BuyMachineListModel temp = mBuyMachineListModel.get(j);
                        mBuyMachineListModel.set(j, mBuyMachineListModel.get(j + 1));
                        mBuyMachineListModel.set(j + 1, temp);
                    }
                }else {
                    if (Float.valueOf(mBuyMachineListModel.get(j).getPrice()) < Float.valueOf(mBuyMachineListModel.get(j+1).getPrice())) {
                        BuyMachineListModel temp = mBuyMachineListModel.get(j);
                        mBuyMachineListModel.set(j, mBuyMachineListModel.get(j + 1));
                        mBuyMachineListModel.set(j + 1, temp);
                    }
                }
            }
        }
        // Tabs are removed before initTabLayout adds them again, which would otherwise leave six
        // tabs; a fresh adapter is then set on the pager.
        tab_title.removeAllTabs();
        initTabLayout();
        vp_content.removeAllViewsInLayout();
        initTabViewPager();
        tab_title.getTabAt(0).select();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gopay:
                try {
                    // With nothing selected a prompt is shown; with a free count, a total above it
                    // is refused, for example 3 chosen against 2 free; otherwise checkout starts
                    // with the full list and an isfree flag.
                    if (allNumber > 0) {
                        if (freeCount != 0 && allNumber > freeCount) {
                            Toast.makeText(this, "您目前只能免费领取" + freeCount + "台", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent startIntent = new Intent(this, BuyMachineEnterActivity.class);
                            startIntent.putParcelableArrayListExtra("machineList", mBuyMachineListModel);
                            startIntent.putExtra("isfree",freeCount > 0 ?true:false);
                            startActivity(startIntent);
                        }
                    }else {
                        Toast.makeText(this, "请先购买机具！", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){e.printStackTrace();}
                break;
            case R.id.priceselect:
                // The sort uses the current priceTop before it flips, so from the initial 0 the
                // first tap sorts descending and shows the up icon, and the next tap sorts
                // ascending.
                if(priceTop == 1){
                    indexList();
                    ((AppCompatImageView)findViewById(R.id.priceselectimg)).setImageResource(R.drawable.activity_buymachine_price_down);
                    priceTop = 0;
                }else {
                    indexList();
                    ((AppCompatImageView)findViewById(R.id.priceselectimg)).setImageResource(R.drawable.activity_buymachine_price_up);
                    priceTop = 1;
                }
                break;
            case R.id.returndescend :
                finish();
                break;
        }
    }
    // Returns 3 if a new type would exceed five selected types, 2 if the free allowance
    // would be exceeded (the selection is reverted), otherwise 1.
    public int updataBuyMachinePostModel(int id, int num){
        // Totals are rebuilt on each call: the loop adds every other item, then the target is
        // added after it takes its new count. Example: A (price 50, count 2) and B (price 30,
        // count 0), call with B's id and 3: the loop gives 2 and 100, B then adds 3 and 90, so the
        // totals are 5 and 190; with freeCount 1 the allowance is 100, B goes back to 0, the
        // totals fall back to 2 and 100, and 2 is returned.
        allNumber = 0;
        BigDecimal needMoney = BigDecimal.ZERO;
        int selectType = 0,pos = 0;
        for (int i = 0; i < mBuyMachineListModel.size(); i++) {
            if (mBuyMachineListModel.get(i).getSelectNum() > 0)
                selectType += 1;
            if (mBuyMachineListModel.get(i).getId() == id) {
                pos = i;
            } else {
                allNumber += mBuyMachineListModel.get(i).getSelectNum();
                needMoney = needMoney.add(new BigDecimal(mBuyMachineListModel.get(i).getPrice()).multiply(BigDecimal.valueOf(mBuyMachineListModel.get(i).getSelectNum())));
            }
        }
        // selectType counts the target too when it already has a count, so only bringing in a new
        // type while five are already chosen is refused; a chosen type can still change its count.
        if(selectType == 5 && mBuyMachineListModel.get(pos).getSelectNum() == 0)
            return 3;
        // The old count is kept so the allowance check below can restore it.
        int tempSelectNum = mBuyMachineListModel.get(pos).getSelectNum();
        mBuyMachineListModel.get(pos).setSelectNum(num);
        allNumber += mBuyMachineListModel.get(pos).getSelectNum();
        needMoney = needMoney.add(new BigDecimal(mBuyMachineListModel.get(pos).getPrice()).multiply(BigDecimal.valueOf(mBuyMachineListModel.get(pos).getSelectNum())));
        ((TextView)findViewById(R.id.allprice)).setText(String.valueOf(needMoney.floatValue()));
        ((TextView)findViewById(R.id.machinenum)).setText(String.valueOf(allNumber));
        if(freeCount > 0){
            // Compares the allowance freeCount × 100 with the new price total; any excess makes
            // the change revert.
            if (freeCount * 100 - needMoney.floatValue() < 0){
                allNumber = 0;
                needMoney = BigDecimal.ZERO;
                // After the target's count is restored, both totals are recomputed over every item
                // so the labels show the state before the change.
                for (int i = 0; i < mBuyMachineListModel.size(); i++) {
                    if (mBuyMachineListModel.get(i).getId() == id) {
                        mBuyMachineListModel.get(i).setSelectNum(tempSelectNum);
                    }
                    allNumber += mBuyMachineListModel.get(i).getSelectNum();
                    needMoney = needMoney.add(new BigDecimal(mBuyMachineListModel.get(i).getPrice()).multiply(BigDecimal.valueOf(mBuyMachineListModel.get(i).getSelectNum())));
                }
                ((TextView)findViewById(R.id.allprice)).setText(String.valueOf(needMoney.floatValue()));
                ((TextView)findViewById(R.id.machinenum)).setText(String.valueOf(allNumber));
                return 2;
            }
            else
                ((TextView)findViewById(R.id.surplusprice)).setText(String.valueOf(BigDecimal.valueOf(freeCount * 100).subtract(needMoney).floatValue()));
        }
        // Returned when the change is kept, either with no free count or within the allowance.
        return 1;
    }
    /**
     * Looks up one item type's details; on success the reply's remarks and reserve open
     * LocWebActivity as its title and content.
     */
    public void getSelectTypeDetails(String typeId){
        Map<String, String> params = new HashMap<>();
        params.put("typeId",typeId);
        mMyOkhttp.post()
                .url("http://api.example/payment_union/posType/selectTypeDetails.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectTypeDetails(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.showError("网络请求异常,请稍后再试");
                    }
                });
    }
    private void setSelectTypeDetails(JSONObject response){
        try {
            if (response.getString("msg").equals("1")) {
                // Ends any prompt still showing before leaving for the detail page.
                promptDialog.dismiss();
                Intent startIntent = new Intent(this,LocWebActivity.class);
                startIntent.putExtra("title",response.getJSONObject("data").getString("remarks"));
                startIntent.putExtra("cnt",response.getJSONObject("data").getString("reserve"));
                startActivity(startIntent);
            }
            else
                promptDialog.showError(response.getString("msg"));
        }catch (Exception e){e.printStackTrace();}
    }
}
