/*
 * Shows department search results, with the search keyword highlighted in red inside each name.
 * Tapping a row invokes a router URI that opens the department's affair search page, passing the
 * item's id and name. The keyword is fixed at construction, so a new search needs a new adapter.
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
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovDeptDTO;

import java.util.ArrayList;
import java.util.List;

public class MoreViewDeptListAdapter extends BaseQuickAdapter<GovDeptDTO, BaseViewHolder> {

    private List<GovDeptDTO> dtoList = new ArrayList<>();
    private Context context;
    private String keyWordStr;

    public MoreViewDeptListAdapter(Context context, List<GovDeptDTO> dtoList, String keyWordStr) {
        super(R.layout.item_gov_search_result, dtoList);
        this.dtoList = dtoList;
        this.context = context;
        this.keyWordStr = keyWordStr;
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
    protected void convert(BaseViewHolder helper, final GovDeptDTO item) {
        TextView textView = helper.getView(R.id.item_gov_search_result_name);
        // Every exact, case-sensitive occurrence of the keyword is wrapped in a font tag and
        // rendered with Html.fromHtml. For example, keyword "tax" and name "tax office" become
        // "<font color='#ff3b30'>tax</font> office", with "tax" shown in red. Names without the
        // keyword are shown unchanged.
        if(!TextUtils.isEmpty(keyWordStr)){
            String color ="#ff3b30";
            String colorStr="<font color='"+color+"'>"+keyWordStr+"</font>";
            String showText=item.getName().replace(keyWordStr,colorStr);
            textView.setText(Html.fromHtml(showText));
        }else{
            // The name is still parsed as HTML, so markup inside names renders the same way with
            // or without a keyword.
            textView.setText(Html.fromHtml(item.getName()));
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url="ACComponentItemGovService://mehtod/startDeptAffairSearchPage?id="+item.getId()+"&title="+item.getName();
                // mContext is cast to Activity, so the list must be shown in an Activity context
                // or the cast throws. The router result is ignored.
                ACRouter.getACRouter().getmClient().invoke((Activity) mContext, new ACUri(url), new RouterCallback() {
                    @Override
                    public void callback(Result result) {

                    }
                });
            }
        });
    }
}
