package com.pelnetro.common.activity;

import android.content.Intent;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.testsupport.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The crash handler the app installs names the crash screen (off unless
 * additionalProjectParams.isCrashError); the screen, opened as the handler opens it, shows the
 * error details. (A real crash ends the process, so the test opens the screen with the handler's
 * extras; restart/close would end the test JVM.)
 */
public class CustomErrorActivityTest extends ServerTestBase {

    @Test
    public void crashScreen_showsErrorDetails() {
        CaocConfig config = CustomActivityOnCrash.getConfig();
        assertEquals(CustomErrorActivity.class, config.getErrorActivityClass());
        assertFalse(config.isEnabled());

        Intent crash = new Intent(RuntimeEnvironment.getApplication(), CustomErrorActivity.class)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "java.lang.IllegalStateException: 页面出错\n\tat com.pelnetro.Demo")
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", config);
        CustomErrorActivity screen = Robolectric.buildActivity(CustomErrorActivity.class, crash).setup().get();
        screen.findViewById(R.id.btn_detail).performClick();
        TextView details = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(details.getText().toString(), details.getText().toString().contains("IllegalStateException: 页面出错"));
    }
}
