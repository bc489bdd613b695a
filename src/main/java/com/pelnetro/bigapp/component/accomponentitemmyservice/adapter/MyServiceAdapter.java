/*
 * Binds a sectioned RecyclerView of service entries, where each section has a header row followed
 * by entries shown either as full-width list rows or as grid cells. The constructor registers the
 * header layout and one layout per item type. The base adapter then calls convertHead for header
 * entries and convert for the rest. When the adapter is attached to a grid, a span lookup sizes
 * each row for the five-column grid the fragment creates.
 */
package com.pelnetro.bigapp.component.accomponentitemmyservice.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemmyservice.R;
import com.pelnetro.bigapp.component.accomponentitemmyservice.bean.ApplicationCategoryRcmdDTO;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.List;

public class MyServiceAdapter extends BaseSectionMultiItemQuickAdapter<ApplicationCategoryRcmdDTO, BaseViewHolder> {

    public static final int TYPE_ITEM_LIST = 0;
    public static final int TYPE_ITEM_GRID = 1;

    public MyServiceAdapter(List<ApplicationCategoryRcmdDTO> data) {
        super(R.layout.my_service_head, data);
        addItemType(TYPE_ITEM_LIST, R.layout.my_service_item_list);
        addItemType(TYPE_ITEM_GRID, R.layout.my_service_item_grid);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ApplicationCategoryRcmdDTO item) {
        helper.setText(R.id.head_title, item.header);
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        // The first row gets no top margin, so the list starts flush; every later header is
        // separated from the section above it by 12dp.
        if(helper.getAdapterPosition() == 0 ){
            ((RecyclerView.LayoutParams) params).topMargin = 0;
        }else{
            ((RecyclerView.LayoutParams) params).topMargin = SystemUtils.dip2px(mContext,12);
        }
            // A section whose displayed flag is 1 gets a visible white 40dp title bar. Any other
            // value shrinks the header to 1 pixel, makes it transparent and hides the title, so
            // the section's items appear with no visible heading.
            if (item.getDisplayed() == 1) {
                helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhite));
                params.height = SystemUtils.dip2px(mContext, 40);
                helper.itemView.setLayoutParams(params);
                helper.itemView.findViewById(R.id.head_title).setVisibility(View.VISIBLE);
            } else {
                helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                params.height = 1;
                helper.itemView.setLayoutParams(params);
                helper.itemView.findViewById(R.id.head_title).setVisibility(View.GONE);
            }
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplicationCategoryRcmdDTO item) {
        helper.setText(R.id.item_name, item.t.getName());
        UniversalImageLoaderUtils.displayImage(item.t.getPicPath(), (ImageView) helper.getView(R.id.item_img), 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; with any other manager, rows keep their
        // default sizes.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Spans assume five columns: a grid item fills one cell, while list rows and
                    // any other type, including section headers, take all five. For example, ten
                    // grid items fill two rows.
                    int type = getItemViewType(position);
                    switch (type) {
                        case TYPE_ITEM_LIST:
                            return 5;
                        case TYPE_ITEM_GRID:
                            return 1;
                        default:
                            return 5;
                    }
                }
            });
        }
    }

}
