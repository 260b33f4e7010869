// Stand-in for Chromium's org.chromium.base.PathUtils (browser engine): the private data directory suffix.
package org.chromium.base;

public class PathUtils {
    private static String sDataDirectorySuffix;

    public static void setPrivateDataDirectorySuffix(String suffix) {
        sDataDirectorySuffix = suffix;
    }
}
