/*
 * Robolectric tests of the startup and registration screens. One test drives the splash screen
 * against the account server prepared by AppRunner.panel() and follows it to RegistrationActivity,
 * which it checks for its status extras and text. The others build RegistrationActivity directly
 * through the registration helper, each time with a chosen status and playlist flag. They then
 * read the MAC, password, QR image and status text it shows.
 */
package com.calreren.octadev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2: the splash asks the account server, the registration screen shows the device. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Test
    public void splashAgainstTheRefusingAccountServerEndsOnRegistrationWithItsStatus() throws Exception {
        // The server is prepared before the splash exists, because setup() runs the splash's whole
        // create-start-resume cycle at once.
        AppRunner.panel();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Waits, with 5000 as the limit, for the activity the splash starts next.
        Activity next = AppRunner.next(5000);
        assertTrue(next instanceof RegistrationActivity);
        // The default of -2 is neither 0 nor the other statuses used here (1 and -1), so an absent
        // extra cannot pass.
        assertEquals(0, next.getIntent().getIntExtra("expired", -2));
        // The default of true makes an absent extra fail the check for false.
        assertEquals(false, next.getIntent().getBooleanExtra("hasplay", true));
        assertTrue(splash.isFinishing());
        assertTrue(((TextView) next.findViewById(R.id.expired)).getText().toString().startsWith("Use the following TV MAC"));
    }

    /**
     * Builds the screen with the two extras the splash hands over. The statuses used are 0, 1 and
     * -1.
     */
    private static Activity registration(int status, boolean hasPlaylist) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class);
        intent.putExtra("expired", status);
        intent.putExtra("hasplay", hasPlaylist);
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }

    @Test
    public void registrationShowsMacPasswordQrAndStatusAndCopiesTheMac() {
        AppRunner.device();
        Activity activity = registration(1, true);
        TextView mac = activity.findViewById(R.id.macadress);
        assertEquals("a1:b2:c3:d4:e5:f6:07:18", mac.getText().toString());
        // The expected text is 0xa1b2c3 in decimal, 10597059. Its hex digits are the MAC's first
        // three pairs.
        assertEquals(String.valueOf(0xa1b2c3), ((TextView) activity.findViewById(R.id.password)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrcode)).getDrawable()).getBitmap());
        // Status 1 with a playlist gives the activated text. Status 1 without one gives different
        // text, checked below.
        assertTrue(((TextView) activity.findViewById(R.id.expired)).getText().toString().startsWith("Your TV MAC is activated."));

        // A click on the MAC must put the same string on the system clipboard as the clip's first
        // item.
        mac.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("a1:b2:c3:d4:e5:f6:07:18", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void eachStatusHasItsText() {
        AppRunner.device();
        assertTrue(((TextView) registration(1, false).findViewById(R.id.expired)).getText().toString().startsWith("There is no playlist"));
        assertTrue(((TextView) registration(-1, false).findViewById(R.id.expired)).getText().toString().startsWith("Limited Time Trial Has Expired"));
    }
}
