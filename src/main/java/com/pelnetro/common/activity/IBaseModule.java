package com.pelnetro.common.activity;

/**
 * A module created by ModuleManager; init receives its instance id on every lookup.
 */
public interface IBaseModule {

    void init(String instanceId);
}
