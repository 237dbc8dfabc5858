package com.mig35.carousellayoutmanager;

import android.view.View;

/**
 * Stand-in for com.mig35:carousellayoutmanager: shrinks each item by its distance from the
 * centre, so the centred item stands out.
 */
public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {
    @Override
    public void transformChild(View child, float itemPositionToCenterDiff) {
        float scale = 1f / (1f + Math.abs(itemPositionToCenterDiff) * 0.25f);
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
