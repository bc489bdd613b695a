// Stand-in for BulletinView (me.bakumon.library.view.BulletinView): shows the adapter's items one
// at a time, flipping to the next every few seconds, and reports taps with the shown position.
package me.bakumon.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import me.bakumon.library.adapter.BulletinAdapter;

public class BulletinView extends ViewFlipper {

    private static final int DEFAULT_INTERVAL = 3000;

    private OnBulletinItemClickListener mOnBulletinItemClickListener;

    public interface OnBulletinItemClickListener {
        void onBulletinItemClick(int position);
    }

    public BulletinView(Context context) {
        this(context, null);
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(DEFAULT_INTERVAL);
    }

    public void setOnBulletinItemClickListener(OnBulletinItemClickListener listener) {
        this.mOnBulletinItemClickListener = listener;
    }

    public void setAdapter(BulletinAdapter adapter) {
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View view = adapter.getView(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBulletinItemClickListener != null) {
                        mOnBulletinItemClickListener.onBulletinItemClick(position);
                    }
                }
            });
            addView(view);
        }
        if (adapter.getCount() > 1) {
            startFlipping();
        }
    }
}
