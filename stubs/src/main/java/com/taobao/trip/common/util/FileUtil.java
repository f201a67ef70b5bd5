// Stand-in for the host's file utilities.
package com.taobao.trip.common.util;

import java.io.File;

public class FileUtil {

    /** The file's length in bytes; 0 when it does not exist. */
    public static long size(String path) {
        if (path == null) {
            return 0;
        }
        File f = new File(path);
        return f.isFile() ? f.length() : 0;
    }
}
