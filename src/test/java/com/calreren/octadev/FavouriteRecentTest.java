/*
 * Covers the favourites and recently watched screens. Each test imports the demo catalogue, acts
 * on the film details screen from VodTest.details(), then opens FavoriteActivity or
 * RecentActivity. It inspects the view of the tab fragment found by class.
 */
package com.calreren.octadev;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.ui.main.SerieFavFragment;
import com.calreren.octadev.ui.main.SerieRecFragment;
import com.calreren.octadev.ui.main.VodFavFragment;
import com.calreren.octadev.ui.main.VodRecFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 19 and 20: the favourites and the recently watched, films and series in tabs. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteRecentTest {

    /**
     * Idles first so the tab fragments are attached and laid out, then returns the view of the
     * first fragment of the given type; throws an AssertionError naming the type if none is
     * present.
     */
    private static View tab(Activity activity, Class<? extends Fragment> type) {
        AppRunner.idle(500);
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static Activity open(Class<? extends Activity> screen) {
        return AppRunner.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void aFilmMadeAFavouriteIsListedAndOpensItsDetails() throws Exception {
        AppRunner.importCatalogue();
        // Marks the film on the details screen as a favourite; the extra checked below shows it is
        // stream 201.
        VodTest.details().findViewById(R.id.tv_add_to_fav).performClick();
        Activity favourites = open(FavoriteActivity.class);
        RecyclerView films = tab(favourites, VodFavFragment.class).findViewById(R.id.my_recycler_view);
        assertEquals(1, films.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which is
        // why tab idles before this lookup.
        films.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = AppRunner.nextIntent(1000);
        assertEquals(ViewDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The details intent carries the stream id as the string "201".
        assertEquals("201", intent.getStringExtra(AppConst.STREAM_ID));

        // Only a film was made a favourite, so the series tab shows its empty text.
        TextView noSeries = tab(favourites, SerieFavFragment.class).findViewById(R.id.tv_noStream);
        assertEquals(View.VISIBLE, noSeries.getVisibility());
    }

    @Test
    public void aFilmPlayedFromItsDetailsIsListedAsRecent() throws Exception {
        AppRunner.importCatalogue();
        AppRunner.idle(100);
        // Before anything is played, both recent tabs show their empty text.
        Activity empty = open(RecentActivity.class);
        assertEquals(View.VISIBLE, tab(empty, VodRecFragment.class).findViewById(R.id.tv_noStream).getVisibility());
        assertEquals(View.VISIBLE, tab(empty, SerieRecFragment.class).findViewById(R.id.tv_noStream).getVisibility());

        VodTest.details().findViewById(R.id.tv_play).performClick();
        // The intent started by play is consumed here and its contents are not checked; only its
        // effect on the recent list matters.
        AppRunner.nextIntent(1000);
        // A fresh RecentActivity is opened after playing, so its film list is built from the
        // updated store.
        RecyclerView films = tab(open(RecentActivity.class), VodRecFragment.class).findViewById(R.id.my_recycler_view);
        assertEquals(1, films.getAdapter().getItemCount());
    }
}
