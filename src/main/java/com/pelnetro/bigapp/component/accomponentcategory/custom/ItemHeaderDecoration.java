package com.pelnetro.bigapp.component.accomponentcategory.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.pelnetro.bigapp.component.accomponentcategory.CheckListener;
import com.pelnetro.bigapp.component.accomponentcategory.bean.RightBean;

import java.util.List;

/**
 * 右侧列表的悬停标题：顶部始终画出当前分类名，分类变化时通知左侧列表(check(序号, false))
 */
public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    private static String currentTag = "0";

    private List<RightBean> mDatas;
    private CheckListener mCheckListener;
    private final int mTitleHeight;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemHeaderDecoration(Context context, List<RightBean> datas) {
        this.mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, context.getResources().getDisplayMetrics());
        mBgPaint.setColor(Color.parseColor("#F5F5F5"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public ItemHeaderDecoration setData(List<RightBean> datas) {
        this.mDatas = datas;
        return this;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.mCheckListener = checkListener;
    }

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDatas == null || mDatas.isEmpty() || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (pos < 0 || pos >= mDatas.size()) {
            return;
        }
        RightBean bean = mDatas.get(pos);
        String tag = bean.getTag();
        int top = parent.getPaddingTop();
        // 下一分类标题顶上来时把当前标题推上去
        View child = parent.findViewHolderForLayoutPosition(pos) == null ? null : parent.findViewHolderForLayoutPosition(pos).itemView;
        int offset = 0;
        int span = parent.getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        for (int i = pos + 1; i < Math.min(mDatas.size(), pos + span + 1); i++) {
            if (mDatas.get(i).isTitle() && child != null && child.getBottom() < mTitleHeight) {
                offset = child.getBottom() - mTitleHeight;
                break;
            }
        }
        c.drawRect(parent.getPaddingLeft(), top + offset, parent.getRight() - parent.getPaddingRight(), top + offset + mTitleHeight, mBgPaint);
        String title = bean.getTitleName() == null ? "" : bean.getTitleName();
        c.drawText(title, parent.getPaddingLeft() + mTitleHeight / 3f, top + offset + mTitleHeight / 2f + mTextPaint.getTextSize() / 3f, mTextPaint);
        if (tag != null && !tag.equals(currentTag)) {
            currentTag = tag;
            if (mCheckListener != null) {
                try {
                    mCheckListener.check(Integer.valueOf(tag), false);
                } catch (NumberFormatException e) {
                }
            }
        }
    }
}
