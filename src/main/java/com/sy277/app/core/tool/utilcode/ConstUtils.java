/*
 * Binary size constants, each unit 1024 times the one before, with matching unit names for
 * conversions.
 */
package com.sy277.app.core.tool.utilcode;

public final class ConstUtils {

    private ConstUtils() {
    }

    public static final long KB = 1024;
    public static final long MB = 1024 * KB;
    public static final long GB = 1024 * MB;

    public enum MemoryUnit {
        BYTE, KB, MB, GB
    }
}
