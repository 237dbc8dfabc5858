/*
 * Plays one series episode full screen with ExoPlayer and lets the viewer switch to another
 * episode of the same season from a horizontal list inside the player. onCreate reads the saved
 * credentials and the episode and series handed over through Utils, fills the season's episode
 * list, builds the player, and calls playserie to load videoPath. onEpisodeSelected builds a new
 * videoPath for the picked episode and calls playserie again on the same player. Two overlay
 * panels, one with resize modes and one with a brightness seek bar, switch off the player
 * controller while open; a Handler loop and the back key close them again.
 */
package com.calreren.octadev;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.calreren.octadev.adaptorr.EpisoteAdaptorInPlayer;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.pojo.Playlist;
import com.calreren.octadev.model.pojo.serie.SerieEpi;
import com.calreren.octadev.model.pojo.serie.SerieInfo;
import com.calreren.octadev.view.AppPref;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements the adapter's listener so taps in the episode list arrive at onEpisodeSelected with
 * the chosen SerieEpi.
 */
public class SeriePlayer extends AppCompatActivity implements EpisoteAdaptorInPlayer.EpisodesAdapterListener  {

    private static final String TAG = "SeriePlayer";
    private  ExoPlayer player;
    private StyledPlayerView simpleExoPlayerView;
    private DefaultTrackSelector trackSelector;
    String videoPath;
    private TextView resolutionTextView;

    LottieAnimationView animation1 ,animation2 ;
    LinearLayout returnbtn;
    LinearLayout sizelin,full,progresslin,menumovie;
    EpisoteAdaptorInPlayer mAdapter;
    List<SerieEpi> epilist = new ArrayList<>();
    SerieEpi epi;
    Player.Listener listener;
    /**
     * Created when the activity is constructed on the main thread, so the auto-hide Runnable
     * posted to it runs on the UI thread and may change view visibility.
     */
    Handler handler = new Handler();
    Runnable runnable;
    /**
     * Poll interval in milliseconds between auto-hide checks; the hide threshold itself is the
     * 5000 ms in the Runnable.
     */
    int delay = 2000;
    private LinearLayoutManager linearLayoutManager;
    RecyclerView myRecyclerView;
    /**
     * Time in milliseconds of the last panel opening or non-back key press; stays null until a
     * panel is first opened, which keeps the auto-hide check idle.
     */
    Long lastview;
    SerieInfo serieInfo;
    Context context;
    private View decorView;
    private SharedPreferences loginPreferencesAfterLogin;
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            //window layout params, used to control brightness
               WindowManager.LayoutParams layout = getWindow().getAttributes();

            // Maps seek bar progress to a window brightness fraction, e.g. progress 50 becomes
            // 0.5f and progress 100 becomes 1.0f.
            layout.screenBrightness = (float) progress / 100;
            getWindow().setAttributes(layout);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

            Log.d("progresss",progress+"");

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    private String userName = "";
    private String userPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        decorView = getWindow().getDecorView();
        myRecyclerView = findViewById(R.id.my_recycler_view);
        context = SeriePlayer.this;
        // The credentials read here are later placed into the episode URL by onEpisodeSelected;
        // missing keys yield empty strings.
        loginPreferencesAfterLogin=getSharedPreferences("loginPrefIPTV", MODE_PRIVATE);

        String username= loginPreferencesAfterLogin.getString("usernameIPTV", "");
        userName   = username;
        String password= loginPreferencesAfterLogin.getString("passwordIPTV", "");
        userPassword   = password;
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Note that system bars will only be "visible" if none of the
                        // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                        if (visibility == 0){
                            // A visibility of 0 means the bars came back, so immersive flags are
                            // applied again right away.
                            decorView.setSystemUiVisibility(hideSystemBars());
                        }
                    }
                });
        resolutionTextView = new TextView(this);
        resolutionTextView = findViewById(R.id.resolution_textView);
        animation1 = findViewById(R.id.animationView1);
        animation2 = findViewById(R.id.animationView2);
        returnbtn = findViewById(R.id.returnbtn);
        sizelin = findViewById(R.id.sizelin);
        full = findViewById(R.id.full);
        progresslin = findViewById(R.id.progresslin);
        menumovie = findViewById(R.id.menumovie);
        // The auto-hide check does nothing until lastview has been set. It only reposts itself
        // while less than 5000 ms have passed since lastview. Once it hides the size and progress
        // panels and re-enables the controller, it stops rescheduling until a panel is opened again.
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                Long currentview = System.currentTimeMillis();
                if(lastview!=null) {
                    // Example: a panel opened at t=10000 is checked at about 12000 and 14000
                    // (reposted), then at about 16000 the gap is 6000 ms and the panels close.
                    if (currentview - lastview >= 5000) {

                        if (progresslin.getVisibility()==View.VISIBLE) {
                            progresslin.setVisibility(View.GONE);
                        }
                        if (sizelin.getVisibility()==View.VISIBLE) {

                            sizelin.setVisibility(View.GONE);

                        }
                        // Gives the standard controller back once the overlay panels are hidden.
                        simpleExoPlayerView.setUseController(true);
                    } else {
                        // Only this branch reschedules, so after a hide the loop ends until a
                        // panel click reposts it.
                        handler.postDelayed(runnable, delay);
                    }
                }

            }
        }, delay);

        returnbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        findViewById(R.id.showsize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Stamping lastview before reposting makes the next check measure from this
                    // click; removing the pending callback first keeps a single check chain
                    // running instead of stacking several.
                    lastview = System.currentTimeMillis();
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, delay);
                    sizelin.setVisibility(View.VISIBLE);
                    // Puts focus on the first size option so remote or D-pad navigation lands
                    // inside the opened panel.
                    full.requestFocus();
                    simpleExoPlayerView.setUseController(false);
            }
        });

        findViewById(R.id.full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All three size buttons share setsize, which picks the resize mode from the
                // clicked view's id.
                setsize(view);
            }
        });
        findViewById(R.id.origin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setsize(view);            }
        });
        findViewById(R.id.zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setsize(view);            }
        });


        findViewById(R.id.showprogress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastview = System.currentTimeMillis();
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, delay);
                // The progress panel holds the brightness seek bar; the controller is off while it
                // is shown so key presses reach the panel.
                progresslin.setVisibility(View.VISIBLE);
                simpleExoPlayerView.setUseController(false);
            }
        });

        findViewById(R.id.returnbtn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sizelin.setVisibility(View.GONE);

            }
        });

        findViewById(R.id.returnbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        findViewById(R.id.returnbtn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progresslin.setVisibility(View.GONE);

            }
        });

        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);


        // Keeps the display on for the whole time the activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        // serieInfo and epi come from static fields on Utils rather than the extras, and must be
        // set before setUpdatabaseResult, which reads both to load the season's episodes.
        if(bundle!=null){
            videoPath = (String)bundle.get("fileVideoPath");
            serieInfo = Utils.serieInfo;
            epi = Utils.epi;
            setUpdatabaseResult();
        }

        simpleExoPlayerView = new StyledPlayerView(this);
        simpleExoPlayerView = findViewById(R.id.player_view);

        // The same selector instance is passed to the builder so track choices go through it.
        trackSelector = new DefaultTrackSelector(this);

        // The timestamp search window is 1500 transport-stream packets of
        // TsExtractor.TS_PACKET_SIZE (188) bytes each, so 1500 * 188 = 282,000 bytes are scanned
        // when looking for timestamps.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory()
                .setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ENABLE_HDMV_DTS_AUDIO_STREAMS)
                .setTsExtractorTimestampSearchBytes(1500 * TsExtractor.TS_PACKET_SIZE);

        // With EXTENSION_RENDERER_MODE_PREFER, extension decoders present in the app are tried
        // ahead of the platform decoders.
        RenderersFactory renderersFactory = new DefaultRenderersFactory(this)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(this, extractorsFactory));


        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        // The builder keeps the last factory set, so media is loaded through a
        // DefaultHttpDataSource with the extractor settings above.
        builder.setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory));
        // create an ExoPlayer

          player = builder.build();
        // content type 3: movie
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build();
        // Passing true lets the player request and react to audio focus on its own.
        player.setAudioAttributes(audioAttributes, true);

        AppCompatTextView nametv = simpleExoPlayerView.findViewById(R.id.header_tv);
        // Because the left operand is a String, each char is appended as text, giving for example
        // "Name S2 EP5" for season 2, episode 5.
        nametv.setText(serieInfo.getInfo().getName()+' '+'S'+epi.getSeason()+' '+'E'+'P'+epi.getEpisodeNum());

        simpleExoPlayerView.setUseController(true);
        simpleExoPlayerView.requestFocus();
        simpleExoPlayerView.setPlayer(player);
        // FILL stretches the video to the view, ignoring its aspect ratio; this is also the mode
        // restored when the menu opens.
        simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        // The menu button lives in the controller layout, so it is looked up through the player
        // view.
        simpleExoPlayerView.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menumovie.setVisibility(View.VISIBLE);
                myRecyclerView.scrollToPosition(0);
                simpleExoPlayerView.hideController();
                simpleExoPlayerView.requestFocus();
                simpleExoPlayerView.setUseController(false);
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                // Highlights and scrolls to the playing episode; findposition returns -1 when no
                // list entry has the current episode number.
                int epipos=findposition(epilist);
                mAdapter.setCurrentposition(epipos);
                myRecyclerView.scrollToPosition(epipos);
            }
        });



        playserie();

    }

    /**
     * Loads videoPath into the existing player and starts it; called once from onCreate and again
     * for each picked episode, always reusing the same ExoPlayer.
     */
    public void playserie() {

        Uri mp4VideoUri = Uri.parse(videoPath);
        MediaItem.Builder mbuilder = new MediaItem.Builder().setUri(mp4VideoUri);

        DefaultBandwidthMeter.Builder bandwidthMeterBuilder = new DefaultBandwidthMeter.Builder(this);

        // The second argument is a start position of 0 ms, so each episode plays from its
        // beginning.
        player.setMediaItem(mbuilder.build(),0);

        player.prepare();
        player.setVolume(1.0f);

        // A listener for changes to the player.
        if (listener != null) player.removeListener(listener);
        // The previous listener is removed just before, so one listener stays attached and each
        // new episode starts with its own retry count of zero.
        player.addListener(listener = new Player.Listener() {
            // Counts automatic recoveries since the player last reached STATE_READY.
            int retries;

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.v(TAG, "Listener-onLoadingChanged...isLoading:" + isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackstate) {
                Log.v(TAG, "Listener-onPlayerStateChanged..." + playbackstate);
                // Reaching READY clears the count, so a later error gets the full set of retries
                // again.
                if (playbackstate == Player.STATE_READY) retries = 0;
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.v(TAG, "Listener-onRepeatModeChanged...");
            }

            @Override
            public void onPlayerError(PlaybackException ex) {
                Log.v(TAG, "Listener-onPlayerError...");
                // Post-increment trace: errors with retries at 0, 1 and 2 each re-prepare (three
                // retries); at 3 the check returns and the error stands.
                if (retries++ >= 3) return;
                player.stop();
                player.prepare();
                player.setPlayWhenReady(true);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.v(TAG, "Listener-onPlaybackParametersChanged...");
            }
        });

        // Speed 1.0 and pitch 1.0, which is normal playback.
        PlaybackParameters param = new PlaybackParameters(1f, 1);
        player.setPlaybackParameters(param);

        // Start the playback.
        player.setPlayWhenReady(true);
    }

    /**
     * The back key closes the size panel first, then the progress panel, and only leaves the
     * activity when neither is shown; each close also restores the controller.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (sizelin.getVisibility()== View.VISIBLE) {
                sizelin.setVisibility(View.GONE);
                simpleExoPlayerView.setUseController(true);
                return true;
            }else if (progresslin.getVisibility()== View.VISIBLE) {
                progresslin.setVisibility(View.GONE);
                simpleExoPlayerView.setUseController(true);
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        } else {
                // Any other key refreshes lastview, pushing back the auto-hide while the check
                // loop is still scheduled.
                lastview = System.currentTimeMillis();
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onStop() {

        super.onStop();
        Log.v(TAG, "onStop()...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.v(TAG, "onStart()...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG, "onResume()...");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG, "onPause()...");
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        Log.v(TAG, "onDestroy()...");
        // Releases the player's decoders and network resources; it must not be used after this
        // point.
        player.release();

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after dialogs or app switches, when the system may have shown the bars
        // again.
        if(hasFocus)
        {
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }

    /**
     * Builds the immersive-sticky flag set; swiping shows the bars only for a moment, and the
     * listeners above apply these flags again.
     */
    private int hideSystemBars(){
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.

                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * Chooses the resize mode from the clicked view's id: full fills, origin fits keeping aspect
     * ratio, zoom crops to fill; other ids leave the mode unchanged.
     */
    public void setsize(View v) {
        switch (v.getId()) {
            case R.id.full: {
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                break;
            }
            case R.id.origin: {
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                break;
            }
            case R.id.zoom: {
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                break;
            }
        }

    }

    /**
     * Sets up the horizontal episode list and fills it with every episode of epi's season parsed
     * from serieInfo's episodes JSON.
     */
    private void setUpdatabaseResult() {
        if (myRecyclerView != null && context != null) {
            myRecyclerView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            myRecyclerView.setLayoutManager(mLayoutManager);
            myRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        if(context!=null){
            epilist = new ArrayList<>();
            // The adapter is given the list before it is filled, so addAll below changes the same
            // list it shows, and notifyDataSetChanged redraws it.
            mAdapter = new EpisoteAdaptorInPlayer(context, epilist, this);
            myRecyclerView.setAdapter(mAdapter);

            // Episodes are grouped under the season number as the JSON key, e.g. season 2 reads
            // the array under "2".
            String seriesList=serieInfo.getEpisodes().getAsJsonArray(""+epi.getSeason()).toString();

            Type listUserType = new TypeToken<List<SerieEpi>>() { }.getType();
            // Gson turns the JSON array into SerieEpi objects through the generic list type
            // captured by TypeToken.
            List<SerieEpi> list = new Gson().fromJson(seriesList, listUserType);
            epilist.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEpisodeSelected(SerieEpi episode) {
        // When no base URL is set yet, it is taken from the saved playlist's host; if there is no
        // saved playlist it stays empty.
        if (AppConst.BASE_URL.equals("")){
            Playlist playlist = AppPref.getInstance(context).getplaylist();
            if(playlist!=null){
                AppConst.BASE_URL =playlist.getHost();
            }
        }

        // Builds base/series/user/password/id.extension, e.g. episode id 42 with extension mp4
        // ends in "/42.mp4".
        videoPath = AppConst.BASE_URL + "/series/" + userName + "/" + userPassword + "/" + episode.getId() + "." + episode.getContainerExtension();
        // Utils.epi and the epi field used for the header and by findposition follow the pick.
        Utils.epi = epi = episode;
        ((AppCompatTextView) simpleExoPlayerView.findViewById(R.id.header_tv)).setText(serieInfo.getInfo().getName()+' '+'S'+epi.getSeason()+' '+'E'+'P'+epi.getEpisodeNum());

        // Stops a running episode before playserie swaps in the new media item.
        if(player.isPlaying()){
            player.stop();
        }

        playserie();
    }

    /**
     * Linear scan for the first entry whose episode number equals the current epi's;
     * Objects.equals also matches when both numbers are null.
     */
    public int findposition(List<SerieEpi> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            if (Objects.equals(dataList.get(i).getEpisodeNum(), epi.getEpisodeNum())) {
                return i;
            }
        }
        return -1;
    }
}
