/*
 * Lists the logged-in user's allies for one month, fetched from a remote endpoint and filtered by
 * a category picked from a slide-in menu: all, personal (rows whose parentId is the user) or team
 * (all other rows). initView sets the current month and the initial category from the intent, then
 * onCreate issues the first request. Choosing a new month or category shows the loading view and
 * repeats the request. Each response is parsed, filtered in place and pushed to a single adapter
 * that shares mIndirectfriListModel, while a month stamp kept with every request drops replies for
 * a month no longer selected.
 */
package ixlevia.keystore.UIActivity.League;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.Adapter.DirectfriAdapter;
import ixlevia.keystore.DataBase.DataModel.InterFace.AllFriListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.FriSelectModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.IndirectfriListModel;
import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.StringTool;
import ixlevia.keystore.Tool.TimeTool;
import ixlevia.keystore.UIFragment.Dialog.DialogSelectFri;
import ixlevia.keystore.UIFragment.Dialog.IDialogSelectRule;
import ixlevia.keystore.widget.SpacesItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AllfriActivity extends AppCompatActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,IDialogSelectRule {
	private static final String TAG = "AllfriActivity";
	private RecyclerView directFriAppliances;//得到这个recyclerview
	private SwipeRefreshLayout srl_appliances;
	private DirectfriAdapter mAdapter;
	/**
	 * Backing list handed to the adapter by reference, so it is only cleared and refilled, never
	 * replaced.
	 */
	private List<IndirectfriListModel> mIndirectfriListModel = new ArrayList<>();
	private String allFriNum;

	private MyOkHttp mMyOkhttp = SampleApplication.getInstance().getMyOkHttp();

	private UserLoginModel mLoginUserModel;

	private Handler mHandler = new Handler();
	private DialogSelectFri mDialogSelectFri;

	private TextView selectTime;
	/**
	 * Month sent to the server as yyyy-MM; also the key used to discard stale responses.
	 */
	private String searchTime;

	/**
	 * Three category entries whose ids 0, 1 and 2 match their list indexes; selectBank relies on
	 * this to use the id as an index.
	 */
	private List<FriSelectModel> mFriSelectModel = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_directfri);

		mLoginUserModel = UserLoginModel.getInstance();

		initView();

		getSelectByParentId();
	}

	private void initView() {
		try {
			// The header total is only set when StringTool.isNotNull accepts the extra; otherwise
			// the layout text stays.
			allFriNum = getIntent().getStringExtra("allfrinum");
			if (StringTool.isNotNull(allFriNum))
				((TextView) findViewById(R.id.allfrinum)).setText(allFriNum);

			// Seeds both the month label and searchTime, so the first request is for the current
			// month.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");//设置日期格式
			Date date = new Date(System.currentTimeMillis());
			searchTime = simpleDateFormat.format(date);

			selectTime = (TextView) findViewById(R.id.selecttime);
			selectTime.setText(searchTime);

			findViewById(R.id.selecttimell).setOnClickListener(this);
			findViewById(R.id.returndescend).setOnClickListener(this);
			findViewById(R.id.selectll).setOnClickListener(this);

			srl_appliances = (SwipeRefreshLayout) findViewById(R.id.srl_appliances);
			srl_appliances.setOnRefreshListener(this);
			srl_appliances.setColorSchemeResources(R.color.colorRed, R.color.colorCambridgeRed, R.color.colorRed,
					R.color.colorDarkRed);
			directFriAppliances = (RecyclerView) findViewById(R.id.directfri_appliances);
			//创建网格布局管理,第一个参数:网格分一列,第二个参数:网格的方向是按照垂直方向
			StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
			directFriAppliances.setLayoutManager(mStaggeredGridLayoutManager);

			// Category passed by the caller: 0 (the default) means all, 1 personal, 2 team; the
			// entries below flag exactly the one that matches.
			int type = getIntent().getIntExtra("type", 0);
			if (type == 1) {
				((TextView) findViewById(R.id.selectname)).setText("个人代理商");
			} else if (type == 2) {
				((TextView) findViewById(R.id.selectname)).setText("团队代理商");
			}
			mFriSelectModel.add(new FriSelectModel(0, "全部", type == 0 ? true : false));
			mFriSelectModel.add(new FriSelectModel(1, "个人代理商", type == 1 ? true : false));
			mFriSelectModel.add(new FriSelectModel(2, "团队代理商", type == 2 ? true : false));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a date dialog starting on today; only the positive button changes state and triggers a
	 * new request.
	 */
	private void pickDate() {
		Calendar cal = Calendar.getInstance();
		final DatePickerDialog mDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
				null,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));

		mDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatePicker datePicker = mDialog.getDatePicker();

				int year = datePicker.getYear();
				// DatePicker months are zero-based, so index 2 becomes "3" and is padded to "03".
				String month = String.valueOf(datePicker.getMonth() + 1);
				if (month.length() == 1) {
					month = "0" + month;
				}
				// The label uses spaced dashes while searchTime keeps the compact form the server
				// receives.
				selectTime.setText(year + " - " + month);
				searchTime = year + "-" + month;
				findViewById(R.id.loadingll).setVisibility(View.VISIBLE);
				getSelectByParentId();
			}
		});

		mDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("BUTTON_NEGATIVE~~");
			}
		});

		mDialog.show();

		// Runs after show() so the dialog's view tree exists. It walks two levels into the
		// picker's own views and hides the third child, which depends on that tree shape; a
		// missing picker or child is simply skipped.
		DatePicker dp = TimeTool.findDatePicker((ViewGroup) mDialog.getWindow().getDecorView());
		if (dp != null) {
			//隐藏日的选择，只保留年月
			View childView = ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2);
			if (childView != null)
				childView.setVisibility(View.GONE);
		}
	}

	@Override
	public void selectBank(int ruleId) {
		((TextView) findViewById(R.id.selectname)).setText(mFriSelectModel.get(ruleId).getName());
		for (int i = 0; i < mFriSelectModel.size(); i++) {
			mFriSelectModel.get(i).setSelect(false);
		}
		mFriSelectModel.get(ruleId).setSelect(true);

		mDialogSelectFri.AnimationGone();
		findViewById(R.id.loadingll).setVisibility(View.VISIBLE);
		getSelectByParentId();
	}

	@Override
	public void cancelSelect() {
		mDialogSelectFri.AnimationGone();
	}

	@Override
	public void onRefresh() {
		// The refresh gesture starts no new request; after two seconds mRefresh only stops the
		// spinner, redraws the data already held and scrolls to the top.
		mHandler.postDelayed(mRefresh, 2000);//这里调用postDelayed方法将线程放入UI线程的消息队列中（延迟时间为2000毫秒，意味着2秒钟执行这个线程），UI线程会执行到这个线程
	}

	//下拉刷新线程
	private Runnable mRefresh = new Runnable() {
		@Override
		public void run()//run方法是这个线程执行体
		{
			srl_appliances.setRefreshing(false);
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			directFriAppliances.scrollToPosition(0);
		}
	};

	private void getSelectByParentId() {
		Map<String, String> params = new HashMap<>();
		// requestTime freezes the month this request is for. A reply is ignored if searchTime has
		// changed since, so picking month A and then month B quickly cannot let A's reply
		// overwrite B's view.
		final String requestTime = searchTime;
		params.put("parentId", mLoginUserModel.getId());
		params.put("searchTime", requestTime);

		mMyOkhttp.post()
				.url("http://api.example/payment_union/ZhTransaction/selectAllyByDay.action")
				.params(params)
				.tag(this)
				.enqueue(new JsonResponseHandler() {

					@Override
					public void onSuccess(final int statusCode, final JSONObject response) {
						if (!requestTime.equals(searchTime)) return;
						setSelectByParentId(response);
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						if (!requestTime.equals(searchTime)) return;
						Toast.makeText(AllfriActivity.this, "请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
						findViewById(R.id.loadingll).setVisibility(View.GONE);
					}
				});
	}

	private void updataSelect() {
		// Takes the id of the last flagged category, or 0 if none is flagged. Then 1 keeps rows
		// whose parentId equals the user id, 2 keeps the rest, 0 keeps all, and any other id keeps
		// nothing. The result replaces the list contents in place so the adapter sees it.
		int select = 0;
		for (int i = 0; i < mFriSelectModel.size(); i++) {
			if (mFriSelectModel.get(i).isSelect())
				select = mFriSelectModel.get(i).getId();
		}

		List<IndirectfriListModel> tempIndirectfriListModel = new ArrayList<>();
		for (int i = 0; i < mIndirectfriListModel.size(); i++) {
			if (select == 2 && !mLoginUserModel.getId().equals(mIndirectfriListModel.get(i).getParentId()))//团队
				tempIndirectfriListModel.add(mIndirectfriListModel.get(i));
			else if (select == 1 && mLoginUserModel.getId().equals(mIndirectfriListModel.get(i).getParentId()))//个人
				tempIndirectfriListModel.add(mIndirectfriListModel.get(i));
			else if (select == 0)//全部
				tempIndirectfriListModel.add(mIndirectfriListModel.get(i));
		}
		mIndirectfriListModel.clear();
		mIndirectfriListModel.addAll(tempIndirectfriListModel);
	}

	private void setSelectByParentId(JSONObject response) {
		try {
			// A msg of "1" means success and data holds a JSON string parsed into AllFriListModel;
			// any other msg is shown as a toast along with the empty image.
			if (response.getString("msg").equals("1")) {
				Gson gson = new Gson();
				AllFriListModel mAllFriListModel = gson.fromJson(response.getString("data"), AllFriListModel.class);

				mIndirectfriListModel.clear();
				mIndirectfriListModel.addAll(mAllFriListModel.getAllUserDay());
				updataSelect();

				if (mIndirectfriListModel.size() > 0) {
					// Adapter, animator and spacing decoration are attached once, on the first
					// non-empty result; later responses reuse the adapter because it reads the
					// shared list. If results are empty at first, no adapter exists yet.
					if (mAdapter == null) {
						mAdapter = new DirectfriAdapter(R.layout.item_directfri, mIndirectfriListModel, mLoginUserModel.getId());
						directFriAppliances.setAdapter(mAdapter);
						directFriAppliances.setItemAnimator(new DefaultItemAnimator());
						directFriAppliances.addItemDecoration(new SpacesItemDecoration(1));
					}

					findViewById(R.id.nulldataimg).setVisibility(View.GONE);
				} else {
					findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
				}
			} else {
				Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
				findViewById(R.id.nulldataimg).setVisibility(View.VISIBLE);
			}

			// Runs after both branches so an existing adapter also redraws when a later result is
			// empty.
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			findViewById(R.id.loadingll).setVisibility(View.GONE);
		} catch (Exception e) {
			// A parse or key error skips the rest of this method, so the loading view keeps its
			// current visibility.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.returndescend:
				finish();
				break;
			case R.id.selectll:
				// The selection dialog is built on the first tap and added to the selectbg frame;
				// later taps replay its show animation instead of adding another copy.
				if (mDialogSelectFri == null) {
					mDialogSelectFri = new DialogSelectFri(this, this, mFriSelectModel);
					((FrameLayout) findViewById(R.id.selectbg)).addView(mDialogSelectFri);
				} else {
					mDialogSelectFri.AnimationVisible();
				}
				break;
			case R.id.selecttimell:
				pickDate();
				break;
		}
	}
}
