/*
 * Two helpers for Robolectric tests whose work finishes off the main thread: one polls a
 * condition, the other advances the looper clock.
 */
package com.braririx.ivomovi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The requests run on real threads: lets them end and the main looper run what they post.
 */
public class Waits {

    public static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of a 20 ms sleep plus an idle give about 5 s of real time. The final
        // assert fails the test if the condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // Runs the menu's animations to their end
    public static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
