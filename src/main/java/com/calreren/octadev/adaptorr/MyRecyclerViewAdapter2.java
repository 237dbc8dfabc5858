/*
 * Binds Playlist entries to circular colour swatches with profile names. It chooses a view type by
 * position, so the first and last entries become padding rows whose width is forced to
 * paddingWidthPlaylist and whose content is hidden. Items in between are coloured from the
 * listcolors string array at their own position, and the item at selectedItem is drawn larger and
 * in green. Taps report the raw adapter position, padding included, through ItemClickListener, and
 * setSelecteditem stores a new selection and rebinds every row.
 */
package com.calreren.octadev.adaptorr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.R;
import com.calreren.octadev.model.pojo.Playlist;

import java.util.ArrayList;

/**
 * Horizontal profile picker; the first and last entries are padding views sized to
 * paddingWidthPlaylist, so real items can sit centred.
 */
public class MyRecyclerViewAdapter2 extends RecyclerView.Adapter<MyRecyclerViewAdapter2.ViewHolder> {

    private static final int VIEW_TYPE_PADDING = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private final ArrayList<Playlist> playlistDataList;
    private int paddingWidthPlaylist = 0;
    Context context;
    /**
     * Position in the full list with padding rows counted, so the default 0, a padding row,
     * highlights no item until a caller sets another.
     */
    private int selectedItem = 0;
    RecyclerView recyclerView;
    private ItemClickListener mClickListener;
    String[] allColors;

    // data is passed into the constructor
    public MyRecyclerViewAdapter2(ArrayList<Playlist> data, int padingWidth, Context context) {
        this.playlistDataList = data;
        this.paddingWidthPlaylist = padingWidth;
        this.context = context;
        // Read once; the colour at index i is used for the item at position i.
        allColors = context.getResources().getStringArray(R.array.listcolors);
    }

    /**
     * Builds a new oval drawable filled with the given colour on each call, so holders do not
     * share one drawable.
     */
    public static GradientDrawable drawCircle(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        shape.setColor(color);
        return shape;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item, parent, false);

        if (viewType == VIEW_TYPE_PADDING) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Only padding rows get the fixed width, and item rows keep the width from the layout.
            // This holds because holders are recycled only within one view type.
            layoutParams.width = paddingWidthPlaylist;
            view.setLayoutParams(layoutParams);
        }

        return new ViewHolder(view);
    }


    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Entries at both ends are fetched but their data is never shown, so the list must include
        // placeholder entries there.
        Playlist playlist = playlistDataList.get(position);

        int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_ITEM) {
            // Color.parseColor throws on a string it cannot parse, and the array needs an entry
            // for every item position. With 5 entries the items sit at positions 1 to 3, so
            // listcolors must hold at least 4 strings.
            holder.myView.setBackground(drawCircle(Color.parseColor(allColors[position])));
            //set text
            holder.myTextView.setText(playlist.getProfileName());
            holder.linearLayout.setVisibility(View.VISIBLE);

            Log.d("ContentValues", "default " + position + ", selected " + selectedItem);
            if (position == selectedItem) {
                Log.d("ContentValues", "center" + position);
                holder.myTextView.setTextColor(Color.parseColor("#76FF03"));
                // The selected name uses 35 sp text, against 18 sp for the rest.
                holder.myTextView.setTextSize(35);
            } else {
                holder.myTextView.setTextColor(Color.WHITE);
                holder.myTextView.setTextSize(18);
            }
        } else {    //for padding view type
            holder.linearLayout.setVisibility(View.INVISIBLE);
        }
    }

    public int getSelecteditem() {
        return selectedItem;
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new selection are redrawn.
     */
    public void setSelecteditem(int selecteditem) {
        selectedItem = selecteditem;
        notifyDataSetChanged();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return playlistDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Playlist playlist = playlistDataList.get(position);

        // With 5 entries, positions 0 and 4 are padding and 1 to 3 are items; with 2 or fewer
        // entries, every entry is padding.
        if (position == 0 || position == playlistDataList.size() - 1) {
            return VIEW_TYPE_PADDING;
        } else {
            return VIEW_TYPE_ITEM;
        }

    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView myView;
        TextView myTextView;
        LinearLayout linearLayout;

        ViewHolder(View itemView) {
            super(itemView);
            myView = itemView.findViewById(R.id.colorView);
            myTextView = itemView.findViewById(R.id.tvAnimalName);
            linearLayout = itemView.findViewById(R.id.lin);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position passed on counts padding rows, so the first real item is 1. Nothing
            // happens without a listener.
            if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition());

            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callbacks for item clicks and scrolling
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void scroll(int clicks);
    }
}
