/*
 * Binds a season's SerieEpi list into VodAdapter's poster rows with a fixed placeholder image and
 * marks the row at currentposition as selected. A click first stores a recent-series row, but only
 * when the context is a SeriePlayer. That row is built from the episode and from the series held
 * in Utils.serieInfo. The listener is then called in every case.
 */
package com.calreren.octadev.adaptorr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.R;
import com.calreren.octadev.SeriePlayer;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.FavouriteDBModel;
import com.calreren.octadev.model.pojo.serie.SerieEpi;

import java.util.List;

/**
 * The episodes of a season; a choice is handed to the listener, and in SeriePlayer also recorded
 * in the series recents of the series that Utils.serieInfo holds.
 */
public class EpisoteAdaptorInPlayer extends RecyclerView.Adapter<VodAdapter.MyViewHolder> {
    private final Context context;
    private final List<SerieEpi> episodes;
    private final EpisodesAdapterListener listener;
    /**
     * -1 matches no position, so no row is selected until setCurrentposition is called.
     */
    private int currentposition = -1;

    public EpisoteAdaptorInPlayer(Context context, List<SerieEpi> episodes, EpisodesAdapterListener listener) {
        this.context = context;
        this.episodes = episodes;
        this.listener = listener;
    }

    public void setCurrentposition(int currentposition) {
        this.currentposition = currentposition;
        // A full refresh rebinds both the row that lost the mark and the one that gains it.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VodAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VodAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VodAdapter.MyViewHolder holder, int position) {
        final SerieEpi episode = episodes.get(position);
        // For example, episode 3 titled "Pilot" shows "EP3 Pilot".
        holder.name.setText("EP" + episode.getEpisodeNum() + " " + episode.getTitle());
        holder.image.setImageResource(R.drawable.noposter);
        holder.itemView.setSelected(position == currentposition);
        holder.itemView.setOnClickListener(v -> {
            // In any other context no recent entry is written and Utils.serieInfo is not read.
            if (context instanceof SeriePlayer) {
                FavouriteDBModel recent = new FavouriteDBModel();
                recent.setCategoryID(Utils.serieInfo.getInfo().getCategoryId());
                // The episode id and the series id must parse as integers, or the click throws
                // NumberFormatException before the listener runs.
                recent.setStreamID(Integer.parseInt(episode.getId()));
                recent.setEpinum(episode.getEpisodeNum());
                new DatabaseHandler(context).addRecentSerie(recent, "serie",
                        Integer.parseInt(Utils.serieInfo.getInfo().getSeriesId()), episode.getSeason());
            }
            listener.onEpisodeSelected(episode);
        });
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    public interface EpisodesAdapterListener {
        void onEpisodeSelected(SerieEpi episode);
    }
}
