/*
 * Shows the loan query screen; the only wired view is the return view, and clicking it makes
 * onClick finish this activity and return to the loan screen or whichever screen started it.
 */
package ixlevia.keystore.UIActivity.Home.Loan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ixlevia.keystore.R;

/***
 * 贷款查询
 */
public class LoanSelectActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG="LoanSelectActivity";

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loanselect);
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
