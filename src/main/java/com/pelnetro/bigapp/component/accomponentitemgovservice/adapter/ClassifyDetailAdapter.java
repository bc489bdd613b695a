/*
 * Renders a list of RightBean rows as a sectioned list: entries flagged as titles use a heading
 * layout, and all others use a row with a name and an icon. The view type from getItemViewType
 * decides both the layout picked in getLayoutId and which views ClassifyHolder looks up, so all
 * three must agree that 0 means title and 1 means row.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.RightBean;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.adapter.RvAdapter;
import com.pelnetro.common.adapter.RvHolder;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.List;

public class ClassifyDetailAdapter extends RvAdapter<RightBean> {
    /**
     * This copy is kept alongside the list handed to the superclass; getItemViewType and getList
     * read it, and setList swaps it without calling the superclass version.
     */
    private List<RightBean> list;

    public ClassifyDetailAdapter(Context context, List<RightBean> list, RvListener listener) {
        super(context, list, listener);
        this.list = list;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 0 ? R.layout.item_gov_title : R.layout.item_gov_classify_detail;
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end of the list, or a null list, falls back to the row type 1
        // instead of throwing.
        if (list != null && list.size() > position) {
            return list.get(position).isTitle() ? 0 : 1;
        }
        return 1;
    }

    @Override
    protected RvHolder getHolder(View view, int viewType) {
        return new ClassifyHolder(view, viewType, listener);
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

    public class ClassifyHolder extends RvHolder<RightBean> {
        TextView tvCity;
        ImageView avatar;
        TextView tvTitle;

        public ClassifyHolder(View itemView, int type, RvListener listener) {
            super(itemView, type, listener);
            // Only the views of the given type are looked up, so the fields for the other type
            // stay null in this holder.
            switch (type) {
                case 0:
                    tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                    break;
                case 1:
                    tvCity = (TextView) itemView.findViewById(R.id.tvCity);
                    avatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
                    break;
            }
        }

        @Override
        public void bindHolder(RightBean sortBean, int position) {
            // The type is worked out again from the position, so it must match the type this
            // holder was created with; otherwise the fields for the other type are null here.
            switch (ClassifyDetailAdapter.this.getItemViewType(position)) {
                case 0:
                    tvTitle.setText(sortBean.getName());
                    break;
                case 1:
                    tvCity.setText(sortBean.getName());
                    ServiceListDTO serviceListDTO=sortBean.getServiceSubset();
                    // Without a service subset or a non-empty icon URL, the image view shows the
                    // default icon.
                    if(serviceListDTO!=null&&!StringUtil.isEmpty(serviceListDTO.getIconUrl())){
                        String photoUrl = UniversalImageLoaderUtils.getFormatUrl(sortBean.getServiceSubset().getIconUrl(), 80);
                        UniversalImageLoaderUtils.displayImage(photoUrl, avatar, R.drawable.icon_my_custom_default);
                    } else {
                        // An empty URL also cancels a load still running for the recycled row.
                        UniversalImageLoaderUtils.displayImage(null, avatar, R.drawable.icon_my_custom_default);
                    }
                    break;
            }

        }
    }

}
