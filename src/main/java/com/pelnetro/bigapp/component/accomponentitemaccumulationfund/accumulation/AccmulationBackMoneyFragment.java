/*
 * Repayment detail list built on RecyclerViewFragment. createNew stores a ListParams in the
 * arguments under "params", holding the row layout, service URL, local-load flag and a JSON query
 * body. customRenderItem then maps each JSON row to the four text fields of item_fund_loan_detail.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.R;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.dto.AccumulatedFundsLoanDetailQueryDTO;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.params.AccumulatedFundsLoanDetailQueryParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;

/**
 * Repayment detail list. Loading, paging and the empty image come from RecyclerViewFragment;
 * this class only builds the query and renders rows.
 */
public class AccmulationBackMoneyFragment extends RecyclerViewFragment {

    /**
     * Factory used by AccmulationBackMoneyActivity; the year string is the only input.
     */
    public final static AccmulationBackMoneyFragment createNew(String year) {
        AccmulationBackMoneyFragment detailFragment = new AccmulationBackMoneyFragment();
        detailFragment.setArguments(getBundle(year));
        return detailFragment;
    }

    public static Bundle getBundle(String year) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_fund_loan_detail);
        params.setLoadLocal(true);
        params.setServiceUrl(InnochinaServiceConfig.LOAN_DETAIL_QUERY);
        AccumulatedFundsLoanDetailQueryParams idParams = new AccumulatedFundsLoanDetailQueryParams();
        idParams.setYear(year);
        // The contract id is a fixed literal, so instances differ only in the year they query.
        idParams.setContId("DK0104012016001100");
        // The query object is serialized to a JSON string so it travels inside the ListParams,
        // which is stored with putSerializable.
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(idParams));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }

    /**
     * Rows have no tap action.
     */
    @Override
    public void onRecyclerViewItemClick(View convertView, JsonObject jsonObject, int position) {


    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.img_blank_luts_bory;
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject jsonObject) {
        // Each row is parsed from its raw JsonObject into the DTO before any field is bound.
        AccumulatedFundsLoanDetailQueryDTO detailDTO =
                GsonUtil.jsonToBean(jsonObject, AccumulatedFundsLoanDetailQueryDTO.class);
        baseViewHolder.setText(R.id.tv_date, detailDTO.getShowTime());
        // Both amounts get a ¥ prefix; the values are otherwise shown exactly as returned, with no
        // number formatting.
        baseViewHolder.setText(R.id.loanBalance, "¥" + detailDTO.getLoanBalance());
        baseViewHolder.setText(R.id.tv_type, detailDTO.getLoanDetailType());
        baseViewHolder.setText(R.id.tv_loanAmt, "¥" + detailDTO.getLoanAmt());

    }
}
