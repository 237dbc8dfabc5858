/*
 * Shows film category names in recyclerview_item_group rows. A click hands CategoryInterface an
 * intent with no target that carries only "category_id".
 */
package com.calreren.octadev.adaptorr;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.R;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;

import java.util.List;

/**
 * The film categories beside the player, in GroupAdaptorInlive's rows; a choice goes to the
 * CategoryInterface as an intent with category_id.
 */
public class VodAdapterNewFlowInplayer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<LiveStreamCategoryIdDBModel> categories;
    private final CategoryInterface categoryInterface;

    /**
     * The context parameter is not used.
     */
    public VodAdapterNewFlowInplayer(List<LiveStreamCategoryIdDBModel> categories, Context context, CategoryInterface categoryInterface) {
        this.categories = categories;
        this.categoryInterface = categoryInterface;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract. It keeps no view
        // references, so each bind looks up tvAnimalName again.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_group, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final LiveStreamCategoryIdDBModel category = categories.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvAnimalName)).setText(category.getLiveStreamCategoryName());
        holder.itemView.setOnClickListener(v -> {
            // No component is set on the intent; the receiver reads only the category id.
            Intent intent = new Intent();
            intent.putExtra("category_id", category.getLiveStreamCategoryID());
            categoryInterface.CategoryPressed(intent);
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface CategoryInterface {
        void CategoryPressed(Intent viewDetailsActivityIntent);
    }
}
