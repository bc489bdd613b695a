/*
 * Base fragment for gesture screens that holds a ConfigGestureVO and builds a DrawArrowListener
 * over a parent FrameLayout for subclasses to use.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.fragment;

import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.util.DrawArrowListener;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.vo.ConfigGestureVO;

public class GestureBaseFragment extends Fragment {
    protected DrawArrowListener mDrawArrowListener;
    private ConfigGestureVO mData;

    public void setParentViewFrameLayout(FrameLayout view) {
        // mData is read only at construction, so setData must run first; a later setData does not
        // reach an existing listener, and getActivity needs the fragment attached.
        mDrawArrowListener = new DrawArrowListener(getActivity(), view,mData);
    }

    public void setData(ConfigGestureVO data){
        mData = data;
    }
}
