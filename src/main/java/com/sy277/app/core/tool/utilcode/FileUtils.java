package com.sy277.app.core.tool.utilcode;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** The size of [file] in whole [unit]s, rounded down; 0 when it is missing. */
    public static long getFileSize(File file, ConstUtils.MemoryUnit unit) {
        long bytes = file != null && file.isFile() ? file.length() : 0;
        switch (unit) {
            case KB:
                return bytes / ConstUtils.KB;
            case MB:
                return bytes / ConstUtils.MB;
            case GB:
                return bytes / ConstUtils.GB;
            default:
                return bytes;
        }
    }
}
