/*
 * Shows the fixed fields of one accumulation fund loan on a single screen: contract id, borrower
 * identity and certificate, address, bank, status, repayment terms, product, account, amount and
 * grant date. The data comes only from a DTO passed in the launching Intent, and no network call
 * is made. onCreate must call initView before request, because request writes into the text views
 * that initView looks up.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation;

import android.os.Bundle;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.R;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.dto.AccumulatedFundsLoanQueryDTO;
import com.pelnetro.common.activity.CommonActivity;

public class AccmulationInformationActivity extends CommonActivity {
    /**
     * Null when the Intent carries no extra under the expected key. In that case every field keeps
     * its layout default.
     */
    private AccumulatedFundsLoanQueryDTO loanQueryDTO;
    private TextView tv_give_num, tv_people_style, tv_card, tv_card_num, tv_name, tv_location;
    private TextView tv_bank, tv_status, tv_gongzhuanshang, tv_back_style, tv_back_qishu, tv_back_account,
            tv_banlance, tv_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_info);
        // The extra key says account query, but the value is cast to the loan query DTO. A sender
        // must put a loan DTO under this exact key, or the cast throws ClassCastException.
        loanQueryDTO = (AccumulatedFundsLoanQueryDTO) getIntent().getSerializableExtra("AccumulatedFundsAccountQueryDTO");
        setCenterTitle("贷款明细");
        initView();
        request();
    }

    private void initView() {
        tv_give_num = findViewById(R.id.tv_give_num);
        tv_people_style = findViewById(R.id.tv_people_style);
        tv_card = findViewById(R.id.tv_card);
        tv_card_num = findViewById(R.id.tv_card_num);
        tv_name = findViewById(R.id.tv_name);
        tv_location = findViewById(R.id.tv_location);
        tv_bank = findViewById(R.id.tv_bank);
        tv_status = findViewById(R.id.tv_status);
        tv_gongzhuanshang = findViewById(R.id.tv_gongzhuanshang);
        tv_back_style = findViewById(R.id.tv_back_style);
        tv_back_qishu = findViewById(R.id.tv_back_qishu);
        tv_back_account = findViewById(R.id.tv_back_account);
        tv_banlance = findViewById(R.id.tv_banlance);
        tv_date = findViewById(R.id.tv_date);
    }
    /**
     * Despite its name, this only copies DTO fields into the views and sends no request.
     */
    private void request() {
        if(loanQueryDTO==null){
            return;
        }
        tv_give_num.setText(loanQueryDTO.getContId());
        tv_people_style.setText(loanQueryDTO.getIdentityTypeCn());
        tv_card.setText(loanQueryDTO.getCertifType());
        tv_card_num.setText(loanQueryDTO.getCertifId());
        tv_name.setText(loanQueryDTO.getCertifName());
        tv_location.setText(loanQueryDTO.getAddr());
        tv_bank.setText(loanQueryDTO.getBankName());
        tv_status.setText(loanQueryDTO.getLoanStatus());
        tv_back_style.setText(loanQueryDTO.getRepayType());
        tv_back_qishu.setText(loanQueryDTO.getRepayCnt());
        tv_gongzhuanshang.setText(loanQueryDTO.getProduct());
        tv_back_account.setText(loanQueryDTO.getAccount());
        // Only the loan amount gets the yuan sign. Every other field is shown as the raw string
        // from the DTO.
        tv_banlance.setText("¥"+loanQueryDTO.getLoanAmt());
        tv_date.setText(loanQueryDTO.getGrantDate());
    }
}
