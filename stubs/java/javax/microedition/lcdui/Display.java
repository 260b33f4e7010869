// Stand-in for the J2ME runtime's javax.microedition.lcdui.Display: holds the MIDlet's current Displayable.
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public class Display {
    private static Display display = new Display();

    private Displayable current;

    public static Display getDisplay(MIDlet midlet) {
        return display;
    }

    public Displayable getCurrent() {
        return current;
    }

    public void setCurrent(Displayable displayable) {
        current = displayable;
    }
}
