/*
 * Shows service search results by name, with the search keyword highlighted in red. Tapping a row
 * opens the service through ServiceUtils, using the item's url, id and name. The keyword is fixed
 * at construction.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.R;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.ServiceUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreViewServiceListAdapter extends BaseQuickAdapter<ServiceListDTO, BaseViewHolder> {

    private List<ServiceListDTO> dtoList = new ArrayList<>();
    private Context context;
    private String keyWordStr;

    public MoreViewServiceListAdapter(Context context, List<ServiceListDTO> dtoList, String keyWordStr) {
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
    protected void convert(BaseViewHolder helper, final ServiceListDTO item) {
        TextView textView = helper.getView(R.id.item_gov_search_result_name);
        // Each exact, case-sensitive occurrence of the keyword is wrapped in a red font tag, then
        // rendered as HTML. For example, keyword "card" in "card renewal" shows "card" in red.
        if(!TextUtils.isEmpty(keyWordStr)){
            String color ="#ff3b30";
            String colorStr="<font color='"+color+"'>"+keyWordStr+"</font>";
            String showText=item.getName().replace(keyWordStr,colorStr);
            textView.setText(Html.fromHtml(showText));
        }else{
            // The name is still parsed as HTML, so markup renders the same with or without a
            // keyword.
            textView.setText(Html.fromHtml(item.getName()));
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity, so the list must be hosted in an Activity context
                // or the cast throws.
                ServiceUtils.accessService((Activity) mContext, item.getUrl(), item.getId(), item.getName());
            }
        });
    }
}
