/*
 * Process-wide singleton that fans out each scroll offset it receives to every listener added so
 * far, in the order they were added.
 */
package com.pelnetro.common.module.home;

import java.util.ArrayList;

/**
 * 描述: 首页 滑动监听管理类
 */

public class HomeScrollListenerManager {
    private HomeScrollListenerManager(){

    }
    public static final HomeScrollListenerManager instance = new HomeScrollListenerManager();

    public static HomeScrollListenerManager getInstance(){
        return instance;
    }

    private ArrayList<OnScrollListener> listenerList = new ArrayList<>();

    /**
     * Each dx/dy pair goes to each listener in the list; a listener added twice is called twice.
     */
    public void setOnscroll(int dx,int dy){
        if(listenerList.size() > 0){
            for(OnScrollListener listener : listenerList){
                listener.onScroll(dx,dy);
            }
        }
    }

    public void setScrollListener(OnScrollListener onScrollListener){
        listenerList.add(onScrollListener);
    }

}
