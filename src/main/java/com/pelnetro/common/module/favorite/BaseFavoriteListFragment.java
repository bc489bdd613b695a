/*
 * Base fragment for a favorites list that can switch into an edit mode with a footer holding
 * "clear all" and "delete selected" buttons. The edit flag travels through EventBus as
 * FavoriteEditEvent, so every registered instance, this one included, shows or hides its footer in
 * step. Subclasses fill the selection lists and implement oneKeyClear and multiDelete. Those
 * requests are expected to report back through oneKeyClearResultHandler or
 * multiDeleteResultHandler, which update the list and the buttons. Refresh, error and blank
 * callbacks always leave edit mode and broadcast that.
 */
package com.pelnetro.common.module.favorite;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.common.R;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述: 我的收藏 基类
 */

public abstract class BaseFavoriteListFragment extends RecyclerViewFragment{

    /**
     * Footer row with the clear-all and delete buttons; setEditMode shows it only while isEdit is
     * true.
     */
    public View footerView;
    public boolean isEdit = false;
    public TextView onekeyClear;
    public TextView delete;
    /**
     * This class only reads and clears selectIndexs and selectIds; subclasses must keep both in
     * step, since deleteData removes rows by index while the button label, dialog title and
     * getSelectIds use the ids.
     */
    public List<Integer> selectIndexs = new ArrayList<>();
    public ArrayList<String> selectIds = new ArrayList<>();

    private CustomDialog.Builder oneKeyClearBuilder;
    private CustomDialog.Builder deleteConfirmBuilder;

    public static class FavoriteEditEvent{
        private boolean isEdit;
        public boolean isEdit() {
            return isEdit;
        }
        public void setEdit(boolean edit) {
            isEdit = edit;
        }
    }

    @Override
    public Integer getRootLayoutId() {
        return R.layout.activity_recycler_view_fragment_favorite;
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
     * Reads the isEdit field rather than taking a parameter, and notifies the adapter so item
     * views can redraw for the new mode.
     */
    public void setEditMode(){
        if(isEdit){
            footerView.setVisibility(View.VISIBLE);
        }else{
            footerView.setVisibility(View.GONE);
        }
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * With three selected ids the button is enabled and its label gets the suffix "(3)"; with none
     * it is disabled and shows the plain label.
     */
    public void setDeleteStatus(){
        int size = selectIds.size();
        if(size != 0){
            delete.setEnabled(true);
            delete.setText("删除("+size+")");
        }else{
            delete.setEnabled(false);
            delete.setText("删除");
        }
    }

    /**
     * Rows are removed at the recorded positions before the lists are cleared; clearing first
     * would hand deleteItem an empty list.
     */
    public void deleteData(){
        deleteItem(selectIndexs);
        clearData();
        mListAdapter.notifyDataSetChanged();
    }

    public void clearData(){
        selectIndexs.clear();
        selectIds.clear();
    }

    /**
     * Because this fragment also posts FavoriteEditEvent, it receives its own posts; with the
     * default thread mode, delivery happens on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(FavoriteEditEvent event){
        isEdit = event.isEdit();
        setEditMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again on the same instance when the view is recreated, while
        // unregistering happens only in onDestroy; EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = super.onCreateView(inflater,container,savedInstanceState);
        footerView = view.findViewById(R.id.favorite_footer_ll);
        onekeyClear = (TextView) footerView.findViewById(R.id.favorite_footer_ll_onekeyclear);
        delete = (TextView) footerView.findViewById(R.id.favorite_footer_ll_delete);
        // Starts disabled; setDeleteStatus enables it once a selection exists.
        delete.setEnabled(false);
        onekeyClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOneKeyClearDialog();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmDialog();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**获取选择删除的数据id字符集*/
    public String getSelectIds(){
        // Joins the ids with commas and no trailing comma: ids "7" and "9" give "7,9", and an
        // empty selection gives "".
        StringBuffer result = new StringBuffer();
        for(int i = 0; i < selectIds.size() ;i++){
            if(i == selectIds.size() - 1){
                result.append(selectIds.get(i));
            }else{
                result.append(selectIds.get(i)+",");
            }
        }
        return result.toString();
    }

    /**
     * Moves to the empty state after everything has been removed: hides the footer, drops
     * selections and list data, leaves edit mode, broadcasts it and then calls emptyCallBack.
     */
    public void allDeleted(){
        footerView.setVisibility(View.GONE);
        clearData();
        mListAdapter.setNewData(null);
        mListAdapter.notifyDataSetChanged();
        isLoaded = false;
        isEdit = false;
        postEditEvent();
        emptyCallBack();
    }

    private void showOneKeyClearDialog(){
        // Built once, on first use, and reused for every later show; mContext must already be set.
        if(oneKeyClearBuilder == null){
            oneKeyClearBuilder = new CustomDialog.Builder(mContext);
            oneKeyClearBuilder.setTitle("确认要清空吗？");
            oneKeyClearBuilder.setMessage("清空后将无法找回，请谨慎操作。");
            oneKeyClearBuilder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            oneKeyClearBuilder.setPositiveButton("清空",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The subclass starts the clear request; its outcome arrives through
                            // oneKeyClearResultHandler.
                            oneKeyClear();
                        }
                    });
        }
        oneKeyClearBuilder.create().show();
    }

    private void showDeleteConfirmDialog(){
        if(deleteConfirmBuilder == null){
            deleteConfirmBuilder = new CustomDialog.Builder(mContext);
            deleteConfirmBuilder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            deleteConfirmBuilder.setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // With nothing selected, confirming sends no request.
                            if(selectIds.size() != 0){
                                multiDelete();
                            }
                        }
                    });
        }
        // The title is set on every show because the selection count changes between shows.
        deleteConfirmBuilder.setTitle("确认删除" + selectIds.size() + "条收藏吗？");
        deleteConfirmBuilder.create().show();
    }

    protected abstract void oneKeyClear();

    protected abstract void multiDelete();

    public AppHttpResultHandler oneKeyClearResultHandler = new AppHttpResultHandler(){
        @Override
        public void onSuccess(Object result, JsonObject allResult) {
            super.onSuccess(result, allResult);
            // allDeleted runs before the toast, so the list is already empty when the message
            // appears.
            allDeleted();
            ToastUtils.show(mContext,"一键清空成功");
        }

        @Override
        public boolean onFail(JsonObject allResult) {
            // Shows the failure toast, then returns whatever the base handler decides.
            ToastUtils.show(mContext,"一键清空失败");
            return super.onFail(allResult);
        }

        @Override
        public boolean onSysFail(JsonObject allResult) {
            ToastUtils.show(mContext,"一键清空失败");
            return super.onSysFail(allResult);
        }
    };

    public AppHttpResultHandler multiDeleteResultHandler = new AppHttpResultHandler(){
        @Override
        public void onSuccess(Object result, JsonObject allResult) {
            super.onSuccess(result, allResult);
            deleteData();
            delete.setText("删除");
            delete.setEnabled(false);
            // Once the last row is gone, the list switches to the same empty state as clear-all.
            if(getData().size() == 0){
                allDeleted();
            }
            ToastUtils.show(mContext,"删除收藏成功");
        }

        @Override
        public boolean onFail(JsonObject allResult) {
            ToastUtils.show(mContext,"删除收藏失败");
            return super.onFail(allResult);
        }

        @Override
        public boolean onSysFail(JsonObject allResult) {
            ToastUtils.show(mContext,"删除收藏失败");
            return super.onSysFail(allResult);
        }
    };


    @Override
    public void errorCallBack() {
        // Each of these three callbacks leaves edit mode and broadcasts it, so footers hide
        // whenever the list errors, goes blank or starts refreshing.
        super.errorCallBack();
        isEdit = false;
        postEditEvent();
    }

    @Override
    public void blandCallBack() {
        super.blandCallBack();
        isEdit = false;
        postEditEvent();

    }

    @Override
    protected void refreshStartCallBack() {
        super.refreshStartCallBack();
        isEdit = false;
        postEditEvent();
    }

    /**
     * Sends the current isEdit to every registered subscriber, this fragment included, which in
     * turn calls setEditMode.
     */
    private void postEditEvent(){
        FavoriteEditEvent event = new FavoriteEditEvent();
        event.setEdit(isEdit);
        EventBus.getDefault().post(event);
    }
}
