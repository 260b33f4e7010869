// Stand-in for microemu's org.microemu.android.asm.AndroidProducer: the jar rewrite for Android, here a plain copy.
package org.microemu.android.asm;

import java.io.File;
import java.io.IOException;

import javax.microedition.util.FileUtils;

public class AndroidProducer {

    public static void processJar(File jarInputFile, File jarOutputFile, boolean isMidlet) throws IOException {
        FileUtils.copyFileUsingChannel(jarInputFile, jarOutputFile);
    }
}
