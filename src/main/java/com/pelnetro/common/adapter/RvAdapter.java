/*
 * Binds a list to a RecyclerView. onCreateViewHolder inflates the subclass's layout for the view
 * type without attaching it, then hands the view to the subclass's holder. onBindViewHolder passes
 * that row's item and position to the holder's bindHolder. A null list counts as zero rows.
 */
package com.pelnetro.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses name the row layout per view type and make the
 * holder that binds it.
 */
public abstract class RvAdapter<T> extends RecyclerView.Adapter<RvHolder> {

    protected List<T> list;
    protected Context mContext;
    protected RvListener listener;
    protected LayoutInflater mInflater;

    public RvAdapter(Context context, List<T> list, RvListener listener) {
        this.mContext = context;
        this.list = list;
        this.listener = listener;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public RvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(getLayoutId(viewType), parent, false);
        return getHolder(view, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RvHolder holder, int position) {
        // The holder is raw, so the item is passed unchecked: a holder declared for another item
        // type fails only here, with a ClassCastException at bind time.
        holder.bindHolder(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Replaces the rows and redraws the list.
     */
    public void setList(List<T> list) {
        this.list = list;
        // notifyDataSetChanged rebinds every row at once, with no per-item change animation.
        notifyDataSetChanged();
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract RvHolder getHolder(View view, int viewType);
}
