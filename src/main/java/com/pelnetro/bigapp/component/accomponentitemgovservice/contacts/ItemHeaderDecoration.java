package com.pelnetro.bigapp.component.accomponentitemgovservice.contacts;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelnetro.bigapp.component.accomponentcategory.bean.RightBean;

import java.util.List;

/**
 * 滚动时找出最上面一项所属的分类，分类变化时通过CheckListener通知
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    private static String currentTag = "0";
    private List<RightBean> mDatas;
    private CheckListener mCheckListener;

    public ItemHeaderDecoration(Context context, List<RightBean> datas) {
        this.mDatas = datas;
    }

    public static void setCurrentTag(String currentTag) {
        ItemHeaderDecoration.currentTag = currentTag;
    }

    public void setCheckListener(CheckListener checkListener) {
        mCheckListener = checkListener;
    }

    public void setData(List<RightBean> datas) {
        this.mDatas = datas;
    }

    @Override
    public void onDrawOver(android.graphics.Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int pos = -1;
        if (manager instanceof LinearLayoutManager) {
            pos = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        if (mDatas == null || pos < 0 || pos >= mDatas.size()) {
            return;
        }
        String tag = mDatas.get(pos).getTag();
        if (tag != null && !tag.equals(currentTag)) {
            currentTag = tag;
            if (mCheckListener != null) {
                try {
                    mCheckListener.check(Integer.valueOf(tag), false);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
