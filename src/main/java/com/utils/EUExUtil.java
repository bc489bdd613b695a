package com.utils;

/**
 * 与com.pelnetro.common.utils.EUExUtil相同(init、getResDrawableID)
 */
public class EUExUtil extends com.pelnetro.common.utils.EUExUtil {
}
