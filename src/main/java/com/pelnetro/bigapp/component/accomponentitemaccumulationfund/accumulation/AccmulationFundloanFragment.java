/*
 * Shows a pull-to-refresh list of loan detail records for one loan contract and one year.
 * getBundle serializes the contract id and year to a JSON query string and puts it in a
 * ListParams, together with the row layout and service URL. It stores that ListParams as the
 * fragment arguments under the key "params". setYear later swaps that query on the inherited
 * mParams and reloads. customRenderItem turns each returned JsonObject row into a loan detail DTO
 * and fills four text views.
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
 * @Description: (公积金 列表)
 */

public class AccmulationFundloanFragment extends RecyclerViewFragment {

    /**
     * Factory that attaches the arguments before returning the fragment, so they are in place when
     * the fragment is added to an activity.
     */
    public static final AccmulationFundloanFragment createNew(String contId,
                                                              String year) {
        AccmulationFundloanFragment fragment = new AccmulationFundloanFragment();
        fragment.setArguments(getBundle(contId, year));
        return fragment;
    }

    /**
     * The conid parameter becomes the contId field of the query, so callers pass the same contract
     * id they would give to createNew.
     */
    public static Bundle getBundle(String conid,
                                   String year) {

        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_loan_detail);
        params.setLoadLocal(true);
        params.setServiceUrl(InnochinaServiceConfig.LOAN_DETAIL_QUERY);
        AccumulatedFundsLoanDetailQueryParams idParams = new AccumulatedFundsLoanDetailQueryParams();
        idParams.setContId(conid);
        idParams.setYear(year);
        // The query is stored as a JSON string and not as an object. ListParams is saved with
        // putSerializable, so it must stay Serializable.
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(idParams));

        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }

    /**
     * 设置指定的年份
     *
     * @param year
     * @param contId
     */
    public void setYear(String year, String contId) {
        // A fresh query object is built, so both year and contId must be passed again. The old
        // query is replaced whole, not merged field by field.
        AccumulatedFundsLoanDetailQueryParams idParams = new AccumulatedFundsLoanDetailQueryParams();
        idParams.setYear(year);
        idParams.setContId(contId);
        // When mParams is still null the new query is dropped, but the reload below still runs
        // with the old parameters.
        if (mParams != null) {
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(idParams));
        }
        reloadWithOutAnim();
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.img_blank_luts_bory;
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        // Each row arrives as a raw JsonObject and is mapped to the DTO before its date, detail
        // type, amount and balance are shown.
        AccumulatedFundsLoanDetailQueryDTO detailDTO = GsonUtil.jsonToBean(obj,AccumulatedFundsLoanDetailQueryDTO.class);
        baseViewHolder.setText(R.id.tv_date,detailDTO.getLoanDate());
        baseViewHolder.setText(R.id.tv_content,detailDTO.getLoanDetailType());
        baseViewHolder.setText(R.id.tv_gentBalance,"¥"+detailDTO.getLoanAmt());
        baseViewHolder.setText(R.id.tv_balance,"¥"+detailDTO.getLoanBalance());

    }
}
