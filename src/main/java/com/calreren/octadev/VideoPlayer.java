/*
 * Full-screen activity that plays one video stream with ExoPlayer and lets the viewer switch
 * movies without leaving it. onCreate reads the URL, stream id, title and category from the
 * intent, fills a horizontal movie row, builds the player and starts playback through setupplayer.
 * Picking a movie in the row rebuilds the URL from the stored host and login and calls setupplayer
 * again. Picking a category in the two-row grid sets categoryIdSelected and refills the row.
 * streamId and categoryId together key the favourites table, and side panels set the resize mode
 * and window brightness.
 */
package com.calreren.octadev;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.adaptorr.VodAdapterInplayer;
import com.calreren.octadev.adaptorr.VodAdapterNewFlowInplayer;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.callback.VodInfoCallback;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.FavouriteDBModel;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.database.LiveStreamsDBModel;
import com.calreren.octadev.model.pojo.Playlist;
import com.calreren.octadev.view.AppPref;
import com.calreren.octadev.view.interfaces.VodInterface;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.ArrayList;

/**
 * Suppresses the lint warning about switching on R.id values, which setsize does.
 */
@SuppressLint("NonConstantResourceId")
public class VideoPlayer extends AppCompatActivity implements VodInterface {


    /**
     * Starts as the "fileVideoPath" extra and is rebuilt whenever a movie is picked from the row.
     */
    String videoUrl;
    private String movieName = "";
    /**
     * Stays -1 until the intent is read; it keys favourites together with categoryId and the "vod"
     * type.
     */
    private int streamId = -1;
    private String categoryId = "";
    /**
     * Set by the category grid; when it is empty, setUpdatabaseResult falls back to categoryId. It
     * is cleared again when a movie is picked.
     */
    private String categoryIdSelected = "";
    /**
     * Kept so setupplayer can detach the previous listener before attaching a new one, leaving one
     * listener on the player.
     */
    private PlayerEventListener playerEventListener;

    private static final String TAG = "VideoPlayer";
    private View decorView;
    RecyclerView myRecyclerView2;
    RecyclerView myRecyclerView;
    private VodAdapterNewFlowInplayer mAdapter;
    private VodAdapterInplayer vodAdapter;
    ArrayList<LiveStreamCategoryIdDBModel> categoriesList;
    private Context context;
    LinearLayout returnbtn, menumovie, sizelin, progresslin;
    private LiveStreamDBHandler liveStreamDBHandler;
    private DatabaseHandler database;
    String username, password;
    private SharedPreferences loginPreferencesSharedPref;
    private LinearLayoutManager linearLayoutManager;
    ImageView like;
    private TextView resolutionTextView;
    ExoPlayer player;
    private StyledPlayerView simpleExoPlayerView;
    AppCompatTextView headerTv;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private TrackGroupArray lastSeenTrackGroupArray;
    private DefaultTrackSelector trackSelector;





    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        like = findViewById(R.id.like);
        decorView = getWindow().getDecorView();
        // When the system bars reappear (visibility 0), the immersive flags are applied again,
        // which keeps playback full screen.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == 0) {
                    decorView.setSystemUiVisibility(hideSystemBars());
                }
            }
        });
        myRecyclerView = findViewById(R.id.my_recycler_view);
        myRecyclerView2 = findViewById(R.id.my_recycler_view2);
        menumovie = findViewById(R.id.menumovie);

        returnbtn = findViewById(R.id.returnbtn);
        sizelin = findViewById(R.id.sizelin);
        progresslin = findViewById(R.id.progresslin);
        returnbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        context = this;
        database = new DatabaseHandler(context);
        resolutionTextView = new TextView(this);
        resolutionTextView = findViewById(R.id.resolution_textView);
        // The group button swaps the movie row for the category grid and rebuilds the grid on each
        // press.
        findViewById(R.id.group)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                myRecyclerView.setVisibility(View.GONE);
                                myRecyclerView2.setVisibility(View.VISIBLE);
                                setUpDatabaseResultscat();
                            }
                        });
        findViewById(R.id.showsize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizelin.setVisibility(View.VISIBLE);
            }
        });
        // Each resize button passes its own view, and setsize picks the mode from that view's id.
        findViewById(R.id.full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setsize(v);
            }
        });

        findViewById(R.id.origin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setsize(v);
            }
        });

        findViewById(R.id.zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setsize(v);
            }
        });

        findViewById(R.id.showprogress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progresslin.setVisibility(View.VISIBLE);
            }
        });

        // returnbtn2 and returnbtn3 close the size and brightness panels that showsize and
        // showprogress open.
        findViewById(R.id.returnbtn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizelin.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.returnbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.returnbtn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progresslin.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.likelin)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                veriffav();
                            }
                        });


        // On devices whose model string contains "AFT", the group icon uses the menu_circle
        // drawable.
        if (Build.MODEL.contains("AFT")) {
            ImageView group_icon = findViewById(R.id.groupicon);
            group_icon.setImageDrawable(getResources().getDrawable(R.drawable.menu_circle));
        }


        // The seek bar in the progress panel sets the window brightness through
        // seekBarChangeListener.
        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent i = getIntent();
        Bundle extras = i.getExtras();
        if (extras != null) {
            // If the extra is missing, videoUrl stays null and playback is not started at the end
            // of onCreate.
            videoUrl = (String) extras.get("fileVideoPath");
        }
        Intent intetGetIntent = getIntent();
        if (intetGetIntent != null) {
            // Requires a numeric "streamId" extra; parseInt throws NumberFormatException on a
            // missing or non-numeric value.
            streamId = Integer.parseInt(intetGetIntent.getStringExtra("streamId"));
            movieName = intetGetIntent.getStringExtra("movieName");
            categoryId = intetGetIntent.getStringExtra("categoryId");
            // Runs while categoryIdSelected is still empty, so the row is filled from the intent's
            // categoryId.
            setUpdatabaseResult();
        }
        simpleExoPlayerView = new StyledPlayerView(this);
        simpleExoPlayerView = findViewById(R.id.player_view);
        trackSelector = new DefaultTrackSelector(this);
        // The TS flag enables HDMV DTS audio streams. The timestamp search scans 1500 packets of
        // TsExtractor.TS_PACKET_SIZE (188 bytes), which is 282,000 bytes.
        DefaultExtractorsFactory extractorsFactory =
                new DefaultExtractorsFactory()
                        .setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ENABLE_HDMV_DTS_AUDIO_STREAMS)
                        .setTsExtractorTimestampSearchBytes(1500 * TsExtractor.TS_PACKET_SIZE);

        // Extension renderers are preferred over the platform decoders when both can handle a
        // format.
        RenderersFactory renderersFactory =
                new DefaultRenderersFactory(this)
                        .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);


        ExoPlayer.Builder playerBuilder =
                new ExoPlayer.Builder(/* context= */ this, renderersFactory)
                        .setTrackSelector(trackSelector)
                        .setMediaSourceFactory(new DefaultMediaSourceFactory(/* context= */ this, extractorsFactory));


        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();

        // This later call replaces the media source factory set on the builder above, so media
        // loads through DefaultHttpDataSource.Factory with the same extractors.
        playerBuilder.setMediaSourceFactory(
                new DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory));

        player = playerBuilder.build();
        AudioAttributes audioAttributes =
                new AudioAttributes.Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                        .build();
        // With handleAudioFocus true, the player requests and gives up audio focus itself for
        // media usage.
        player.setAudioAttributes(audioAttributes, true /* handleAudioFocus */);
        headerTv = simpleExoPlayerView.findViewById(R.id.header_tv);
        headerTv.setText(movieName);
        // Opening the movie menu turns the controller off, so key and touch input reach the menu
        // lists; onBackPressed turns it back on.
        simpleExoPlayerView.findViewById(R.id.menu).setOnClickListener(view -> {
            menumovie.setVisibility(View.VISIBLE);
            myRecyclerView.scrollToPosition(0); // Scroll to top when menu is opened
            simpleExoPlayerView.hideController(); // Hide the controller
            simpleExoPlayerView.requestFocus();
            simpleExoPlayerView.setUseController(false);
        });
        simpleExoPlayerView.findViewById(R.id.returnbtn).setOnClickListener(
                (view) -> onBackPressed()
        );
        simpleExoPlayerView.setUseController(true);
        simpleExoPlayerView.requestFocus();
        simpleExoPlayerView.setPlayer(player);
        // The starting mode is FILL, the same mode the "full" button selects in setsize.
        simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        // A non-empty lookup for this stream, category and "vod" type means it is a favourite, so
        // the icon starts red.
        ArrayList<FavouriteDBModel> favourite = database.checkFavourite(streamId, categoryId, "vod");
        if (favourite.size() > 0) {
            like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
        } else {
            like.setImageDrawable(getResources().getDrawable(R.drawable.like));
        }

        // Playback starts only when an URL came in with the intent.
        if (videoUrl != null)
        setupplayer();


    }


    /**
     * Work is posted to the main looper, so it runs after the current callback returns and not
     * inline. The item starts at position 0 and plays as soon as it is ready. Each call replaces
     * the previous call's PlayerEventListener.
     */
    private void setupplayer() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Uri mp4VideoUri = Uri.parse(videoUrl);
            Log.d("setupplayer", String.valueOf(streamId));
            MediaItem.Builder audioOnly = new MediaItem.Builder().setUri(mp4VideoUri);
            new DefaultBandwidthMeter.Builder(this);
            // Replaces any current item and starts it at position 0 ms.
            player.setMediaItem(audioOnly.build(), 0);
            player.prepare();
            player.setVolume((float) 1.0);
            if (playerEventListener != null) player.removeListener(playerEventListener);
            // A fresh listener also starts its retry counter at 0 for the new item.
            player.addListener(playerEventListener = new PlayerEventListener(this));
            // Speed 1.0 and pitch 1.0, which is normal playback.
            PlaybackParameters playbackParameters = new PlaybackParameters(1.0f, 1.0f);
            player.setPlaybackParameters(playbackParameters);
            player.setPlayWhenReady(true);
        });
    }


    /**
     * Builds the same extension-preferring factory that onCreate builds inline; the flag argument
     * does not change the result.
     */
    private RenderersFactory buildRenderersFactory(boolean preferExtensionRenderer) {
        return new DefaultRenderersFactory(this).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
    }


    /**
     * Toggles the favourite by reading the current table state for streamId and categoryId, then
     * adding or deleting it.
     */
    public void veriffav() {
        ArrayList<FavouriteDBModel> favourite = database.checkFavourite(streamId, categoryId, "vod");
        if (favourite.size() > 0) {
            removeFromFavourite();
        } else {
            addToFavourite();
        }
    }


    /**
     * MENU or PROG_BLUE pressed while the movie row is visible switches to the category grid and
     * focuses it. The key still goes to super for default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_PROG_BLUE)
                && myRecyclerView.getVisibility() == View.VISIBLE) {
            myRecyclerView.setVisibility(View.GONE);
            myRecyclerView2.setVisibility(View.VISIBLE);
            myRecyclerView2.requestFocus();
            setUpDatabaseResultscat();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Stores the current streamId and categoryId under the "vod" type and turns the icon red.
     */
    private void addToFavourite() {
        FavouriteDBModel LiveStreamsFavourite = new FavouriteDBModel();
        LiveStreamsFavourite.setCategoryID(categoryId);
        LiveStreamsFavourite.setStreamID(streamId);
        database.addToFavourite(LiveStreamsFavourite, "vod");
        like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
    }


    /**
     * Deletes the row that matches streamId, categoryId and "vod", then restores the plain icon.
     */
    private void removeFromFavourite() {
        database.deleteFavourite(
                streamId,
                categoryId,
                "vod");
        like.setImageDrawable(getResources().getDrawable(R.drawable.like));
    }


    protected void onStop() {
        super.onStop();
        Log.v(TAG, "onStop()...");
    }

    protected void onStart() {
        super.onStart();
        Log.v(TAG, "onStart()...");
    }

    protected void onResume() {
        super.onResume();
        Log.v(TAG, "onResume()...");
    }

    protected void onPause() {
        super.onPause();
        Log.v(TAG, "onPause()...");
    }

    /**
     * Releases the player built in onCreate; no player calls may follow this.
     */
    protected void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy()...");
        player.release();

    }

    /**
     * A first back press closes an open movie menu and restores the controller; only a back press
     * with the menu closed leaves the activity.
     */
    public void onBackPressed() {
        if (menumovie.getVisibility() == View.VISIBLE) {
            menumovie.setVisibility(View.GONE);
            simpleExoPlayerView.setUseController(true);
        } else {
            super.onBackPressed();
        }

    }


    /**
     * Fills the horizontal movie row for the current category. A non-empty categoryIdSelected,
     * chosen from the grid, takes precedence over categoryId. The id "-1" is the Favourites entry;
     * when it is the one in use, the row is left as it was. An empty result also leaves the
     * previous adapter in place.
     */
    private void setUpdatabaseResult() {
        // This handler is stored in the field; the lookup below uses its own instance.
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        if (myRecyclerView != null && context != null) {
            myRecyclerView.setHasFixedSize(true);
            Utils.getNumberOfColumns(context);
            linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            myRecyclerView.setLayoutManager(linearLayoutManager);
            myRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Username and password from "loginPrefIPTV" are read here and later form part of each
            // movie URL built in the row callback.
            loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV",
                    Context.MODE_PRIVATE);
            username = loginPreferencesSharedPref.getString("usernameIPTV", "");
            password = loginPreferencesSharedPref.getString("passwordIPTV", "");
        }

        if (context != null) {
            LiveStreamDBHandler dbHandler = new LiveStreamDBHandler(context);
            // For example, after picking category "7" in the grid, "7" is used instead of the
            // intent's category.
            String categoryInUse = (!categoryIdSelected.equals("")) ? categoryIdSelected : categoryId;
            if (!categoryInUse.equals("-1")) {
                ArrayList<LiveStreamsDBModel> channelAvailable = dbHandler
                        .getAllLiveStreasWithCategoryId(categoryInUse, "movie");
                if (channelAvailable != null && myRecyclerView != null) {
                    if (channelAvailable.size() != 0) {
                        // The adapter receives the current streamId along with the list and the
                        // row.
                        vodAdapter = new VodAdapterInplayer(channelAvailable, myRecyclerView, context, streamId, new VodAdapterInplayer.AdapterInterface() {
                            @Override
                            public void buttonPressed(Intent viewDetailsActivityIntent) {
                                // The picked movie's id comes from the AppConst.STREAM_ID extra
                                // and must parse as an integer.
                                streamId = Integer.parseInt(viewDetailsActivityIntent.getStringExtra(
                                        AppConst.STREAM_ID));

                                movieName = viewDetailsActivityIntent.getStringExtra("movieName");
                                // An empty BASE_URL is filled from the saved playlist's host; with
                                // no playlist, it stays empty and the URL begins with "/movie".
                                if (AppConst.BASE_URL.equals("")) {
                                    Playlist playlist = AppPref.getInstance(context).getplaylist();
                                    if (playlist != null) {

                                       AppConst.BASE_URL = playlist.getHost();
                                    }
                                }
                                // With host H, user u, password p, stream 42 and extension "mkv",
                                // this gives "H/movie/u/p/42.mkv".
                                videoUrl = AppConst.BASE_URL + "/movie" + "/" + username+"/"+password+"/" + streamId + "." + viewDetailsActivityIntent.getStringExtra("containerExtension");
                                headerTv.setText(movieName);
                                // setupplayer posts its work, so the player switches after this
                                // callback returns.
                                setupplayer();
                                Log.d("url_video", String.valueOf(streamId));
                                // Clearing the grid choice and taking the movie's own categoryID
                                // means the next row rebuild shows that movie's category.
                                categoryIdSelected = "";
                                categoryId = viewDetailsActivityIntent.getStringExtra("categoryID");
                                // Runs after categoryId is updated, because the favourite lookup
                                // is keyed by both ids.
                                like.setImageDrawable(getResources().getDrawable(database.checkFavourite(streamId, categoryId, "vod").size() > 0 ? R.drawable.likered : R.drawable.like));
                                menumovie.setVisibility(View.GONE);
                                simpleExoPlayerView.setUseController(true);


                            }

                        });

                        myRecyclerView.setAdapter(vodAdapter);
                    }
                }
            }
        }
    }


    @Override
    public void vodInfo(VodInfoCallback vodInfoCallback) {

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
     * Builds the category grid as two horizontal rows from the movie categories with parent id
     * zero, each time it is called.
     */
    private void setUpDatabaseResultscat() {
        categoriesList = new ArrayList<>();

        liveStreamDBHandler = new LiveStreamDBHandler(context);
        myRecyclerView2.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        myRecyclerView2.setLayoutManager(gridLayoutManager);
        myRecyclerView2.setHasFixedSize(true);
        myRecyclerView2.setVisibility(View.VISIBLE);
        if (context != null) {
            liveStreamDBHandler = new LiveStreamDBHandler(context);
            ArrayList<LiveStreamCategoryIdDBModel> allMovieCategory = liveStreamDBHandler
                    .getAllMovieCategoriesHavingParentIdZero();
            ArrayList<LiveStreamCategoryIdDBModel> allCategory = new ArrayList<>();


            LiveStreamCategoryIdDBModel all = new LiveStreamCategoryIdDBModel();
            LiveStreamCategoryIdDBModel favourites = new LiveStreamCategoryIdDBModel();

            int index = allCategory.size();
            favourites.setLiveStreamCategoryID("-1");
            favourites.setLiveStreamCategoryName(getResources().getString(R.string.favourites));
            all.setLiveStreamCategoryID("0");
            all.setLiveStreamCategoryName(getResources().getString(R.string.all));
            // "All" (id "0") goes first and "Favourites" (id "-1") second, ahead of the database
            // categories.
            allMovieCategory.add(0, all);
            allMovieCategory.add(1, favourites);

            mAdapter = new VodAdapterNewFlowInplayer(allMovieCategory, context, new VodAdapterNewFlowInplayer.CategoryInterface() {
                @Override
                public void CategoryPressed(Intent viewDetailsActivityIntent) {
                    // The picked category's id comes from the "category_id" extra; the row is then
                    // refilled and shown in place of the grid.
                    categoryIdSelected = viewDetailsActivityIntent.getStringExtra("category_id");
                    setUpdatabaseResult();
                    myRecyclerView.setVisibility(View.VISIBLE);
                    myRecyclerView2.setVisibility(View.GONE);

                }
            });
            myRecyclerView2.setItemAnimator(new DefaultItemAnimator());
            myRecyclerView2.setAdapter(mAdapter);
        }


    }


    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags are applied again whenever the window regains focus.
        if (hasFocus) {
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }


    /**
     * Combines the sticky immersive, fullscreen and hide-navigation flags with layout flags, so
     * content is laid out behind the bars without resizing when they appear.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    }

    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
            // Maps progress to the 0–1 brightness range; with a max of 100, progress 40 gives 0.4.
            layoutpars.screenBrightness = progress / (float) 100;
            getWindow().setAttributes(layoutpars);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

            Log.d("progresss", "" + progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    /**
     * zoom crops to fill the view, origin fits with the aspect ratio kept, and full stretches to
     * the view; any other id leaves the mode unchanged.
     */
    public void setsize(View view) {
        switch (view.getId()) {

            case R.id.zoom:
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                break;
            case R.id.origin:
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                break;
            case R.id.full:
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                break;
        }

    }
}
