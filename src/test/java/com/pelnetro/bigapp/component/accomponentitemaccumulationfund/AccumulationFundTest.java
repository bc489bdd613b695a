/*
 * Opens the fund index from the services tab with GovBrowseTestSupport helpers, then moves page by
 * page, clicking a view and capturing the next activity. The account detail is expected to show
 * only this year's records, and the request body's year field confirms this. The loan path runs
 * from a contract row to its repayments and then to the loan information. The visitor case clears
 * the session before the index opens, and the first click leads to login.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund;

import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation.AccmulationAllActivity;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation.AccmulationBackInforDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation.AccmulationContainActivity;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation.AccmulationDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation.AccmulationInformationActivity;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation.AccumulationRequestActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.GovBrowseTestSupport;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.utils.AppSessionUtils;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The accumulation fund after login - the accounts and an account's records of the
 * year; the loans, a loan's repayments and its information. A visitor is sent to login first.
 */
public class AccumulationFundTest extends GovBrowseTestSupport {

    @Test
    public void accountsAndLoans_ofTheLoggedInUser() {
        AccmulationAllActivity index = fromServicesTab("公积金查询", AccmulationAllActivity.class);

        index.findViewById(R.id.img_fund).performClick();
        AccumulationRequestActivity accounts = next(AccumulationRequestActivity.class);
        // Account rows are found by the account number they display.
        rowOf(accounts, "GJJ3505000001").performClick();
        AccmulationDetailActivity account = next(AccmulationDetailActivity.class);
        shown(account, "2026年11月汇缴");
        // A record from the previous year is absent from the list.
        assertNull(withText(account, "2025年12月汇缴"));
        assertTrue(request("/tongplatform/business/gov-affairs/v1/accumulated-funds/account-detail-query").body.contains("\"year\":\"2026\""));

        index.findViewById(R.id.img_fund_give).performClick();
        AccmulationContainActivity loans = next(AccmulationContainActivity.class);
        // The click goes to the row's inner relv view, not to the row itself.
        rowOf(loans, "合同编号：DK0104012016001100").findViewById(R.id.relv).performClick();
        AccmulationBackInforDetailActivity loan = next(AccmulationBackInforDetailActivity.class);
        // The repayment page shows the loan amount as formatted text.
        shown(loan, "¥301245.33");
        shown(loan, "贷款信息").performClick();
        AccmulationInformationActivity info = next(AccmulationInformationActivity.class);
        shown(info, "建设银行泉州分行");
    }

    @Test
    public void visitor_logsInFirst() {
        // Clearing the session turns the user into a visitor before the index opens.
        AppSessionUtils.getInstance().invalidate(app);
        AccmulationAllActivity index = fromServicesTab("公积金查询", AccmulationAllActivity.class);
        index.findViewById(R.id.img_fund).performClick();
        // The first fund tile's click starts login instead of the accounts page.
        nextIntent(LoginActivity.class);
    }
}
