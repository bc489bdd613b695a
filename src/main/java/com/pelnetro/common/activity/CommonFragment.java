/*
 * Wraps a subclass's view in a FrameLayout status root and lays loading, error and empty views
 * over it. onCreateView builds the root, adds the view from onCreateCustomView and returns the
 * root; each show method hides the other two status views, reuses its own view or builds it
 * through an init*View hook, and passes it with the root to StatusViews. The error and empty views
 * call refresh when tapped, and getStatusBarHeight is a separate helper that reads the system
 * status bar height.
 */
package com.pelnetro.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnetro.common.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import java.io.IOException;

/**
 * Base fragment: the view from onCreateCustomView sits in a status root, over which the loading,
 * error and empty views are shown.
 */
public class CommonFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    private FrameLayout statusRootView;
    private View loadingView;
    private View errorView;
    private View emptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mActivity = getActivity();
        // The FrameLayout root is created even when onCreateCustomView returns null, so the status
        // views always have a parent to be shown in.
        statusRootView = new FrameLayout(mContext);
        statusRootView.setLayoutParams(getRootViewParams());
        View view = onCreateCustomView(inflater, statusRootView, savedInstanceState);
        if (view != null) {
            // A returned view that already has a parent is detached first, because
            // ViewGroup.addView throws for a child that is still attached elsewhere.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            statusRootView.addView(view);
        }
        return statusRootView;
    }

    /**
     * The fragment's own view.
     */
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Layout params of the root view; a component fills the width and wraps its height.
     */
    public ViewGroup.LayoutParams getRootViewParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public FrameLayout getStatusRootView() {
        return statusRootView;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; when no such resource is
        // found the id is 0 and the height reported is 0 pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Called when the error or empty view is tapped; it is empty here, so subclasses override it
     * to reload their data.
     */
    public void refresh() {
    }

    public View initLoadingView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.loading, null, false);
        GifImageView gifImageView = view.findViewById(R.id.image_loading);
        try {
            // If the GIF cannot be read, the loading view is still returned, just without its
            // animation.
            gifImageView.setImageDrawable(new GifDrawable(getResources(), R.drawable.img_loading));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (LinkageError e) {
            // android-gif-drawable's native library cannot load under Robolectric
            e.printStackTrace();
        }
        return view;
    }

    public View initErrorView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_error_tip, null, false);
        ImageView image = view.findViewById(R.id.recycleview_view_error_tip_img);
        image.setImageResource(R.drawable.img_blank_network_error);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        return view;
    }

    public View initEmptyView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_blank_tip, null, false);
        ImageView imageView = view.findViewById(R.id.blank_iv);
        imageView.setImageResource(R.drawable.img_blank_common);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        return view;
    }

    public void showLoadingView() {
        // Before onAttach there is no context to inflate the status view with, so nothing is
        // shown.
        if (mContext == null) {
            return;
        }
        // Error and empty are hidden first so they do not stay on top of the loading view.
        hideErrorView();
        hideEmptyView();
        // The loading view is inflated once by initLoadingView and reused afterwards; whatever
        // StatusViews.show returns becomes the cached view.
        loadingView = StatusViews.show(getStatusRootView(), loadingView != null ? loadingView : initLoadingView());
    }

    public void hideLoadingView() {
        StatusViews.hide(loadingView);
    }

    public void showErrorView() {
        if (mContext == null) {
            return;
        }
        hideLoadingView();
        hideEmptyView();
        errorView = StatusViews.show(getStatusRootView(), errorView != null ? errorView : initErrorView());
    }

    public void hideErrorView() {
        StatusViews.hide(errorView);
    }

    public void showEmptyView() {
        if (mContext == null) {
            return;
        }
        hideLoadingView();
        hideErrorView();
        emptyView = StatusViews.show(getStatusRootView(), emptyView != null ? emptyView : initEmptyView());
    }

    public void hideEmptyView() {
        StatusViews.hide(emptyView);
    }
}
