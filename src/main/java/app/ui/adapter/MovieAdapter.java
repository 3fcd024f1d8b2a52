/*
 * Binds a list of Movie objects to item_movie cards and turns a tap into opening braivomo. On a
 * tap the adapter first publishes its whole current list through the static braivomo.movieList. It
 * then starts braivomo with the movie and the flag as extras, and calls the listener only after
 * that start request. The list is held by reference, so changes made to it appear at the next
 * bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braririx.ivomovi.R;
import com.braririx.ivomovi.braivomo;
import app.ui.common.Movie;

import java.util.ArrayList;

/**
 * One card per movie. A tap opens the movie screen for that movie over this list, then tells the
 * listener.
 */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<Movie> items;
    // "home", "search" or "related": the screen that built this adapter
    private final String mode;
    // Handed on to the movie screen with a tap
    private final Boolean flag;
    private MovieClickListener listener;

    public MovieAdapter(Context context, ArrayList<Movie> items, String mode, Boolean flag) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.flag = flag;
    }

    public void setItems(ArrayList<Movie> items) {
        this.items = items;
    }

    public void setOnItemClickListener(MovieClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_movie, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The movie is captured at bind time, but the position is read at tap time. A card that
        // has moved therefore reports its current position, or -1 (RecyclerView.NO_POSITION) once
        // it is no longer bound.
        final Movie movie = items.get(position);
        holder.title.setText(movie.getTitle());
        // Year and rating are strings joined as text: "1999" and "8.7" give "1999  ★ 8.7", and a
        // null value prints as "null".
        holder.info.setText(movie.getYear() + "  ★ " + movie.getRating());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before startActivity so that braivomo's onCreate finds this list. The same
                // list object is shared, not copied.
                braivomo.movieList = items;
                Intent intent = new Intent(context, braivomo.class);
                intent.putExtra("movie", movie);
                // A Boolean object binds to the Serializable overload, and getBooleanExtra still
                // reads it back. A null flag stores null, which the movie screen reads as false.
                intent.putExtra("flag", flag);
                context.startActivity(intent);
                if (listener != null) {
                    listener.onItemClick(movie, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the two text views once per inflated card, so rebinding a recycled card does not
     * search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.card_title);
            info = itemView.findViewById(R.id.card_info);
        }
    }
}
