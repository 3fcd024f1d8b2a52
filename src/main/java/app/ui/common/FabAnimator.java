/*
 * Static helpers over each view's ViewPropertyAnimator, all sharing a 200 ms duration. A show
 * resets the view before it animates, and a hide marks the view GONE only at its end. Because a
 * later animate call on the same properties takes over the earlier one, quick open/close taps
 * settle in the last state asked for.
 */
package app.ui.common;

import android.view.View;

/**
 * Shows and hides the sort options beside the + button, and turns the button.
 */
public class FabAnimator {
    private static final long DURATION = 200;

    // The option starts hidden and gone
    public static void init(View view) {
        view.setVisibility(View.GONE);
        // Before layout getHeight is 0, so an option set up then has no offset until the first
        // showIn.
        view.setTranslationY(view.getHeight());
        view.setAlpha(0f);
    }

    public static void showIn(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        // Resetting first makes every show start one view-height below and transparent, even when
        // a hide was half done.
        view.setTranslationY(view.getHeight());
        view.animate().setDuration(DURATION).translationY(0).alpha(1f);
    }

    // The end action runs only when the animation ends, not when a showIn cancels it
    public static void showOut(View view) {
        view.animate().setDuration(DURATION).translationY(view.getHeight()).alpha(0f)
                .withEndAction(() -> view.setVisibility(View.GONE));
    }

    // Turns the + button to its open angle, or back
    public static void rotateFab(View view, boolean rotate) {
        // The angle is absolute, so repeating a call with the same flag leaves the button where it
        // is.
        view.animate().setDuration(DURATION).rotation(rotate ? 135f : 0f);
    }
}
