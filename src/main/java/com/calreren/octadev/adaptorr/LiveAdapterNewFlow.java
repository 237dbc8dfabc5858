/*
 * Wraps the parent's two-argument click so that listeners also get the category's index in the
 * list given to the constructor.
 */
package com.calreren.octadev.adaptorr;

import android.content.Context;

import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;

import java.util.List;

/**
 * The live categories of the carousel: LiveAdapterNewFlowShow's rows, whose click also gives the
 * category's position.
 */
public class LiveAdapterNewFlow extends LiveAdapterNewFlowShow {
    /**
     * The same list the parent shows, kept here to look up positions.
     */
    private final List<LiveStreamCategoryIdDBModel> categories;

    public LiveAdapterNewFlow(List<LiveStreamCategoryIdDBModel> categories, Context context) {
        super(categories, context);
        this.categories = categories;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        super.setOnItemClickListener((id, name) -> {
            // Linear search by id: the first match wins, so duplicate ids report the earliest
            // index, and an id not in the list calls nothing. For example, id "7" at index 2
            // reports position 2.
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getLiveStreamCategoryID().equals(id)) {
                    clickListener.onItemClick(id, name, i);
                    return;
                }
            }
        });
    }

    public interface ClickListener {
        void onItemClick(String categoryId, String name, int position);
    }
}
