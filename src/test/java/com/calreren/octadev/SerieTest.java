/*
 * Robolectric tests of the series path, from the categories list to a category's series grid, then
 * to a series' details and the episode player. Most tests load the catalogue with
 * AppRunner.importCatalogue(), and those that check playback URLs take the host from
 * AppRunner.panel(). Helpers build the intents each screen reads, and episode() taps a season and
 * then an episode in the bottom sheet that the season opens. Outcomes are read from intents the
 * screens start, from visible views, and from DatabaseHandler's favourites and recents. The last
 * test drives CustomAdapter's genre rows directly with key events.
 */
package com.calreren.octadev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.adaptorr.CustomAdapter;
import com.calreren.octadev.fragments.BottomSheetEpisoteFragment;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.FavouriteDBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** Jobs 15 to 18: series categories, a category's series, a series' details, the episode player. */
@RunWith(RobolectricTestRunner.class)
public class SerieTest {

    /**
     * The category name is a fixed label; only the id chooses which series are listed.
     */
    private static Activity series(String categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivitySerie.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category_name", "Shows");
        return AppRunner.open(intent);
    }

    /**
     * Returns the intent without starting it, so one test can both open it and build a second copy
     * to destroy.
     */
    private static Intent detailsIntent(String seriesId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SerieDetailsActivity.class);
        intent.putExtra(AppConst.STREAM_ID, seriesId);
        intent.putExtra("name", "Coastline");
        intent.putExtra("movie", "Coastline");
        // Category "20" is the series category of the catalogue; favourites are later checked
        // under this id.
        intent.putExtra("categoryID", "20");
        return intent;
    }

    static Activity details(String seriesId) {
        Activity details = AppRunner.open(detailsIntent(seriesId));
        // Gives the screen time to finish loading before the seasons list is read.
        AppRunner.idle(1000);
        return details;
    }

    /** Chooses an episode of a season on the details screen; returns the player it opens. */
    static Activity episode(Activity details, int season, int episode) {
        // The season is an adapter position, so 0 is the first season, shown as S1 in the player's
        // header.
        LiveTest.row(details, R.id.recycler_view, season).performClick();
        AppRunner.idle(300);
        // Keeps the last episode sheet among the fragments; with none, sheet stays null and the
        // next line's NullPointerException fails the test.
        Fragment sheet = null;
        for (Fragment fragment : ((AppCompatActivity) details).getSupportFragmentManager().getFragments()) {
            sheet = fragment instanceof BottomSheetEpisoteFragment ? fragment : sheet;
        }
        ((RecyclerView) sheet.getView()).findViewHolderForAdapterPosition(episode).itemView.performClick();
        return AppRunner.next(1000);
    }

    @Test
    public void aCategoryOpensItsSeries() throws Exception {
        AppRunner.importCatalogue();
        Activity categories = AppRunner.open(new Intent(RuntimeEnvironment.getApplication(), MainSerieCategory.class));
        // Row 0 is category "20", which the started intent must carry.
        LiveTest.row(categories, R.id.rvNumbers, 0).performClick();
        Intent intent = AppRunner.nextIntent(1000);
        assertEquals(MainActivitySerie.class.getName(), intent.getComponent().getClassName());
        assertEquals("20", intent.getStringExtra("category_id"));
    }

    @Test
    public void withNoSeriesTheKeysNeitherCrashNorMissTheTopBar() throws Exception {
        Activity categories = AppRunner.centreOnEmpty(MainSerieCategory.class);
        // With no series, pressing up must neither throw nor leave the top bar's user info
        // unfocusable.
        categories.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(categories.findViewById(R.id.userinfo).isFocusable());

        Activity empty = series("99");
        Spinner genres = empty.findViewById(R.id.simpleSpinner);
        // Calls the listener directly as a selection of position 0 would, with no view and id 0,
        // so the genre filter runs on an empty list.
        genres.getOnItemSelectedListener().onItemSelected(genres, null, 0, 0);
        ((EditText) empty.findViewById(R.id.edittext)).setText("a");
        // Category "99" has no series, so the empty-state text stays shown after a name is typed.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_noStream).getVisibility());
    }

    @Test
    public void aCategorysSeriesAreListedFilteredByGenreAndNameAndOneOpensItsDetails() throws Exception {
        AppRunner.importCatalogue();
        Activity list = series("20");
        RecyclerView grid = list.findViewById(R.id.my_recycler_view);
        // Category "20" holds two series. In the default order the first row is 302, and after the
        // A-to-Z sort it is 301.
        assertEquals(2, grid.getAdapter().getItemCount());
        LiveTest.row(list, R.id.my_recycler_view, 0).performClick();
        Intent intent = AppRunner.nextIntent(1000);
        assertEquals(SerieDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("302", intent.getStringExtra(AppConst.STREAM_ID));

        list.findViewById(R.id.sort).performClick();
        // The sort choices are in a popup window, outside the activity's views, so the popup is
        // fetched through the application's shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.RadioButton) popup.findViewById(R.id.rb_atoz)).setChecked(true);
        popup.findViewById(R.id.bt_save_password).performClick();
        // Sorting reorders the grid but keeps both series.
        assertEquals(2, grid.getAdapter().getItemCount());
        LiveTest.row(list, R.id.my_recycler_view, 0).performClick();
        assertEquals("301", AppRunner.nextIntent(1000).getStringExtra(AppConst.STREAM_ID));

        Spinner genres = list.findViewById(R.id.simpleSpinner);
        // Trimmed text is compared, so spaces around an entry's label don't stop the match.
        for (int i = 0; i < genres.getCount(); i++) {
            if (genres.getItemAtPosition(i).toString().trim().equals("Comedy")) {
                genres.setSelection(i);
            }
        }
        // Only one of the two series carries the Comedy genre.
        assertEquals(1, grid.getAdapter().getItemCount());

        ((EditText) list.findViewById(R.id.edittext)).setText("zzz");
        // No series name contains "zzz", so the grid is empty and the empty-state text shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_noStream).getVisibility());
    }

    @Test
    public void detailsShowTheSeasonsAndAnEpisodeOpensThePlayerAndARecent() throws Exception {
        AppRunner.importCatalogue();
        String host = AppRunner.panel();
        Activity details = details("301");
        assertEquals("Coastline", ((TextView) details.findViewById(R.id.tv_movie_name)).getText().toString());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        Activity player = episode(details, 0, 1);
        // The player's URL is host/series/user/password/episodeId.mkv; here the episode is 402.
        assertEquals(host + "/series/demo/demo1234/402.mkv", player.getIntent().getStringExtra("fileVideoPath"));
        // The episode play also stores a recent entry, which carries the episode, the series and
        // the season.
        FavouriteDBModel recent = new DatabaseHandler(details).getAllRecentSerie("serie").get(0);
        assertEquals(402, recent.getStreamID());
        assertEquals(301, recent.getSerieId());
        assertEquals(1, recent.getSeason());

        // A details screen is run through pause, stop and destroy. The presenter then loads series
        // info for it, and the test passes only if an answer delivered to the dead screen does not
        // crash.
        SerieDetailsActivity closed = Robolectric.buildActivity(SerieDetailsActivity.class, detailsIntent("301")).setup().pause().stop().destroy().get();
        new com.calreren.octadev.presenter.SeriePresenter(closed, closed).serieinfo("demo", "demo1234", 301);
        AppRunner.idle(1000);
    }

    @Test
    public void theEpisodePlayerPlaysShowsAndListsTheSeasonAndPlaysAChosenEpisode() throws Exception {
        AppRunner.importCatalogue();
        String host = AppRunner.panel();
        Activity player = episode(details("301"), 0, 1);
        assertEquals(host + "/series/demo/demo1234/402.mkv", LiveTest.playing(player));
        // The header is the series name, then the season and the episode, both one-based: position
        // 1 becomes EP2.
        assertEquals("Coastline S1 EP2", ((TextView) player.findViewById(R.id.header_tv)).getText().toString());
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());

        // Row 0 of the player's list is the first episode, 401, so playback and header switch to
        // it.
        LiveTest.row(player, R.id.my_recycler_view, 0).performClick();
        assertEquals(host + "/series/demo/demo1234/401.mkv", LiveTest.playing(player));
        assertEquals("Coastline S1 EP1", ((TextView) player.findViewById(R.id.header_tv)).getText().toString());

        // Main-looper time runs before the click, and both real time (5.1 s) and three more
        // seconds of looper time run after it. Only then must the size panel be hidden.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        player.findViewById(R.id.showsize).performClick();
        Thread.sleep(5100);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, player.findViewById(R.id.sizelin).getVisibility());
        ArrayList<FavouriteDBModel> recents = new DatabaseHandler(player).getAllRecentSerie("serie");
        // The newest recent is at the end of the list, so the last entry is the episode chosen
        // last.
        assertEquals(401, recents.get(recents.size() - 1).getStreamID());
    }

    @Test
    public void theFavouriteButtonTogglesTheSeriesAndNoLoginOpensHome() throws Exception {
        AppRunner.importCatalogue();
        Activity details = details("301");
        // The first click stores series 301 under category "20" and type "serie"; the second click
        // removes it.
        details.findViewById(R.id.tv_add_to_fav).performClick();
        assertEquals(1, new DatabaseHandler(details).checkFavourite(301, "20", "serie").size());
        details.findViewById(R.id.tv_add_to_fav).performClick();
        assertTrue(new DatabaseHandler(details).checkFavourite(301, "20", "serie").isEmpty());

        // Clears the stored login. The next call discards any intent already started, so the check
        // below reads the one this new details screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE).edit().clear().commit();
        AppRunner.nextIntent(100);
        details("301");
        assertEquals(Mainhome.class.getName(), AppRunner.nextIntent(1000).getComponent().getClassName());
    }

    /** A key pressed on a focused, laid-out row, as a list on screen delivers it. */
    private static boolean press(View row, int keyCode) {
        // A detached row has no size or focus, so it is made focusable, given a 10x10 layout and
        // focused before the key is dispatched.
        row.setFocusableInTouchMode(true);
        row.layout(0, 0, 10, 10);
        row.requestFocus();
        return row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void theGenreRowsAnswerTheDpadFromTheirOwnPosition() {
        ArrayList<Integer> chosen = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>(java.util.List.of("All", "Drama", "Comedy"));
        // The listener records each position chosen, so the list shows which key presses selected
        // a row.
        CustomAdapter genres = new CustomAdapter(RuntimeEnvironment.getApplication(), names, (position, view) -> chosen.add(position));
        android.widget.ListView parent = new android.widget.ListView(RuntimeEnvironment.getApplication());
        View[] rows = {genres.getView(0, null, parent), genres.getView(1, null, parent), genres.getView(2, null, parent)};
        // A second adapter also builds a row. The first adapter must still hold exactly three
        // views, which shows the list is kept per adapter.
        new CustomAdapter(RuntimeEnvironment.getApplication(), names, (position, view) -> { }).getView(0, null, parent);
        assertEquals(3, genres.views.size());

        // Down on the first row is handled, so the call returns true.
        assertTrue(press(rows[0], KeyEvent.KEYCODE_DPAD_DOWN));
        // Down on the last row and up on the first row go past the list's ends. Only the centre
        // press on row 2 selects, leaving the single entry 2.
        press(rows[2], KeyEvent.KEYCODE_DPAD_DOWN);
        press(rows[0], KeyEvent.KEYCODE_DPAD_UP);
        press(rows[2], KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(java.util.List.of(2), chosen);
    }
}
