/*
 * Resolves the dimension resource to whole pixels once, in the constructor. RecyclerView then asks
 * getItemOffsets for every item during layout.
 */
package com.attribute.katujuden;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Puts the same offset, taken from a dimension resource, on each side of every item
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int offset;

    public GridSpacingDecoration(Context context, int dimenRes) {
        offset = context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbours each keep their own offset, so the gap between two items is twice the edge
        // margin: a 4dp dimension at density 3 gives 12 px at the edges and 24 px between items.
        outRect.set(offset, offset, offset, offset);
    }
}
