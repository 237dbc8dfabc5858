/*
 * Shows series in VodAdapter's poster rows with their names and covers. A click opens
 * SerieDetailsActivity with the series' extras, the "series" stream type and the exo_player
 * string. completeList holds every series and dataSet is what is shown; filter rebuilds dataSet
 * from completeList, so repeated filters start fresh.
 */
package com.calreren.octadev.adaptorr;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calreren.octadev.R;
import com.calreren.octadev.SerieDetailsActivity;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.model.pojo.Serie;

import java.util.ArrayList;

/**
 * A grid of series, filtered by name; a series opens its details.
 */
public class SerieAdapter extends RecyclerView.Adapter<VodAdapter.MyViewHolder> {
    /**
     * Kept unchanged so that each filter starts from every series.
     */
    private final ArrayList<Serie> completeList;
    /**
     * The same list as completeList until filter runs.
     */
    private ArrayList<Serie> dataSet;
    private final Context context;

    public SerieAdapter(ArrayList<Serie> dataSet, Context context) {
        this.completeList = dataSet;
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
        final Serie serie = dataSet.get(position);
        holder.name.setText(serie.getName());
        // noposter shows while loading and on failure.
        Glide.with(context).load(serie.getCover()).placeholder(R.drawable.noposter).error(R.drawable.noposter).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, SerieDetailsActivity.class);
            intent.putExtra(AppConst.STREAM_ID, serie.getSeriesId());
            intent.putExtra("movie", serie.getName());
            intent.putExtra("name", serie.getName());
            // Unlike the film list, the stream type here is the fixed value "series".
            intent.putExtra("streamType", "series");
            intent.putExtra("categoryID", serie.getCategoryId());
            intent.putExtra("num", serie.getNum());
            intent.putExtra("selectedPlayer", context.getString(R.string.exo_player));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /** Keeps the series whose name holds the text; tvNoRecordFound shows when none is left. */
    public void filter(String text, TextView tvNoRecordFound) {
        // Builds a new list each time and then redraws every row. Matching ignores case, so "wars"
        // matches "Star Wars".
        dataSet = new ArrayList<>();
        for (Serie serie : completeList) {
            if (serie.getName().toLowerCase().contains(text.toLowerCase())) {
                dataSet.add(serie);
            }
        }
        tvNoRecordFound.setVisibility(dataSet.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        notifyDataSetChanged();
    }
}
