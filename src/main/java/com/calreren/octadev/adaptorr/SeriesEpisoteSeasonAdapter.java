/*
 * Shows a series' seasons in VodAdapter's poster rows, each titled "Season " plus the season name
 * over a placeholder image. A click reports the row's adapter position and view to the listener
 * set through setOnItemClickListener.
 */
package com.calreren.octadev.adaptorr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.R;
import com.calreren.octadev.model.pojo.serie.SerieSeason;

import java.util.List;

/**
 * The seasons of a series; a choice goes to the click listener with its position.
 */
public class SeriesEpisoteSeasonAdapter extends RecyclerView.Adapter<VodAdapter.MyViewHolder> {
    private final List<SerieSeason> seasons;
    /**
     * Starts null and the click calls it directly, so it must be set before the first click.
     */
    private ClickListener clickListener;

    /**
     * The context parameter is not used.
     */
    public SeriesEpisoteSeasonAdapter(Context context, List<SerieSeason> seasons) {
        this.seasons = seasons;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public VodAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VodAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VodAdapter.MyViewHolder holder, int position) {
        SerieSeason season = seasons.get(position);
        holder.name.setText("Season " + season.getNameSeason());
        holder.image.setImageResource(R.drawable.noposter);
        // The position is read when the click happens, so it follows any moves since the bind.
        // RecyclerView returns NO_POSITION (-1) for a row that is being removed.
        holder.itemView.setOnClickListener(v -> clickListener.onItemClick(holder.getAdapterPosition(), v));
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    public interface ClickListener {
        void onItemClick(int position, View v);
    }
}
