/*
 * Robolectric tests of the film path: categories, then a category's films, a film's details and
 * VideoPlayer. Further tests cover favourites, recents, the adult-category password and the
 * redirect to home without a login. films() opens a category's list, and details() opens the first
 * film of category "10" from that list. Most tests load the catalogue first, and those that check
 * playback URLs take the host from AppRunner.panel(). Outcomes are read from started intents,
 * visible views and DatabaseHandler.
 */
package com.calreren.octadev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.adaptorr.VodAdapterNewFlow;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Jobs 11 to 14: film categories, a category's films, a film's details, the film player. */
@RunWith(RobolectricTestRunner.class)
public class VodTest {

    /**
     * Category "-1" lists favourites rather than a catalogue category.
     */
    static Activity films(String categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityVod.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category_name", "Films");
        return AppRunner.open(intent);
    }

    /** The details of the first film of the Drama category, opened from its list. */
    static Activity details() {
        // Row 0 of category "10" is film 201, which the details and player checks rely on.
        LiveTest.row(films("10"), R.id.my_recycler_view, 0).performClick();
        Activity details = AppRunner.next(1000);
        AppRunner.idle(1000);
        return details;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCategoryOpensItsFilmsAndAnAdultOneAsksForThePassword() throws Exception {
        AppRunner.importCatalogue();
        Activity categories = AppRunner.open(new Intent(RuntimeEnvironment.getApplication(), MainVodCategory.class));
        LiveTest.row(categories, R.id.rvNumbers, 0).performClick();
        Intent intent = AppRunner.nextIntent(1000);
        assertEquals(MainActivityVod.class.getName(), intent.getComponent().getClassName());
        assertEquals("10", intent.getStringExtra("category_id"));

        // Row 2 is an adult category, so a password dialog opens first. Only after "0000" and done
        // does the list for category "12" start.
        LiveTest.row(categories, R.id.rvNumbers, 2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText("0000");
        dialog.findViewById(R.id.done).performClick();
        assertEquals("12", AppRunner.nextIntent(1000).getStringExtra("category_id"));

        ArrayList<LiveStreamCategoryIdDBModel> named = new LiveStreamDBHandler(categories).getAllMovieCategoriesHavingParentIdZero();
        // An empty model is added, so the filter also meets an entry with no values set.
        named.add(new LiveStreamCategoryIdDBModel());
        VodAdapterNewFlow search = new VodAdapterNewFlow(named, categories);
        TextView none = new TextView(categories);
        search.filter("co", none);
        search.filter("dr", none);
        // Idles before counting, so results applied later on the main looper are included. Only
        // the count after the second query is checked.
        AppRunner.idle(300);
        assertEquals(1, search.getItemCount());
    }

    @Test
    public void aCategorysFilmsAreListedAndOneOpensItsDetails() throws Exception {
        AppRunner.importCatalogue();
        Activity list = films("10");
        // Category "10" holds two films. Row 1 is film 202, whose container extension is mkv.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        LiveTest.row(list, R.id.my_recycler_view, 1).performClick();
        Intent intent = AppRunner.nextIntent(1000);
        assertEquals(ViewDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("202", intent.getStringExtra(AppConst.STREAM_ID));
        assertEquals("mkv", intent.getStringExtra("containerExtension"));
        assertEquals("10", intent.getStringExtra("categoryID"));

        // Favourites start empty, so the list shows the no-favourites text instead of rows.
        Activity favourites = films("-1");
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.tv_noStream).getVisibility());
        assertEquals(favourites.getString(R.string.no_fav_vod_found), text(favourites, R.id.tv_noStream));
    }

    @Test
    public void detailsShowThePanelsInfoAndPlayOpensThePlayerWithItsUrl() throws Exception {
        AppRunner.importCatalogue();
        String host = AppRunner.panel();
        Activity details = details();
        assertEquals("Harbour Lights", text(details, R.id.tv_movie_name));
        assertEquals("Ana Ruiz", text(details, R.id.tv_director_info));
        assertEquals(View.VISIBLE, details.findViewById(R.id.youtube).getVisibility());

        details.findViewById(R.id.tv_play).performClick();
        Activity player = AppRunner.next(1000);
        assertTrue(player instanceof VideoPlayer);
        // Pressing play stores a recent entry for film 201 in category "10" with type "vod".
        assertEquals(1, new DatabaseHandler(player).checkRecent(201, "10", "vod").size());
        // The URL is host/movie/user/password/streamId, followed by the film's container
        // extension.
        assertEquals(host + "/movie/demo/demo1234/201.mp4", LiveTest.playing(player));
        assertEquals("Harbour Lights", text(player, R.id.header_tv));

        // Row 1 of the player's list switches playback to film 202 with its own extension.
        LiveTest.row(player, R.id.my_recycler_view, 1).performClick();
        assertEquals(host + "/movie/demo/demo1234/202.mkv", LiveTest.playing(player));
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheFilm() throws Exception {
        AppRunner.importCatalogue();
        Activity details = details();
        DatabaseHandler database = new DatabaseHandler(details);
        details.findViewById(R.id.tv_add_to_fav).performClick();
        assertEquals(1, database.checkFavourite(201, "10", "vod").size());
        // Once the film is a favourite, the button's label reads as a remove action.
        assertEquals(details.getString(R.string.remove_from_favourite), text(details, R.id.favtext));
        details.findViewById(R.id.tv_add_to_fav).performClick();
        assertTrue(database.checkFavourite(201, "10", "vod").isEmpty());
    }

    @Test
    public void withoutAStoredLoginDetailsOpenHome() {
        // With the login preferences cleared, the details screen must start Mainhome instead of
        // loading.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE).edit().clear().commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewDetailsActivity.class);
        intent.putExtra(AppConst.STREAM_ID, "201");
        AppRunner.open(intent);
        assertEquals(Mainhome.class.getName(), AppRunner.nextIntent(1000).getComponent().getClassName());
    }

    @Test
    public void thePlayerLikesFilmsAndTakesAnEmptyBaseUrlFromThePlaylist() throws Exception {
        AppRunner.importCatalogue();
        String host = AppRunner.panel();
        // With an empty base URL, the next film's URL must still carry the panel host.
        AppConst.BASE_URL = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class);
        intent.putExtra("fileVideoPath", host + "/movie/demo/demo1234/201.mp4");
        intent.putExtra("movieName", "Harbour Lights");
        intent.putExtra("streamId", "201");
        intent.putExtra("categoryId", "10");
        Activity player = AppRunner.open(intent);
        LiveTest.row(player, R.id.my_recycler_view, 1).performClick();
        assertEquals(host + "/movie/demo/demo1234/202.mkv", LiveTest.playing(player));

        // The like button stores the film now playing, 202, as a favourite of category "10".
        player.findViewById(R.id.likelin).performClick();
        assertEquals(1, new DatabaseHandler(player).checkFavourite(202, "10", "vod").size());
    }

    @Test
    public void withNoFilmsTheCategoryKeysDoNothingAndThePlayerOpenedFromFavouritesFillsItsRowFromTheGrid() throws Exception {
        // Centring on the empty categories screen must not throw.
        AppRunner.centreOnEmpty(MainVodCategory.class);

        AppRunner.importCatalogue();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class);
        intent.putExtra("movieName", "Harbour Lights");
        intent.putExtra("streamId", "201");
        // With category "-1" and no video path, the player has no list of its own to start from.
        intent.putExtra("categoryId", "-1");
        Activity player = AppRunner.open(intent);
        AppRunner.idle(300);
        // Opens the group list and picks its third row; the film row then fills from that grid's
        // two films.
        player.findViewById(R.id.group).performClick();
        LiveTest.row(player, R.id.my_recycler_view2, 2).performClick();
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
    }
}
