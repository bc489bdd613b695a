/*
 * Reuses the paper-submission panel to show how a finished result is collected, such as pickup or
 * post. newInstance stores a title and a DeclareFinishPostTypeDTO. The overridden initData
 * retitles the panel, shows the charge, copies the postal address id and offered choices into base
 * fields, and then renders the current choice. The overridden renderChooseWayView writes the
 * chosen name and value into the base's text views. It then uses the value to pick the base's
 * pickup, postal or hidden detail view, which needs those views bound before it runs.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareFinishPostTypeDTO;
import com.pelnetro.common.utils.form.DictTypeDTO;

/**
 * @path com.pelnetro.bigapp.component.accomponentitemgovservice.fragment
 * @intro 领取方式 自取 邮寄 抽屉
 */
public class PaperGetFileFragment extends PaperSubmitFileFragment {

    /**
     * Collection details read from the "KEY_DATA" argument in initData; the render method reads
     * from it too.
     */
    private DeclareFinishPostTypeDTO declareFinishPostTypeDTO;

    public static PaperGetFileFragment newInstance(DeclareFinishPostTypeDTO postTypeDTO, String title) {

        PaperGetFileFragment fragment = new PaperGetFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("KEY_DATA", postTypeDTO);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        ((TextView) view.findViewById(R.id.fragment_paper_submit_file_title_tv)).setText("领取方式");
        // Must be non-null; the next statement calls a getter on it.
        declareFinishPostTypeDTO = (DeclareFinishPostTypeDTO) getArguments().getSerializable("KEY_DATA");
        //获取addr id
        getUserAddrId = declareFinishPostTypeDTO.getPostUserAddrId();
        //查费
        view.findViewById(R.id.fragment_paper_submit_file_money_ll).setVisibility(View.VISIBLE);
        // An empty charge leaves the charge text as it is, though its row is now visible.
        if (!TextUtils.isEmpty(declareFinishPostTypeDTO.getCharge())) {
            ((TextView) view.findViewById(R.id.fragment_paper_submit_file_money_tv)).setText(declareFinishPostTypeDTO.getCharge());
        }
        //当前选择的方式
        //设置选择
        getChooseList = declareFinishPostTypeDTO.getFinishGetType();
        //是否已选择
        if (!TextUtils.isEmpty(declareFinishPostTypeDTO.getFinishGetTypeValue()) && !TextUtils.isEmpty(declareFinishPostTypeDTO.getFinishGetTypeName())) {
            DictTypeDTO dictTypeDTO = new DictTypeDTO();
            dictTypeDTO.setDictValue(declareFinishPostTypeDTO.getFinishGetTypeValue());
            dictTypeDTO.setDictName(declareFinishPostTypeDTO.getFinishGetTypeName());
            renderChooseWayView(dictTypeDTO);
        } else {
            //获取后台给我们的值
            renderChooseWayView(getChooseList);
        }

    }

    /**
     * 渲染目前选择的内容：抽屉
     */
    @Override
    protected void renderChooseWayView(DictTypeDTO dictTypeDTO) {
        valueTV.setText(dictTypeDTO.getDictName());
        valueKeyTV.setText(dictTypeDTO.getDictValue());
        // getDictValue must be non-null, as switching on a null String throws
        // NullPointerException.
        switch (dictTypeDTO.getDictValue()) {
            //自取
            case "01":
                // Pickup shows the office address and hours description held in the stored DTO.
                renderWindowView(declareFinishPostTypeDTO.getAcceptAddrDesc(), declareFinishPostTypeDTO.getAcceptTimeDesc());
                break;
            //邮寄
            case "02":
                renderPostView(declareFinishPostTypeDTO.getPostUserName(), declareFinishPostTypeDTO.getPostMobilePhone(), declareFinishPostTypeDTO.getPostAddress(), true);
                break;
            default:
                // Any value other than "01" or "02" hides the detail area.
                renderHideView();
                break;
        }
    }

}
