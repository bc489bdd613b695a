/*
 * Binds a single service into a layout chosen by the caller for the nested grids. Name and remark
 * are set when those views exist, the icon goes into the small or big image view according to
 * picShowS, and a click on the root view goes through startService. startService repeats
 * CategoryTopicAdapter's rule: URLs containing "###" get a "建设中" dialog, and anything else goes to
 * ServiceUtils.accessService.
 */
package com.pelnetro.bigapp.compoent.accomponentitemservicetopic.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.compoent.accomponentitemservicetopic.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

/**
 * 条目--服务列表分列显示
 */
public class CategoryTopicStyle2ItemAdapter extends BaseQuickAdapter<ServiceListDTO, BaseViewHolder> {

    private Activity mActivity;
    /**
     * Fixed per adapter instance; true picks the small icon view, false the big one.
     */
    private boolean picShowS;

    public CategoryTopicStyle2ItemAdapter(Activity activity,int layoutId,boolean picShowS) {
        // Created without data; the callers supply the services through setNewData.
        super(layoutId,null);
        mActivity = activity;
        this.picShowS = picShowS;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ServiceListDTO serviceListDTO) {
        // Views are found by id on the item root at each bind, so different layouts can share this
        // adapter as long as they use the same ids.
        View itemView = helper.getConvertView();
        //名字
        TextView textName = (TextView) itemView.findViewById(R.id.item_home_entry_list_new_name_tv);
        if(textName != null) {
            textName.setText(serviceListDTO.getName());
        }
        //内容
        TextView textReamrk = (TextView) itemView.findViewById(R.id.item_home_entry_list_new_content_tv);
        if(textReamrk != null) {
            textReamrk.setText(serviceListDTO.getRemark());
        }

        //图片
        String formatUrl = serviceListDTO.getIconUrl();
        ImageView picSView = (ImageView) itemView
                .findViewById(R.id.item_home_entry_list_new_s_iv);
        ImageView picBView = (ImageView) itemView
                .findViewById(R.id.item_home_entry_list_new_b_iv);
        // With true, the small view must exist and the big one is optional. With false, nothing
        // about the images changes unless the big view exists; if it does, the icon URL is
        // formatted with 540 and the small view, which must then exist too, is hidden.
        if (picShowS) {
            formatUrl = UniversalImageLoaderUtils.getFormatUrl(formatUrl, 80);
            picSView.setVisibility(View.VISIBLE);
            UniversalImageLoaderUtils.displayImage(formatUrl, picSView, R.drawable.img_default_1_1);
            if(picBView != null) {
                picBView.setVisibility(View.GONE);
            }
        } else {
            if(picBView != null) {
                formatUrl = UniversalImageLoaderUtils.getFormatUrl(formatUrl, 540);
                picBView.setVisibility(View.VISIBLE);
                UniversalImageLoaderUtils.displayImage(formatUrl, picBView, R.drawable.img_default_1_1);
                picSView.setVisibility(View.GONE);
            }
        }

        itemView.findViewById(R.id.item_home_entry_list_new_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(serviceListDTO);
            }
        });

    }

    /**
     * Same behaviour as CategoryTopicAdapter.startService; mActivity must be a CommonActivity for
     * the accessService branch, or the cast throws ClassCastException.
     */
    private void startService(ServiceListDTO serviceListDTO) {
        if(!StringUtil.isEmpty(serviceListDTO.getUrl()) && serviceListDTO.getUrl().contains("###")){
            CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
            builder.setTitle("建设中");
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.create().show();
        } else{
            ServiceUtils.accessService((CommonActivity) mActivity, serviceListDTO);
        }
    }
}
