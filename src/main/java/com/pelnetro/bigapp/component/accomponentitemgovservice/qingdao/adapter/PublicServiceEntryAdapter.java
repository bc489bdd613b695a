/*
 * Binds each GovAffairListDTO to an item_comom_them row, showing its service name and department
 * name. A click on the whole row is forwarded to the adapter's item-child-click listener, with the
 * item's position looked up in the current data.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.qingdao.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAffairListDTO;

import java.util.List;

/**
 * 公共服务入口适配器
 */

public class PublicServiceEntryAdapter extends BaseQuickAdapter<GovAffairListDTO,BaseViewHolder> {

     public PublicServiceEntryAdapter(@Nullable List<GovAffairListDTO> data) {
        super(R.layout.item_comom_them, data);
     }

     @Override
     protected void convert(final BaseViewHolder helper, final GovAffairListDTO item) {

          helper.setText(R.id.service_name_tv,item.getServiceName());
          helper.setText(R.id.dept_name_tv,item.getDeptName());
          helper.getConvertView().setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // The listener is fetched at click time, so a listener set after binding is
                  // still used, and a null listener drops the click.
                  OnItemChildClickListener onItemChildClickListener=getOnItemChildClickListener();
                  if(onItemChildClickListener!=null){
                      // indexOf reports the first equal item, so duplicate items all report the
                      // position of the first one.
                      onItemChildClickListener.onItemChildClick(PublicServiceEntryAdapter.this,helper.getConvertView(),getData().indexOf(item));
                  }
              }
          });
     }
}
