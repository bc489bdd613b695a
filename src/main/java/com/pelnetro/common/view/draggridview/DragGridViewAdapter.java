package com.pelnetro.common.view.draggridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter of a DragGridView: rows come from getCustomView, and a drag moves the item in the data
 * list.
 */
public abstract class DragGridViewAdapter<T> extends BaseAdapter {

    private List<T> dataList;
    private boolean showGuide = false;

    public DragGridViewAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    /**
     * Moves the item at from to position to; the items between shift by one.
     */
    public void reorderItems(int from, int to) {
        if (dataList == null || from < 0 || to < 0 || from >= dataList.size() || to >= dataList.size()) {
            return;
        }
        T item = dataList.remove(from);
        dataList.add(to, item);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public abstract View getCustomView(int position, View convertView, ViewGroup parent);
}
