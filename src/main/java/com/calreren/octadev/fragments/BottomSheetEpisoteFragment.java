/*
 * Shows the episodes of the season at the given index in a horizontal list built in code rather
 * than from a layout. EpisoteAdaptorInPlayer reports a pick to this fragment as its listener; the
 * fragment closes the sheet and then passes the episode to the CustomInterface given at
 * construction. The seasons list and index are read only when the view is created, so they must
 * still be valid then.
 */
package com.calreren.octadev.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.adaptorr.EpisoteAdaptorInPlayer;
import com.calreren.octadev.model.pojo.serie.SerieEpi;
import com.calreren.octadev.model.pojo.serie.SerieSeason;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

/**
 * A bottom sheet with the episodes of one season; the chosen episode goes back through
 * CustomInterface.
 */
public class BottomSheetEpisoteFragment extends BottomSheetDialogFragment implements EpisoteAdaptorInPlayer.EpisodesAdapterListener {
    private final CustomInterface customInterface;
    private final List<SerieSeason> seasons;
    private final int position;
    private final Activity activity;

    public BottomSheetEpisoteFragment(CustomInterface customInterface, List<SerieSeason> seasons, int position, Activity activity) {
        this.customInterface = customInterface;
        this.seasons = seasons;
        this.position = position;
        this.activity = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built from the activity passed in, not from the inflater's context.
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // An index outside the seasons list throws IndexOutOfBoundsException here, when the
        // sheet's view is created.
        recyclerView.setAdapter(new EpisoteAdaptorInPlayer(activity, seasons.get(position).getEpis(), this));
        return recyclerView;
    }

    @Override
    public void onEpisodeSelected(SerieEpi episode) {
        // Dismissing first means the sheet is already closing when the receiver acts on the chosen
        // episode.
        dismiss();
        customInterface.callbackMethodEpi(episode);
    }

    public interface CustomInterface {
        void callbackMethodEpi(SerieEpi epi);
    }
}
