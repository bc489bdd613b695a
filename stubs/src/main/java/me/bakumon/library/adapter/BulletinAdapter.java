// Stand-in for BulletinView (me.bakumon.library.adapter.BulletinAdapter): gives BulletinView one
// view per item.
package me.bakumon.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BulletinAdapter<T> {

    protected Context mContext;
    protected List<T> mData;

    public BulletinAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return mData.size();
    }

    protected View getRootView(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public abstract View getView(int position);
}
