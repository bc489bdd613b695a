/*
 * RecyclerView adapter over RightBean rows that, like the detail adapter, mixes title rows (type
 * 0) and service rows (type 1), but always uses the large-font layouts. Each service row shows its
 * name, its icon and an add or remove icon chosen from the entry's isIndexRecommend flag, with no
 * remind badges. getItemViewType, getLayoutId and ClassifyHolder agree on the two type codes.
 * configDto is only stored and returned here.
 */
package com.pelnetro.bigapp.component.accomponentcategory.v2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.RightBean;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ModuleOptionsDTO;
import com.pelnetro.common.adapter.RvAdapter;
import com.pelnetro.common.adapter.RvHolder;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.List;

/** 编辑（删除和增加）关注热点-整合服务适配器v2
 */
public class EditServiceOlderAdapterV2 extends RvAdapter<RightBean> {

    private ModuleOptionsDTO configDto;

    public EditServiceOlderAdapterV2(Context context, List<RightBean> list, RvListener listener) {
        super(context, list, listener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // No preference check here: both types always get the large-font layouts.
        int layoutId = 0;
        if (viewType == 0) {
            layoutId = R.layout.servicetab_v2_item_title_older;
        } else {
            layoutId = R.layout.item_editallservice_older;
        }
        return layoutId;
    }

    @Override
    public int getItemViewType(int position) {
        // Titles map to 0 and all others to 1, the same codes the holder's lookups and binding
        // use.
        return list.get(position).isTitle() ? 0 : 1;
    }

    @Override
    protected RvHolder getHolder(View view, int viewType) {
        return new ClassifyHolder(view, viewType, listener);
    }

    public class ClassifyHolder extends RvHolder<RightBean> {
        TextView tvCity;
        ImageView avatar;
        TextView tvTitle;
        /**
         * Add/remove icon, found only for service rows.
         */
        ImageView img_click;


        public ClassifyHolder(View itemView, int type, RvListener listener) {
            super(itemView, type, listener);
            // Only the views of the matching layout are looked up; the other fields stay null.
            if (type == 0) {
                tvTitle = itemView.findViewById(R.id.tv_title);
            } else if (type == 1) {
                tvCity = itemView.findViewById(R.id.tv_name);
                avatar = itemView.findViewById(R.id.img_icon);
                img_click = itemView.findViewById(R.id.img_click);
            }
        }


        @Override
        public void bindHolder(RightBean s, int position) {
            int itemType = EditServiceOlderAdapterV2.this.getItemViewType(position);
            if (itemType == 0) {
                tvTitle.setText(s.getName());
            } else if (itemType == 1) {
                tvCity.setText(s.getName());
                ServiceListDTO serviceListDTO = s.getServiceSubset();
                // With a null subset the icon and the add/remove icon keep whatever the views
                // already showed.
                if (serviceListDTO != null) {
                    // An empty URL shows the default icon; a non-empty one is passed through
                    // getFormatUrl with 80 before loading, with the same default as fallback.
                    if (!StringUtil.isEmpty(s.getServiceSubset().getIconUrl())) {
                        String url = s.getServiceSubset().getIconUrl();
                        url = UniversalImageLoaderUtils.getFormatUrl(url, 80);
                        UniversalImageLoaderUtils.displayImage(url, avatar, R.drawable.icon_my_custom_default);
                    } else {
                        UniversalImageLoaderUtils.displayImage("", avatar, R.drawable.icon_my_custom_default);
                    }
                    //是否关注，如果是关注是true，未关注是false
                    boolean indexRecommend = serviceListDTO.isIndexRecommend();
                    // A followed entry (true) shows the remove icon and an unfollowed one the add
                    // icon; the icon only changes when this row is bound again.
                    if(indexRecommend){
                        img_click.setImageResource(R.drawable.csct_icon_service_remove);
                   }else {
                        img_click.setImageResource(R.drawable.csct_icon_service_add);
                    }

                }

            }
        }
    }

    public ModuleOptionsDTO getConfigDto() {
        return configDto;
    }

    public void setConfigDto(ModuleOptionsDTO configDto) {
        this.configDto = configDto;
    }
}
