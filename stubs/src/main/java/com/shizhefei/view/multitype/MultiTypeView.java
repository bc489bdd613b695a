// Stand-in for MultiTypeView (com.shizhefei:MultiTypeView), not served by the registry: a RecyclerView
// with a vertical LinearLayoutManager; only the members this app calls.
package com.shizhefei.view.multitype;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MultiTypeView extends RecyclerView {

    public MultiTypeView(Context context) {
        this(context, null);
    }

    public MultiTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
