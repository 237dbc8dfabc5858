/*
 * Shows movie categories as list rows, each with its name, a 1-based position, an icon fetched
 * through Glide from the address GetUrl builds, and a count read from the database handlers.
 * Tapping either clickable area of a row starts MainActivityVod with the category id and name as
 * extras. When IsAdult reports "1", a password dialog is shown first and the activity starts only
 * after a match. Click handling casts the context to MainVodCategory and reads its pos_recycler,
 * which is set to the tapped position only on TV. filter swaps moviesListl between completeList
 * and a filtered list, using last_text and text_last_size from the previous call.
 */
package com.calreren.octadev.adaptorr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calreren.octadev.MainActivityVod;
import com.calreren.octadev.MainVodCategory;
import com.calreren.octadev.R;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.Category;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;

import java.util.ArrayList;
import java.util.List;

public class VodAdapterNewFlow extends RecyclerView.Adapter<VodAdapterNewFlow.MyViewHolder> {

    /**
     * The list currently shown and bound. filter replaces it with filterList or completeList.
     */
    private List<LiveStreamCategoryIdDBModel> moviesListl;
    /**
     * Holds the result of the latest filter call. The constructor starts it as a copy of the given
     * list.
     */
    private List<LiveStreamCategoryIdDBModel> filterList;
    /**
     * The full, unfiltered list. The constructor stores the caller's list here and in moviesListl
     * as one shared object.
     */
    private List<LiveStreamCategoryIdDBModel> completeList;
    private Context context;
    private LiveStreamDBHandler liveStreamDBHandler;
    private DatabaseHandler dbHandeler;
    /**
     * text_size is the current query's length, and text_last_size is the length of the query from
     * the previous filter call.
     */
    public int text_size, text_last_size;
    /**
     * The previous query in lowercase. filter checks whether the new query extends it.
     */
    private String last_text = "";
    RecyclerView recyclerView;


    /**
     * Makes its own database handlers from the given context. Clicks later cast this context to
     * MainVodCategory, and filter casts it to Activity.
     */
    public VodAdapterNewFlow(List<LiveStreamCategoryIdDBModel> moviesListl, Context activity) {
        filterList = new ArrayList<LiveStreamCategoryIdDBModel>();
        this.filterList.addAll(moviesListl);
        this.completeList = moviesListl;
        this.moviesListl = moviesListl;
        this.context = activity;
        this.liveStreamDBHandler = new LiveStreamDBHandler(context);
        this.dbHandeler = new DatabaseHandler(context);
    }

    /**
     * Leaves every field unset, so the context, the lists and the handlers are null.
     */
    public VodAdapterNewFlow() {

    }

    @Override
    public void onAttachedToRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
        // Keeps the RecyclerView this adapter is attached to.
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_vod_new_flow_list_item, parent, false);
        MyViewHolder myViewHolder;
        myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        // Rows come from moviesListl, so after filtering the positions refer to the filtered list.
        final LiveStreamCategoryIdDBModel data = moviesListl.get(listPosition);
        String categoryName = data.getLiveStreamCategoryName();
        String categoryId = data.getLiveStreamCategoryID();

        final Bundle bundle = new Bundle();
        bundle.putString("category_id", categoryId);
        bundle.putString("category_name", categoryName);

        // The name is set when it is non-empty, and cleared otherwise so that a recycled holder
        // does not keep the previous row's text.
        if (categoryName != null && !categoryName.equals("") && !categoryName.isEmpty()) {
            holder.tvMovieCategoryName.setText(categoryName);
        } else holder.tvMovieCategoryName.setText("");
        // Shows the position counted from one; for example, row 0 shows "1".
        holder.counttxt.setText(""+(listPosition+1));
        // If the icon at GetUrl's address fails to load, logo2 is shown instead.
        Glide.with(context)
                .load(GetUrl(categoryId))
                .error(R.drawable.logo2)
                .into(holder.icon);




        // Copies of this row's id and name for the listeners. On TV the extras use these.
        String finalCategoryId = categoryId;
        String finalCategoryName = categoryName;
        holder.rlOuter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On TV, pos_recycler is set to this row before it is read. On other devices the
                // listener uses whatever value MainVodCategory holds.
                if (Utils.isTV(context) == 1) {
                    ((MainVodCategory) context).pos_recycler = listPosition;
                }
                // The adult check uses the category at pos_recycler, looked up through IsAdult in
                // AppConst.VodCat.
                if (IsAdult(moviesListl.get(((MainVodCategory) context).pos_recycler).getLiveStreamCategoryID()).equals("1")) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The dialog can be dismissed with back or by tapping outside it, without a
                    // password.
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.adult_cat_password);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.gravity = Gravity.CENTER;
                    // FLAG_BLUR_BEHIND is added to the existing window flags.
                    wlp.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                    final EditText password = dialog.findViewById(R.id.password);
                    // Focus starts on the done button, which helps remote-control navigation.
                    dialog.findViewById(R.id.done).requestFocus();
                    window.setAttributes(wlp);
                    // The dialog window fills the screen with a transparent background, so only
                    // the layout's own views are visible.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The entered text must equal AppConst.password_category exactly, case
                            // included. On a mismatch a toast is shown and the dialog stays open
                            // for another try.
                            if (password.getText().toString().equals(AppConst.password_category))
                            {
                                // pos_recycler is read again when done is tapped, not captured
                                // when the row was bound.
                                String categoryName = moviesListl.get(((MainVodCategory) context).pos_recycler).getLiveStreamCategoryName();
                                String categoryId = moviesListl.get(((MainVodCategory) context).pos_recycler).getLiveStreamCategoryID();
                                Intent intent = new Intent(context, MainActivityVod.class);
                                intent.putExtra("category_id", categoryId);
                                intent.putExtra("category_name", categoryName);
                                Log.d("CatergoriesByID", moviesListl.get(((MainVodCategory) context).pos_recycler).toString());
                                context.startActivity(intent);
                                dialog.dismiss();
                            }
                            else
                                Toast.makeText(context,"échec du mot de passe",Toast.LENGTH_SHORT).show();
                        }
                    });

                    dialog.show();
                } else {
                    // Before starting the activity, the row's loader is tinted black and made
                    // visible. setVisibiltygone can hide it again.
                    MainActivityVod vodActivityNewFlow=new MainActivityVod();
                    vodActivityNewFlow.progressBar(holder.pbPagingLoader);
                    if(holder!=null && holder.pbPagingLoader!=null) {
                        holder.pbPagingLoader.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                        holder.pbPagingLoader.setVisibility(View.VISIBLE);
                    }
                    Intent intent = new Intent(context, MainActivityVod.class);
                    // Off TV the extras come from the row at pos_recycler. On TV they come from
                    // the values captured at bind time, which match that row because pos_recycler
                    // was just set to listPosition.
                    if(Utils.isTV(context)!=1)
                    {
                        String  CategoryId = moviesListl.get(((MainVodCategory) context).pos_recycler).getLiveStreamCategoryID();
                        String categoryName = moviesListl.get(((MainVodCategory) context).pos_recycler).getLiveStreamCategoryName();

                        intent.putExtra("category_id", CategoryId);
                        intent.putExtra("category_name", categoryName);
                    }else {
                        intent.putExtra("category_id", finalCategoryId);
                        intent.putExtra("category_name", finalCategoryName);

                    }
                    context.startActivity(intent);
                }
            }

        });
        // Count of records available in each category
        int countVOD = liveStreamDBHandler.getSubCatMovieCount(data.getLiveStreamCategoryID(), "movie");
        // -0 equals 0, so a count of 0 or -1 leaves the label blank. For example, 0 shows "" and
        // 12 shows "12".
        if (countVOD == -0 || countVOD == -1)
            holder.tvXubCount.setText("");
        else
            holder.tvXubCount.setText(String.valueOf(countVOD));

        // The first row, when its id is "0", shows the total number of movie streams instead of
        // its own category count.
        if (listPosition == 0 && data.getLiveStreamCategoryID().equals("0")) {
            int countAll = liveStreamDBHandler.getStreamsCount("movie");
            if (countAll == -0 || countAll == -1)
                holder.tvXubCount.setText("");
            else
                holder.tvXubCount.setText(String.valueOf(countAll));
        }

        // The second row, when its id is "-1", shows the number of vod favourites. Unlike the
        // other counts, it shows "0" rather than a blank for 0 or -1.
        if (listPosition == 1 && data.getLiveStreamCategoryID().equals("-1")) {
            int countAll = dbHandeler.getFavouriteCount("vod");
            if (countAll == -0 || countAll == -1)
                holder.tvXubCount.setText("0");
            else
                holder.tvXubCount.setText(String.valueOf(countAll));
        }

        // This second clickable area repeats the rlOuter logic, but it does not call setCancelable
        // or show the row's loader.
        holder.rlListOfCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isTV(context) == 1) {
                    ((MainVodCategory) context).pos_recycler = listPosition;
                }
                if (IsAdult(moviesListl.get(((MainVodCategory) context).pos_recycler).getLiveStreamCategoryID()).equals("1")) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.adult_cat_password);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.gravity = Gravity.CENTER;
                    wlp.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                    final EditText password = dialog.findViewById(R.id.password);
                    dialog.findViewById(R.id.done).requestFocus();
                    window.setAttributes(wlp);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (password.getText().toString().equals(AppConst.password_category)) {
                                String categoryName = moviesListl.get(((MainVodCategory) context).pos_recycler).getLiveStreamCategoryName();
                                String categoryId = moviesListl.get(((MainVodCategory) context).pos_recycler).getLiveStreamCategoryID();
                                Intent intent = new Intent(context, MainActivityVod.class);
                                intent.putExtra("category_id", categoryId);
                                intent.putExtra("category_name", categoryName);

                                Log.d("CatergoriesByID", moviesListl.get(((MainVodCategory) context).pos_recycler).toString());
                                context.startActivity(intent);
                                dialog.dismiss();

                            } else
                                Toast.makeText(context, "échec du mot de passe", Toast.LENGTH_SHORT).show();

                        }
                    });

                    dialog.show();
                } else {
                    Intent intent = new Intent(context, MainActivityVod.class);

                    if(Utils.isTV(context)!=1)
                    {
                        String  CategoryId = moviesListl.get(((MainVodCategory) context).pos_recycler).getLiveStreamCategoryID();
                        String categoryName = moviesListl.get(((MainVodCategory) context).pos_recycler).getLiveStreamCategoryName();

                        intent.putExtra("category_id", CategoryId);
                        intent.putExtra("category_name", categoryName);
                    }else {
                        intent.putExtra("category_id", finalCategoryId);
                        intent.putExtra("category_name", finalCategoryName);

                    }


                    context.startActivity(intent);
                }
            }
        });


        // A row is only bound when the list has items, so the outer layout is made visible here.
        if (moviesListl.size() != 0) {
            holder.rlOuter.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so the row count follows the latest filter result.
        return moviesListl.size();
    }

    public void setVisibiltygone(ProgressBar pbPagingLoader) {
        // A null loader is ignored.
        if (pbPagingLoader != null) {
            pbPagingLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up each row's views by id once, when the row is inflated.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvXubCount, tvMovieCategoryName,counttxt;
        ImageView ivForawardArrow, ivTvIcon,icon;
        RelativeLayout rlOuter, rlListOfCategories;
        ProgressBar pbPagingLoader;

        public MyViewHolder(View view) {
            super(view);

            tvXubCount = view.findViewById(R.id.tv_sub_cat_count);
            rlOuter = view.findViewById(R.id.rl_outer);
            rlListOfCategories = view.findViewById(R.id.rl_list_of_categories);
            pbPagingLoader = view.findViewById(R.id.pb_paging_loader);
            ivForawardArrow = view.findViewById(R.id.iv_foraward_arrow);
            icon  = view.findViewById(R.id.icon);
            tvMovieCategoryName = view.findViewById(R.id.tv_movie_category_name);
            ivTvIcon = view.findViewById(R.id.iv_tv_icon);
            counttxt  =view.findViewById(R.id.count);
        }
    }

    /**
     * Filtering runs on the UI thread, and the result is swapped in there too. The context must be
     * an Activity, or the runOnUiThread cast fails. Each call replaces filterList, so it never
     * clears the list the UI is showing.
     */
    public void filter(final String text, final TextView tvNoRecordFound) {

        Runnable thread = new Runnable() {

            public void run() {

                // A new list is used on each call, so the list already assigned to moviesListl is
                // not touched while the new one is built.
                filterList = new ArrayList<>();

                // This length is compared with text_last_size to tell whether the query got
                // shorter.
                text_size = text.length();
                if (filterList != null)
                    filterList.clear();
                // An empty query restores every category from completeList.
                if (TextUtils.isEmpty(text)) {
                    filterList.addAll(completeList);

                } else {

                    // When the query got shorter than the previous one (for example "act" after
                    // "acti"), does not extend it, or the shown list is empty, matching restarts
                    // from completeList. Otherwise a longer query only narrows the list already
                    // shown. && binds tighter than ||, so the size check applies only when
                    // moviesListl is non-null.
                    if (moviesListl != null && moviesListl.size() == 0 || text_last_size > text_size || !text.toLowerCase().startsWith(last_text)) {
                        moviesListl = completeList;
                    }
                    if (moviesListl != null) {

                        // Scans the current moviesListl. For example, typing "acti" after "act"
                        // checks only the rows that matched "act", which is correct because any
                        // name containing "acti" also contains "act".
                        for (LiveStreamCategoryIdDBModel item : moviesListl) {
                            // Matching is case-insensitive and by substring. A category with a
                            // null name does not match.
                            if (item.getLiveStreamCategoryName() != null && item.getLiveStreamCategoryName().toLowerCase().contains(text.toLowerCase())) {
                                filterList.add(item);
                            }
                        }
                    }
                }
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // The shown list is swapped on the UI thread, just before
                        // notifyDataSetChanged.
                        if (TextUtils.isEmpty(text)) {
                            moviesListl = completeList;
                        } else {
                            moviesListl = filterList;
                        }
                        if (moviesListl != null) {
                            // When no category matches, the no-record label is made visible with
                            // its text. This method only shows the label; it never hides it.
                            if (moviesListl.size() == 0) {
                                tvNoRecordFound.setVisibility(View.VISIBLE);
                                tvNoRecordFound.setText(context.getResources().getString(R.string.no_record_found));
                            }
                        }
                        // These values are stored for the next call's choice between narrowing the
                        // list and starting again from completeList. The text is lowercased to
                        // match the startsWith check, which compares it with the lowercased query.
                        text_last_size = text_size;
                        last_text = text.toLowerCase();
                        // Rebinds every row, because positions and counts change with the list.
                        notifyDataSetChanged();
                    }


                });

            }


        };


        ((Activity) context).runOnUiThread(thread);

    }



    /**
     * Picks the category list by context type: AppConst.VodCat when the context is a
     * MainVodCategory, otherwise AppConst.SeriesCat. It returns the first category whose id equals
     * idCat, with its icon name appended to the upload path. If no id matches, it returns "".
     */
    public String GetUrl(String idCat) {
        if(context instanceof MainVodCategory)
         {
             for (Category cat: AppConst.VodCat
             ) {

                 if(cat.getIdCat().equals(idCat))
                     return "http://media.example/tornado_api/public/uploadd/"+cat.getIcon();


             }
         }else {
             for (Category cat: AppConst.SeriesCat
             ) {

                 if(cat.getIdCat().equals(idCat))
                     return "http://media.example/tornado_api/public/uploadd/"+cat.getIcon();


             }
         }

            return "";
    }


    /**
     * Always searches AppConst.VodCat, whatever the context. It returns the is_adult value of the
     * first category whose id matches, or "0" when none matches; for example, an unknown id gives
     * "0", so no password dialog appears.
     */
    public String IsAdult(String idcat)
    {
        for (Category cat: AppConst.VodCat
        ) {

            if(cat.getIdCat().equals(idcat))
                return cat.getIs_adult();


        }
    return "0";
    }

}
