/*
 * Checks Mainhome. Its tiles and top bar buttons each start a screen, read back as the next intent
 * AppRunner records. It also loads the parental password and category flags into AppConst statics,
 * shows a dialog on back, and each screen's Timer thread ends when the screen is destroyed.
 */
package com.calreren.octadev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.Settings;

import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.model.Category;
import com.calreren.octadev.model.database.LiveStreamDBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Jobs 5 and 6: the home screen's tiles, flags and exit; the top bar of the screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Clicks the view and waits up to 1000 ms for the next started intent; each call consumes one
     * intent, so the clicks and the intents they produce must pair up in order.
     */
    private static String opened(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return AppRunner.nextIntent(1000).getComponent().getClassName();
    }

    @Test
    public void theTilesOpenTheirScreens() throws Exception {
        AppRunner.login("demo1234");
        Activity home = Robolectric.buildActivity(Mainhome.class).setup().get();
        assertEquals(MainActivityCategory.class.getName(), opened(home, R.id.carte1));
        assertEquals(MainVodCategory.class.getName(), opened(home, R.id.carte2));
        assertEquals(MainSerieCategory.class.getName(), opened(home, R.id.carte3));
        assertEquals(FavoriteActivity.class.getName(), opened(home, R.id.carte5));
        assertEquals(RecentActivity.class.getName(), opened(home, R.id.carte4));
    }

    @Test
    public void homeTakesTheCategoryFlagsAndTheUsersParentalPasswordAndAsksBeforeExiting() throws Exception {
        AppRunner.login("demo1234");
        ContentValues password = new ContentValues();
        password.put("user_detail", "demo");
        password.put("password", "4321");
        // The password row is written straight into the password table for user demo, so home must
        // read "4321" from the store into AppConst.password_category.
        new LiveStreamDBHandler(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("password", null, password);
        Activity home = Robolectric.buildActivity(Mainhome.class).setup().get();
        AppRunner.idle(1000);
        assertEquals("4321", AppConst.password_category);
        boolean adult = false;
        for (Category category : AppConst.LiveCat) {
            // The |= keeps the flag set once any category with id "3" is marked is_adult "1".
            adult |= category.getIdCat().equals("3") && category.getIs_adult().equals("1");
        }
        assertTrue(adult);
        // Building home a second time must leave three live and one series category, not a doubled
        // list.
        Robolectric.buildActivity(Mainhome.class).setup();
        AppRunner.idle(1000);
        assertEquals(3, AppConst.LiveCat.size());
        assertEquals(1, AppConst.SeriesCat.size());

        home.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // AppConst statics outlive this test; LiveTest unlocks the adult category with "0000", so
        // the value is put back.
        AppConst.password_category = "0000";
    }

    @Test
    public void theTopBarReloadsReturnsToPlaylistsAndOpensDeviceAndSettings() throws Exception {
        Activity home = AppRunner.importCatalogue();
        assertEquals(MainActivity.class.getName(), opened(home, R.id.swip));
        assertEquals(RegistrationActivity.class.getName(), opened(home, R.id.userinfo));
        home.findViewById(R.id.setting).performClick();
        assertEquals(Settings.ACTION_SETTINGS, AppRunner.nextIntent(1000).getAction());
        assertEquals(ImportStreamsActivity.class.getName(), opened(home, R.id.reload));
        // The reload button's store reads zero available channels right after it starts the
        // import.
        assertEquals(0, new LiveStreamDBHandler(home).getAvailableChannelsCount());
    }

    private static long clocks() {
        // Counts live threads whose names start with "Timer-", the default name java.util.Timer
        // gives its thread.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }

    @Test
    public void everyScreenStopsItsClockWhenItCloses() throws Exception {
        AppRunner.importCatalogue();
        for (Class<? extends Activity> screen : List.of(Mainhome.class, RecentActivity.class, MainActivityCategory.class,
                MainActivityLive.class, MainActivityLive2.class, MainVodCategory.class, ViewDetailsActivity.class,
                MainSerieCategory.class, MainActivitySerie.class, SerieDetailsActivity.class)) {
            long before = clocks();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            // MainActivitySerie is given series category 20 and every other screen category 1;
            // ViewDetailsActivity gets film 201 and the rest 301.
            intent.putExtra("category_id", screen == MainActivitySerie.class ? "20" : "1");
            intent.putExtra(AppConst.STREAM_ID, screen == ViewDetailsActivity.class ? "201" : "301");
            intent.putExtra("categoryID", "20");
            // Takes each screen through the full lifecycle to destroy, where its timer is expected
            // to be cancelled.
            Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy();
            // A cancelled Timer's thread ends asynchronously, so this polls up to 50 times at 20
            // ms, about one second, before comparing.
            for (int wait = 0; wait < 50 && clocks() > before; wait++) {
                Thread.sleep(20);
            }
            // The screen name is the failure message, so a leaking screen is named directly.
            assertEquals(screen.getSimpleName(), before, clocks());
        }
    }
}
