// Stand-in for MultiTypeView's MultiTypeAdapter (com.shizhefei:MultiTypeView): one row per item;
// a FragmentData row gets its own container and the fragment is created and added into it once.
package com.shizhefei.view.multitype;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shizhefei.view.multitype.provider.FragmentData;

import java.util.ArrayList;
import java.util.List;

/**
 * Only FragmentData items get content, whereas the library binds each item type through its
 * provider; other items leave an empty frame. A fragment already known by its tag has its view
 * moved into the bound container instead of being recreated, and a new fragment receives a copy of
 * the row's arguments.
 */
public class MultiTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<T> data = new ArrayList<>();
    private final ItemBinderFactory itemBinderFactory;

    public MultiTypeAdapter(List<T> data, ItemBinderFactory itemBinderFactory) {
        if (data != null) {
            this.data.addAll(data);
        }
        this.itemBinderFactory = itemBinderFactory;
    }

    /**
     * isRefresh true replaces the items, false appends them
     */
    public void notifyDataChanged(List<T> list, boolean isRefresh) {
        if (isRefresh) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(container) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = data.get(position);
        if (!(item instanceof FragmentData)) {
            return;
        }
        FragmentData fragmentData = (FragmentData) item;
        FrameLayout container = (FrameLayout) holder.itemView;
        container.setId(fragmentData.getContainerId());
        FragmentManager fragmentManager = itemBinderFactory.getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentData.getTag());
        if (fragment != null) {
            if (fragment.getView() != null && fragment.getView().getParent() != container) {
                ViewGroup parent = (ViewGroup) fragment.getView().getParent();
                if (parent != null) {
                    parent.removeView(fragment.getView());
                }
                container.removeAllViews();
                container.addView(fragment.getView());
            }
            return;
        }
        try {
            fragment = fragmentData.getFragmentClass().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Bundle arguments = new Bundle(fragmentData.getArguments());
        fragment.setArguments(arguments);
        fragmentManager.beginTransaction().add(container.getId(), fragment, fragmentData.getTag())
                .commitAllowingStateLoss();
    }
}
