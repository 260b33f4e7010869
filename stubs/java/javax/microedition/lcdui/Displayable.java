// Stand-in for the J2ME runtime's javax.microedition.lcdui.Displayable: a screen the MIDlet sets current (drawn by nothing here).
package javax.microedition.lcdui;

public abstract class Displayable {
}
