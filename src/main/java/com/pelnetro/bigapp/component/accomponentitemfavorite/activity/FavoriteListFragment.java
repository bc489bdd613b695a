/*
 * Shows the user's favorited articles in a pull-to-refresh list built on the base list fragment,
 * with an edit mode for multi-selection. Each row's JSON is parsed into a favorite DTO, copied
 * into an article list DTO and drawn by NewsViewWrapper. A tap either toggles selection (edit
 * mode) or opens the article detail. Selection lives in parallel lists of attention ids and
 * adapter positions, which binding, tapping, single delete and clearing keep in step and report
 * through the listener. The listener and FavoriteActivity's static views are used without null
 * checks, so they must exist before taps, deletes, refreshes or data callbacks happen.
 */
package com.pelnetro.bigapp.component.accomponentitemfavorite.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemfavorite.R;
import com.pelnetro.bigapp.component.accomponentitemfavorite.api.FavoriteApi;
import com.pelnetro.bigapp.component.accomponentitemfavorite.dto.ArticleFavoriteDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.FavoritePageParams;
import com.pelnetro.innochina.core.entity.params.base.FavoriteParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FavoriteListFragment extends RecyclerViewFragment {

    /**
     * True while the list is in multi-select mode. It decides whether rows show check boxes and
     * whether a tap toggles selection or opens the detail. Every refresh resets it to false.
     */
    private boolean isEdit = false;
    private ArrayList<ArticleFavoriteDTO> selectData = new ArrayList<ArticleFavoriteDTO>();
    /**
     * Attention ids of the selected rows. Its size is the count sent to the listener, and
     * getSelectIds joins it for requests.
     */
    private ArrayList<String> selectIds=new ArrayList<>();
    /**
     * Adapter positions of the selected rows, kept free of duplicates. Removals wrap the value
     * with Integer.valueOf so that remove(Object) is called rather than remove(int index).
     */
    private List<Integer> selectIndexs=new ArrayList<>();
    public static final FavoriteListFragment createNew() {
        FavoriteListFragment fragment = new FavoriteListFragment();
        fragment.setArguments(getBundle());
        return fragment;
    }

    /**
     * The list fetches favorites by posting to the favorite-list endpoint. Its default body is
     * page params with resource type 10000003, which the comments mark as articles.
     */
    public static Bundle getBundle() {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_favorite);
        params.setLoadLocal(true);
        String url = CommonConfig.getUrl("/tongplatform/business/content/v1/social-favorite/favorite-list");
        params.setServiceUrl(url);

        FavoritePageParams pageParams = new FavoritePageParams();
        //文章
        pageParams.setResourceType(10000003);
        //默认参数 文章
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(pageParams));

        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }

    @Override
    public String getEmptyTip() {
        return "暂无任何收藏";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.img_blank_common;
    }


    /**
     * Item数据点击
     *
     * @param view
     * @param t        数据
     * @param position 位置
     */
    @Override
    public void onRecyclerViewItemClick(final View view, final JsonObject t, int position) {
        // The JSON is parsed again on each tap, so item reflects the row's current data.
        final ArticleFavoriteDTO item = GsonUtil.jsonToBean(t.toString(), ArticleFavoriteDTO.class);
        View check=view.findViewById(R.id.item_favorite_check);
        final String attentionId=item.getAttentionId();
        // In edit mode a tap toggles the row. For example, with rows 2 and 5 selected, tapping row
        // 2 again leaves positions [5] and reports a count of 1.
        if (isEdit){//可编辑
                if(selectIds.contains(attentionId)){
                    selectIds.remove(attentionId);
                    selectIndexs.remove(Integer.valueOf(position));
                    check.setSelected(false);
                }else{
                    selectIds.add(attentionId);
                    if(!selectIndexs.contains(position)){
                        selectIndexs.add(position);
                    }
                    check.setSelected(true);
                }
                mListAdapter.notifyDataSetChanged();
                listener.dataCountChange(selectIds.size());
        }else{
            // Outside edit mode, taps on invalid items are ignored so they never open a detail
            // page.
            if (item.isInvalid()){
                return;
            }
            check.setVisibility(View.GONE);
            // Only type, id and recommend id are copied, which is all openDetail is given here.
            ArticleListDTO articleListDTO = new ArticleListDTO();
            articleListDTO.setType(item.getType());
            articleListDTO.setId(item.getAttentionId());
            articleListDTO.setArticleRecommendId(item.getOriginId());

            NewsViewWrapper newsViewWrapper = new NewsViewWrapper(mContext);
            newsViewWrapper.openDetail(articleListDTO);
        }

    }


    @Override
    public void customRenderItem(final BaseViewHolder baseViewHolder, final JsonObject obj) {
        // Rows whose JSON fails to parse into a DTO are left unrendered.
        final ArticleFavoriteDTO item = GsonUtil.jsonToBean(obj.toString(), ArticleFavoriteDTO.class);
        if (item != null) {
            ArticleListDTO articleListDTO = new ArticleListDTO();
            articleListDTO.setType(item.getType());
            articleListDTO.setId(item.getAttentionId());
            articleListDTO.setArticleRecommendId(item.getOriginId());
            articleListDTO.setTitle(item.getTitle());
            articleListDTO.setImageUrl(item.getImageUrl());
            articleListDTO.setLinkUrl(item.getLinkUrl());
            articleListDTO.setImageUrlArray(item.getImageUrlArray());
            articleListDTO.setListStyle(item.getListStyle());
            articleListDTO.setGalleryList(item.getGalleryList());

            NewsViewWrapper newsViewWrapper = new NewsViewWrapper(mContext);
            // The position is captured when the row is bound, so every click handler below uses
            // the position from the row's last bind.
            final int adapterPosition =baseViewHolder.getAdapterPosition();
            newsViewWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewItemClick(baseViewHolder.itemView,obj,adapterPosition);
                }
            });
            newsViewWrapper.renderView(articleListDTO, baseViewHolder.itemView);
            // The inner news view is made non-clickable so that taps fall through to the item
            // view's listener set below.
            baseViewHolder.getView(R.id.item_home_recommend_news).setClickable(false);
            baseViewHolder.getView(R.id.ll_bottom_info).setVisibility(View.GONE);
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewItemClick(v,obj,adapterPosition);
                }
            });
            View check=baseViewHolder.getView(R.id.item_favorite_check);
            View space=baseViewHolder.getView(R.id.space);
            // Each bind re-syncs selectIndexs with selectIds, so recycled or shifted rows show the
            // correct check state.
            if (isEdit){
                String attentionId=item.getAttentionId();
                if (selectIds.contains(attentionId)){
                    check.setSelected(true);
                    if (!selectIndexs.contains(adapterPosition)){
                        selectIndexs.add(adapterPosition);
                    }
                }else{
                    check.setSelected(false);
                    selectIndexs.remove(Integer.valueOf(adapterPosition));
                }
                space.setVisibility(View.VISIBLE);
                check.setVisibility(View.VISIBLE);
            }else {
                space.setVisibility(View.GONE);
                check.setVisibility(View.GONE);
            }

            View invalidLayout = baseViewHolder.getView(R.id.invalid_layout);
            // The invalid overlay, with its cancel button, is shown only for items the server
            // marks as invalid.
            if(item.isInvalid()){
                invalidLayout.setVisibility(View.VISIBLE);
            } else {
                invalidLayout.setVisibility(View.GONE);
            }

            Button cancelBtn = (Button)baseViewHolder.getView(R.id.cancel_favorite_btn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteInvalidItem(item.getAttentionId(),adapterPosition);
                }
            });
        }
    }


    /**
     * 删除失效的文章
     * @param resourceId
     */
    private void  deleteInvalidItem(final String resourceId,final int position){
        // Sends a multi-cancel request that carries a single resource id, using the same article
        // resource type as the list.
        FavoriteParams params = new FavoriteParams();
        params.setResourceId(resourceId);
        //资源类型：文章
        params.setResourceType(10000003);
        FavoriteApi.multiCancelFavoriteList(mContext,params,new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // On success the row is removed and positions after it shift down by one. For
                // example, a selection of [1,4,7] with position 4 deleted becomes [1,6].
                mListAdapter.deleteItem(position);
                selectIds.remove(resourceId);
                selectIndexs.remove(Integer.valueOf(position));
                for (int i = 0; i < selectIndexs.size(); i++) {
                    if (selectIndexs.get(i) > position) selectIndexs.set(i, selectIndexs.get(i) - 1);
                }
                listener.dataCountChange(selectIds.size());
                // The listener is told when the last row is gone, so the screen can react to an
                // empty list.
                if(getData().size() == 0){
                    listener.dataAllDeleted();
                }
                mListAdapter.notifyDataSetChanged();
                ToastUtils.show(mContext, "删除收藏成功");
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                ToastUtils.show(mContext, "删除收藏失败");
                // Shows the toast, then returns whatever the base handler decides.
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                ToastUtils.show(mContext, "删除收藏失败");
                return super.onSysFail(allResult);
            }
        });

    }

    @Override
    protected void refreshStartCallBack() {
        super.refreshStartCallBack();
        // A refresh always leaves edit mode and resets the activity's edit button and footer
        // through its static fields.
        isEdit=false;
        FavoriteActivity.rightFit.setText(R.string.edit);
        FavoriteActivity.footerView.setVisibility(View.GONE);
        mListAdapter.notifyDataSetChanged();
    }
    //编辑状态标记
    public void setEditMode(boolean isEdit) {
        // Redrawing makes every row rebind, showing or hiding check boxes to match the new mode.
        this.isEdit = isEdit;
        mListAdapter.notifyDataSetChanged();
    }

    public ArrayList<ArticleFavoriteDTO> getSelectData() {
        return selectData;
    }

    //完成删除操作,刷新列表显示
    public void deleteData() {
        // Hands the selected positions to the base list's deleteItem, then empties all three
        // selection lists.
        deleteItem(selectIndexs);
        clearData();
        mListAdapter.notifyDataSetChanged();


    }

    //从列表中移除已选中的位置
    private void removeIndex(List<Integer> positionList){
        // Removes from positionList every position that is also selected, dropping it from
        // selectIndexs as well. It goes through the iterator so that removing entries during the
        // loop does not throw.
        Iterator<Integer> stuIter= positionList.iterator();
        while(stuIter.hasNext()){
            Integer integer=stuIter.next();
            if (selectIndexs.contains(integer)){
                stuIter.remove();
                selectIndexs.remove(integer);
            }
        }
    }

    /**
     * Receives the selected count after each toggle or delete, and a callback when no data
     * remains.
     */
    private OnSelectItemChangeListener listener;
    public interface OnSelectItemChangeListener {
        void dataCountChange(int count);
        void dataAllDeleted();

    }
    public void setOnSelectItemChangeListener(OnSelectItemChangeListener listener){
        this.listener=listener;
    }

    public String getSelectIds(){
       // Joins ids with commas and no trailing comma: ["a","b"] gives "a,b", and an empty
       // selection gives "".
       StringBuffer result=new StringBuffer();
        for (int i=0;i<selectIds.size();i++){
            if (i==selectIds.size()-1){
                result.append(selectIds.get(i));
            } else {
                result.append(selectIds.get(i)+",");
            }
        }
        return  result.toString();
    }


    public List<Integer> getSelectIndexs() {
        // Returns the live list, not a copy, so callers see and affect the current selection.
        return selectIndexs;
    }

    public void clearData(){
        selectIndexs.clear();
        selectData.clear();
        selectIds.clear();
    }

    public int getSelectCount() {
        return selectIds.size();
    }
    /**
     * EventBus 回调刷新列表
     */
    @Subscribe
    public void onEventMainThread(FavoriteEvent event) {
        // Any posted FavoriteEvent reloads the list, which through refreshStartCallBack also exits
        // edit mode.
        reloadWithOutAnim();
    }

    /**
     * 刷新页面的Event事件
     */
    public static class FavoriteEvent {

    }

    @Override
    public void onDataInit(List<JsonObject> dataList, ListParams mParams) {
        // The edit button is shown only when the loaded page has items.
        if (dataList.size() != 0){
            FavoriteActivity.rightFit.setVisibility(View.VISIBLE);
        } else {
            FavoriteActivity.rightFit.setVisibility(View.GONE);
        }
        super.onDataInit(dataList, mParams);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy so that event delivery stops with the
        // fragment.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
