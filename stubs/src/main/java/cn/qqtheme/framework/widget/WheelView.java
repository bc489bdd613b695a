// Stand-in for AndroidPicker (cn.qqtheme.framework.widget.WheelView): a vertical list of text
// items; the item in the middle row is the selection. Scrolling snaps to a row and reports it to
// the OnWheelViewListener.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex = 0;
    private int itemHeight = 0;
    private float textSize = 16;
    private int textColorNormal = Color.GRAY;
    private int textColorFocus = Color.BLACK;
    private boolean lineVisible = true;
    private int lineColor = Color.LTGRAY;
    private final Paint linePaint = new Paint();
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int normal, int focus) {
        this.textColorNormal = normal;
        this.textColorFocus = focus;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    public void setItems(List<String> list) {
        setItems(list, 0);
    }

    public void setItems(List<String> list, int index) {
        items = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        if (list != null) {
            items.addAll(list);
        }
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && itemHeight > 0) {
            params.height = itemHeight * (offset * 2 + 1);
            setLayoutParams(params);
        }
        setSelectedIndex(index);
    }

    public void setSelectedIndex(int index) {
        int count = items.size() - offset * 2;
        if (count <= 0) {
            selectedIndex = 0;
            return;
        }
        if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        selectedIndex = index;
        refreshItemView();
        final int target = index;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, target * itemHeight);
            }
        });
        notifySelected(false);
    }

    public String getSelectedItem() {
        int position = selectedIndex + offset;
        return position < items.size() ? items.get(position) : "";
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding * 2, padding, padding * 2, padding);
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            itemHeight = tv.getMeasuredHeight();
            if (itemHeight <= 0) {
                itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
            }
        }
        return tv;
    }

    private void refreshItemView() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            tv.setTextColor(i == selectedIndex + offset ? textColorFocus : textColorNormal);
        }
    }

    private void notifySelected(boolean isUserScroll) {
        if (onWheelViewListener != null && items.size() > offset * 2) {
            onWheelViewListener.onSelected(isUserScroll, selectedIndex, getSelectedItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && itemHeight > 0) {
            int index = Math.round(getScrollY() / (float) itemHeight);
            int count = items.size() - offset * 2;
            index = Math.max(0, Math.min(index, count - 1));
            smoothScrollTo(0, index * itemHeight);
            if (index != selectedIndex) {
                selectedIndex = index;
                refreshItemView();
                notifySelected(true);
            }
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lineVisible && itemHeight > 0) {
            linePaint.setColor(lineColor);
            float top = getScrollY() + itemHeight * offset;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}
