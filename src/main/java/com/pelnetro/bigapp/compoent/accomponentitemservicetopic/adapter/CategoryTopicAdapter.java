/*
 * Binds each service group to a row: a title bar with an optional "more" link, or a plain
 * separator, above a container that is cleared and refilled with the group's services. The group's
 * type picks the render method in convert. render1View falls back to render1ViewOld when any
 * service lacks an app picture URL, and render3View and render1ViewOld build their rows through
 * renderItem. Service clicks end in startService, which shows a "建设中" dialog for URLs containing
 * "###" and otherwise hands the service to ServiceUtils.accessService.
 */
package com.pelnetro.bigapp.compoent.accomponentitemservicetopic.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.compoent.accomponentitemservicetopic.R;
import com.pelnetro.bigapp.compoent.accomponentitemservicetopic.bean.ServiceTopicModuleAppDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.service.ActivityServiceCategoryMore;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务分类通用类型适配器
 */
public class CategoryTopicAdapter extends BaseQuickAdapter<ServiceTopicModuleAppDTO, BaseViewHolder> {

    /**
     * Used for inflating, for the nested grid adapters and for the dialog; it must be a
     * CommonActivity for service clicks to reach accessService, since startService casts it and
     * the cast would otherwise throw ClassCastException.
     */
    private Activity mActivity;

    public CategoryTopicAdapter(Activity activity) {
        // Starts with an empty list; each group uses item_home_entry_new as its row layout.
        super(R.layout.item_home_entry_new, new ArrayList<ServiceTopicModuleAppDTO>());
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceTopicModuleAppDTO item) {
        // A null group returns before any view is touched, so a recycled row keeps whatever the
        // previous group bound to it.
        if (item == null) {
            return;
        }

        View lineTitle = helper.getView(R.id.line_title);
        View line = helper.getView(R.id.line);
        // A displayed value of 0 hides the title bar and shows the plain line; any other value,
        // e.g. 1, shows the title bar instead.
        if (item.getDisplayed() == 0) {
            lineTitle.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
        } else {
            lineTitle.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
        }
        TextView tvGroup = helper.getView(R.id.tv_group);
        View tvMore = helper.getView(R.id.tv_more);
        tvMore.setVisibility(item.isShowMore() ? View.VISIBLE : View.GONE);
        lineTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the "more" page with the keys it reads: the group name and its id.
                Intent it = new Intent(mContext, ActivityServiceCategoryMore.class);
                it.putExtra("key_activity_title", item.getName());
                it.putExtra("id", item.getId());
                it.putExtra("KEY_URL", com.pelnetro.common.config.CommonConfig.getServiceUrl());
                mContext.startActivity(it);
            }
        });
        // Must come after setOnClickListener, which makes the view clickable; with isShowMore
        // false, the title bar then ignores taps even though a listener is attached.
        lineTitle.setClickable(item.isShowMore());
        tvGroup.setText(item.getName());

        LinearLayout dataRootViewLL = helper.getView(R.id.item_home_entry_new_data_ll);
        // Rows are recycled, so the container is emptied before each bind; without this, the
        // previous group's entries would stay and the new ones would be appended after them.
        dataRootViewLL.removeAllViews();

        //1、获取服务列表
        List<ServiceListDTO> serviceList = item.getServiceList();
        //2、获取样式类型：服务列表
        int type = item.getType();

        LayoutInflater inflater = LayoutInflater.from(mActivity);

        //3、显示数据
        switch (type) {
            // Types 1 and 5 share the single-picture style, 2 and 4 the two-column grid, and 3 the
            // big card with rows; any other type leaves the container empty.
            case 1:
                //第1种样式
                render1View(dataRootViewLL, inflater, serviceList, /*picShowS*/false);
                break;
            case 2:
                render2View(dataRootViewLL, inflater, serviceList);
                break;
            case 3:
                render3View(dataRootViewLL, inflater, serviceList);
                break;
            case 4:
                render2View(dataRootViewLL, inflater, serviceList);
                break;
            case 5:
                //第1种样式
                render1View(dataRootViewLL, inflater, serviceList, /*picShowS*/false);
                break;
            default:
                break;
        }
    }

    /**
     * 第4种样式 双列展示
     */
    private void render4View(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ServiceListDTO> serviceList) {

        //新建控件，添加主布局
        dataRootViewLL.setOrientation(LinearLayout.VERTICAL);
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.item_category_topic_type_2_horizontal, dataRootViewLL, false);
        GridLayoutManager layoutManage = new GridLayoutManager(mContext,2);
        recyclerView.setLayoutManager(layoutManage);
        CategoryTopicStyle2ItemAdapter categoryTopicStyle2ItemAdapter  = new CategoryTopicStyle2ItemAdapter(mActivity,R.layout.item_category_topic_type_4_horizontal_item, true);
        recyclerView.setAdapter(categoryTopicStyle2ItemAdapter);
        categoryTopicStyle2ItemAdapter.setNewData(serviceList);
        dataRootViewLL.addView(recyclerView);
    }

    /**
     * 第3种样式 大图+标签展示
     */
    private void render3View(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ServiceListDTO> serviceList) {
        //新建控件，添加主布局
        dataRootViewLL.setOrientation(LinearLayout.HORIZONTAL);

        //给大图设值
        View itemView = inflater.inflate(R.layout.item_home_entry_list_new_big, dataRootViewLL, false);
        // The first service becomes the big card, so the list needs at least one entry; an empty
        // list makes get(0) throw IndexOutOfBoundsException.
        final ServiceListDTO serviceListDTO = serviceList.get(0);
        //文字
        TextView textName = (TextView) itemView.findViewById(R.id.item_home_entry_list_new_name_tv);
        textName.setText(serviceListDTO.getName());
        //内容
        TextView textReamrk = (TextView) itemView.findViewById(R.id.item_home_entry_list_new_content_tv);
        textReamrk.setText(serviceListDTO.getRemark());

        //图片
        String formatUrl = serviceListDTO.getIconUrl();
        ImageView picSView = (ImageView) itemView.findViewById(R.id.item_home_entry_list_new_iv);
        // Same 80 format and 1:1 placeholder that renderItem uses for small icons.
        formatUrl = UniversalImageLoaderUtils.getFormatUrl(formatUrl, 80);
        UniversalImageLoaderUtils.displayImage(formatUrl, picSView, R.drawable.img_default_1_1);

        itemView.findViewById(R.id.item_home_entry_list_new_big_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(serviceListDTO);
            }
        });
        dataRootViewLL.addView(itemView);

        //下面的标签（第一项已作为大图显示，不修改原数据）
        View horizontalView = inflater.inflate(R.layout.item_home_entry_list_new_type_vertical, dataRootViewLL, false);
        LinearLayout hRootView = (LinearLayout) horizontalView.findViewById(R.id.item_home_entry_list_new_type_v_root_view);
        hRootView.removeAllViews();
        // subList is a view over the same list, so nothing is removed from the group's data. With
        // 4 services, index 0 is the big card and indexes 1 to 3 become small-icon rows; with 1
        // service, the loop runs zero times.
        for (ServiceListDTO dto : serviceList.subList(1, serviceList.size())) {
            renderItem(inflater, dto, hRootView, /*picShowS*/true);
        }
        dataRootViewLL.addView(horizontalView);
    }

    /**
     * 第2种样式 两列显示
     */
    private void render2View(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ServiceListDTO> serviceList) {

        //新建控件，添加主布局
        dataRootViewLL.setOrientation(LinearLayout.HORIZONTAL);
        // A nested two-column grid whose services are bound by CategoryTopicStyle2ItemAdapter with
        // the item_home_entry_list_new layout and small icons; the grid is the container's only
        // child.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.item_category_topic_type_2_horizontal, dataRootViewLL, false);
        GridLayoutManager layoutManage = new GridLayoutManager(mContext,2);
        recyclerView.setLayoutManager(layoutManage);
        CategoryTopicStyle2ItemAdapter categoryTopicStyle2ItemAdapter  = new CategoryTopicStyle2ItemAdapter(mActivity,R.layout.item_home_entry_list_new,true);
        recyclerView.setAdapter(categoryTopicStyle2ItemAdapter);
        categoryTopicStyle2ItemAdapter.setNewData(serviceList);
        dataRootViewLL.addView(recyclerView);
    }

    /**
     * 第1种样式 一行三列显示
     *
     * @param dataRootViewLL 要显示的根布局View
     * @param inflater       布局解析器
     * @param serviceList    数据
     * @param picShowS       true-是显示小图标， false-显示大图标
     */
    private void render1ViewOld(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ServiceListDTO> serviceList, boolean picShowS) {

        //新建控件，添加主布局
        dataRootViewLL.setOrientation(LinearLayout.VERTICAL);
        // One inflated vertical container holds a renderItem row for every service, and picShowS
        // chooses small or big icons for all rows alike.
        View horizontalView = inflater.inflate(R.layout.item_home_entry_list_new_type_vertical, dataRootViewLL, false);
        LinearLayout hRootView = (LinearLayout) horizontalView.findViewById(R.id.item_home_entry_list_new_type_v_root_view);
        hRootView.removeAllViews();
        for (ServiceListDTO serviceListDTO : serviceList) {
            renderItem(inflater, serviceListDTO, hRootView, picShowS);
        }
        dataRootViewLL.addView(horizontalView);
    }
    
    private void render1View(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ServiceListDTO> serviceList, boolean picShowS){
    
        for (final ServiceListDTO serviceListDTO : serviceList) {
            RelativeLayout itemView = (RelativeLayout) inflater.inflate(R.layout.item_home_entry_list_new_type_single, dataRootViewLL, false);
            ImageView picBView = (ImageView) itemView.findViewById(R.id.item_home_entry_list_new_s_iv);
            // The image is taken out of its inflated parent because a view that still has a parent
            // cannot be added to another ViewGroup; addView would throw IllegalStateException.
            itemView.removeView(picBView);
            //图片
            String formatUrl = serviceListDTO.getAppPicUrl();
            // One missing picture URL switches the whole group to the old style. With services A
            // (has a URL) and B (none), A's picture is added first; at B the container is cleared
            // and render1ViewOld redraws A and B as rows with big icons.
            if(StringUtil.isEmpty(formatUrl)){
                dataRootViewLL.removeAllViews();
                render1ViewOld(dataRootViewLL, inflater, serviceList, false);
                return;
            }
            // Unlike the icons, the app picture URL is not passed through getFormatUrl, and it
            // uses the 16:9 placeholder.
            UniversalImageLoaderUtils.displayImage(formatUrl, picBView, R.drawable.img_default_16_9);
            picBView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startService(serviceListDTO);
                }
            });
            dataRootViewLL.setOrientation(LinearLayout.VERTICAL);
            dataRootViewLL.addView(picBView);
        }
    }

    /**
     * 渲染item view
     */
    private void renderItem(LayoutInflater inflater, final ServiceListDTO serviceListDTO, LinearLayout hRootView, boolean picShowS) {
        // Text views are optional in the layout and skipped when absent, but both image views and
        // the root view are used without checks, so the layout must contain them.
        View itemView = inflater.inflate(R.layout.item_home_entry_list_new, hRootView, false);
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
        // True formats the icon URL with 80 into the small view and hides the big one; false
        // formats it with 540 into the big view and hides the small one; both use the 1:1
        // placeholder.
        if (picShowS) {
            formatUrl = UniversalImageLoaderUtils.getFormatUrl(formatUrl, 80);
            picSView.setVisibility(View.VISIBLE);
            UniversalImageLoaderUtils.displayImage(formatUrl, picSView, R.drawable.img_default_1_1);
            picBView.setVisibility(View.GONE);
        } else {
            formatUrl = UniversalImageLoaderUtils.getFormatUrl(formatUrl, 540);
            picBView.setVisibility(View.VISIBLE);
            UniversalImageLoaderUtils.displayImage(formatUrl, picBView, R.drawable.img_default_1_1);
            picSView.setVisibility(View.GONE);
        }

        itemView.findViewById(R.id.item_home_entry_list_new_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(serviceListDTO);
            }
        });

        hRootView.addView(itemView);

    }

    private void startService(ServiceListDTO serviceListDTO) {
        // A URL holding "###" anywhere opens a dialog whose button listener does nothing itself,
        // and no service is opened; every other service goes to accessService with the activity
        // cast to CommonActivity.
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
