/*
 * A dialog anchored to the bottom of the window, showing one text row per DialogBean plus a cancel
 * button. onCreate calls init, which builds the rows from mData, so setData and setMaxItemHeight
 * only take effect if called before the dialog is first created. Clicking a row runs that bean's
 * listener and then dismisses the dialog. A one-shot layout listener caps the list area at
 * maxItemHeight rows of 44dp. Any touch-down that reaches the dialog's own onTouchEvent dismisses
 * it.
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.utils.SystemUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出样式对话框。 可以通过此对话框显示文字及文字点击方法，从下方自动滑出
 */

public class PopItemsBottomDialog extends Dialog {

    private Context mContext;
    //页面文字视图集合
    private List<DialogBean> mData = new ArrayList<DialogBean>();
    /**
     * Counts rows, not pixels. -1, and any value of 0 or below, means the list height is not
     * capped.
     */
    private int maxItemHeight = -1;
    private WeakReference<Activity> activityWeakReference;


    public PopItemsBottomDialog(Activity context) {
        super(context, R.style.mydialognew);
        this.mContext = context;
        activityWeakReference = new WeakReference<>(context);
    }

    public PopItemsBottomDialog(Activity context, List<DialogBean> data) {
        super(context, R.style.mydialognew);
        this.mContext = context;
        // The list is kept by reference, not copied. A null list simply produces no rows.
        this.mData = data;
        activityWeakReference = new WeakReference<>(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setData(List<DialogBean> mData) {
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
            // Walks the list backwards and inserts each row at index 0, so the rows end up in list
            // order. For [A, B, C], C is added, then B before it, then A before B.
            for (int i = mData.size() - 1; i >= 0; i--) {
                final DialogBean bean = mData.get(i);
                TextView viewItem = (TextView) layoutInflater.inflate(R.layout.more_operates_bottom_item,
                        layoutItems, false);
                viewItem.setText(bean.getText());
                viewItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A bean without a listener still closes the dialog when its row is
                        // clicked.
                        if(bean.getOnClickListener() != null){
                            bean.getOnClickListener().onClick(v);
                        }
                        dismiss();
                    }
                });
                layoutItems.addView(viewItem, 0);
            }
        }


        final View layoutItemsView = view.findViewById(R.id.layout_items_view);
        ViewTreeObserver vto2 = layoutItemsView.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback, so the height is adjusted only once, after the
                // rows have been measured.
                layoutItemsView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (maxItemHeight > 0) {
                        LinearLayout.LayoutParams paramsItems = (LinearLayout.LayoutParams) layoutItemsView.getLayoutParams();
                        // For maxItemHeight 3, the cap is dip2px(132) + 4 px. A shorter list keeps
                        // WRAP_CONTENT, and a taller one is fixed at the cap.
                        if (layoutItemsView.getHeight() < SystemUtils.dip2px(mContext, maxItemHeight*44) + 4) {
                            paramsItems.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }else{

                            paramsItems.height = SystemUtils.dip2px(mContext, maxItemHeight*44) + 4;
                        }
                        layoutItemsView.setLayoutParams(paramsItems);
                    }
            }
        });

        //添加取消按钮，并设置点击方法为关闭dialog
        View cancleView = view.findViewById(R.id.button_cancel);
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window windows = getWindow();

        // Clears the decor view's padding so the full-width content is not inset from the screen
        // edges.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog only receives touches here that no view in it consumed, such as taps outside the
        // content, so those close the dialog.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    public int getMaxItemHeight() {
        return maxItemHeight;
    }

    /**
     * 设置item的最大个数，如果超过此个数，整体高度将不再扩展。
     * @param maxItemHeight
     */
    public void setMaxItemHeight(int maxItemHeight) {
        // The value is read only when init runs its layout callback, so set it before the first
        // show.
        this.maxItemHeight = maxItemHeight;
    }

    /**对话框内容*/
    public static class DialogBean{
        private String id;
        private String text;
        private View.OnClickListener onClickListener;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }

}
