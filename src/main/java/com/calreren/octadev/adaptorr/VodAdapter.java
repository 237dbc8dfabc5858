/*
 * Shows films in poster rows with their names and icons. A click opens ViewDetailsActivity with
 * the film's id, name, stream type, container extension, category, number and the exo_player
 * string. The nested MyViewHolder is the row holder that the other poster adapters in this package
 * also use.
 */
package com.calreren.octadev.adaptorr;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calreren.octadev.R;
import com.calreren.octadev.ViewDetailsActivity;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.model.database.LiveStreamsDBModel;

import java.util.ArrayList;

/**
 * A grid of films; a film opens its details.
 */
public class VodAdapter extends RecyclerView.Adapter<VodAdapter.MyViewHolder> {
    private final ArrayList<LiveStreamsDBModel> dataSet;
    private final Context context;

    public VodAdapter(ArrayList<LiveStreamsDBModel> dataSet, Context context) {
        this.dataSet = dataSet;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final LiveStreamsDBModel movie = dataSet.get(position);
        holder.name.setText(movie.getName());
        // noposter shows while loading and on failure.
        Glide.with(context).load(movie.getStreamIcon()).placeholder(R.drawable.noposter).error(R.drawable.noposter).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ViewDetailsActivity.class);
            intent.putExtra(AppConst.STREAM_ID, movie.getStreamId());
            // "movie" and "name" carry the same value.
            intent.putExtra("movie", movie.getName());
            intent.putExtra("name", movie.getName());
            intent.putExtra("streamType", movie.getStreamType());
            intent.putExtra("containerExtension", movie.getContainerExtension());
            intent.putExtra("categoryID", movie.getCategoryId());
            intent.putExtra("num", movie.getNum());
            // The player name comes from a string resource, not from the film.
            intent.putExtra("selectedPlayer", context.getString(R.string.exo_player));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /** The poster row shared by the film, series and episode lists. */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both views are looked up once per holder, not on each bind.
         */
        final TextView name;
        final ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Every layout given to this holder needs tv_movie_name and iv_movie_image, or these
            // fields are null and the binds that use them throw.
            name = itemView.findViewById(R.id.tv_movie_name);
            image = itemView.findViewById(R.id.iv_movie_image);
        }
    }
}
