/*
 * Shows the saved accounts in a vertical list and lets the user switch to one, delete one, add one
 * or log out, while AccMgrPreseneter does the data work. The adapter wraps the presenter's own
 * list from getAdapterData, and refreshAdapter only notifies the adapter, so changes show only
 * while that list instance stays the same. Results come back through the IAccMgrView callbacks,
 * and a code of 0 takes the success branch in each of them. onPrepare uses the RecyclerView and
 * promptDialog set up in initView.
 */
package ixlevia.keystore.UIActivity.AccountSetting;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import ixlevia.keystore.Adapter.AccSettingAccMgrAdapter;
import ixlevia.keystore.DataBase.DataModel.SQLLite.UserInfoModel;
import ixlevia.keystore.Presenter.AccountSetting.AccMgrPreseneter;
import ixlevia.keystore.R;
import ixlevia.keystore.UIActivity.Base.BaseMVPActivity;
import ixlevia.keystore.UIActivity.Login.LoginActivity;
import ixlevia.keystore.UIActivity.MainActivity;
import ixlevia.keystore.widget.SpacesItemDecoration;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

public class AccSettingAccMgrActivity extends BaseMVPActivity<AccMgrPreseneter> implements View.OnClickListener,IAccMgrView {
    private static final String TAG = "AccSettingAccMgrActivity";
    /**
     * Request code for AccSettingAddAccActivity; onActivityResult reloads the list only for this
     * code.
     */
    private static final int UserLogin = 1010;
    private AccSettingAccMgrAdapter mAdapter;
    private RecyclerView accSettingAccMgrAppliances;
    private PromptDialog promptDialog;

    @Override
    protected AccMgrPreseneter initPresent() {
        return new AccMgrPreseneter(this,this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_accsetting_accmgr;
    }

    @Override
    protected void initView() {
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.addacc).setOnClickListener(this);
        findViewById(R.id.loginout).setOnClickListener(this);
        promptDialog = new PromptDialog(this);
        promptDialog.getDefaultBuilder().touchAble(false).round(3).loadingDuration(100);
        //设置RecyclerView管理器
        accSettingAccMgrAppliances =  findViewById(R.id.accsettingaccmgr_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //垂直
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        accSettingAccMgrAppliances.setLayoutManager(manager);
    }

    @Override
    protected void onPrepare() {
        // Rows are bound straight from the presenter's list, so a click position indexes that same
        // list below.
        mAdapter = new AccSettingAccMgrAdapter(R.layout.item_bgaswipe,basepresenter.getAdapterData());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Delete passes the account's phone number to the presenter, not the row position.
                if (view.getId() == R.id.btn_delete) {
                    basepresenter.delAcc(basepresenter.getAdapterData().get(position).getUserPhone());
                }else if (view.getId() == R.id.ll_item) {
                    // Tapping the account that is already active (loginState 1) does nothing; any
                    // other row shows a loading dialog, which onChangeAccResult replaces with
                    // success or an error.
                    if(basepresenter.getAdapterData().get(position).loginState != 1){
                        promptDialog.showLoading("正在切换账号...");
                        basepresenter.changeAcc(basepresenter.getAdapterData().get(position).getUserPhone());

                    }
                }
            }
        });
        accSettingAccMgrAppliances.setAdapter(mAdapter);
        accSettingAccMgrAppliances.setItemAnimator(new DefaultItemAnimator());
        //添加分割线
        accSettingAccMgrAppliances.addItemDecoration(new SpacesItemDecoration(1));
        // Data is loaded only after the adapter is attached, so the first refresh has a view to
        // redraw.
        basepresenter.initData();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
            case R.id.addacc:
                Intent intent = new Intent(this, AccSettingAddAccActivity.class);
                startActivityForResult(intent,UserLogin);
                break;
            case R.id.loginout:
                // Logout runs only from the confirm button; the cancel button's listener is empty
                // and triggers nothing further.
                PromptButton confirm = new PromptButton("确定", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        basepresenter.LoginOut();
                    }
                });
                confirm.setTextColor(getResources().getColor(R.color.colorRed));
                confirm.setDelyClick(true);
                promptDialog.showWarnAlert("确定要退出登录吗？", new PromptButton("取消", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                    }
                }), confirm);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginOutResult(String result, int code) {
        // On success, the settings and main screens are finished through their static instance
        // fields before LoginActivity starts, so Back cannot return to them.
        if(code == 0){
            if (AccountSettingActivity.instance != null) AccountSettingActivity.instance.finish();
            if (MainActivity.instance != null) MainActivity.instance.finish();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }else{
            promptDialog.showError(result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that closes without setResult delivers null data, so a cancelled add is
        // ignored; only state 1 reloads the list.
        if (requestCode == UserLogin &&data !=  null) {
            try{
                int state = data.getIntExtra("state",0);
                if(state == 1){
                    basepresenter.initData();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onChangeAccResult(String result, int code) {
        // Reloads the list, then also closes the account settings screen, so the user goes back
        // past both screens.
        if(code == 0){
            basepresenter.initData();
            promptDialog.showSuccess("切换账号成功");
            if (AccountSettingActivity.instance != null) AccountSettingActivity.instance.finish();
            finish();
        } else{
            promptDialog.showError(result);
        }
    }

    @Override
    public void onDelAccResult(String result, int code) {
        if (code == 0){
            basepresenter.initData();
        }else if (code == 3){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,UserLogin);
            //关闭账号管理这个activity
            finish();
        }else{
            promptDialog.showError(result);
        }
    }
}
