/*
 * Shows live-stream categories with a name and a count on each row. It opens the chosen category
 * through a registered ClickListener or, without one, by starting MainActivityLiveSingleExo with
 * the category id and name as extras. Counts come from the two database handlers at bind time:
 * per-category counts for ordinary rows, the total stream count for the "0" row at the top, and
 * the favourite count for the "-1" row in second place. filter() narrows the shown list by
 * case-insensitive substring match and reuses the previous result when the new text only extends
 * the old one. Rows are always read from moviesListl, which filter() swaps between completeList
 * and the latest result.
 */
package com.calreren.octadev.adaptorr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.MainActivityLiveSingleExo;
import com.calreren.octadev.R;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Live category list with per-category counts and a text filter that runs and applies its result
 * on the UI thread.
 */
public class LiveAdapterNewFlowShow extends RecyclerView.Adapter<LiveAdapterNewFlowShow.MyViewHolder> {
    private ClickListener clickListener;
    /**
     * The same list object the constructor received, not copied. It is the source every search
     * restarts from and what an empty query restores.
     */
    private final List<LiveStreamCategoryIdDBModel> completeList;
    private final Context context;
    private final DatabaseHandler dbHandeler;
    private final LiveStreamDBHandler liveStreamDBHandler;
    private int adapterPosition;
    /**
     * Built afresh on each filter call, so the constructor's copy of the full list is replaced
     * before it is ever read.
     */
    private List<LiveStreamCategoryIdDBModel> filterList;
    /**
     * The list rows are bound from. It starts as the constructor's list and later points at either
     * completeList or the last filter result.
     */
    private List<LiveStreamCategoryIdDBModel> moviesListl;
    RecyclerView recyclerView;
    /**
     * Length and lower-cased text of the last applied query, recorded after each filter so the
     * next call can tell whether it only extends that query.
     */
    private int text_last_size;
    private int text_size;
    private String last_text = "";

    public LiveAdapterNewFlowShow(List<LiveStreamCategoryIdDBModel> moviesList, Context context) {
        filterList = new ArrayList<>();
        filterList.addAll(moviesList);
        completeList = moviesList;
        this.moviesListl = moviesList;
        this.context = context;
        this.liveStreamDBHandler = new LiveStreamDBHandler(context);
        this.dbHandeler = new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_live_new_flow_list_item_show, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    public void setplayed() {

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView2) {
        // Keeps a reference to the attached RecyclerView before passing the call on.
        this.recyclerView = recyclerView2;
        super.onAttachedToRecyclerView(recyclerView2);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int listPosition) {
        LiveStreamCategoryIdDBModel listingModel = this.moviesListl.get(listPosition);

        final String finalCategoryName = listingModel.getLiveStreamCategoryName();
        final String finalCategoryId = listingModel.getLiveStreamCategoryID();

        Bundle bundle = new Bundle();
        bundle.putString("category_id", finalCategoryId);
        bundle.putString("category_name", finalCategoryName);

        // A null or empty name leaves whatever text the holder already shows.
        if (finalCategoryName != null && !finalCategoryName.equals("") && !finalCategoryName.isEmpty()) {
            holder.tvMovieCategoryName.setText(finalCategoryName);
        }

        int catCount = liveStreamDBHandler.getSubCatMovieCount(listingModel.getLiveStreamCategoryID(), "live");
        // A handler result of 0 or -1 shows a blank count. For example, a category with 12 live
        // streams shows "12".
        if (catCount != 0 && catCount != -1) {
            holder.tvXubCount.setText(String.valueOf(catCount));
        } else {
            holder.tvXubCount.setText("");
        }

        // The all-channels row is recognised only when it sits first with id "0"; its count is
        // then replaced by the total live stream count.
        if (listPosition == 0 && listingModel.getLiveStreamCategoryID().equals("0")) {
            catCount = liveStreamDBHandler.getStreamsCount("live");
            if (catCount != 0 && catCount != -1) {
                holder.tvXubCount.setText(String.valueOf(catCount));
            } else {
                holder.tvXubCount.setText("");
            }
        }

        // The favourites row, id "-1" at position 1, shows "0" rather than a blank when the
        // favourite count is 0 or -1.
        if (listPosition == 1 && listingModel.getLiveStreamCategoryID().equals("-1")) {
            catCount = dbHandeler.getFavouriteCount("live");
            if (catCount != 0 && catCount != -1) {
                holder.tvXubCount.setText(String.valueOf(catCount));
            } else {
                holder.tvXubCount.setText("0");
            }
        }

        // The outer layout and the inner category layout get the same handler, so a tap on either
        // opens the category.
        holder.rlOuter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(finalCategoryId, finalCategoryName);
                } else {
                    Intent in = new Intent(context, MainActivityLiveSingleExo.class);
                    in.putExtra("category_id", finalCategoryId);
                    in.putExtra("category_name", finalCategoryName);
                    context.startActivity(in);
                }
            }
        });

        holder.rlListOfCategories.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(finalCategoryId, finalCategoryName);
                } else {
                    Intent in = new Intent(context, MainActivityLiveSingleExo.class);
                    in.putExtra("category_id", finalCategoryId);
                    in.putExtra("category_name", finalCategoryName);
                    context.startActivity(in);
                }
            }
        });
    }

    public int getItemCount() {
        return this.moviesListl.size();
    }

    /**
     * Hides the given progress bar and ignores a null argument.
     */
    public void setVisibiltygone(ProgressBar p) {
        if (p != null) {
            p.setVisibility(View.GONE);
        }
    }

    /**
     * Both steps are posted with runOnUiThread, so the context must be an Activity and matching
     * runs on the UI thread. For example, after "sp" has been applied, typing "spo" scans only the
     * "sp" matches, while going back to "s" is shorter and so rescans completeList. An empty query
     * shows completeList again.
     */
    public void filter(final String text, final TextView tvNoRecordFound) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                filterList = new ArrayList<>();
                text_size = text.length();
                if (filterList != null) {
                    filterList.clear();
                }
                if (TextUtils.isEmpty(text)) {
                    filterList.addAll(completeList);
                } else {
                    // When text got shorter, does not extend the last text, or the shown list is
                    // empty, the search restarts from completeList, since the narrowed list could
                    // miss new matches.
                    if (moviesListl != null && moviesListl.size() == 0 || text_last_size > text_size || !text.toLowerCase().startsWith(last_text)) {
                        moviesListl = completeList;
                    }
                    if (moviesListl != null) {
                        for (LiveStreamCategoryIdDBModel s : moviesListl) {
                            if (s.getLiveStreamCategoryName() != null && s.getLiveStreamCategoryName().toLowerCase().contains(text.toLowerCase())) {
                                filterList.add(s);
                            }
                        }
                    }
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        // Applying the result in a second posted task means moviesListl and the
                        // recorded query change together, just before the rebind.
                        if (TextUtils.isEmpty(text)) {
                            moviesListl = completeList;
                        } else {
                            moviesListl = filterList;
                        }
                        // This method only shows the no-record view for an empty result and does
                        // not change it otherwise.
                        if (moviesListl != null && moviesListl.size() == 0) {
                            tvNoRecordFound.setVisibility(View.VISIBLE);
                        }
                        text_last_size = text_size;
                        last_text = text.toLowerCase();
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMovieCategoryName;
        ProgressBar pbPagingLoader;
        RelativeLayout rlOuter;
        RelativeLayout rlListOfCategories;
        RelativeLayout testing;
        TextView tvXubCount;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvMovieCategoryName = itemView.findViewById(R.id.tv_movie_category_name);
            pbPagingLoader = itemView.findViewById(R.id.pb_paging_loader);
            rlOuter = itemView.findViewById(R.id.rl_outer);
            rlListOfCategories = itemView.findViewById(R.id.rl_list_of_categories);
            testing = itemView.findViewById(R.id.testing);
            tvXubCount = itemView.findViewById(R.id.tv_sub_cat_count);
        }
    }

    /**
     * Receives the id and name of the tapped category. When a listener is set, it replaces
     * starting the activity.
     */
    public interface ClickListener {
        void onItemClick(String categoryId, String categoryName);
    }
}
