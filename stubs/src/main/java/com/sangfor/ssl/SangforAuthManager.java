// Stand-in for the Sangfor SSL VPN mobile SDK (com.sangfor.ssl): only the members this app calls.
// There is no VPN gateway in this build: every login attempt is answered, on the main thread,
// through the SDK's own listeners with the VPN offline and the login failed; queryStatus() is
// always VPNOFFLINE.
package com.sangfor.ssl;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.sangfor.ssl.common.ErrorCode;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real SDK, whose login calls authenticate against the given address, every argument
 * here is ignored. The callbacks are posted, so they arrive after the calling method returns:
 * status listeners first, then whichever login listener is set when the post runs. vpnLogout()
 * sends only the offline status.
 */
public class SangforAuthManager {

    private static final String UNAVAILABLE = "VPN服务不可用";
    private static SangforAuthManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnStatusChangedListener> statusListeners = new ArrayList<>();
    private LoginResultListener loginResultListener;
    private RandCodeListener randCodeListener;

    public static synchronized SangforAuthManager getInstance() {
        if (instance == null) {
            instance = new SangforAuthManager();
        }
        return instance;
    }

    public void setLoginResultListener(LoginResultListener listener) throws SFException {
        loginResultListener = listener;
    }

    public void setRandCodeListener(RandCodeListener listener) throws SFException {
        randCodeListener = listener;
    }

    public void addStatusChangedListener(OnStatusChangedListener listener) throws SFException {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public void clearStatusChangedListener() {
        statusListeners.clear();
    }

    /**
     * The timeout is ignored.
     */
    public void setAuthConnectTimeOut(int seconds) {
    }

    public IConstants.VPNStatus queryStatus() {
        return IConstants.VPNStatus.VPNOFFLINE;
    }

    public void startPasswordAuthLogin(Application application, Activity activity, IConstants.VPNMode mode,
                                       URL vpnAddress, String userName, String password) throws SFException {
        reportOffline();
    }

    public void startCertificateAuthLogin(Application application, Activity activity, IConstants.VPNMode mode,
                                          URL vpnAddress, String certPath, String certPassword) throws SFException {
        reportOffline();
    }

    public void doPasswordAuth(String userName, String password) throws SFException {
        reportOffline();
    }

    public void doSMSAuth(String code) throws SFException {
        reportOffline();
    }

    public void doTokenAuth(String token) throws SFException {
        reportOffline();
    }

    public void doRadiusAuth(String answer) throws SFException {
        reportOffline();
    }

    public void doRenewPasswordAuth(String oldPassword, String newPassword) throws SFException {
        reportOffline();
    }

    public void doRenewPasswordAuth(String newPassword) throws SFException {
        reportOffline();
    }

    public void doRandCodeAuth(String code) throws SFException {
        reportOffline();
    }

    public SmsMessage reacquireSmsCode() {
        return new SmsMessage();
    }

    /** No picture code can be fetched without a gateway: the listener gets no drawable. */
    public void reacquireRandCode() {
        final RandCodeListener listener = randCodeListener;
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onShowRandCode(null);
                }
            });
        }
    }

    public void vpnLogout() {
        reportStatus();
    }

    public void onActivityResult(int requestCode, int resultCode) {
    }

    private void reportOffline() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnStatusChangedListener listener : new ArrayList<>(statusListeners)) {
                    listener.onStatusCallback(IConstants.VPNStatus.VPNOFFLINE, StatusChangedReason.VPN_UNAVAILABLE);
                }
                if (loginResultListener != null) {
                    loginResultListener.onLoginFailed(ErrorCode.SF_ERROR_CONNECT_VPN_FAILED, UNAVAILABLE);
                }
            }
        });
    }

    private void reportStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnStatusChangedListener listener : new ArrayList<>(statusListeners)) {
                    listener.onStatusCallback(IConstants.VPNStatus.VPNOFFLINE, StatusChangedReason.VPN_UNAVAILABLE);
                }
            }
        });
    }
}
