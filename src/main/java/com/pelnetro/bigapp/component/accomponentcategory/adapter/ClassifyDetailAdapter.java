/*
 * Binds a list of RightBean rows to two layouts: title rows, and service rows showing a name, an
 * icon, a reminder badge or reminder text, and a footer spacer on the last row. getItemViewType
 * picks the layout from isTitle, and the holder looks up only the views that its type's layout
 * contains. bindHolder works out the type again from the position and fills in only those views.
 * The adapter keeps its own list reference next to the one given to RvAdapter; setList replaces
 * only this reference and refreshes. configDto is only held for callers through its getter and
 * setter.
 */
package com.pelnetro.bigapp.component.accomponentcategory.adapter;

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
import com.pelnetro.common.service.RemindStyleTypeEnum;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.List;

public class ClassifyDetailAdapter extends RvAdapter<RightBean> {

    private List<RightBean> list;

    private ModuleOptionsDTO configDto;

    /**
     * Type 0 maps to item_title; any other type maps to item_classify_detail.
     */
    @Override
    protected int getLayoutId(int viewType) {
        // 0 为标题行
        return viewType == 0 ? R.layout.item_title : R.layout.item_classify_detail;
    }

    /**
     * A null list or an out-of-range position falls back to 1, a service row; e.g. a list of 3
     * asked for position 5 returns 1.
     */
    @Override
    public int getItemViewType(int position) {
        int positon = 1;
        if (list != null && list.size() > position) {
            positon = !list.get(position).isTitle() ? 1 : 0;
        }
        return positon;
    }

    /**
     * The list is kept both in RvAdapter and in this.list, and getItemViewType reads this.list.
     */
    public ClassifyDetailAdapter(Context context, List<RightBean> list, RvListener listener) {
        super(context, list, listener);
        this.list = list;
    }

    @Override
    protected RvHolder getHolder(View view, int viewType) {
        return new ClassifyHolder(view, viewType, listener);
    }

    /**
     * Only the fields for the holder's own type are looked up, so a title holder's service views
     * stay null, and the reverse.
     */
    public class ClassifyHolder extends RvHolder<RightBean> {

        TextView tvTitle;
        TextView tvCity;
        ImageView avatar;
        View spaceFooter;
        public ClassifyHolder(View itemView, int viewType, RvListener listener) {
            super(itemView, viewType, listener);
            if (viewType == 0) {
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            } else if (viewType == 1) {
                tvCity = (TextView) itemView.findViewById(R.id.tvCity);
                avatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
                spaceFooter = itemView.findViewById(R.id.space_footer);
            }
        }

        /**
         * Any exception thrown while binding is caught and dropped, so a row with missing views or
         * data is left partly bound instead of stopping the list.
         */
        @Override
        public void bindHolder(RightBean rightDTO, int position) {
            try {
                // The type is recomputed from the position with the same rule as getItemViewType,
                // so it matches the layout that was inflated for this row.
                int viewType = ClassifyDetailAdapter.this.getItemViewType(position);
                if (viewType == 0) {
                    tvTitle.setText(rightDTO.getName());
                } else if (viewType == 1) {
                    tvCity.setText(rightDTO.getName());
                    ServiceListDTO serviceListDTO = rightDTO.getServiceSubset();
                    // With no service subset, only the name and the footer spacer are set for the
                    // row.
                    if(serviceListDTO != null){
                        // The icon is loaded only for a non-empty URL; getFormatUrl is given the
                        // size 80, and icon_my_custom_default is the placeholder.
                        if (!StringUtil.isEmpty(serviceListDTO.getIconUrl())) {
                            String photoUrl = UniversalImageLoaderUtils.getFormatUrl(rightDTO.getServiceSubset().getIconUrl(),80);
                            UniversalImageLoaderUtils.displayImage(photoUrl, avatar, R.drawable.icon_my_custom_default);
                        }
                        //角标提醒
                        ImageView imgNewTag = (ImageView) itemView.findViewById(R.id.img_new_tag);
                        // img_new_tag is checked for null, so a layout without it skips the corner
                        // badge handling.
                        if (null != imgNewTag) {
                            // A code that maps to no enum value returns null and leaves the badge
                            // visibility as it was.
                            RemindStyleTypeEnum remindStyleTypeEnum = RemindStyleTypeEnum.getTypeByCode(serviceListDTO.getRemindStyleType());
                            if (remindStyleTypeEnum != null) {
                                switch (remindStyleTypeEnum) {
                                    case NONE:
                                        imgNewTag.setVisibility(View.GONE);
                                        break;
                                    case TIPS:
                                        imgNewTag.setVisibility(View.GONE);
                                        break;
                                    // The badge is shown even when the picture URL is empty; it
                                    // then keeps whatever image it already holds.
                                    case CORNER_SIGN:
                                        imgNewTag.setVisibility(View.VISIBLE);
                                        String iconUrl = serviceListDTO.getRemindStylePicUrl();
                                        if (!StringUtil.isEmpty(iconUrl)) {
                                            UniversalImageLoaderUtils.displayImage(iconUrl, imgNewTag, R.drawable.icon_new_tag);
                                        }
                                        break;
                                }
                            }
                        }
                        //文字提醒
                        TextView todoCount = (TextView) itemView.findViewById(R.id.text_new_tag);
                        // For remind style code 4, the image badge is hidden and the text is set
                        // to the reminder content; the text stays hidden when the content equals
                        // "0" or the fixed phrase in the check. Every other code hides the text.
                        if (serviceListDTO.getRemindStyleType() == 4) {
                            imgNewTag.setVisibility(View.GONE);
                            if("0".equals(serviceListDTO.getRemindStyleContent()) || "这里服务更新啦".equals(serviceListDTO.getRemindStyleContent())){
                                todoCount.setVisibility(View.GONE);
                            }else{
                                todoCount.setVisibility(View.VISIBLE);
                            }
                            todoCount.setText(serviceListDTO.getRemindStyleContent());
                        }else {
                            todoCount.setVisibility(View.GONE);
                        }
                    }
                    // Only the last row shows the spacer; e.g. with 10 items it appears at
                    // position 9 alone.
                    if(position == getItemCount() -1){
                        spaceFooter.setVisibility(View.VISIBLE);
                    }else{
                        spaceFooter.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public ModuleOptionsDTO getConfigDto() {
        return configDto;
    }

    public void setConfigDto(ModuleOptionsDTO configDto) {
        this.configDto = configDto;
    }

    @Override
    public List<RightBean> getList() {
        return list;
    }

    @Override
    public void setList(List<RightBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
