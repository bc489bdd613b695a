/*
 * Shows a pull-to-refresh list of fund account transactions for one bank, account and year.
 * getBundle serializes those three values into a JSON query inside a ListParams, with the row
 * layout and service URL. The ListParams is stored as the fragment arguments under the key
 * "params". setYear rebuilds the query on the inherited mParams and reloads the list.
 * customRenderItem maps each JsonObject row to a detail DTO, shows its remark, amount and time,
 * and colours the amount by sign.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.R;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.dto.AccumulatedFundsAccountDetailQueryDTO;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.params.AccumulatedFundsAccountDetailQueryParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;

/**
 * @Description: (公积金 列表)
 */

public class AccmulationListFragment extends RecyclerViewFragment {

    public static final AccmulationListFragment createNew(String bankNo, String account,
                                                          String year) {
        AccmulationListFragment fragment = new AccmulationListFragment();
        fragment.setArguments(getBundle(bankNo, account, year));
        return fragment;
    }

    /**
     * Same shape as the loan list bundle, but the query carries bankNo, account and year, and it
     * uses the account detail service and a different row layout.
     */
    public static Bundle getBundle(String bankNo, String account,
                                   String year) {

        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_fund_details);
        params.setLoadLocal(true);
        params.setServiceUrl(InnochinaServiceConfig.ACCOUNTD_DETAIL_QUERY);
        AccumulatedFundsAccountDetailQueryParams idParams = new AccumulatedFundsAccountDetailQueryParams();
        idParams.setAccount(account);
        idParams.setBankNo(bankNo);
        idParams.setYear(year);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(idParams));

        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }

    /**
     * 设置指定的年份
     *
     * @param year
     * @param bankNo
     */
    public void setYear(String year, String bankNo, String account) {
        // All three fields are rebuilt from the arguments, so a caller changing only the year must
        // still pass the current bankNo and account.
        AccumulatedFundsAccountDetailQueryParams idParams = new AccumulatedFundsAccountDetailQueryParams();
        idParams.setYear(year);
        idParams.setAccount(account);
        idParams.setBankNo(bankNo);
        // If mParams is null the query change is skipped, yet reloadWithOutAnim still runs.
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
        AccumulatedFundsAccountDetailQueryDTO detailDTO = GsonUtil.jsonToBean(obj, AccumulatedFundsAccountDetailQueryDTO.class);
        baseViewHolder.setText(R.id.tv_title, detailDTO.getRemark());
        String chargeNum= detailDTO.getAmount();
        // The amount string is parsed only to pick a colour. A null amount throws
        // NullPointerException, and a non-numeric one throws NumberFormatException, which stops
        // this row from rendering.
        float banlance = Float.parseFloat(chargeNum);
        // The original string is displayed unchanged, so the server's formatting and sign are
        // kept.
        baseViewHolder.setText(R.id.changed_tv, chargeNum);
        // A zero or negative amount uses textDark, and a positive one uses warnColor. For example,
        // "-120.50" parses to -120.5 and turns dark, while "300" parses to 300.0 and gets the warn
        // colour.
        if (banlance<=0){
            baseViewHolder.setTextColor(R.id.changed_tv, getResources().getColor(R.color.textDark));
        }else{
            baseViewHolder.setTextColor(R.id.changed_tv, getResources().getColor(R.color.warnColor));
        }

        baseViewHolder.setText(R.id.tv_date, detailDTO.getShowTime());
    }
}
