// Stand-in for MultiTypeView's ItemBinderFactory (com.shizhefei:MultiTypeView): holds the
// FragmentManager that FragmentData rows are added with.
package com.shizhefei.view.multitype;

import android.support.v4.app.FragmentManager;

public class ItemBinderFactory {

    private final FragmentManager fragmentManager;

    public ItemBinderFactory(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    FragmentManager getFragmentManager() {
        return fragmentManager;
    }
}
