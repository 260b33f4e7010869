/*
 * Builds the app's storage paths from one instance held in a static field. Scratch folders (temp,
 * temp_fix, temp_dex, temp_dex_option) sit under the app's data dir. Converted games live under
 * <root>/<app>/converted/<game> with converted.dex, converted.dex.conf and res, and per-game data
 * goes under <root>/<app>/data/<game>. init must run before any public getter or setter, because
 * they all read the instance.
 */
package com.welratro.util;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class FileManager {
    private static FileManager instance;

    private String rootDirectory;

    private String appDirectory;

    private String dataDirectory;

    public static void init(Application application) {
        // Later calls are ignored, so the first Application passed in fixes dataDirectory for the
        // process.
        if (instance == null) {
            instance = new FileManager(application);
        }
    }

    private FileManager(Application context) {
        dataDirectory = context.getApplicationInfo().dataDir + File.separator;
        // Default folder name under the root; setAppDirectoryName can replace it after init.
        appDirectory = "Welratro";
    }

    public static void setRootDirectory(String path) {
        instance.rootDirectory = path;
    }

    public static void setAppDirectoryName(String name) {
        instance.appDirectory = name;
    }

    public static File getAppDirectory() {
        // An unset or empty root falls back to external storage. That value is stored, so the
        // lookup happens once unless setRootDirectory changes it.
        if (TextUtils.isEmpty(instance.rootDirectory)) {
            instance.rootDirectory = Environment.getExternalStorageDirectory().getPath();
        }
        return new File(instance.rootDirectory, instance.appDirectory);
    }

    public static File getAppCovertDirectory() {
        return new File(getAppDirectory(), "converted");
    }

    public static File getAppDataDirectory() {
        return new File(getAppDirectory(), "data");
    }

    public static File getGameDirectory(String gameName) {
        return new File(getAppCovertDirectory(), gameName);
    }

    public static File getGameDataDirectory(String gameName) {
        return new File(getAppDataDirectory(), gameName);
    }

    public static File getGameResDirectory(String gameName) {
        return new File(getGameDirectory(gameName), "res");
    }

    public static File getGameDexFile(String gameName) {
        return new File(getGameDirectory(gameName), "converted.dex");
    }

    public static File getGameConfFile(String gameName) {
        return new File(getGameDirectory(gameName), "converted.dex.conf");
    }

    public static File getTempGameDexFile() {
        return new File(getTempDexDirectory(), "converted.dex");
    }

    public static File getTempDirectory() {
        return new File(instance.dataDirectory, "temp");
    }

    public static File getTempFixDirectory() {
        return new File(instance.dataDirectory, "temp_fix");
    }

    public static File getTempDexDirectory() {
        return new File(instance.dataDirectory, "temp_dex");
    }

    public static File getTempDexOptionDirectory() {
        return new File(instance.dataDirectory, "temp_dex_option");
    }

    public static void clearGameData() {
        // The temp folders go first, then the whole app directory, which removes every converted
        // game and its data.
        deleteDirs(getTempDirectory());
        deleteDirs(getTempFixDirectory());
        deleteDirs(getTempDexDirectory());
        deleteDirs(getTempGameDexFile());
        deleteDirs(getTempDexOptionDirectory());
        deleteDirs(getAppDirectory());
    }

    /**
     * Deletes children depth-first, then the path itself. An existing plain file returns before
     * the final delete, so only directories or absent paths reach it.
     */
    private static void deleteDirs(File file) {
        if(file == null){
            return;
        }
        if(file.exists()){
            if(!file.isDirectory()){
                return;
            }
            File[] files = file.listFiles();
            if(files != null){
                for(File f : files){
                    if(f.isDirectory()){
                        deleteDirs(f);
                    }else{
                        f.delete();
                    }
                }
            }
        }
        file.delete();
    }
}
