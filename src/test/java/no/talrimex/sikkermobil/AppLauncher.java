/*
 * Starts the DmServer on port 8642, launches the app from its launcher intent and prints the text
 * of the visible views between marker lines. It then saves a 1080 by 1920 rendering of the window
 * as target/start.png. The server is stopped in a finally block even when launching or drawing
 * throws.
 */
package no.talrimex.sikkermobil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.DmServer;

/**
 * The README's start: the server stand-in, then the app from its launcher intent; prints the text
 * on screen and writes it as target/start.png. Run by Start (not a test of the suite).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        DmServer server = new DmServer(8642).start();
        try {
            Activity activity = AppDriver.launch();
            View decor = activity.getWindow().getDecorView();
            System.out.println("---- on screen ----");
            System.out.print(AppDriver.screenText(decor));
            System.out.println("-------------------");
            // The decor view is measured at exactly 1080 by 1920 and laid out to the same bounds
            // before drawing, so that it draws at the bitmap's size.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
