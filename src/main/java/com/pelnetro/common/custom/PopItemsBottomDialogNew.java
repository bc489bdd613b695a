/*
 * A bottom-anchored dialog with an optional title and one row per DialogBean, each row showing a
 * label and an optional left icon. init runs from onCreate and reads title, itemId, mData and
 * maxItemHeight, so these must be set before the first show. Each row is inflated from itemId,
 * which falls back to common_pop_operates_bottom_item and must contain a TextView with id
 * tv_item_name. A one-shot layout listener caps the list at maxItemHeight rows of 48dp, counting
 * the title as one extra row when it is visible. A row click runs its listener and then dismisses,
 * as does the cancel button or a touch-down that reaches the dialog.
 */
package com.pelnetro.common.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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

public class PopItemsBottomDialogNew extends Dialog {

    private Context mContext;
    //页面文字视图集合
    private List<DialogBean> mData = new ArrayList<DialogBean>();
    private int maxItemHeight = -1;
    private WeakReference<Activity> activityWeakReference;
    /**
     * With an empty title, the title view keeps whatever visibility the layout gives it.
     */
    private String title = "";
    private TextView popTitle;
    /**
     * 0 means no custom row layout was set, so the default layout is used.
     */
    private int itemId = 0;


    public PopItemsBottomDialogNew(Activity context) {
        super(context, R.style.mydialognew);
        this.mContext = context;
        activityWeakReference = new WeakReference<>(context);
    }

    public PopItemsBottomDialogNew(Activity context, List<DialogBean> data) {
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

    public void setData(List<DialogBean> mData) {
        this.mData = mData;
    }

    /**
     * dialog初始化
     *
     */
    private void init() {

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.common_pop_bottom_operates, null);
        setContentView(view);
        // Kept as a field because the layout listener checks its visibility later.
        popTitle = view.findViewById(R.id.pop_titel);
        if(!TextUtils.isEmpty(title)){
            popTitle.setVisibility(View.VISIBLE);
            popTitle.setText(title);
        }

        //添加文字
        LinearLayout layoutItems = (LinearLayout) view.findViewById(R.id.layout_items);
        if (mData != null) {
            for (int i = mData.size() - 1; i >= 0; i--) {
                final DialogBean bean = mData.get(i);
                if (itemId ==0){
                    // The default is written back into itemId, so the check passes for every later
                    // row.
                    itemId = R.layout.common_pop_operates_bottom_item;
                }
                View itemView = layoutInflater.inflate(itemId,
                        layoutItems, false);
                // A custom layout without tv_item_name makes viewItem null, and the setText call
                // fails.
                TextView viewItem = itemView.findViewById(R.id.tv_item_name);
                viewItem.setText(bean.getText());
                // A bean that never had an icon set keeps the int default 0, so no drawable is
                // attached.
                int leftResId = bean.getLeftIcon();
                if(leftResId != 0){
                    Drawable left = mContext.getResources().getDrawable(leftResId);
                    viewItem.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                    // Puts 4dp between the icon and the text.
                    viewItem.setCompoundDrawablePadding(SystemUtils.dip2px(mContext,4));
                }

                // The listener is on the whole inflated row, not only on the text.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bean.getOnClickListener() != null){
                            bean.getOnClickListener().onClick(v);
                        }
                        dismiss();
                    }
                });
                // Inserting at index 0 during a backwards walk keeps the rows in list order.
                layoutItems.addView(itemView, 0);
            }
        }


        final View layoutItemsView = view.findViewById(R.id.layout_items_view);
        ViewTreeObserver vto2 = layoutItemsView.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs only once, after the first layout pass has measured the rows.
                layoutItemsView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (maxItemHeight > 0) {
                    if(popTitle.getVisibility() == View.VISIBLE){
                        // The field itself is raised, so getMaxItemHeight returns the larger value
                        // afterwards. For example, 3 with a visible title becomes 4, giving a cap
                        // of dip2px(192) + 4 px.
                        maxItemHeight = maxItemHeight +1;
                    }
                    LinearLayout.LayoutParams paramsItems = (LinearLayout.LayoutParams) layoutItemsView.getLayoutParams();
                    // Rows here are counted as 48dp each. A list shorter than the cap keeps
                    // WRAP_CONTENT.
                    if (layoutItemsView.getHeight() < SystemUtils.dip2px(mContext, maxItemHeight*48) + 4) {
                        paramsItems.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }else{

                        paramsItems.height = SystemUtils.dip2px(mContext, maxItemHeight*48) + 4;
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
        // A touch-down that no view in the dialog consumed closes it.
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
        this.maxItemHeight = maxItemHeight;
    }

    public void setPopTitle(String title){
        // Only read when init runs, so setting it after the first show has no effect.
        this.title = title;
    }

    /**
     * 设置项布局
     * @param layoutId
     */
    public void setItemId(int layoutId){
        // The layout must contain tv_item_name. Passing 0 restores the default row layout.
        this.itemId = layoutId;
    }

    /**对话框内容*/
    public static class DialogBean{
        private String id;
        private String text;
        //左侧显示的icon
        private int leftIcon;
        private View.OnClickListener onClickListener;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLeftIcon() {
            return leftIcon;
        }

        public void setLeftIcon(int leftIcon) {
            this.leftIcon = leftIcon;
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
