package com.pelnetro.common.view;

/**
 * The privacy policy dialog as the login page shows it; the same two-step dialog as the home page.
 */
public class LoginPagePrivacyPolicyDialog extends HomePagePrivacyPolicyDialog {
}
