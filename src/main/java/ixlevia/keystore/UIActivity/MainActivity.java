/*
 * Runs the app's main screen. It builds a four-tab bottom bar of fragments, then starts three
 * asynchronous checks: app version, real-name status and system news. Each check may overlay a
 * dialog view on the R.id.main FrameLayout, and that dialog calls back through the implemented
 * interfaces. When the server reports a newer version, the update callback asks for storage
 * permission and downloads the APK to a path chosen at check time. It checks that the package name
 * and signatures match the installed app, then launches the installer and ends the process.
 */
package ixlevia.keystore.UIActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.response.DownloadResponseHandler;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataHelper.MsgHelper;
import ixlevia.keystore.DataBase.DataModel.InterFace.SystemNewsModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.APKVersionCodeUtils;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIActivity.Home.HomeActivity;
import ixlevia.keystore.UIActivity.Income.IncomeActivity;
import ixlevia.keystore.UIActivity.League.LeagueActivity;
import ixlevia.keystore.UIActivity.MySelf.MyselfActivity;
import ixlevia.keystore.UIActivity.Other.MsgActivity;
import ixlevia.keystore.UIActivity.RealName.RealNameActivity;
import ixlevia.keystore.UIFragment.Dialog.DialogRealname;
import ixlevia.keystore.UIFragment.Dialog.DialogSysMsg;
import ixlevia.keystore.UIFragment.Dialog.DialogVersion;
import ixlevia.keystore.UIFragment.Dialog.IDialogRealname;
import ixlevia.keystore.UIFragment.Dialog.IDialogSysMsg;
import ixlevia.keystore.UIFragment.Dialog.IDialogVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the real-name, version and system-news dialog callbacks, so every dialog this
 * activity adds reports button presses back here to navigate or hide itself.
 */
public class MainActivity extends AppCompatActivity implements IDialogRealname,IDialogVersion, IDialogSysMsg
{
    /**
     * Created once in setTabhostData; its null check there keeps the four tabs from being added
     * twice.
     */
    private FragmentTabHost mTabHost;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always toasts because the current time minus 0 is far above 2000.
     */
    private long mExitTime;
    /**
     * Points at the live activity so other code can reach it (for example to call setTab);
     * onDestroy clears it.
     */
    public static MainActivity instance = null;

    /**
     * Created on the first call that needs it, then kept and toggled with AnimationVisible and
     * AnimationGone instead of being re-added.
     */
    private DialogRealname mDialogRealname;

    private static final String TAG = "MainActivity";
    /**
     * Server-provided APK address, filled in by setFindOBrandCode; callAlbum reads it, and
     * callAlbum is reachable only after the version dialog appears.
     */
    private String downurl;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before the requests below, whose results arrive later through their response
        // handlers.
        instance = MainActivity.this;
        setTabhostData();
        getFindOBrandCode();
        goRealName();
        getSysMsg();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  //设置双击返回键退出程序
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Example: presses at 10000 ms and 11500 ms are 1500 apart, so the second one exits; a
            // press at 13500 ms after a toast at 10000 ms toasts again.
            if ((System.currentTimeMillis() - mExitTime) > 2000)
            {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            }
            else
            {
                System.exit(0);
            }
            // Returning true consumes the back key, so the default handler never finishes the
            // activity on a single press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void goSysMsg()
    {
        Intent mIntent = new Intent(this,MsgActivity.class);
        // MsgActivity receives index 2 in the "index" extra.
        mIntent.putExtra("index",2);
        startActivity(mIntent);
        // mDialogSysMsg is non-null here because only that dialog, once created in setSysMsg, can
        // call this method.
        mDialogSysMsg.AnimationGone();
    }

    @Override
    public void goCloseSysMsg()
    {
        mDialogSysMsg.AnimationGone();
    }

    /**
     * Created on the first unseen news item, then re-shown with animation for later ones.
     */
    private DialogSysMsg mDialogSysMsg;
    private void getSysMsg(){
        Map<String, String> params = new HashMap<String, String>();
        // The brand id from the logged-in user singleton is sent as a string, via String.valueOf.
        params.put("oBrandId", String.valueOf(UserLoginModel.getInstance().getoBrandId()));
        SampleApplication.getInstance().getMyOkHttp().post().url("http://api.example/payment_union//ZhNews/findNewInfo.action").params(params).tag(this).enqueue(new JsonResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, JSONObject response)
            {
                setSysMsg(response);
            }

            @Override
            public void onFailure(int statusCode, String error_msg)
            {
                Toast.makeText(MainActivity.this, "网络请求超时,请检查网络状况" + statusCode, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private SystemNewsModel mSystemNewsModel;
    private void setSysMsg(JSONObject response){
        try{
            // Requires msg "1" and a non-empty data string; a missing key makes getString throw,
            // which the catch below prints, and no dialog appears.
            if(response.getString("msg").equals("1") && StringTool.isNotNull(response.getString("data"))){
                Gson gson = new Gson();
                mSystemNewsModel = gson.fromJson(response.getString("data"),SystemNewsModel.class);
                if(mSystemNewsModel!=null){
                    // Reads every stored message row by passing an always-true condition, and
                    // closes the link before comparing.
                    MsgHelper mMsgHelper = MsgHelper.getInstance(this,2);
                    mMsgHelper.openWriteLink();
                    ArrayList<SystemNewsModel> mTransactionNewsModel = mMsgHelper.query("1=1");
                    mMsgHelper.closeLink();
                    // If the news id equals the id of any stored row, returns without showing
                    // anything, so only news whose id is not yet stored is displayed.
                    for(int i=0;i<mTransactionNewsModel.size();i++){
                        if(mSystemNewsModel.getId()==mTransactionNewsModel.get(i).getId()){
                            return;
                        }
                    }
                    // The first unseen item adds a new dialog view with its title and content;
                    // later calls only re-animate the existing view, which keeps its original
                    // text.
                    if(mDialogSysMsg==null){
                        mDialogSysMsg = new DialogSysMsg(this,this,mSystemNewsModel.getTitle(),mSystemNewsModel.getContent());
                        FrameLayout mFrameLayout = (FrameLayout) findViewById(R.id.main);//获取发送信息布局
                        mFrameLayout.addView(mDialogSysMsg);
                    }else{
                        mDialogSysMsg.AnimationVisible();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void goClose()
    {
        // Any exception from hiding the dialog is printed rather than rethrown.
        try{
            mDialogRealname.AnimationGone();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides any existing real-name dialog when both blackNum and card are non-empty; otherwise
     * shows the dialog, adding it to R.id.main on first use.
     */
    private void goRealName()
    {
        if (StringTool.isNotNull(UserLoginModel.getInstance().getBlackNum()) && StringTool.isNotNull(UserLoginModel.getInstance().getCard()))
        {
            if (UserLoginModel.getInstance().getBlackNum() == null || UserLoginModel.getInstance().getCard() == null)
            {

            }
            else
            {
                if (mDialogRealname != null)
                {
                    mDialogRealname.AnimationGone();
                }
            }
        }else{
            if (mDialogRealname == null)
            {
                mDialogRealname = new DialogRealname(this,this);
                FrameLayout mFrameLayout = (FrameLayout) findViewById(R.id.main);//获取发送信息布局
                mFrameLayout.addView(mDialogRealname);
            }
            else
            {
                mDialogRealname.AnimationVisible();
            }
        }
    }

    @Override
    public void goRealname()
    {
        Intent mIntent = new Intent(this, RealNameActivity.class);
        startActivity(mIntent);
    }

    /**
     * Links the storage permission request to its result in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1212;
    /**
     * Despite its name, this gates the APK download. On API 23 and above without write permission,
     * it requests read and write storage permission, first showing a rationale dialog when the
     * system says one is needed. Otherwise it starts the download at once.
     */
    private void startAlbum()
    {
        //动态申请SD卡的读写权限
        final String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Only the write permission is checked, although both are requested.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) //表示未授权
            {
                //进一步判断是否需要显示权限申请对话框
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    //这里的代码是表示想再次申请授权(在上一次的申请是被拒绝的情况下)，我这里直接使用AlertDialog展示为什么要授权的原因
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false).setMessage("应用需要存储权限来下载APP到本地！").setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Toast.makeText(MainActivity.this, "点击了取消按钮", Toast.LENGTH_LONG).show();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            // Re-requests with the same code, so the grant still reaches
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_STORAGE, REQUEST_CODE);
                        }
                    }).show();


                }
                else
                {
                    //申请授权
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_CODE);
                }
            }
            else
            {//这里是表示已经授权过了
                callAlbum();
            }
        }
        else
        {
            callAlbum();
        }
    }

    //重写onRequestPermissionsResult方法，判断自己申请的某个权限是否通过，然后做出相应动作。
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Only REQUEST_CODE is handled; the download starts only if grantResults[0] was granted,
        // and that entry belongs to READ_EXTERNAL_STORAGE, the first entry in the request array.
        switch (requestCode)
        {
            case REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    callAlbum();
                }
                break;
        }
    }

    private void callAlbum()
    {
        // Downloads downurl into the versionUrl path; both are set by setFindOBrandCode before the
        // update dialog can trigger this.
        SampleApplication.getInstance().getMyOkHttp().download().url(downurl).filePath(versionUrl).tag(this).enqueue(new DownloadResponseHandler()
        {
            @Override
            public void onStart(long totalBytes)
            {
                // Swaps the update button for the progress bar and sets its maximum to totalBytes
                // cast to int, matching the int progress in onProgress.
                findViewById(R.id.progressBar2).setVisibility(View.VISIBLE);
                findViewById(R.id.goupdata).setVisibility(View.GONE);
                ((ProgressBar) findViewById(R.id.progressBar2)).setMax((int) totalBytes);
            }

            @Override
            public void onFinish(File downloadFile)
            {
                // The finished file goes straight to installApk, which deletes it if the checks
                // fail.
                installApk(downloadFile);
            }

            // Progress uses currentBytes cast to int, the same unit as the maximum set in onStart.
            @Override
            public void onProgress(long currentBytes, long totalBytes)
            {
                ((ProgressBar) findViewById(R.id.progressBar2)).setProgress((int) currentBytes);
            }

            @Override
            public void onFailure(String error_msg)
            {
                // Brings the update button back so the user can retry the download.
                findViewById(R.id.progressBar2).setVisibility(View.GONE);
                findViewById(R.id.goupdata).setVisibility(View.VISIBLE);
                Toast.makeText(MainActivity.this, "下载失败,请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void goUpdataVersion()
    {
        startAlbum();
    }

    private String versionUrl;

    /**
     * Returns true only when the archive's package name equals this app's and both signature
     * arrays are non-empty and equal; any failure or exception yields false.
     */
    private boolean isSignedAsThisApp(File apkFile)
    {
        try
        {
            PackageManager pm = getPackageManager();
            // GET_SIGNATURES fills the signatures of the downloaded archive here and of the
            // installed app on the next line.
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0)
            {
                return false;
            }
            // Arrays.equals compares element by element in order, so both signature lists must
            // match in length, content and order.
            return getPackageName().equals(archive.packageName) && Arrays.equals(archive.signatures, installed.signatures);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    private void installApk(File apkFile)
    {
        // A null file, or one that fails the signature check, is deleted if present and never
        // handed to the installer.
        if (apkFile == null || !isSignedAsThisApp(apkFile))
        {
            if (apkFile != null)
            {
                apkFile.delete();
            }
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri apkUri;
        if (Build.VERSION.SDK_INT>=24) { // 这里要注意authorities与应用包名保持一致
            apkUri = FileProvider.getUriForFile(this, "ixlevia.keystore.provider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(intent);
        // The process ends right after the installer activity is launched.
        System.exit(0);
    }

    /**
     * Posts the brand id to fetch version info; setFindOBrandCode handles the reply.
     */
    private void getFindOBrandCode()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("oBrandId", String.valueOf(UserLoginModel.getInstance().getoBrandId()));
        SampleApplication.getInstance().getMyOkHttp().post().url("http://api.example/payment_union/obrand/findOBrandCode.action").params(params).tag(this).enqueue(new JsonResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, JSONObject response)
            {
                setFindOBrandCode(response);
            }

            @Override
            public void onFailure(int statusCode, String error_msg)
            {
                Toast.makeText(MainActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setFindOBrandCode(JSONObject response)
    {
        try
        {
            if (response.getString("msg").equals("1"))
            {
                // Only a result of -1 from comparing the local version name with the server
                // version shows the update dialog; any other result does nothing.
                if (APKVersionCodeUtils.compareVersion(APKVersionCodeUtils.getVerName(this), response.getJSONObject("data").getString("version")) == -1)
                {
                    // Example: with version "2.1" and millis 123, the path is the external storage
                    // root plus "/android1232.1.apk". The time part gives each check its own file
                    // name.
                    versionUrl = Environment.getExternalStorageDirectory()+"/android"+System.currentTimeMillis() + response.getJSONObject("data").getString("version") + ".apk";
                    downurl = response.getJSONObject("data").getString("androidDownload");
                    FrameLayout mFrameLayout = (FrameLayout) findViewById(R.id.main);
                    // A new version dialog is added on every qualifying response; it is not kept
                    // in a field.
                    DialogVersion mDialogVersion = new DialogVersion(this,this);
                    mFrameLayout.addView(mDialogVersion);
                }
            }
            else
            {
                // Any msg other than "1" is shown to the user as a toast.
                Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
    }

    /**
     * Builds the tab host once, placing each fragment in R.id.realtabcontent.
     */
    private void setTabhostData()
    {
        if (mTabHost == null)
        {
            /**
             * 创建Activity展示数据
             */
            Bundle bundle = new Bundle();
            // All four fragments receive the same bundle, with tag set to "MainActivity".
            bundle.putString("tag", TAG);
            /**
             * 开始创建Tabhost
             */
            mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
            mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
            // The order of these addTab calls sets tab indices 0 to 3, which setTab and upDateTab
            // rely on.
            mTabHost.addTab((getTabView(R.string.menu_frist, R.drawable.botmn_home_x)),
                    HomeActivity.class, bundle);
            mTabHost.addTab((getTabView(R.string.menu_second, R.drawable.botmn_league_x)),
                    LeagueActivity.class, bundle);
            mTabHost.addTab((getTabView(R.string.menu_third, R.drawable.botmn_income_x)),
                    IncomeActivity.class, bundle);
            mTabHost.addTab((getTabView(R.string.menu_fourth, R.drawable.botmn_myself_x)),
                    MyselfActivity.class, bundle);
            mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);//去除分割线
            /**
             * 设置监听
             */
            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
            {

                @Override
                public void onTabChanged(String arg0)
                {
                    // Recolors every tab label on each change, so only the new current tab stays
                    // red.
                    upDateTab(mTabHost);
                }
            });
        }
    }

    private void upDateTab(FragmentTabHost tabhost)
    {
        // Colors the current tab's label red and every other one gray.
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++)
        {
            TextView tv = (TextView) tabhost.getTabWidget().getChildAt(i)
                    .findViewById(R.id.tv_item_tabbar);
            if (mTabHost.getCurrentTab() == i)
            {//选中
                tv.setTextColor(getResources().getColor(R.color.colorRed));
            }
            else
            {//不选中
                tv.setTextColor(getResources().getColor(R.color.colorGray));//非选定的tab的文字颜色
            }
        }
    }

    /**
     * Takes an index from 0 to 3 in the order the tabs were added; the change listener then
     * recolors the labels.
     */
    public void setTab(int tab)
    {
        mTabHost.setCurrentTab(tab);
    }

    /**
     * Builds a tab indicator with a square icon of side screenWidth / 13 above the label. Example:
     * a 1080 px wide screen gives 1080 / 13 = 83 px after integer division.
     */
    private TabHost.TabSpec getTabView(int id, int imgid)
    {
        String text = getResources().getString(id);
        Drawable drawable = getResources().getDrawable(imgid);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // 设置图片大小
        drawable.setBounds(0, 0, screenWidth / 13, screenWidth / 13);
        View item_tabbar = getLayoutInflater().inflate(R.layout.item_tabbar, null);
        TextView tv_item = null;
        try
        {
            tv_item = (TextView) item_tabbar.findViewById(R.id.tv_item_tabbar);
            tv_item.setText(text);
            tv_item.setTextSize(8);
            tv_item.setCompoundDrawables(null, drawable, null, null);// 设置图标，可上、下、左、右,通过0.1.2.3表示
            // Only the first tab starts red because it is the initial current tab; the listener
            // handles later changes.
            if (id == R.string.menu_frist)
            {
                tv_item.setTextColor(getResources().getColor(R.color.colorRed));
            }
            else
            {
                tv_item.setTextColor(getResources().getColor(R.color.colorGray));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The label text becomes the tab's tag, which onActivityResult uses to find the current
        // fragment, so labels must differ from one another.
        TabHost.TabSpec spec = mTabHost.newTabSpec(text).setIndicator(item_tabbar);
        return spec;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // FragmentTabHost stores each fragment under its tab tag, so the current tab's tag finds
        // the fragment that should receive the result.
        Fragment addnewsfm = getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
        addnewsfm.onActivityResult(requestCode, resultCode, data);//将回调交给各个fragment自行处理
    }

    @Override
    protected void onDestroy()
    {
        // Clears the static reference only if it still points here, so a newer MainActivity keeps
        // its own reference.
        if (instance == this)
        {
            instance = null;
        }
        super.onDestroy();
    }

}
