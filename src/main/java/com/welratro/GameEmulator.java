/*
 * Runs a J2ME game from a local path or a URL. start spins up one background thread that downloads
 * the jar if needed, converts it with FirstLoadRunnable, copies it into the game's directory and
 * then loads the MIDlet with GameLoadRunnable, all in sequence on that thread. Progress is
 * reported as EmulatorEvent objects posted to the main thread. init must run first so FileManager
 * has its directories, with sets the activity the MIDlet runtime uses, and setParent,
 * setScreenSize and setOnEventCallback decide where the game appears and who is told about it.
 */
package com.welratro;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.sybelio.iptv.util.DownloadFromNet;
import com.welratro.event.EmulatorEvent;
import com.welratro.model.Game;
import com.welratro.runnable.FirstLoadRunnable;
import com.welratro.runnable.GameLoadRunnable;
import com.welratro.util.FileManager;
import com.welratro.util.KeyMapper;
import com.welratro.util.LogUtils;

import java.io.File;
import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.util.ContextHolder;
import javax.microedition.util.FileUtils;

/**
 * J2ME游戏模拟器：下载jar -> 转换(FirstLoadRunnable) -> 加载启动MIDlet(GameLoadRunnable)
 */
public class GameEmulator {
    /**
     * Created lazily by getInstance; the fields below are shared by every start call.
     */
    private static GameEmulator instance;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnEventCallback callback;

    private LinearLayout parent;

    /**
     * Both dimensions stay MATCH_PARENT until setScreenSize supplies explicit sizes.
     */
    private int screenWidth = LinearLayout.LayoutParams.MATCH_PARENT;

    private int screenHeight = LinearLayout.LayoutParams.MATCH_PARENT;

    public static void init(Application application, String rootPath) {
        FileManager.init(application);
        FileManager.setRootDirectory(rootPath);
    }

    public static GameEmulator getInstance() {
        if (instance == null) {
            instance = new GameEmulator();
        }
        return instance;
    }

    public static void with(Activity activity) {
        ContextHolder.setCurrentActivity(activity);
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void setParent(LinearLayout parent) {
        this.parent = parent;
    }

    public void setOnEventCallback(OnEventCallback callback) {
        this.callback = callback;
    }

    public void putKey(int androidKeyCode, int mobileKeyCode) {
        KeyMapper.getInstance().putKey(androidKeyCode, mobileKeyCode);
    }

    public void start(final String jarPath, final String parameters) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = jarPath;
                // Only http and https paths are downloaded; anything else is treated as a local
                // file path. Download events use code 0 for started, 1 for done and 2 for failed,
                // and a failed download ends the thread without loading anything.
                if (jarPath.startsWith("http://") || jarPath.startsWith("https://")) {
                    sendEvent("download", 0, "下载中", jarPath);
                    path = download(jarPath);
                    if (path == null) {
                        sendEvent("download", 2, "下载失败", jarPath);
                        return;
                    }
                    sendEvent("download", 1, "下载完成", path);
                }
                final File jarFile = new File(path);
                // run is called directly rather than on a new thread, so conversion blocks this
                // worker thread; load events use codes 3, 4 and 5.
                new FirstLoadRunnable(path, parameters).setCallback(new FirstLoadRunnable.OnFirstLoadCallback() {
                    @Override
                    public void onStarted() {
                        sendEvent("load", 3, "加载游戏中", jarFile.getPath());
                    }

                    @Override
                    public void onSucceed(Game game) {
                        sendEvent("load", 4, "加载完成", game);
                        // Loading follows only a successful conversion; on failure the converter's
                        // message is passed on with code 5 and no result.
                        loadGame(jarFile, game);
                    }

                    @Override
                    public void onFailed(String message) {
                        sendEvent("load", 5, message, null);
                    }
                }).run();
            }
        }).start();
    }

    private void loadGame(File jarFile, Game game) {
        // 原jar保留在converted.dex旁
        try {
            // A failed copy is only logged, and loading still goes ahead.
            FileUtils.copyFileUsingChannel(jarFile, new File(FileManager.getGameDirectory(game.getName()), "converted.jar"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also runs synchronously on the worker thread; a failure is reported as a game event with
        // code 8.
        new GameLoadRunnable(game.getName(), new GameLoadRunnable.OnGameLoadCallback() {
            @Override
            public void onSucceed(final MIDlet midlet, final Displayable currentDisplayable) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // UI changes are posted to the main thread. Without a parent or a current
                        // screen the view swap is skipped, but the code 6 event is still delivered
                        // with the MIDlet as its result.
                        if (parent != null && currentDisplayable != null) {
                            // 游戏画面
                            View screen = new View(parent.getContext());
                            screen.setTag(currentDisplayable);
                            // Clears the parent first so a previous game screen is replaced, then
                            // adds the new one sized by screenWidth and screenHeight.
                            parent.removeAllViews();
                            parent.addView(screen, new LinearLayout.LayoutParams(screenWidth, screenHeight));
                        }
                        if (callback != null) {
                            callback.onEvent(new EmulatorEvent("game", 6, "进入游戏", midlet));
                        }
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                sendEvent("game", 8, message, null);
            }
        }).run();
    }

    private String download(String url) {
        // The file is named after the last URL path segment, falling back to game.jar when the URL
        // has none, so a later download with the same name goes to the same file.
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(FileManager.getAppDirectory(), name == null ? "game.jar" : name);
        if (!new DownloadFromNet(url, file.getParent(), file.getName()).downFile()) {
            LogUtils.e("下载失败:" + url);
            return null;
        }
        return file.getAbsolutePath();
    }

    private void sendEvent(String type, int code, String message, Object result) {
        final EmulatorEvent event = new EmulatorEvent(type, code, message, result);
        // Posting to the main looper means callbacks always run on the UI thread, and the callback
        // is read at delivery time, so one cleared in the meantime receives nothing.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onEvent(event);
                }
            }
        });
    }

    public interface OnEventCallback {
        void onEvent(EmulatorEvent event);
    }
}
