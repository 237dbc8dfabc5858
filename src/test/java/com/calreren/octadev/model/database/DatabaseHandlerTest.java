/*
 * Tests DatabaseHandler's favourites and recents on the Robolectric application context.
 * Favourites are keyed by stream id, category id and type, and a lookup with any one of them
 * different finds nothing. Adding a recent that is already stored moves it to the newest end, and
 * the list keeps ten entries by dropping the oldest. Series recents also store the series id, the
 * season and the episode.
 */
package com.calreren.octadev.model.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    /**
     * One handler serves all calls of a test, and every item is built by the item helper with only
     * a stream id and a category id.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    private static FavouriteDBModel item(int streamId, String categoryId) {
        FavouriteDBModel model = new FavouriteDBModel();
        model.setStreamID(streamId);
        model.setCategoryID(categoryId);
        return model;
    }

    @Test
    public void favouritesAreAddedCheckedAndDeletedByStreamCategoryAndType() {
        db.addToFavourite(item(7, "3"), "vod");
        assertEquals(1, db.checkFavourite(7, "3", "vod").size());
        assertTrue(db.checkFavourite(7, "3", "live").isEmpty());
        assertTrue(db.checkFavourite(7, "4", "vod").isEmpty());
        assertEquals(1, db.getFavouriteCount("vod"));
        db.deleteFavourite(7, "3", "vod");
        assertTrue(db.getAllFavourites("vod").isEmpty());
    }

    @Test
    public void recentsMoveReaddedItemsToNewestAndKeepTen() {
        for (int i = 1; i <= 3; i++) db.addRecent(item(i, "1"), "vod");
        // After 1, 2 and 3, re-adding 1 gives the order 2, 3, 1: three entries with 1 last.
        db.addRecent(item(1, "1"), "vod");
        ArrayList<FavouriteDBModel> recents = db.getAllRecent("vod");
        assertEquals(3, recents.size());
        assertEquals(1, recents.get(recents.size() - 1).getStreamID());

        // Ten more entries (10 to 19) exceed the cap, so only 10 to 19 remain: 2 is gone and 19 is
        // present.
        for (int i = 10; i < 20; i++) db.addRecent(item(i, "1"), "vod");
        recents = db.getAllRecent("vod");
        assertEquals(10, recents.size());
        assertTrue(db.checkRecent(2, "1", "vod").isEmpty());
        assertEquals(1, db.checkRecent(19, "1", "vod").size());
    }

    @Test
    public void seriesRecentsCarrySerieSeasonAndEpisode() {
        FavouriteDBModel episode = item(501, "8");
        episode.setEpinum(2);
        // Here 40 is the series id and 1 the season; the episode number travels on the model
        // itself.
        db.addRecentSerie(episode, "serie", 40, 1);
        FavouriteDBModel stored = db.getAllRecentSerie("serie").get(0);
        assertEquals(501, stored.getStreamID());
        assertEquals(40, stored.getSerieId());
        assertEquals(1, stored.getSeason());
        assertEquals(2, stored.getEpinum());
        assertEquals("8", stored.getCategoryID());
    }
}
