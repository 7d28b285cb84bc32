/*
 * Launches the app under Robolectric as a device would and records the screen left in front. It
 * starts a KioskServer through KioskHost, builds MainActivity, then builds each activity the
 * previous one started and drains the main looper. It writes the front activity's simple name and
 * visible texts to target/start/screen.txt and a PNG of its decor view to screen.png. The server
 * is stopped in finally, even when the capture throws.
 */
package com.fenvinex.rightqkiosk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import kioskserver.KioskServer;

/**
 * Starts the app in its host, Robolectric, the way Android does (RightQ, then the launcher activity
 * MainActivity, then whatever activity it hands over to), with the server stand-in running and the
 * app's clients pointed at it. Writes the screen's visible texts and a picture of it to
 * target/start/. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KioskStart {

    @Test
    public void start() throws Exception {
        KioskServer server = KioskHost.startServer();
        try {
            Robolectric.setupContentProvider(PicassoProvider.class); // Android starts the providers the manifest declares
            Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
            // getNextStartedActivity returns and removes the next recorded start request, or null
            // when none was made.
            Intent next = shadowOf(shown).getNextStartedActivity();
            // An intent with no component names no class to build, so it ends the chain just as
            // null does; each activity is built with its own intent so its extras arrive.
            while (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(type, next).setup().get();
                next = shadowOf(shown).getNextStartedActivity();
            }
            KioskHost.waitUntil(() -> true);

            File dir = new File("target/start");
            dir.mkdirs();
            View root = shown.getWindow().getDecorView();
            try (PrintWriter texts = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
                texts.println(shown.getClass().getSimpleName());
                writeTexts(root, texts);
            }
            // createBitmap rejects a zero width or height, so a root that was never laid out still
            // yields a 1x1 image.
            Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        } finally {
            server.stop();
        }
    }

    private static void writeTexts(View view, PrintWriter out) {
        // isShown is false if this view or an ancestor is not visible, so hidden subtrees are
        // skipped whole; unlike KioskHost.texts, hints and empty texts are left out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
