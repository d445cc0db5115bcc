/*
 * Lists the friends the server returns for the logged-in user, filters them by name or phone, and
 * hands the tapped one back to the calling screen. onCreate posts a request with the user's id,
 * and the JSON reply fills a displayed list and a full cache. A background thread builds the
 * adapter and a Handler attaches it on the main thread. Each search edit rebuilds the displayed
 * list from the cache, and an item click finishes with result code 1010 carrying id, name and
 * phone.
 */
package ixlevia.keystore.UIActivity.Home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.MachineTransferSelectfriAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.MachineTransferSelectfriListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.MachineTransferSelectfriModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.widget.RecyclerExtras;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MachineTransferSelectfriActivity extends AppCompatActivity implements View.OnClickListener, RecyclerExtras.OnItemClickListener, RecyclerExtras.OnItemLongClickListener {
    private static final String TAG = "MachineTransferSelectfriActivity";
    @SuppressWarnings("CanBeFinal")
    private ArrayList<MachineTransferSelectfriListModel> mMachineTransferSelectfriListModel = new ArrayList<>();
    @SuppressWarnings("CanBeFinal")
    private ArrayList<MachineTransferSelectfriListModel> cacheMachineTransferSelectfriListModel = new ArrayList<>();
    private RecyclerView machineTransferSelectfriAppliances;
    private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();
    private UserLoginModel mLoginUserModel;
    private EditText searchBox;
    private MachineTransferSelectfriAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machinetransfer_selectfri);
        // Must be set before getSelectByParentId, which reads its id as the userId parameter.
        mLoginUserModel = UserLoginModel.getInstance();
        initView();
        getSelectByParentId();
    }

    private void initView() {
        (findViewById(R.id.returndescend)).setOnClickListener(this);
        machineTransferSelectfriAppliances = (RecyclerView) findViewById(R.id.machinetransferselectfri_appliances);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        machineTransferSelectfriAppliances.setLayoutManager(manager);
        searchBox = (EditText) findViewById(R.id.searchbox);
        searchBox.addTextChangedListener(searchWatcher);
    }

    private void getSelectByParentId() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mLoginUserModel.getId());
        // On failure only a toast appears and the loading view stays visible, because it is hidden
        // only once a successful load has built the adapter.
        mMyOkhttp.post()
                .url("http://api.example/payment_union/user/selectByParentId.action")
                .params(params)
                .tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        setSelectByParentId(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(MachineTransferSelectfriActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setSelectByParentId(JSONObject response) {
        try {
            Gson gson = new Gson();
            MachineTransferSelectfriModel machineTransferSelectfriModel = gson.fromJson(response.toString(), MachineTransferSelectfriModel.class);

            // Only a msg of "1" fills the lists; any other value leaves the screen empty, and a
            // parse error or null msg is caught below and printed.
            if (machineTransferSelectfriModel.getMsg().equals("1")) {

                // Both lists are appended to rather than replaced; the request is sent once per
                // onCreate, so they start empty.
                mMachineTransferSelectfriListModel.addAll(machineTransferSelectfriModel.getData());
                cacheMachineTransferSelectfriListModel.addAll(machineTransferSelectfriModel.getData());

                // The thread's finally block posts 0x20 even if building the adapter throws.
                new setAdapter().start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // The index comes from the clicked view's tag parsed as an integer, not from position,
            // and it points into the displayed, possibly filtered, list.
            int positionId = Integer.valueOf(view.getTag().toString());
            Intent intent = new Intent();
            intent.putExtra("friId", String.valueOf(mMachineTransferSelectfriListModel.get(positionId).getId()));
            intent.putExtra("name", mMachineTransferSelectfriListModel.get(positionId).getRealName());
            intent.putExtra("phone", mMachineTransferSelectfriListModel.get(positionId).getPhone());
            // The calling screen gets these extras with result code 1010; any exception above,
            // such as a missing tag, is swallowed and the screen stays open.
            setResult(1010, intent);
            finish();
        } catch (Exception e) {

        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void LoadClickListener() {
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
    }

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * messages run there; 0x20 means the adapter is ready.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x20:
                    LoadClickListener();
                    machineTransferSelectfriAppliances.setAdapter(mAdapter);
                    machineTransferSelectfriAppliances.setItemAnimator(new DefaultItemAnimator());
                    machineTransferSelectfriAppliances.addItemDecoration(new SpacesItemDecoration(1));
                    (MachineTransferSelectfriActivity.this.findViewById(R.id.loadingll)).setVisibility(View.GONE);
                    break;
            }
        }
    };

    private class setAdapter extends Thread {
        @Override
        public void run() {
            try {
                mAdapter = new MachineTransferSelectfriAdapter(MachineTransferSelectfriActivity.this, mMachineTransferSelectfriListModel, 1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                handler.sendEmptyMessage(0x20);
            }
        }
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (searchBox.getText() == null || searchBox.getText().toString().length() <= 0) {
                    // An empty box restores the cache; otherwise an entry is kept when its real
                    // name or phone contains the text as a case-sensitive substring, nulls
                    // skipped, so typing 138 keeps a phone 13812345678.
                    mMachineTransferSelectfriListModel.clear();
                    mMachineTransferSelectfriListModel.addAll(cacheMachineTransferSelectfriListModel);
                } else {
                    mMachineTransferSelectfriListModel.clear();
                    String searchBoxText = searchBox.getText().toString();
                    for (int i = 0; i < cacheMachineTransferSelectfriListModel.size(); i++) {
                        if ((cacheMachineTransferSelectfriListModel.get(i).getRealName() != null && cacheMachineTransferSelectfriListModel.get(i).getRealName().indexOf(searchBoxText) > -1) || (cacheMachineTransferSelectfriListModel.get(i).getPhone() != null && cacheMachineTransferSelectfriListModel.get(i).getPhone().indexOf(searchBoxText) > -1)) {
                            mMachineTransferSelectfriListModel.add(cacheMachineTransferSelectfriListModel.get(i));
                        }
                    }
                }
                // Before the first load finishes mAdapter is null; that exception is caught and
                // printed.
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
