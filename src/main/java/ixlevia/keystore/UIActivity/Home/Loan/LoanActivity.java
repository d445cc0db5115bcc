/*
 * Shows the loan screen and routes its three views through one onClick by view id: the return view
 * finishes this screen, one view opens the loan query screen and another opens the large-loan
 * screen, each stacked above this one so that its return view comes back here.
 */
package ixlevia.keystore.UIActivity.Home.Loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ixlevia.keystore.R;

/***
 * 贷款
 */
public class LoanActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG="LoanActivity";

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views can be looked up only after setContentView, since findViewById searches the layout
        // inflated here.
        setContentView(R.layout.activity_loan);
        (findViewById(R.id.returndescend)).setOnClickListener(this);
        (findViewById(R.id.loanselect)).setOnClickListener(this);
        (findViewById(R.id.largeloan)).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.returndescend:
                finish();
                break;
            case R.id.loanselect:
                Intent select = new Intent(LoanActivity.this,LoanSelectActivity.class);
                startActivity(select);
                break;
            case R.id.largeloan:
                Intent largeloan = new Intent(LoanActivity.this,LargeLoanActivity.class);
                startActivity(largeloan);
                break;
        }
    }
}
