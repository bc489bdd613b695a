// Stand-in for SuperLikeLayout (com.sum.slike, not served): a plain overlay; the praise animation
// itself is not drawn.
package com.sum.slike;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SuperLikeLayout extends FrameLayout {

    private long startSpeed;

    public SuperLikeLayout(Context context) {
        super(context);
    }

    public SuperLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartSpeed(long startSpeed) {
        this.startSpeed = startSpeed;
    }

    public void launch(int x, int y) {
    }
}
