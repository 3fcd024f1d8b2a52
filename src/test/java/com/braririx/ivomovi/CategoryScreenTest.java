/*
 * Drives ivomorea under Robolectric through its failure dialog, toolbar, integrity check, sort
 * menu, held list, search and tap paths, and follows the Intents it starts into traivomo and
 * braivomo. Robolectric only records started activities, so each follow-on screen is built by hand
 * from the recorded Intent. Requests run on real threads: tests wait for dialogs with Waits.until
 * and settle the looper after menu clicks. The static braivomo.movieList is shared by every screen
 * and outlives each test, which the @After method handles.
 */
package com.braririx.ivomovi;

import static android.os.Looper.getMainLooper;
import static com.braririx.ivomovi.Waits.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.RelatedFragment;
import app.ui.common.Movie;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {

    private static Intent categoryIntent(String which, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), ivomorea.class)
                .putExtra("which", which).putExtra("title", title);
    }

    private static ivomorea start(String which, String title) {
        return Robolectric.buildActivity(ivomorea.class, categoryIntent(which, title)).setup().get();
    }

    /**
     * Each movie gets its title and a description made of the title plus " told", so "Beta" gives
     * "Beta told", which the tap test reads back. All other fields stay null.
     */
    private static ArrayList<Movie> movies(String... titles) {
        ArrayList<Movie> list = new ArrayList<>();
        for (String title : titles) {
            Movie movie = new Movie();
            movie.setTitle(title);
            movie.setDescription(title + " told");
            list.add(movie);
        }
        return list;
    }

    /**
     * The shown-dialog list counts every dialog shown in this test, dismissed ones included.
     * Callers therefore pass the running total, for example 1, then 2, then 3 in the sort test.
     */
    private static AlertDialog awaitErrorDialog(int shown) throws InterruptedException {
        Waits.until(() -> ShadowDialog.getShownDialogs().size() == shown);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the menu with the + button, then settles so that the show animations finish before
     * visibility is checked.
     */
    private static void openMenu(ivomorea activity) {
        activity.findViewById(R.id.fab_add).performClick();
        settle();
    }

    /**
     * A list left here would appear on later tests' "09090909" screens and movie screens.
     */
    @After
    public void emptyHeldList() {
        braivomo.movieList = new ArrayList<>();
    }

    @Test
    public void failedRequestShowsNotFoundAndADialogWhoseOkStartsTheScreenAgain() throws Exception {
        ivomorea activity = start("3", "Action");
        AlertDialog dialog = awaitErrorDialog(1);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_not_found).getVisibility());
        assertEquals(activity.getString(R.string.prob),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(activity.getString(R.string.probdet),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Not cancelable, so Back or a tap outside cannot dismiss it; only the button leaves it.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button's click is delivered through a posted message, so the looper must idle
        // before the restart Intent is recorded.
        shadowOf(getMainLooper()).idle();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(ivomorea.class.getName(), again.getComponent().getClassName());
        assertEquals("3", again.getStringExtra("which"));
        assertEquals("Action", again.getStringExtra("title"));
    }

    @Test
    public void toolbarShowsTheTitleAndItsBackArrowClosesTheScreen() {
        ivomorea activity = start("3", "Action");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Action", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        // Setup's integrity check has already left the activity finishing (see the next test), so
        // the flag is cleared to show that the back arrow finishes it by itself.
        shadowOf(activity).resetIsFinishing();
        // Simulates the toolbar's navigation arrow, which reaches the activity as the
        // android.R.id.home menu item.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void integrityCheckClosesTheTaskYetTheScreenIsSetUp() {
        ivomorea activity = start("3", "Action");
        // The activity is finishing straight after setup, yet the grid's layout manager and the +
        // button were already set up.
        assertTrue(activity.isFinishing());
        assertNotNull(activity.recyclerView.getLayoutManager());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void sortMenuHidesYearForShortTitlesAndAChoiceRequestsAgain() throws Exception {
        ivomorea shortTitle = start("7", "War");
        // Waiting for the error dialog lets the failed request end before the menu is opened.
        awaitErrorDialog(1);
        openMenu(shortTitle);
        assertEquals(View.VISIBLE, shortTitle.findViewById(R.id.lyt_rate).getVisibility());
        // A short title such as "War" leaves the year row GONE, while "Action" below shows it.
        assertEquals(View.GONE, shortTitle.findViewById(R.id.lyt_year).getVisibility());

        ivomorea activity = start("3", "Action");
        // A second activity in the same test, so the dialog count has risen to 2.
        awaitErrorDialog(2);
        openMenu(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_year).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_drop).getVisibility());
        // A sort choice closes both the year row and the backdrop at once.
        activity.findViewById(R.id.cr_year).performClick();
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_year).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.back_drop).getVisibility());
        // the sorted first page is requested, and fails as the first did
        awaitErrorDialog(3);
    }

    @Test
    public void heldListShowsItsMoviesWithoutSortMenuOrNotFoundWhenEmpty() {
        // For category "09090909" the screen shows movieList instead of requesting, so two movies
        // give two items and no sort button.
        braivomo.movieList = movies("Alpha", "Beta");
        ivomorea held = start("09090909", "Watched");
        assertEquals(2, held.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, held.findViewById(R.id.fab).getVisibility());
        assertEquals(View.GONE, held.findViewById(R.id.lyt_not_found).getVisibility());

        braivomo.movieList = new ArrayList<>();
        ivomorea empty = start("09090909", "Watched");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lyt_not_found).getVisibility());
    }

    @Test
    public void searchOpensTheCategoryScreenForTheQuery() {
        ivomorea activity = start("3", "Action");
        // Idling runs posted work so that the toolbar menu, with its search item, is in place.
        shadowOf(getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.ibalpunsamo).getActionView();
        // submit set to true fires the query listener as if the user had pressed search.
        searchView.setQuery("matrix", true);

        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(traivomo.class.getName(), search.getComponent().getClassName());
        assertEquals("matrix", search.getStringExtra("ibalpunsamo"));
        // Robolectric does not launch started activities, so traivomo is built from the recorded
        // Intent, and its onCreate forwards at once.
        traivomo searchScreen = Robolectric.buildActivity(traivomo.class, search).setup().get();
        Intent results = shadowOf(searchScreen).getNextStartedActivity();
        assertEquals(ivomorea.class.getName(), results.getComponent().getClassName());
        assertEquals("matrix", results.getStringExtra("which"));
        assertEquals("matrix", results.getStringExtra("title"));
        assertTrue(searchScreen.isFinishing());
    }

    @Test
    public void tappingAMovieOpensItsScreenWithTheRelatedStrip() {
        braivomo.movieList = movies("Alpha", "Beta");
        ivomorea activity = start("09090909", "Watched");
        // Position 1 is "Beta". The click sets movieList to this grid's list and records the start
        // of braivomo.
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent tapped = shadowOf(activity).getNextStartedActivity();
        assertEquals(braivomo.class.getName(), tapped.getComponent().getClassName());
        // The controller is kept so that this same screen can be re-created later.
        ActivityController<braivomo> controller = Robolectric.buildActivity(braivomo.class, tapped).setup();
        braivomo movieScreen = controller.get();
        assertEquals("Beta", ((TextView) movieScreen.findViewById(R.id.movie_title)).getText().toString());
        assertEquals("Beta told", ((TextView) movieScreen.findViewById(R.id.movie_description)).getText().toString());
        RelatedFragment related = (RelatedFragment) movieScreen.getSupportFragmentManager().findFragmentById(R.id.related);
        LinearLayoutManager strip = (LinearLayoutManager) related.recyclerView.getLayoutManager();
        assertEquals(LinearLayoutManager.HORIZONTAL, strip.getOrientation());
        assertEquals(2, related.recyclerView.getAdapter().getItemCount());

        // another movie screen over another list leaves this strip its own, also when re-created
        braivomo.movieList = movies("Gamma");
        // A second movie screen is created while movieList holds only "Gamma"; it just has to
        // exist next to the first one.
        Robolectric.buildActivity(braivomo.class, tapped).setup();
        // recreate saves and restores the first screen, whose restored fragment keeps its
        // two-movie list.
        controller.recreate();
        related = (RelatedFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.related);
        assertEquals(2, related.recyclerView.getAdapter().getItemCount());
    }
}
