/*
 * Keeps reading positions in shared preferences through SharedPreferencesUtil, one long per key.
 */
package com.pelnetro.common.pageCache.readpositioncache;

import android.content.Context;

import com.pelnetro.common.pageCache.IReadPostionCache;
import com.pelnetro.common.utils.SharedPreferencesUtil;

public class ReadPositionSPCache implements IReadPostionCache {

    private Context context;

    public ReadPositionSPCache(Context context) {
        this.context = context;
    }

    @Override
    public void save(String key, long location) {
        SharedPreferencesUtil.save(context, key, location);
    }

    @Override
    public long get(String key) {
        // The default Long 0 is returned for a missing key and then cast back to long.
        return (long) SharedPreferencesUtil.get(context, key, new Long(0));
    }
}
