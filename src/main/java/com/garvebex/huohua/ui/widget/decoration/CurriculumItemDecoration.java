/*
 * Gives every RecyclerView item the same margin on all four sides: half the horizontal spacing
 * left and right and half the vertical spacing top and bottom, so two neighbouring items end up
 * one full spacing apart.
 */
package com.garvebex.huohua.ui.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CurriculumItemDecoration extends RecyclerView.ItemDecoration{

    private float horizontalSpacing;

    private float verticalSpacing;

    public CurriculumItemDecoration(float horizontalSpacing, float verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View vioew, RecyclerView parent, RecyclerView.State state) {
        // The int cast truncates each half, e.g. a spacing of 5f gives 2 per side, so neighbours
        // sit 4 apart rather than 5.
        outRect.left = (int) (horizontalSpacing/2);
        outRect.right = (int) (horizontalSpacing/2);
        outRect.top = (int) (verticalSpacing/2);
        outRect.bottom = (int) (verticalSpacing/2);

    }

}
