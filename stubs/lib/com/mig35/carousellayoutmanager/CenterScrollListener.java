package com.mig35.carousellayoutmanager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for com.mig35:carousellayoutmanager: when a scroll ends, the item nearest the centre
 * is scrolled to the centre.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || layoutManager == null) {
            return;
        }
        int center = recyclerView.getWidth() / 2;
        int nearest = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int diff = (child.getLeft() + child.getRight()) / 2 - center;
            if (Math.abs(diff) < Math.abs(nearest)) {
                nearest = diff;
            }
        }
        // This always scrolls horizontally and works with any layout manager; the library's
        // listener acts only with its carousel layout manager, and scrolls vertically when that
        // carousel is vertical.
        if (nearest != 0 && nearest != Integer.MAX_VALUE) {
            recyclerView.smoothScrollBy(nearest, 0);
        }
    }
}
