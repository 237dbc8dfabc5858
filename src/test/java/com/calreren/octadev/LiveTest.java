/*
 * Tests the live TV screens: the MainActivityCategory carousel with its adult password, and
 * MainActivityLiveSingleExo with its list, search and sort. It also covers MainActivityLive and
 * MainActivityLive2 with a list beside the player, and the MainLiveFav full screen. Helpers build
 * the extras each screen reads and read back list rows or the URI the player is loaded with.
 * Played URLs are compared against the panel host, the login demo/demo1234 and the stream id, in
 * the form /live/user/password/id.ts.
 */
package com.calreren.octadev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 7 to 10: live categories, the live player, the lists with a player, a favourite full screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    static View row(Activity activity, int list, int position) {
        AppRunner.idle(300);
        // Idles 300 ms so the list is laid out; a row that is not bound yields a null holder and a
        // NullPointerException.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String playing(Activity activity) {
        AppRunner.idle(300);
        // Reads the URI of the current media item from the ExoPlayer behind R.id.player_view.
        return ((StyledPlayerView) activity.findViewById(R.id.player_view)).getPlayer().getCurrentMediaItem().localConfiguration.uri.toString();
    }

    private static Intent category(Class<? extends Activity> screen, String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("category_id", id);
        intent.putExtra("category_name", name);
        // pos_recycler 0 starts each screen at the first category position.
        intent.putExtra("pos_recycler", 0);
        return intent;
    }

    private static Activity liveCategory(Class<? extends Activity> screen, String id, String name) {
        return AppRunner.open(category(screen, id, name));
    }

    private static long players(Activity activity) {
        // Counts FullscreenFragment instances, so a recreate that adds a second player instead of
        // reusing one shows up as 2.
        return ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof com.calreren.octadev.fragments.FullscreenFragment).count();
    }

    private static Intent favourite(String categoryId, String streamId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainLiveFav.class);
        // streamId travels as an int, while liveStreamsDBModel carries the store's favourite row
        // for that category and stream, serialised with Gson.
        intent.putExtra("streamId", Integer.parseInt(streamId));
        intent.putExtra("streamType", "live");
        intent.putExtra("liveStreamsDBModel", new Gson().toJson(new LiveStreamDBHandler(RuntimeEnvironment.getApplication()).getLiveStreamFavouriteRow(categoryId, streamId)));
        return intent;
    }

    @Test
    public void aCategoryOpensThePlayerAndAnAdultOneAsksForThePassword() throws Exception {
        AppRunner.importCatalogue();
        MainActivityCategory categories = (MainActivityCategory) AppRunner.open(new Intent(RuntimeEnvironment.getApplication(), MainActivityCategory.class));
        // Row 0 is News, category 1.
        row(categories, R.id.rvNumbers, 0).performClick();
        Intent intent = AppRunner.nextIntent(1000);
        assertEquals(MainActivityLiveSingleExo.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("category_id"));
        assertEquals("News", intent.getStringExtra("category_name"));

        // Row 2 is category 3, the adult one, so a password dialog appears instead of an intent.
        row(categories, R.id.rvNumbers, 2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText("1234");
        dialog.findViewById(R.id.done).performClick();
        // A wrong password gives the French failure toast, and no intent follows within 300 ms.
        assertEquals("\u00e9chec du mot de passe", ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.nextIntent(300));
        ((EditText) dialog.findViewById(R.id.password)).setText("0000");
        dialog.findViewById(R.id.done).performClick();
        assertEquals("3", AppRunner.nextIntent(1000).getStringExtra("category_id"));
    }

    @Test
    public void theDpadWrapsAroundTheCarousel() throws Exception {
        AppRunner.importCatalogue();
        MainActivityCategory categories = (MainActivityCategory) AppRunner.open(new Intent(RuntimeEnvironment.getApplication(), MainActivityCategory.class));
        AppRunner.idle(300);
        // With three categories, left from position 0 wraps to 2 and right from 2 wraps back to 0.
        categories.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(2, categories.pos_recycler);
        categories.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(0, categories.pos_recycler);
    }

    @Test
    public void aChosenChannelPlaysFromTheStoredLoginShowsItsGuideAndBecomesAFavourite() throws Exception {
        AppRunner.importCatalogue();
        String port = AppRunner.panel().replaceAll(".*:", "");
        Activity player = liveCategory(MainActivityLiveSingleExo.class, "1", "News");
        View cityNews = row(player, R.id.rvNumbers, 1);
        cityNews.findViewById(R.id.rl_streams_layout).performClick();
        assertEquals("http://127.0.0.1:" + port + "/live/demo/demo1234/102.ts", playing(player));
        // The row's current programme title comes from the guide stored during import.
        assertEquals("Midday Update", ((TextView) cityNews.findViewById(R.id.tv_current_live)).getText().toString());

        player.findViewById(R.id.likelin).performClick();
        // checkFavourite matches on stream 102, category "1" and type "live"; one row means
        // exactly one favourite was added.
        assertEquals(1, new DatabaseHandler(player).checkFavourite(102, "1", "live").size());
    }

    @Test
    public void searchAndSortChangeTheChannelList() throws Exception {
        AppRunner.importCatalogue();
        Activity player = liveCategory(MainActivityLiveSingleExo.class, "1", "News");
        player.findViewById(R.id.sort).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioButton) popup.findViewById(R.id.rb_atoz)).setChecked(true);
        popup.findViewById(R.id.bt_save_password).performClick();
        assertEquals("City News", ((TextView) row(player, R.id.rvNumbers, 0).findViewById(R.id.tv_movie_name)).getText().toString());
        assertEquals("2", player.getSharedPreferences("sort", 0).getString("sort", ""));

        ((EditText) player.findViewById(R.id.edittext)).setText("zzz");
        AppRunner.idle(500);
        assertEquals(View.VISIBLE, player.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void eachListBesideAPlayerPlaysTheChosenChannelAndASecondChoiceEnlargesIt() throws Exception {
        AppRunner.importCatalogue();
        String port = AppRunner.panel().replaceAll(".*:", "");
        for (Class<? extends Activity> screen : List.of(MainActivityLive.class, MainActivityLive2.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, category(screen, "1", "News")).setup();
            // After recreate the screen must hold exactly one player fragment.
            assertEquals(1, players(controller.recreate().get()));
            Activity live = controller.get();
            row(live, R.id.rvNumbers, 1).findViewById(R.id.rl_streams_layout).performClick();
            assertEquals("http://127.0.0.1:" + port + "/live/demo/demo1234/102.ts", playing(live));
            // A second click on the row already playing hides linearlist, leaving the player on
            // its own.
            row(live, R.id.rvNumbers, 1).findViewById(R.id.rl_streams_layout).performClick();
            assertEquals(View.GONE, live.findViewById(R.id.linearlist).getVisibility());
        }
    }

    @Test
    public void aFavouriteChannelPlaysFullScreenAndGoesOnAfterTheAppReturns() throws Exception {
        AppRunner.importCatalogue();
        String port = AppRunner.panel().replaceAll(".*:", "");
        // Opens the favourite for stream 103 in category 2.
        ActivityController<MainLiveFav> fav = Robolectric.buildActivity(MainLiveFav.class, favourite("2", "103")).setup();
        AppRunner.idle(500);
        assertEquals("http://127.0.0.1:" + port + "/live/demo/demo1234/103.ts", playing(fav.get()));
        // After going to the background and coming back, the player must still want to play and
        // its playback looper thread must still run.
        fav.pause().stop().restart().resume();
        Player player = ((StyledPlayerView) fav.get().findViewById(R.id.player_view)).getPlayer();
        assertTrue(player.getPlayWhenReady() && ((com.google.android.exoplayer2.ExoPlayer) player).getPlaybackLooper().getThread().isAlive());
        // Recreating the favourite screen must not add a second player fragment.
        fav.recreate();
        assertEquals(1, players(fav.get()));
    }

    @Test
    public void aLockedCategoryNeitherListsNorStartsItsChannels() throws Exception {
        AppRunner.importCatalogue();
        String port = AppRunner.panel().replaceAll(".*:", "");
        // The password_status row marks category 1 as locked for user demo.
        new LiveStreamDBHandler(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("INSERT INTO password_status (category_id, user_detail, status) VALUES ('1', 'demo', '1')");
        for (Class<? extends Activity> screen : List.of(MainActivityLive2.class, MainActivityLiveSingleExo.class)) {
            // In the All category (id "0"), both screens start on 103 rather than a channel of the
            // locked category 1.
            assertEquals("http://127.0.0.1:" + port + "/live/demo/demo1234/103.ts", playing(liveCategory(screen, "0", "All")));
        }
        MainActivityLiveSingleExo all = (MainActivityLiveSingleExo) liveCategory(MainActivityLiveSingleExo.class, "0", "All");
        // After choosing item 0 the list holds a single row.
        all.onItemClick(null, 0);
        AppRunner.idle(300);
        assertEquals(1, ((RecyclerView) all.findViewById(R.id.rvNumbers)).getAdapter().getItemCount());
        // A favourite from the locked category still plays directly, even after a search for
        // "News" is typed.
        Activity fav = AppRunner.open(favourite("1", "101"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        ((EditText) fav.findViewById(R.id.edittext)).setText("News");
        assertEquals("http://127.0.0.1:" + port + "/live/demo/demo1234/101.ts", playing(fav));
    }

    @Test
    public void thePlayerOpensOnAnEmptyCategoryOrNoFavouritesAndKeepsPlayingWhileAnotherCategoryAsksForItsPassword() throws Exception {
        AppRunner.importCatalogue();
        // Category "-1" and the unknown "99" both open with a count of "0"; a typed search and a
        // pause/resume must work on the empty list.
        for (String id : List.of("-1", "99")) {
            ActivityController<MainActivityLiveSingleExo> empty = Robolectric.buildActivity(MainActivityLiveSingleExo.class, category(MainActivityLiveSingleExo.class, id, "")).setup();
            ((EditText) empty.get().findViewById(R.id.edittext)).setText("a");
            empty.pause().resume();
            assertEquals("0", ((TextView) empty.get().findViewById(R.id.tv_sub_cat_count)).getText().toString());
        }
        ActivityController<MainActivityLiveSingleExo> news = Robolectric.buildActivity(MainActivityLiveSingleExo.class, category(MainActivityLiveSingleExo.class, "1", "News")).setup();
        MainActivityLiveSingleExo player = news.get();
        // Item 2 leads to the adult category; after pause and resume its password dialog stays up
        // while the channel name still reads News One.
        player.onItemClick(null, 2);
        news.pause().resume();
        AppRunner.idle(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("News One", ((TextView) player.findViewById(R.id.channelname)).getText().toString());
    }
}
