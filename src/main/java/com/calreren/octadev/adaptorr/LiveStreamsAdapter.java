/*
 * Shows a category's channels in LiveStreamsAdapterInplayer's row holder: name, number, an icon
 * loaded through Glide, and a favourite marker taken from DatabaseHandler. completeList keeps
 * every channel and dataSet is what is shown. Both start as the same list, and filter replaces
 * dataSet with a new list of matches. Clicks and long clicks pass the channel's fields, with the
 * exo_player string as the player, to the ClickListener.
 */
package com.calreren.octadev.adaptorr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calreren.octadev.R;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.LiveStreamsDBModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A category's channel list beside an embedded player, filtered by name; a channel goes to the
 * click listener.
 */
public class LiveStreamsAdapter extends RecyclerView.Adapter<LiveStreamsAdapterInplayer.MyViewHolder> {
    /**
     * Never replaced, so each filter starts from every channel rather than from the last result.
     */
    private final List<LiveStreamsDBModel> completeList;
    /**
     * Shares the constructor's list until the first filter call.
     */
    private List<LiveStreamsDBModel> dataSet;
    private final Context context;
    private final ClickListener clickListener;
    private final DatabaseHandler database;

    /**
     * linearfull is not used by this adapter.
     */
    public LiveStreamsAdapter(List<LiveStreamsDBModel> liveStreams, Context context, LinearLayout linearfull, ClickListener clickListener) {
        this.completeList = liveStreams;
        this.dataSet = liveStreams;
        this.context = context;
        this.clickListener = clickListener;
        this.database = new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public LiveStreamsAdapterInplayer.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LiveStreamsAdapterInplayer.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_streams_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LiveStreamsAdapterInplayer.MyViewHolder holder, int position) {
        final LiveStreamsDBModel channel = dataSet.get(position);
        final String selectedPlayer = context.getString(R.string.exo_player);
        // Parsed on every bind; a stream id that is not an integer throws NumberFormatException
        // here.
        final int streamId = Integer.parseInt(channel.getStreamId());
        holder.tvChannelName.setText(channel.getName());
        holder.tvnum.setText(channel.getNum());
        // The logo2 drawable shows when the icon fails to load.
        Glide.with(context).load(channel.getStreamIcon()).error(R.drawable.logo2).into(holder.ivChannelLogo);
        // A database query runs on each bind. INVISIBLE rather than GONE keeps the star's space in
        // the row. A channel with no matching "live" favourite gets an empty result and a hidden
        // star.
        holder.ivFavourite.setVisibility(database.checkFavourite(streamId, channel.getCategoryId(), "live").isEmpty() ? View.INVISIBLE : View.VISIBLE);
        holder.rlStreamsLayout.setOnClickListener(v -> clickListener.onItemClick(selectedPlayer, streamId, channel.getStreamType(),
                channel.getNum(), channel.getName(), channel.getEpgChannelId(), channel.getStreamIcon(), channel));
        holder.rlStreamsLayout.setOnLongClickListener(v -> {
            clickListener.onItemLongClick(selectedPlayer, streamId, channel.getStreamType(), channel.getNum(),
                    channel.getName(), channel.getEpgChannelId(), channel.getStreamIcon());
            // Returning true consumes the long press.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /** Keeps the channels whose name holds the text; tvNoRecordFound shows when none is left. */
    public void filter(String text, TextView tvNoRecordFound) {
        // Matching ignores case, so "bbc" keeps both "BBC One" and "bbc news".
        dataSet = new ArrayList<>();
        for (LiveStreamsDBModel channel : completeList) {
            if (channel.getName().toLowerCase().contains(text.toLowerCase())) {
                dataSet.add(channel);
            }
        }
        tvNoRecordFound.setVisibility(dataSet.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        notifyDataSetChanged();
    }

    public interface ClickListener {
        void onItemClick(String selectedPlayer, int streamId, String streamType, String num, String name,
                         String epgChannelId, String epgChannelLogo, LiveStreamsDBModel liveStreamsDBModel);

        void onItemLongClick(String selectedPlayer, int streamId, String streamType, String num, String name,
                             String epgChannelId, String epgChannelLogo);
    }
}
