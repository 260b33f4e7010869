// Stand-in for Chromium's org.chromium.base.library_loader.LibraryLoader (browser engine): no native library to load.
package org.chromium.base.library_loader;

public class LibraryLoader {
    private static final String VERSION = "stand-in";

    public static void ensureInitialized() throws ProcessInitException {
    }

    public static String getBrowserLibraryVersion() {
        return VERSION;
    }
}
