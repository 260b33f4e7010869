/*
 * Tests gameActivity together with the GameEmulator library behind it. A MIDlet jar is built at
 * test time: a tiny J2ME class is compiled against the stub jar on the classpath, its class-file
 * version is patched, and it is packed with a manifest and a resource. A MockWebServer serves that
 * jar, or a failing response, at the URL put into StaticConst.gameParamHashtable. startGame
 * records every text the progress view shows. Each test runs the main looper until its last
 * expected text appears and then compares the whole sequence of stages.
 */
package com.sybelio.iptv.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.sybelio.iptv.Box;
import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.softiptv.R;
import com.welratro.GameEmulator;
import com.welratro.event.EmulatorEvent;
import com.welratro.util.KeyMapper;
import com.welratro.util.ZipUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.tools.ToolProvider;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A J2ME game asked for by the EPG is downloaded, converted by dx, its MIDlet started, and keys reach it. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Each test gets a fresh folder, and GameEmulator writes its converted output there too, so
     * nothing carries over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();

    private final List<String> texts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Box.fresh();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Re-initialised for every test so the library's working root is the current test's
        // folder.
        GameEmulator.init(RuntimeEnvironment.getApplication(), tmp.getRoot().getPath());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** A MIDlet jar as a game vendor ships it: compiled for J2ME's class version 50, its manifest and a resource. */
    private byte[] midletJar() throws Exception {
        File src = tmp.newFolder("src");
        File out = tmp.newFolder("classes");
        File java = new File(src, "Demo.java");
        Files.write(java.toPath(), ("package demo;\n"
                + "public class Demo extends javax.microedition.midlet.MIDlet {\n"
                + "  public void startApp() {\n"
                + "    System.setProperty(\"demo.user\", getAppProperty(\"userId\"));\n"
                + "    javax.microedition.lcdui.Display.getDisplay(this)"
                + ".setCurrent(new javax.microedition.lcdui.Displayable() { });\n"
                + "  }\n}\n").getBytes("UTF-8"));
        // Finds the jar or directory that holds the J2ME stubs, to serve as the compile classpath.
        String stubs = new File(MIDlet.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // --release 7 gives class version 51, -Xlint:-options silences the warning about the old
        // release, and a return of 0 means the compilation succeeded.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "7", "-nowarn",
                "-Xlint:-options", "-cp", stubs, "-d", out.getPath(), java.getPath()));

        Manifest manifest = new Manifest();
        Attributes main = manifest.getMainAttributes();
        main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
        main.putValue("MIDlet-Name", "Demo");
        main.putValue("MIDlet-Version", "1.0");
        // MIDlet-1 lists the name, the icon and the main class in the J2ME descriptor format.
        main.putValue("MIDlet-1", "Demo, /icon.png, demo.Demo");
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        try (JarOutputStream zip = new JarOutputStream(jar, manifest)) {
            // Demo$1 is the anonymous Displayable created in startApp, so both classes have to be
            // in the jar.
            for (String name : new String[] {"Demo.class", "Demo$1.class"}) {
                byte[] code = Files.readAllBytes(new File(out, "demo/" + name).toPath());
                // Bytes 6 and 7 of a class file hold the major version, big-endian, so writing 0
                // and 50 relabels the version 51 output as 50.
                code[6] = 0;
                code[7] = 50; // dx 1.7 takes class files up to version 50
                zip.putNextEntry(new JarEntry("demo/" + name));
                zip.write(code);
            }
            // A non-class entry; the first test finds it copied to res/level.txt after conversion.
            zip.putNextEntry(new JarEntry("level.txt"));
            zip.write("1".getBytes("UTF-8"));
        }
        return jar.toByteArray();
    }

    /** Starts the game as BIMJvmGame leaves it (the EPG's parameters) and records the progress texts shown. */
    private gameActivity startGame(MockResponse jar) {
        server.enqueue(jar);
        StaticConst.gameParamHashtable.put("jar", server.url("/games/demo.jar").toString());
        StaticConst.gameParamHashtable.put("userId", "u7");
        texts.clear();
        // Only create runs before the watcher is attached, because mMsg exists only after create;
        // every progress text set from start onward is then recorded.
        ActivityController<gameActivity> controller = Robolectric.buildActivity(gameActivity.class).create();
        gameActivity game = controller.get();
        game.mMsg.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Each entry is the full text after one change, in the order shown.
                texts.add(s.toString());
            }
        });
        controller.start().resume().visible();
        return game;
    }

    /**
     * Sends a down event and then an up event, as a remote key press delivers them.
     */
    private static void key(gameActivity game, int keyCode) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void gameIsDownloadedConvertedStartedAndTakesTheBoxKeys() throws Exception {
        gameActivity game = startGame(new MockResponse().setBody(new Buffer().write(midletJar())));
        // Download and dx conversion run off the main thread and can be slow, which is why the
        // timeout is long.
        Box.until(() -> texts.contains("进入游戏!"), 50000);
        assertEquals("[下载中...!, 下载完成!, 加载游戏中...!, 加载完成!, 进入游戏!]", texts.toString());

        File folder = new File(tmp.getRoot(), "Welratro/converted/Demo");
        byte[] dex = Files.readAllBytes(new File(folder, "converted.dex").toPath());
        // Every dex file begins with the magic "dex" and a newline, so the first four bytes show
        // that dx produced real output.
        assertEquals("dex\n", new String(dex, 0, 4, "ISO-8859-1"));
        assertTrue(new File(folder, "res/level.txt").exists());
        // startApp copied its userId property here, which shows the userId parameter from the
        // hashtable reached getAppProperty.
        assertEquals("u7", System.getProperty("demo.user"));
        assertTrue(((LinearLayout) game.findViewById(R.id.dis)).getChildAt(0).getTag() instanceof Displayable);

        key(game, KeyEvent.KEYCODE_ENTER);
        // The key mapper binds Back to the right soft key, so Back goes to the game and the
        // activity stays open.
        assertEquals(gameActivity.KEY_FIRE, KeyMapper.getInstance().getArray().get(KeyEvent.KEYCODE_ENTER));
        key(game, KeyEvent.KEYCODE_BACK);
        assertEquals(gameActivity.KEY_SOFT_RIGHT, KeyMapper.getInstance().getArray().get(KeyEvent.KEYCODE_BACK));
        assertFalse(game.isFinishing());
    }

    @Test
    public void missingOrBrokenJarEndsInItsFailureTextAndBackLeaves() {
        gameActivity missing = startGame(new MockResponse().setResponseCode(404));
        Box.until(() -> texts.contains("下载失败，按返回键返回!"), 20000);
        assertEquals("[下载中...!, 下载失败，按返回键返回!]", texts.toString());
        key(missing, KeyEvent.KEYCODE_BACK);
        assertTrue(missing.isFinishing());

        // This time the download succeeds but loading fails, and no converted folder is left
        // behind.
        startGame(new MockResponse().setBody("not a jar"));
        Box.until(() -> texts.contains("游戏加载失败，按返回键返回!"), 20000);
        assertEquals("[下载中...!, 下载完成!, 加载游戏中...!, 游戏加载失败，按返回键返回!]", texts.toString());
        assertFalse(new File(tmp.getRoot(), "Welratro/converted").exists());
    }

    /** Unpacking a game's jar releases the jar: no descriptor of it stays open after unzip. */
    @Test
    public void unzipLeavesNoHandleOnTheJar() throws Exception {
        File jar = tmp.newFile("level.jar");
        try (JarOutputStream zip = new JarOutputStream(new FileOutputStream(jar))) {
            zip.putNextEntry(new JarEntry("level.txt"));
            zip.write("1".getBytes("UTF-8"));
        }
        File out = tmp.newFolder("level");
        ZipUtils.unzip(jar, out);
        assertEquals("1", new String(Files.readAllBytes(new File(out, "level.txt").toPath()), "UTF-8"));
        // Each entry in /proc/self/fd links to a file this process holds open, and none of them
        // may resolve to the jar; this needs a Linux host.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(jar.getCanonicalPath().equals(fd.getCanonicalPath()));
        }
    }

    @Test
    public void exitEventShowsTheExitTextAlone() throws Exception {
        startGame(new MockResponse().setResponseCode(404));
        Box.until(() -> texts.contains("下载失败，按返回键返回!"), 20000);
        // The library keeps its event callback in a private field, so reflection reaches it to
        // fire an exit event directly.
        Field callback = GameEmulator.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((GameEmulator.OnEventCallback) callback.get(GameEmulator.getInstance()))
                .onEvent(new EmulatorEvent("game", 7, "退出游戏", null));
        Box.idle();
        // The exit text is appended with the same trailing "!" as the progress texts, after
        // whatever was already shown.
        assertEquals("[下载中...!, 下载失败，按返回键返回!, 退出游戏!]", texts.toString());
    }
}
