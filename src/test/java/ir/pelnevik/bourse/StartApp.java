package ir.pelnevik.bourse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import app.chart.AppGlobals;

/**
 * The program's start (README): the stand-in server, then MainActivity under Robolectric, its
 * host here. Writes the window to screenshot.png and prints the texts the screen shows. Surefire
 * runs it only when asked by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = startMain().get();
        System.out.println("Stand-in server: " + server.baseUrl());
        System.out.println("Registered as guest: " + AppGlobals.accessor.getAppUser().getToken());
        // the category counts arrive after the registration
        waitUntil(() -> texts(activity.findViewById(R.id.nav_host_fragment)).size() > 12);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot written to screenshot.png");
        System.out.println("The screen shows:");
        for (String text : texts(root)) {
            System.out.println("  " + text.replace('\n', ' '));
        }
    }
}
