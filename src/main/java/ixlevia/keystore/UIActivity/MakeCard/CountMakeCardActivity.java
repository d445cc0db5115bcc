/*
 * Shows one user's credit-card application counts for a single month. The label starts at the
 * current year and month. A request posts the user id and that label text to the statistics
 * endpoint, and the reply fills four count fields. Tapping the label opens a date picker whose
 * confirm button rewrites the label and fetches again, so the label is both what the user sees and
 * the request value. Replies are compared with the label when they arrive, so only the answer for
 * the month now shown is applied.
 */
package ixlevia.keystore.UIActivity.MakeCard;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import ixlevia.keystore.DataBase.DataModel.InterFace.UserLoginModel;
import ixlevia.keystore.R;
import ixlevia.keystore.Service.SampleApplication;
import ixlevia.keystore.Tool.TimeTool;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
* 功能描述: 申请信用卡数据统计界面
*/

public class CountMakeCardActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "CountMakeCardActivity";

    /**
     * Holds the selected month as year, hyphen, two-digit month; getCardCountByMonth reads it as
     * the request value, so initView must set it before the first fetch.
     */
    TextView countmcdataselect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countmc);
        initView();
        getCardCountByMonth();
    }

    private void initView() {
        Calendar ca = Calendar.getInstance();
        countmcdataselect= (TextView) findViewById(R.id.countmcdataselect);
        // Calendar months are zero-based, so one is added and a single digit gets a leading zero:
        // index 2 becomes 3, then "03", keeping the label fixed width.
        String month=String.valueOf(ca.get(Calendar.MONTH) + 1);
        if (month.length()==1){
            month="0"+month;
        }
        countmcdataselect.setText(ca.get(Calendar.YEAR) + "-" + month);

        findViewById(R.id.returndescend).setOnClickListener(this);
        findViewById(R.id.countmcdataselect).setOnClickListener(this);
    }

    private void getCardCountByMonth(){
        Map<String,String> params=new HashMap<>();
        // Kept final so both callbacks can compare it with the label when the reply arrives.
        final String requestMonth=countmcdataselect.getText().toString();
        params.put("userId", String.valueOf(UserLoginModel.getInstance().getId()));
        params.put("month",requestMonth);
        SampleApplication.getInstance().getMyOkHttp().post()
                .url("http://backend.example/payment_union/FxAppCreditCard/getCardCountByMonth.action")
                .params(params)
                .tag(this) /*activity的常量tag*/
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // If the user picked another month while this request was in flight, the
                        // label no longer matches and this older reply is dropped, so it cannot
                        // overwrite newer counts.
                        if (!requestMonth.equals(countmcdataselect.getText().toString())) return;
                        setCardCountByMonth(response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // The same check stops a failure for an abandoned month from showing a
                        // toast.
                        if (!requestMonth.equals(countmcdataselect.getText().toString())) return;
                        Toast.makeText(CountMakeCardActivity.this,"请求超时,请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setCardCountByMonth(JSONObject response){
        try {
            // Only a msg of "1" fills the fields, each read from the nested data object; any other
            // msg leaves the current values in place.
            if (response.getString("msg").equals("1")){
                ((TextView)findViewById(R.id.scsuccessnum)).setText(response.getJSONObject("data").getString("suCardCount"));
                ((TextView)findViewById(R.id.scallnum)).setText(response.getJSONObject("data").getString("cardCount"));
                ((TextView)findViewById(R.id.tmsuccessnum)).setText(response.getJSONObject("data").getString("suTerCardCount"));
                ((TextView)findViewById(R.id.tmallnum)).setText(response.getJSONObject("data").getString("terCardCount"));
            }
        }catch (Exception e){
            e.printStackTrace();
            // A missing key or malformed reply blanks all four fields, so no mix of old and new
            // counts is left on screen.
            for (int id : new int[]{R.id.scsuccessnum, R.id.scallnum, R.id.tmsuccessnum, R.id.tmallnum}) {
                ((TextView)findViewById(id)).setText("");
            }
            Toast.makeText(CountMakeCardActivity.this,"数据获取失败,请稍后再试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.countmcdataselect:
                pickDate();
                break;
            case R.id.returndescend:
                finish();
                break;
        }
    }

    private void pickDate() {
        Calendar cal = Calendar.getInstance();
        // The date listener is null; the chosen date is read from the picker inside the positive
        // button handler instead.
        final DatePickerDialog mDialog = new DatePickerDialog(this,3, null,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DatePicker datePicker = mDialog.getDatePicker();
                        int year = datePicker.getYear();

                        // Uses the same zero padding as initView, so a picked month produces a
                        // request value in the same format.
                        String month = String.valueOf(datePicker.getMonth() + 1);
                        if (month.length() == 1) {
                            month = "0" + month;
                        }
                        countmcdataselect.setText( year + "-" + month );
                        // Runs after the label is rewritten, because the stale-reply check in the
                        // callbacks compares against the new label.
                        getCardCountByMonth();
                    }
                });
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.out.println("BUTTON_NEGATIVE~~");
                    }
                });
        mDialog.show();
        // Runs after show() so the dialog's view tree is built before it is searched.
        DatePicker dp = TimeTool.findDatePicker((ViewGroup) mDialog.getWindow().getDecorView());
        if (dp != null) {
            // Hides the third child of the picker's first nested layout; the handler reads only
            // year and month, so no day is ever used.
            View pickerChild = ((ViewGroup)((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2);
            if(pickerChild != null){
                pickerChild.setVisibility(View.GONE);
            }
        }
    }
}
