/*
 * Converts a J2ME game jar into an installed game directory and reports the outcome through a
 * callback. run retargets the jar with AndroidProducer into a shared temp directory and unpacks
 * the result there. It names the game from the manifest's MIDlet-Name, dexes the retargeted jar
 * into the game directory, and copies the manifest in as the config file. It then moves the
 * non-class resources into res and appends any extra config text. FileManager must be initialized
 * before construction, since every path here comes from it.
 */
package com.welratro.runnable;

import android.text.TextUtils;

import com.android.dx.command.dexer.Main;
import com.welratro.model.Game;
import com.welratro.util.FileManager;
import com.welratro.util.LogUtils;
import com.welratro.util.ZipUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.zip.ZipException;

import javax.microedition.util.FileUtils;

import org.microemu.android.asm.AndroidProducer;

public class FirstLoadRunnable implements Runnable {
    private String gamePath;

    private String gameName;

    private String gameConf;

    /**
     * Scratch area under the app data dir. Once the jar is found to exist, every return path
     * deletes it before calling onFailed or onSucceed.
     */
    private File tempDirectory;
    private OnFirstLoadCallback callback;

    public FirstLoadRunnable(String gamePath, String gameConf) {
        this.gamePath = gamePath;
        this.gameConf = gameConf;
        tempDirectory = FileManager.getTempDirectory();
        tempDirectory.mkdirs();
    }

    public FirstLoadRunnable setCallback(OnFirstLoadCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void run() {
        // With no callback there is nothing to report to, so the conversion is skipped;
        // setCallback must be called before run.
        if (callback == null) {
            return;
        }
        callback.onStarted();
        File jarFile = new File(gamePath);
        if (!jarFile.exists()) {
            LogUtils.e("Jar文件不存在");
            callback.onFailed("Jar文件不存在");
            return;
        }
        File midletJarAndroid;
        try {
            // For game.jar this yields temp/game.jar.jar, which is later dexed and kept out of the
            // resource move.
            midletJarAndroid = fixJar(jarFile);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("JAR文件不能转换");
            FileUtils.deleteDirectory(tempDirectory);
            callback.onFailed("JAR文件不能转换");
            return;
        }
        try {
            ZipUtils.unzip(midletJarAndroid, tempDirectory);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("JAR文件已损坏");
            FileUtils.deleteDirectory(tempDirectory);
            callback.onFailed("JAR文件已损坏");
            return;
        }
        File file = new File(tempDirectory, "/META-INF/MANIFEST.MF");
        LinkedHashMap<String, String> manifest = FileUtils.loadManifest(file);
        String midletName = manifest.get("MIDlet-Name");
        // Colons and slashes are dropped so the name forms one directory: "Foo: Bar/2" becomes
        // "Foo Bar2". A missing MIDlet-Name leaves gameName null, which the check below rejects.
        gameName = midletName == null ? null : midletName.replace(":", "").replace("/", "");

        Game game = new Game();
        game.setName(gameName);
        LogUtils.i("游戏名：" + game.getName());
        // The containment test rejects names that still leave converted: ".." resolves to the app
        // directory itself, which lacks the "converted" plus separator prefix.
        if (TextUtils.isEmpty(gameName)
                || !isInsideDirectory(FileManager.getGameDirectory(gameName), FileManager.getAppCovertDirectory())) {
            LogUtils.e("MANIFEST.MF文件已损坏");
            FileUtils.deleteDirectory(tempDirectory);
            callback.onFailed("MANIFEST.MF文件已损坏");
            return;
        }
        File workDir = FileManager.getGameDirectory(gameName);
        // An earlier conversion under the same name is wiped so old files do not mix with the new
        // output.
        FileUtils.deleteDirectory(workDir);
        workDir.mkdirs();

        try {
            LogUtils.i("生成converted.dex文件");
            // Runs the dx dexer in-process without optimization. Only an IOException from it is
            // turned into a failure here.
            Main.main(new String[]{"--no-optimize", "--output=" + FileManager.getGameDexFile(gameName), midletJarAndroid.getAbsolutePath()});
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("JAR文件不能转换");
            FileUtils.deleteDirectory(tempDirectory);
            callback.onFailed("JAR文件不能转换");
            return;
        }

        try {
            // The manifest is copied before writeExtraConf runs, so the extra lines land after it.
            FileUtils.copyFileUsingChannel(file, FileManager.getGameConfFile(gameName));
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("数据流异常");
            FileUtils.deleteDirectory(tempDirectory);
            callback.onFailed("数据流异常");
            return;
        }
        LogUtils.i("整合Jar其他资源文件");
        // Everything except class files and the retargeted *.jar.jar goes into res.
        FileUtils.moveFiles(tempDirectory.getPath(), FileManager.getGameResDirectory(gameName).getAbsolutePath(),
                (dir, name) -> !name.endsWith(".class") && !name.endsWith(".jar.jar"));
        FileUtils.deleteDirectory(tempDirectory);
        LogUtils.i("写入配置文件");
        // tempDirectory is already gone here, so this failure path has nothing left to delete.
        if (!writeExtraConf()) {
            callback.onFailed("数据流异常");
            return;
        }
        callback.onSucceed(game);
    }

    /**
     * The appended separator keeps a sibling such as "converted2" from matching, and a path equal
     * to the base fails too. Any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File file, File baseDirectory) {
        try {
            String basePath = baseDirectory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * On a ZipException the jar is unpacked into temp_fix and rezipped as temp/<name>, and
     * processJar runs again on that copy. Both helpers are removed only if the retry succeeds.
     */
    private File fixJar(File jarFile) throws IOException {
        File result = new File(tempDirectory, jarFile.getName() + ".jar");
        try {
            AndroidProducer.processJar(jarFile, result, true);
        } catch (ZipException e) {
            File tempFixDirectory = FileManager.getTempFixDirectory();
            ZipUtils.unzip(jarFile, tempFixDirectory);
            File tempFile = new File(tempDirectory, jarFile.getName());
            ZipUtils.zipFileAtPath(tempFixDirectory, tempFile);
            AndroidProducer.processJar(tempFile, result, true);
            FileUtils.deleteDirectory(tempFixDirectory);
            tempFile.delete();
        }
        return result;
    }

    /**
     * An empty or null gameConf counts as success. Append mode keeps the copied manifest at the
     * head of the file.
     */
    private boolean writeExtraConf() {
        if (TextUtils.isEmpty(gameConf)) {
            return true;
        }
        File gameConfFile = FileManager.getGameConfFile(gameName);
        try {
            FileWriter fw = new FileWriter(gameConfFile, true);
            PrintWriter pw = new PrintWriter(fw);
            pw.println(gameConf);
            pw.flush();
            pw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * run calls onStarted first, then each of its return paths calls one of onSucceed or onFailed.
     */
    public interface OnFirstLoadCallback {
        void onStarted();

        void onSucceed(Game game);

        void onFailed(String message);
    }
}
