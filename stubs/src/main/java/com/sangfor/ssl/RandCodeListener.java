// Stand-in for the Sangfor SSL VPN mobile SDK (com.sangfor.ssl): only the members this app calls.
package com.sangfor.ssl;

import android.graphics.drawable.Drawable;

public interface RandCodeListener {

    void onShowRandCode(Drawable drawable);
}
