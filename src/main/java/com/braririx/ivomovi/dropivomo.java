/*
 * Stand-in for the ad network, which is not rebuilt here: no ad is loaded and the two banner
 * slots stay hidden.
 */
package com.braririx.ivomovi;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class dropivomo {

    /**
     * Every call hides both slots and never reads the activity. A null banner throws
     * NullPointerException before the second slot is hidden.
     */
    public static void showBanners(Activity activity, LinearLayout banner, LinearLayout bannerSecond) {
        banner.setVisibility(View.GONE);
        bannerSecond.setVisibility(View.GONE);
    }
}
