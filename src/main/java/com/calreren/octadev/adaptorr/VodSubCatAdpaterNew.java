/*
 * Lists sub-categories in rows built from VodAdapterNewFlow's view holder and the shared list-item
 * layout, each showing its position, its name and a film count that LiveStreamDBHandler looks up
 * for that category. A tap restarts the hosting activity's own class with the sub-category's id
 * and name as extras, so the same screen opens again on the narrower category. The adapter keeps
 * the caller's list by reference, so changes to it show only after the caller notifies the
 * adapter.
 */
package com.calreren.octadev.adaptorr;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.R;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;

import java.util.ArrayList;

/**
 * The sub-categories of a category, with their number of films; one opens the same list screen
 * on that sub-category.
 */
public class VodSubCatAdpaterNew extends RecyclerView.Adapter<VodAdapterNewFlow.MyViewHolder> {
    private final ArrayList<LiveStreamCategoryIdDBModel> subCategories;
    /**
     * Used both as the class to reopen and to start it, so it must be the activity that shows this
     * list.
     */
    private final Context context;
    private final LiveStreamDBHandler liveStreamDBHandler;

    public VodSubCatAdpaterNew(ArrayList<LiveStreamCategoryIdDBModel> subCategories, Context context, LiveStreamDBHandler liveStreamDBHandler) {
        this.subCategories = subCategories;
        this.context = context;
        this.liveStreamDBHandler = liveStreamDBHandler;
    }

    @NonNull
    @Override
    public VodAdapterNewFlow.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new VodAdapterNewFlow.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_vod_new_flow_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VodAdapterNewFlow.MyViewHolder holder, int position) {
        final LiveStreamCategoryIdDBModel category = subCategories.get(position);
        holder.tvMovieCategoryName.setText(category.getLiveStreamCategoryName());
        // The shown number is 1-based: position 0 shows "1".
        holder.counttxt.setText("" + (position + 1));
        // The count is read from the database on each bind, with the type "movie", so scrolling
        // repeats the query for rows that come back into view.
        holder.tvXubCount.setText(String.valueOf(liveStreamDBHandler.getSubCatMovieCount(category.getLiveStreamCategoryID(), "movie")));
        holder.icon.setImageResource(R.drawable.logo2);
        holder.rlOuter.setOnClickListener(v -> {
            // context.getClass() makes the new screen the same activity class as the current one,
            // with only the extras below telling it which sub-category to show.
            Intent intent = new Intent(context, context.getClass());
            intent.putExtra("category_id", category.getLiveStreamCategoryID());
            intent.putExtra("category_name", category.getLiveStreamCategoryName());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }
}
