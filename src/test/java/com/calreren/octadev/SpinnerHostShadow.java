package com.calreren.octadev;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's spinner tells its listener of every setSelection at once, even of the item
 * already selected or from inside the listener, where a device tells only of a change, after
 * layout; a listener that selects its own item, as MainActivitySerie's genre spinner does, would
 * then call itself without end. This makes the host behave as a device.
 */
@Implements(AbsSpinner.class)
public class SpinnerHostShadow extends ShadowAbsSpinner {
    @RealObject
    private AbsSpinner spinner;
    private boolean notifying;

    @Implementation
    @Override
    protected void setSelection(int position) {
        // A repeat of the selected item, or a call made from inside the listener, only sets the
        // position through AbsSpinner's own code, so a listener that selects its own item does not
        // call itself again.
        if (notifying || position == spinner.getSelectedItemPosition()) {
            reflector(SpinnerReflector.class, spinner).setSelection(position);
            return;
        }
        // The flag stays set while super tells the listener at once; finally clears it, so a
        // throwing listener does not leave later selections unreported.
        notifying = true;
        try {
            super.setSelection(position);
        } finally {
            notifying = false;
        }
    }

    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        /**
         * Runs AbsSpinner's own setSelection, bypassing this shadow and its parent's.
         */
        @Direct
        void setSelection(int position);
    }
}
