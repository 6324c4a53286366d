/*
 * Runs the app from its launcher intent against the StubServer and opens each activity the app
 * starts, until about 5 s of looper steps pass with none started. It then gathers the texts of the
 * visible views on the last screen and renders that screen's decor view into a PNG. It uses
 * CoreTestSupport's helpers statically instead of extending the class, so it starts the server
 * itself and resets in finally.
 */
package com.jalrador.job;

import static com.jalrador.job.CoreTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * A try, not a check: starts the stand-in server, then the app the way Android does (the
 * application class and the launcher activity from the manifest), follows the screens the app
 * opens by itself, and prints the one it reaches (its activity and the texts it shows) and a
 * picture of it (target/StartAppTry.png). Run: mvn test -Dtest=StartAppTry
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTry {

    /**
     * Without the base class's hooks, it clears an earlier class's app itself.
     */
    @BeforeClass
    public static void dropEarlierApps() {
        reset(null);
    }

    @Test
    public void startTheApp() throws Exception {
        // The server is started before the try, so the finally block always has a server to stop,
        // even when a step fails.
        StubServer server = startServer();
        try {
            Intent intent = launcherIntent();
            System.out.println("application: " + app().getClass().getName());
            Activity screen = open(intent);
            System.out.println("started: " + screen.getClass().getName());
            // The app moves on by itself (the launcher waits 3 s, logs in or shows the intro).
            for (long idle = 0; idle < 5000; idle += 120) {
                // idle grows by 120 per step and returns to 0 on each new screen, so the loop ends
                // after 42 steps in a row with nothing started.
                step();
                Intent next = shadowOf(app()).getNextStartedActivity();
                if (next != null) {
                    // Each started intent is built as a new activity and becomes the screen
                    // reported; earlier screens are destroyed only once they finish.
                    screen = open(next);
                    System.out.println("started: " + screen.getClass().getName());
                    idle = 0;
                }
            }
            List<String> texts = new ArrayList<>();
            // Starts the text walk at the window's decor view, so every view in the window is
            // visited.
            collectTexts(screen.getWindow().getDecorView(), texts);
            System.out.println("screen reached: " + screen.getClass().getName());
            System.out.println("texts shown: " + texts);
            View root = screen.getWindow().getDecorView();
            // The bitmap takes the laid-out size of the decor view; NATIVE graphics mode makes
            // draw() produce real pixels. A zero width or height makes createBitmap throw.
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            File png = new File("target/StartAppTry.png").getAbsoluteFile();
            // Creates the target directory if it is missing, so the stream can open the file.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        } finally {
            reset(server);
        }
    }

    private static void collectTexts(View v, List<String> out) {
        // A view that is not VISIBLE is skipped along with all its children, so only texts a user
        // could see are listed.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out; a TextView that is also a ViewGroup is still searched below.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
