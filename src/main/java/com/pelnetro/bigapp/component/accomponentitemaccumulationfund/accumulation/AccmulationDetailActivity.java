/*
 * Shows one housing-fund account and its yearly detail list, using the same layout as the loan
 * detail screen. startAction puts the account DTO into the Intent, and onCreate reads it back.
 * initView binds views, relabels the balance suffix and hides the second icon. initData attaches
 * an AccmulationListFragment for the DTO's bank number, account and the current year, then fills
 * the header. Tapping the year icon opens a year-only picker whose choice updates the label and
 * makes the fragment reload for that year with the same bank number and account.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.R;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.dto.AccumulatedFundsAccountQueryDTO;
import com.pelnetro.common.view.picker.DatePicker;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.view.FontIconText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Locale;

public class AccmulationDetailActivity extends CommonActivity {


    private CircleImageView my_photo;
    private TextView user_nickname_tv;
    private TextView balance_tv;
    private TextView tv_account_num;
    private TextView tv_earn;
    private TextView tv_status;
    private FontIconText tv_font;
    private FontIconText tv_fontt;
    private DatePicker datePicker;
    private int curYear;
    private TextView tv_year;
    private AccumulatedFundsAccountQueryDTO accumulatedFundsAccountQueryDTO;
    private AccmulationListFragment detailListFragment;
    private TextView tv_nio;

    /**
     * Called with the selected account DTO. onCreate reads it back under the same extra key, so
     * both must change together.
     */
    public static void startAction(Activity activity, AccumulatedFundsAccountQueryDTO accumulatedFundsAccountQueryDTO) {
        Intent intent = new Intent(activity, AccmulationDetailActivity.class);
        intent.putExtra("AccumulatedFundsAccountQueryDTO", accumulatedFundsAccountQueryDTO);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_index);
        setCenterTitle("公积金账户查询");
        // curYear labels tv_year and preselects the picker; it stays at the opening year after a
        // pick.
        curYear = Calendar.getInstance().get(Calendar.YEAR);
        // The screen requires this extra, because initData and the picker callback dereference it
        // without a null check.
        accumulatedFundsAccountQueryDTO = (AccumulatedFundsAccountQueryDTO) getIntent().getSerializableExtra("AccumulatedFundsAccountQueryDTO");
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
        tv_earn = (TextView) findViewById(R.id.tv_earn);
        // The shared layout's suffix text is set here so the amount reads as an account balance.
        tv_earn.setText("元 (账户余额)");
        // The loan-information icon in the shared layout is hidden here and gets no listener.
        tv_fontt.setVisibility(View.GONE);
        tv_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        // tv_nio holds a fixed account-type label on this screen rather than a contract number.
        tv_nio.setText("账号类型：公积金");

    }

    private void initData() {
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The fragment the FragmentManager restored into id_recycleview after recreation is
        // reused; otherwise a new one is created for the current year.
        detailListFragment = (AccmulationListFragment) getSupportFragmentManager().findFragmentById(R.id.id_recycleview);
        if (detailListFragment == null) {
            detailListFragment = AccmulationListFragment.createNew(accumulatedFundsAccountQueryDTO.getBankNo(), accumulatedFundsAccountQueryDTO.getAccount(), "" + year);
            fTransaction.add(R.id.id_recycleview, detailListFragment);
        }
        // The transaction is committed even when it adds nothing.
        fTransaction.commit();
        tv_status.setText(accumulatedFundsAccountQueryDTO.getStatus());
        user_nickname_tv.setText(accumulatedFundsAccountQueryDTO.getCertifName());
        balance_tv.setText(accumulatedFundsAccountQueryDTO.getBalance());
        // tv_account_num shows the account number here, while the loan screen puts the application
        // status in it.
        tv_account_num.setText("公积金账号：" + accumulatedFundsAccountQueryDTO.getAccount());
    }

    /**
     * 日期选择器
     */
    private void showDialog() {
        Calendar maxCalendar = Calendar.getInstance(Locale.CHINA);
        // Repeated taps are ignored while the picker is already open.
        if (datePicker != null && datePicker.isShowing()) {
            return;
        }
        datePicker = new DatePicker(mCommonActivity, DatePicker.YEAR);
        datePicker.setRangeStart(maxCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.MONTH) + 1, maxCalendar.get(Calendar.DATE));
        // The earliest selectable year is two before the current one, so three years are offered.
        // The loan screen reaches back 100 years instead.
        datePicker.setRangeEnd(maxCalendar.get(Calendar.YEAR) - 2, maxCalendar.get(Calendar.MONTH) + 1, maxCalendar.get(Calendar.DATE));
        datePicker.setSelectedItem(curYear, maxCalendar.get(Calendar.MONTH) + 1, maxCalendar.get(Calendar.DATE));
        datePicker.setOnDatePickListener(new DatePicker.OnYearPickListener() {
            @Override
            public void onDatePicked(String year) {
                tv_year.setText(year);
                if (detailListFragment != null) {
                    // Bank number and account are resent with every year change, and the fragment
                    // receives all three values.
                    detailListFragment.setYear(year, accumulatedFundsAccountQueryDTO.getBankNo(), accumulatedFundsAccountQueryDTO.getAccount());
                }
            }
        });
        datePicker.show();
    }

}
