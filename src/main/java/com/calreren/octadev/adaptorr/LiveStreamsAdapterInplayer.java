/*
 * Binds live TV channels to rows of a RecyclerView on the player screen, showing each row's
 * number, name, logo, favourite mark and the programme airing now. Rows are read from dataSet,
 * which starts as the caller's list and is also kept as completeList; filter swaps dataSet for a
 * name-matched list on the UI thread and refreshes every row. Taps on a row's card, image or
 * layout go to the ClickListener. Long taps and the menu button open a popup that plays the
 * channel, adds or removes a favourite through DatabaseHandler, or asks the listener to show
 * groups. selectedItem and currentpost record the focused row, and the activity's position field
 * marks the playing row.
 */
package com.calreren.octadev.adaptorr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.calreren.octadev.MainActivityLiveSingleExo;
import com.calreren.octadev.R;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.callback.LiveStreamCategoriesCallback;
import com.calreren.octadev.model.callback.LiveStreamsCallback;
import com.calreren.octadev.model.callback.LiveStreamsEpgCallback;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.FavouriteDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.database.LiveStreamsDBModel;
import com.calreren.octadev.model.pojo.EpgListingPojo;
import com.calreren.octadev.model.pojo.XMLTVProgrammePojo;
import com.calreren.octadev.view.FocusFixFrameLayout;
import com.calreren.octadev.view.interfaces.LiveStreamsInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;

/**
 * Also implements LiveStreamsInterface so EPG results can be written into a pair of now/next
 * TextViews.
 */
public class LiveStreamsAdapterInplayer extends RecyclerView.Adapter<LiveStreamsAdapterInplayer.MyViewHolder>
        implements LiveStreamsInterface {

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    LiveStreamsDBModel liveStreamsDBModel;
    int LIVE_FLAG;
    /**
     * Holds the result of the most recent filter; dataSet points at it while a non-empty filter is
     * active.
     */
    private List<LiveStreamsDBModel> filterList;
    private Context context;
    /**
     * The list currently shown; getItemCount, binding and click handlers all read from it.
     */
    private List<LiveStreamsDBModel> dataSet;
    /**
     * Same reference as the constructor argument, restored as dataSet when the filter text is
     * empty.
     */
    private List<LiveStreamsDBModel> completeList;
    private DatabaseHandler database;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private SharedPreferences loginPreferencesAfterLogin;
    private SharedPreferences loginPreferencesSharedPref;
    private static SharedPreferences loginPreferencesSharedPref_time_format;
    /**
     * Replaced on each bind that shows a time range, using the pattern saved under the
     * "timeFormat" preference.
     */
    private SimpleDateFormat programTimeFormat = new SimpleDateFormat("HH:mm");
    private LiveStreamDBHandler liveStreamDBHandler;
    MyViewHolder myViewHolder;
    RequestManager glide;
    LinearLayout linearfull;
    RecyclerView recyclerView;
    private ClickListener clickListener;
    /**
     * Set by focus changes and setposition, and reset to -1 by filter.
     */
    int currentpost=0;
    /**
     * Compared with the bound position to set each row's selected state.
     */
    public int selectedItem=0;
    int old_pos=0;

    /**
     * dataSet and completeList share the caller's list, while filterList starts as a separate copy
     * of it.
     */
    public LiveStreamsAdapterInplayer(List<LiveStreamsDBModel> liveStreamCategories, Context context, LinearLayout linearfull,ClickListener clickListener) {
        this.dataSet = liveStreamCategories;
        this.context = context;
        this.filterList = new ArrayList<>();
        this.filterList.addAll(liveStreamCategories);
        this.completeList = liveStreamCategories;
        this.database = new DatabaseHandler(context);
        this.clickListener = clickListener;
        this.linearfull=linearfull;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        glide = Glide.with(context);

    }


    /**
     * Returns the share of a programme still to run, from 0 to 100, with the product taken in long
     * before dividing so small fractions survive. Example: start 20:00, end 21:00, now 20:15 gives
     * (45 min * 100) / 60 min = 75. It returns 100 when now is at or before start, and 0 when
     * start is not before end or the programme has already ended.
     */
    private static int getPercentageLeft(long startInMillis, long endInMillis) {
        long nowInMillis = LocalDateTime.now().toDateTime().getMillis();
        int percentageLeft = 0;
        if (startInMillis < endInMillis && nowInMillis < endInMillis) {
            if (nowInMillis <= startInMillis ) {
                percentageLeft = 100;
            } else {
                percentageLeft = (int) ( (endInMillis - nowInMillis)*100  / (endInMillis - startInMillis));
            }
        }
        return percentageLeft;
    }

    /**
     * Category and stream list callbacks are no-ops in this adapter.
     */
    @Override
    public void liveStreamCategories(List<LiveStreamCategoriesCallback> liveStreamCategoriesCallback) {

    }

    @Override
    public void liveStreams(List<LiveStreamsCallback> liveStreamsCallback, ArrayList<FavouriteDBModel> allFavourites) {

    }

    /**
     * Writes "Now" and "Next" titles into the given views, falling back to the no-program text
     * when the callback is null or its list is empty. Titles arrive Base64-encoded and are decoded
     * with the platform default charset.
     */
    @Override
    public void liveStreamsEpg(LiveStreamsEpgCallback liveStreamsEpgCallback, TextView
            tvActiveChannel, TextView tvNextChannel) {

        if (liveStreamsEpgCallback == null || liveStreamsEpgCallback.getEpgListingPojos().size()==0) {
            tvActiveChannel.setText("Now : "+context.getResources().getString(R.string.no_program_found));
            tvNextChannel.setText("Next : "+context.getResources().getString(R.string.no_program_found));

        } else {

            String nowPlayingTitle = getNowPlayingEpg(liveStreamsEpgCallback);

            // The still-encoded now title is passed so it is compared against the encoded titles
            // in the list.
            String nextPlayingTitle = getExtPlayingEpg(liveStreamsEpgCallback, nowPlayingTitle);

            if (nowPlayingTitle != null) {
                byte[] data = Base64.decode(nowPlayingTitle, Base64.DEFAULT);
                String nowDecodedTitle = new String(data);
                tvActiveChannel.setText("Now : "+nowDecodedTitle);
                Toast.makeText(context, "liveStreamsEpg Now : "+nowDecodedTitle, Toast.LENGTH_SHORT).show();
            } else {
                tvActiveChannel.setText("Now : "+context.getResources().getString(R.string.no_program_found));
            }

            if (nextPlayingTitle != null) {
                byte[] data = Base64.decode(nextPlayingTitle, Base64.DEFAULT);
                String nextDecodedTitle = new String(data);
                tvNextChannel.setText("Next : "+nextDecodedTitle);
            } else {
                tvNextChannel.setText("Next : "+context.getResources().getString(R.string.no_program_found));
            }


        }

    }

    /**
     * Returns the title of the entry right after the first entry whose title equals nPlayingEpg.
     * Example: titles [A, B, C] with B playing gives C. It returns null when there is no match,
     * when the match is the last entry, or when nPlayingEpg is null.
     */
    private String getExtPlayingEpg(LiveStreamsEpgCallback liveStreamsEpgCallback, String nPlayingEpg) {

        List<EpgListingPojo> epgListingPojos = liveStreamsEpgCallback.getEpgListingPojos();
        boolean isNextEpg = false;

        for (EpgListingPojo listItem : epgListingPojos) {
            if (isNextEpg){ //if next channel epg then return
                return listItem.getTitle();
            }

            if (listItem.getTitle().equals(nPlayingEpg)){ // if current live epg then to get next epg set true
                isNextEpg = true;
            }
        }
        return null;
    }

    /**
     * Loading and failure callbacks from the interface are not acted on here.
     */
    @Override
    public void onFailed(String message) {

    }

    @Override
    public void atStart() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * Keeps the RecyclerView so the focus listener set in onBindViewHolder can scroll it.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Returns the title of the first entry flagged nowPlaying == 1, or null if none is flagged.
     */
    public String getNowPlayingEpg(LiveStreamsEpgCallback liveStreamsEpgCallback) {
        int epgListSize = liveStreamsEpgCallback.getEpgListingPojos().size();
        for (int i = 0; i < epgListSize; i++) {
            if (liveStreamsEpgCallback.getEpgListingPojos().get(i).getNowPlaying() == 1) {
                return liveStreamsEpgCallback.getEpgListingPojos().get(i).getTitle();
            }
        }
        return null;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The "livestream" list/grid setting is copied into the global AppConst.LIVE_FLAG each
        // time a holder is created; binding shows the programme time range only when it is 0.
        pref = context.getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        editor = pref.edit();
        AppConst.LIVE_FLAG = pref.getInt("livestream", 0);
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_streams_layout, parent, false);
        MyViewHolder myViewHolder=new MyViewHolder(itemView);

        return myViewHolder;
    }
    public void setItemPlayed(LiveStreamsDBModel liveStreamsDBModel) {
        this.liveStreamsDBModel = liveStreamsDBModel;
    }

    /**
     * Ids are positions, so after a filter the same id can belong to a different channel.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition)
    {
        if(context!=null){

            // The default selector background is reset on every bind, so a row that stops being
            // the playing row loses the highlight below.
            holder.rlStreamsLayout.setBackground(context.getResources().getDrawable(R.drawable.selector_list_categories_player));

            holder.itemView.setSelected(selectedItem == listPosition);
            if(context instanceof MainActivityLiveSingleExo) {
                // The row whose position matches the activity's current position takes focus and
                // gets the highlighted background.
                if (listPosition == ((MainActivityLiveSingleExo) context).position) {
                    holder.rlStreamsLayout.requestFocus();
                    holder.rlStreamsLayout.setBackground(context.getResources().getDrawable(R.drawable.menu_back2));
                }
            }
            // Holders are kept out of the recycled pool, so rows scrolled back into view get new
            // holders from onCreateViewHolder.
            holder.setIsRecyclable(false);

            if (Utils.isTV(context) != 1) {

                // Runs on both gaining and losing focus, since hasFocus is not checked, and
                // records the row as selected before scrolling to it.
                holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        selectedItem = listPosition;
                        currentpost = selectedItem;

                        // Relies on recyclerView having been set by onAttachedToRecyclerView.
                        recyclerView.scrollToPosition(listPosition);
                        recyclerView.smoothScrollToPosition(listPosition);
                    }
                });

            }
            loginPreferencesSharedPref = context.getSharedPreferences(
                    "settingsPrefs", 0);
            // The player choice defaults to an empty string and is handed unchanged to the click
            // listener.
            String selectedPlayer = loginPreferencesSharedPref.getString("selectedPlayer", "");


            final String num = dataSet.get(listPosition).getNum();
            final String name = dataSet.get(listPosition).getName();
            final String streamType = dataSet.get(listPosition).getStreamType();
            final String streamId = dataSet.get(listPosition).getStreamId().trim();
            // The stream id is trimmed before parsing; a non-numeric id makes parseInt throw
            // NumberFormatException during bind.
            final int streamid = Integer.parseInt(streamId);
            final String StreamIcon = dataSet.get(listPosition).getStreamIcon();
            final String epgChannelID = dataSet.get(listPosition).getEpgChannelId();
            final String categoryId = dataSet.get(listPosition).getCategoryId();

            // The EPG lookup runs only for channels with a non-empty EPG channel id.
            if (epgChannelID != null && !epgChannelID.equals("")) {
                if (liveStreamDBHandler != null) {
                    ArrayList<XMLTVProgrammePojo> nowPlaying = liveStreamDBHandler.getEPG(epgChannelID);
                    if (nowPlaying != null) {
                        for (int j = 0; j < nowPlaying.size(); j++) {

                            String startTime = nowPlaying.get(j).getStart();
                            String endTime = nowPlaying.get(j).getStop();
                            String title = nowPlaying.get(j).getTitle();
                            String desc = nowPlaying.get(j).getDesc();

                            long start_timeStamp = Utils.epgTimeConverter(startTime);
                            long stop_timeStamp = Utils.epgTimeConverter(endTime);

                            // Only programmes whose start and stop bracket the current time are
                            // considered, and the loop ends at the first one with a non-zero share
                            // left.
                            if (isEventVisible(start_timeStamp, stop_timeStamp)) {

                                int percentageLeft = getPercentageLeft(start_timeStamp, stop_timeStamp);
                                if (percentageLeft != 0) {
                                    // Converts time left into time elapsed. Example: 75 left gives
                                    // a progress of 25.
                                    int percentage = 100 - percentageLeft;

                                    // When now equals the start exactly, 100 is left and 0 has
                                    // elapsed, so the else branch hides the time, progress and
                                    // title. A null or empty title is hidden the same way.
                                    if ((percentage != 0) && (title != null && !title.equals(""))) {
                                        if (AppConst.LIVE_FLAG == 0) {
                                            holder.tvTime.setVisibility(View.VISIBLE);
                                            loginPreferencesSharedPref_time_format = context.getSharedPreferences("timeFormat", Context.MODE_PRIVATE);
                                            String timeFormat = loginPreferencesSharedPref_time_format.getString("timeFormat", "");
                                            programTimeFormat = new SimpleDateFormat(timeFormat);
                                            // DateFormat.format accepts the boxed millisecond
                                            // value as a Number and formats it as a date.
                                            holder.tvTime.setText(programTimeFormat.format(start_timeStamp) + " - " + programTimeFormat.format(stop_timeStamp));
                                        }
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        holder.progressBar.setProgress(percentage);
                                        holder.tvCurrentLive.setVisibility(View.VISIBLE);
                                        holder.tvCurrentLive.setText(title);
                                        break;
                                    } else {
                                        holder.tvTime.setVisibility(View.GONE);
                                        holder.progressBar.setVisibility(View.GONE);
                                        holder.tvCurrentLive.setVisibility(View.GONE);

                                        break;
                                    }
                                }
                            }

                        }

                    }

                }

            }
            holder.progressBar.setVisibility(View.GONE);


            // The shown number is the list position plus one, so it changes with filtering rather
            // than following the channel's own num.
            holder.tvnum.setText(""+(listPosition+1));
            holder.tvChannelName.setText(dataSet.get(listPosition).getName());

            // Clears the logo before the asynchronous load so the row does not briefly show
            // another image.
            holder.ivChannelLogo.setImageDrawable(null);

            RequestOptions options = new RequestOptions()
                    .override(100, 100)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .timeout(2000)
                    .error(R.drawable.logo2)
                    .placeholder(R.drawable.logo2)
                    .dontAnimate();

            // Quotes and spaces are stripped from the icon URL before loading; rows with no icon
            // get the bundled default logo.
            if (StreamIcon != null && !StreamIcon.equals("")) {
                glide.asBitmap()
                        .load(StreamIcon.replace("\"", "").replace(" ", ""))
                        .into(new BitmapImageViewTarget(holder.ivChannelLogo) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                            }
                        });

            } else {
                glide.load(R.drawable.logo2)
                        .into(holder.ivChannelLogo);
            }



            // Card, image and layout taps forward the same values; the model is read from dataSet
            // when the tap happens, not when the row was bound.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(selectedPlayer, streamid, streamType, num, name, epgChannelID, StreamIcon, dataSet.get(listPosition),listPosition);
                }
            });

            holder.rlMovieImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(selectedPlayer, streamid, streamType, num, name, epgChannelID, StreamIcon, dataSet.get(listPosition), listPosition);
                }
            });

            holder.rlStreamsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(selectedPlayer, streamid, streamType, num, name, epgChannelID, StreamIcon, dataSet.get(listPosition),listPosition);
                }
            });


            // Returning true consumes the long press, so the layout's click handler does not also
            // fire.
            holder.rlStreamsLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    popmenu(holder,streamid,categoryId);

                    holder.itemView.requestFocus();

                    return true;
                }
            });

            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when the favourite state changes.
            ArrayList<FavouriteDBModel> alreadyFavourite = database.checkFavourite(streamid, categoryId, "live");
            if (alreadyFavourite != null && alreadyFavourite.size() > 0) {
                holder.ivFavourite.setVisibility(View.VISIBLE);
            } else {
                holder.ivFavourite.setVisibility(View.INVISIBLE);
            }


            holder.rlMovieImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    popmenu(holder,streamid,categoryId);

                    holder.itemView.requestFocus();

                    return true;
                }
            });

            // The menu button opens the same popup as a long press.
            holder.llMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popmenu(holder,streamid,categoryId);

                    holder.itemView.requestFocus();
                }
            });
        }

    }
    /**
     * Anchors a menu_card popup to the row's options view. It shows the item at index 2 when the
     * channel is already a favourite, otherwise the item at index 1, and always shows index 3.
     * Adding or removing a favourite writes to the database and updates the heart icon in place.
     */
    private void popmenu(MyViewHolder holder,int streamid,String categoryId) {

        PopupMenu popup = new PopupMenu(context, holder.tvStreamOptions);

        popup.inflate(R.menu.menu_card);


        ArrayList<FavouriteDBModel> alreadyFavourite = database.checkFavourite(streamid, categoryId, "live");
        if (alreadyFavourite.size() > 0) {

            popup.getMenu().getItem(2).setVisible(true);
        } else {
            popup.getMenu().getItem(1).setVisible(true);
        }

        popup.getMenu().getItem(3).setVisible(true);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    // Play reuses the card's click handler, so it reaches onItemClick with the
                    // same arguments as a tap.
                    case R.id.nav_play:
                        playChannel();
                        break;

                    case R.id.nav_add_to_fav:
                        addToFavourite();
                        break;
                    case R.id.nav_remove_from_fav:
                        removeFromFavourite();
                        break;
                    case R.id.group:
                        clickListener.showgroup();
                        break;

                }

                // Reports the item as not consumed after it has been handled.
                return false;
            }

            private void startViewDeatilsActivity() {

            }

            private void playChannel() {
                holder.cardView.performClick();

            }

            private void addToFavourite() {
                Toast.makeText(context, "addToFavourite", Toast.LENGTH_SHORT).show();

                FavouriteDBModel LiveStreamsFavourite = new FavouriteDBModel();
                LiveStreamsFavourite.setCategoryID(categoryId);
                LiveStreamsFavourite.setStreamID(streamid);
                database.addToFavourite(LiveStreamsFavourite, "live");

                holder.ivFavourite.setVisibility(View.VISIBLE);
            }

            private void removeFromFavourite() {
                database.deleteFavourite(streamid, categoryId, "live");
                holder.ivFavourite.setVisibility(View.INVISIBLE);
            }
        });
        popup.show(); //showing popup menu

    }

    /**
     * Records the position and rebinds only that row.
     */
    public void setposition(int position)
    {
        currentpost=position;
        notifyItemChanged(position);
    }

    /**
     * Looks up each row's child views once, when the holder is created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvChannelName, tvCurrentLive, tvTime, tvStreamOptions, tvnum;
        ImageView ivChannelLogo, ivFavourite;
        RelativeLayout cardView, rlMovieImage, rlChannelBottom;
        FocusFixFrameLayout rlStreamsLayout;
        ProgressBar progressBar;
        LinearLayout llMenu,epg_info;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvStreamOptions = itemView.findViewById(R.id.tv_streamOptions);
            ivChannelLogo = itemView.findViewById(R.id.iv_channel_logo);
            tvChannelName = itemView.findViewById(R.id.tv_movie_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            cardView = itemView.findViewById(R.id.card_view);
            llMenu = itemView.findViewById(R.id.ll_menu);
            tvnum = itemView.findViewById(R.id.tvnum);
            rlMovieImage = itemView.findViewById(R.id.rl_movie_image);
            tvCurrentLive = itemView.findViewById(R.id.tv_current_live);
            progressBar = itemView.findViewById(R.id.progressBar);
            rlChannelBottom = itemView.findViewById(R.id.rl_channel_bottom);
            rlStreamsLayout = itemView.findViewById(R.id.rl_streams_layout);
            ivFavourite = itemView.findViewById(R.id.iv_favourite);
            epg_info=itemView.findViewById(R.id.epg_info);

        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Builds the filtered list and swaps dataSet on the UI thread, so the adapter's backing list
     * only ever changes there. An empty text restores completeList. Matching is a lower-case
     * substring test on the name; a null name does not match.
     */
    public void filter(final String text, TextView tvNoRecordFound) {

        // The runnable is posted with runOnUiThread, so the list is also built on the UI thread,
        // and the inner runOnUiThread call runs at once because it is already there.
        Runnable thread = new Runnable() {
            @Override
            public void run() {
                // A new list is created on each call so a dataSet that still points at the
                // previous filter result is not changed before the swap.
                filterList = new ArrayList<>();
                if (filterList != null) {
                    filterList.clear();
                }
                if (TextUtils.isEmpty(text)) {
                    filterList.addAll(completeList);
                } else {

                    // Matching ignores case. Example: "news" matches a channel named "BBC NEWS".
                    for (LiveStreamsDBModel lstv : completeList) {
                        if (lstv.getName() != null && lstv.getName().toLowerCase().contains(text.toLowerCase())) {
                            filterList.add(lstv);
                        }
                    }
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(text)) {
                            dataSet = completeList;
                            tvNoRecordFound.setVisibility(View.INVISIBLE);
                        } else {
                            // Any non-empty text uses filterList even when the list is empty; the
                            // size check below then shows the no-record view.
                            dataSet = filterList;
                            tvNoRecordFound.setVisibility(View.INVISIBLE);
                        }

                        if (dataSet.size() == 0) {
                            tvNoRecordFound.setVisibility(View.VISIBLE);
                        }
                        // No row counts as current after the list is replaced.
                        currentpost=-1;
                        notifyDataSetChanged();
                    }
                });
            }
        };
        ((Activity) context).runOnUiThread(thread);

    }

    /**
     * Both bounds are inclusive. Example: a programme from 20:00 to 21:00 is visible at exactly
     * 20:00 and at exactly 21:00.
     */
    private boolean isEventVisible(long epgStartDate, long epgStopDate) {
        long nowTimeStamp = LocalDateTime.now().toDateTime().getMillis();
        return epgStartDate <= nowTimeStamp && epgStopDate >= nowTimeStamp;
    }

    /**
     * Builds a themed popup that can force menu icons to show. It does this by reading PopupMenu's
     * private mPopup field through reflection and calling setForceShowIcon(true) on it. Any
     * reflection failure is printed and the menu is shown without icons. Favourite item visibility
     * follows the same index rule as popmenu.
     */
    private void showPopupMenu(View view, boolean withIcons, int style, int streamId, String categoryId) {

        Context wrapper = new ContextThemeWrapper(context, style);
        final PopupMenu popup = new PopupMenu(wrapper, view);
        if (withIcons) {
            try {
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        // Resolves the runtime class of the helper so its public
                        // setForceShowIcon(boolean) method can be looked up.
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        popup.getMenuInflater().inflate(R.menu.menu_card, popup.getMenu());

        ArrayList<FavouriteDBModel> alreadyFavourite = database.checkFavourite(streamId, categoryId, "live");
        if (alreadyFavourite.size() > 0) {

            popup.getMenu().getItem(2).setVisible(true);
        } else {
            popup.getMenu().getItem(1).setVisible(true);
        }

        popup.getMenu().getItem(3).setVisible(true);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.nav_play:
                        Toast.makeText(context, "Contact us clicked", Toast.LENGTH_SHORT).show();
                        break;

                }

                return true;
            }
        });
        popup.show(); //showing popup menu
    }


    /**
     * Stores a position for the caller, which reads it back through getOld_pos.
     */
    public void SetOldPos(int pos) {
        this.old_pos=pos;
    }

    public int getOld_pos(){
        return  old_pos;
    }

    /**
     * Callbacks to the hosting screen. onItemClick carries the stream details, the model and its
     * list position, and showgroup is triggered by the popup's group item.
     */
    public interface ClickListener {
        void onItemClick(String selectedPlayer, int streamId, String streamType, String num, String name, String epgChannelId, String streamIcon, LiveStreamsDBModel liveStreamsDBModel, int position);
        void  showgroup();
        void onItemLongClick(String selectedPlayer, int streamId, String streamType, String num, String name, String epgChannelId, String streamIcon);
    }

}
