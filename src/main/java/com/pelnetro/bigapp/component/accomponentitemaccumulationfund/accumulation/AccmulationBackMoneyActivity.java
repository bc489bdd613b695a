/*
 * Hosts the repayment detail list. onCreate sets the layout and title, then initData attaches an
 * AccmulationBackMoneyFragment for the current year to the framelayout container. After the
 * activity is recreated, it instead reuses the fragment the FragmentManager already restored
 * there.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.R;
import com.pelnetro.common.activity.CommonActivity;

import java.util.Calendar;

public class AccmulationBackMoneyActivity extends CommonActivity {


    private AccmulationBackMoneyFragment detailListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_back_money);
        setCenterTitle("还款明细查询");
        initData();

    }


    private void initData() {
        // instanceof is false for null, so only a restored fragment of this type short-circuits
        // and no second one is added over it.
        if (getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof AccmulationBackMoneyFragment) {
            detailListFragment = (AccmulationBackMoneyFragment) getSupportFragmentManager().findFragmentById(R.id.framelayout);
            return;
        }
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The year is passed as a decimal string; this screen supplies no contract id.
        detailListFragment = AccmulationBackMoneyFragment.createNew("" + year);
        fTransaction.add(R.id.framelayout, detailListFragment);
        fTransaction.commit();
    }
}
