/*
 * Shows a horizontal, animated row of movies that is handed in through newInstance, using the same
 * MovieAdapter as the home grid in its "related" mode. onCreateView reads the list back from the
 * arguments, sets up the layout manager and spacing, attaches the adapter and schedules the
 * fall-down animation.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.attribute.katujuden.GridSpacingDecoration;
import com.braririx.ivomovi.R;
import app.ui.common.Movie;
import app.ui.adapter.MovieAdapter;
import app.ui.adapter.MovieClickListener;

import java.util.ArrayList;

public class RelatedFragment extends Fragment {
    public RecyclerView recyclerView;
    /**
     * newInstance keeps the list in the arguments bundle, so each instance, and one re-created by
     * the system, shows its own list. The flag is static, so the most recent call applies to every
     * instance.
     */
    ArrayList<Movie> items;
    MovieAdapter adapter;
    public static Boolean featureFlag = false;

    /**
     * The list is stored as a Serializable argument. onCreateView reads it back without a null
     * check, so instances must come from this method.
     */
    public static RelatedFragment newInstance(ArrayList<Movie> movies, Boolean feature) {
        RelatedFragment fragment = new RelatedFragment();
        Bundle args = new Bundle();
        args.putSerializable("items", movies);
        fragment.setArguments(args);
        featureFlag = feature;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.duotigoda, container, false);
        recyclerView = rootView.findViewById(R.id.recycleView);
        // Unchecked cast: the bundle value is assumed to be the ArrayList of Movie stored by
        // newInstance.
        items = (ArrayList<Movie>) getArguments().getSerializable("items");
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        // A horizontal, non-reversed list, so the movies scroll sideways in argument order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(getActivity(), R.dimen.offsets);
        recyclerView.addItemDecoration(itemDecoration);

        // featureFlag is read here, when the view is created, not when newInstance ran.
        adapter = new MovieAdapter(getActivity(), items, "related", featureFlag);
        adapter.notifyItemChanged(15);
        recyclerView.setAdapter(adapter);
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        adapter.notifyDataSetChanged();
        // Scheduled after the adapter is attached and notified, so the first layout of the items
        // plays the animation.
        recyclerView.scheduleLayoutAnimation();

        /**
         * On Click event
         */
        adapter.setOnItemClickListener(new MovieClickListener() {
        });
        return rootView;
    }
}
