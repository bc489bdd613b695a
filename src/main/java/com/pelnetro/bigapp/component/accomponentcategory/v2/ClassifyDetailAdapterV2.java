/*
 * RecyclerView adapter over RightBean rows that mixes title rows (view type 0) and service rows
 * (type 1). getItemViewType takes the type from isTitle, getLayoutId picks one of four layouts
 * from that type and the stored main-model preference, and getHolder builds a ClassifyHolder that
 * looks up only the views of its type's layout. bindHolder sets the text of title rows; for
 * service rows it loads the icon, shows a corner image or a number badge according to the entry's
 * remind style, and shows a bottom spacer only on the last row. configDto is only stored and
 * returned here.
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
import com.pelnetro.common.service.RemindStyleTypeEnum;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.List;

public class ClassifyDetailAdapterV2 extends RvAdapter<RightBean> {

    private ModuleOptionsDTO configDto;

    public ClassifyDetailAdapterV2(Context context, List<RightBean> list, RvListener listener) {
        super(context, list, listener);
    }

    @Override
    protected int getLayoutId(int viewType) {

        // 1 表示长辈模式，使用大字号布局
        int mainModel = (int) SharedPreferencesUtil.get(mContext, "KEY_MAIN_MODEL", 0);
        // The preference is read on each call with 0 as default, so every value except 1 gets the
        // standard layouts.
        int layoutId = 0;
        if (mainModel == 1) {
            if (viewType == 0) {
                layoutId = R.layout.servicetab_v2_item_title_older;
            } else {
                layoutId = R.layout.servicetab_v2_item_classify_detail_older;
            }
        } else {
            if (viewType == 0) {
                layoutId = R.layout.servicetab_v2_item_title;
            } else {
                layoutId = R.layout.servicetab_v2_item_classify_detail;
            }
        }

        return layoutId;
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows map to 0 and all others to 1; getLayoutId, the holder constructor and
        // bindHolder all branch on these two codes.
        return list.get(position).isTitle() ? 0 : 1;
    }

    @Override
    protected RvHolder getHolder(View view, int viewType) {
        // viewType is passed so the holder looks up the view ids that exist in the layout chosen
        // for that type.
        return new ClassifyHolder(view, viewType, listener);
    }

    public class ClassifyHolder extends RvHolder<RightBean> {
        TextView tvCity;
        ImageView avatar;
        TextView tvTitle;

        // 只在最后一条item下显示的底部留白
        View spaceFooter;

        public ClassifyHolder(View itemView, int type, RvListener listener) {
            super(itemView, type, listener);
            // Only the views of the matching layout are found; the other fields stay null, so
            // binding must branch on the same type.
            if (type == 0) {
                tvTitle = itemView.findViewById(R.id.tv_title);
            } else if (type == 1) {
                tvCity = itemView.findViewById(R.id.tvCity);
                avatar = itemView.findViewById(R.id.ivAvatar);
                spaceFooter = itemView.findViewById(R.id.space_footer);
            }
        }


        @Override
        public void bindHolder(RightBean s, int position) {
            // Recomputes the type from the position; it matches the constructor's type because
            // both come from the same isTitle test.
            int itemType = ClassifyDetailAdapterV2.this.getItemViewType(position);
            if (itemType == 0) {
                tvTitle.setText(s.getName());
            } else if (itemType == 1) {
                tvCity.setText(s.getName());
                ServiceListDTO serviceListDTO = s.getServiceSubset();
                // With a null subset the icon and both tags are not touched and keep whatever the
                // views already showed.
                if (serviceListDTO != null) {
                    // An empty icon URL skips loading and shows the default icon. Non-empty URLs
                    // are first passed through getFormatUrl with 80.
                    if (!StringUtil.isEmpty(s.getServiceSubset().getIconUrl())) {
                        String url = s.getServiceSubset().getIconUrl();
                        url = UniversalImageLoaderUtils.getFormatUrl(url, 80);
                        UniversalImageLoaderUtils.displayImage(url, avatar, R.drawable.icon_my_custom_default);
                    } else {
                        UniversalImageLoaderUtils.displayImage("", avatar, R.drawable.icon_my_custom_default);
                    }

                    // Looked up at bind time, and the null check lets layouts without this view
                    // skip the corner-sign handling.
                    ImageView imgNewTag = itemView.findViewById(R.id.img_new_tag);
                    if (imgNewTag != null) {
                        // A null result skips the switch, leaving the tag's visibility as it was.
                        RemindStyleTypeEnum styleTypeEnum = RemindStyleTypeEnum.getTypeByCode(serviceListDTO.getRemindStyleType());
                        if (styleTypeEnum != null) {
                            switch (styleTypeEnum) {
                                case NONE:
                                    imgNewTag.setVisibility(View.GONE);
                                    break;
                                case TIPS:
                                    imgNewTag.setVisibility(View.GONE);//暂无
                                    break;
                                // The tag is shown even when the pic URL is empty, in which case
                                // it keeps its current image.
                                case CORNER_SIGN:
                                    imgNewTag.setVisibility(View.VISIBLE);
                                    String icon_url = serviceListDTO.getRemindStylePicUrl();
                                    if (!StringUtil.isEmpty(icon_url)) {
                                        UniversalImageLoaderUtils.displayImage(icon_url, imgNewTag, R.drawable.icon_new_tag);
                                    }
                                    break;
                            }
                        }
                    }

                    // Remind style 4 is handled after the switch and hides the corner tag again,
                    // so a number badge and a corner image never show together.
                    TextView text_new_tag = itemView.findViewById(R.id.text_new_tag);
                    // 4代表数字红点，显示后台返回的内容，为“0”或默认提示语时隐藏
                    if (serviceListDTO.getRemindStyleType() == 4) {
                        //有数字红点的时候隐藏角标图
                        imgNewTag.setVisibility(View.GONE);

                        if (!("0".equals(serviceListDTO.getRemindStyleContent())) && !("这里服务更新啦".equals(serviceListDTO.getRemindStyleContent()))) {
                            text_new_tag.setVisibility(View.VISIBLE);
                        } else {
                            text_new_tag.setVisibility(View.GONE);
                        }

                        // The text is set in both branches, so a hidden badge still holds the
                        // content, e.g. "0" is stored but not shown.
                        text_new_tag.setText(serviceListDTO.getRemindStyleContent());
                    } else {
                        text_new_tag.setVisibility(View.GONE);
                    }
                }

                // Only the last position shows the spacer; the else branch resets it so a view
                // once bound as the last row does not keep it elsewhere.
                if (position == getItemCount() - 1) {
                    spaceFooter.setVisibility(View.VISIBLE);
                } else {
                    spaceFooter.setVisibility(View.GONE);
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
