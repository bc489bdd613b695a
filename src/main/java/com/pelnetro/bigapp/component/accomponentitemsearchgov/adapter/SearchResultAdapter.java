/*
 * Binds search-result sections into a list, one row per Tab, where the tab's name picks which list
 * to show from a single shared SearchResultDTO. Each row shows at most three entries, or a blank
 * view when its list is null or empty, and reveals a "check more" block that reports the tab name
 * to OnItemMoreClickListener when a fourth entry exists. When a keyword is set, each occurrence in
 * an entry's name is wrapped in red font markup and rendered through Html.fromHtml. Row clicks
 * open an H5 page, a router URI, a service or a news detail, depending on the tab. setKeyWordStr
 * and setRecycleHeight do not refresh, so call them before setSearchResultDTO, whose
 * notifyDataSetChanged rebinds every row.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAffairListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovDeptDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovThemeDTO;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.dto.SearchResultDTO;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.dto.Tab;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.common.utils.ServiceUtils;

import java.util.List;

/**
 * The adapter's data list only decides which sections appear and in what order; every entry inside
 * a section comes from searchResultDTO.
 */
public class SearchResultAdapter extends BaseQuickAdapter<Tab ,BaseViewHolder> {

    /**
     * Sent as forUser in the affair H5 link and as mode in the theme router URI; only the
     * four-argument constructor sets it.
     */
    private String mode;
    /**
     * Read only by the theme click URI.
     */
    private String areaCode;

    public SearchResultAdapter(@Nullable List<Tab> data) {
        super(data);
    }
    /**
     * Use this constructor when theme and affair clicks need mode and areaCode; the others leave
     * both null, which string concatenation writes as the text null.
     */
    public SearchResultAdapter(int layoutResId, @Nullable List<Tab> data,String mode,String areaCode) {
        super(layoutResId, data);
        this.mode = mode;
        this.areaCode = areaCode;
    }
    public SearchResultAdapter(int layoutResId, @Nullable List<Tab> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final Tab tab) {
        //最后一个设置高度
        if (getData().size() - 1 == getData().indexOf(tab)) {
            viewHolder.itemView.setMinimumHeight(recycleHeight);
        } else {
            // Holders are recycled, so a holder that was once the last row would keep the larger
            // minimum height without this reset.
            viewHolder.itemView.setMinimumHeight(0);
        }
        TextView titleTV = viewHolder.getView(R.id.text_title);
        LinearLayout contentTv = viewHolder.getView(R.id.item_list_more_content_view);
        TextView blankTv = viewHolder.getView(R.id.item_list_more_blank_view);
        LinearLayout dataLL = viewHolder.getView(R.id.list_data);
        // Clears entries left by a previous binding of this recycled holder before up to three new
        // ones are added.
        dataLL.removeAllViews();
        // Hidden by default; the loops below show it only on reaching a fourth entry.
        viewHolder.getView(R.id.ll_check_more).setVisibility(View.GONE);
        // onItemMoreClickListener is called without a null check, so it must be set before the
        // button can be clicked; it receives the raw tab name, such as affair.
        viewHolder.getView(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemMoreClickListener.onClickMore(tab.getName());

            }
        });
        // A tab with any other name only gets the clearing above, so its title and blank/content
        // visibility stay as the layout or an earlier binding left them.
        if("affair".equals(tab.getName())){
            titleTV.setText("事项");
            // searchResultDTO is read without a null check, so setSearchResultDTO must have been
            // called before these five tab names are bound.
            if(searchResultDTO.getAffairList() == null ||
                    searchResultDTO.getAffairList().size() == 0){
                blankTv.setVisibility(View.VISIBLE);
                contentTv.setVisibility(View.GONE);
            }else{
                blankTv.setVisibility(View.GONE);
                contentTv.setVisibility(View.VISIBLE);
                // i is incremented before the test: entries 1 to 3 are inflated, and the fourth
                // sets i to 4, shows the more block and stops. With exactly three entries the loop
                // ends normally and the block stays hidden.
                int i=0;
                for (final GovAffairListDTO dto : searchResultDTO.getAffairList()) {
                    i++;
                    if(i>3){
                        viewHolder.getView(R.id.ll_check_more).setVisibility(View.VISIBLE);
                        break;
                    }
                    // Inflated with the parent for layout params but not attached; addView at the
                    // end of the iteration attaches it.
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_gov_search_matter,dataLL,false);
                    // String.replace swaps every literal, case-sensitive occurrence; for name
                    // "passport pass" and keyword "pass", both matches become "<font
                    // color='#ff3b30'>pass</font>" and Html.fromHtml draws them red.
                    if(!TextUtils.isEmpty(keyWordStr)){
                        String color = "#ff3b30";
                        String serviceName = "<font color='" + color + "'>" + keyWordStr + "</font>";
                        String showText = dto.getServiceName().replace(keyWordStr, serviceName);
                        ((TextView)item.findViewById(R.id.item_gov_search_matter_name)).setText(Html.fromHtml(showText));
                    }else{
                        ((TextView)item.findViewById(R.id.item_gov_search_matter_name)).setText(dto.getServiceName());
                    }
                    ((TextView)item.findViewById(R.id.item_gov_search_matter_dept)).setText(dto.getDeptName());
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Casts mContext to Activity, so the adapter must be built with an
                            // Activity context; the id and mode are appended to the third-party H5
                            // base URL without encoding.
                            LinkUtils.handleAdLinks((Activity) mContext, CommonConfig.getThirdH5Url() + "/gov-affairs/work-guide.html?id=" + dto.getId()+"&forUser="+mode);
                        }
                    });
                    dataLL.addView(item);
                }
            }
        }else if("theme".equals(tab.getName())){
            titleTV.setText("主题");
            if(searchResultDTO.getThemeList() == null ||
                    searchResultDTO.getThemeList().size() == 0){
                blankTv.setVisibility(View.VISIBLE);
                contentTv.setVisibility(View.GONE);
            }else{
                blankTv.setVisibility(View.GONE);
                contentTv.setVisibility(View.VISIBLE);
                int i=0;
                for (final GovThemeDTO dto : searchResultDTO.getThemeList()) {
                    i++;
                    if(i>3){
                        viewHolder.getView(R.id.ll_check_more).setVisibility(View.VISIBLE);
                        break;
                    }
                    // Theme, dept, service and news entries share this generic result layout,
                    // unlike affair, which also shows a department name.
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_gov_search_result,dataLL,false);
                    if(!TextUtils.isEmpty(keyWordStr)){
                        String color = "#ff3b30";
                        String serviceName = "<font color='" + color + "'>" + keyWordStr + "</font>";
                        String showText = dto.getName().replace(keyWordStr, serviceName);
                        ((TextView)item.findViewById(R.id.item_gov_search_result_name)).setText(Html.fromHtml(showText));
                    }else{
                        ((TextView)item.findViewById(R.id.item_gov_search_result_name)).setText(dto.getName());
                    }
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the theme value varies per entry; deptValue is left empty and
                            // areaServiceCode is fixed at -1.
                            String uri = "ACComponentItemGovService://mehtod/startAllServicePage?mode=" + mode + "&areaCode=" + areaCode
                                    + "&themeValue=" + dto.getValue() + "&deptValue=&areaServiceCode=-1";
                            // The router result is ignored; the callback body is empty.
                            ACRouter.getACRouter().getmClient().invoke((Activity) mContext, new ACUri(uri),
                                    new RouterCallback() {
                                        @Override
                                        public void callback(Result result) {

                                        }
                                    });
                        }
                    });
                    dataLL.addView(item);
                }
            }
        }else if("dept".equals(tab.getName())){
            titleTV.setText("部门");
            if(searchResultDTO.getDeptList() == null ||
                    searchResultDTO.getDeptList().size() == 0){
                blankTv.setVisibility(View.VISIBLE);
                contentTv.setVisibility(View.GONE);
            }else{
                blankTv.setVisibility(View.GONE);
                contentTv.setVisibility(View.VISIBLE);
                int i=0;
                for (final GovDeptDTO dto : searchResultDTO.getDeptList()) {
                    i++;
                    if(i>3){
                        viewHolder.getView(R.id.ll_check_more).setVisibility(View.VISIBLE);
                        break;
                    }
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_gov_search_result,dataLL,false);
                    if(!TextUtils.isEmpty(keyWordStr)){
                        String color = "#ff3b30";
                        String serviceName = "<font color='" + color + "'>" + keyWordStr + "</font>";
                        String showText = dto.getName().replace(keyWordStr, serviceName);
                        ((TextView)item.findViewById(R.id.item_gov_search_result_name)).setText(Html.fromHtml(showText));
                    }else{
                        ((TextView)item.findViewById(R.id.item_gov_search_result_name)).setText(Html.fromHtml(dto.getName()));
                    }
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dept name is concatenated into the URI as the title without
                            // encoding.
                            String uri = "ACComponentItemGovService://mehtod/startDeptAffairSearchPage?id=" + dto.getId()+"&title="+dto.getName();
                            ACRouter.getACRouter().getmClient().invoke((Activity) mContext, new ACUri(uri),
                                    new RouterCallback() {
                                        @Override
                                        public void callback(Result result) {

                                        }
                                    });
                        }
                    });
                    dataLL.addView(item);
                }
            }
        }else if("service".equals(tab.getName())){
            titleTV.setText("服务");
            if(searchResultDTO.getServiceList() == null ||
                    searchResultDTO.getServiceList().size() == 0){
                blankTv.setVisibility(View.VISIBLE);
                contentTv.setVisibility(View.GONE);
            }else{
                blankTv.setVisibility(View.GONE);
                contentTv.setVisibility(View.VISIBLE);
                int i=0;
                for (final ServiceListDTO dto : searchResultDTO.getServiceList()) {
                    i++;
                    if(i>3){
                        viewHolder.getView(R.id.ll_check_more).setVisibility(View.VISIBLE);
                        break;
                    }
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_gov_search_result,dataLL,false);
                    if(!TextUtils.isEmpty(keyWordStr)){
                        String color = "#ff3b30";
                        String serviceName = "<font color='" + color + "'>" + keyWordStr + "</font>";
                        String showText = dto.getName().replace(keyWordStr, serviceName);
                        ((TextView)item.findViewById(R.id.item_gov_search_result_name)).setText(Html.fromHtml(showText));
                    }else{
                        ((TextView)item.findViewById(R.id.item_gov_search_result_name)).setText(Html.fromHtml(dto.getName()));
                    }
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the entry's url, id and name to ServiceUtils, which decides
                            // how the service opens.
                            ServiceUtils.accessService((Activity) mContext, dto.getUrl(), dto.getId(), dto.getName());
                        }
                    });
                    dataLL.addView(item);
                }
            }
        }else if("news".equals(tab.getName())){
            // News entries are matched and shown by title rather than name.
            titleTV.setText("政策");
            if(searchResultDTO.getNewsList() == null ||
                    searchResultDTO.getNewsList().size() == 0){
                blankTv.setVisibility(View.VISIBLE);
                contentTv.setVisibility(View.GONE);
            }else{
                blankTv.setVisibility(View.GONE);
                contentTv.setVisibility(View.VISIBLE);
                int i=0;
                for (final ArticleListDTO dto : searchResultDTO.getNewsList()) {
                    i++;
                    if(i>3){
                        viewHolder.getView(R.id.ll_check_more).setVisibility(View.VISIBLE);
                        break;
                    }
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_gov_search_result,dataLL,false);
                    if(!TextUtils.isEmpty(keyWordStr)){
                        String color = "#ff3b30";
                        String serviceName = "<font color='" + color + "'>" + keyWordStr + "</font>";
                        String showText = dto.getTitle().replace(keyWordStr, serviceName);
                        ((TextView)item.findViewById(R.id.item_gov_search_result_name)).setText(Html.fromHtml(showText));
                    }else{
                        ((TextView)item.findViewById(R.id.item_gov_search_result_name)).setText(dto.getTitle());
                    }
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the detail view for the full article DTO, not just its id.
                            new NewsViewWrapper(mContext).openDetail(dto);
                        }
                    });
                    dataLL.addView(item);
                }
            }
        }
    }

    /**
     * 事项
     */
    public static final int TYPE_MATTER = 1;

    /**
     * 主题
     */
    public static final int TYPE_THEME = 2;
    /**
     * 部门
     */
    public static final int TYPE_DEPARTMENT = 3;
    /**
     * 服务
     */
    public static final int TYPE_SERVICE = 4;
    /**
     * 资讯
     */
    public static final int TYPE_NEWS = 5;

    /**
     * Shared by every row; each row reads only the list named by its tab.
     */
    private SearchResultDTO searchResultDTO;

    public SearchResultDTO getSearchResultDTO() {
        return searchResultDTO;
    }

    /**
     * Rebinding all rows picks up the current keyword and recycleHeight too, so set those first.
     */
    public void setSearchResultDTO(SearchResultDTO searchResultDTO) {
        this.searchResultDTO = searchResultDTO;
        notifyDataSetChanged();
    }

    /**
     * Receives the tab name when a section's more button is clicked.
     */
    private OnItemMoreClickListener onItemMoreClickListener;

    public void setOnItemMoreClickListener(OnItemMoreClickListener onItemMoreClickListener) {
        this.onItemMoreClickListener = onItemMoreClickListener;
    }

    /**
     * type is the tab name string (affair, theme, dept, service or news), not one of the TYPE_
     * constants.
     */
    public interface OnItemMoreClickListener {
        /**
         * 点击更多
         */
        void onClickMore(String type);
    }

    /**
     * Read at bind time; null or empty disables highlighting.
     */
    private String keyWordStr;

    /**
     * Passed to setMinimumHeight, so it is in pixels; the default 0 sets no minimum for the last
     * row.
     */
    private int recycleHeight;

    public String getKeyWordStr() {
        return keyWordStr;
    }

    /**
     * Does not refresh the list; rows already bound keep their old highlighting until rebound.
     */
    public void setKeyWordStr(String keyWordStr) {
        this.keyWordStr = keyWordStr;
    }


    public int getRecycleHeight() {
        return recycleHeight;
    }

    /**
     * Does not refresh; takes effect the next time the last row is bound.
     */
    public void setRecycleHeight(int recycleHeight) {
        this.recycleHeight = recycleHeight;
    }
}
