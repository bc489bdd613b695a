// Stand-in for the Sangfor SSL VPN mobile SDK (com.sangfor.ssl): only the members this app calls.
package com.sangfor.ssl;

import com.sangfor.ssl.common.ErrorCode;

public interface LoginResultListener {

    void onLoginFailed(ErrorCode errorCode, String detail);

    void onLoginProcess(int nextAuthType, BaseMessage message);

    void onLoginSuccess();
}
