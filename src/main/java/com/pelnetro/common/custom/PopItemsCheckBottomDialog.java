/*
 * A single-choice dialog anchored to the bottom of the window, built from
 * PopItemsBottomDialog.DialogBean items. init runs from onCreate and adds one item_single_choose
 * row per bean, in list order. The row at checkedIndex starts out selected. A click runs the
 * bean's listener, moves the selected state from lastCheckedView to the clicked row, and
 * dismisses. Data and checkedIndex are read only in init, so set them before the first show.
 */
package com.pelnetro.common.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.common.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出样式对话框。 可以通过此对话框显示文字及文字点击方法，从下方自动滑出
 */

public class PopItemsCheckBottomDialog extends Dialog {

    private Context mContext;
    //页面文字视图集合
    private List<PopItemsBottomDialog.DialogBean> mData = new ArrayList<PopItemsBottomDialog.DialogBean>();
    //选中状态下标 默认未选中
    private int checkedIndex = -1;
    private WeakReference<Activity> activityWeakReference;


    public PopItemsCheckBottomDialog(Activity context) {
        super(context, R.style.mydialognew);
        this.mContext = context;
        activityWeakReference = new WeakReference<>(context);
    }

    public PopItemsCheckBottomDialog(Activity context, List<PopItemsBottomDialog.DialogBean> data) {
        super(context, R.style.mydialognew);
        this.mContext = context;
        this.mData = data;
        activityWeakReference = new WeakReference<>(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setData(List<PopItemsBottomDialog.DialogBean> mData) {
        this.mData = mData;
    }

    /**
     * dialog初始化
     *
     */
    private void init() {

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.more_operates_bottom, null);
        setContentView(view);

        //添加文字
        LinearLayout layoutItems = (LinearLayout) view.findViewById(R.id.layout_items);
        if (mData != null) {
            // Walks forward and appends each row, so the rows follow list order.
            for (int i = 0; i < mData.size(); i++) {
                final PopItemsBottomDialog.DialogBean bean = mData.get(i);

               final  View viewItem = layoutInflater.inflate(R.layout.item_single_choose,
                        layoutItems, false);
                TextView textView = (TextView) viewItem.findViewById(R.id.text_choice);
                textView.setText(bean.getText());
                viewItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bean.getOnClickListener() != null){
                            // The listener runs before the selection moves, so it still sees the
                            // previous row selected.
                            bean.getOnClickListener().onClick(v);
                        }
                        // lastCheckedView is null when no row was selected initially, so there is
                        // nothing to clear.
                        if(lastCheckedView != null){
                            lastCheckedView.setSelected(false);
                        }
                        v.setSelected(true);
                        lastCheckedView = v;
                        dismiss();
                    }
                });
                // Applied only while the rows are built; a later setCheckedIndex does not change
                // rows that already exist.
                if(checkedIndex == i){
                    viewItem.setSelected(true);
                    lastCheckedView = viewItem;
                }
                layoutItems.addView(viewItem);
            }
        }


        //添加取消按钮，并设置点击方法为关闭dialog
        View cancleView = view.findViewById(R.id.button_cancel);
        // Cancel closes the dialog without changing the selection.
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window windows = getWindow();

        windows.getDecorView().setPadding(0, 0, 0, 0);

        // 获取窗口参数
        WindowManager.LayoutParams lp = windows.getAttributes();

        // 设置窗口显示位置
        lp.gravity = Gravity.BOTTOM;

        // 设置宽度
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // 设置窗口属性WindowManager.LayoutParams
        windows.setAttributes(lp);
    }


    public void setCheckedIndex(int checkedIndex) {
        // Must be called before the dialog is first shown to mark the initial row.
        this.checkedIndex = checkedIndex;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that no view in the dialog consumed closes it, leaving the selection
        // unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Shared by every row's click listener, so at most one row stays selected at a time.
     */
    private View lastCheckedView;

}
