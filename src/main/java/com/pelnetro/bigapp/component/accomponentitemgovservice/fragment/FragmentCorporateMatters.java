/*
 * Corporate-matters tab that only inflates a static layout and fetches no data.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.common.activity.CommonFragment;

public class FragmentCorporateMatters extends CommonFragment {

    private View mRootView;
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the container supplies only layout parameters and the returned
        // view is attached by the caller.
        mRootView = inflater.inflate(R.layout.fragment_gov_corporate_matters, container, false);
        return mRootView;
    }
}
