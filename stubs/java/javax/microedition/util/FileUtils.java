// Stand-in for the J2ME engine's javax.microedition.util.FileUtils: the file work, done for real.
package javax.microedition.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;

public class FileUtils {

    public static void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
        dir.delete();
    }

    // MANIFEST.MF 形式的 "名称: 值" 行，续行以空格开头
    public static LinkedHashMap<String, String> loadManifest(File file) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            String lastKey = null;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(" ") && lastKey != null) {
                    map.put(lastKey, map.get(lastKey) + line.substring(1));
                    continue;
                }
                int index = line.indexOf(':');
                if (index <= 0) {
                    continue;
                }
                lastKey = line.substring(0, index).trim();
                map.put(lastKey, line.substring(index + 1).trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static void copyFileUsingChannel(File source, File dest) throws IOException {
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(dest).getChannel()) {
            out.transferFrom(in, 0, in.size());
        }
    }

    public static void moveFiles(String src, String dest, FilenameFilter filter) {
        File[] files = new File(src).listFiles(filter);
        if (files == null) {
            return;
        }
        new File(dest).mkdirs();
        for (File file : files) {
            File target = new File(dest, file.getName());
            if (file.isDirectory()) {
                moveFiles(file.getPath(), target.getPath(), filter);
            } else if (!file.renameTo(target)) {
                try {
                    copyFileUsingChannel(file, target);
                    file.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
