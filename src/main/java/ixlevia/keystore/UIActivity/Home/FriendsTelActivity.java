/*
 * Shows the logged-in user's contact list together with a header for their parent user, whose
 * number can be dialed. Two requests start in onCreate: one loads the users and the header, the
 * other loads role names for a filter dropdown. The full user list is kept in a cache list; the
 * list the adapter displays is rebuilt in place from that cache by the search box (substring of
 * real name) and by the dropdown (fixed labels or role match). On first load the adapter is built
 * on a worker thread and attached on the main thread through a Handler message. Tapping a row or
 * the header's call button opens the dialer.
 */
package ixlevia.keystore.UIActivity.Home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.FriendsTelAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.FriendsTelListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.FriendsTelModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MyLevelModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.SelectByoBrandIdModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.ImgTool;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.UIFragment.Dialog.DialogFriendsTel;
import ixlevia.keystore.UIFragment.Dialog.IDialogFriendsTel;
import ixlevia.keystore.widget.RecyclerExtras;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 朋友
 */
public class FriendsTelActivity extends AppCompatActivity implements View.OnClickListener, RecyclerExtras.OnItemClickListener,RecyclerExtras.OnItemLongClickListener, IDialogFriendsTel {
    private static final String TAG = "FriendsTelActivity";

    /**
     * Displayed list, the same instance the adapter holds. Filters change it with clear/add
     * instead of replacing it, so that notifyDataSetChanged reflects the new contents.
     */
    private ArrayList<FriendsTelListModel> mFriendsTelListModel = new ArrayList<>();
    /**
     * Full user list from the server and the source for every filter. Filters are rebuilt from
     * here, so choosing a level discards the text search and typing discards the level choice.
     */
    private ArrayList<FriendsTelListModel> cacheFriendsTelListModel = new ArrayList<>();
    /**
     * Dropdown entries: three fixed labels followed by the server roles. selectLevel reads entries
     * by the position the dialog reports.
     */
    private ArrayList<MyLevelModel> mSelectByoBrandIdListModel = new ArrayList<>();
    private FriendsTelAdapter mAdapter;
    private UserLoginModel mLoginUserModel;
    private DialogFriendsTel mDialogFriendsTel;
    private EditText searchBox;
    /**
     * Sent as the "card" parameter of the user-list request.
     */
    private int selectRole = 0;
    /**
     * Sent as the "roleId" parameter; it is empty as shown.
     */
    private String roleId = "";
    /**
     * Stays null until a parent user is loaded; the call button does nothing while it is null.
     */
    private String teacherPhone;
    private RecyclerView friendsTelAppliances;
    /**
     * Chooses in setSelectAllByUserId between first load (append to both lists and build the
     * adapter) and reload (replace only the displayed list).
     */
    private boolean isRefresh = false;

    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {//输入前文本的变化

        }

        // Case-sensitive substring match on real name. Typing "an" keeps "Zhang" but drops "Anna",
        // and rows with a null real name never match. An empty box restores the full cache.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {//输入中文本的变化
            try {
                if (searchBox.getText() != null && searchBox.getText().toString().length() > 0) {
                    mFriendsTelListModel.clear();
                    String searchBoxText = searchBox.getText().toString();
                    for (int i = 0; i < cacheFriendsTelListModel.size(); i++) {
                        if (cacheFriendsTelListModel.get(i).getRealName() != null && cacheFriendsTelListModel.get(i).getRealName().indexOf(searchBoxText) > -1) {
                            mFriendsTelListModel.add(cacheFriendsTelListModel.get(i));
                        }
                    }
                } else {
                    mFriendsTelListModel.clear();
                    mFriendsTelListModel.addAll(cacheFriendsTelListModel);
                }
                // The adapter is created asynchronously after the first load, so it can still be
                // null while the user types.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mFriendsTelListModel.size() > 0) {
                    findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {//输入后文本的变化

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendstel);
        // Read before initView and the requests, which both use the login model for user and brand
        // ids.
        mLoginUserModel = UserLoginModel.getInstance();

        initView();
        // Both requests run concurrently and their responses may arrive in either order.
        getSelectAllByUserId();
        getSelectByoBrandId();
    }

    /**
     * Dialog callback for a chosen entry: it sets the label text, closes the dropdown, then
     * filters the cache by that entry's role name. Fixed labels act as "all", "names failing
     * isNotNull" and "names passing isNotNull"; any other name is treated as a server role.
     */
    @Override
    public void selectLevel(int selectPos) {
        ((TextView) findViewById(R.id.selectname)).setText(mSelectByoBrandIdListModel.get(selectPos).getRoleName());

        // Safe to call here because the dialog exists only after the dropdown was opened through
        // onClick, which creates it.
        cancelSelectLevel();

        switch (mSelectByoBrandIdListModel.get(selectPos).getRoleName()) {
            case "全部":
                mFriendsTelListModel.clear();
                mFriendsTelListModel.addAll(cacheFriendsTelListModel);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mFriendsTelListModel.size() > 0) {
                    findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                }
                break;
            case "未实名":
                mFriendsTelListModel.clear();
                for (int i = 0; i < cacheFriendsTelListModel.size(); i++) {
                    if (!StringTool.isNotNull(cacheFriendsTelListModel.get(i).getRealName())) {
                        mFriendsTelListModel.add(cacheFriendsTelListModel.get(i));
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mFriendsTelListModel.size() > 0) {
                    findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                }
                break;
            case "已实名":
                mFriendsTelListModel.clear();
                for (int i = 0; i < cacheFriendsTelListModel.size(); i++) {
                    if (StringTool.isNotNull(cacheFriendsTelListModel.get(i).getRealName())) {
                        mFriendsTelListModel.add(cacheFriendsTelListModel.get(i));
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mFriendsTelListModel.size() > 0) {
                    findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                }
                break;
            // Server roles match by exact equality with each user's reserve field; for example,
            // role "X" keeps only users whose getReserve() is "X".
            default:
                mFriendsTelListModel.clear();
                for (int i = 0; i < cacheFriendsTelListModel.size(); i++) {
                    if (mSelectByoBrandIdListModel.get(selectPos).getRoleName().equals(cacheFriendsTelListModel.get(i).getReserve())) {
                        mFriendsTelListModel.add(cacheFriendsTelListModel.get(i));
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                if (mFriendsTelListModel.size() > 0) {
                    findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Returns the dropdown header to gray with a down arrow, undoing the red up-arrow state set in
     * onClick, and hides the dialog with its animation.
     */
    @Override
    public void cancelSelectLevel() {
        ((TextView) findViewById(R.id.selectname)).setTextColor(getResources().getColor(R.color.colorDarkGray));
        ((TextView) findViewById(R.id.triangle)).setTextColor(getResources().getColor(R.color.colorDarkGray));
        ((TextView) findViewById(R.id.triangle)).setText("▼");
        mDialogFriendsTel.AnimationGone();
    }

    /**
     * Registers the back, dropdown and call-teacher buttons and attaches the search watcher. The
     * adapter is attached later, once data arrives.
     */
    private void initView() {
        if (getIntent().getStringExtra("title") != null) {
            ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        }
        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.selectll).setOnClickListener(this);
        findViewById(R.id.callteacher).setOnClickListener(this);
        searchBox = (EditText) findViewById(R.id.searchbox);
        searchBox.addTextChangedListener(searchWatcher);
        friendsTelAppliances = (RecyclerView) findViewById(R.id.friendstel_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        friendsTelAppliances.setLayoutManager(manager);
    }

    /**
     * Loads the roles for the user's brand to fill the dropdown; a failure only shows a toast.
     */
    private void getSelectByoBrandId() {
        Map<String, String> params = new HashMap<>();
        params.put("oBrandId", String.valueOf(mLoginUserModel.getoBrandId()));
        params.put("userId", mLoginUserModel.getId());

        mMyOkhttp.post()
                .url("http://api.example/payment_union/ZhRole/selectByoBrandId.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectByoBrandId(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(FriendsTelActivity.this,"请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * On msg "1", appends the three fixed labels (the first marked selected) and then the server
     * roles, in the order selectLevel relies on. Any other msg is shown to the user as a toast.
     */
    private void setSelectByoBrandId(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                SelectByoBrandIdModel selectByoBrandIdModel = gson.fromJson(response.getString("data"), SelectByoBrandIdModel.class);
                mSelectByoBrandIdListModel.add(new MyLevelModel("全部", true));
                mSelectByoBrandIdListModel.add(new MyLevelModel("已实名", false));
                mSelectByoBrandIdListModel.add(new MyLevelModel("未实名", false));
                mSelectByoBrandIdListModel.addAll(selectByoBrandIdModel.getRoleList());
                findViewById(R.id.selectll).setOnClickListener(this);
            } else {
                Toast.makeText(FriendsTelActivity.this,response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the user list and parent user; every parameter is read when the request is built.
     */
    private void getSelectAllByUserId() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        params.put("card",String.valueOf(selectRole));
        params.put("oBrandId", String.valueOf(mLoginUserModel.getoBrandId()));
        params.put("roleId", roleId);

        mMyOkhttp.post()
                .url("https://api.example/payment_union/ZhUser/selectAllByUserId.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectAllByUserId(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(FriendsTelActivity.this,"请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Parses "data" into the header and list. A missing key or parse error lands in the catch,
     * which hides loading and shows the empty-state image.
     */
    private void setSelectAllByUserId(JSONObject response) {
        try {
            if (response.getString("msg").equals("1")) {
                Gson gson = new Gson();
                FriendsTelModel friendsTelModel = gson.fromJson(response.getString("data"), FriendsTelModel.class);

                // Header is filled only when a parent user exists; otherwise teacherPhone stays
                // null and the call button stays inert.
                if (friendsTelModel.getParentUser() != null) {
                    ((TextView) findViewById(R.id.teachername)).setText(StringTool.isNotNull(friendsTelModel.getParentUser().getRealName()) ? friendsTelModel.getParentUser().getRealName() : "未实名");
                    teacherPhone = friendsTelModel.getParentUser().getPhone();
                    if (friendsTelModel.getParentUser().getReserveTwo() != null) {
                        Glide.with(this)
                                .load(friendsTelModel.getParentUser().getReserveTwo())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into((AppCompatImageView)findViewById(R.id.headimg));
                    }

                    // A result of 0 from ImgTool means no level image, so the view is hidden
                    // instead of being given an empty resource.
                    int imgSrc = ImgTool.getLevelImg(friendsTelModel.getParentUser().getSuccessRecommend());
                    if (imgSrc != 0) {
                        ((AppCompatImageView) findViewById(R.id.teacherlevelimg)).setImageResource(imgSrc);
                    } else {
                        findViewById(R.id.teacherlevelimg).setVisibility(View.GONE);
                    }
                }

                // First load: the same rows go into both the displayed list and the cache.
                if (!isRefresh) {
                    mFriendsTelListModel.addAll(friendsTelModel.getUserList());
                    cacheFriendsTelListModel.addAll(friendsTelModel.getUserList());

                    if (mFriendsTelListModel.size() > 0) {
                        // The adapter is built on a worker thread and attached through the
                        // handler. The empty image and loading view are updated right away, before
                        // the list is attached.
                        new setAdapter().start();

                        findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                        findViewById(R.id.loadingll).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.loadingll).setVisibility(View.GONE);
                        findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                        // The adapter is usually still null on this empty first-load path, so
                        // nothing is attached and only the empty image shows.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Reload path: only the displayed list is replaced, and the adapter is
                    // refreshed if it exists.
                    mFriendsTelListModel.clear();
                    mFriendsTelListModel.addAll(friendsTelModel.getUserList());
                    if (mFriendsTelListModel.size() > 0) {
                        findViewById(R.id.nulldataimg).setVisibility(View.GONE);
                        findViewById(R.id.loadingll).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.loadingll).setVisibility(View.GONE);
                        findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A msg other than "1" is itself shown as the toast text.
                findViewById(R.id.loadingll).setVisibility(View.GONE);
                Toast.makeText(FriendsTelActivity.this,response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            findViewById(R.id.loadingll).setVisibility(View.GONE);
            findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels in-flight requests tagged with this activity so their callbacks cannot run
        // against a destroyed screen.
        mMyOkhttp.cancel(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
            case R.id.selectll:
                // The dropdown view is created on the first tap and added to the selectbg
                // container; later taps replay its show animation instead of adding another view.
                if (mDialogFriendsTel == null) {
                    mDialogFriendsTel = new DialogFriendsTel(this, this, mSelectByoBrandIdListModel);
                    ((FrameLayout) findViewById(R.id.selectbg)).addView(mDialogFriendsTel);
                } else {
                    mDialogFriendsTel.AnimationVisible();
                }
                ((TextView) findViewById(R.id.selectname)).setTextColor(getResources().getColor(R.color.colorRed));
                ((TextView) findViewById(R.id.triangle)).setTextColor(getResources().getColor(R.color.colorRed));
                ((TextView) findViewById(R.id.triangle)).setText("▲");
                break;
            case R.id.callteacher:
                try {
                    // Dials only once a parent user's phone has been loaded.
                    if (teacherPhone != null) {
                        // The DIAL action opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent("android.intent.action.DIAL");
                        Uri data = Uri.parse("tel:" + teacherPhone);
                        intent.setData(data);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Dials the number stored as the tapped row view's tag. A row without a tag makes toString
     * throw, and the catch swallows it.
     */
    @Override
    public void onItemClick(View view, int position) {
        try{
            Intent intent = new Intent("android.intent.action.DIAL");
            Uri data = Uri.parse("tel:" + view.getTag().toString());
            intent.setData(data);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * Requires mAdapter to be non-null; it is called only from the handler after the worker thread
     * has run.
     */
    private void LoadClickListener() {
        mAdapter.setOnItemClickListener(this);//监听
        mAdapter.setOnItemLongClickListener(this);//监听
    }

    /**
     * Created on the main thread, so handleMessage runs there; attaching the adapter and
     * decorations must happen here, not on the worker thread.
     */
    Handler handler= new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Must match the code sent by setAdapter.run.
                case 32:
                    LoadClickListener();
                    friendsTelAppliances.setAdapter(mAdapter);
                    friendsTelAppliances.setItemAnimator(new DefaultItemAnimator());
                    // Added each time message 32 arrives; only the first-load path sends it.
                    friendsTelAppliances.addItemDecoration(new SpacesItemDecoration(1));
                    break;
            }
        };
    };

    /**
     * Builds the adapter off the main thread over the shared displayed list, so later filter
     * changes show through notifyDataSetChanged.
     */
    private class setAdapter extends Thread {
        @Override
        public void run() {
            try {
                mAdapter = new FriendsTelAdapter(FriendsTelActivity.this, mFriendsTelListModel, 1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sent in finally, so the handler runs whether or not the constructor threw.
                handler.sendEmptyMessage(32);
            }
        }
    }
}
