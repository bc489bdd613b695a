/*
 * Callback interface that reports when a file's selected state changes.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.common.filechoose;

import java.io.File;

/**
 * 文件选中状态变化回调
 */
public interface OnSelectStateListener {

    void OnSelectStateChanged(boolean state, File file);
}
