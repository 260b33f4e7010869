// Stand-in for the J2ME engine's dex class loader javax.microedition.shell.MyClassLoader: dex can't be loaded by the JVM, so the game's classes come from the jar kept beside converted.dex (converted.jar) and its resources from resDir.
package javax.microedition.shell;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class MyClassLoader extends URLClassLoader {

    public MyClassLoader(String dexPath, String optimizedDirectory, String libraryPath, ClassLoader parent, String resDir)
            throws MalformedURLException {
        // dexPath, optimizedDirectory and libraryPath are ignored, though a dex loader reads them.
        super(new URL[]{new File(new File(resDir).getParentFile(), "converted.jar").toURI().toURL(),
                new File(resDir).toURI().toURL()}, parent);
    }
}
