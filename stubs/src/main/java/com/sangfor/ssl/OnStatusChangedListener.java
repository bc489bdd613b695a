// Stand-in for the Sangfor SSL VPN mobile SDK (com.sangfor.ssl): only the members this app calls.
package com.sangfor.ssl;

public interface OnStatusChangedListener {

    void onStatusCallback(IConstants.VPNStatus status, StatusChangedReason reason);
}
