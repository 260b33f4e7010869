/*
 * Runs as one Robolectric JUnit method with native graphics on a 1280x720 landscape mdpi
 * configuration. start fakes connectivity on the ConnectivityManager shadow before building the
 * activity, so the activity already sees ethernet during its setup. It then walks the window's
 * view tree with printTexts and renders through draw: first the window at the exact screen size,
 * then any showing dialog at its own size, centred over it. The entry class and the output path
 * come from system properties.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): does the box's part only. It gives the box a wired network, starts the
 * activity named by -Dstart.activity (MainActivity by default) as the box does, lets the main looper
 * run, prints the texts of the window and of the dialog on top, and writes a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        // The network is registered both by type and as the active network, so
        // getNetworkInfo(TYPE_ETHERNET) and getActiveNetworkInfo both report it as connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ethernet);
        shadowOf(cm).setActiveNetworkInfo(ethernet);

        // forName throws ClassNotFoundException for an unknown name, and asSubclass throws
        // ClassCastException for a non-Activity; either one ends start.
        Class<? extends Activity> entry = Class.forName(System.getProperty("start.activity",
                "com.sybelio.iptv.activity.MainActivity")).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes its window visible;
        // the idle that follows runs messages posted during setup before anything is read.
        Activity activity = Robolectric.buildActivity(entry).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + entry.getSimpleName() + " ==");
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was already dismissed, so isShowing decides
        // whether it is printed and drawn.
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (top != null) {
            System.out.println("== dialog ==");
            printTexts(top);
        }

        int width = 1280, height = 720;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // EXACTLY forces the decor view to fill 1280x720, so the centring offset in draw comes out
        // as zero.
        draw(screen, canvas, width, height, View.MeasureSpec.EXACTLY);
        if (top != null) {
            // AT_MOST lets the dialog keep its wrapped size; for example, a 600x300 dialog gets
            // offset (340, 210) and lands centred over the screen already drawn.
            draw(top, canvas, width, height, View.MeasureSpec.AT_MOST);
        }
        String png = System.getProperty("start.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // For the lossless PNG format, the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
    }

    private static void draw(View view, Canvas canvas, int width, int height, int mode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // save and restore undo the translate, so the offset for one view does not shift the next
        // draw into the same canvas.
        canvas.save();
        canvas.translate((width - view.getMeasuredWidth()) / 2f, (height - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all of its descendants; each child
        // is still checked for its own visibility.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; text is printed in depth-first child order, one indented line
        // each.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
