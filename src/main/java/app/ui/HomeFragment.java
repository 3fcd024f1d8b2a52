/*
 * Shows a grid of movies for one section, loaded page by page from a remote JSON endpoint, and
 * lets the user re-sort it by rating, views or year through a floating menu. onCreateView builds
 * the base request URL from encoded string resources, device and app details and the section
 * number, then starts the first FetchMoviesTask. After that, the scroll listener requests later
 * pages, and each sort button calls resetList before a sort-specific fetch. Each task parses its
 * result into the shared movies list and calls showMovies, which either attaches a new adapter for
 * page 0 or refreshes the existing one. The fields page, isLoading, sortMode and movies are shared
 * by the click handlers, the scroll listener and the task callbacks, all of which run on the main
 * thread.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.attribute.katujuden.ApiClient;
import com.attribute.katujuden.GridSpacingDecoration;
import com.attribute.katujuden.KeyMixer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braririx.ivomovi.AppInfo;
import com.braririx.ivomovi.DeviceInfo;
import com.braririx.ivomovi.R;
import com.braririx.ivomovi.greativomo;
import app.ui.common.FabAnimator;
import app.ui.common.Movie;
import app.ui.adapter.MovieAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * Read from the "section_number" argument and appended as the last part of every request URL.
     */
    int sectionNumber;
    MovieAdapter adapter;
    ArrayList<Movie> movies;
    LinearLayout emptyLayout;
    LinearLayout progressLayout;
    LinearLayout loadingLayout;
    GridSpacingDecoration itemDecoration;
    LinearLayoutManager layoutManager;
    /**
     * Built once in onCreateView. The sort fetches add a sort suffix to it, while the scroll
     * listener rebuilds the URL so it can insert the page number.
     */
    String requestUrl;
    /**
     * Holds "default" until a sort button is pressed, then the rating, viewed or years string
     * resource. The scroll listener compares it against these resources to pick the suffix for the
     * next page.
     */
    String sortMode;
    CardView viewCard;
    CardView yearCard;
    CardView rateCard;
    /**
     * Points to the same object as progressDialog, so onDestroy can dismiss it. It is set to null
     * afterwards, so a second call does nothing.
     */
    private DialogInterface dialog;
    FloatingActionButton rateFab;
    FloatingActionButton viewFab;
    FloatingActionButton yearFab;
    FloatingActionButton addFab;
    ProgressDialog progressDialog;
    /**
     * True from the moment the scroll listener requests a page until that page succeeds or fails.
     * While it is true, further scrolling requests nothing, so at most one scroll-driven request
     * is in flight.
     */
    boolean isLoading = false;
    private View backDrop;
    /**
     * Whether the sort menu is open. Only toggleMenu changes it, and it always flips the value
     * rather than setting it.
     */
    private boolean filtersVisible = false;
    private View rateLayout;
    private View viewLayout;
    private View yearLayout;
    /**
     * Page number of the most recent request. 0 is the unpaged first request; the scroll listener
     * increments it before requesting, and a failed later page decrements it.
     */
    int page = 0;
    /**
     * Set in onAttach and used to build the item decoration in onCreateView.
     */
    Activity activity;
    /**
     * Copied from greativomo.featureEnabled in onCreateView and passed unchanged to every
     * MovieAdapter created here.
     */
    private Boolean featureFlag = false;

    /**
     * Toggles the inline progress layout. Each task's onPreExecute shows it, and showMovies hides
     * it.
     */
    private void showProgress(final boolean show) {
        if (show) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the list is empty, so a result with no movies leaves the views as they
     * were and attaches no adapter.
     */
    private void showMovies() {
        if (!movies.isEmpty()) {
            // Page 0 means a fresh list from the first load or a sort change. A new adapter is
            // attached and the fall-down animation plays. Later pages hand the whole accumulated
            // list to the attached adapter instead.
            if (page == 0) {
                adapter = new MovieAdapter(getActivity(), movies, "home", featureFlag);
                recyclerView.setAdapter(adapter);
                if (adapter.getItemCount() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                loadingLayout.setVisibility(View.GONE);
                showProgress(false);

                // The animation is loaded only on this path, so pages appended later appear
                // without it.
                final LayoutAnimationController controller =
                        AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(controller);
                recyclerView.scheduleLayoutAnimation();

            } else {
                // A later page has delivered movies, so the scroll listener may request the next.
                isLoading = false;
                Log.w("ContentValues", "displayData: " + movies.size());
                // The whole accumulated list is passed, not just the new page. For example, if
                // each page held 20 movies, after page 1 the adapter gets 40, and
                // notifyDataSetChanged redraws all of them.
                adapter.setItems(movies);
                adapter.notifyDataSetChanged();
                showProgress(false);
            }

        }
    }

    /**
     * Dismisses the dialog opened by showLoading. The isShowing check makes every call after the
     * first do nothing.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Clears the list and returns to page 0, so the next result takes the page-0 path and a new
     * adapter is attached; a page still loading for the old list no longer holds up paging.
     * toggleMenu flips the menu state rather than forcing it closed.
     */
    private void resetList() {
        movies = new ArrayList<>();
        toggleMenu(addFab);
        page = 0;
        isLoading = false;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The three sort fetches append the srt resource and one sort resource to the base URL. They
     * carry no page number, which matches the page 0 that resetList sets just before each of them.
     */
    private void fetchByRating() {
        new FetchMoviesTask().execute(requestUrl + getString(R.string.srt) + getString(R.string.rating));
    }

    /**
     * Opens a cancelable spinner dialog unless one is already showing. Being cancelable, it can be
     * dismissed by the user without stopping the request behind it.
     */
    private void showLoading() {
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    private void fetchByViews() {
        new FetchMoviesTask().execute(requestUrl + getString(R.string.srt) + getString(R.string.viewed));
    }


    private void fetchByYears() {
        new FetchMoviesTask().execute(requestUrl + getString(R.string.srt) + getString(R.string.years));
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Every request goes through this task. Results are appended to the shared movies list, so one
     * list holds every page fetched since the last resetList. A result for a list that resetList
     * has since replaced, or one that arrives after the fragment left its activity, is dropped.
     */
    @SuppressLint("StaticFieldLeak")
    private class FetchMoviesTask extends AsyncTask<String, Void, String> {
        /**
         * Compared by reference rather than by content. Two empty lists from separate resets
         * therefore still count as different, and the older task's result is dropped.
         */
        private final ArrayList<Movie> list = movies;

        @Override
        protected String doInBackground(String... strings) {
            // Stays null when the request throws IOException, which onPostExecute handles the same
            // way as an empty response.
            String result = null;
            try {
                result = ApiClient.getResponse(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("ContentValues", "onPreExecute: ");
            // Runs on the main thread before doInBackground, so the progress layout is visible for
            // the whole request.
            showProgress(true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The isAdded check also guards the later use of getActivity and of the views once the
            // fragment has left its activity.
            if (list != movies || !isAdded()) {
                return;
            }
            // The dialog is dismissed on success and failure alike, but only for a result that
            // belongs to the current list.
            hideProgress();
            if (result != null && !(result.length() == 0)) {
                try {
                    // Parsing expects a top-level object with a "kalbe" array whose entries carry
                    // every listed key. A missing key throws JSONException, which is caught below.
                    // Movies parsed before the failing entry stay in the list, and showMovies
                    // still runs on them.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonMovies = jsonObject.getJSONArray("kalbe");

                    for (int i = 0; i < jsonMovies.length(); i++) {
                        JSONObject jsonMovie = jsonMovies.getJSONObject(i);
                        Movie movie = new Movie();
                        movie.setId(jsonMovie.getString("unid"));
                        movie.setTitle(jsonMovie.getString("unmee"));
                        movie.setRating(jsonMovie.getString("ratun"));
                        movie.setContent(jsonMovie.getString("contun"));
                        movie.setThumbnail(jsonMovie.getString("unthum"));
                        movie.setDescription(jsonMovie.getString("descun"));
                        movie.setDetail(jsonMovie.getString("detum"));
                        movie.setYear(jsonMovie.getString("yago"));

                        // Appends to movies, which is the same object as list here because the
                        // check above passed.
                        movies.add(movie);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.w("ContentValues", "onPostExecute: " + movies);
                showMovies();
            } else {
                Log.w("ContentValues", "onPostExecute: gagal");
                // The failed page is taken back, so the next scroll to the end asks for it again.
                if (page > 0) {
                    page--;
                }
                isLoading = false;
            }
        }
    }

    @Override
    public void onDestroy() {

        // Closes the progress dialog if it is still open when the fragment is destroyed, for
        // example when the first request has not returned yet.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The passed view is only rotated. The same three sort layouts and the backdrop are shown or
     * hidden on every call. The backdrop is visible exactly while the menu is open, so a click on
     * it always closes the menu.
     */
    private void toggleMenu(View view) {
        filtersVisible = !filtersVisible;
        FabAnimator.rotateFab(view, filtersVisible);

        if (filtersVisible) {
            FabAnimator.showIn(rateLayout);
            FabAnimator.showIn(viewLayout);
            FabAnimator.showIn(yearLayout);
            backDrop.setVisibility(View.VISIBLE);
        } else {
            FabAnimator.showOut(rateLayout);
            FabAnimator.showOut(viewLayout);
            FabAnimator.showOut(yearLayout);
            backDrop.setVisibility(View.GONE);
        }
    }

    // Creates the fragment with its section number as argument
    public static HomeFragment newInstance(int sectionNumber) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so onCreateView can build the item decoration from it.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.sabalehko, container, false);
        featureFlag = greativomo.featureEnabled;

        // This dialog blocks the screen until the first current result arrives, through
        // showLoading below and hideProgress in the task.
        progressDialog = new ProgressDialog(getActivity(), R.style.Dialog_Theme);
        dialog = progressDialog;
        emptyLayout = rootView.findViewById(R.id.lyt_not_found);
        backDrop = rootView.findViewById(R.id.back_drop);
        recyclerView = rootView.findViewById(R.id.vertical_courses_list);
        progressLayout = rootView.findViewById(R.id.progrez);
        loadingLayout = rootView.findViewById(R.id.progrezz);
        rateFab = rootView.findViewById(R.id.fab_rate);
        viewFab = rootView.findViewById(R.id.fab_view);
        yearFab = rootView.findViewById(R.id.fab_year);
        addFab = rootView.findViewById(R.id.fab_add);
        rateLayout = rootView.findViewById(R.id.lyt_rate);
        viewLayout = rootView.findViewById(R.id.lyt_view);
        yearLayout = rootView.findViewById(R.id.lyt_year);
        rateCard = rootView.findViewById(R.id.cr_rate);
        viewCard = rootView.findViewById(R.id.cr_view);
        yearCard = rootView.findViewById(R.id.cr_year);

        sortMode = "default";

        if (isAdded() && getActivity() != null) {
            itemDecoration = new GridSpacingDecoration(activity, R.dimen.offsets);
        }

        // The argument is read without a null check, so the fragment must be created through
        // newInstance.
        sectionNumber = getArguments().getInt("section_number");

        Log.w("ContentValues", "fragment number: " + sectionNumber);
        // Base request URL assembled from the encoded resource parts
        requestUrl = KeyMixer.decode(getString(R.string.surf), "rogrog") +
                KeyMixer.decode(getString(R.string.kiss), "rogrog") + KeyMixer.decode(getString(R.string.javac), "rogrog") + DeviceInfo.get() +
                KeyMixer.decode(getString(R.string.emu), "rogrog") + AppInfo.get() +
                KeyMixer.decode(getString(R.string.paknam), "rogrog") + KeyMixer.decode(getString(R.string.getPackageName), "rogrog") +
                KeyMixer.decode(getString(R.string.cd), "rogrog") + 7 + KeyMixer.decode(getString(R.string.didi), "rogrog") + sectionNumber;

        // Opened before the first request starts; the result of that request closes it.
        showLoading();
        FabAnimator.init(viewLayout);
        FabAnimator.init(yearLayout);
        FabAnimator.init(rateLayout);
        // The backdrop handler passes addFab too, so the same button rotates back when the menu
        // closes.
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu(v);
            }
        });

        backDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu(addFab);
            }
        });

        // Each sort button and its matching card run the same steps in this order. Setting
        // sortMode makes later pages use the same sort. resetList replaces the list so the coming
        // result takes the page-0 path. The fetch comes last because a task captures movies when
        // it is constructed; fetching before resetList would capture the old list, and the result
        // would be dropped.
        rateFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMode = getString(R.string.rating);
                resetList();
                fetchByRating();
            }
        });
        viewFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMode = getString(R.string.viewed);
                resetList();
                fetchByViews();
            }
        });
        yearFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMode = getString(R.string.years);
                resetList();
                fetchByYears();
            }
        });

        // The cards repeat the three sort actions of the buttons above, so either control gives
        // the same result.
        yearCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMode = getString(R.string.years);
                resetList();
                fetchByYears();
            }
        });

        viewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMode = getString(R.string.viewed);
                resetList();
                fetchByViews();
            }
        });

        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMode = getString(R.string.rating);
                resetList();
                fetchByRating();
            }
        });

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        // ApiClient computes the column count from the activity and the 120.0F value.
        // requireNonNull throws if the fragment has no activity at this point.
        int mNoOfColumns = ApiClient.calculateColumns(Objects.requireNonNull(getActivity()), 120.0F);
        layoutManager = new GridLayoutManager(Objects.requireNonNull(getActivity()), mNoOfColumns);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        // Must be assigned before the first task is constructed, because the task captures this
        // list at construction.
        movies = new ArrayList<>();

        // The first request uses the base URL with no page or sort suffix. Page is still 0, so its
        // result takes the page-0 path in showMovies.
        new FetchMoviesTask().execute(requestUrl);

        // Loads the next page when the end of the list is reached
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, with 6 children on screen, first visible position 14 and 20 items
                // in total, 14 + 6 >= 20 requests the next page. With no items, the first position
                // is -1 and there are no children, so -1 >= 0 is false and nothing is requested.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                if (!isLoading) {
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        // Set before the request is started, so scroll events that arrive before
                        // the result request nothing more.
                        isLoading = true;
                        page++;

                        // Later pages rebuild the URL from the encoded parts, with the page number
                        // inserted after the second part. The suffix is chosen from sortMode, and
                        // the final branch covers "default", which has no sort suffix.
                        if (sortMode.equals(getString(R.string.viewed))) {
                            new FetchMoviesTask().execute(
                                    KeyMixer.decode(getString(R.string.surf), "rogrog") +
                                            KeyMixer.decode(getString(R.string.kiss), "rogrog") +
                                            page + KeyMixer.decode(getString(R.string.javac), "rogrog") +
                                            DeviceInfo.get() + KeyMixer.decode(getString(R.string.emu), "rogrog") +
                                            AppInfo.get() + KeyMixer.decode(getString(R.string.paknam), "rogrog") +
                                            KeyMixer.decode(getString(R.string.getPackageName), "rogrog") +
                                            KeyMixer.decode(getString(R.string.cd), "rogrog") + 7 +
                                            KeyMixer.decode(getString(R.string.cd), "rogrog") + 7 +
                                            KeyMixer.decode(getString(R.string.didi), "rogrog") +
                                            sectionNumber + getString(R.string.srt) + getString(R.string.viewed));

                        } else if (sortMode.equals(getString(R.string.rating))) {
                            new FetchMoviesTask().execute(
                                    KeyMixer.decode(getString(R.string.surf), "rogrog") +
                                            KeyMixer.decode(getString(R.string.kiss), "rogrog") +
                                            page + KeyMixer.decode(getString(R.string.javac), "rogrog") +
                                            DeviceInfo.get() + KeyMixer.decode(getString(R.string.emu), "rogrog") +
                                            AppInfo.get() + KeyMixer.decode(getString(R.string.paknam), "rogrog") +
                                            KeyMixer.decode(getString(R.string.getPackageName), "rogrog") +
                                            KeyMixer.decode(getString(R.string.cd), "rogrog") + 7 +
                                            KeyMixer.decode(getString(R.string.cd), "rogrog") + 7 +
                                            KeyMixer.decode(getString(R.string.didi), "rogrog") +
                                            sectionNumber + getString(R.string.srt) + getString(R.string.rating)
                            );
                        } else if (sortMode.equals(getString(R.string.years))) {
                            new FetchMoviesTask().execute(
                                    KeyMixer.decode(getString(R.string.surf), "rogrog") +
                                            KeyMixer.decode(getString(R.string.kiss), "rogrog") +
                                            page + KeyMixer.decode(getString(R.string.javac), "rogrog") +
                                            DeviceInfo.get() + KeyMixer.decode(getString(R.string.emu), "rogrog") +
                                            AppInfo.get() + KeyMixer.decode(getString(R.string.paknam), "rogrog") +
                                            KeyMixer.decode(getString(R.string.getPackageName), "rogrog") +
                                            KeyMixer.decode(getString(R.string.cd), "rogrog") + 7 +
                                            KeyMixer.decode(getString(R.string.cd), "rogrog") + 7 +
                                            KeyMixer.decode(getString(R.string.didi), "rogrog") +
                                            sectionNumber + getString(R.string.srt) + getString(R.string.years)
                            );
                        } else {
                            new FetchMoviesTask().execute(
                                    KeyMixer.decode(getString(R.string.surf), "rogrog") +
                                            KeyMixer.decode(getString(R.string.kiss), "rogrog") +
                                            page + KeyMixer.decode(getString(R.string.javac), "rogrog") +
                                            DeviceInfo.get() + KeyMixer.decode(getString(R.string.emu), "rogrog") +
                                            AppInfo.get() + KeyMixer.decode(getString(R.string.paknam), "rogrog") +
                                            KeyMixer.decode(getString(R.string.getPackageName), "rogrog") +
                                            KeyMixer.decode(getString(R.string.cd), "rogrog") + 7 +
                                            KeyMixer.decode(getString(R.string.cd), "rogrog") + 7 +
                                            KeyMixer.decode(getString(R.string.didi), "rogrog") +
                                            sectionNumber
                            );
                        }
                    }

                }
            }
        });

        return rootView;
    }

}
