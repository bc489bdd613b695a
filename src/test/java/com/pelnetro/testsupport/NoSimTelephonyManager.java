package com.pelnetro.testsupport;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Stands in for the TelephonyManager of a phone without a SIM card: its operator name is empty, as
 * on a device (Robolectric's own shadow gives null). Registered for every test in
 * robolectric.properties.
 */
@Implements(TelephonyManager.class)
public class NoSimTelephonyManager extends ShadowTelephonyManager {

    public NoSimTelephonyManager() {
        setSimOperatorName("");
    }
}
