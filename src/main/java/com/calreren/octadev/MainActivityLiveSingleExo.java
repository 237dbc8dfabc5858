/*
 * Plays the live channels of one category full screen in ExoPlayer, with overlays for a channel
 * list, a category strip, a programme guide, brightness and picture size. onCreate reads the login
 * and settings preferences and wires every click handler. It then builds the category strip and
 * calls initialize1, which loads the category's channels from LiveStreamDBHandler, drops channels
 * in password-locked categories, starts the first channel and builds the channel list adapter.
 * playvideo builds the stream URL from the stored server, port, credentials and format, then
 * either loads it into the single player or builds that player first. Overlays hide themselves
 * through Handler polls that compare the clock with the shared lastview timestamp, which key
 * presses, scrolls and seek bar moves refresh.
 */
package com.calreren.octadev;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.ChangeBounds;
import android.transition.Transition;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calreren.octadev.UiView.AppSetting;
import com.calreren.octadev.adaptorr.EpgAdaptor;
import com.calreren.octadev.adaptorr.GroupAdaptorInlive;
import com.calreren.octadev.adaptorr.LiveStreamsAdapterInplayer;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.Category;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.FavouriteDBModel;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.database.LiveStreamsDBModel;
import com.calreren.octadev.model.database.PasswordStatusDBModel;
import com.calreren.octadev.model.pojo.XMLTVProgrammePojo;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;

import static com.calreren.octadev.miscelleneious.common.Utils.isValidContextForGlide;

/**
 * Besides AnalyticsListener, whose onSurfaceSizeChanged only logs, the activity is the click
 * listener of the horizontal category strip through GroupAdaptorInlive.ItemClickListener. Fields
 * shared by most methods are position, the index of the playing channel in
 * liveListDetailAvailable; streamId, the numeric id of the playing stream; isVisible, whether the
 * channel list overlay is showing; and lastview, the time of the last user activity that the
 * auto-hide polls read.
 */
public class MainActivityLiveSingleExo extends AppCompatActivity implements AnalyticsListener , GroupAdaptorInlive.ItemClickListener  {
    private static final String TAG="FullscreenFragment";
    LinearLayout mCLayout;
    RelativeLayout parent;
    String serverUrl, serverPort, username, password, allowedFormat;
    private ExoPlayer player;
    /**
     * Video bitrate cap in bits per second, given to the track selector in playvideo when the
     * player is first built; with setExceedVideoConstraintsIfNecessary(true), a stream whose video
     * tracks all exceed 600000 still plays.
     */
    int maxBitrate = 600000;
    private static final BandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(null).build();
    DatabaseHandler database;
    DataSource.Factory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    MediaSource videoSource;
    DefaultDataSourceFactory defdataSourceFactory;
    private TextView resolutionTextView;
    private StyledPlayerView simpleExoPlayerView;
    private LiveStreamDBHandler liveStreamDBHandler;
    DefaultRenderersFactory renderersFactory;
    private SharedPreferences settingsPrefs;
    private ArrayList<PasswordStatusDBModel> categoryWithPasword;
    private  ArrayList<PasswordStatusDBModel> categoryWithPaswordGroup;
    private ArrayList<LiveStreamsDBModel> liveListDetailAvailable;
    private ArrayList<LiveStreamsDBModel> liveListDetailAvailableNew;
    private ArrayList<LiveStreamsDBModel> liveListDetailUnlcked;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailGroup;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedGroup;
    private ArrayList<LiveStreamCategoryIdDBModel> liveListDetailAvailableGroup;
    private ArrayList<LiveStreamsDBModel> liveListDetailUnlckedDetail;
    private  ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedDetailGroup;
    private RecyclerView.LayoutManager layoutManager;
    private SharedPreferences.Editor editor;

    private SharedPreferences SharedPreferencesSort;
    private SharedPreferences.Editor SharedPreferencesSortEditor;
    GroupAdaptorInlive groupAdaptorInlive;
    LinearLayout showprogress;
    private SharedPreferences pref;
    private View decorView;
    private TextView channelname;
    LinearLayout channelinfo;
    private TextView tv_movie_category_name;
    private TextView tv_sub_cat_count;
    ImageView channelimg;
    public LinearLayout linlike;
    ImageView like;
    public LinearLayout viewclicked;


    public LinearLayout group;


    LiveStreamsDBModel liveStreamsDBModel;
    RecyclerView recyclerView;
    public RecyclerView recyclerViewgroup;
    LiveStreamsAdapterInplayer liveStreamsAdapter;
    Context context;
    LinearLayout listchannel;
    public LinearLayout listchannelview;
    private GridLayoutManager gridLayoutManager;
    int time_stop = 0;
    int id_channel = -1;
    /**
     * When false, a tap on the player area no longer opens the overlay; setfullscreenmode changes
     * it.
     */
    Boolean isfullscreen = true;
    Handler handler = new Handler();
    /**
     * Interval of every auto-hide poll in toggle, showbrightness and showsize; each poll re-posts
     * itself after this many milliseconds until the idle limit is reached.
     */
    int delay = 2000; //milliseconds
    /**
     * Whether the playing channel is a favourite; playvideo sets it from the database and the
     * heart button and the red key read it to choose between adding and removing.
     */
    Boolean isliked = false;
    /**
     * Stream id of the channel last started from a list click or key press; a click on the same id
     * hides the overlay instead of restarting playback.
     */
    int streamId = 0;
    EpgAdaptor adapter;
    /**
     * Index into liveListDetailAvailable of the playing channel; -1 means none chosen yet, which
     * is the case searchpos handles with a search.
     */
    public int position = -1;
    SeekBar seekBar;

    private SharedPreferences loginPreferencesSharedPref;
    private SharedPreferences loginPreferencesAfterLogin;
    private PopupWindow changeSortPopUp;
    /**
     * Collects ids of categories whose password status is "1"; getPasswordSetCategories appends to
     * it and never clears it, so ids can repeat, which only repeats membership checks.
     */
    private ArrayList<String> listPassword = new ArrayList<>();

    EditText edittext;
    ImageView search;
    LinearLayout sizelin;
    LinearLayout zoom;
    LinearLayout progresslin;
    /**
     * Time in milliseconds of the last user activity, null until first set; every auto-hide poll
     * measures idle time from it.
     */
    Long lastview;
    Runnable runnable;
    public boolean isVisible;
    int height;
    TextView channelnamehome;
    /**
     * Same list object the category strip adapter was built over, so filling it in place and
     * notifying the adapter is enough to show categories.
     */
    ArrayList<LiveStreamCategoryIdDBModel> Categories = new ArrayList<>();
    /**
     * Backing list of EpgAdaptor; getEpg clears and refills it in place so the adapter never needs
     * replacing.
     */
    List<XMLTVProgrammePojo> epgListings = new ArrayList<>();

    private boolean isBig;
    int pos_cat =0;

    /**
     * Maps the bar's 0 to 100 range onto the window's own brightness value, 0.0 to 1.0; for
     * example progress 45 becomes 0.45, which affects this window only and not the system setting.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
            layoutpars.screenBrightness = progress / (float) 100;
            getWindow().setAttributes(layoutpars);
            // Re-adding the full-screen flag keeps the status bar hidden after the attributes
            // change.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Dragging counts as activity, so the brightness panel's 5-second idle check in
            // showbrightness keeps waiting.
            lastview = System.currentTimeMillis();
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
            lastview = System.currentTimeMillis();
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {

        }
    };
    /**
     * Id of the category whose channels are listed; "-1" and "-2" are not real categories and make
     * setUpdatabaseResult hand over to findFav, which reads favourites for "-1" and recents
     * otherwise.
     */
    private String getActiveLiveStreamCategoryId = "";
    private String getActiveLiveStreamCategoryName = "";

    /**
     * Sets or clears the given bits in the window flags and pushes the attributes back; for
     * example flags 0110 with bits 0010 and on false gives 0100.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decorView = getWindow().getDecorView();
        // Visibility 0 means no hide flags are set, that is the system bars came back, so the
        // hiding flags from hideSystemBars are applied again.
        decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if (visibility == 0) {
                            decorView.setSystemUiVisibility(hideSystemBars());
                        }
                    }
                });
        setContentView(R.layout.activity_main_live_single_exo);
        // These five values are read once here and make up the stream URL in playvideo; any of
        // them left empty by login yields a URL with an empty segment.
        loginPreferencesSharedPref = getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
        username = loginPreferencesSharedPref.getString("usernameIPTV", "");
        password = loginPreferencesSharedPref.getString("passwordIPTV", "");
        allowedFormat = loginPreferencesSharedPref.getString("allowedFormat", "");
        serverUrl = loginPreferencesSharedPref.getString("serverUrl", "");
        serverPort = loginPreferencesSharedPref.getString("serverPort", "");
         decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == 0) {
                    decorView.setSystemUiVisibility(hideSystemBars());
                }
            }
        });
        mCLayout = findViewById(R.id.linear);
        channelnamehome=  findViewById(R.id.channelnamehome);
        context = this;
        settingsPrefs =
                 getSharedPreferences("settingsPrefs", Context.MODE_PRIVATE);
        String selectedPlayer = settingsPrefs.getString("selectedPlayer", getResources().getString(R.string.exo_player));
        TextView timer = findViewById(R.id.timer);
        SharedPreferencesSort = getSharedPreferences("sort",
                Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        // The stored sort choice is reset to "0" on every create, so the sort popup always opens
        // with the normal order checked; commit writes synchronously.
        SharedPreferencesSort.getString("sort", "");
        SharedPreferencesSortEditor.putString("sort", "0");
        SharedPreferencesSortEditor.commit();
        Intent i = getIntent();
        // category_id picks the channels to load, category_name fills the header and pos_recycler
        // is the index of that category in the strip, used to select and scroll it.
        if (i != null){
            getActiveLiveStreamCategoryId = i.getStringExtra("category_id");
            getActiveLiveStreamCategoryName = i.getStringExtra("category_name");
            pos_cat = i.getIntExtra("pos_recycler",0);

        }

        liveStreamDBHandler = new LiveStreamDBHandler(context);
        pref = getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        editor = pref.edit();
        // scrollEpg auto-scrolls the guide to the running programme only while this flag is 0.
        AppConst.LIVE_FLAG = pref.getInt("livestream", 0);
        listchannelview = findViewById(R.id.list);
        tv_movie_category_name = findViewById(R.id.tv_movie_category_name);
        tv_sub_cat_count = findViewById(R.id.tv_sub_cat_count);
        viewclicked = findViewById(R.id.viewclicked);
        channelinfo = findViewById(R.id.channelinfo);
        channelimg = findViewById(R.id.channelimg);
        channelname = findViewById(R.id.channelname);
        sizelin = findViewById(R.id.sizelin);
        progresslin = findViewById(R.id.progresslin);
        linlike = findViewById(R.id.likelin);
        zoom = findViewById(R.id.zoom);
        like = findViewById(R.id.like);
        recyclerView = findViewById(R.id.rvNumbers);
        recyclerViewgroup = findViewById(R.id.rvNumbersgroupe);
        group = findViewById(R.id.group);


        if (Build.VERSION.SDK_INT >= 23) {
            Settings.System.canWrite(MainActivityLiveSingleExo.this);
        }




        // Switches between the channel list and the programme guide; when the guide is shown,
        // setUpDatabaseResults installs a fresh guide adapter and scrolls it to the programme on
        // air again.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerViewgroup.getVisibility() == View.VISIBLE) {

                    recyclerViewgroup.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                } else {
                    recyclerViewgroup.setVisibility(View.VISIBLE);
                    scrollEpg(epgListings);
                    recyclerView.setVisibility(View.GONE);
                    setUpDatabaseResults();

                }

            }
        });


        search = findViewById(R.id.search);
        edittext = findViewById(R.id.edittext);

        findViewById(R.id.sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortPopup(MainActivityLiveSingleExo.this);
            }
        });

        // Shows the search box, moves focus to it and asks for the soft keyboard to stay visible
        // while it has focus.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittext.setVisibility(View.VISIBLE);
                edittext.setFocusableInTouchMode(true);
                edittext.requestFocus();
                if (edittext.requestFocus())
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
             }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With an empty query the no-results view is hidden before filtering, so it never
                // lingers once the search is cleared.
                if(edittext.getText().toString().equals("")){
                    findViewById(R.id.nodata).setVisibility(View.GONE);
                }
                // The adapter exists only after channels have loaded, so typing before that
                // filters nothing; the nodata view is handed over so the adapter can show it when
                // nothing matches.
                if (liveStreamsAdapter != null)
                liveStreamsAdapter.filter(edittext.getText().toString(), findViewById(R.id.nodata));
                edittext.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                edittext.requestFocus();
            }

        });

        SharedPreferencesSort = getSharedPreferences("sort",
                Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        listchannel = findViewById(R.id.listchannel);
        parent = findViewById(R.id.parent);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        database = new DatabaseHandler(this);
        // isliked was set by playvideo from the database, so one button both adds and removes the
        // playing channel.
        linlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isliked) {
                    removeFromFavourite();
                } else {
                    addToFavourite();
                }
            }
        });
        // Scrolling the channel list counts as activity, so the overlay's 10-second auto-hide in
        // toggle waits while the user browses.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastview = System.currentTimeMillis();
            }
        });


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

       listchannelview.setVisibility(View.GONE);
        // A tap on the player closes the list when it is open; otherwise it opens the overlay, but
        // only while full-screen mode allows it.
        viewclicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisible) {
                    togglelist();
                }
                else if (isfullscreen) {
                    toggle(true);

                }

            }
        });


        resolutionTextView = new TextView(this);
        resolutionTextView = findViewById(R.id.resolution_textView);
        channelinfo.setVisibility(View.GONE);
listchannel.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        togglelist();
    }
});
        simpleExoPlayerView = new StyledPlayerView(this);
        simpleExoPlayerView = findViewById(R.id.player_view);

        showprogress = findViewById(R.id.showprogress);
        // The overlay is hidden first so the brightness panel is not covered by the list.
        showprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle(false);
                showprogress();


            }
        });
        findViewById(R.id.showsize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle(false);
                showsize();

            }
        });
        // The full, origin and zoom buttons share setsize, which picks the resize mode from the
        // clicked view's id.
        findViewById(R.id.full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setsize(view);

            }
        });        findViewById(R.id.origin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setsize(view);
            }
        });        findViewById(R.id.zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setsize(view);
            }
        });

        tv_movie_category_name.setText(getActiveLiveStreamCategoryName);
        // Must run before initialize1: setUpdatabaseResult calls notifyDataSetChanged on
        // groupAdaptorInlive, which only exists after this call.
        init_recycleviewgroup();
         initialize1();

        //the size button is always hidden, the brightness button only shows on TV
        findViewById(R.id.showsize).setVisibility(View.GONE);
        // isTV returning anything but 1 hides the brightness button.
        if (Utils.isTV(context)!=1) showprogress.setVisibility(View.GONE);

    }

    /**
     * Builds the horizontal category strip over Categories, which may still be empty here;
     * setUpdatabaseResult fills it later. The strip is scrolled to pos_cat right away and again
     * 100 ms later, since the first scroll can come before the list has items or a layout;
     * SetSelectedPos marks that category as selected.
     */
    public void init_recycleviewgroup() {

        RecyclerView rvNumbersplaner = findViewById(R.id.groupres);
         LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(MainActivityLiveSingleExo.this, RecyclerView.HORIZONTAL, false);
        rvNumbersplaner.setLayoutManager(horizontalLayoutManager);
           groupAdaptorInlive = new GroupAdaptorInlive(this, Categories);
        groupAdaptorInlive.setClickListener(this);
        rvNumbersplaner.scrollToPosition(pos_cat);
        rvNumbersplaner.smoothScrollToPosition(pos_cat);
        groupAdaptorInlive.SetSelectedPos(pos_cat);
        rvNumbersplaner.setAdapter(groupAdaptorInlive);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            // Returning this lets the anonymous Runnable be created and handed to postDelayed in
            // one expression.
            public Runnable init() {
                return this;
            }

            @Override
            public void run() {
                rvNumbersplaner.scrollToPosition(pos_cat);
                rvNumbersplaner.smoothScrollToPosition(pos_cat);

            }
        }.init(), 100);
    }




    /**
     * Builds a ChangeBounds transition that starts after 50 ms and moves at constant speed; below
     * KitKat it returns null, so callers have to handle no transition.
     */
    private Transition enterTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ChangeBounds bounds = new ChangeBounds();
            bounds.setStartDelay(50);

            bounds.setInterpolator(new LinearInterpolator());
            return bounds;
        }
        return null;
    }

    @Override
    public void onBackPressed() {   super.onBackPressed(); }


    /**
     * Translucent status is turned on only on KitKat; from Lollipop it is turned off and the
     * status bar made transparent instead. The last setSystemUiVisibility call replaces the whole
     * flag set, so the layout-stable flag set just before it does not survive.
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
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
    /**
     * Flag set applied whenever the system bars reappear; the sticky immersive flag lets a swipe
     * show the bars briefly and then hides them again on its own.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                  ;
    }
    /**
     * Opens or closes the channel list overlay and flips isVisible. Opening also hides the guide
     * list so the channel list is what shows, refreshes lastview and scrolls to the playing
     * channel at position.
     */
    private void togglelist() {
         if (isVisible) {
            listchannelview.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);


            isVisible=false;

        } else{
            lastview = System.currentTimeMillis();
            listchannelview.setVisibility(View.VISIBLE);
            recyclerViewgroup.setVisibility(View.GONE);

            recyclerView.setVisibility(View.VISIBLE);

            isVisible=true;
             recyclerView.requestFocus();
            recyclerView.scrollToPosition(position);
            recyclerView.smoothScrollToPosition(position);

        }



    }
    /**
     * Needs liveStreamsDBModel, which playvideo sets; the stream id string is trimmed and parsed,
     * so a non-numeric id throws NumberFormatException before anything is written.
     */
    private void addToFavourite(){
        FavouriteDBModel LiveStreamsFavourite = new FavouriteDBModel();
        LiveStreamsFavourite.setCategoryID(liveStreamsDBModel.getCategoryId());
        LiveStreamsFavourite.setStreamID(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()));
        database.addToFavourite(LiveStreamsFavourite, "live");
        like.setVisibility(View.VISIBLE);
        like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
        isliked = true;
    }
    /**
     * Records the playing channel in the recent list unless its category is marked adult, that is
     * IsAdult returns "1".
     */
    private void addToRecent()
    {
        if (!IsAdult(liveStreamsDBModel.getCategoryId()).equals("1")) {
            FavouriteDBModel LiveStreamsFavourite = new FavouriteDBModel();
            LiveStreamsFavourite.setCategoryID(liveStreamsDBModel.getCategoryId());
            LiveStreamsFavourite.setStreamID(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()));
            database.addRecent(LiveStreamsFavourite, "live");
        }
    }
    /**
     * Deletes by stream id, category and the "live" type, then hides the heart; addToFavourite
     * shows it again.
     */
    private void removeFromFavourite() {

        database.deleteFavourite(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()),liveStreamsDBModel.getCategoryId(), "live");
        like.setVisibility(View.GONE);
        isliked = false;

    }



    /**
     * Starts stream url, the numeric stream id, and records liveStreamsDBModel as the playing
     * channel for the favourite actions and onResume. It shows the heart and channel icon, builds
     * the URL, then loads it into the existing player or builds one, and finally asks for playback
     * once the load has been queued.
     */
    public void playvideo(int url, String streamType, LiveStreamsDBModel liveStreamsDBModel) {

        this.liveStreamsDBModel = liveStreamsDBModel;
        ArrayList<FavouriteDBModel> checkFavourite = database.checkFavourite(url, liveStreamsDBModel.getCategoryId(), "live");
        // The heart is visible only for favourites; otherwise it is set to the outline icon and
        // hidden.
        if (checkFavourite != null && checkFavourite.size() > 0) {
            like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
            like.setVisibility(View.VISIBLE);
            isliked = true;
        } else {
                 like.setImageDrawable(getResources().getDrawable(R.drawable.like));
            like.setVisibility(View.GONE);
            isliked = false;
        }
        final String StreamIcon = liveStreamsDBModel.getStreamIcon();
        channelimg.setImageDrawable(null);



        // Glide loads the icon URL and falls back to the launcher icon on error;
        // isValidContextForGlide guards against loading into a finishing activity. Without an icon
        // the launcher icon is loaded only from Lollipop, below that the image stays cleared.
        if (StreamIcon != null && !StreamIcon.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isValidContextForGlide(context)) {
                        Glide.with(context)
                                .load(StreamIcon)
                                .error(R.mipmap.ic_launcher)
                                .into(channelimg);
                    }
                }
            });

        } else
            {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                 runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isValidContextForGlide(context)) {

                            Glide.with(context)
                                    .load(R.mipmap.ic_launcher)
                                    .error(R.mipmap.ic_launcher)
                                    .into(channelimg);
                        }
                    }
                });
            }
        }
        final String mFilePath = "http://" + serverUrl + ":" + serverPort + "/live/" + username + "/" + password + "/" + url + "." + allowedFormat;

        // Only the id and extension are logged, keeping the credentials in the URL out of the log.
        Log.d("mFilePath" , url + "." + allowedFormat);
        final Uri mp4VideoUri = Uri.parse(mFilePath);

        // The player is reused: the change runs on its application looper, where it stops the
        // current stream, swaps in the new item from position 0 and prepares it.
        if (player != null) {
            new Handler(player.getApplicationLooper()).post(() -> {

                if (mp4VideoUri != null) {
                    player.stop();

                    MediaItem.Builder mediamb = new MediaItem.Builder().setUri(mp4VideoUri);   ;

                    player.setMediaItem((mediamb.build()),0);

                    player.prepare();
                }
            });
        } else{

            new DefaultBandwidthMeter.Builder(MainActivityLiveSingleExo.this);
             int extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;

            this.renderersFactory =
                    new DefaultRenderersFactory(/* context= */ this)
                            .setExtensionRendererMode(extensionRendererMode);
            // Video tracks are capped at maxBitrate; tracks beyond the device's renderer
            // capabilities are never picked, but the bitrate cap may be exceeded when no track
            // fits it.
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(/* context= */ this);
            DefaultTrackSelector.Parameters defaultTrackParam = trackSelector.buildUponParameters()
                    .setMaxVideoBitrate(maxBitrate)
                    .setExceedRendererCapabilitiesIfNecessary(false)
                    .setExceedVideoConstraintsIfNecessary(true)
                    .build();

            trackSelector.setParameters(defaultTrackParam);

            // TS streams also get HDMV DTS audio tracks, and the timestamp search reads 1500
            // packets; with the 188-byte TS packet size that is 282000 bytes.
            DefaultExtractorsFactory extractorFactory = new DefaultExtractorsFactory()
                    .setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ENABLE_HDMV_DTS_AUDIO_STREAMS)
                    .setTsExtractorTimestampSearchBytes(1500 * TsExtractor.TS_PACKET_SIZE);

             RenderersFactory renderersFactory = new DefaultRenderersFactory(MainActivityLiveSingleExo.this)
                    .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
             ExoPlayer.Builder builder = new ExoPlayer.Builder(MainActivityLiveSingleExo.this, renderersFactory)
                    .setTrackSelector(trackSelector)
                            .setMediaSourceFactory(new DefaultMediaSourceFactory(context, extractorFactory));
            DefaultHttpDataSource.Factory defaultHttpDataSourceFactory =    new DefaultHttpDataSource.Factory();
            // Setting the media source factory again replaces the one set on the builder above, so
            // media loads through a plain HTTP data source with the TS-tuned extractors.
            builder.setMediaSourceFactory(     new DefaultMediaSourceFactory(defaultHttpDataSourceFactory, extractorFactory));
             player = builder.build();
            // No on-screen controls and fill mode by default; setsize changes the mode later.
            simpleExoPlayerView.setUseController(false);
            simpleExoPlayerView.setPlayer(player);
            simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            simpleExoPlayerView.setSoundEffectsEnabled(true);
            player.setVolume(1);

            // First load of a newly built player, posted to the main looper ahead of the play
            // request queued at the end of this method.
            new Handler(Looper.getMainLooper()).post(() -> {

                player.stop();

                MediaItem.Builder mediamb = new MediaItem.Builder().setUri(mp4VideoUri);   ;

                player.setMediaItem((mediamb.build()),0);

                player.prepare();
            });
            // One listener per player build; retries counts errors since the last READY state.
            player.addListener(new Player.Listener() {
                int retries;

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                     channelname.setText  ( liveStreamsDBModel.getName());
                    // Reaching READY resets the count, so each successful start gives three more
                    // automatic retries.
                    if (playbackState == Player.STATE_READY) retries = 0;
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }


                public void onIsPlayingChanged(boolean isPlaying) {
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    // Errors 1 to 3 see retries 0, 1 and 2 and restart playback; the fourth error
                    // sees 3 and gives up until a READY state resets the count.
                    if (retries++ >= 3) return;
                    player.stop();
                    player.prepare();
                    player.setPlayWhenReady(true);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }


            });
        }
          // Posted to the same looper as the load above and therefore runs after it, so playback
          // starts on the new item.
          new Handler(player.getApplicationLooper()).post(() ->
        {
            player.setPlayWhenReady(true);

        });

    }


    @Override
    public void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height) {
        Log.v(TAG, "onVideoSizeChanged [ width: " + width + " height: " + height + "]");


    }

    /**
     * The player is released here but its reference is kept; onResume sees it as non-null and
     * builds a fresh one.
     */
    @Override
    public void onStop() {  super.onStop();

        if (player != null) {
            player.release();
        }
         Log.v(TAG, "onStop()...");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v(TAG, "onStart()...");

    }
    /**
     * A non-null player, released in onStop or just built during onCreate, is discarded and
     * playvideo runs with player null, so its build branch creates a new player for the same
     * channel.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (player != null) {
            player.stop();
            player.release();
            player = null;
            playvideo(Integer.parseInt(liveStreamsDBModel.getStreamId()), liveStreamsDBModel.getStreamType(), liveStreamsDBModel);
        }



    }

    @Override
    public void onPause() {
        super.onPause();

        if (player != null) {
            player.stop();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (player != null) {
            player.stop();
        }

    }



    /**
     * show true opens the channel info and list, marks and scrolls to the playing channel, and
     * starts a poll every delay ms that hides everything after 10000 ms without activity; for
     * example with lastview at 0, checks at 2000 to 8000 re-post and the check at 10000 hides.
     * Showing needs liveStreamsAdapter to exist. show false clears focus and hands it to the
     * player area so D-pad keys reach onKeyDown's channel switching.
     */
    public void toggle(Boolean show) {
        lastview = System.currentTimeMillis();
        if (show) {
            channelinfo.setVisibility(View.VISIBLE);

            listchannelview.setVisibility(View.VISIBLE);

            recyclerView.setVisibility(View.VISIBLE);
            liveStreamsAdapter.setItemPlayed(liveStreamsDBModel);
            liveStreamsAdapter.setposition(position);
            liveStreamsAdapter.notifyDataSetChanged();
            recyclerView.requestFocus();
            recyclerView.scrollToPosition(position);
            recyclerView.smoothScrollToPosition(position);
             isVisible=true;
            // Focus on the item view is requested after layout, since before it the child views
            // may not exist.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView.getChildAt(position) != null) {
                        liveStreamsAdapter.selectedItem = position;
                        recyclerView.getChildAt(position).setFocusable(true);
                        recyclerView.getChildAt(position).setFocusableInTouchMode(true);
                        recyclerView.getChildAt(position).requestFocus();
                    }
                }
            });


            Handler handler = new Handler();
            handler.postDelayed(runnable = new Runnable() {
                public void run() {
                    Long currentview = System.currentTimeMillis();

                    // lastview can still be null when nothing has set it, so the check skips
                    // hiding in that case and keeps polling.
                    if (lastview != null && currentview - lastview >= 10000) {
                        handler.removeCallbacks(runnable);
                        channelinfo.setVisibility(View.GONE);
                        listchannelview.setVisibility(View.GONE);

                        isVisible=false;
                        toggle(false);
                    } else
                        handler.postDelayed(runnable, delay);
                }
            }, delay);

        } else {
            View current = getCurrentFocus();
            if (current != null) current.clearFocus();
            viewclicked.requestFocus();
             isVisible=false;
             channelinfo.setVisibility(View.GONE);
            listchannelview.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
         }


    }

    /**
     * From API 23 brightness control needs the write-settings permission; without it the system
     * settings screen is opened to grant it, and a toast appears if no activity can handle that
     * request.
     */
    public void showprogress() {
        if (Build.VERSION.SDK_INT >= 23) {

           boolean settingsCanWrite = Settings.System.canWrite(MainActivityLiveSingleExo.this);

            if (!settingsCanWrite) {
                //If not, open the settings page so the permission can be granted manually
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "you don't hape Permission to Handle Screen Brightness", Toast.LENGTH_LONG).show();
                }
            } else {
                //permission already granted
                showbrightness();
            }
        }
        else
        {             showbrightness();
        }
    }
    /**
     * Shows the brightness panel and hides it after 5000 ms without activity, polling every delay
     * ms; with the panel opened at 0 and no moves, checks at 2000 and 4000 re-post and the one at
     * 6000 hides.
     */
    public void showbrightness(){
        progresslin.setVisibility(View.VISIBLE);
        seekBar.requestFocus();
        lastview = System.currentTimeMillis();
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                Long currentview = System.currentTimeMillis();
                if (currentview - lastview >= 5000) {
                    handler.removeCallbacks(runnable);
                    progresslin.setVisibility(View.GONE);
                } else {
                    handler.postDelayed(runnable, delay); //keep checking while the bar is in use
                } }
        }, delay);
    }

    /**
     * Shows the picture size panel above the player with zoom focused, and hides it after 5000 ms
     * idle by the same polling as showbrightness.
     */
    public void showsize() {
        lastview = System.currentTimeMillis();

        sizelin.setVisibility(View.VISIBLE);
        zoom.requestFocus();
        sizelin.bringToFront();
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                Long currentview = System.currentTimeMillis();
                if (currentview - lastview >= 5000) {
                    handler.removeCallbacks(runnable);
                    sizelin.setVisibility(View.GONE);
                } else {
                    handler.postDelayed(runnable, delay); //keep checking while the panel is in use
                } }
        }, delay);
    }

    /**
     * full stretches the video to the view, origin fits it with its aspect kept and zoom crops to
     * fill; any other id leaves the mode unchanged.
     */
    public void setsize(View view) {

        lastview = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.full:
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                break;
            case R.id.origin:
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                break;
            case R.id.zoom:
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                break;

        }}

    /**
     * Sets a vertical layout for the channel list and reloads it through setUpdatabaseResult; the
     * sort popup calls this again after saving.
     */
    private void initialize1() {

        context = this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        if (recyclerView != null && context != null) {

            recyclerView.setHasFixedSize(true);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
            String username = loginPreferencesSharedPref.getString("usernameIPTV", "");
            String password = loginPreferencesSharedPref.getString("passwordIPTV", "");
            setUpdatabaseResult();


        }
    }

    /**
     * Loads the active category's channels into liveListDetailAvailable, filling the category
     * strip the first time and dropping channels of password-locked categories when parental
     * control is on. It starts the first channel if no player exists yet, or hands favourites and
     * recents to findFav. The channel adapter is built once over liveListDetailAvailable; since
     * that list is cleared and refilled in place, later calls only reset the selection to the
     * first item.
     */
    private void setUpdatabaseResult() {

        if (context != null) {
            LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
            // The lists are allocated on the first call only; later calls reuse and refill them.
            if (categoryWithPasword == null) {
                categoryWithPasword = new ArrayList<>();
                liveListDetailUnlcked = new ArrayList<>();
                liveListDetailUnlckedDetail = new ArrayList<>();
                liveListDetailAvailable = new ArrayList<>();
                liveListDetailAvailableNew = new ArrayList<>();
            }
            ArrayList<LiveStreamCategoryIdDBModel> liveListDetail = liveStreamDBHandler.getAllliveCategories();
            final ArrayList<LiveStreamsDBModel>   channelAvailable = liveStreamDBHandler.getAllLiveStreasWithCategoryId(getActiveLiveStreamCategoryId, "live");



            // A diagnostic pass 200 ms later logs the first guide title of the second channel; it
            // returns early with fewer than two channels.
            if (channelAvailable.size()>0){

                     Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (channelAvailable.size() < 2) {
                            return;
                        }
                        if (!channelAvailable.get(1).getEpgChannelId().equals("")) {
                          ArrayList<XMLTVProgrammePojo> epg = liveStreamDBHandler.getEPG( channelAvailable.get(1).getEpgChannelId());
                          if (!epg.isEmpty()) {
                              Log.d( "XMLTVProgrammePojo ", epg.get(0).getTitle());
                          }
                        }else {
                            Log.d( "XMLTVProgrammePojo - ",  channelAvailable.get(1).getEpgChannelId()    );
                        }
                    }
                }, 200);}


            int ParentalStatusCount = liveStreamDBHandler.getParentalStatusCount();

            if (liveListDetail != null) {
                if ((listPassword = getPasswordSetCategories()) != null) {
                    // The strip is filled only while Categories is empty, so later reloads keep
                    // the categories from the first fill and do not append duplicates.
                    if (Categories.size() == 0) {
                        Categories = getUnlockedCategories1(liveListDetail, listPassword);
                        groupAdaptorInlive.notifyDataSetChanged();

                        RecyclerView rvNumbersplaner = findViewById(R.id.groupres);
                        rvNumbersplaner.scrollToPosition(pos_cat);
                        rvNumbersplaner.smoothScrollToPosition(pos_cat);
                    }
                }
            }


            // When any category has a password status, channels whose category is locked are left
            // out; otherwise every channel of the category is listed.
            if (ParentalStatusCount > 0 &&  channelAvailable!= null) {
                if ((listPassword = getPasswordSetCategories()) != null) {
                    liveListDetailUnlckedDetail = getUnlockedCategories(channelAvailable, listPassword);
                }
                liveListDetailAvailable.clear();
                liveListDetailAvailable.addAll(liveListDetailUnlckedDetail);
            } else {
                liveListDetailAvailable.clear();
                liveListDetailAvailable.addAll( channelAvailable);
            }
            if (liveListDetailAvailable.size()>0)
                 runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only the first load starts playback; later reloads, such as after a
                        // category tap, keep the channel already playing.
                        if (player==null){
                            playvideo(Integer.parseInt(liveListDetailAvailable.get(0).getStreamId()), liveListDetailAvailable.get(0).getStreamType(), liveListDetailAvailable.get(0));
                            streamId = Integer.parseInt(liveListDetailAvailable.get(0).getStreamId());

                        }
                    }});


            if (getActiveLiveStreamCategoryId.equals("-1")) { findFav();  }
            else if (getActiveLiveStreamCategoryId.equals("-2")) { findFav();  }
            else  {

                if (liveStreamsAdapter==null) {
                    if (liveListDetailAvailable != null && recyclerView !=null && liveListDetailAvailable.size() != 0) {
                        liveStreamsAdapter = new LiveStreamsAdapterInplayer(liveListDetailAvailable, context, null, new LiveStreamsAdapterInplayer.ClickListener() {
                            @Override
                            public void onItemClick(String selectedPlayer, final int streamId, final String streamType, final String num, String name, final String epgChannelId, String epgChannelLogo, LiveStreamsDBModel liveStreamsDBModel, int listPosition) {
                                // A click on a new stream records its list index and id, plays it
                                // and loads its guide 200 ms later; a click on the stream already
                                // playing hides the overlay instead.
                                if (MainActivityLiveSingleExo.this.streamId != streamId) {
                                    position = listPosition;
                                    playvideo(streamId, streamType, liveStreamsDBModel);
                                    liveStreamsAdapter.notifyDataSetChanged();
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getEpg(String.valueOf(epgChannelId));
                                        }
                                    }, 200);
                                    channelname.setText(liveStreamsDBModel.getName());
                                    MainActivityLiveSingleExo.this.streamId = streamId;
                                } else {

                                    channelinfo.setVisibility(View.GONE);

                                     listchannelview.setVisibility(View.GONE);
                                     isVisible = false;
                                    toggle(false);




                                }

                            }
                            @Override
                            public void onItemLongClick(String selectedPlayer, int streamId, String streamType, String num, String name, String epgChannelId, String epgChannelLogo) {

                            }

                            // Switches the open list overlay from channels to the programme guide.
                            @Override
                            public void showgroup() {
                                if (listchannelview.getVisibility() == View.VISIBLE) {

                                    recyclerViewgroup.setVisibility(View.VISIBLE);
                                    scrollEpg(epgListings);
                                    recyclerViewgroup.requestFocus();
                                    recyclerView.setVisibility(View.GONE);
                                    setUpDatabaseResults();

                                }}
                        });
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                recyclerView.setHasFixedSize(true);

                                // Up to 100 off-screen rows are cached, and the shared pool keeps
                                // up to 100 views of type 0, so scrolling a long channel list
                                // recreates fewer rows.
                                recyclerView.setItemViewCacheSize(100);
                                recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 100);

                                recyclerView.setAdapter(liveStreamsAdapter);
                                    liveStreamsAdapter.setItemPlayed(liveStreamsDBModel);

                                // searchpos returns the current position when one is set,
                                // otherwise the index of the playing channel.
                                position =   searchpos(liveStreamsDBModel);
                                recyclerView.scrollToPosition(position);

                            }
                        });
                    }
                }
                else{
                            // Reloading with an existing adapter, for example after a category
                            // change, selects the first row.
                            position = 0;
                          liveStreamsAdapter.selectedItem = 0;
                          liveStreamsAdapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(position);
                    recyclerView.smoothScrollToPosition(position);




                }

                // Runs after layout so the first row view exists before focus is requested;
                // isVisible stays false because the overlay has not been opened.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView.getChildAt(0) != null) {
                            liveStreamsAdapter.selectedItem = 0;
                            recyclerView.getChildAt(0).setFocusable(true);
                            recyclerView.getChildAt(0).setFocusableInTouchMode(true);
                           recyclerView.getChildAt(0).requestFocus();
                           recyclerView.requestFocus();
                            isVisible=false;
                         }
                    }
                });
                recyclerView.requestFocus();
                isVisible=false;

            }

        }
        // Header count of listed channels after filtering.
        tv_sub_cat_count.setText(""+ liveListDetailAvailable.size() );
        Handler handler = new Handler(Looper.getMainLooper());
        // A refresh 60 ms later redraws rows once the adapter has been set and the list laid out.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (liveStreamsAdapter!=null) {
                    liveStreamsAdapter.notifyDataSetChanged();
                    recyclerView.requestFocus();
                    isVisible=false;

                }
            }
        }, 60);

    }

    /**
     * Appends to Categories every category whose id is not in listPassword and returns that same
     * list, so the strip adapter sees the result; for example categories 1, 2 and 3 with "2"
     * locked add 1 and 3.
     */
    private ArrayList<LiveStreamCategoryIdDBModel> getUnlockedCategories1(ArrayList<LiveStreamCategoryIdDBModel> liveListDetail, ArrayList<String> listPassword) {

        for (LiveStreamCategoryIdDBModel category : liveListDetail) {
            boolean flag = false;
            for (String lockedCategoryId : listPassword) {
                if (category.getLiveStreamCategoryID().equals(lockedCategoryId)) {
                    flag = true;
                    break;
                }
            }
            if (flag == false) {

                Categories.add(category);

            }
        }


        return Categories;
    }
    /**
     * Clears and refills liveListDetailUnlcked with channels whose category id is not locked and
     * returns it; the caller copies it into liveListDetailAvailable, so the returned list itself
     * is not shown.
     */
    private ArrayList<LiveStreamsDBModel> getUnlockedCategories(ArrayList<LiveStreamsDBModel> liveListDetail, ArrayList<String> listPassword) {
        liveListDetailUnlcked.clear();

        for (LiveStreamsDBModel channel : liveListDetail) {
            boolean flag = false;
            for (String lockedCategoryId : listPassword) {
                if (channel.getCategoryId().equals(lockedCategoryId)) {
                    flag = true;
                    break;
                }
            }
            if (flag == false) {

                liveListDetailUnlcked.add(channel);

            }
        }


        return liveListDetailUnlcked;
    }



    /**
     * Reads every password status row and appends the category ids with status "1" to
     * listPassword, which it returns; the result is only null when listPassword itself is.
     */
    private ArrayList<String> getPasswordSetCategories() {

            categoryWithPasword = liveStreamDBHandler.getAllPasswordStatus();
            if (categoryWithPasword != null) {
                for (PasswordStatusDBModel listItemLocked : categoryWithPasword) {
                    if (listItemLocked.getPasswordStatus().equals("1")) {
                        listPassword.add(listItemLocked.getPasswordStatusCategoryId());

                    }
                }
            }

            return listPassword;

        }
    /**
     * Rebuilds the guide overlay: a one-column grid with a fresh EpgAdaptor over the shared
     * epgListings, scrolled to the programme on air. It also builds a category list that starts
     * with the "All" entry, id "0", and the favourites entry, id "-1", followed by the real
     * categories, filtered for locks when parental control is on.
     */
    private void setUpDatabaseResults() {

         if (context != null) {
            liveStreamDBHandler = new LiveStreamDBHandler(context);
                categoryWithPasword = new ArrayList<>();
                liveListDetailUnlckedGroup = new ArrayList<>();
                liveListDetailUnlckedDetailGroup = new ArrayList<>();
                liveListDetailAvailableGroup = new ArrayList<>();
                liveListDetailGroup = new ArrayList<>();


            liveListDetailGroup = liveStreamDBHandler.getAllliveCategories();


            ArrayList<LiveStreamCategoryIdDBModel> liveListDetail = liveStreamDBHandler.getAllliveCategories();
             LiveStreamCategoryIdDBModel allCategory = new LiveStreamCategoryIdDBModel();
             LiveStreamCategoryIdDBModel favouritesCategory = new LiveStreamCategoryIdDBModel();
             LiveStreamCategoryIdDBModel liveStreamClose = new LiveStreamCategoryIdDBModel();
            allCategory.setLiveStreamCategoryID( "0");
             allCategory.setLiveStreamCategoryName(getResources().getString(R.string.all)) ;
             favouritesCategory.setLiveStreamCategoryID( "-1");
             favouritesCategory.setLiveStreamCategoryName(getResources().getString(R.string.favourites)) ;

            int ParentalStatusCount = liveStreamDBHandler.getParentalStatusCount();

            if (ParentalStatusCount > 0 && liveListDetail != null) {
                if ((listPassword = getPasswordSetCategories()) != null) {
                    liveListDetailUnlckedDetailGroup = getUnlockedCategoriesGroupe(liveListDetail, listPassword);
                }
                // The filter has already appended the unlocked categories, so inserting at 0 and 1
                // puts the two extra entries in front of them.
                liveListDetailUnlckedGroup.add(0,allCategory);
                liveListDetailUnlckedGroup.add(1,favouritesCategory);
                liveListDetailAvailableGroup = liveListDetailUnlckedDetailGroup;


            }
            else {
                liveListDetail.add(0,allCategory);
                liveListDetail.add(1,favouritesCategory);
                liveListDetailAvailableGroup = liveListDetail;
            }
            adapter = new EpgAdaptor(context,epgListings);
            gridLayoutManager = new GridLayoutManager(this, 1);
            recyclerViewgroup.setLayoutManager(gridLayoutManager);
            recyclerViewgroup.setItemAnimator(new DefaultItemAnimator());
            recyclerViewgroup.setAdapter(adapter);
            scrollEpg(epgListings);
        }}

    /**
     * Appends each category whose id is not locked to liveListDetailUnlckedGroup, which
     * setUpDatabaseResults has just created empty, and returns that list.
     */
    private ArrayList<LiveStreamCategoryIdDBModel> getUnlockedCategoriesGroupe(ArrayList<LiveStreamCategoryIdDBModel> liveListDetail, ArrayList<String> listPassword) {

        for (LiveStreamCategoryIdDBModel category : liveListDetail) {
            boolean flag = false;
            for (String lockedCategoryId : listPassword) {
                if (category.getLiveStreamCategoryID().equals(lockedCategoryId)) {
                    flag = true;
                    break;
                }
            }
            if (flag == false) {

                liveListDetailUnlckedGroup.add(category);

            }
        }


        return liveListDetailUnlckedGroup;
    }


    /**
     * Turning full-screen mode off also hides the overlay and, if open, the channel list, so
     * nothing stays on screen that taps can no longer dismiss.
     */
    public void setfullscreenmode(Boolean isfullscreen){

        this.isfullscreen = isfullscreen;
        if (isfullscreen == false)
        {
            toggle(false);

            if (isVisible) togglelist();
        }
    }
    /**
     * With position still -1, finds the given channel in liveListDetailAvailable by its auto id; a
     * null channel or one not found gives 0. Once position is set it is returned unchanged.
     */
    public int searchpos (LiveStreamsDBModel liveStreamsDBModel){
        if ( this.position == -1) {
            if  (liveStreamsDBModel == null) return 0;

            for(int i=0;i<liveListDetailAvailable.size();i++) {

                if (liveListDetailAvailable.get(i).getIdAuto() == liveStreamsDBModel.getIdAuto()) {
                    Log.d("posittionnnn", ""+i);
                    return i;
                } }

        }
        else
        {
            return position;
        }
        return 0;

    }
    /**
     * Shows a full-screen sort popup with the stored choice checked: "1" last added, "2" A to Z,
     * "3" Z to A, anything else normal order. Saving maps the checked button's label back to that
     * code, commits it, re-reads LIVE_FLAG and reloads the list through initialize1.
     */
    private void showSortPopup(final Activity context) {

        // Inflate the sort layout
        RelativeLayout viewGroup = context.findViewById(R.id.rl_password_prompt);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.sort_layout, viewGroup);

        // Creating the PopupWindow
        changeSortPopUp = new PopupWindow(context);
        changeSortPopUp.setContentView(layout);
        changeSortPopUp.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key and touch input; a background drawable is what lets a
        // touch outside dismiss it.
        changeSortPopUp.setFocusable(true);
        changeSortPopUp.setBackgroundDrawable(new BitmapDrawable());

        changeSortPopUp.showAtLocation(layout, Gravity.CENTER, 0, 0);

        // Getting a reference to Close button, and close the popup when clicked.
        Button savePasswordBT = layout.findViewById(R.id.bt_save_password);
        Button closedBT = layout.findViewById(R.id.bt_close);


        final RadioGroup rgRadio = layout.findViewById(R.id.rg_radio);
        final RadioButton normal = layout.findViewById(R.id.rb_normal);
        final RadioButton last_added = layout.findViewById(R.id.rb_lastadded);
        final RadioButton atoz = layout.findViewById(R.id.rb_atoz);
        final RadioButton ztoa = layout.findViewById(R.id.rb_ztoa);

        String sort = SharedPreferencesSort.getString("sort", "");
        if (sort.equals("1")) {
            last_added.setChecked(true);
        } else if (sort.equals("2")) {
            atoz.setChecked(true);
        } else if (sort.equals("3")) {
            ztoa.setChecked(true);
        } else {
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
                final int selectedId = rgRadio.getCheckedRadioButtonId();
                final RadioButton selectedPlayer = layout.findViewById(selectedId);
                // The choice is matched by button text against the string resources, so renaming a
                // label in only one place makes it fall through to "0".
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

                SharedPreferences pref = getSharedPreferences("listgridview", Context.MODE_PRIVATE);
                pref.edit();
                AppConst.LIVE_FLAG = pref.getInt("livestream", 0);

                initialize1();
                changeSortPopUp.dismiss();
            }
        });
    }
    /**
     * Any key while a view has focus refreshes lastview, which keeps open overlays from hiding.
     * With the list closed, up and down switch channels; left and right step brightness while its
     * panel shows; colour keys open the guide, toggle the favourite, open brightness or size;
     * centre toggles the overlay; back closes the topmost panel before leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (getCurrentFocus() != null) {
            lastview = System.currentTimeMillis();
        }
        Log.d("KeyEventonKeyDown", String.valueOf(keyCode));

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && listchannelview.getVisibility() == View.GONE) {
                // Up moves to the next channel only within bounds; with 5 channels and position 4
                // nothing happens and the key goes to the default handling.
                if (position + 1 <= liveListDetailAvailable.size() - 1) {
                    ++position;
                    playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));
                       Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        // The guide load runs 200 ms later, so init copies the current index into
                        // the runnable; the position field may change again before it runs.
                        private int position;
                        public Runnable init(int nPos){
                            position = nPos;
                            return this;
                        }
                        @Override
                        public void run() {

                            getEpg(liveListDetailAvailable.get(position).getEpgChannelId());

                        }
                    }.init(position), 200);

                    streamId = Integer.parseInt(liveListDetailAvailable.get(position).getStreamId());
                    recyclerView.smoothScrollToPosition(position);
                    channelname.setText  ( liveListDetailAvailable.get(position).getName());
                    recyclerView.requestFocus();
                    toggle(false);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && listchannelview.getVisibility() == View.GONE) {
                // Down moves to the previous channel only while position is at least 1; at 0 the
                // key falls through.
                if (position - 1 >= 0) {
                    position = position - 1;
                    recyclerView.smoothScrollToPosition(position);
                    playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        private int position;
                        public Runnable init(int nPos){
                            position = nPos;
                            return this;
                        }
                        @Override
                        public void run() {
                            getEpg(liveListDetailAvailable.get(position).getEpgChannelId());

                        }
                    }.init(position), 200);
                    streamId = Integer.parseInt(liveListDetailAvailable.get(position).getStreamId());
                    channelname.setText  ( liveListDetailAvailable.get(position).getName());
                    recyclerView.requestFocus();
                    toggle(false);
                    return true;
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

            if (progresslin.getVisibility()==View.VISIBLE) {
                // Steps of 10 on a 0 to 100 bar; SeekBar clamps the result, and its listener
                // applies the new brightness.
                seekBar.setProgress(seekBar.getProgress() - 10);
             return  true;
            }
            else if (listchannelview.getVisibility()==View.VISIBLE) {
                    RecyclerView recyclerViewNumbers = findViewById(R.id.groupres);
                    if (recyclerViewNumbers.isFocused() == true) {


                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) {

                if (progresslin.getVisibility()==View.VISIBLE) {
                    seekBar.setProgress(seekBar.getProgress() + 10);
                    return  true;
                }
                else if (listchannelview.getVisibility()==View.VISIBLE) {
                    RecyclerView recyclerViewNumbers = findViewById(R.id.groupres);
                    if (recyclerViewNumbers.isFocused() == true) {


                    }
                }



            } else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE && listchannelview.getVisibility() == View.VISIBLE) {
                recyclerViewgroup.setVisibility(View.VISIBLE);
                recyclerViewgroup.requestFocus();
                recyclerView.setVisibility(View.GONE);
                scrollEpg(epgListings);
                setUpDatabaseResults();
                return true;
            }  else if  (keyCode == KeyEvent.KEYCODE_PROG_RED)
            {

                if (isliked) {
                    removeFromFavourite();
                } else {
                    addToFavourite();
                }
                return true;
            }

            else if  (keyCode == KeyEvent.KEYCODE_PROG_YELLOW)  {
                toggle(false);
            showprogress();
                return true;

            }
            else if  (keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
                toggle(false);
            showsize();
        }
       // Centre closes the overlay when both the list panel and the channel list are showing, and
       // opens it otherwise.
       if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ) {
                {
                    {
                        if (listchannelview.getVisibility() != View.GONE && recyclerView.getVisibility() != View.GONE) {
                            toggle(false);

                        } else {
                            toggle(true);
                        }
                        return true;
                    }

            }
        }
            else if  (keyCode == KeyEvent.KEYCODE_BACK )
            {
                // Back closes the size panel first, then the list overlay, then the brightness
                // panel; only when none is open does it leave the screen.
                if (sizelin.getVisibility() == View.VISIBLE)
                {

                    sizelin.setVisibility(View.GONE);
                    toggle(false);
                    return true;
                }

                else if (listchannelview.getVisibility() == View.VISIBLE)
                {   listchannelview.setVisibility(View.GONE);
                    recyclerViewgroup.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    toggle(false);


                    return true;
                }
                else if (progresslin.getVisibility()==View.VISIBLE)
                {
                    progresslin.setVisibility(View.GONE);
                  toggle(false);
                    return true;
                }

                else
                {

                    onBackPressed();

                }
            }
        }
        else
        { lastview = System.currentTimeMillis();
        }

        return super.onKeyDown(keyCode, event);
 }

    /**
     * Handles a tap in the category strip: the channel list is emptied at once, the tapped
     * category becomes active and its channels are reloaded. For a category marked adult the
     * reload waits for a dialog whose password must equal AppConst.password_category; until it is
     * accepted the list stays empty.
     */
    @Override
    public void onItemClick(View view, int position) {

        liveListDetailAvailable.clear();
        liveStreamsAdapter.notifyDataSetChanged();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                liveStreamsAdapter.notifyDataSetChanged();
            }
        }, 1);
        // Stores the tapped strip index in AppSetting.position_cat_live.
        AppSetting.position_cat_live = position ;
        getActiveLiveStreamCategoryId = Categories.get(position).getLiveStreamCategoryID();
        getActiveLiveStreamCategoryName = Categories.get(position).getLiveStreamCategoryName();

        tv_movie_category_name.setText(getActiveLiveStreamCategoryName);
        if (IsAdult(Categories.get(position).getLiveStreamCategoryID()).equals("1"))
        {
            Dialog dialog = new Dialog(MainActivityLiveSingleExo.this);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.adult_cat_password);
             Window windows = dialog.getWindow();
            WindowManager.LayoutParams layout = windows.getAttributes();
            layout.gravity= Gravity.CENTER;
            layout.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            EditText password = dialog.findViewById(R.id.password);
            dialog.findViewById(R.id.done).requestFocus();
            windows.setAttributes(layout);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            (dialog.findViewById(R.id.done)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view2) {

                    if (password.getText().toString().equals(AppConst.password_category))
                        {
                            setUpdatabaseResult();
                        dialog.dismiss();

                    } else {
                        Toast.makeText(context, "échec du mot de passe", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.show();

        }
        else
        {
            setUpdatabaseResult();
        }


        }
    /**
     * Callers pass a guide channel id here; the programmes for it replace the contents of
     * epgListings in place, and the guide adapter is created on first use.
     */
    public  void getEpg(final String streamId){
        epgListings.clear();
        ArrayList<XMLTVProgrammePojo>  epg=  liveStreamDBHandler.getEPG(streamId);
        epgListings.addAll(epg);
        if (adapter!=null)  {
            adapter.notifyDataSetChanged();

        }
        else
        {
            adapter = new EpgAdaptor(context,epgListings);
            gridLayoutManager = new GridLayoutManager(this, 1);
            recyclerViewgroup.setLayoutManager(gridLayoutManager);
            recyclerViewgroup.setItemAnimator(new DefaultItemAnimator());
            recyclerViewgroup.setAdapter(adapter);
           }



    }
    /**
     * Looks the category up in AppConst.LiveCat and returns its is_adult value; an unknown id
     * gives "0", which callers treat as not adult.
     */
    public String IsAdult(String idCat) {
        {
            for (Category item : AppConst.LiveCat) {
                if (item.getIdCat().equals(idCat)) return item.getIs_adult();
            }
            return "0";
        } }
    /**
     * Lists favourites for category "-1" and recents for any other id, resolving each stored entry
     * to its stream row and skipping entries with no row. It starts playback at position and
     * builds a new channel adapter on every call.
     */
    public void findFav() {

        this.liveListDetailAvailable.clear();
         database = new DatabaseHandler(context);
        ArrayList<FavouriteDBModel> allFavourites = new ArrayList<>();
        if (getActiveLiveStreamCategoryId.equals("-1"))
                        {  allFavourites = database.getAllFavourites("live");

        }
        else
        {   allFavourites = database.getAllRecent("live");

        }

        for (FavouriteDBModel favListItem : allFavourites) {
            {
                LiveStreamDBHandler dbHandler = new LiveStreamDBHandler(context);
                LiveStreamsDBModel liveStreamsDBModel = dbHandler.getLiveStreamFavouriteRow(favListItem.getCategoryID(),String.valueOf(favListItem.getStreamID()));
                Log.d("findFav", String.valueOf(liveStreamsDBModel));
                if (liveStreamsDBModel != null) {
                    this.liveListDetailAvailable.add(liveStreamsDBModel);
                }
            }
        }
        tv_sub_cat_count.setText(""+ liveListDetailAvailable.size() );
        // position is read from the category_id extra as an int, and the default 0 starts playback
        // at the first entry.
        position = getIntent().getIntExtra("category_id", 0);
        if (liveListDetailAvailable.size() > 0)
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));
                streamId = Integer.parseInt(liveListDetailAvailable.get(position).getStreamId());
            }
        });

        if (liveListDetailAvailable != null && recyclerView !=null && liveListDetailAvailable.size() != 0) {
            liveStreamsAdapter = new LiveStreamsAdapterInplayer(liveListDetailAvailable, context, null, new LiveStreamsAdapterInplayer.ClickListener() {
                @Override
                public void onItemClick(String selectedPlayer, final int streamId, final String streamType, final String num, String name, final String epgChannelId, String epgChannelLogo, LiveStreamsDBModel liveStreamsDBModel, int listPosition) {
                    if (MainActivityLiveSingleExo.this.streamId != streamId) {
                        position = listPosition;
                        playvideo(streamId, streamType, liveStreamsDBModel);
                        liveStreamsAdapter.notifyDataSetChanged();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getEpg(String.valueOf(epgChannelId));
                            }
                        }, 200);
                        channelname.setText(liveStreamsDBModel.getName());
                        MainActivityLiveSingleExo.this.streamId = streamId;

                    } else {

                        channelinfo.setVisibility(View.GONE);

                        listchannelview.setVisibility(View.GONE);

                         isVisible = false;
                        toggle(false);



                    }

                }
                @Override
                public void onItemLongClick(String selectedPlayer, int streamId, String streamType, String num, String name, String epgChannelId, String epgChannelLogo) {

                }

                @Override
                public void showgroup() {
                    if (listchannelview.getVisibility() == View.VISIBLE) {

                        recyclerViewgroup.setVisibility(View.VISIBLE);
                        recyclerViewgroup.requestFocus();
                        scrollEpg(epgListings);
                        recyclerView.setVisibility(View.GONE);
                        setUpDatabaseResults();

                    }}
            });
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setHasFixedSize(true);
                    // Up to 150 off-screen rows are kept for the favourites and recents list.
                    recyclerView.setItemViewCacheSize(150);
                      recyclerView.setAdapter(liveStreamsAdapter);
                    liveStreamsAdapter.setItemPlayed(liveStreamsDBModel);
                    liveStreamsAdapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(position);

                }
            });
        }

}
    /**
     * Percentage of a programme still to run, from 100 before it starts down to 0 at its end; for
     * example start 1000, end 2000 and now 1250 give 750 * 100 / 1000 = 75. An empty or inverted
     * range gives 0.
     */
    private static int getPercentageLeft(long start, long end) {
        long now = LocalDateTime.now().toDateTime().getMillis();
        if (start >= end || now >= end) {
            return 0;
        } else if (now <= start) {
            return 100;
        } else {
            long playtime = end - now;
            long totaltime = end - start;
            return (int) (playtime * 100 / totaltime);
        }
    }
    /**
     * True while now lies within the programme, both ends included.
     */
    private boolean isEventVisible(long start, long end) {
        long currentTime = LocalDateTime.now().toDateTime().getMillis();
        return (start <= currentTime && end >= currentTime);
    }

    /**
     * Scrolls the guide list to the programme now on air, strictly between its start and end, and
     * scrolls again 100 ms later in case the list had not been laid out. It does nothing unless
     * LIVE_FLAG is 0, and when several programmes overlap now, the last one scrolled to is where
     * the list ends up.
     */
    public void scrollEpg(List<XMLTVProgrammePojo> xmltvProgrammePojos) {
        for (int j = 0; j < xmltvProgrammePojos.size(); j++) {

            final String startDateTime = xmltvProgrammePojos.get(j).getStart();
            final String stopDateTime = xmltvProgrammePojos.get(j).getStop();
            Long epgStartDateToTimestamp = Utils.epgTimeConverter(startDateTime);
            Long epgStopDateToTimestamp = Utils.epgTimeConverter(stopDateTime);
            if (!isEventVisible(epgStartDateToTimestamp, epgStopDateToTimestamp)) {
            } else {

                int epgPercentage = getPercentageLeft(epgStartDateToTimestamp, epgStopDateToTimestamp);
                if (epgPercentage != 0) {

                    if (100 - epgPercentage != 0) {
                        if (AppConst.LIVE_FLAG == 0) {
                                recyclerViewgroup.scrollToPosition(j);
                                recyclerViewgroup.smoothScrollToPosition(j);
                            Handler handler = new Handler(Looper.getMainLooper());
                            final int finalJ = j;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerViewgroup.scrollToPosition(finalJ);
                                    recyclerViewgroup.smoothScrollToPosition(finalJ);

                                }
                            }, 100);
                        }
                    }

                }
            }
        }
    }

}
