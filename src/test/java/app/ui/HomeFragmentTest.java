/*
 * Starts greativomo under Robolectric and checks HomeFragment through its package-visible fields.
 * It covers the section it was given, the grid after a first request that fails, and the sort
 * menu's open, close and choice paths. Every request here fails, so only the failure paths are
 * seen.
 */
package app.ui;

import static com.braririx.ivomovi.Waits.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.braririx.ivomovi.R;
import com.braririx.ivomovi.Waits;
import com.braririx.ivomovi.greativomo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * setup runs the activity to resumed, so the committed fragment is attached and can be found
     * in its container.
     */
    private HomeFragment startHome() {
        greativomo activity = Robolectric.buildActivity(greativomo.class).setup().get();
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The menu counts as open or closed only when the three option rows and the backdrop all
     * agree.
     */
    private static void assertMenu(View root, int visibility) {
        for (int id : new int[] {R.id.lyt_rate, R.id.lyt_view, R.id.lyt_year, R.id.back_drop}) {
            assertEquals(visibility, root.findViewById(id).getVisibility());
        }
    }

    @Test
    public void launcherShowsHomeOfSectionOne() {
        HomeFragment home = startHome();
        assertTrue(home.isResumed());
        // The section comes from greativomo's newInstance(1).
        assertEquals(1, home.sectionNumber);
    }

    @Test
    public void failedFirstRequestClosesLoadingDialogAndKeepsSpinner() throws Exception {
        HomeFragment home = startHome();
        // Read right after setup, the latest dialog is the loading dialog for the first request.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        // until polls for about 5 s, giving the failing request thread time to close the dialog.
        Waits.until(() -> !dialog.isShowing());
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.progrez).getVisibility());
        // 320dp of screen in columns of 120dp, rounded
        assertEquals(3, ((GridLayoutManager) home.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(1, home.recyclerView.getItemDecorationCount());
    }

    @Test
    public void sortMenuOpensClosesAndAChoiceReloadsSorted() {
        HomeFragment home = startHome();
        View root = home.getView();
        assertMenu(root, View.GONE);
        // settle advances the looper 1 s, well past the 200 ms animations, so the hide end actions
        // have already set GONE.
        root.findViewById(R.id.fab_add).performClick();
        settle();
        assertMenu(root, View.VISIBLE);
        root.findViewById(R.id.back_drop).performClick();
        settle();
        assertMenu(root, View.GONE);

        root.findViewById(R.id.fab_add).performClick();
        settle();
        root.findViewById(R.id.cr_rate).performClick();
        settle();
        assertMenu(root, View.GONE);
        // Choosing a sort closes the menu and shows the progrezz indicator while the sorted list
        // reloads.
        assertEquals(View.VISIBLE, root.findViewById(R.id.progrezz).getVisibility());
        // the scroll listener pages a rating sort only under this word
        assertEquals(home.getString(R.string.rating), home.sortMode);
    }
}
