/*
 * Fills VodAdapterNewFlow's rows with series categories: the name, a 1-based ordinal, a series
 * count from LiveStreamDBHandler and an icon from VodAdapterNewFlow.GetUrl. A click writes the
 * row's position into MainSerieCategory.pos_recycler and then calls onKeyDown with a DPAD_CENTER
 * key-down event.
 */
package com.calreren.octadev.adaptorr;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calreren.octadev.MainSerieCategory;
import com.calreren.octadev.R;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;

import java.util.List;

/**
 * The series categories of the carousel, in VodAdapterNewFlow's rows; a click selects the
 * category and opens it as the remote's centre key does.
 */
public class SerieAdapterNewFlow extends RecyclerView.Adapter<VodAdapterNewFlow.MyViewHolder> {
    private final List<LiveStreamCategoryIdDBModel> categories;
    private final Context context;
    private final LiveStreamDBHandler liveStreamDBHandler;

    public SerieAdapterNewFlow(List<LiveStreamCategoryIdDBModel> categories, Context context) {
        this.categories = categories;
        this.context = context;
        this.liveStreamDBHandler = new LiveStreamDBHandler(context);
    }

    @NonNull
    @Override
    public VodAdapterNewFlow.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VodAdapterNewFlow.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_vod_new_flow_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VodAdapterNewFlow.MyViewHolder holder, int position) {
        LiveStreamCategoryIdDBModel category = categories.get(position);
        holder.tvMovieCategoryName.setText(category.getLiveStreamCategoryName());
        // position + 1, so the third row shows "3".
        holder.counttxt.setText("" + (position + 1));
        // Counted with a database query on each bind.
        holder.tvXubCount.setText(String.valueOf(liveStreamDBHandler.getSeriecount(category.getLiveStreamCategoryID())));
        // A new VodAdapterNewFlow is created on each bind only to call GetUrl for this id.
        Glide.with(context).load(new VodAdapterNewFlow().GetUrl(category.getLiveStreamCategoryID())).error(R.drawable.logo2).into(holder.icon);
        holder.rlOuter.setOnClickListener(v -> {
            // The context must be a MainSerieCategory; any other context makes this cast throw
            // ClassCastException.
            MainSerieCategory activity = (MainSerieCategory) context;
            // Set first so the field holds this row when onKeyDown runs.
            activity.pos_recycler = holder.getAdapterPosition();
            activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
