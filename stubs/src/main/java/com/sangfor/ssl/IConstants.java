// Stand-in for the Sangfor SSL VPN mobile SDK (com.sangfor.ssl): only the members this app calls.
// No VPN is available here.
package com.sangfor.ssl;

public interface IConstants {

    enum VPNStatus {
        VPNONLINE,
        VPNOFFLINE,
        VPNRECONNECTED
    }

    enum VPNMode {
        L3VPN,
        EASYAPP
    }
}
