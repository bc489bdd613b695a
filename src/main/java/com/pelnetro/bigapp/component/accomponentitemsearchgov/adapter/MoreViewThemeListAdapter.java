/*
 * Shows theme search results by name, with the search keyword highlighted in red. Tapping a row
 * invokes a router URI that opens the all-service page filtered to that theme. The mode and area
 * code given at construction are carried into every such URI, so all rows share them.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovThemeDTO;

import java.util.ArrayList;
import java.util.List;

public class MoreViewThemeListAdapter extends BaseQuickAdapter<GovThemeDTO, BaseViewHolder> {

    private List<GovThemeDTO> dtoList = new ArrayList<>();
    private Context context;
    private String keyWordStr;
    /**
     * mode and areaCode are passed into the URL unchanged, so the same values apply to every row
     * tapped in this adapter.
     */
    private String mode;
    private String areaCode;


    public MoreViewThemeListAdapter(Context context, List<GovThemeDTO> dtoList, String keyWordStr, String mode, String areaCode) {
        super(R.layout.item_gov_search_result, dtoList);
        this.dtoList = dtoList;
        this.context = context;
        this.keyWordStr = keyWordStr;
        this.mode = mode;
        this.areaCode = areaCode;
    }

    @Override
    public int getItemCount() {
        // dtoList must not be null here; an empty list gives zero rows.
        if(dtoList.size()!=0){
            return dtoList.size();
        }else {
            return 0;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final GovThemeDTO item) {
        TextView textView = helper.getView(R.id.item_gov_search_result_name);
        // Each exact, case-sensitive occurrence of the keyword is wrapped in a red font tag, then
        // rendered as HTML.
        if(!TextUtils.isEmpty(keyWordStr)){
            String color ="#ff3b30";
            String colorStr="<font color='"+color+"'>"+keyWordStr+"</font>";
            String showText=item.getName().replace(keyWordStr,colorStr);
            textView.setText(Html.fromHtml(showText));
        }else{
            // Without a keyword the name is set as plain text, so markup in it would show
            // literally.
            textView.setText(item.getName());
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are joined without encoding. For example, mode "m", areaCode "A1" and
                // value "v2" give
                // "...?mode=m&areaCode=A1&themeValue=v2&deptValue=&areaServiceCode=-1", with
                // deptValue always empty.
                String url="ACComponentItemGovService://mehtod/startAllServicePage?mode="+mode+"&areaCode="+areaCode+"&themeValue="+item.getValue()+"&deptValue=&areaServiceCode=-1";
                // mContext is cast to Activity, so the list must be hosted in an Activity context.
                // The router result is ignored.
                ACRouter.getACRouter().getmClient().invoke((Activity) mContext, new ACUri(url), new RouterCallback() {
                    @Override
                    public void callback(Result result) {

                    }
                });

            }
        });
    }
}
