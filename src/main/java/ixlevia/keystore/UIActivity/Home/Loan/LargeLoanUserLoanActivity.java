/*
 * Shows the user loan screen under large loans; its single wired view is the return view, and
 * clicking it makes onClick finish the activity so the previous screen reappears.
 */
package ixlevia.keystore.UIActivity.Home.Loan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ixlevia.keystore.R;

/***
 * 大额贷款——用户贷款
 */
public class LargeLoanUserLoanActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG="LargeLoanUserLoanActivity";

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_largeloan_userloan);
        (findViewById(R.id.returndescend)).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.returndescend:
                finish();
                break;
        }
    }
}
