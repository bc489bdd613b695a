/*
 * Read-marker entity for Dao, with key as the row id and id holding the data id alone. Its
 * createTime field is saved in the JSON and is separate from Dao's own createTime column.
 */
package com.pelnetro.common.pageCache.readCache;

/**
 * 已读记录，key(模块id + 数据id) 为表的主键
 */
public class ReadCacheBean {

    private String key;

    private String id;

    private long createTime;

    public ReadCacheBean() {
    }

    public ReadCacheBean(String key, String id) {
        this.key = key;
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public String getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
