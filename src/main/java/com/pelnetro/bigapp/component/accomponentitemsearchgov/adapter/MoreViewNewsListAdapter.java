/*
 * Shows article search results by title, with the search keyword highlighted in red. Tapping a row
 * opens that article's detail view through NewsViewWrapper. The keyword is fixed at construction.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.R;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.dto.SearchResultDTO;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.module.news.NewsViewWrapper;

import java.util.ArrayList;
import java.util.List;

public class MoreViewNewsListAdapter extends BaseQuickAdapter<ArticleListDTO, BaseViewHolder> {

    private List<ArticleListDTO> dtoList = new ArrayList<>();
    private Context context;
    private SearchResultDTO searchResultDTO;
    private String keyWordStr;

    public MoreViewNewsListAdapter(Context context, List<ArticleListDTO> dtoList, String keyWordStr) {
        super(R.layout.item_gov_search_result, dtoList);
        this.context = context;
        this.dtoList = dtoList;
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
    protected void convert(BaseViewHolder helper, final ArticleListDTO item) {
        TextView textView = helper.getView(R.id.item_gov_search_result_name);
        // Each exact, case-sensitive occurrence of the keyword in the title is wrapped in a red
        // font tag, and the result is rendered as HTML. For example, keyword "fee" in "fee rules"
        // shows "fee" in red.
        if(!TextUtils.isEmpty(keyWordStr)){
            String color ="#ff3b30";
            String colorStr="<font color='"+color+"'>"+keyWordStr+"</font>";
            String showText=item.getTitle().replace(keyWordStr,colorStr);
            textView.setText(Html.fromHtml(showText));
        }else{
            // Without a keyword the title is set as plain text, so any markup in it shows
            // literally, unlike the highlighted branch.
            textView.setText(item.getTitle());
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new wrapper is built on each tap from the superclass context and handed the
                // tapped article.
                NewsViewWrapper newsViewWrapper = new NewsViewWrapper(mContext);
                newsViewWrapper.openDetail(item);
            }
        });
    }
}
