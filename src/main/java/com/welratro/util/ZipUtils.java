/*
 * Packs a file or folder into a zip and unpacks a zip into a folder. zipFileAtPath sets the static
 * sourceFolder before walking a folder, and zipSubFolder reads it to strip the top folder name
 * from each entry. Two zips running at once would therefore share that field. unzip writes only
 * file entries and skips those resolving outside the target.
 */
package com.welratro.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Chunk size for every copy loop and buffered stream here.
     */
    private static final int BUFFER_SIZE = 2048;

    private static String sourceFolder;

    public static void zipFileAtPath(File source, File toLocation) throws IOException {
        FileOutputStream dest = new FileOutputStream(toLocation);
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(dest));
        try {
            sourceFolder = "/" + source.getName() + "/";
            if (source.isDirectory()) {
                // The parent path length marks where entry names start; for a source with parent
                // "/d" it is 2.
                zipSubFolder(zos, source, source.getParent().length());
            } else {
                byte data[] = new byte[BUFFER_SIZE];

                FileInputStream fi = new FileInputStream(source);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER_SIZE);
                ZipEntry entry = new ZipEntry(source.getName());
                zos.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                    zos.write(data, 0, count);
                }
                origin.close();
            }
        } finally {
            // Closing the zip stream finishes the archive and also closes the file stream beneath
            // it.
            zos.close();
        }
    }

    /**
     * Only files become entries, so folders with no files leave no trace. Example: source /d/fix
     * and file /d/fix/a/b.png give "/fix/a/b.png" after substring(2), and removing the first
     * "/fix/" leaves "a/b.png".
     */
    private static void zipSubFolder(ZipOutputStream out, File folder, int basePathLength) throws IOException {
        File[] fileList = folder.listFiles();
        BufferedInputStream origin;
        for (File file : fileList) {
            if (file.isDirectory()) {
                zipSubFolder(out, file, basePathLength);
            } else {
                byte data[] = new byte[BUFFER_SIZE];
                String unmodifiedFilePath = file.getPath();
                String relativePath = unmodifiedFilePath.substring(basePathLength);
                relativePath = relativePath.replaceFirst(Pattern.quote(sourceFolder), "");
                FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                origin = new BufferedInputStream(fi, BUFFER_SIZE);
                ZipEntry entry = new ZipEntry(relativePath);
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
        }
    }

    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        ZipFile zfile = new ZipFile(zipFile);
        try {
            // mkdir creates only the last level, so the target's parent must already exist.
            targetDirectory.mkdir();
            for (Enumeration<? extends ZipEntry> entries = zfile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // An entry named "../x" resolves to the target's parent, and one naming the target
                // itself lacks the trailing separator, so both are skipped.
                File file = new File(targetDirectory, entryName);
                // skip entries that would end up outside the target directory
                if (!file.getCanonicalPath().startsWith(targetDirectory.getCanonicalPath() + File.separator)) {
                    continue;
                }
                // Folder entries stop after creating their parent; their own folder appears only
                // when a file inside it is written.
                file.getParentFile().mkdirs();
                if (entry.isDirectory()) {
                    continue;
                } else {
                    BufferedInputStream bis = new BufferedInputStream(zfile.getInputStream(entry));
                    int b;
                    byte[] buffer = new byte[BUFFER_SIZE];
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), BUFFER_SIZE);
                    try {
                        while ((b = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                            bos.write(buffer, 0, b);
                        }
                        bos.flush();
                    } finally {
                        bos.close();
                        bis.close();
                    }
                }
            }
        } finally {
            zfile.close();
        }
    }
}
