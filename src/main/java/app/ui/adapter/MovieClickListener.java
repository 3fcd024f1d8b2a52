/*
 * Tap callback whose only method has an empty default body, so it has no abstract method and
 * cannot be a lambda target.
 */
package app.ui.adapter;

import app.ui.common.Movie;

/**
 * Told of a tap after the adapter has opened the movie screen; the callers leave it empty.
 */
public interface MovieClickListener {
    default void onItemClick(Movie movie, int position) {
    }
}
