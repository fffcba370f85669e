// Stand-in for the Tencent COS SDK file helper: the file name part of a path.
package com.tencent.cos.utils;

public class FileUtils {

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
