/*
 * Binds each service item to a row showing its name, a badge for how many trips it needs, and
 * buttons for online application, pre-review, the guide and postal delivery, whose visibility
 * comes from the item's flags.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAffairListDTO;

/**
 * 描述:全部事项数据的适配器
 */

public class AllServiceAdapter extends BaseQuickAdapter<GovAffairListDTO, BaseViewHolder> {

    public AllServiceAdapter() {
        // Passing null data starts the adapter with no rows; the items are supplied later.
        super(R.layout.item_all_service_list, null);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, GovAffairListDTO item) {
        viewHolder.setText(R.id.item_all_matter_list_title_tv, item.getServiceName());
        //是否在线申请
        View onlineAffairs = viewHolder.getView(R.id.item_all_matter_list_handle_online);

        TextView winType = (TextView) viewHolder.getView(R.id.win_type);
        // toWinOne is tested first, so an item with both flags set to 1 shows "最多跑一趟".
        if (item.getToWinOne() == 1) {
            winType.setVisibility(View.VISIBLE);
            winType.setText("最多跑一趟");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gs_icon_run);
            // setCompoundDrawables draws using the drawable's bounds, so without this line the
            // icon would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            winType.setCompoundDrawables(drawable, null, null, null);
        } else if (item.getToWinZero() == 1) {
            winType.setVisibility(View.VISIBLE);
            winType.setText("一趟不用跑");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.gs_icon_phone);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            winType.setCompoundDrawables(drawable, null, null, null);
        } else {
            winType.setVisibility(View.GONE);
        }

        // These two children send their clicks to the adapter's child-click listener rather than
        // being handled here.
        viewHolder.addOnClickListener(R.id.item_all_matter_list_handle_online);
        viewHolder.addOnClickListener(R.id.item_all_matter_list_work_guide);

        // This is only the first pass; showType 2 or 5 below overrides it.
        onlineAffairs.setVisibility(item.isOnlineApply() ? View.VISIBLE : View.GONE);

        //预审咨询
        View pretrialHandleOnline = viewHolder.getView(R.id.item_all_matter_list_pretrial_handle_online);
        // Reset on every bind because holders are reused, so a row never keeps the pre-review
        // button from an earlier item.
        pretrialHandleOnline.setVisibility(View.GONE);
        // showType 2 forces online apply on even when isOnlineApply is false, and 5 swaps it for
        // pre-review; any other value keeps the isOnlineApply result.
        if (item.getShowType() == 2) {
            //启动状态
            onlineAffairs.setVisibility(View.VISIBLE);
            pretrialHandleOnline.setVisibility(View.GONE);
        } else if (item.getShowType() == 5) {
            //预审状态
            onlineAffairs.setVisibility(View.GONE);
            pretrialHandleOnline.setVisibility(View.VISIBLE);
        }
        //办事指南
        viewHolder.getView(R.id.item_all_matter_list_work_guide);
        //是否支持邮寄
        View canPost = viewHolder.getView(R.id.item_all_matter_list_can_post);
        // Only an isExpress of exactly 1 shows the postal option.
        canPost.setVisibility(item.getIsExpress() == 1 ? View.VISIBLE : View.GONE);


    }

}
