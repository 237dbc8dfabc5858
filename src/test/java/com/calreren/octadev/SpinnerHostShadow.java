package com.calreren.octadev;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;

/**
 * Robolectric's spinner tells its listener of every setSelection, even of the item already
 * selected, where a device tells only of a change; a listener that selects its own item, as
 * MainActivitySerie's genre spinner does, would then call itself without end. This makes the
 * host behave as a device.
 */
@Implements(AbsSpinner.class)
public class SpinnerHostShadow extends ShadowAbsSpinner {
    @RealObject
    private AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        if (position != spinner.getSelectedItemPosition()) {
            super.setSelection(position);
        }
    }
}
