/*
 * Shows the series of one category chosen by the "category_id" and "category_name" Intent extras,
 * in a grid, a list of sub-categories or a favourites list. In onCreate, "-1" loads favourites
 * through getFavourites, "0" goes straight to the series grid, and any other id goes to the grid
 * only when the database has no sub-categories for it. The grid path runs setLayout, then
 * initialize, then setUpdatabaseResult, which sorts the series, hands them to a SerieAdapter and
 * collects genre names for the spinner. The genre spinner, the search field and the sort popup all
 * act on the shared channelAvailableAll and channelAvailable lists, and a Timer refreshes an
 * on-screen clock every second.
 */
package com.calreren.octadev;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.adaptorr.CustomAdapter;
import com.calreren.octadev.adaptorr.SerieAdapter;
import com.calreren.octadev.adaptorr.VodAdapterNewFlow;
import com.calreren.octadev.adaptorr.VodSubCatAdpaterNew;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.callback.VodInfoCallback;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.FavouriteDBModel;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.pojo.Serie;
import com.calreren.octadev.view.interfaces.VodInterface;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements VodInterface only to receive its callbacks, all of whose bodies here are empty, so
 * calling atStart or onFinish internally has no effect.
 */
public class MainActivitySerie extends AppCompatActivity implements VodInterface {
    /**
     * Clock timer started in settime; onDestroy cancels it, so settime must run before the
     * activity is destroyed.
     */
    private Timer t;


    View decorView;
    /**
     * Static, so a loader passed to progressBar is shared by every instance of this activity and
     * is hidden when loading finishes.
     */
    static ProgressBar pbPagingLoader1;
    RecyclerView myRecyclerView;
    VodAdapterNewFlow mAdapter;
    SerieAdapter serieAdapter;
    VodSubCatAdpaterNew vodSubCatAdpaterNew;
    CustomAdapter customAdapter;
    Spinner spin;
    ImageView search;
    EditText edittext;
    Context context;
    DatabaseHandler database;
    PopupWindow changeSortPopUp;
    /**
     * Favourite series for category "-1"; it is cleared and refilled on each getFavourites call.
     */
    final ArrayList<Serie> favouriteStreams = new ArrayList<>();
    RecyclerView.LayoutManager layoutManager;
    GridLayoutManager gridLayoutManager;
    /**
     * Full sorted result for the category, replaced on every setUpdatabaseResult call and used as
     * the source for genre filtering.
     */
    ArrayList<Serie> channelAvailableAll = new ArrayList<>();
    /**
     * The list actually given to SerieAdapter, so clearing or refilling it and calling
     * notifyDataSetChanged changes what the grid shows.
     */
    ArrayList<Serie> channelAvailable = new ArrayList<>();
    /**
     * Spinner entries: genre names collected by setUpdatabaseResult, with "All" inserted at index
     * 0 afterwards in onCreate.
     */
    ArrayList<String> genres = new ArrayList<>();
    TextView tvNoStream;
    /**
     * Set only on the sub-category path of onCreate.
     */
    boolean isSubcaetgroyAvail = false;
    LiveStreamDBHandler liveStreamDBHandler;
    /**
     * Static, so the last loaded sub-category list outlives this activity instance.
     */
    private static ArrayList<LiveStreamCategoryIdDBModel> subCategoryListFinal = new ArrayList<>();
    SharedPreferences loginPreferencesSharedPref;
    ProgressDialog progressDialog;
    ProgressBar progressBar;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String getActiveLiveStreamCategoryId = "";
    String getActiveLiveStreamCategoryName = "";
    /**
     * Holds the sort choice under key "sort": "0" or "1" orders newest first, "2" orders A-Z and
     * "3" orders Z-A by name.
     */
    SharedPreferences SharedPreferencesSort;
    SharedPreferences.Editor SharedPreferencesSortEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decorView = getWindow().getDecorView();
        // When the system bars reappear (visibility 0), they are hidden again at once, which keeps
        // the screen fullscreen.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if(visibility == 0)
                    decorView.setSystemUiVisibility(hideSystemBars());
            }
        });
        SharedPreferencesSort = getSharedPreferences("sort", Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        SharedPreferencesSort.getString("sort", "");
        // The sort choice is reset to "0" on every launch, so a choice made in the popup lasts
        // only while this activity is open.
        SharedPreferencesSortEditor.putString("sort", "0");
        SharedPreferencesSortEditor.commit();
        Intent pin = getIntent();
        if(pin!=null){
            getActiveLiveStreamCategoryId = pin.getStringExtra("category_id");
            getActiveLiveStreamCategoryName = pin.getStringExtra("category_name");
        }
        context = this;
        mAdapter = new VodAdapterNewFlow();
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        // The switch needs getActiveLiveStreamCategoryId to have been read from the Intent above,
        // and each branch inflates its layout before any findViewById runs.
        switch (getActiveLiveStreamCategoryId) {
            // Favourites: setLayout prepares the grid, but setUpdatabaseResult skips loading for
            // "-1", so getFavourites is what fills the list.
            case "-1":
                setContentView(R.layout.activity_vo_dcategory);
                myRecyclerView = findViewById(R.id.my_recycler_view);
                tvNoStream = findViewById(R.id.tv_noStream);
                Utils.settitle(getIntent().getStringExtra("category_name"),findViewById(R.id.title));
                progressBar=findViewById(R.id.pb_loader);
                atStart();
                setLayout();
                getFavourites();
                break;
            // Category "0" sets no title and loads series with "0" passed as the category id.
            case "0":
                setContentView(R.layout.activity_vo_dcategory);
                myRecyclerView = findViewById(R.id.my_recycler_view);
                tvNoStream = findViewById(R.id.tv_noStream);
                progressBar=findViewById(R.id.pb_loader);
                atStart();
                setLayout();
                break;
            default:
                subCategoryListFinal = liveStreamDBHandler.getAllMovieCategoriesHavingParentIdNotZero(getActiveLiveStreamCategoryId);
                // A non-null empty result means the category has no sub-categories, so its series
                // are shown directly; otherwise the sub-category layout is used.
                if (subCategoryListFinal != null && subCategoryListFinal.size() == 0) {
                    setContentView(R.layout.activity_vo_dcategory);
                    myRecyclerView = findViewById(R.id.my_recycler_view);
                    tvNoStream = findViewById(R.id.tv_noStream);
                    Utils.settitle(getIntent().getStringExtra("category_name"),findViewById(R.id.title));
                    progressBar=findViewById(R.id.pb_loader);
                    atStart();
                    setLayout();

                } else {
                    setContentView(R.layout.activity_vod_new_flow_subcategroires);
                    this.myRecyclerView = findViewById(R.id.my_recycler_view);
                    tvNoStream = findViewById(R.id.tv_noStream);
                    Utils.settitle(getIntent().getStringExtra("category_name"),findViewById(R.id.title));
                    progressBar=findViewById(R.id.pb_loader);
                    isSubcaetgroyAvail = true;
                    atStart();
                    setSubCategoryLayout(subCategoryListFinal);
                }
                break;
        }

        spin = findViewById(R.id.simpleSpinner);
        // This runs after setLayout has already filled genres from the loaded series, so "All"
        // always ends up at position 0 ahead of them.
        genres.add(0, "All");
        ArrayAdapter genreAdapter = new ArrayAdapter(context, R.layout.custom_spinner_items, R.id.textView, genres);
        spin.setAdapter(genreAdapter);



        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The visible list is emptied and refilled from channelAvailableAll; with no
                // serieAdapter, built only when setUpdatabaseResult or getFavourites found rows,
                // there is nothing to filter.
                if (serieAdapter == null) return;
                channelAvailable.clear();
                serieAdapter.notifyDataSetChanged();
                spin.setSelection(position);
                // Position 0 restores every series; any other position keeps the series whose
                // genre text contains that name, e.g. picking "Drama" keeps a series whose genre
                // is "Action, Drama".
                switch (position) {
                    case 0:
                        channelAvailable.addAll(channelAvailableAll);
                        serieAdapter.notifyDataSetChanged();
                        break;

                    default:

                        for (int j = 0; j < channelAvailableAll.size(); j++) {
                            if ((channelAvailableAll.get(j).getGenre()).contains(genres.get(position))) {
                                channelAvailable.add(channelAvailableAll.get(j));
                                serieAdapter.notifyDataSetChanged();
                            }
                        }
                }
                // Closes the dropdown after a choice, so the popup does not stay open over the
                // refreshed grid.
                hideSpinnerDropDown(spin);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });

        search = findViewById(R.id.search);
        edittext = findViewById(R.id.edittext);

        // Shows the hidden search field and gives it focus.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edittext.setVisibility(View.VISIBLE);
                edittext.setFocusableInTouchMode(true);
                edittext.requestFocus();
                // The keyboard is asked to show only once the field has taken focus.
                if (edittext.requestFocus()) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the search text hides the no-stream label before the adapter
                // re-filters; the label view is also passed to the filter.
                if (edittext.getText().toString().equals("")) {
                    findViewById(R.id.tv_noStream).setVisibility(View.GONE);
                }
                if (serieAdapter != null)
                serieAdapter.filter(edittext.getText().toString(), findViewById(R.id.tv_noStream));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
         // Opens the sort popup, whose save button reloads the grid in the chosen order.
         findViewById(R.id.sort).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 showSortPopup(MainActivitySerie.this);
             }
         });
        context = this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        settime();
    }

    /**
     * Writes the date in "dd MMM yyyy" form once, when the method is called, while only the time
     * label is refreshed afterwards.
     */
    public void settime() {
        t = new Timer();
        final TextView timer = findViewById(R.id.timer);
        final TextView date = findViewById(R.id.date);
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

        Date dated = new Date();
        String startDateStrNewFormat = outputFormat.format(dated);
        date.setText(startDateStrNewFormat);

        // Each second a background thread formats the time and posts it to the UI thread, since
        // views may only change there; the Timer is cancelled in onDestroy.
        t.scheduleAtFixedRate(
                new TimerTask() {
                    public void run() {
                        SimpleDateFormat sdf = new SimpleDateFormat(AppConst.TIME_24);
                        final String formattedDate = sdf.format(new Date());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timer.setText(formattedDate);
                            }
                        });
                    }
                },
                1000, 1000);
        Utils.setlistener(findViewById(android.R.id.content).getRootView(), this);

    }


    @Override
    public void vodInfo(VodInfoCallback info) {
    }

    @Override
    public void atStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailed(String message) {

    }

    /**
     * Stores an outside loader in the static pbPagingLoader1 so getFavourites and
     * setUpdatabaseResult can hide it after loading.
     */
    public void progressBar(ProgressBar pbPaging) {
        pbPagingLoader1 = pbPaging;
    }

    private void setSubCategoryLayout(ArrayList<LiveStreamCategoryIdDBModel> subcategories) {
        initializeSubCat(subcategories);
    }

    /**
     * Builds the favourites grid: it reads the favourites stored under type "serie", looks up each
     * one by category id and stream id, and skips rows with no matching series.
     */
    public void getFavourites() {
        favouriteStreams.clear();
        if (myRecyclerView != null) {
            // Sets whatever serieAdapter already exists, which is null on the first call, before
            // the new data is loaded.
            myRecyclerView.setAdapter(serieAdapter);
        }
        if (context != null) {
            database = new DatabaseHandler(context);
            ArrayList<FavouriteDBModel> availableChannels = database.getAllFavourites("serie");
            for (FavouriteDBModel lc : availableChannels) {
                LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
                Serie serie = liveStreamDBHandler.getSerieStreamFavouriteRow(lc.getCategoryID(), String.valueOf(lc.getStreamID()));
                if (serie != null) {
                    favouriteStreams.add(serie);
                }
            }
            if (pbPagingLoader1 != null) {
                pbPagingLoader1.setVisibility(View.GONE);
            }

            // No null check here, so progressBar must already have been found by onCreate before
            // this runs.
            progressBar.setVisibility(View.GONE);
            onFinish();
            if (myRecyclerView != null) {
                // A new SerieAdapter is built only when favourites were found; an empty result
                // instead shows the no-favourites text.
                if (favouriteStreams != null && favouriteStreams.size() != 0) {
                    serieAdapter = new SerieAdapter(favouriteStreams, context);
                    myRecyclerView.setHasFixedSize(true);
                    myRecyclerView.requestFocus();
                    myRecyclerView.setAdapter(serieAdapter);
                    serieAdapter.notifyDataSetChanged();
                    tvNoStream.setVisibility(View.INVISIBLE);
                }
            }
            if (tvNoStream != null) {
                if (favouriteStreams != null && favouriteStreams.size() == 0) {
                    if (myRecyclerView != null) {
                        myRecyclerView.setAdapter(serieAdapter);
                    }
                    tvNoStream.setText(this.getResources().getString(R.string.no_fav_vod_found));
                    tvNoStream.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Shows sub-categories in a grid using VodSubCatAdpaterNew, with no series loaded.
     */
    private void initializeSubCat(ArrayList<LiveStreamCategoryIdDBModel> subcategories) {

        if (myRecyclerView != null && context != null) {
            myRecyclerView.setHasFixedSize(true);
            myRecyclerView.setItemViewCacheSize(20);
            myRecyclerView.setDrawingCacheEnabled(true);
            myRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // The size check is an exact match on LARGE: a large screen gets 2 columns, while
            // small, normal and extra-large screens all get 1.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                gridLayoutManager = new GridLayoutManager(this, 2);
            } else {
                gridLayoutManager = new GridLayoutManager(this, 1);
            }
            myRecyclerView.setLayoutManager(gridLayoutManager);
            myRecyclerView.setHasFixedSize(true);
            onFinish();
            vodSubCatAdpaterNew = new VodSubCatAdpaterNew(subcategories, context, liveStreamDBHandler);
            myRecyclerView.setAdapter(vodSubCatAdpaterNew);
        }
    }



    /**
     * Copies the stored "vod" view flag into AppConst.LIVE_FLAG_VOD, then builds the grid and
     * loads the data.
     */
    private void setLayout() {
        pref = getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        editor = pref.edit();
        AppConst.LIVE_FLAG_VOD = pref.getInt("vod", 0);
        initialize();
    }

    /**
     * Same as initialize but with a single-column LinearLayoutManager instead of a grid.
     */
    private void initialize1() {
        context = this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        if (myRecyclerView != null && context != null) {
            myRecyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(context);
            myRecyclerView.setLayoutManager(layoutManager);
            myRecyclerView.setItemAnimator(new DefaultItemAnimator());

            loginPreferencesSharedPref = context.getSharedPreferences(
                    "loginPrefIPTV", Context.MODE_PRIVATE);
            loginPreferencesSharedPref.getString("usernameIPTV", "");
            loginPreferencesSharedPref.getString("passwordIPTV", "");
            setUpdatabaseResult();
        }
    }

    /**
     * Sets up the grid and then reloads the data; the sort popup calls this again, so each call
     * replaces the layout manager and the adapter.
     */
    private void initialize() {

        context = this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        if (myRecyclerView != null && context != null) {
            myRecyclerView.setHasFixedSize(true);
            int noofCloumns = Utils.getNumberOfColumns(context);
            // One more column than Utils reports, e.g. a result of 3 gives a 4-column grid.
            layoutManager = new GridLayoutManager(context, noofCloumns + 1);
            myRecyclerView.setHasFixedSize(true);
            myRecyclerView.setItemViewCacheSize(400);
            myRecyclerView.setDrawingCacheEnabled(true);
            myRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            myRecyclerView.setLayoutManager(layoutManager);
            myRecyclerView.setItemAnimator(new DefaultItemAnimator());
            loginPreferencesSharedPref = context.getSharedPreferences(
                    "loginPrefIPTV", Context.MODE_PRIVATE);
            loginPreferencesSharedPref.getString("usernameIPTV", "");
            loginPreferencesSharedPref.getString("passwordIPTV", "");
            setUpdatabaseResult();
        }
    }

    /**
     * Loads the category's series, sorts them by the stored choice, shows them, and adds each new
     * genre name to the spinner list.
     */
    private void setUpdatabaseResult() {
        if (context != null) {
            LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
            // Favourites ("-1") are loaded by getFavourites instead, so here only the dialog
            // dismissal at the end runs.
            if (!getActiveLiveStreamCategoryId.equals("-1")) {
                channelAvailableAll = liveStreamDBHandler.getAllSerieStreasWithCategoryId(getActiveLiveStreamCategoryId);
                onFinish();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (pbPagingLoader1 != null) {
                    pbPagingLoader1.setVisibility(View.GONE);
                }

                // Unlike pbPagingLoader1, progressBar has no null check, so onCreate must have set
                // it first.
                progressBar.setVisibility(View.GONE);
                // An empty or null result shows the no-stream label and leaves serieAdapter
                // unassigned.
                if (channelAvailableAll != null && myRecyclerView != null && channelAvailableAll.size() != 0) {
                    Log.d("compare compare", "" + channelAvailableAll.get(0).getLastModified());
                    Collections.sort(channelAvailableAll, new Comparator<Serie>() {
                        @Override
                        public int compare(Serie lhs, Serie rhs) {
                            // A-Z and Z-A from the sort popup order by name; otherwise newest first.
                            String sort = SharedPreferencesSort.getString("sort", "0");
                            // Both name orders ignore case; e.g. "alpha" comes before "Beta" for
                            // "2" and after it for "3".
                            if (sort.equals("2")) return lhs.getName().compareToIgnoreCase(rhs.getName());
                            if (sort.equals("3")) return rhs.getName().compareToIgnoreCase(lhs.getName());

                            // lastModified is parsed as an int, e.g. lhs 100 and rhs 200 give 200
                            // - 100 = 100, which is positive, so rhs sorts first.
                            int first = Integer.parseInt(lhs.getLastModified());
                            int second = Integer.parseInt(rhs.getLastModified());
                            // most recently modified first
                            return second - first;
                        }
                    });
                    // channelAvailable is cleared first, as the sort popup calls this again through
                    // initialize.
                    channelAvailable.clear();
                    channelAvailable.addAll(channelAvailableAll);
                    serieAdapter = new SerieAdapter(channelAvailable, context);
                    myRecyclerView.setHasFixedSize(true);
                    myRecyclerView.requestFocus();
                    myRecyclerView.setAdapter(serieAdapter);
                    // Genre text is split on the first separator found, checked in this order:
                    // comma, then slash, then colon, e.g. "Action/Comedy" gives "Action" and
                    // "Comedy".
                    for (int j = 0; j < channelAvailableAll.size(); j++) {

                        Log.d("genres", channelAvailableAll.get(j).getGenre());

                        if (channelAvailableAll.get(j).getGenre().contains(",")) {

                            String[] gendre = channelAvailableAll.get(j).getGenre().split(",");
                            for (int k = 0; k < gendre.length; k++) {
                                // Each piece is trimmed, so " Drama" and "Drama" are one entry.
                                gendre[k] = gendre[k].trim();

                                Log.d("genres", gendre[k]);

                                // Pieces that are empty or 25 characters or longer are skipped; in
                                // this comma branch the duplicate check is case-sensitive, so
                                // "drama" and "Drama" can both be added.
                                if (!genres.contains(gendre[k]) && !gendre[k].equals("") && gendre[k].length() < 25) {
                                    genres.add((gendre[k]));
                                }
                            }
                        } else {
                            if (channelAvailableAll.get(j).getGenre().contains("/")) {

                                String[] gendre = channelAvailableAll.get(j).getGenre().split("/");
                                for (int k = 0; k < gendre.length; k++) {
                                    gendre[k] = gendre[k].trim();
                                    // The slash and colon branches also reject names that differ
                                    // only in case from an entry already present.
                                    if (!genres.contains(gendre[k]) && !containsCaseInsensitive(gendre[k], genres) && !gendre[k].equals("") && gendre[k].length() < 25) {
                                        genres.add((gendre[k]));
                                    }
                                }
                            } else {
                                // Text with no separator still gives one piece here, the whole
                                // trimmed genre, e.g. "Horror" gives just "Horror".
                                String[] gendre = channelAvailableAll.get(j).getGenre().split(":");
                                for (int k = 0; k < gendre.length; k++) {
                                    gendre[k] = gendre[k].trim();


                                    // Besides the usual checks, pieces containing the fixed
                                    // escaped text in this condition are left out of the spinner.
                                    if (!genres.contains(gendre[k]) && !containsCaseInsensitive(gendre[k], genres) && !gendre[k].equals("") && (!gendre[k].contains("\u062a\u0635\u0646\u064a\u0641")) && gendre[k].length() < 25) {
                                        genres.add((gendre[k]));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Reached when the query returned null or no rows, or when there is no
                    // recycler view.
                    if (tvNoStream != null)
                        tvNoStream.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs on every path, including favourites, so a progress dialog set elsewhere is always
        // dismissed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Linear scan that returns true on the first entry equal to s ignoring case, and false for an
     * empty list.
     */
    public boolean containsCaseInsensitive(String s, ArrayList<String> l) {
        for (String string : l) {
            if (string.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a full-screen sort dialog whose radio button starts at the stored choice; saving
     * stores the new choice and reloads the grid.
     */
    private void showSortPopup(final Activity context) {
        RelativeLayout viewGroup = context.findViewById(R.id.rl_password_prompt);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.sort_layout, viewGroup);
        changeSortPopUp = new PopupWindow(context);
        changeSortPopUp.setContentView(layout);
        changeSortPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setFocusable(true);
        // An empty drawable background lets touches outside the content dismiss the focusable
        // popup.
        changeSortPopUp.setBackgroundDrawable(new BitmapDrawable());
        changeSortPopUp.showAtLocation(layout, Gravity.CENTER, 0, 0);

        Button savePasswordBT = layout.findViewById(R.id.bt_save_password);
        Button closedBT = layout.findViewById(R.id.bt_close);
        final RadioGroup rgRadio = layout.findViewById(R.id.rg_radio);
        final RadioButton normal = layout.findViewById(R.id.rb_normal);
        final RadioButton last_added = layout.findViewById(R.id.rb_lastadded);
        final RadioButton atoz = layout.findViewById(R.id.rb_atoz);
        final RadioButton ztoa = layout.findViewById(R.id.rb_ztoa);

        // Any value other than "1", "2" or "3", including the default empty string, checks the
        // normal option.
        String sort = SharedPreferencesSort.getString("sort", "");
        if(sort.equals("1")){
            last_added.setChecked(true);
        }
        else if(sort.equals("2")){
            atoz.setChecked(true);
        }
        else if(sort.equals("3")){
            ztoa.setChecked(true);
        }
        else {
            normal.setChecked(true);
        }

        closedBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSortPopUp.dismiss();
            }
        });
        savePasswordBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int selectedId = rgRadio.getCheckedRadioButtonId();
                RadioButton selectedPlayer = layout.findViewById(selectedId);
                // The choice is found by comparing the selected button's label with string
                // resources, so the layout's labels must match sort_last_added, sort_atoz and
                // sort_ztoa exactly.
                if (selectedPlayer.getText().toString().equals(getResources().getString(R.string.sort_last_added))) {
                    SharedPreferencesSortEditor.putString("sort", "1");
                    SharedPreferencesSortEditor.commit();
                } else if (selectedPlayer.getText().toString().equals(getResources().getString(R.string.sort_atoz))) {
                    SharedPreferencesSortEditor.putString("sort", "2");
                    SharedPreferencesSortEditor.commit();
                } else if (selectedPlayer.getText().toString().equals(getResources().getString(R.string.sort_ztoa))) {
                    SharedPreferencesSortEditor.putString("sort", "3");
                    SharedPreferencesSortEditor.commit();
                } else {
                    SharedPreferencesSortEditor.putString("sort", "0");
                    SharedPreferencesSortEditor.commit();
                }
                // Reads the "livestream" flag into AppConst.LIVE_FLAG before reloading.
                pref = getSharedPreferences("listgridview", Context.MODE_PRIVATE);
                editor = pref.edit();
                AppConst.LIVE_FLAG = pref.getInt("livestream", 0);
                // initialize re-runs setUpdatabaseResult, whose comparator reads the value just
                // committed; for favourites ("-1") no reload happens, so the shown order stays the
                // same.
                initialize();
                changeSortPopUp.dismiss();
            }
        });
    }

    // immersive sticky fullscreen with hidden navigation and stable layout
    private int hideSystemBars(){
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }
    /**
     * Re-applies the immersive flags each time the window regains focus, e.g. after the sort popup
     * or the keyboard closes.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }

    // closes the open dropdown through the spinner's non-public onDetachedFromWindow
    public static void hideSpinnerDropDown(Spinner spinner) {
        // If reflection fails, the stack trace is printed and the dropdown stays open; the
        // selection has already been applied.
        try {
            Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
            method.setAccessible(true);
            method.invoke(spinner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock so no more tasks post updates to a destroyed activity.
        t.cancel();
    }
}
