/*
 * Loads a converted game and starts its first MIDlet on the calling thread, reporting the outcome
 * through the callback. run reads the game's manifest, hands its properties to MIDlet, and
 * collects the class names from the "MIDlet-<number>" entries. start then copies the game's dex
 * into freshly recreated temp directories, loads the chosen class through a MyClassLoader,
 * instantiates it and calls startApp. Any failure along the way goes to onFailed with the
 * exception message.
 */
package com.welratro.runnable;

import com.welratro.util.FileManager;
import com.welratro.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.shell.MyClassLoader;
import javax.microedition.util.ContextHolder;
import javax.microedition.util.FileUtils;

public class GameLoadRunnable implements Runnable {
    private OnGameLoadCallback callback;

    private String name;

    public GameLoadRunnable(String name, OnGameLoadCallback callback) {
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Without a callback there is nowhere to report to, so nothing is loaded at all.
        if (callback == null) {
            return;
        }
        List<String> midNames = new ArrayList<>();
        LogUtils.i("初始化游戏信息");
        LinkedHashMap<String, String> configuration = FileUtils.loadManifest(FileManager.getGameConfFile(name));
        MIDlet.initProps(configuration);
        for (Map.Entry<String, String> entry : configuration.entrySet()) {
            // The whole key must match, so "MIDlet-1" counts but "MIDlet-Name" does not.
            if (entry.getKey().matches("MIDlet-[0-9]+")) {
                midNames.add(entry.getValue());
            }
        }
        String[] midNamesArray = new String[midNames.size()];
        for (int i = 0; i < midNamesArray.length; i++) {
            String value = midNames.get(i);
            // The class name is the last comma-separated field: "Game, /i.png, com.a.Main" gives
            // "com.a.Main"; a value with no comma is used whole, since lastIndexOf returns -1.
            midNamesArray[i] = value.substring(value.lastIndexOf(',') + 1).trim();
        }
        if (midNames.size() == 0) {
            callback.onFailed("converted.dex.conf文件异常");
        } else {
            // Only the first collected entry, in the map's iteration order, is started.
            start(name, midNamesArray[0]);
        }
    }

    private void start(String gameName, String className) {
        File gameDexFile = FileManager.getGameDexFile(gameName);
        File tempDexDirectory = FileManager.getTempDexDirectory();
        // Both temp directories are emptied and recreated so files from a previously loaded game
        // cannot be picked up.
        FileUtils.deleteDirectory(tempDexDirectory);
        tempDexDirectory.mkdir();
        File optimizedDexOutputPath = FileManager.getTempDexOptionDirectory();
        FileUtils.deleteDirectory(optimizedDexOutputPath);
        optimizedDexOutputPath.mkdir();
        File dest = FileManager.getTempGameDexFile();
        try {
            FileUtils.copyFileUsingChannel(gameDexFile, dest);
            // Classes not found in the game dex fall back to the current activity's class loader.
            ClassLoader dexClassLoader = new MyClassLoader(dest.getAbsolutePath(),
                    optimizedDexOutputPath.getAbsolutePath(),
                    null,
                    ContextHolder.getCurrentActivity().getClassLoader(),
                    FileManager.getGameResDirectory(gameName).getAbsolutePath());
            Class<?> mainClass = dexClassLoader.loadClass(className);
            // Needs a public no-argument constructor; a class that is not a MIDlet fails the cast
            // and reaches the outer catch.
            MIDlet midlet = (MIDlet) mainClass.newInstance();
            try {
                LogUtils.i("启动MIDLet");
                midlet.startApp();
                // The current displayable is read after startApp, so it is whatever the MIDlet set
                // during startup.
                callback.onSucceed(midlet, Display.getDisplay(null).getCurrent());

                LogUtils.i("启动MIDLet完成");
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtils.e(e.getMessage());
                callback.onFailed(e.getMessage());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
            // getMessage may be null for exceptions without a message.
            callback.onFailed(e.getMessage());
        }
    }

    public interface OnGameLoadCallback {
        void onSucceed(MIDlet midlet, Displayable currentDisplayable);

        void onFailed(String message);
    }
}
