/*
 * Builds one screen from the "category_id" extra. It first asks LiveStreamDBHandler for
 * sub-categories, chooses the layout by whether any came back, and then fills the RecyclerView.
 * That is either a one-column sub-category list or a poster grid of films. For "-1" the films come
 * from the "vod" favourites, each read again from the streams table; any other id reads that
 * category's "movie" streams. The static pbPagingLoader1, set through progressBar, is hidden while
 * the screen is built.
 */
package com.calreren.octadev;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.adaptorr.VodAdapter;
import com.calreren.octadev.adaptorr.VodSubCatAdpaterNew;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.FavouriteDBModel;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.database.LiveStreamsDBModel;

import java.util.ArrayList;

/**
 * The films of one category: "-1" the favourites, "0" all films; a category with sub-categories
 * lists them instead.
 */
public class MainActivityVod extends AppCompatActivity {
    /**
     * Static, so a loader handed over through one instance stays held for later instances until it
     * is replaced.
     */
    static ProgressBar pbPagingLoader1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the extra must be present, because the equals calls below dereference it.
        String categoryId = getIntent().getStringExtra("category_id");
        LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(this);
        // The two special ids skip the sub-category query, so they always get the film layout.
        ArrayList<LiveStreamCategoryIdDBModel> subCategories = categoryId.equals("-1") || categoryId.equals("0")
                ? new ArrayList<>() : liveStreamDBHandler.getAllMovieCategoriesHavingParentIdNotZero(categoryId);
        // For example, a category with two child rows gets the sub-category layout; one with none
        // gets the film grid layout.
        setContentView(subCategories.isEmpty() ? R.layout.activity_vo_dcategory : R.layout.activity_vod_new_flow_subcategroires);
        Utils.settitle(getIntent().getStringExtra("category_name"), findViewById(R.id.title));
        RecyclerView myRecyclerView = findViewById(R.id.my_recycler_view);
        TextView tvNoStream = findViewById(R.id.tv_noStream);
        findViewById(R.id.pb_loader).setVisibility(View.GONE);
        // Films have no search, genre or sort: the shared layout's controls are hidden here.
        for (int id : new int[]{R.id.search, R.id.edittext, R.id.simpleSpinner, R.id.sort}) {
            findViewById(id).setVisibility(View.GONE);
        }
        // The null check covers the case where progressBar was never called.
        if (pbPagingLoader1 != null) {
            pbPagingLoader1.setVisibility(View.GONE);
        }
        if (!subCategories.isEmpty()) {
            myRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            myRecyclerView.setAdapter(new VodSubCatAdpaterNew(subCategories, this, liveStreamDBHandler));
        } else {
            ArrayList<LiveStreamsDBModel> movies = new ArrayList<>();
            if (categoryId.equals("-1")) {
                // Favourites hold only the category and stream ids, so each film is read again. A
                // null result, meaning no matching stream row, is skipped.
                for (FavouriteDBModel favourite : new DatabaseHandler(this).getAllFavourites("vod")) {
                    LiveStreamsDBModel movie = liveStreamDBHandler.getLiveStreamFavouriteRow(favourite.getCategoryID(), String.valueOf(favourite.getStreamID()));
                    if (movie != null) {
                        movies.add(movie);
                    }
                }
            } else {
                movies = liveStreamDBHandler.getAllLiveStreasWithCategoryId(categoryId, "movie");
            }
            // One column more than Utils suggests; for example 4 when it returns 3.
            myRecyclerView.setLayoutManager(new GridLayoutManager(this, Utils.getNumberOfColumns(this) + 1));
            myRecyclerView.setAdapter(new VodAdapter(movies, this));
            // The message tells an empty favourites list apart from an empty category. The view is
            // only made visible here; this method never hides it.
            if (movies.isEmpty()) {
                tvNoStream.setText(categoryId.equals("-1") ? R.string.no_fav_vod_found : R.string.no_record_found);
                tvNoStream.setVisibility(View.VISIBLE);
            }
        }
        Utils.setlistener(findViewById(android.R.id.content).getRootView(), this);
    }

    /** Keeps the loader of the category row that opened this list, to hide it once the list shows. */
    public void progressBar(ProgressBar pbPaging) {
        pbPagingLoader1 = pbPaging;
    }
}
