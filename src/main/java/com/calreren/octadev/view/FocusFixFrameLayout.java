package com.calreren.octadev.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The focusable frame of a channel row; a D-pad focus lands on the row itself, not on a child.
 */
public class FocusFixFrameLayout extends FrameLayout {

    public FocusFixFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        // Children never take focus, so D-pad moves and centre presses stay on the row frame.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
