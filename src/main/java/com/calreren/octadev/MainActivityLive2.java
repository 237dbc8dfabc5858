/*
 * Shows the live channels of one category beside an embedded FullscreenFragment player, and lets
 * the user search, sort and switch the player to full screen. onCreate reads the category id and
 * name from the intent and hands them to the player fragment. It starts a one-second clock, wires
 * the search box, sort popup and fullscreen button, and then calls initialize1. initialize1 loads
 * the category's channels on a background thread in setUpdatabaseResult, drops channels whose
 * category is password-locked, and attaches the adapter on the UI thread. Category "-1" is handled
 * by getFavourites instead. Tapping a channel plays it, tapping the same channel again calls
 * toggleSize, and key presses are forwarded to the player fragment.
 */
package com.calreren.octadev;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.adaptorr.LiveStreamsAdapter;
import com.calreren.octadev.fragments.FullscreenFragment;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.FavouriteDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.database.LiveStreamsDBModel;
import com.calreren.octadev.model.database.PasswordStatusDBModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivityLive2 extends AppCompatActivity {
    /**
     * Drives the clock label; created in onCreate and cancelled in onDestroy.
     */
    private Timer t;

    /**
     * Sets or clears a window flag mask. For example, flags 0b0101 with bits 0b0100 become 0b0101
     * when on is true and 0b0001 when on is false. Other bits are left untouched.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    LinearLayout bottom;
    ViewGroup.LayoutParams params;
    LinearLayout linearlist;
    private View decorView;
    LinearLayout mCLayout, margincontainer;
    int height;
    Fragment playerFragment;
    Context context;
    RecyclerView recyclerView;
    LinearLayout linearfull;
    /**
     * Volatile because setUpdatabaseResult assigns it on a background thread while the UI thread
     * reads it in the text watcher and in getFavourites.
     */
    private volatile LiveStreamsAdapter liveStreamsAdapter;
    private ArrayList<LiveStreamsDBModel> liveListDetail, liveListDetailAvailable, liveListDetailAvailableNew, liveListDetailUnlcked, liveListDetailUnlckedDetail;
    private LiveStreamDBHandler liveStreamDBHandler;
    private RecyclerView.LayoutManager layoutManager;
    private SharedPreferences loginPreferencesSharedPref;
    /**
     * Final and reused: getFavourites clears and refills it rather than allocating a new list, so
     * an adapter built on it sees the same instance.
     */
    private final ArrayList<LiveStreamsDBModel> favouriteStreams = new ArrayList<>();
    private ArrayList<PasswordStatusDBModel> categoryWithPasword;
    DatabaseHandler database;
    /**
     * True while the options menu opened by the MENU key is up, so onBackPressed closes the menu
     * instead of leaving the activity; onOptionsMenuClosed sets it back to false.
     */
    Boolean showingMenu = false;


    TextView channelnamehome;
    EditText edittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_live2);
      decorView = getWindow().getDecorView();
        // A visibility of 0 means the system bars came back (for example after a swipe), so the
        // hide flags are applied again to keep the screen immersive.
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if(visibility == 0){
                            decorView.setSystemUiVisibility(hideSystemBars());
                        }
                    }
                });
        mCLayout = findViewById(R.id.linear);
        bottom = findViewById(R.id.bottom);
        top = findViewById(R.id.top);
        linearfull = findViewById(R.id.linearfull);
        margincontainer = findViewById(R.id.margincontainer);
        linearlist = findViewById(R.id.linearlist);
        channelnamehome = findViewById(R.id.channelnamehome);
        search = findViewById(R.id.search);
        edittext = findViewById(R.id.edittext);
        // The sort button opens a full-screen popup; saving a choice there reloads the list
        // through initialize1.
        findViewById(R.id.sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopup(MainActivityLive2.this);
            }
        });
        Utils.settitle(getIntent().getStringExtra("category_name"), findViewById(R.id.title));
        // Tapping the search icon reveals the hidden edit text and gives it focus. The soft
        // keyboard is forced visible only when focus was actually granted.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittext.setVisibility(View.VISIBLE);
                edittext.setFocusableInTouchMode(true);
                edittext.requestFocus();
                if (edittext.requestFocus()) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Clearing the query hides the "no data" view. The adapter's filter receives that same
            // view so it can show it again when a query matches nothing.
            if(edittext.getText().toString().equals(""))
            {
                findViewById(R.id.nodata).setVisibility(View.GONE);
            }
            // the list adapter only exists once the channels have been loaded
            if (liveStreamsAdapter != null) {
                liveStreamsAdapter.filter(edittext.getText().toString(),findViewById(R.id.nodata));
            }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        context = this;

        // Settings, sort and list/grid preferences are all private SharedPreferences files keyed
        // by name; only their handles are kept here.
        settingsPrefs = getSharedPreferences("settingsPrefs", MODE_PRIVATE);
        settingsPrefs.getString("selectedPlayer", getResources().getString(R.string.exo_player));
        Intent intent = getIntent();
        // The category id decides the data source: "-1" loads favourites, any other value loads
        // that category's live streams.
        if (intent != null) {
            getActiveLiveStreamCategoryId = intent.getStringExtra("category_id");
            getActiveLiveStreamCategoryName = intent.getStringExtra("category_name");
        }
        // The same category id and name go to the player fragment as arguments, so both views work
        // on one category.
        Bundle bundl = new Bundle();
        bundl.putString("category_id", getActiveLiveStreamCategoryId);
        bundl.putString("category_name", getActiveLiveStreamCategoryName);
        {
            // The player fragment replaces whatever occupies R.id.container. The commit is
            // asynchronous, so the fragment's own views may not exist yet when onCreate returns.
            playerFragment = new FullscreenFragment();
            playerFragment.setArguments(bundl);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, playerFragment);
            ft.commit();
        }
        recyclerView = findViewById(R.id.rvNumbers);
        // The Timer is cancelled in onDestroy, so its thread stops with the activity.
        t = new Timer();
        final TextView timer = findViewById(R.id.timer);
        final TextView date = findViewById(R.id.date);
        // The date label is formatted once at creation; only the time label below is refreshed by
        // the timer.
        final DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

        Date dated = new Date();
        String startDateStrNewFormat = outputFormat.format(dated);
        date.setText(startDateStrNewFormat);

        // The first tick runs after 1000 ms and then every 1000 ms. Ticks run on the Timer's own
        // thread, not the UI thread.
        t.scheduleAtFixedRate(
                new TimerTask()
                {
                    public void run()
                    {
                        // A new SimpleDateFormat is built on each tick rather than shared, since
                        // that class is not thread-safe.
                        SimpleDateFormat dateFormat = new SimpleDateFormat(AppConst.TIME_24);
                        final String formattedDate = dateFormat.format(new Date());
                        // Views may only be changed on the UI thread, so the formatted time is
                        // posted there instead of being set from the timer thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timer.setText(formattedDate);
                            }
                        });

                    }
                },
                1000,
                1000);
        Utils.setlistener(findViewById(android.R.id.content).getRootView(),this);
        SharedPreferencesSort = getSharedPreferences("sort",MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        SharedPreferencesSort.getString("sort","");
        // The sort choice is reset to "0" (normal) each time the activity is created, so the popup
        // first opens with the normal option checked.
        SharedPreferencesSortEditor.putString("sort","0");
        SharedPreferencesSortEditor.commit();
        params =  margincontainer.getLayoutParams();
        Log.d("heeeeeeeee",""+params.height);
        // params.height may be a negative MATCH_PARENT or WRAP_CONTENT constant rather than pixels.
        height = params.height;
        findViewById(R.id.fullscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSize();
            }
        });
        // Whenever the list gains or loses focus, focus is handed to the first row so remote or
        // D-pad navigation starts at the top. findViewByPosition returns null when row 0 is not
        // laid out, for example when it has scrolled off screen.
        recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // the layout manager is only set once the list has been initialized
                if (layoutManager == null) {
                    return;
                }
                View view = layoutManager.findViewByPosition(0);
                if (view == null) {
                    return;
                }
                view.requestFocus();
            }
        });

        context = this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        pref = getSharedPreferences("listgridview", MODE_PRIVATE);
        editor = pref.edit();
        // The list/grid choice is copied into the global AppConst.LIVE_FLAG before the list is
        // built, and again after each sort change.
        AppConst.LIVE_FLAG = pref.getInt("livestream", 0);
        // initialize1 starts a background load. For category "-1" that load returns before
        // building an adapter, and getFavourites below fills the list on the UI thread instead.
        initialize1();
        if (getActiveLiveStreamCategoryId.equals("-1"))
            getFavourites();

        context = this;
    }

    private PopupWindow changeSortPopUp;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String getActiveLiveStreamCategoryId = "";
    private String getActiveLiveStreamCategoryName = "";
    private ArrayList<String> listPassword = new ArrayList<>();
    /**
     * Auto id of the channel currently playing; -1 means nothing has been played yet, so the first
     * tap on any channel starts playback.
     */
    int id_channel = -1;
    /**
     * Gates forwarding of key presses to the player fragment in onKeyDown; it starts true and
     * toggleSize sets it true again.
     */
    private boolean isBig = true;

    /**
     * Builds the sort popup over the full screen and checks the radio button that matches the
     * stored code. Saving maps the checked button back to a code and reloads the list.
     */
    private void showSortPopup(final Activity context) {
        RelativeLayout rl_password = context.findViewById(R.id.rl_password_prompt);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(AppCompatActivity.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.sort_layout, rl_password);
        changeSortPopUp = new PopupWindow(context);
        changeSortPopUp.setContentView(layout);
        changeSortPopUp.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setFocusable(true);
        changeSortPopUp.setBackgroundDrawable(new BitmapDrawable());
        changeSortPopUp.showAtLocation(layout, Gravity.CENTER, 0, 0);
        final Button savePasswordBT = layout.findViewById(R.id.bt_save_password);
        Button closedBT = layout.findViewById(R.id.bt_close);
        final RadioGroup rgRadio = layout.findViewById(R.id.rg_radio);
        final RadioButton normal =layout.findViewById(R.id.rb_normal);
        final RadioButton last_added =layout.findViewById(R.id.rb_lastadded);
        final RadioButton atoz =layout.findViewById(R.id.rb_atoz);
        final RadioButton ztoa =layout.findViewById(R.id.rb_ztoa);
        // Codes map "1" to last added, "2" to A to Z and "3" to Z to A. Any other value, including
        // a missing one read as "", checks the normal option.
        String sort = SharedPreferencesSort.getString("sort","");
        if(sort.equals("1"))
        {
            last_added.setChecked(true);
        }
        else if(sort.equals("2"))
        {
            atoz.setChecked(true);
        }
        else if(sort.equals("3"))
        {
            ztoa.setChecked(true);
        }
        else{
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
            public void onClick(View view) {

                // The checked button is matched by its visible text against the string resources
                // rather than by view id. Example: a button whose text equals R.string.sort_atoz
                // stores "2", and a button matching no known text stores "0".
                int selectedId = rgRadio.getCheckedRadioButtonId();
                RadioButton selectedPlayer = layout.findViewById(selectedId);
                if(selectedPlayer.getText().toString().equals(getResources().getString(R.string.sort_last_added)))
                {
                    SharedPreferencesSortEditor.putString("sort","1");
                    SharedPreferencesSortEditor.commit();
                }
                else if(selectedPlayer.getText().toString().equals(getResources().getString(R.string.sort_atoz)))
                {
                    SharedPreferencesSortEditor.putString("sort","2");
                    SharedPreferencesSortEditor.commit();
                }
                else if(selectedPlayer.getText().toString().equals(getResources().getString(R.string.sort_ztoa)))
                {
                    SharedPreferencesSortEditor.putString("sort","3");
                    SharedPreferencesSortEditor.commit();
                }
                else
                {
                    SharedPreferencesSortEditor.putString("sort","0");
                    SharedPreferencesSortEditor.commit();
                }
                // The preference handles and LIVE_FLAG are read again before initialize1, so the
                // reload uses the current list/grid mode.
                pref = getSharedPreferences("listgridview", MODE_PRIVATE);
                editor = pref.edit();
                AppConst.LIVE_FLAG = pref.getInt("livestream", 0);
                initialize1();
                changeSortPopUp.dismiss();
            }
        });
    }
    private SharedPreferences SharedPreferencesSort;
    private SharedPreferences.Editor SharedPreferencesSortEditor;
    private SharedPreferences settingsPrefs;
    /**
     * Returns a ChangeBounds transition that starts 50 ms late and moves at constant speed. Below
     * KitKat it returns null, but toggleSize only asks for it on KitKat and later.
     */
    private Transition enterTransition() {
        // Transition used when the player switches to fullscreen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // Start delay of the animation in milliseconds
            final int enterStartDelay = 50;

            final LinearInterpolator LINEAR = new LinearInterpolator();

            // ChangeBounds animates the change of the layout bounds
            final ChangeBounds changeBounds = new ChangeBounds();
            changeBounds.setStartDelay(enterStartDelay);
            changeBounds.setInterpolator(LINEAR);

            return changeBounds;
        }

        return null;
    }

    /**
     * Expands the player container to fill the screen. It hides the channel list, the top and
     * bottom bars and linearfull, removes the container's margins, and switches the fragment to
     * fullscreen mode.
     */
    public void toggleSize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The transition has to begin before the layout changes below, so that ChangeBounds
            // records the old bounds and animates to the new ones.
            TransitionManager.beginDelayedTransition(mCLayout, this.enterTransition());
        }
        ViewGroup.LayoutParams params = margincontainer.getLayoutParams();

        // Both params and layoutParams come from getLayoutParams of margincontainer, so the size
        // and margin edits land on the same params object before it is applied.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
      linearlist.setVisibility(View.GONE);
        top.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        recyclerView.setFocusable(true);
// This cast requires margincontainer's parent to be a LinearLayout; any other parent type would
// throw ClassCastException here.
LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)margincontainer.getLayoutParams();
layoutParams.bottomMargin = 0;
layoutParams.topMargin = 0;
layoutParams.rightMargin = 0;
layoutParams.leftMargin = 0;
margincontainer.setLayoutParams(layoutParams);
        isBig = true;
        linearfull.setVisibility(View.GONE);
        // Fullscreen mode is passed to the player only when the fragment really is a
        // FullscreenFragment.
        if (playerFragment instanceof FullscreenFragment) {
            ((FullscreenFragment) playerFragment).setfullscreenmode(true);
        }
        margincontainer.setLayoutParams(params);
    }
    ImageView search;
    RelativeLayout top;



    /**
     * Attaches a fresh LinearLayoutManager to the list and starts setUpdatabaseResult on
     * AsyncTask's shared executor, so database reads stay off the UI thread. It runs from onCreate
     * and again after each sort change.
     */
    private void initialize1() {

        context = this;

        liveStreamDBHandler = new LiveStreamDBHandler(context);
        // No list view means nothing to populate, so the load is skipped.
        if (this.recyclerView == null || context == null) {
            return;
        }
        this.recyclerView.setHasFixedSize(true);
        // A new layout manager on each call also resets the scroll position of a reloaded list.
        this.layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setHasFixedSize(true);
        loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
        loginPreferencesSharedPref.getString("usernameIPTV", "");
        loginPreferencesSharedPref.getString("passwordIPTV", "");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                setUpdatabaseResult();
            }
        });
    }

    /**
     * Rebuilds the favourites list on the calling thread from the "live" favourites table. Each
     * entry is turned into a full stream row through its category id and stream id.
     */
    public void getFavourites() {
        favouriteStreams.clear();
        if (recyclerView != null) {
            // Until the favourites adapter is built, the list shows whatever adapter was already
            // set, which may be none.
            recyclerView.setAdapter(liveStreamsAdapter);
        }
        if (context != null) {
            this.database = new DatabaseHandler(context);
            ArrayList<FavouriteDBModel> allFavourites = this.database.getAllFavourites("live");
            for (FavouriteDBModel f : allFavourites) {
                LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
                LiveStreamsDBModel allFavouriteChannelResultSingleRow = liveStreamDBHandler.getLiveStreamFavouriteRow(f.getCategoryID(), String.valueOf(f.getStreamID()));
                // Favourites whose stream no longer has a row are skipped instead of added as
                // null.
                if (allFavouriteChannelResultSingleRow != null) {
                    favouriteStreams.add(allFavouriteChannelResultSingleRow);
                }
            }
            // An adapter is built only when at least one favourite resolved. With no favourites
            // the list keeps the adapter set above.
            if (recyclerView != null && favouriteStreams != null && favouriteStreams.size() != 0) {
                liveStreamsAdapter = new LiveStreamsAdapter(favouriteStreams, context,linearfull, new LiveStreamsAdapter.ClickListener() {
                    @Override
                    public void onItemClick(String selectedPlayer, int streamId, String streamType, String num, String name, String epgChannelId, String epgChannelLogo, LiveStreamsDBModel liveStreamsDBModel) {

                        {
                            if (playerFragment instanceof FullscreenFragment) {

                                // Same-channel check. For example, tapping a channel with id 7
                                // plays it and stores 7, tapping it again expands the player
                                // through toggleSize, and tapping id 9 then switches playback to
                                // 9.
                                if( id_channel != liveStreamsDBModel.getIdAuto()) {
                                    id_channel = liveStreamsDBModel.getIdAuto();
                                    channelnamehome.setText(liveStreamsDBModel.getName());
                                    ((FullscreenFragment) playerFragment).playvideo(streamId, streamType, liveStreamsDBModel);
                                }
                                else
                                {
                                toggleSize();
                                }
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(String selectedPlayer, int streamId, String streamType, String num, String name, String epgChannelId, String epgChannelLogo) {

                    }

                });
                recyclerView.setAdapter(liveStreamsAdapter);
                 liveStreamsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on a background thread. It loads the category's live streams, filters out locked
     * categories when parental control is set, builds the adapter, and posts the adapter
     * attachment to the UI thread.
     */
    private void setUpdatabaseResult() {

        if (context == null) {
            return;
        }
        LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
        categoryWithPasword = new ArrayList<>();
        liveListDetailUnlcked = new ArrayList<>();
        liveListDetailUnlckedDetail = new ArrayList<>();
        liveListDetailAvailable = new ArrayList<>();
        liveListDetailAvailableNew = new ArrayList<>();
        liveListDetail = new ArrayList<>();

        // The stream type "live" restricts the query to live channels of the active category.
        ArrayList<LiveStreamsDBModel> channelAvailable = liveStreamDBHandler.getAllLiveStreasWithCategoryId(getActiveLiveStreamCategoryId, "live");
        Log.d("loadedd", "Dooneeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee" + channelAvailable.size());
        int isPasswordSet = liveStreamDBHandler.getParentalStatusCount();
        // With no parental-control rows, every loaded channel is shown. Otherwise the channels are
        // filtered by getUnlockedCategories.
        if (isPasswordSet <= 0 || (channelAvailable == null)) {
            liveListDetailAvailable = channelAvailable;
        } else {
            // getPasswordSetCategories collects the ids of locked categories, and
            // getUnlockedCategories keeps channels outside them. Example: channels in categories
            // 1, 2, 2, 3 with "2" locked leave those in 1 and 3.
            listPassword = getPasswordSetCategories();
            if (listPassword != null) {
                liveListDetailUnlckedDetail = getUnlockedCategories(channelAvailable, listPassword);
            }
            liveListDetailAvailable = liveListDetailUnlckedDetail;
        }
        // Favourites come from getFavourites on the UI thread, so the category query result is not
        // shown for "-1".
        if (getActiveLiveStreamCategoryId.equals("-1")) {
            return;
        }
        // An empty or missing result leaves the current adapter in place instead of attaching an
        // empty one.
        if ((liveListDetailAvailable == null) || (recyclerView == null) || (liveListDetailAvailable.size() == 0)) {
            return;
        }


        // Same click rules as the favourites adapter: a new channel starts playing, and the
        // channel already playing expands the player.
        liveStreamsAdapter = new LiveStreamsAdapter(liveListDetailAvailable, context,linearfull, new LiveStreamsAdapter.ClickListener() {
            @Override
            public void onItemClick(String selectedPlayer, int streamId, String streamType, String num, String name, String epgChannelId, String epgChannelLogo, LiveStreamsDBModel liveStreamsDBModel) {
                if (playerFragment instanceof FullscreenFragment) {
                    if( id_channel != liveStreamsDBModel.getIdAuto()) {
                        id_channel = liveStreamsDBModel.getIdAuto();
                        channelnamehome.setText(liveStreamsDBModel.getName());
                        ((FullscreenFragment) playerFragment).playvideo(streamId, streamType, liveStreamsDBModel);
                    } else
                    {
                        toggleSize();
                    }
                }
            }

            @Override
            public void onItemLongClick(String selectedPlayer, int streamId, String streamType, String num, String name, String epgChannelId, String epgChannelLogo) {

            }

        });

        // Setting the adapter and notifying it have to happen on the UI thread, which is why this
        // runnable is posted rather than run here.
        Runnable myRunnable = new Runnable() {
            public void run() {
                recyclerView.setHasFixedSize(true);
                // Caching up to 1000 row views keeps scrolling through long channel lists from
                // rebinding rows already created.
                recyclerView.setItemViewCacheSize(1000);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                recyclerView.setAdapter(liveStreamsAdapter);
                liveStreamsAdapter.notifyDataSetChanged();
            }
        };
        runOnUiThread(myRunnable);
    }

    /**
     * Appends the id of every category whose password status is "1" to listPassword and returns
     * that same list object; statuses with other values are ignored.
     */
    private ArrayList<String> getPasswordSetCategories() {
        this.categoryWithPasword = this.liveStreamDBHandler.getAllPasswordStatus();
        ArrayList<PasswordStatusDBModel> arrayList = this.categoryWithPasword;
        if (arrayList != null) {
            Iterator<PasswordStatusDBModel> it = arrayList.iterator();
            while (it.hasNext()) {
                PasswordStatusDBModel listItemLocked = it.next();
                if (listItemLocked.getPasswordStatus().equals("1")) {
                    this.listPassword.add(listItemLocked.getPasswordStatusCategoryId());
                }
            }
        }
        return this.listPassword;
    }

    /**
     * Closes the menu opened by the MENU key first, so one back press dismisses the menu without
     * leaving the screen.
     */
    public void onBackPressed() {
        if (showingMenu) {
            closeOptionsMenu();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Keeps the channels whose category id matches none of the locked ids, scanning the locked
     * list once per channel. Results are appended to liveListDetailUnlcked, which
     * setUpdatabaseResult replaces with an empty list before calling this.
     */
    private ArrayList<LiveStreamsDBModel> getUnlockedCategories(ArrayList<LiveStreamsDBModel> liveListDetail2, ArrayList<String> passwordCategories) {
        Iterator<LiveStreamsDBModel> it = liveListDetail2.iterator();
        while (it.hasNext()) {
            LiveStreamsDBModel channel = it.next();
            boolean status = false;
            Iterator<String> it2 = passwordCategories.iterator();
            // Stops at the first matching locked id, or when the locked ids run out with no match.
            while (true) {
                if (it2.hasNext()) {
                    if (channel.getCategoryId().equals(it2.next())) {
                        status = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!status) {
                this.liveListDetailUnlcked.add(channel);
            }
        }
        return this.liveListDetailUnlcked;
    }

    /**
     * Sets up a translucent or transparent status bar by API level, then hides the navigation and
     * status bars. The last setSystemUiVisibility call replaces the flags set by the earlier one.
     */
    private void askForFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Hiding navigation and going fullscreen lets content draw behind the former bar areas.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Focus returns after dialogs, popups or the menu, and any of these can bring the bars back,
     * so the immersive flags are reapplied on every change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        decorView.setSystemUiVisibility(hideSystemBars());
    }

    /**
     * Combines the immersive flags. IMMERSIVE_STICKY lets a swipe show the bars briefly, after
     * which they hide again by themselves.
     */
    private int hideSystemBars(){
        return View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * MENU opens the options menu after a 1000 ms delay and marks it as showing, then still passes
     * the key to the default handling. Other keys go to the player fragment, and its return value
     * replaces the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openOptionsMenu();
                    showingMenu = true;
                }
            }, 1000);
        }else if(isBig && playerFragment instanceof FullscreenFragment) {
            return ((FullscreenFragment) playerFragment).onMyKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inflates the live menu; returning true lets the menu be shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.livemenu, menu);
        return true;
    }

    /**
     * Only the bookmark item is handled here, with a short toast; other items fall through to the
     * default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_bookmark:
                Toast.makeText(this, "Bookmark is Selected", Toast.LENGTH_SHORT).show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Clears the flag so the next back press leaves the activity normally.
     */
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        showingMenu = false;
    }

    /**
     * Cancelling the timer also drops its pending clock task, so no more time updates are posted
     * once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        t.cancel();
    }
}
