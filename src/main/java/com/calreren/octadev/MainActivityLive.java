/*
 * Shows the live channels of one category, or the user's favourites when the category id is "-1",
 * in a list beside an embedded player fragment, with a clock, a search filter, a sort dialog and a
 * fullscreen toggle. onCreate binds the views, adds a FullscreenFragment, starts the clock timer,
 * reads the intent extras and calls initialize1, which runs setUpdatabaseResult on a background
 * thread. That method loads the category's streams, drops streams whose category is marked locked
 * when any parental status exists, builds a LiveStreamsAdapter and attaches it on the UI thread.
 * Clicking a new channel plays it in the fragment, while clicking the playing channel again calls
 * toggleSize, which flips isBig between the embedded and fullscreen layouts.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.Timer;
import java.util.TimerTask;

/**
 * The list fields are written by setUpdatabaseResult on a background thread, while the views,
 * isBig and id_channel are only touched on the UI thread.
 */
public class MainActivityLive extends AppCompatActivity {
    /**
     * Drives the clock label once per second; it is created in onCreate and cancelled in
     * onDestroy.
     */
    private Timer t;

    /**
     * Sets or clears only the given bits in the window's layout flags and then reapplies the
     * attributes, so all other flags keep their values; for example, on=false with
     * FLAG_TRANSLUCENT_STATUS clears just that one bit.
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
    View decorView;
    /**
     * Height of margincontainer's layout params as read in onCreate, before any toggle; toggleSize
     * restores it when leaving fullscreen, whether it is a pixel size or a layout constant.
     */
    int height;
    /**
     * getIdAuto of the channel now playing; it starts at -1, so a click on any item with a
     * different id starts playback, and a click on the item with the same id toggles the size
     * instead.
     */
    int id_channel=-1;
    Fragment playerFragment;
    LinearLayout linearlist;
    RelativeLayout top;
    LinearLayout linearfull;
    ViewGroup.LayoutParams params;
    LinearLayout bottom;
    TextView channelnamehome;
    LinearLayout margincontainer;
    Context context;
    private LiveStreamsAdapter liveStreamsAdapter;
    private LiveStreamDBHandler liveStreamDBHandler;
    private SharedPreferences loginPreferencesSharedPref;
    /**
     * Category id from the "category_id" extra; the value "-1" selects favourites mode, in which
     * setUpdatabaseResult builds no adapter and getFavourites builds it.
     */
    private String getActiveLiveStreamCategoryId = "";
    private String getActiveLiveStreamCategoryName = "";
    private ArrayList<LiveStreamsDBModel> liveListDetail;
    private ArrayList<LiveStreamsDBModel> liveListDetailAvailable;
    private ArrayList<LiveStreamsDBModel> liveListDetailAvailableNew;
    private ArrayList<LiveStreamsDBModel> liveListDetailUnlcked;
    private ArrayList<LiveStreamsDBModel> liveListDetailUnlckedDetail;
    private ArrayList<PasswordStatusDBModel> categoryWithPasword;
    private SharedPreferences settingsPrefs;
    /**
     * Category ids whose password status is "1", filled by getPasswordSetCategories and used by
     * getUnlockedCategories to hide their streams.
     */
    private ArrayList<String> listPassword = new ArrayList<>();
    /**
     * True while the player fills the screen; toggleSize flips it, and onBackPressed reads it to
     * decide whether back leaves fullscreen or leaves the activity.
     */
    private boolean isBig = false;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Reused list of favourite rows; getFavourites clears and refills it on each call.
     */
    private  final ArrayList<LiveStreamsDBModel> favouriteStreams = new ArrayList<>();
    ImageView search;
    EditText edittext;
    DatabaseHandler database;
    private SharedPreferences.Editor SharedPreferencesSortEditor;
    /**
     * Stores the sort choice under "sort" as "0" for normal, "1" for last added, "2" for A–Z and
     * "3" for Z–A.
     */
    private SharedPreferences SharedPreferencesSort;
    private PopupWindow changeSortPopUp;
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;

    /**
     * Inflates sort_layout into a focusable popup that covers the screen, pre-checks the radio
     * button for the stored code, and on save writes the new code and reloads the list through
     * initialize1; close only dismisses it.
     */
    private void showSortPopup(final Activity context) {
        RelativeLayout viewGroup = context.findViewById(R.id.rl_password_prompt);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.sort_layout, viewGroup);
        changeSortPopUp = new PopupWindow(context);
        changeSortPopUp.setContentView(layout);
        changeSortPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        changeSortPopUp.setFocusable(true);
        changeSortPopUp.setBackgroundDrawable(new BitmapDrawable());
        changeSortPopUp.showAtLocation(layout, Gravity.CENTER, 0, 0);
        Button savePasswordBT = layout.findViewById(R.id.bt_save_password);
        Button closedBT = layout.findViewById(R.id.bt_close);
        final RadioGroup rgRadio= layout.findViewById(R.id.rg_radio);
        RadioButton normal= layout.findViewById(R.id.rb_normal);
        RadioButton last_added= layout.findViewById(R.id.rb_lastadded);
        RadioButton atoz= layout.findViewById(R.id.rb_atoz);
        RadioButton ztoa= layout.findViewById(R.id.rb_ztoa);
        // Read once when the popup opens; any code other than "1", "2" or "3", including the empty
        // default, checks the normal button.
        final String sort = SharedPreferencesSort.getString("sort", "");
        if (sort.equals("1")){
            last_added.setChecked(true);
        }
        else   if (sort.equals("2")){
            atoz.setChecked(true);
        }
        else  if (sort.equals("3")){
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
                // find which radio button is selected
                int selectedId = rgRadio.getCheckedRadioButtonId();
                // find the radio button by returned id
                RadioButton selectedPlayer=layout.findViewById(selectedId);
                // The checked button is matched by its displayed text against the string
                // resources, so the layout labels must equal those strings; a label that matches
                // none of them stores "0".
                if(selectedPlayer.getText().toString().equals(getResources().getString(R.string.sort_last_added)))
                {
                    SharedPreferencesSortEditor.putString("sort","1");
                    // commit writes synchronously, so the new value is stored before the list is
                    // rebuilt below.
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
                // Re-reads the "livestream" value of the listgridview preferences into
                // AppConst.LIVE_FLAG, defaulting to 0, just as onCreate does before the first
                // load.
                pref = getSharedPreferences("listgridview", MODE_PRIVATE);
                editor = pref.edit();
                AppConst.LIVE_FLAG = pref.getInt("livestream", 0);
                // initialize1 reloads on a background thread, so the popup is dismissed without
                // waiting for the new list.
                initialize1();
                changeSortPopUp.dismiss();

            }
        });

    }
    /**
     * Returns a ChangeBounds that starts after 50 ms and moves at a constant rate; below API 19 it
     * returns null, and toggleSize only begins a transition from API 19 on.
     */
    private Transition enterTransition() {
        if (Build.VERSION.SDK_INT >= 19) {
            ChangeBounds bounds = new ChangeBounds();
            bounds.setStartDelay(50);
            bounds.setInterpolator(new LinearInterpolator());
            return bounds;
        }
        return null;
    }
    LinearLayout mCLayout;
    /**
     * Switches between the embedded and the fullscreen player. Leaving fullscreen restores the
     * saved height, shows the list, top, bottom and linearfull panels and sets 20 px top, right
     * and left margins. Entering fullscreen makes the container match its parent, hides those
     * panels and zeroes all four margins. In both cases the fragment is told the new mode.
     */
    public void toggleSize() {

        if (Build.VERSION.SDK_INT >= 19) {
            // Animates every layout change this call makes afterwards inside mCLayout.
            TransitionManager.beginDelayedTransition(
                    mCLayout, enterTransition());
        }
        // Both getLayoutParams calls in this method return the view's current params object, so
        // the size and margin edits land on one object, which is applied again at the end.
        ViewGroup.LayoutParams params = margincontainer.getLayoutParams();
        if (isBig) {


            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height =  height;
            Log.d("heieeee",""+height);
            Log.d("heieeee",""+params.height);
            linearlist.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            recyclerView.setFocusable(false);
            isBig = false;
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) margincontainer.getLayoutParams();
            // bottomMargin is not set here, so whatever value it holds (zero after leaving
            // fullscreen) stays in place.
            p.topMargin = 20;
            p.rightMargin = 20;
            p.leftMargin = 20;
            margincontainer.setLayoutParams(p);
            linearfull.setVisibility(View.VISIBLE);
            // The instanceof check skips the mode change if the fragment is of another type.
            if(playerFragment instanceof FullscreenFragment)
                ((FullscreenFragment)playerFragment).setfullscreenmode(false);

        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            linearlist.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            recyclerView.setFocusable(true);

            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) margincontainer.getLayoutParams();
            p.bottomMargin = 0;
            p.topMargin = 0;
            p.rightMargin = 0;
            p.leftMargin = 0;
            margincontainer.setLayoutParams(p);
            isBig = true;
            linearfull.setVisibility(View.GONE);
            if(playerFragment instanceof FullscreenFragment)
                ((FullscreenFragment)playerFragment).setfullscreenmode(true);
        }
        margincontainer.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before the listeners that use them, and recyclerView is assigned
        // before initialize1, which does nothing while it is null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_live);

                decorView = getWindow().getDecorView();

                // Hide the system bars again whenever they become visible.
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if (visibility == 0)
                            decorView.setSystemUiVisibility(hideSystemBars());
                    }
                });




        mCLayout = findViewById(R.id.linear);
        bottom = findViewById(R.id.bottom);
        top =  findViewById(R.id.top);
        linearfull = findViewById(R.id.linearfull);
        margincontainer = findViewById(R.id.margincontainer);
        linearlist = findViewById(R.id.linearlist);
        channelnamehome = findViewById(R.id.channelnamehome);
        search = findViewById(R.id.search);
        edittext = findViewById(R.id.edittext);
        findViewById(R.id.sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopup(MainActivityLive.this);
            }
        });
        // Shows the category name extra as the screen title.
        Utils.settitle(getIntent().getStringExtra("category_name"), findViewById(R.id.title));
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the search field and focuses it; the soft keyboard is forced visible
                // only when the focus request succeeds.
                edittext.setVisibility(View.VISIBLE);
                edittext.setFocusableInTouchMode(true);
                edittext.requestFocus();
                if (edittext.requestFocus())
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            }
        });
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty query hides the no-data view; the filter runs only once an adapter
                // exists, because the adapter is built asynchronously and is never built for an
                // empty category or an empty favourites list.
                if (edittext.getText().toString().equals("")) {
                    findViewById(R.id.nodata).setVisibility(View.GONE);
                }
                if (liveStreamsAdapter != null)
                    liveStreamsAdapter.filter(edittext.getText().toString(),findViewById(R.id.nodata));

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        context=this;
        settingsPrefs = getSharedPreferences("settingsPrefs", AppCompatActivity.MODE_PRIVATE);
        String prevStarted= getResources().getString(R.string.exo_player);
        settingsPrefs.getString("selectedPlayer", prevStarted);

        // The fragment is created and added here before any list click or key event can reach it.
        // onKeyDown and the item clicks rely on playerFragment being a FullscreenFragment.
        playerFragment=new FullscreenFragment();
        playerFragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, playerFragment);
        transaction.commit();

        recyclerView=findViewById(R.id.rvNumbers);
        // The date label is set once, in "dd MMM yyyy" form, while the timer below refreshes the
        // time label every 1000 ms after a first delay of 1000 ms.
        t = new Timer();
        final TextView timer = findViewById(R.id.timer);
        TextView date = findViewById(R.id.date);
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        Date dated = new Date();
        String startDateStrNewFormat = outputFormat.format(dated);
        date.setText(startDateStrNewFormat);
        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                //prepare the format you want
                SimpleDateFormat dateFormat = new SimpleDateFormat(AppConst.TIME_24);

                //get current date time with Date()
                Date date = new Date();

                //format the date and time
                final String formattedDate = dateFormat.format(date);
                // The task runs on the Timer's own thread, so the text is posted to the UI thread,
                // where views may be changed.
                runOnUiThread(new Runnable() {
                    public void run() {
                        timer.setText(formattedDate);

                    }
                });

            }
        }, 1000, 1000);
        Utils.setlistener(findViewById(android.R.id.content).getRootView(),this);
        // The sort code is reset to "0" on every onCreate, so each new launch starts with the
        // normal order checked in the popup.
        SharedPreferencesSort=getSharedPreferences("sort",MODE_PRIVATE);
        SharedPreferencesSortEditor=SharedPreferencesSort.edit();
        SharedPreferencesSort.getString("sort","");
        SharedPreferencesSortEditor.putString("sort","0");
        SharedPreferencesSortEditor.commit();
        // Captures the container's size from the layout before any toggle, for toggleSize to
        // restore later.
        params=margincontainer.getLayoutParams();
        Log.d("heeeeeeeee",""+params.height);
        height=params.height;
        findViewById(R.id.fullscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSize();
            }
        });
        // When the list gains focus, focus moves to the first row if that row is laid out;
        // findViewByPosition returns null for an empty list or a row that is not attached, and
        // then nothing happens.
        recyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                View firstElement = layoutManager.findViewByPosition(0);

                if (firstElement == null) return;
                firstElement.requestFocus();
            }
        });
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // Without these extras the category id and name stay at their empty defaults.
            getActiveLiveStreamCategoryId = mIntent.getStringExtra("category_id");
            getActiveLiveStreamCategoryName = mIntent.getStringExtra("category_name");
        }
        context = this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        pref = getSharedPreferences("listgridview", MODE_PRIVATE);
        editor = pref.edit();
        AppConst.LIVE_FLAG = pref.getInt("livestream", 0);
        // Starts the background load; for the favourites id "-1" that load builds no adapter, and
        // getFavourites then builds one synchronously on this thread.
        initialize1();
        if(getActiveLiveStreamCategoryId.equals("-1"))
            getFavourites();
        context = this;
    }

    /**
     * Combines the immersive-sticky fullscreen flags that hide both the status and navigation bars
     * while keeping a stable layout.
     */
    private int hideSystemBars() {

        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * Gives the list a fresh vertical LinearLayoutManager on each call and hands the database work
     * to AsyncTask.execute, which runs it off the UI thread on the serial executor, so repeated
     * reloads from the sort popup run one after another.
     */
    private void initialize1() {

        context = this;
        // This field must be set before the task starts, because getPasswordSetCategories reads it
        // from the background thread.
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        if (recyclerView != null && context != null) {
            recyclerView.setHasFixedSize(true);
            layoutManager=new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setHasFixedSize(true);

            loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", MODE_PRIVATE);
            loginPreferencesSharedPref.getString("usernameIPTV", "");
            loginPreferencesSharedPref.getString("passwordIPTV", "");
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    setUpdatabaseResult();

                }
            });
        }
    }
    /**
     * Clears the favourites list, reads every "live" favourite from DatabaseHandler and looks up
     * its stream row by category id and stream id, skipping favourites whose row is not found. An
     * adapter is built and attached only when at least one row was found; otherwise the list keeps
     * its current adapter.
     */
    public void getFavourites() {
        favouriteStreams.clear();
        if(recyclerView!=null)
        recyclerView.setAdapter(liveStreamsAdapter);
        if(context!=null) {
            database = new DatabaseHandler(context);
            ArrayList<FavouriteDBModel> favList = database.getAllFavourites("live");
            for (FavouriteDBModel favListItem : favList) {
                LiveStreamDBHandler dbHandler = new LiveStreamDBHandler(context);
                LiveStreamsDBModel liveStreamsDataAvailable = dbHandler.getLiveStreamFavouriteRow(favListItem.getCategoryID(), String.valueOf(favListItem.getStreamID()));
                if (liveStreamsDataAvailable != null) {
                    favouriteStreams.add(liveStreamsDataAvailable);
                }
            }
            if(recyclerView!=null)
                if (favouriteStreams != null && favouriteStreams.size() != 0) {

                // Same click rule as the category list: for example, with id_channel at -1, a
                // click on an item with idAuto 7 plays it and stores 7, and a second click on that
                // item calls toggleSize.
                liveStreamsAdapter = new LiveStreamsAdapter(favouriteStreams, context, linearfull, new LiveStreamsAdapter.ClickListener() {
                    @Override
                    public void onItemClick(String selectedPlayer, int streamId, String streamType,
                                            String num, String name, String epgChannelId,
                                            String epgChannelLogo, LiveStreamsDBModel liveStreamsDBModel) {
                        if(playerFragment instanceof FullscreenFragment) {
                            if (id_channel != liveStreamsDBModel.getIdAuto()) {
                                id_channel = liveStreamsDBModel.getIdAuto();
                                channelnamehome.setText(liveStreamsDBModel.getName());
                                ((FullscreenFragment) playerFragment).playvideo(streamId, streamType, liveStreamsDBModel);

                            } else
                                toggleSize();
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
     * Runs on the background thread started by initialize1. It recreates the list fields, loads
     * the category's "live" streams and, when any parental status exists, keeps only streams
     * outside locked categories; for any category other than "-1" with at least one stream it
     * builds the adapter here and attaches it on the UI thread.
     */
    private void setUpdatabaseResult() {
        if(context!=null) {
            final LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
            categoryWithPasword = new ArrayList<>();
            liveListDetailUnlcked = new ArrayList<>();
            liveListDetailUnlckedDetail = new ArrayList<>();
            liveListDetailAvailable = new ArrayList<>();
            liveListDetailAvailableNew = new ArrayList<>();
            liveListDetail = new ArrayList<>();
            ArrayList<LiveStreamsDBModel> channelAvailable = liveStreamDBHandler.getAllLiveStreasWithCategoryId(getActiveLiveStreamCategoryId, "live");
            Log.d("loadedd", "Dooneeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee" + channelAvailable.size());
            int passWordCount = liveStreamDBHandler.getParentalStatusCount();
            // With no parental status rows, the streams are shown unfiltered.
            if (passWordCount > 0 && channelAvailable != null) {
                listPassword = getPasswordSetCategories();

                if (listPassword != null)
                    liveListDetailUnlckedDetail = getUnlockedCategories(channelAvailable, listPassword);

                liveListDetailAvailable = liveListDetailUnlckedDetail;
            } else {
                liveListDetailAvailable = channelAvailable;
            }
            {
                // Favourites ("-1") are shown by getFavourites, so this path builds no adapter for
                // them.
                if (!getActiveLiveStreamCategoryId.equals("-1")) {
                    if (liveListDetailAvailable != null)
                        if (recyclerView != null) {
                            // An empty result leaves whatever adapter the list already has in
                            // place.
                            if (liveListDetailAvailable.size() != 0) {

                                liveStreamsAdapter = new LiveStreamsAdapter(liveListDetailAvailable, context, linearfull, new LiveStreamsAdapter.ClickListener() {
                                    @Override
                                    public void onItemClick(String selectedPlayer, int streamId, String streamType,
                                                            String num, String name, String epgChannelId,
                                                            String epgChannelLogo, LiveStreamsDBModel liveStreamsDBModel) {
                                        if(playerFragment instanceof FullscreenFragment) {
                                            if (id_channel != liveStreamsDBModel.getIdAuto()) {
                                                id_channel = liveStreamsDBModel.getIdAuto();
                                                channelnamehome.setText(liveStreamsDBModel.getName());
                                                ((FullscreenFragment) playerFragment).playvideo(streamId, streamType, liveStreamsDBModel);

                                            } else
                                                toggleSize();
                                        }
                                    }

                                    @Override
                                    public void onItemLongClick(String selectedPlayer, int streamId, String streamType, String num, String name, String epgChannelId, String epgChannelLogo) {


                                    }
                                });
                                // The adapter is built on this background thread, but the
                                // RecyclerView may only be changed on the UI thread, so the attach
                                // is posted there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.setHasFixedSize(true);
                                        // Keeps up to 1000 offscreen row views cached before they
                                        // are recycled.
                                        recyclerView.setItemViewCacheSize(1000);
                                        recyclerView.setDrawingCacheEnabled(true);
                                        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                                        recyclerView.setAdapter(liveStreamsAdapter);
                                        liveStreamsAdapter.notifyDataSetChanged();


                                    }
                                });

                            }
                        }
                }
            }

        }
    }
    /**
     * Reads all parental status rows and appends the category id of each row whose status is "1"
     * to listPassword, then returns that same list; for example, rows A:"1" and B:"0" add only A.
     */
    private ArrayList<String> getPasswordSetCategories() {
        categoryWithPasword = liveStreamDBHandler.getAllPasswordStatus();
        if (categoryWithPasword != null) {
            for (PasswordStatusDBModel lockedCategories : categoryWithPasword) {

                if (lockedCategories.getPasswordStatus().equals("1")) {
                    listPassword.add(lockedCategories.getPasswordStatusCategoryId());
                }
            }
        }

        return listPassword;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen; only in the normal layout does it fall through to the
        // default behaviour.
        if(isBig)
            toggleSize();
        else
            super.onBackPressed();
    }
    /**
     * Keeps each stream whose category id equals none of the locked ids, appending it to
     * liveListDetailUnlcked, which setUpdatabaseResult recreates before each call. For example,
     * streams in categories 3, 5 and 3 with locked ids ["5"] yield the two streams in category 3.
     * The cost is streams times locked ids.
     */
    private ArrayList<LiveStreamsDBModel> getUnlockedCategories(ArrayList<LiveStreamsDBModel> tempListDetail, ArrayList<String> lockedCategories) {
        boolean showCategory;
        for (LiveStreamsDBModel allVodCategories : tempListDetail) {
            showCategory = false;
            for (String locked : lockedCategories) {

                if (allVodCategories.getCategoryId().equals(locked)) {
                    showCategory = true;
                    break;
                }
            }
            if (!showCategory) {
                liveListDetailUnlcked.add(allVodCategories);
            }
        }

        return liveListDetailUnlcked;

    }
    /**
     * Makes the window draw behind the system bars; on KitKat the status bar is made translucent,
     * and from Lollipop on the translucent flag is cleared and the status bar colour set to
     * transparent instead.
     */
    private void askForFullScreen() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // setSystemUiVisibility replaces the whole value, so these flags take the place of the
        // ones set above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

@Override
public void onWindowFocusChanged(boolean hasFocus) {

    // Only passes the event to the default handling.
    super.onWindowFocusChanged(hasFocus);

}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press goes to the fragment, and its return value decides whether the key
        // counts as handled. The cast holds because onCreate always assigns a FullscreenFragment
        // to playerFragment.
        return ((FullscreenFragment)playerFragment).onMyKeyDown(keyCode,event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock task from running again.
        t.cancel();
    }
}
