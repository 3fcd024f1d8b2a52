/*
 * Hosts one activity of the app under Robolectric and asserts nothing. Its one method builds the
 * start Intent from system properties and drives the activity to resumed. It then alternates real
 * sleeps with main-looper idling so that request threads can post back. Finally it walks the
 * window's view tree to print texts, prints the texts of dialogs still showing, and draws the
 * decor view into a PNG. printTexts is the only helper, and it recurses over the same tree for the
 * window and for each dialog.
 */
package com.braririx.ivomovi;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README), not a test: Robolectric hosts one activity of the app, given by
 * -Dactivity (greativomo by default; ivomorea takes -Dwhich and -Dtitle), lets its work settle,
 * prints the texts that it shows and saves a screenshot under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("activity", "greativomo");
        // The property is a simple class name inside com.braririx.ivomovi. An unknown name throws
        // ClassNotFoundException, and a class that is not an Activity makes asSubclass throw
        // ClassCastException.
        Class<? extends Activity> type = Class.forName("com.braririx.ivomovi." + name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // An unset property puts a null extra, so getStringExtra on the other side gives null.
        intent.putExtra("which", System.getProperty("which"));
        intent.putExtra("title", System.getProperty("title"));
        // setup runs create, start, post-create, resume and visible, so the window is attached and
        // laid out before the waiting starts.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Each round sleeps 20 ms of real time for the request threads and advances the looper
        // clock 50 ms. The 100 rounds therefore give about 2 s of real time and 5 s of looper
        // time.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // The decor view spans the whole window, toolbar included, so both the printed texts and
        // the screenshot cover all of it.
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " shows:");
        printTexts(root);
        // The shown-dialog list keeps dialogs that were dismissed later, hence the isShowing
        // check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
        }

        // The bitmap takes the decor view's laid-out size: under w411dp at xxhdpi (density 3) it
        // is 1233 px wide. A zero width would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a second run for the same activity
        // overwrites the earlier file.
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out);
    }

    /**
     * Walks the tree depth first, parent before children. isShown also needs every ancestor to be
     * visible, so text inside a hidden container is skipped. Buttons are TextViews, so their
     * labels print too.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
