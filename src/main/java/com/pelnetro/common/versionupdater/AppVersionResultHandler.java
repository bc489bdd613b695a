/*
 * Upgrade-check callbacks, all empty so subclasses override only what they need.
 */
package com.pelnetro.common.versionupdater;

public abstract class AppVersionResultHandler<T> {
    public void onUpdate(T appUpgradeDTO) {};
    public void onNewest() {};
    public void onNoPrompt(T appUpgradeDTO) {};
}
