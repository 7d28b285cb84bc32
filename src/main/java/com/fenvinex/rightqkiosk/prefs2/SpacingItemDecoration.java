/*
 * RecyclerView decoration that gives every item the same inset on all four sides.
 */
package com.fenvinex.rightqkiosk.prefs2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites the default offsets. With spacing 8, neighbouring items end up 16 apart and
        // the outer edges get 8.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
