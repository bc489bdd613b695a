// Stand-in for MultiTypeView's FragmentData (com.shizhefei:MultiTypeView): a row showing a fragment
// of the given class, created with the arguments put here and kept under the tag.
package com.shizhefei.view.multitype.provider;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class FragmentData {

    private final Class<? extends Fragment> fragmentClass;
    private final String tag;
    private final Bundle arguments = new Bundle();
    private final int containerId = View.generateViewId();

    public FragmentData(Class<? extends Fragment> fragmentClass, String tag) {
        this.fragmentClass = fragmentClass;
        this.tag = tag;
    }

    public void putString(String key, String value) {
        arguments.putString(key, value);
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public int getContainerId() {
        return containerId;
    }
}
