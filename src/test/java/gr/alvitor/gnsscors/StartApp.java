/*
 * Renders the app's launcher screen to a PNG while the local caster server runs: Robolectric
 * builds ServerPickerActivity through its full setup, then the window's decor view is measured,
 * laid out and drawn into an ARGB bitmap the size of the display. The server is stopped in the
 * finally block, so a failure while rendering or writing still frees port 5210.
 */
package gr.alvitor.gnsscors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import caster.CasterServer;

import gr.alvitor.gnsscors.ui.ServerPickerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): the caster stand-in on 127.0.0.1:5210, the launcher screen in
 * Robolectric, and its picture in target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        CasterServer server = CasterServer.start(5210);
        try {
            ServerPickerActivity activity = Robolectric.buildActivity(ServerPickerActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            // Measured and laid out by hand at exactly the display size, so the view's bounds
            // match the bitmap it is drawn into.
            screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target folder must already
            // exist or FileOutputStream throws.
            File picture = new File("target/launcher.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Launcher screen: " + picture.getAbsolutePath() + " (caster stand-in on 127.0.0.1:" + server.port() + ")");
        } finally {
            server.stop();
        }
    }
}
