/*
 * Lists FavouriteDBModel recents in VodAdapter's poster rows. Each row is titled from its attached
 * Serie with the season and episode, for example "Name S2 EP5". A row without a Serie is blanked.
 * Any other row loads the cover through Glide and, on click, opens SerieDetailsActivity with the
 * series' id, name and category.
 */
package com.calreren.octadev.adaptorr;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calreren.octadev.R;
import com.calreren.octadev.SerieDetailsActivity;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.model.database.FavouriteDBModel;
import com.calreren.octadev.model.pojo.Serie;

import java.util.ArrayList;

/**
 * The recently watched episodes, each shown by its series and episode number; one opens its
 * series' details.
 */
public class RecentSerieAdapter extends RecyclerView.Adapter<VodAdapter.MyViewHolder> {
    private final ArrayList<FavouriteDBModel> dataSet;
    private final Context context;

    public RecentSerieAdapter(ArrayList<FavouriteDBModel> dataSet, Context context) {
        this.dataSet = dataSet;
        this.context = context;
    }

    @NonNull
    @Override
    public VodAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VodAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VodAdapter.MyViewHolder holder, int position) {
        final FavouriteDBModel recent = dataSet.get(position);
        final Serie serie = recent.getSerie();
        // A recent with no attached series shows an empty row that does nothing when clicked.
        if (serie == null) {
            // A recycled row keeps nothing of the series it showed before.
            holder.name.setText("");
            // Clearing cancels any pending load, so an earlier request cannot replace the
            // placeholder later.
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(R.drawable.noposter);
            // Removing the listener stops a recycled row from opening the series it showed before.
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.name.setText(serie.getName() + " S" + recent.getSeason() + " EP" + recent.getEpinum());
        // noposter shows while the cover loads and again if the load fails.
        Glide.with(context).load(serie.getCover()).placeholder(R.drawable.noposter).error(R.drawable.noposter).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, SerieDetailsActivity.class);
            intent.putExtra(AppConst.STREAM_ID, serie.getSeriesId());
            // "movie" and "name" both carry the series name.
            intent.putExtra("movie", serie.getName());
            intent.putExtra("name", serie.getName());
            intent.putExtra("categoryID", serie.getCategoryId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
