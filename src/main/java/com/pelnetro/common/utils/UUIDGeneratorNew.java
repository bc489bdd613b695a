/*
 * Static form of UUIDGenerator.generate: a random UUID with its hyphens stripped.
 */
package com.pelnetro.common.utils;

import java.util.UUID;

public class UUIDGeneratorNew {

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
