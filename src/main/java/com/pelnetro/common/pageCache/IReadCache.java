/*
 * Contract that marks an item id as read within a module id and tests for it.
 */
package com.pelnetro.common.pageCache;

/**
 * 已读缓存
 */
public interface IReadCache {

    boolean isRead(String id, String moduleId);

    void read(String id, String moduleId);
}
