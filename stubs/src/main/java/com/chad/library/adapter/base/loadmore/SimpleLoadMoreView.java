// Stand-in for BaseRecyclerViewAdapterHelper 2.x (loadmore.SimpleLoadMoreView). The library's own
// layout is not available, so this default footer has no layout: BaseQuickAdapter builds a plain
// text row for it (see BaseQuickAdapter#createLoadMoreView).
package com.chad.library.adapter.base.loadmore;

public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return 0;
    }

    @Override
    protected int getLoadFailViewId() {
        return 0;
    }

    @Override
    protected int getLoadEndViewId() {
        return 0;
    }
}
