// Stand-in for the Sangfor SSL VPN mobile SDK (com.sangfor.ssl): only the members this app calls.
package com.sangfor.ssl.common;

public enum ErrorCode {
    SF_ERROR_PASSWOR_INVALID,
    SF_ERROR_CONNECT_VPN_FAILED
}
