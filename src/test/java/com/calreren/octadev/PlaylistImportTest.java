/*
 * Tests MainActivity's playlist list and login, and ImportStreamsActivity's import. The playlists
 * helper writes Playlist rows through DatabaseManager and closes it before building MainActivity,
 * so the list reads the rows already stored. The import tests check the store contents and the
 * db_status rows the import writes. They also check that every path, successful or failed, ends on
 * Mainhome through AppRunner.follow.
 */
package com.calreren.octadev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;

import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.model.callback.XtreamPanelAPICallback;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.pojo.Playlist;
import com.calreren.octadev.presenter.XtreamPanelAPIPresenter;
import com.calreren.octadev.view.DatabaseManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** Jobs 3 and 4: choosing a playlist logs in to its panel; the first import fills the store. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistImportTest {

    /**
     * With no arguments, no rows are written and the list is built from an empty store.
     */
    private static MainActivity playlists(Playlist... playlists) {
        DatabaseManager databaseManager = new DatabaseManager(RuntimeEnvironment.getApplication());
        databaseManager.writeUsers(Arrays.asList(playlists));
        databaseManager.close();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String status(String category) {
        // Opens a new handler for each query; stringForQuery throws if the category has no row.
        return DatabaseUtils.stringForQuery(new LiveStreamDBHandler(RuntimeEnvironment.getApplication()).getReadableDatabase(),
                "SELECT status FROM db_status WHERE category=?", new String[]{category});
    }

    @Test
    public void eitherHostFormLogsInAndOpensTheImport() throws Exception {
        String host = AppRunner.panel();
        // The two forms: a bare host with separate credentials, and a full get.php URL carrying
        // them in its query with empty credential fields.
        MainActivity activity = playlists(AppRunner.playlist(1, "Home", host, "demo", "demo1234", "1"),
                AppRunner.playlist(2, "Full URL", host + "/get.php?username=demo&password=demo1234&type=m3u", "", "", "0"));
        activity.onItemClick(null, 1);
        assertEquals(ImportStreamsActivity.class.getName(), AppRunner.nextIntent(5000).getComponent().getClassName());
        // The saved serverPort is the text after the host's last colon.
        assertEquals(host.substring(host.lastIndexOf(':') + 1),
                activity.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE).getString("serverPort", ""));

        activity.onItemClick(null, 2);
        assertEquals(ImportStreamsActivity.class.getName(), AppRunner.nextIntent(5000).getComponent().getClassName());
        // For the full URL form, BASE_URL keeps only the scheme, host and port, with the path and
        // query dropped.
        assertEquals(host, AppConst.BASE_URL);
    }

    @Test
    public void aWrongPasswordOrAnExpiredAccountToastsAndOpensNothing() throws Exception {
        String host = AppRunner.panel();
        MainActivity activity = playlists(AppRunner.playlist(1, "Home", host, "demo", "wrong", "1"),
                AppRunner.playlist(2, "Lapsed", host, "lapsed", "lapsed1234", "1"));
        activity.onItemClick(null, 1);
        // Null means no screen was started within 3000 ms.
        assertNull(AppRunner.next(3000));
        assertEquals(activity.getString(R.string.invalid_details), ShadowToast.getTextOfLatestToast());

        activity.onItemClick(null, 2);
        assertNull(AppRunner.next(3000));
        // An expired account shows invalid_status followed by the panel's status text "Expired".
        assertEquals(activity.getString(R.string.invalid_status) + "Expired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullUrlsGiveTheirHostAndDecodedCredentials() throws Exception {
        MainActivity activity = playlists(AppRunner.playlist(1, "Home", "http://x", "", "", "1"));
        // Values are percent-decoded: "a%40b" becomes "a@b".
        Map<String, String> values = activity.getUrlValues("http://tv.example:8080/get.php?username=a%40b&password=x");
        assertEquals("a@b", values.get("username"));
        assertEquals("x", values.get("password"));
        // A URL with no query gives an empty map, and "type=" maps to an empty string.
        assertTrue(activity.getUrlValues("http://tv.example/get.php").isEmpty());
        assertEquals("", activity.getUrlValues("http://tv.example/get.php?username=a&type=&output").get("type"));
        // getHostname keeps the scheme, host and any port, and drops the path.
        assertEquals("http://tv.example:8080", activity.getHostname("http://tv.example:8080/get.php?username=a"));
        assertEquals("https://tv.example", activity.getHostname("https://tv.example/get.php"));
    }

    @Test
    public void theListOpensWithNoPlaylists() throws Exception {
        MainActivity activity = playlists();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // With no playlists written, users still holds 2 entries after 500 ms of main looper time.
        assertEquals(2, activity.users.size());
    }

    @Test
    public void theImportStoresThePanelsCatalogueAndOpensHome() throws Exception {
        Activity home = AppRunner.importCatalogue();
        assertTrue(home instanceof Mainhome);
        LiveStreamDBHandler store = new LiveStreamDBHandler(home);
        assertEquals(3, store.getAllliveCategories().size());
        assertEquals(3, store.getAllMovieCategoriesHavingParentIdZero().size());
        assertEquals(1, store.getAllSerieCategoriesHavingParentIdZero().size());
        assertEquals(4, store.getStreamsCount("live"));
        assertEquals(4, store.getStreamsCount("movie"));
        // Series category 20 holds two series.
        assertEquals(2, store.getSeriecount("20"));
        assertEquals(4, store.getEPG("news1.example").size());
        assertEquals("Finished", status("Channels"));
        assertEquals("Finished", status("EPG"));
    }

    @Test
    public void aPanelAnswerWithoutSeriesCategoriesStillStoresTheRestAndOpensHome() throws Exception {
        AppRunner.panel();
        ImportStreamsActivity activity = Robolectric.buildActivity(ImportStreamsActivity.class).create().get();
        AppRunner.login("demo1234");
        // A minimal panel answer with one live category and one channel, and no movie or series
        // categories.
        activity.panelAPI(new Gson().fromJson("{\"categories\":{\"live\":[{\"category_id\":\"1\",\"category_name\":\"News\"}]},"
                + "\"available_channels\":{\"101\":{\"stream_id\":\"101\",\"stream_type\":\"live\",\"category_id\":\"1\"}}}",
                XtreamPanelAPICallback.class), "1");
        // follow waits up to 3000 ms for the screen the import moves on to.
        assertTrue(AppRunner.follow(activity, 3000) instanceof Mainhome);
        LiveStreamDBHandler store = new LiveStreamDBHandler(activity);
        assertEquals(1, store.getAllliveCategories().size());
        assertEquals(1, store.getStreamsCount("live"));
        assertEquals("Finished", status("Channels"));
    }

    @Test
    public void aFailedPanelRequestMarksChannelsFailedAndOpensHome() throws Exception {
        // With a wrong password the panel request fails, Channels is marked Failed, home still
        // opens, and the stored login is kept.
        AppRunner.login("wrong");
        Activity activity = AppRunner.open(new Intent(RuntimeEnvironment.getApplication(), ImportStreamsActivity.class));
        assertTrue(AppRunner.follow(activity, 3000) instanceof Mainhome);
        assertEquals("Failed", status("Channels"));
        assertTrue(activity.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE).contains("usernameIPTV"));
    }

    @Test
    public void aFailedSeriesRequestOrAGuideWithoutProgrammesStillOpensHome() throws Exception {
        ImportStreamsActivity activity = Robolectric.buildActivity(ImportStreamsActivity.class).create().get();
        // A guide callback with no programmes must still lead home.
        activity.epgXMLTV(new com.calreren.octadev.model.callback.XMLTVCallback());
        assertTrue(AppRunner.follow(activity, 3000) instanceof Mainhome);
        AppRunner.login("demo1234");
        activity = Robolectric.buildActivity(ImportStreamsActivity.class).create().get();
        // A series request with a wrong password fails, and the import still goes on to home.
        new XtreamPanelAPIPresenter(activity, activity).serieAPI("demo", "wrong");
        assertTrue(AppRunner.follow(activity, 3000) instanceof Mainhome);
    }
}
