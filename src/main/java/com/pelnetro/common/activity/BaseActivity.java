package com.pelnetro.common.activity;

/**
 * Plain base activity without toolbar handling of its own.
 */
public class BaseActivity extends PortraitActivity {
}
