/*
 * Lists live-stream category names and marks one row, selected_position (the first row by
 * default), with the focused drawable, while all other rows use the group selector. A tap on a row
 * or on its text reports the row through the registered ItemClickListener. It then makes that row
 * the selected one and rebinds every row so the old highlight clears. Without a listener, taps
 * change nothing.
 */
package com.calreren.octadev.adaptorr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.R;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;

import java.util.List;

public class GroupAdaptorInlive extends RecyclerView.Adapter<GroupAdaptorInlive.ViewHolder> {

    Context context;
    private final List<LiveStreamCategoryIdDBModel> mCategories;
    private final LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Index of the highlighted row. It is compared with each bound position, so a value outside
     * the list highlights nothing.
     */
    int selected_position =0;
    // data is passed into the constructor
    public GroupAdaptorInlive(Context context, List<LiveStreamCategoryIdDBModel> data) {

        this.mInflater = LayoutInflater.from(context);
        this.mCategories = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.recyclerview_item_group, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        LiveStreamCategoryIdDBModel category = mCategories.get(position);
        holder.myTextView.setText(category.getLiveStreamCategoryName());

        if (selected_position == position) {
            holder.group_v.setBackground(context.getResources().getDrawable(R.drawable.shape_play_focused));

        } else {
            holder.group_v.setBackground(context.getResources().getDrawable(R.drawable.selector_group));

        }
    }

    /**
     * Only stores the index. The highlight moves when rows are next bound, so a rebind such as
     * notifyDataSetChanged is needed to show it.
     */
    public void SetSelectedPos(int i) {

        selected_position = i;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    /**
     * Returns the category name at that index of the backing list.
     */
    public String getItem(int id) {

        return mCategories.get(id).getLiveStreamCategoryName();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView myTextView;
        View view;
        LinearLayout group_v;

        ViewHolder(View itemView) {

            super(itemView);

            myTextView = itemView.findViewById(R.id.tvAnimalName);
            group_v = itemView.findViewById(R.id.group_v);
            itemView.setOnClickListener(this);
            myTextView.setOnClickListener(this);
            view = itemView;

        }

        @Override
        public void onClick(View view) {

            // The listener is told first, with the position before selected_position changes. The
            // full rebind then repaints both the old and the new row.
            if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition());
                view.requestFocus();
                selected_position = getAdapterPosition();
                notifyDataSetChanged();
            }
        }
    }
    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    // callback for item clicks
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
