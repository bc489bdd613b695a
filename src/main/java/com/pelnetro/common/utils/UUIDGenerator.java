/*
 * Returns a fresh random version 4 UUID with its four hyphens removed.
 */
package com.pelnetro.common.utils;

import java.util.UUID;

public class UUIDGenerator {

    /**
     * 32 位不带横线的 uuid
     */
    public String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
