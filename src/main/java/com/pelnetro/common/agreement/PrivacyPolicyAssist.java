/*
 * Decides whether the privacy-policy dialog has to be shown, and stores the consent and "tip
 * shown" flags in shared preferences. A caller builds an instance with with(context).
 * showHomePolicyDialog or showLoginPolicyDialog then opens the matching dialog only while
 * isAggress() is false, marking the home-page tip as shown first. aggress() stores consent, so
 * later show calls open nothing. The static enable switch applies to every instance; when it is
 * off, isAggress() reports consent without reading preferences.
 */
package com.pelnetro.common.agreement;

import android.content.Context;

import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.view.HomePagePrivacyPolicyDialog;
import com.pelnetro.common.view.LoginPagePrivacyPolicyDialog;

/**
 * 隐私条约的检查的帮助
 */
public class PrivacyPolicyAssist {
    /**
     * Preference key for the consent flag, written by aggress() and read by isAggress(); a missing
     * key reads as false.
     */
    public static final String USE_IS_AGGRESS__PRIVACY_POLICY_TAG = "USE_IS_AGGRESS__PRIVACY_POLICY_TAG";
    public static final String HOME_PAGE_IS_SHOW_TIP_TAG = "HOME_PAGE_IS_SHOW_PRIVACY_POLICY_TIP_TAG";
    private Context context;


    private PrivacyPolicyAssist(Context context) {
        this.context = context;
    }

    public static PrivacyPolicyAssist with(Context context) {
        return new PrivacyPolicyAssist(context);

    }

    /**
     * 显示隐私
     */
    public boolean showHomePolicyDialog() {
        // The result is true only when a dialog was opened, which means consent was not yet
        // stored; false means nothing was shown.
        boolean isSuccess = false;
        if (!isAggress()) {
            isSuccess = true;
            // The tip flag is saved before the dialog appears, so homeIsHowTip() returns true even
            // if the user dismisses the dialog without agreeing.
            saveHomePageHowTip();
            HomePagePrivacyPolicyDialog homePagePrivacyPolicyDialog = new HomePagePrivacyPolicyDialog();
            homePagePrivacyPolicyDialog.show(this.context);
        }
        return isSuccess;
    }

    private boolean isCanCustomerMode() {

        // Defaults to true when no app config is loaded; otherwise only the exact string "true"
        // for "customerMode" yields true.
        boolean customMode = true;


        if (StaticApplication.appConfig != null) {
            customMode = StaticApplication.getString(StaticApplication.appConfig, "customerMode", "true").equals("true") ? true : false;
        }
        return customMode;
    }

    public boolean showLoginPolicyDialog() {
        return showLoginPolicyDialog(context);
    }

    /**
     * Works like the home variant, but shows the dialog on _context when it is non-null and on the
     * stored context otherwise; preferences always use the stored context.
     */
    public boolean showLoginPolicyDialog(Context _context) {
        boolean isSuccess = false;
        if (!isAggress()) {
            isSuccess = true;
            saveHomePageHowTip();


            LoginPagePrivacyPolicyDialog loginPagePrivacyPolicyDialog = new LoginPagePrivacyPolicyDialog();
            loginPagePrivacyPolicyDialog.show(_context != null ? _context : this.context);

        }
        return isSuccess;
    }

    public boolean homeIsHowTip() {
        return (boolean) SharedPreferencesUtil.get(context, HOME_PAGE_IS_SHOW_TIP_TAG, false);
    }


    public void saveHomePageHowTip() {
        SharedPreferencesUtil.save(context, HOME_PAGE_IS_SHOW_TIP_TAG, true);
    }

    public void aggress() {
        SharedPreferencesUtil.save(context, USE_IS_AGGRESS__PRIVACY_POLICY_TAG, true);
    }

    public boolean isAggress() {
        // With the switch off, consent counts as given, so both show methods return false and open
        // nothing.
        if (!enable) return true;
        return (boolean) SharedPreferencesUtil.get(context, USE_IS_AGGRESS__PRIVACY_POLICY_TAG, false);
    }


    /**
     * Static, so setEnable affects every instance in the process; it starts as true.
     */
    private static boolean enable = true;

    public static void setEnable(boolean enable) {
        PrivacyPolicyAssist.enable = enable;
    }
}
