/*
 * Shows a grid of movies for one category taken from the launching intent, loading pages from a
 * remote endpoint with an AsyncTask and appending each reply as the user scrolls to the end. A
 * floating menu offers three sort orders; picking one empties the list, returns to page 0 and
 * fetches again, and the stored sortKey decides which URL ending later page loads use. One special
 * category value skips the network, shows a list held in a static field of another class, and
 * hides the sort menu. The fields movies, page and loading are shared by the scroll listener, the
 * fetch task and showMovies, and all of these run on the main thread except the HTTP call itself.
 * A toolbar search box hands the submitted query to another screen.
 */
package com.braririx.ivomovi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import app.ui.adapter.MovieClickListener;
import app.ui.adapter.MovieAdapter;
import app.ui.common.FabAnimator;
import app.ui.common.Movie;
import app.movies.prefs.PrefManager;

import com.attribute.katujuden.ApiClient;
import com.attribute.katujuden.GridSpacingDecoration;
import com.attribute.katujuden.HashUtil;
import com.attribute.katujuden.KeyMixer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ivomorea extends AppCompatActivity
{

    /**
     * Static, so it is shared by every instance of this screen; onCreate sets it from the "which"
     * extra, and the URL builders, the scroll listener and the task's log read it.
     */
    public static String category;
    /**
     * Built once in onCreate while page is still 0 and with no sort ending, so loadMovies uses it
     * only for the first unsorted load.
     */
    String requestUrl;
    public RecyclerView recyclerView;
    /**
     * The list the adapter shows. resetList swaps in a new instance, and FetchMoviesTask compares
     * its captured list against this field to drop replies for a replaced list.
     */
    ArrayList<Movie> movies;
    MovieAdapter adapter;
    /**
     * Holds the GridLayoutManager made in onCreate; GridLayoutManager extends LinearLayoutManager,
     * so the scroll listener can call getChildCount and findFirstVisibleItemPosition through this
     * type.
     */
    LinearLayoutManager gridLayoutManager;
    /**
     * Stops the scroll listener from asking for another page while one is pending; the listener
     * sets it, and showMovies, the failure branch of onPostExecute and resetList clear it.
     */
    private boolean loading = false;
    /**
     * Zero-based page placed after "&p=" in every URL; 0 also tells showMovies to build a fresh
     * adapter instead of updating the old one.
     */
    private int page = 0;
    FloatingActionButton fabRate, fabView, fabYear, fabAdd;
    LinearLayout fabLayout;
    CardView rateCard, viewCard, yearCard;
    private View rateLayout, viewLayout, yearLayout, backDrop;
    private boolean fabsOpen = false;
    private LinearLayout progressLayout;
    String title;
    /**
     * Appended twice to each request URL, each time after the same decoded resource piece.
     */
    int limit = 7;
    /**
     * Holds "default" until a sort option is tapped; any value other than the three sort resources
     * makes later page loads use the unsorted URL.
     */
    String sortKey;

    private LinearLayout notFoundLayout, bannerLayout, bannerLayoutSecond;

    PrefManager settings;

    private void loadMovies() {
        // The special category takes the other class's list object itself, not a copy, and shows
        // it at once without a request.
        if (Objects.equals(category, "09090909")){
            movies = braivomo.movieList;
            showMovies();
        }
        else {
            new FetchMoviesTask().execute(requestUrl);
        }
    }

    private void showMovies()
    {
        // A new adapter is built for each page-0 result, so a new sort replaces the whole grid,
        // and the not-found layout appears when that first page is empty.
        if (page == 0) {
            // Jika mencari dari awal
            adapter = new MovieAdapter(ivomorea.this, movies, "search", greativomo.viewMode);
            recyclerView.setAdapter(adapter);

            if (adapter.getItemCount() == 0) {
                notFoundLayout.setVisibility(View.VISIBLE);
            } else {
                notFoundLayout.setVisibility(View.GONE);
            }

            setLoading(false);

            // run layout animation
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(ivomorea.this, R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(animation);
            adapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();

            adapter.setOnItemClickListener(new MovieClickListener() {


            });
        } else {
            // Jika mencari di page selanjutnya
            loading = false;

            // The Handler is bound to the main looper because showMovies runs there; after one
            // second it passes the same movies list, already appended to by onPostExecute, back to
            // the adapter and hides the progress layout.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    adapter.setItems(movies);
                    adapter.notifyDataSetChanged();
                    setLoading(false);
                }
            }, 1000);
        }
    }

    /**
     * Starts a new sort from page 0 with an empty list, ends any page load of the old list, and
     * flips the floating menu, which is open when a sort option is tapped.
     */
    private void resetList() {
        // A new list instance, not a cleared one, so tasks started before the reset see list !=
        // movies and drop their replies.
        movies = new ArrayList<>();
        toggleFabs(fabAdd);
        page = 0;
        loading = false;
    }

    /**
     * Fetches one URL off the main thread, then parses the reply on the main thread and appends to
     * movies. A reply for a list that resetList has since replaced, or one that arrives after this
     * screen is destroyed, is dropped.
     */
    @SuppressLint("StaticFieldLeak")
    private class FetchMoviesTask extends AsyncTask<String, Void, String>
    {
        /**
         * Captured when the task is constructed on the main thread; the sort listeners call
         * resetList before fetching, so their tasks capture the new list.
         */
        private final ArrayList<Movie> list = movies;

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                // Runs on the background thread; an IOException yields null, which onPostExecute
                // treats like an empty reply.
                return ApiClient.getResponse(strings[0]);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            Log.w("movuarea", "onPreExecute: " + category);
            // AsyncTask calls onPreExecute on the starting thread before doInBackground, so the
            // progress layout is visible before the request leaves.
            setLoading(true);
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Identity, not equals, is needed here: an old empty list and a new empty list would
            // be equal, yet the old reply must still be dropped.
            if (list != movies || isDestroyed()) {
                return;
            }
            // A failed or empty reply skips showMovies and opens the error dialog instead; a
            // failed page is taken back, so the next scroll to the end asks for it again.
            if (result == null || result.length() == 0) {
                // show error dialog
                notFoundLayout.setVisibility(View.VISIBLE);
                // Example: page 2 fails, page goes back to 1 and loading is false, so the next
                // scroll to the end raises page to 2 and requests it again; a failed page 0 stays
                // 0.
                if (page > 0) {
                    page--;
                }
                loading = false;
                setLoading(false);

                Log.w("movuarea", "onPostExecute: gagal");

                // The dialog cannot be cancelled, so the user must press OK, which starts this
                // screen again with the same intent.
                showErrorDialog();
            } else {
                try {
                    // The reply must be a JSON object with an array under "kalbe"; each element
                    // needs all eight string keys, because getString throws on a missing one,
                    // ending the loop while keeping the items already added, after which
                    // showMovies still runs with that partial list.
                    JSONObject object = new JSONObject(result);
                    JSONArray results = object.getJSONArray("kalbe");

                    // Ambil data dari json object
                    for (int i = 0; i < results.length(); i++) {
                        JSONObject movieObj = results.getJSONObject(i);
                        Movie movie = new Movie();
                        movie.setId(movieObj.getString("unid"));
                        movie.setTitle(movieObj.getString("unmee"));
                        movie.setRating(movieObj.getString("ratun"));
                        movie.setContent(movieObj.getString("contun"));
                        movie.setThumbnail(movieObj.getString("unthum"));
                        movie.setDescription(movieObj.getString("descun"));
                        movie.setDetail(movieObj.getString("detum"));
                        movie.setYear(movieObj.getString("yago"));
                        // Adds to movies, which the identity check above has shown to be this
                        // task's own list.
                        movies.add(movie);
                    }
                }
                catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Log.w("movuarea", "onPostExecute: " + movies);
                showMovies();
            }
        }
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prob));
        builder.setMessage(getString(R.string.probdet));
        builder.setCancelable(false);
        // This instance is not finished here; OK opens a new instance of this activity with the
        // original intent and its extras.
        builder.setPositiveButton("OK", (dialogInterface, which) -> {
            dialogInterface.dismiss();

            // reload activity
            Intent intent = getIntent();
            startActivity(intent);
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void fetchRated() {
        // Uses the current page, which is 0 when reached from a sort listener after resetList,
        // with the same pieces as requestUrl, then appends the sort and rating resources without
        // decoding them; fetchViewed and fetchByYear differ only in that last resource.
        new FetchMoviesTask().execute(KeyMixer.decode(getString(R.string.surf), "rogrog") + KeyMixer.decode(getString(R.string.getsear), "rogrog") + category + "&p=" + page + KeyMixer.decode(getString(R.string.javac), "rogrog") + DeviceInfo.get() + KeyMixer.decode(getString(R.string.emu), "rogrog") + AppInfo.get() +KeyMixer.decode(getString(R.string.paknam), "rogrog") + KeyMixer.decode(getString(R.string.getPackageName), "rogrog") + KeyMixer.decode(getString(R.string.cd), "rogrog") + limit+ KeyMixer.decode(getString(R.string.cd), "rogrog") + limit + getString(R.string.srt) + getString(R.string.rating));
    }

    private void fetchViewed() {
        new FetchMoviesTask().execute(KeyMixer.decode(getString(R.string.surf), "rogrog") + KeyMixer.decode(getString(R.string.getsear), "rogrog") + category + "&p=" + page + KeyMixer.decode(getString(R.string.javac), "rogrog") + DeviceInfo.get() + KeyMixer.decode(getString(R.string.emu), "rogrog") + AppInfo.get() +KeyMixer.decode(getString(R.string.paknam), "rogrog") + KeyMixer.decode(getString(R.string.getPackageName), "rogrog") + KeyMixer.decode(getString(R.string.cd), "rogrog") + limit+ KeyMixer.decode(getString(R.string.cd), "rogrog") + limit + getString(R.string.srt) + getString(R.string.viewed));
    }

    private void fetchByYear() {
        new FetchMoviesTask().execute(KeyMixer.decode(getString(R.string.surf), "rogrog") + KeyMixer.decode(getString(R.string.getsear), "rogrog") + category + "&p=" + page + KeyMixer.decode(getString(R.string.javac), "rogrog") +DeviceInfo.get() + KeyMixer.decode(getString(R.string.emu), "rogrog") + AppInfo.get() +KeyMixer.decode(getString(R.string.paknam), "rogrog") + KeyMixer.decode(getString(R.string.getPackageName), "rogrog") + KeyMixer.decode(getString(R.string.cd), "rogrog") + limit+ KeyMixer.decode(getString(R.string.cd), "rogrog") + limit + getString(R.string.srt) + getString(R.string.years));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Compares the package name's digest with a fixed hex string; compareTo is case-sensitive,
        // so the digest must match it exactly, and on any difference finishAffinity closes this
        // task's activities.
        String hashCode = HashUtil.digest(getApplicationContext().getPackageName(), "MD5");
        if (Objects.requireNonNull(hashCode).compareTo("C686526D6702BCBC9510D4DB69CA92D2") != 0) {
            finishAffinity();
        }

        setContentView(R.layout.duapoluhjuo);

        Intent intent = getIntent();
        // title must be present, since its length is read below and again in toggleFabs each time
        // the menu opens or closes.
        category = intent.getStringExtra("which");
        title = intent.getStringExtra("title");

        settings = new PrefManager(getBaseContext());
        settings.get("IDS");
        settings.get("BANNER");
        settings.get("ID");
        settings.get("BANNERFB");
        settings.get("STATUS");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.merah));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arr_left);

            setTitle(title);
        }

        // Created before loadMovies so the first task captures this list.
        movies = new ArrayList<>();
        recyclerView = findViewById(R.id.vertical_courses_list);
        notFoundLayout = findViewById(R.id.lyt_not_found);

        progressLayout = findViewById(R.id.progrez);

        backDrop = findViewById(R.id.back_drop);
        fabLayout = findViewById(R.id.fab);
        fabRate = findViewById(R.id.fab_rate);
        fabView = findViewById(R.id.fab_view);
        fabYear = findViewById(R.id.fab_year);
        fabAdd = findViewById(R.id.fab_add);
        rateLayout = findViewById(R.id.lyt_rate);
        viewLayout = findViewById(R.id.lyt_view);
        yearLayout = findViewById(R.id.lyt_year);
        rateCard = findViewById(R.id.cr_rate);
        viewCard = findViewById(R.id.cr_view);
        yearCard = findViewById(R.id.cr_year);

        bannerLayout = findViewById(R.id.bannerss);
        bannerLayoutSecond = findViewById(R.id.bannerss2);

        sortKey = "default";

        dropivomo.showBanners(this, bannerLayout, bannerLayoutSecond);

        // page is still 0 at this point, so the first load always asks for page 0.
        requestUrl = KeyMixer.decode(getString(R.string.surf), "rogrog") + KeyMixer.decode(getString(R.string.getsear), "rogrog") + category + "&p=" + page + KeyMixer.decode(getString(R.string.javac), "rogrog") + DeviceInfo.get() + KeyMixer.decode(getString(R.string.emu), "rogrog") + AppInfo.get() +KeyMixer.decode(getString(R.string.paknam), "rogrog") + KeyMixer.decode(getString(R.string.getPackageName), "rogrog") + KeyMixer.decode(getString(R.string.cd), "rogrog") + limit+ KeyMixer.decode(getString(R.string.cd), "rogrog") + limit;

        // The special category hides the sort menu here, and the scroll listener also skips paging
        // for it, so it shows only the list handed over in loadMovies.
        if (!Objects.equals(category, "09090909"))
        {
            // Example: a six-character title keeps the year option, a four-character one hides it;
            // toggleFabs applies the same test so the hidden option is never animated back in.
            if (title.length() <= 4)
            {
                yearLayout.setVisibility(View.GONE);
            }

            FabAnimator.init(viewLayout);
            FabAnimator.init(yearLayout);
            FabAnimator.init(rateLayout);

            fabAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    toggleFabs(view);
                }
            });

            // The backdrop is made visible only when toggleFabs opens the menu, so a tap on it
            // closes the menu.
            backDrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    toggleFabs(fabAdd);
                }
            });

            fabRate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    Log.w("movuarea", "clickrate: ");
                    // sortKey is set before the fetch so that later pages, built in the scroll
                    // listener, use the same sort ending as this first page.
                    sortKey = getString(R.string.rating);

                    resetList();
                    fetchRated();
                }
            });

            fabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    sortKey = getString(R.string.viewed);
                    resetList();
                    fetchViewed();
                }
            });

            fabYear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    sortKey = getString(R.string.years);

                    resetList();
                    fetchByYear();
                }
            });

            // The three cards repeat the actions of the three small buttons, so tapping either the
            // button or its card starts the same sort.
            yearCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortKey = getString(R.string.years);

                    resetList();
                    fetchByYear();
                }
            });

            viewCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortKey = getString(R.string.viewed);
                    resetList();
                    fetchViewed();
                }
            });

            rateCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortKey = getString(R.string.rating);
                    resetList();
                    fetchRated();
                }
            });
        }
        else {
            fabLayout.setVisibility(View.GONE);
        }

        recyclerView.setHasFixedSize(true);
        int spanCount = ApiClient.calculateColumns(getApplicationContext(), 120f);
        gridLayoutManager = new GridLayoutManager(this, spanCount);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, R.dimen.offsets));

        // Ambil data movie
        setLoading(true);
        Log.w("movuarea", "onCreate: " + category);
        loadMovies();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // End test example: with 21 items, 12 as the first visible position and 9 children
                // on screen, 9 + 12 >= 21, so the next page is requested; on an empty grid the
                // first position is -1 and the check below blocks the load.
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();

                if (!Objects.equals(category, "09090909")) {
                    if (!loading) {
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                            // Scroll sudah hampir mencapai bagian bawah halaman
                            loading = true;
                            // page is raised before the URL is built so the request asks for the
                            // next page; a failed reply lowers it again in onPostExecute.
                            page++;

                            // Compares against the same resources the sort listeners store, so
                            // each page continues the order the user picked.
                            if (sortKey.equals(getString(R.string.viewed))) {
                                new FetchMoviesTask().execute(KeyMixer.decode(getString(R.string.surf), "rogrog") + KeyMixer.decode(getString(R.string.getsear), "rogrog") + category + "&p=" + page + KeyMixer.decode(getString(R.string.javac), "rogrog") + DeviceInfo.get() + KeyMixer.decode(getString(R.string.emu), "rogrog") + AppInfo.get() +KeyMixer.decode(getString(R.string.paknam), "rogrog") + KeyMixer.decode(getString(R.string.getPackageName), "rogrog") + KeyMixer.decode(getString(R.string.cd), "rogrog") + limit+ KeyMixer.decode(getString(R.string.cd), "rogrog") + limit + getString(R.string.srt) + getString(R.string.viewed));
                            } else if (sortKey.equals(getString(R.string.rating))) {
                                new FetchMoviesTask().execute(KeyMixer.decode(getString(R.string.surf), "rogrog") + KeyMixer.decode(getString(R.string.getsear), "rogrog") + category + "&p=" + page + KeyMixer.decode(getString(R.string.javac), "rogrog") + DeviceInfo.get() + KeyMixer.decode(getString(R.string.emu), "rogrog") + AppInfo.get() +KeyMixer.decode(getString(R.string.paknam), "rogrog") + KeyMixer.decode(getString(R.string.getPackageName), "rogrog") + KeyMixer.decode(getString(R.string.cd), "rogrog") + limit+ KeyMixer.decode(getString(R.string.cd), "rogrog") + limit + getString(R.string.srt) + getString(R.string.rating));
                            } else if (sortKey.equals(getString(R.string.years))) {
                                new FetchMoviesTask().execute(KeyMixer.decode(getString(R.string.surf), "rogrog") + KeyMixer.decode(getString(R.string.getsear), "rogrog") + category + "&p=" + page + KeyMixer.decode(getString(R.string.javac), "rogrog") + DeviceInfo.get() + KeyMixer.decode(getString(R.string.emu), "rogrog") + AppInfo.get() +KeyMixer.decode(getString(R.string.paknam), "rogrog") + KeyMixer.decode(getString(R.string.getPackageName), "rogrog") + KeyMixer.decode(getString(R.string.cd), "rogrog") + limit+ KeyMixer.decode(getString(R.string.cd), "rogrog") + limit + getString(R.string.srt) + getString(R.string.years));
                            }
                            else
                                {
                                // Reached while sortKey is still "default"; this URL is requestUrl
                                // with the current page in place of 0.
                                new FetchMoviesTask().execute(KeyMixer.decode(getString(R.string.surf), "rogrog") + KeyMixer.decode(getString(R.string.getsear), "rogrog") + category + "&p=" + page + KeyMixer.decode(getString(R.string.javac), "rogrog") + DeviceInfo.get() + KeyMixer.decode(getString(R.string.emu), "rogrog") + AppInfo.get() +KeyMixer.decode(getString(R.string.paknam), "rogrog") + KeyMixer.decode(getString(R.string.getPackageName), "rogrog") + KeyMixer.decode(getString(R.string.cd), "rogrog") + limit);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.manuutamo, menu);


        final MenuItem menuItem = menu.findItem(R.id.ibalpunsamo);

        // The search action view collapses and clears its text when it loses focus, so a reopened
        // search starts empty.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    MenuItemCompat.collapseActionView(menuItem);
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {

            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Intent untuk membuka search
                Intent i = new Intent(ivomorea.this, traivomo.class);
                i.putExtra("ibalpunsamo", query);
                startActivity(i);
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    // Toggle Floating action button

    private void toggleFabs(View view) {
        // The flag is flipped first and the new state passed to the animations, so rotation and
        // show or hide always agree with fabsOpen.
        fabsOpen = !fabsOpen;
        FabAnimator.rotateFab(view, fabsOpen);

        if (fabsOpen) {
            FabAnimator.showIn(rateLayout);
            FabAnimator.showIn(viewLayout);
            // Same title-length rule as in onCreate, keeping the year option hidden for short
            // titles.
            if (title.length() > 4) {
                FabAnimator.showIn(yearLayout);
            }
            backDrop.setVisibility(View.VISIBLE);
        } else {
            FabAnimator.showOut(rateLayout);
            FabAnimator.showOut(viewLayout);
            if (title.length() > 4) {
                FabAnimator.showOut(yearLayout);
            }
            backDrop.setVisibility(View.GONE);
        }
    }


    // Progress Layout

    private void setLoading(boolean visible) {
        // Only changes the progress layout's visibility; the loading flag that guards paging is
        // managed separately.
        if (visible) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }
}
