/*
 * Row holder whose constructor sends a click on the whole row to the listener; subclasses fill the
 * row in bindHolder.
 */
package com.pelnetro.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of an RvAdapter; a click on the row goes to the RvListener.
 */
public abstract class RvHolder<T> extends RecyclerView.ViewHolder {

    protected RvListener mListener;

    public RvHolder(View itemView, int type, RvListener listener) {
        super(itemView);
        this.mListener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows being removed or not yet laid out report NO_POSITION, and their clicks are
                // dropped. The id sent is the item view's own id.
                if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(v.getId(), getAdapterPosition());
                }
            }
        });
    }

    public abstract void bindHolder(T t, int position);
}
