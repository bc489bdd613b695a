/*
 * Shows saved service-guide favorites with an edit mode for picking and deleting them. getBundle
 * flags the list to load locally and points it at the favorite-list address with empty paging
 * defaults. Row binding and taps keep the inherited selectIds (keyed by favorite id) and
 * selectIndexs (adapter positions) in step, calling setDeleteStatus after each change. Deletion
 * uses one of three server calls: one item by id, the selected ids in one PUT, or clearing
 * everything. A successful single delete removes the row locally and calls allDeleted once the
 * list is empty.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.AffairsGuideFavoriteListDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.module.favorite.BaseFavoriteListFragment;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.AppPageParams;
import com.pelnetro.innochina.core.entity.params.base.FavoriteParams;

public class ServiceGuideFavoriteFragment extends BaseFavoriteListFragment{

    private boolean mIsFirst = true;
    /**
     * Needs no input; all list settings come from getBundle.
     */
    public static final ServiceGuideFavoriteFragment createNew() {
        ServiceGuideFavoriteFragment fragment = new ServiceGuideFavoriteFragment();
        fragment.setArguments(getBundle());
        return fragment;
    }

    /**
     * The default parameters are an empty AppPageParams, so paging starts from that class's
     * defaults.
     */
    public static Bundle getBundle() {
        ListParams params = new ListParams();
        //设置R文件
        params.setrClass(R.id.class);
        //设置Item页面
        params.setItemLayoutId(R.layout.item_search_result_affairs);
        //设置是否从本地读取
        params.setLoadLocal(true);
        //设置请求数据地址
        params.setServiceUrl(InnochinaServiceConfig.FAVORITE_LIST);
        //设置默认参数
        AppPageParams params1 = new AppPageParams();
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(params1));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;

    }


    /**
     * A non-empty list is fetched again each time the fragment resumes. An empty list is not
     * reloaded here, which also skips the very first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mListAdapter.getData().size()>0){
            reloadWithOutAnim();
        }
    }

    @Override
    public void customRenderItem(BaseViewHolder iBaseHolder, JsonObject o) {
        AffairsGuideFavoriteListDTO t = GsonUtil.jsonToBean(o,AffairsGuideFavoriteListDTO.class);
        iBaseHolder.setText(R.id.title_tv, t.getServiceName())
                .setText(R.id.dept_name_tv, t.getDeptName())
        ;
        TextView deptName = iBaseHolder.getView(R.id.dept_name_tv);
        View mInvalidLayout = iBaseHolder.getView(R.id.invalid_layout);
        // An empty department name hides its line instead of leaving a blank row.
        if(TextUtils.isEmpty(t.getDeptName())){
            deptName.setVisibility(View.GONE);
        }else{
            deptName.setVisibility(View.VISIBLE);
        }
        View check = iBaseHolder.getView(R.id.item_favorite_check);

        // In edit mode the check mark follows selectIds by favorite id, and selectIndexs is
        // corrected to the position the row binds at now. For example, a selected item that moves
        // from position 3 to 2 adds 2; position 3 is dropped only when an unselected item later
        // binds there.
        if(isEdit){
            String attentionId = t.getId();

            if(selectIds.contains(attentionId)){
                check.setSelected(true);
                if(!selectIndexs.contains(iBaseHolder.getAdapterPosition())){
                    selectIndexs.add(iBaseHolder.getAdapterPosition());
                }
            }else{
                check.setSelected(false);
                // The Integer cast makes List.remove drop that value rather than the element at
                // that index.
                selectIndexs.remove((Integer) iBaseHolder.getAdapterPosition());
            }

            check.setVisibility(View.VISIBLE);
        }else{
            check.setVisibility(View.GONE);
        }

        // Invalid favorites show an overlay layout on top of the row.
        if(t.isInvalid()) {  //后台返回是否已失效
            mInvalidLayout.setVisibility(View.VISIBLE);
        }else {
            mInvalidLayout.setVisibility(View.GONE);
        }
        Button deleteBtn= iBaseHolder.getView(R.id.cancel_favorite_btn);
        // The position is read when the button is tapped, not when the row was bound, so it
        // matches the row after earlier removals.
        deleteBtn.setOnClickListener(v -> {
            deleteItem(t.getId(),iBaseHolder.getAdapterPosition());
        });
    }

    /**
     * Cancels one favorite on the server by id; local state changes only on success.
     */
    private void deleteItem(final String id,final int position){
        String serviceUrl = InnochinaServiceConfig.SINGLE_FAVORITE_LIST + id+"/cancel-favorite";
        AppHttpUtils.deleteJson(mContext, serviceUrl, new AppHttpResultHandler<Object>(){
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // The row is removed first, then its id and position leave the selection and
                // setDeleteStatus is called with the smaller selection. allDeleted runs only when
                // no rows remain.
                mListAdapter.deleteItem(position);
                selectIds.remove(id);
                selectIndexs.remove((Integer)position);
                setDeleteStatus();

                if(ServiceGuideFavoriteFragment.this.getData().size() ==0){
                    allDeleted();
                }
                ToastUtils.show(ServiceGuideFavoriteFragment.this.mContext,"删除收藏成功");
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Both failure kinds only show a toast and return the base handler's result.
                ToastUtils.show(ServiceGuideFavoriteFragment.this.mContext,"删除收藏失败");
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                ToastUtils.show(ServiceGuideFavoriteFragment.this.mContext,"删除收藏失败");
                return super.onSysFail(allResult);
            }
        },"");
    }



    /***
     * 一键清空
     */
    @Override
    protected void oneKeyClear(){
        // Clears every favorite with one request, and the inherited oneKeyClearResultHandler
        // handles the reply.
        String serviceUrl = InnochinaServiceConfig.CLEAR_FAVORITE_LIST;
        AppHttpUtils.deleteJson(mContext, serviceUrl, oneKeyClearResultHandler,"");
    }

    /**
     * 批量和单个删除
     */
    @Override
    protected void multiDelete(){
        // All selected ids go out in one PUT body, so one item or many use the same call.
        FavoriteParams params = new FavoriteParams();
        params.setResourceId(getSelectIds());
        String serviceUrl = InnochinaServiceConfig.MULTI_FAVORITE_LIST;
        AppHttpUtils.putJson(mContext, serviceUrl, params,multiDeleteResultHandler,"");
    }

    @Override
    public void onRecyclerViewItemClick(View view,JsonObject obj, final int position) {
        AffairsGuideFavoriteListDTO favoriteDTO = GsonUtil.jsonToBean(obj,AffairsGuideFavoriteListDTO.class);
        View check =  view.findViewById(R.id.item_favorite_check);
        // In edit mode a tap toggles the id in selectIds and the position in selectIndexs,
        // guarding against a duplicate index. Every row is then rebound so customRenderItem
        // re-syncs the check marks.
        if(isEdit){
            if(selectIds.contains(favoriteDTO.getId())){
                selectIds.remove(favoriteDTO.getId());
                selectIndexs.remove((Integer)position);
                check.setSelected(false);
            }else{
                selectIds.add(favoriteDTO.getId());
                if(!selectIndexs.contains(position)){
                    selectIndexs.add(position);
                }
                check.setSelected(true);
            }
            setDeleteStatus();
            mListAdapter.notifyDataSetChanged();
        }else{
            // Outside edit mode, a tap on an invalid favorite does nothing. Other favorites open
            // the work-guide page, whose address is the third-party H5 base plus the favorite id
            // as a query value.
            check.setVisibility(View.GONE);

            if(favoriteDTO.isInvalid()) {
                return;
            }
            LinkUtils.handleAdLinks(getActivity(), CommonConfig.getThirdH5Url() + "/gov-affairs/work-guide.html?id=" + favoriteDTO.getId());
        }

    }

}
