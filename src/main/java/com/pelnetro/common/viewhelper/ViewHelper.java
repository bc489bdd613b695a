package com.pelnetro.common.viewhelper;

import android.view.View;

/**
 * Applies one kind of view attribute (text size, ...) to the views under parent.
 */
public interface ViewHelper {

    void modifyStyle(View parent);
}
