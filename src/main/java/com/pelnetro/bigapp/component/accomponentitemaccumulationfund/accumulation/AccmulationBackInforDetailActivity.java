/*
 * Shows one housing-fund loan. startAction packs the chosen loan DTO into the Intent, and onCreate
 * reads it back. initView binds views and handlers, and initData fills the header from the DTO and
 * attaches a per-year repayment list fragment for the loan's contract id. Tapping the year icon
 * opens a year-only picker whose choice updates the year label and makes the fragment reload for
 * that year and contract. Tapping the second icon forwards the same DTO to the loan information
 * screen. The DTO must be present in the Intent, because initData and the picker callback
 * dereference it directly.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.R;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.dto.AccumulatedFundsLoanQueryDTO;
import com.pelnetro.common.view.picker.DatePicker;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.view.FontIconText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Locale;

public class AccmulationBackInforDetailActivity extends CommonActivity {


    private CircleImageView my_photo;
    private TextView user_nickname_tv;
    private TextView balance_tv;
    private TextView tv_account_num;
    private TextView tv_status;
    private FontIconText tv_font;
    private FontIconText tv_fontt;
    private DatePicker datePicker;
    private int curYear;
    private TextView tv_year;
    private AccumulatedFundsLoanQueryDTO loanQueryDTO;
    private AccmulationFundloanFragment detailListFragment;
    private TextView tv_nio;

    /**
     * Called from the loan list adapter with the tapped row's DTO. The extra key is
     * "AccumulatedFundsAccountQueryDTO" even though it carries a loan DTO. onCreate and the
     * forward to AccmulationInformationActivity use the same key, so all three must change
     * together.
     */
    public static void startAction(Activity activity, AccumulatedFundsLoanQueryDTO loanQueryDTO) {
        Intent intent = new Intent(activity, AccmulationBackInforDetailActivity.class);
        intent.putExtra("AccumulatedFundsAccountQueryDTO", loanQueryDTO);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_index);
        setCenterTitle("公积金贷款查询");
        // curYear is the year when the screen opened. It labels tv_year and preselects the picker,
        // and picking a year does not change it.
        curYear = Calendar.getInstance().get(Calendar.YEAR);
        // The cast requires the extra to be the serializable loan DTO written by startAction.
        loanQueryDTO = (AccumulatedFundsLoanQueryDTO) getIntent().getSerializableExtra("AccumulatedFundsAccountQueryDTO");
        initView();
        initData();
    }

    private void initView() {
        my_photo = (CircleImageView) findViewById(R.id.my_photo);
        user_nickname_tv = (TextView) findViewById(R.id.user_nickname_tv);
        balance_tv = (TextView) findViewById(R.id.balance_tv);
        tv_account_num = (TextView) findViewById(R.id.tv_account_num);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_font = (FontIconText) findViewById(R.id.tv_font);
        tv_fontt = (FontIconText) findViewById(R.id.tv_fontt);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_year.setText(String.valueOf(curYear));
        tv_nio = (TextView) findViewById(R.id.tv_nio);
        tv_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        //贷款信息
        tv_fontt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The DTO is passed on under the same extra key it arrived with.
                Intent intent = new Intent(AccmulationBackInforDetailActivity.this, AccmulationInformationActivity.class);
                intent.putExtra("AccumulatedFundsAccountQueryDTO", loanQueryDTO);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // After recreation the FragmentManager restores the fragment into id_recycleview. Looking
        // it up first avoids stacking a second list, so a new one is created only on first launch.
        detailListFragment = (AccmulationFundloanFragment) getSupportFragmentManager().findFragmentById(R.id.id_recycleview);
        if (detailListFragment == null) {
            // The first query is for the current year, turned into a decimal string with "" +
            // year.
            detailListFragment = AccmulationFundloanFragment.createNew(loanQueryDTO.getContId(),"" + year);
            fTransaction.add(R.id.id_recycleview, detailListFragment);
        }
        // The transaction is committed even when nothing was added, in which case it is empty.
        fTransaction.commit();
        // activity_fund_index is shared with the account screen, which fills tv_status; here it is
        // hidden.
        tv_status.setVisibility(View.GONE);
        user_nickname_tv.setText(loanQueryDTO.getCertifName());
        balance_tv.setText(loanQueryDTO.getLoanAmt());
        tv_nio.setText("借款合同编号:" + loanQueryDTO.getContId());
        // tv_account_num is reused on this screen to show the application status rather than an
        // account number.
        tv_account_num.setText("贷款申请状态：" + loanQueryDTO.getApplyStatusCn());
    }

    /**
     * 日期选择器
     */
    private void showDialog() {
        Calendar maxCalendar = Calendar.getInstance(Locale.CHINA);
        // Repeated taps are ignored while the picker is open, so at most one picker dialog is
        // shown.
        if (datePicker != null && datePicker.isShowing()) {
            return;
        }
        datePicker = new DatePicker(mCommonActivity, DatePicker.YEAR);
        // Both bounds use today's month and day and differ only in year: the current year and the
        // year 100 before it.
        datePicker.setRangeStart(maxCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.MONTH) + 1, maxCalendar.get(Calendar.DATE));
        datePicker.setRangeEnd(maxCalendar.get(Calendar.YEAR) - 100, maxCalendar.get(Calendar.MONTH) + 1, maxCalendar.get(Calendar.DATE));
        datePicker.setSelectedItem(curYear, maxCalendar.get(Calendar.MONTH) + 1, maxCalendar.get(Calendar.DATE));
        datePicker.setOnDatePickListener(new DatePicker.OnYearPickListener() {
            @Override
            public void onDatePicked(String year) {
                // The picker hands back the year as a string, which is shown as is.
                tv_year.setText(year);
                if (detailListFragment != null) {
                    // The fragment was created with this same contract id, so only the year
                    // actually changes.
                    detailListFragment.setYear(year, loanQueryDTO.getContId());
                }
            }
        });
        datePicker.show();
    }

}
