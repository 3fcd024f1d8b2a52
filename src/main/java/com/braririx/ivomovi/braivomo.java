/*
 * Shows one movie from the tap's Intent, with a related strip below it built from the static list
 * the last tap left. MovieAdapter writes movieList just before it starts this activity, and
 * onCreate hands that list to the new fragment. The strip therefore shows whichever list was
 * current when this screen was first created.
 */
package com.braririx.ivomovi;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.RelatedFragment;
import app.ui.common.Movie;

import java.util.ArrayList;

/**
 * The movie screen: the tapped movie's title and description, and the related strip over the list
 * that the tap came from.
 */
public class braivomo extends AppCompatActivity {
    // The list of the last tapped grid or strip; ivomorea shows it for the category "09090909"
    public static ArrayList<Movie> movieList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);

        // Without a "movie" extra this gives null and the next line throws, so the screen depends
        // on being started with that extra.
        Movie movie = (Movie) getIntent().getSerializableExtra("movie");
        ((TextView) findViewById(R.id.movie_title)).setText(movie.getTitle());
        ((TextView) findViewById(R.id.movie_description)).setText(movie.getDescription());

        // On re-creation the restored fragment is kept instead of a new one being built, so the
        // strip keeps its first list even if movieList has changed since.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.related, RelatedFragment.newInstance(movieList, getIntent().getBooleanExtra("flag", false)))
                    .commit();
        }
    }
}
