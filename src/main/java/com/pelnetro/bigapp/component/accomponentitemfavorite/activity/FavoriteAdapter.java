/*
 * Holds favorite article rows, together with an edit flag and the selected items and their ids,
 * which the list and activity read to count and delete the selection.
 */
package com.pelnetro.bigapp.component.accomponentitemfavorite.activity;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemfavorite.dto.ArticleFavoriteDTO;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends BaseQuickAdapter<ArticleFavoriteDTO, BaseViewHolder> {

    private OnSelectItemChangeListener listener;
    private boolean         isEdit      = false;
    //选中项数据
    private ArrayList<ArticleFavoriteDTO> selectData = new ArrayList<ArticleFavoriteDTO>();
    //选中项id
    private ArrayList<String>           selectIds  = new ArrayList<String>();

    public FavoriteAdapter(int layoutResId, @Nullable List<ArticleFavoriteDTO> data, OnSelectItemChangeListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every row so each one picks up the new mode.
     */
    public void setEditMode(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArticleFavoriteDTO item) {

    }

    public ArrayList<ArticleFavoriteDTO> getSelectData() {
        return selectData;
    }

    /**
     * Selected ids joined with commas.
     */
    public String getSelectIds() {
        // Appends a comma after every id except the last, e.g. ids a, b, c give a,b,c and one id
        // gives just that id; no ids give an empty string.
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < selectIds.size(); i++) {
            if(i == selectIds.size()-1){
                result.append(selectIds.get(i));
            }else {
                result.append(selectIds.get(i) + ",");
            }
        }
        return result.toString();
    }

    /**
     * Counts ids rather than selectData, so it matches the number of entries joined by
     * getSelectIds.
     */
    public int getSelectCount() {
        return selectIds.size();
    }

    public interface OnSelectItemChangeListener {
        void dataCountChange(int count);
    }
}
