/*
 * Reuses the paper-submission detail layout from PaperSubmitFileFragment to show how a finished
 * result is collected. newInstance stores a title and the DTO. initData reads the DTO back, shows
 * the fee row and hides the plain value view. renderView then fills in the method name and,
 * depending on its code, either the pickup window details or the postal details.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareFinishPostTypeDTO;

/**
 * 领取方式
 */
public class OnlineAffairsGetWayDetailFragment extends PaperSubmitFileFragment {

    private DeclareFinishPostTypeDTO declareFinishPostTypeDTO;

    public OnlineAffairsGetWayDetailFragment() {
    }

    public static OnlineAffairsGetWayDetailFragment newInstance(DeclareFinishPostTypeDTO declarePaperGetTypeDTO) {
        OnlineAffairsGetWayDetailFragment fragment = new OnlineAffairsGetWayDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "办理结果领取方式");
        bundle.putSerializable("KEY_DATA", declarePaperGetTypeDTO);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        ((TextView) view.findViewById(R.id.fragment_paper_submit_file_title_tv)).setText("领取方式");
        declareFinishPostTypeDTO = (DeclareFinishPostTypeDTO) getArguments().getSerializable("KEY_DATA");
        view.findViewById(R.id.fragment_paper_submit_file_money_ll).setVisibility(View.VISIBLE);
        // The fee row stays visible even when there is no charge; its text is replaced only when
        // the charge is non-empty.
        if (!TextUtils.isEmpty(declareFinishPostTypeDTO.getCharge())) {
            ((TextView) view.findViewById(R.id.fragment_paper_submit_file_money_tv)).setText(declareFinishPostTypeDTO.getCharge());
        }
        view.findViewById(R.id.item_base_form_view_not_edit_value).setVisibility(View.GONE);
        renderView(declareFinishPostTypeDTO);
    }

    public void renderView(final DeclareFinishPostTypeDTO declareDTO) {
        // Only "01" (self pickup) and "02" (mail) add detail sections below the name. Any other
        // code shows the name alone, and a null code throws NullPointerException at the switch.
        valueTV.setText(declareDTO.getFinishGetTypeName());
        /*办结-领取方式:自助(01),邮寄(02)*/
        switch (declareDTO.getFinishGetTypeValue()) {
            // 自助
            case "01":
                renderWindowView(declareDTO.getAcceptAddrDesc(), declareDTO.getAcceptTimeDesc());
                break;
            case "02":
                renderPostView(declareDTO.getPostUserName(), declareDTO.getPostMobilePhone(), declareDTO.getPostAddress(), false);
                break;
        }
    }
}
