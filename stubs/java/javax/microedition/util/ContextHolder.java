// Stand-in for the J2ME engine's javax.microedition.util.ContextHolder: the activity the game draws in (Robolectric loads javax.* outside its sandbox, so no Android type here: the activity is kept as an Object and handed out as its class, for getClassLoader()).
package javax.microedition.util;

public class ContextHolder {
    private static Object currentActivity;

    public static Class<?> getCurrentActivity() {
        return currentActivity.getClass();
    }

    public static void setCurrentActivity(Object activity) {
        currentActivity = activity;
    }
}
