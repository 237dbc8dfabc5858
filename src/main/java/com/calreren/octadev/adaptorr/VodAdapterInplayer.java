/*
 * Lists films beside the player and marks the row whose id equals streamId as selected. A click
 * moves streamId to that film and refreshes every row so the mark follows it. It then hands
 * AdapterInterface an intent with no target that carries the stream id, movieName, container
 * extension and category id.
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
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.model.database.LiveStreamsDBModel;

import java.util.ArrayList;

/**
 * The films beside the player, the playing one marked; a choice goes to the AdapterInterface
 * as an intent with the film's extras.
 */
public class VodAdapterInplayer extends RecyclerView.Adapter<VodAdapter.MyViewHolder> {
    private final ArrayList<LiveStreamsDBModel> dataSet;
    private final Context context;
    /**
     * Compared as a string against each film's id, so 42 matches "42".
     */
    private int streamId;
    private final AdapterInterface adapterInterface;

    /**
     * The recyclerView parameter is not used.
     */
    public VodAdapterInplayer(ArrayList<LiveStreamsDBModel> dataSet, RecyclerView recyclerView, Context context, int streamId, AdapterInterface adapterInterface) {
        this.dataSet = dataSet;
        this.context = context;
        this.streamId = streamId;
        this.adapterInterface = adapterInterface;
    }

    @NonNull
    @Override
    public VodAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VodAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VodAdapter.MyViewHolder holder, int position) {
        final LiveStreamsDBModel movie = dataSet.get(position);
        holder.name.setText(movie.getName());
        Glide.with(context).load(movie.getStreamIcon()).placeholder(R.drawable.noposter).error(R.drawable.noposter).into(holder.image);
        holder.itemView.setSelected(String.valueOf(streamId).equals(movie.getStreamId()));
        holder.itemView.setOnClickListener(v -> {
            // Parsing throws on an id that is not an integer, before the refresh and before the
            // listener runs.
            streamId = Integer.parseInt(movie.getStreamId());
            notifyDataSetChanged();
            // No component is set on the intent; it only carries the extras to the
            // AdapterInterface.
            Intent intent = new Intent();
            intent.putExtra(AppConst.STREAM_ID, movie.getStreamId());
            intent.putExtra("movieName", movie.getName());
            intent.putExtra("containerExtension", movie.getContainerExtension());
            intent.putExtra("categoryID", movie.getCategoryId());
            adapterInterface.buttonPressed(intent);
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public interface AdapterInterface {
        void buttonPressed(Intent viewDetailsActivityIntent);
    }
}
