/*
 * File helpers for the log code: an existence check, deletion limited to regular files, and a
 * stable file name derived from a key.
 */
package com.sybelio.iptv.util.LogHandler;

import java.io.File;
import java.security.MessageDigest;

public class FileUtils {

    public static boolean fileIsExists(String path) {
        try {
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Directories and missing paths return false without deleting anything.
        return file.isFile() && file.delete();
    }

    /**
     * 由地址得到固定的文件名：地址的 MD5
     */
    public static String getFilenameForKey(String key) {
        try {
            StringBuilder name = new StringBuilder();
            // MD5 gives 16 bytes, so the name is 32 lowercase hex characters; if hashing fails,
            // the key's decimal hashCode is used instead.
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
