package com.pelnetro.common.adapter;

/**
 * Row click of an RvAdapter: the clicked view's id and the row position.
 */
public interface RvListener {

    void onItemClick(int id, int position);
}
