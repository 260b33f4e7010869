// Stand-in for the J2ME runtime's javax.microedition.midlet.MIDlet: the game's properties and its start.
package javax.microedition.midlet;

import java.util.HashMap;
import java.util.Map;

public abstract class MIDlet {
    private static Map<String, String> props = new HashMap<>();

    public static void initProps(Map<String, String> properties) {
        props = properties;
    }

    public String getAppProperty(String key) {
        return props.get(key);
    }

    public abstract void startApp();
}
