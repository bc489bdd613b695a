// Stand-in for ConvenientBanner's (com.bigkoo:convenientbanner) holder factory.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
