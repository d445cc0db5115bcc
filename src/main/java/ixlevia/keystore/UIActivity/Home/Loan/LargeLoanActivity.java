/*
 * Shows the large-loan screen, where onCreate wires three views to this activity's single onClick.
 * That method switches on the clicked view's id: the return view finishes the screen, and each of
 * the other two starts its own loan screen above this one, whose return view comes back here.
 */
package ixlevia.keystore.UIActivity.Home.Loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ixlevia.keystore.R;

/***
 * 大额贷款
 */
public class LargeLoanActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG="LargeLoanActivity";

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_largeloan);
        (findViewById(R.id.returndescend)).setOnClickListener(this);
        (findViewById(R.id.intermediaryloan)).setOnClickListener(this);
        (findViewById(R.id.userloan)).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only these three ids are matched; a click from any other view falls through the switch
        // and does nothing.
        switch (v.getId()){
            case R.id.returndescend:
                finish();
                break;
            case R.id.intermediaryloan:
                Intent intermediaryloan = new Intent(LargeLoanActivity.this,LargeLoanIntermediaryActivity.class);
                startActivity(intermediaryloan);
                break;
            case R.id.userloan:
                Intent userloan = new Intent(LargeLoanActivity.this,LargeLoanUserLoanActivity.class);
                startActivity(userloan);
                break;
        }
    }
}
