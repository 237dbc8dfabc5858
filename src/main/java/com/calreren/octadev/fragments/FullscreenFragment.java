/*
 * Plays live channels full screen in an ExoPlayer and lays remote-control and touch overlays over
 * it: a channel list, a category list, a brightness slider, a resize panel, a search filter and a
 * sort dialog. The category id from the fragment arguments goes to setUpdatabaseResult. That
 * method loads the category's streams from the local database, drops any in parental-locked
 * categories, starts the first stream and fills the channel list. Picking a row, or pressing up or
 * down, calls playvideo, which builds a new player for a URL made from the saved login
 * preferences. The host activity forwards key presses through onMyKeyDown. The overlays share the
 * lastview timestamp and the handler and runnable fields: each user action refreshes lastview, and
 * polling runnables hide a panel once it has been idle long enough.
 */
package com.calreren.octadev.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calreren.octadev.MainActivityLive2;
import com.calreren.octadev.MainLiveFav;
import com.calreren.octadev.R;
import com.calreren.octadev.adaptorr.LiveAdapterNewFlowShow;
import com.calreren.octadev.adaptorr.LiveStreamsAdapterInplayer;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.FavouriteDBModel;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.database.LiveStreamsDBModel;
import com.calreren.octadev.model.database.PasswordStatusDBModel;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.ArrayList;

 public class FullscreenFragment extends Fragment implements AnalyticsListener {

    /**
     * Time in milliseconds of the last user interaction. Key presses, list scrolls, slider moves
     * and panel openings all set it, and the auto-hide runnables measure idle time against it. It
     * stays null until the first interaction, which is why the overlay runnable in toggle tests it
     * for null before subtracting.
     */
    Long lastview ;
    SeekBar seekBar;
    ImageView like;
    ImageView channelimg;
    /**
     * Index of the playing channel in liveListDetailAvailable, kept in step through searchpos; the
     * up and down keys move it by one within 0 to size - 1.
     */
    int position;
    LinearLayout viewclicked, progresslin  , listchannelview , channelinfo ,showprogress;
    LinearLayout sizelin , linlike , group , listchannel, zoom ;
    ImageView search;
    EditText edittext;
    RecyclerView recyclerView,recyclerViewgroup;
    RelativeLayout parent;
    private TextView tv_movie_category_name,channelname,resolutionTextView ;
    private TextView tv_sub_cat_count;
    private PopupWindow changeSortPopUp;
    /**
     * Handler that posts the brightness and resize auto-hide runnables; toggle posts on a handler
     * of its own instead.
     */
    Handler handler = new Handler();
    /**
     * Reassigned each time an overlay is shown, so it always refers to the runnable posted most
     * recently by any of the three panels; each runnable reposts and removes itself through this
     * field.
     */
    Runnable runnable;
    /**
     * Poll interval in milliseconds for the auto-hide runnables: every 2 s they compare the
     * current time with lastview until the panel's idle limit has passed.
     */
    int delay = 2000;
    /**
     * Video bitrate ceiling in bits per second (600 kbit/s) given to the track selector in
     * playvideo.
     */
    int maxBitrate = 600000;
    private static final String TAG = "FullscreenFragment";
    LiveStreamsAdapterInplayer liveStreamsAdapter;
    /**
     * isliked mirrors whether the current stream is in the favourites table and decides whether
     * the red key and the like button add or remove it; isfullscreen decides whether tapping the
     * video opens the info overlay.
     */
    Boolean isliked = false , isfullscreen = true;
    private SharedPreferences loginPreferencesSharedPref;
    private LiveStreamDBHandler liveStreamDBHandler;
    private StyledPlayerView simpleExoPlayerView;
    private SharedPreferences SharedPreferencesSort;
    private SharedPreferences.Editor SharedPreferencesSortEditor;
    ArrayList<LiveStreamCategoryIdDBModel> liveListDetailAvailableGroup;
    ArrayList<LiveStreamsDBModel> liveListDetail, liveListDetailAvailableNew,liveListDetailUnlcked,liveListDetailUnlckedDetail;
    ArrayList<LiveStreamCategoryIdDBModel> liveListDetailGroup, liveListDetailUnlckedGroup,liveListDetailUnlckedDetailGroup;
    LiveStreamsDBModel liveStreamsDBModel;
    ArrayList<PasswordStatusDBModel> categoryWithPasword,categoryWithPaswordGroup;
    private DatabaseHandler database;
    LiveAdapterNewFlowShow adapter;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView.LayoutManager layoutManager;
    Context context ;
    /**
     * True only while the channel list was opened through togglelist; the tap handler uses it to
     * close the list instead of opening the overlay.
     */
    private boolean isVisible = false;
    /**
     * Category ids locked by parental control; getPasswordSetCategories appends to this list in
     * place and returns the same object.
     */
    ArrayList<String> listPassword = new ArrayList<>();
    /**
     * Category whose streams are listed. It is set from the "category_id" argument and replaced
     * when a category row is picked; "-1" is the id given to the Favourites row, for which
     * setUpdatabaseResult builds no channel adapter.
     */
    private String getActiveLiveStreamCategoryId="";
    /**
     * Streams the user may see after parental filtering; searchpos, the up and down keys and the
     * channel adapter all index into this list.
     */
    private ArrayList<LiveStreamsDBModel> liveListDetailAvailable;
    DefaultRenderersFactory renderersFactory;


    public FullscreenFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FullscreenFragment.
     */
    public static FullscreenFragment newInstance(String param1, String param2) {
        // Neither argument is stored; the category reaches the fragment through setArguments with
        // the "category_id" and "category_name" keys, which onCreateView reads.
        FullscreenFragment fragment = new FullscreenFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    private ExoPlayer player;

    /**
     * Dragging the slider sets the brightness of this activity's window only, mapping progress
     * 0–100 onto 0.0–1.0, so a progress of 50 gives 0.5. The system brightness setting is left
     * unchanged.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener
            = new SeekBar.OnSeekBarChangeListener() {


        public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.screenBrightness = progresValue / 100.0f;
            getActivity().getWindow().setAttributes(lp);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            // Refreshing lastview on every change keeps the brightness panel from auto-hiding
            // while the user is still sliding.
            lastview = System.currentTimeMillis();

        }


        public void onStartTrackingTouch(SeekBar seekBar) {
            lastview = System.currentTimeMillis();
        }


        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Handles each key event the host activity passes in. It returns true only when a back press
     * closed the channel list or the brightness panel, so the host can stop there. Every other
     * path returns false, including a back press that closed the resize panel and every key that
     * switched channels.
     */
    public boolean onMyKeyDown(int keyCode, KeyEvent event) {
        lastview = System.currentTimeMillis();
        getView().findFocus();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Down switches to the next channel only while the channel list is hidden, so inside
            // the list the arrow keys scroll rows instead. There is no wrap-around: with 5
            // channels and position 4, the test 5 <= 4 fails and nothing happens.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && listchannelview.getVisibility() == View.GONE) {
                if (position + 1 <= liveListDetailAvailable.size() - 1) {
                    position = position + 1;
                    playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));
                }
            }
            // Left and right change brightness in steps of 10 while the slider is open; SeekBar
            // clamps to its range, so 5 - 10 stays at 0.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && progresslin.getVisibility() == View.VISIBLE) {
                seekBar.setProgress(seekBar.getProgress() - 10);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && progresslin.getVisibility() == View.VISIBLE) {
                seekBar.setProgress(seekBar.getProgress() + 10);
            }

            // Up mirrors down and stops at index 0.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && listchannelview.getVisibility() == View.GONE) {
                if (position - 1 >= 0) {
                    position = position - 1;
                    playvideo(Integer.parseInt(liveListDetailAvailable.get(position).getStreamId()), liveListDetailAvailable.get(position).getStreamType(), liveListDetailAvailable.get(position));
                }
            }
            // Blue swaps the open channel list for the category list and rebuilds it; nothing
            // happens while the list is closed.
            if (keyCode == KeyEvent.KEYCODE_PROG_BLUE && listchannelview.getVisibility() == View.VISIBLE) {
                recyclerViewgroup.setVisibility(View.VISIBLE);
                recyclerViewgroup.requestFocus();
                recyclerView.setVisibility(View.GONE);
                setUpDatabaseResults();
            }


            // Red toggles the current stream in favourites, as the like button does.
            if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
                if (isliked) {
                    removeFromFavourite();
                } else {
                    addToFavourite();

                }
            }
            // Yellow hides the overlay and opens the brightness slider, or the system permission
            // screen if writing settings is not allowed yet.
            if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
                toggle(false);
                showprogress();

            }
            if (keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
                toggle(false);
                showsize();
            }
            // Centre opens the info overlay and the channel list, then moves focus to the like
            // button.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                toggle(true);
                linlike.requestFocus();


            }

            // Back closes one layer per press, in this order: the resize panel, then the channel
            // list (restoring channels over categories), then the brightness slider. With none of
            // them open it calls onBackPressed on the host when the host is MainActivityLive2 or
            // MainLiveFav.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (sizelin.getVisibility() == View.VISIBLE) {
                        sizelin.setVisibility(View.GONE);
                    } else if (listchannelview.getVisibility() == View.VISIBLE) {
                        listchannelview.setVisibility(View.GONE);
                        recyclerViewgroup.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        return true;
                    } else if (progresslin.getVisibility() == View.VISIBLE) {
                        progresslin.setVisibility(View.GONE);
                        return true;
                    } else {
                        if (getActivity() instanceof MainActivityLive2)
                          ((MainActivityLive2) getActivity()).onBackPressed();
                        if (getActivity() instanceof MainLiveFav)
                            ((MainLiveFav) getActivity()).onBackPressed();

                    }
                }

            } else {
                lastview = System.currentTimeMillis();
            }
        }

        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds the views and listeners, resets the saved sort choice and, when arguments are
        // present, loads the category and starts playback through initialize1 before the view is
        // returned.
        View root = inflater.inflate(R.layout.fragment_fullscreen, container, false);

        context = getActivity();
        // The same preferences file that playvideo reads the server address and login values from.
        loginPreferencesSharedPref = getActivity().getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);

        listchannelview = root.findViewById(R.id.list);
        tv_movie_category_name = root.findViewById(R.id.tv_movie_category_name);
        tv_sub_cat_count = root.findViewById(R.id.tv_sub_cat_count);
        viewclicked = root.findViewById(R.id.viewclicked);
        channelinfo = root.findViewById(R.id.channelinfo);
        channelimg = root.findViewById(R.id.channelimg);
        channelname = root.findViewById(R.id.channelname);
        sizelin = root.findViewById(R.id.sizelin);
        progresslin = root.findViewById(R.id.progresslin);
        linlike = root.findViewById(R.id.likelin);
        zoom = root.findViewById(R.id.zoom);
        like = root.findViewById(R.id.like);
        recyclerView = root.findViewById(R.id.rvNumbers);
        recyclerViewgroup = root.findViewById(R.id.rvNumbersgroupe);
        group = root.findViewById(R.id.group);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(getActivity());
        }

        // The group button swaps the channel list for the category list and rebuilds the category
        // list each time.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewgroup.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                setUpDatabaseResults();
            }
        });
        search = root.findViewById(R.id.search);
        edittext = root.findViewById(R.id.edittext);
        root.findViewById(R.id.sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopup(getActivity());
            }
        });
        // The search button reveals the text field and keeps the soft keyboard shown while the
        // field holds focus.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittext.setVisibility(View.VISIBLE);
                edittext.setFocusableInTouchMode(true);
                edittext.requestFocus();
                if (edittext.requestFocus()) {
                    getActivity().getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }

            }
        });
        // Each edit filters the channel adapter by the field's text and hands it the "nodata" view
        // to show or hide. An empty field hides that view first. Until a category with streams has
        // loaded, the adapter is null and typing filters nothing.
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edittext.getText().toString().equals("")){
                  root.findViewById(R.id.nodata).setVisibility(View.GONE);
                }
                if (liveStreamsAdapter != null)
                liveStreamsAdapter.filter(edittext.getText().toString(),root.findViewById(R.id.nodata));
                edittext.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                edittext.requestFocus();
            }
        });
        // Each time the view is created the "sort" preference is reset to "0" (normal order), so
        // the sort popup opens on the normal option regardless of any earlier choice; the value
        // read just before is not kept.
        SharedPreferencesSort = getActivity().getSharedPreferences("sort", Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        SharedPreferencesSort.getString("sort", "");
        SharedPreferencesSortEditor.putString("sort","0");
        SharedPreferencesSortEditor.commit();
        listchannel = root.findViewById(R.id.listchannel);
        parent = root.findViewById(R.id.parent);
        seekBar = root.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        database = new DatabaseHandler(getActivity());
        // The like button does the same as the red key.
        linlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isliked) {
                    removeFromFavourite();
                } else {
                    addToFavourite();

                }
            }
        });
        // Scrolling the channel list refreshes lastview, so the overlay's 10-second auto-hide does
        // not fire mid-scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastview = System.currentTimeMillis();
            }
        });
        // Keeps the display awake while playback is on screen.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        listchannelview.setVisibility(View.GONE);
        // A tap on the video closes a list opened through togglelist; otherwise it opens the info
        // overlay when fullscreen mode is on. With fullscreen mode off and no such list open, a
        // tap does nothing.
        viewclicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisible) {
                    togglelist();
                } else if (isfullscreen) {
                    toggle(true);
                }

            }
        });
        resolutionTextView = new TextView(getActivity());
        resolutionTextView = root.findViewById(R.id.resolution_textView);


        channelinfo.setVisibility(View.GONE);
        listchannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglelist();
            }
        });


        simpleExoPlayerView = new StyledPlayerView(getActivity());
        // The player view from the layout is the one that playvideo binds each new player to.
        simpleExoPlayerView = root.findViewById(R.id.player_view);



        // The brightness button behaves like the yellow key.
        showprogress = root.findViewById(R.id.showprogress);
        showprogress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(false);
                showprogress();
            }
        });
        // The resize button behaves like the green key.
        root.findViewById(R.id.showsize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(false);
                showsize();
            }
        });
        // The three resize buttons share setsize, which picks the mode from the clicked view's id.
        root.findViewById(R.id.full).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setsize(v);
            }
        });
        root.findViewById(R.id.origin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setsize(v);
            }
        });
        root.findViewById(R.id.zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setsize(v);
            }
        });

        // Without arguments nothing is loaded and no stream plays here.
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            getActiveLiveStreamCategoryId = bundle.getString("category_id");
            tv_movie_category_name.setText(bundle.getString("category_name"));
            initialize1();
        }
        return root;
    }


    //display channel list

    private void togglelist() {

        // Flips the list and isVisible together. Opening always shows channels rather than
        // categories, focuses the list and scrolls to the playing channel so it is on screen.
        if (isVisible) {
            listchannelview.setVisibility(View.GONE);
            isVisible = false;
        } else {
            lastview = System.currentTimeMillis();
            listchannelview.setVisibility(View.VISIBLE);
            recyclerViewgroup.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.requestFocus();
            isVisible = true;

            recyclerView.scrollToPosition(position);

        }
    }

    /**
     * Stores the current stream's category and numeric id as a "live" favourite and shows the red
     * heart. It relies on liveStreamsDBModel having been set by playvideo, and the trimmed stream
     * id must parse as an int or a NumberFormatException is thrown.
     */
    private void addToFavourite() {
        FavouriteDBModel LiveStreamsFavourite = new FavouriteDBModel();
        LiveStreamsFavourite.setCategoryID(liveStreamsDBModel.getCategoryId());
        LiveStreamsFavourite.setStreamID(Integer.parseInt( liveStreamsDBModel.getStreamId().trim()));
        database.addToFavourite(LiveStreamsFavourite, "live");
        like.setVisibility(View.VISIBLE);
        like.setImageDrawable(getResources().getDrawable(R.drawable.likered));

        isliked = true;
    }


    /**
     * Records the current stream in recents under the same category and id key; playvideo calls it
     * once for each newly selected channel.
     */
    private void addToRecent() {

        FavouriteDBModel LiveStreamsFavourite = new FavouriteDBModel();
        LiveStreamsFavourite.setCategoryID(liveStreamsDBModel.getCategoryId());
        LiveStreamsFavourite.setStreamID(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()));
        database.addRecent(LiveStreamsFavourite, "live");

    }

    /**
     * Deletes the favourite by the same id, category and "live" type, then hides the heart.
     */
    private void removeFromFavourite() {
        database.deleteFavourite(Integer.parseInt(liveStreamsDBModel.getStreamId().trim()), liveStreamsDBModel.getCategoryId(), "live");
        like.setVisibility(View.GONE);
        isliked = false;
    }



    /**
     * Plays a channel, or only toggles the UI when it is already playing. The first argument is
     * the numeric stream id placed in the URL. A different channel becomes current: position, like
     * state, name and logo are updated, the old player is released, and a new one is built,
     * prepared and started.
     */
    public void playvideo(final int url, final String streamType, final LiveStreamsDBModel liveStreamsDBModel) {

        // Sameness is judged by getIdAuto. On the first call the current model is null, so the
        // else branch always runs.
        if (this.liveStreamsDBModel != null && liveStreamsDBModel.getIdAuto() == this.liveStreamsDBModel.getIdAuto()) {
            // Picking the playing channel again from the open list just closes the list and drops
            // focus; outside the list it opens the overlay.
            if (listchannelview.getVisibility() == View.VISIBLE) {
                listchannelview.setVisibility(View.GONE);
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus != null)
                    currentFocus.clearFocus();
                recyclerView.clearFocus();
            } else {

                toggle(true);
            }

        } else {
            // Assigned before searchpos, addToRecent and the favourite actions run, because they
            // all read this field.
            this.liveStreamsDBModel = liveStreamsDBModel;
            position=searchpos(liveStreamsDBModel);
            // The favourite lookup uses the stream id together with the category; any returned row
            // means the stream is liked.
            ArrayList<FavouriteDBModel> liveStreamsFavourite =
                    database.checkFavourite(url, liveStreamsDBModel.getCategoryId(),"live");
            if (liveStreamsFavourite != null && liveStreamsFavourite.size() > 0) {
                like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
                like.setVisibility(View.VISIBLE);
                isliked = true;
            } else {
                like.setImageDrawable(getResources().getDrawable(R.drawable.like));
                like.setVisibility(View.GONE);
                isliked = false;
            }

            channelname.setText(liveStreamsDBModel.getName());
            String logo = liveStreamsDBModel.getStreamIcon();
            // Clears the previous logo so it does not linger while Glide loads the new one. When
            // the stream has no icon, the launcher icon is loaded instead on Lollipop and later.
            channelimg.setImageDrawable(null);
            if (logo != null && !logo.equals("")) {
                Glide.with(getActivity()).load(logo).error(R.mipmap.ic_launcher).into(channelimg);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Glide.with(getActivity()).load(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(channelimg);

            }


            String username = loginPreferencesSharedPref.getString("usernameIPTV", "");
            String password = loginPreferencesSharedPref.getString("passwordIPTV", "");
            String allowedFormat = loginPreferencesSharedPref.getString("allowedFormat", "");
            String serverUrl = loginPreferencesSharedPref.getString("serverUrl", "");
            String serverPort = loginPreferencesSharedPref.getString("serverPort", "");

            String msURL = "http://" + serverUrl + ":" + serverPort + "/live/" +
                    username + "/" +
                    password + "/" +
                    url + "." +
                    allowedFormat;
            // The old player is released before a new one is built, so only one decoder pipeline
            // is held at a time.
            if (player != null) {
                    player.release();
            }

            String mFilePath = msURL;

         Uri mp4VideoUri = Uri.parse(mFilePath);
            renderersFactory = new com.google.android.exoplayer2.DefaultRenderersFactory(getActivity())
                    .setExtensionRendererMode(com.google.android.exoplayer2.DefaultRenderersFactory.
                            EXTENSION_RENDERER_MODE_PREFER);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(getActivity());
            // Caps track selection at maxBitrate and forbids tracks the renderers cannot handle.
            // If no track fits the bitrate cap, a track over it may still be chosen.
            DefaultTrackSelector.Parameters defaultTrackParam = trackSelector.buildUponParameters()
                    .setMaxVideoBitrate(maxBitrate)
                    .setExceedRendererCapabilitiesIfNecessary(false)
                    .setExceedVideoConstraintsIfNecessary(true)
                    .build();
            trackSelector.setParameters(defaultTrackParam);
            // Enables DTS audio in HDMV transport streams and widens the timestamp search to 1500
            // × 188 = 282,000 bytes.
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory().
                    setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ENABLE_HDMV_DTS_AUDIO_STREAMS).setTsExtractorTimestampSearchBytes(
                    1500 * TsExtractor.TS_PACKET_SIZE); // searches 1500 TS packets for timestamps
            RenderersFactory renderersFactory = new DefaultRenderersFactory(getActivity())
                    .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(getActivity(), renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(getActivity(), extractorsFactory));
            DefaultHttpDataSource.Factory defaultHttpDataSourceFactory = new DefaultHttpDataSource.Factory();
            // This second media source factory replaces the one set above, so streams load through
            // DefaultHttpDataSource with the same extractor settings.
            playerBuilder.setMediaSourceFactory(new DefaultMediaSourceFactory(defaultHttpDataSourceFactory, extractorsFactory));
            player = playerBuilder.build();


            // The built-in controls are off because this fragment draws its own overlays; FILL
            // stretches the video to the view until setsize changes it.
            simpleExoPlayerView.setUseController(false);
            simpleExoPlayerView.setPlayer(player);
            simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            simpleExoPlayerView.setSoundEffectsEnabled(true);
            player.setVolume(1f);
            // Posted to the main looper, so setMediaItem and prepare run after this method has
            // attached the listener and set playWhenReady. The lambda reads the player field at
            // the moment it runs.
            new Handler(Looper.getMainLooper()).post(() -> {
                player.stop();
                MediaItem mainItem =  new MediaItem.Builder()
                        .setUri(mp4VideoUri)
                        .build();
                // Starts the live item at position 0 ms.
                player.setMediaItem(mainItem,0);
                player.prepare();

            });

            // Retries failed playback up to three times in a row: errors one to three see retries
            // 0, 1 and 2 and restart the player, and the fourth sees 3 and gives up. Reaching
            // STATE_READY sets the count back to zero.
            player.addListener(new Player.Listener() {
                int retries;

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    if (playbackState == Player.STATE_READY) retries = 0;
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    if (retries++ >= 3) return;
                    player.stop();
                    player.prepare();
                    player.setPlayWhenReady(true);
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

            });
            player.setPlayWhenReady(true);
            // Registers this fragment for analytics callbacks such as onSurfaceSizeChanged.
            player.addAnalyticsListener(FullscreenFragment.this);
           addToRecent();

        }
    }

    @Override
    public void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
        // Only logs the surface dimensions reported by the player.
        Log.v(TAG, "onVideoSizeChanged [ width: " + width + " height: " + height + "]");


    }



    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            // Stopping pauses playback without releasing the player; onResume starts it again.
            player.setPlayWhenReady(false);
        }

        Log.v(TAG, "onStop()...");
    }
    @Override
    public void onStart() {
        super.onStart();
        Log.v(TAG, "onStart()...");
    }
    @Override
    public void onResume() {
        super.onResume();
        if(player != null){
            player.setPlayWhenReady(true);
        }

        Log.v(TAG, "onResume()...");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }

        Log.v(TAG, "onPause()...");
    }


    @Override
    public void onDestroy() {
        // The player is released only here. Pause and resume just toggle playWhenReady, so the
        // stream stays prepared between them.
        super.onDestroy();

        Log.v(TAG, "onDestroy()...");
        if (player != null) {
            player.release();
        }

    }



    /**
     * true shows the channel info and list, marks and scrolls to the playing row, then polls until
     * the overlay has been idle long enough and hides it. false hides both at once and gives focus
     * back to the player view. Neither path changes isVisible.
     */
    private void toggle(final Boolean isvisible) {

        lastview = System.currentTimeMillis();
        if (isvisible) {
            channelinfo.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            if (liveStreamsAdapter != null) {
                liveStreamsAdapter.setItemPlayed(liveStreamsDBModel);
                liveStreamsAdapter.notifyDataSetChanged();
                position=searchpos(liveStreamsDBModel);
                liveStreamsAdapter.setposition(position);
                recyclerView.scrollToPosition(position);
            }
            listchannelview.setVisibility(View.VISIBLE);
            // Polls every delay ms on a new local handler. With lastview at 0, the checks at 2, 4,
            // 6 and 8 s repost, and the check at 10 s sees 10,000 >= 10,000 and hides. Any
            // interaction in between pushes the hide back.
            Handler handler = new Handler();
            handler.postDelayed((runnable = new Runnable() {
                public void run() {
                    Long cur = System.currentTimeMillis();
                    if (lastview != null && cur - lastview >= 10 * 1000) {
                        handler.removeCallbacks(runnable);
                        channelinfo.setVisibility(View.GONE);
                        listchannelview.setVisibility(View.GONE);
                    } else {
                        handler.postDelayed(runnable, delay);
                    }
                }
            }), delay);
        } else {
            recyclerView.setVisibility(View.GONE);
            channelinfo.setVisibility(View.GONE);
            listchannelview.setVisibility(View.GONE);
            simpleExoPlayerView.requestFocus();
        }
    }



    public void showprogress() {

        // On Android M and later, if writing system settings is not permitted, this opens the
        // system screen to grant it instead of the slider, and the user has to trigger the slider
        // again afterwards. If that screen cannot be started, a toast is shown. Older versions go
        // straight to the slider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getActivity())) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "you don't hape Permission to Handle Screen Brightness", Toast.LENGTH_LONG).show();
            }
        } else {
            showbrightness();
        }
    }

    /**
     * Shows and focuses the slider and hides it after 5 s without interaction. Because checks run
     * every 2 s, a slider last touched at 0 s is still shown at 4 s and hidden at the 6 s check.
     */
    public void showbrightness() {
        progresslin.setVisibility(View.VISIBLE);
        seekBar.requestFocus();
        lastview = System.currentTimeMillis();
        handler.postDelayed((runnable = new Runnable() {
            public void run() {
                Long cur = System.currentTimeMillis();
                if (cur - lastview >= 5 * 1000) {
                    handler.removeCallbacks(runnable);
                    progresslin.setVisibility(View.GONE);
                } else {
                    handler.postDelayed(runnable, delay);
                }
            }
        }), delay);
    }


    /**
     * Shows the resize panel above other views with the zoom option focused, and hides it after 5
     * s idle, checked every 2 s as for the slider.
     */
    public void showsize() {
        lastview = System.currentTimeMillis();
        sizelin.setVisibility(View.VISIBLE);
        zoom.requestFocus();
        sizelin.bringToFront();
        handler.postDelayed((runnable = new Runnable() {
            public void run() {
                Long cur = System.currentTimeMillis();
                if (cur - lastview >= 5 * 1000) {
                    handler.removeCallbacks(runnable);
                    sizelin.setVisibility(View.GONE);
                } else {
                    handler.postDelayed(runnable, delay);
                }
            }
        }), delay);


    }

    /**
     * full stretches the video to the view, zoom fills the view keeping aspect ratio and crops the
     * overflow, and origin fits the whole frame keeping aspect ratio. Any other id leaves the mode
     * as it is.
     */
    public void setsize(View view) {
        lastview = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.full:
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                break;

            case R.id.zoom:
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                break;

            case R.id.origin:
                simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                break;

        }

    }


    /**
     * Gives the channel list a vertical linear layout and reloads the current category. It runs
     * again after a category pick and after saving the sort, replacing the layout manager each
     * time.
     */
    private void initialize1() {
        context = getActivity();
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        if (recyclerView != null && context != null) {

            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
            loginPreferencesSharedPref.getString("usernameIPTV", "");
            loginPreferencesSharedPref.getString("passwordIPTV", "");
                setUpdatabaseResult();

        }
    }

    /**
     * Loads the current category's streams, filters out locked categories when any parental status
     * exists, plays the first stream and, for any category other than "-1", attaches a new channel
     * adapter.
     */
    private void setUpdatabaseResult() {
        if (context == null) {
            return;
        }
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        categoryWithPasword = new ArrayList<>();
        liveListDetailUnlcked = new ArrayList<>();
           liveListDetailUnlckedDetail = new ArrayList<>();
        liveListDetailAvailable = new ArrayList<>();
         liveListDetailAvailableNew = new ArrayList<>();
        liveListDetail = new ArrayList<>();
        liveListDetail = liveStreamDBHandler.getAllLiveStreasWithCategoryId(getActiveLiveStreamCategoryId, "live");

        ArrayList<LiveStreamsDBModel> channelAvailable=liveListDetail;
        // The count shown is taken before parental filtering, so it can exceed the number of rows
        // listed.
        tv_sub_cat_count.setText(channelAvailable.size()+"");

        // Filtering applies only when the parental status table has rows; otherwise every stream
        // in the category is available.
        int parentaStatusCount = liveStreamDBHandler.getParentalStatusCount();
        if (parentaStatusCount > 0 && channelAvailable != null) {
         listPassword = getPasswordSetCategories();

            if (listPassword != null) {
              liveListDetailUnlckedDetail = getUnlockedCategories(channelAvailable, listPassword);
            }
       liveListDetailAvailable = liveListDetailUnlckedDetail;
        } else {
             liveListDetailAvailable = liveListDetail;
        }
          // Each reload starts the first available stream. If that stream is already playing,
          // playvideo only toggles the overlay, so switching back to the same category does not
          // restart it.
          if (liveListDetailAvailable.size()> 0 ) {

        getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    playvideo(Integer.parseInt(liveListDetailAvailable.get(0).getStreamId()), liveListDetailAvailable.get(0).getStreamType(), liveListDetailAvailable.get(0));

                }
            });

           }

        // For the Favourites id "-1" no channel adapter is built here, so the list keeps whichever
        // adapter it already had.
        if (!getActiveLiveStreamCategoryId.equals("-1")) {
            if (liveListDetailAvailable != null && recyclerView != null && liveListDetailAvailable.size() != 0) {

                liveStreamsAdapter = new LiveStreamsAdapterInplayer(
                        liveListDetailAvailable,
                        context,
                        null,

                        new LiveStreamsAdapterInplayer.ClickListener() {
                            @Override
                            public void onItemClick(String catg, int pos, String url, String num, String name, String epgChannelID, String logo, LiveStreamsDBModel objects, int layoutPosition) {
                              // A row click passes the adapter's pos and url values to playvideo
                              // as its id and stream-type arguments, with the row's model, and
                              // sets the shown name.
                              playvideo(pos, url, objects);
                                channelname.setText(objects.getName());
                            }

                            @Override
                            public void onItemLongClick(String catg, int pos, String url, String num, String name, String epgChannelID, String logo) {


                            }

                            @Override
                            public void showgroup() {
                                if(listchannelview.getVisibility()==View.VISIBLE) {
                                                        recyclerViewgroup.setVisibility(View.VISIBLE);
                                recyclerViewgroup.requestFocus();
                                recyclerView.setVisibility(View.GONE);
                                setUpDatabaseResults();
                            }}


                        });

                ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            recyclerView.setHasFixedSize(true);
                        // Keeps up to 150 off-screen rows bound, so scrolling back over them does
                        // not rebind.
                        recyclerView.setItemViewCacheSize(150);
                            recyclerView.setAdapter(liveStreamsAdapter);
                            // Posted so it runs after layout, when the first row exists; focusing
                            // it gives D-pad navigation a starting point.
                            recyclerView.post(new Runnable() {
                                public void run() {
                                    if (recyclerView.getChildAt(0) != null) {
                                        recyclerView.getChildAt(0).setFocusable(true);
                                        recyclerView.getChildAt(0).setFocusableInTouchMode(true);
                                        recyclerView.getChildAt(0).requestFocus();
                                    }
                                }
                            });
                            // Highlights the playing stream and scrolls to its row in the newly
                            // attached adapter.
                            liveStreamsAdapter.setItemPlayed(liveStreamsDBModel);
                            liveStreamsAdapter.notifyDataSetChanged();
                            position=searchpos(liveStreamsDBModel);
                            recyclerView.scrollToPosition(position);

                        }
                    });

            }
        }
        }

    /**
     * Keeps streams whose category id is not in the locked list, in their original order. For
     * example, locked ids ["3"] and streams in categories 1, 3 and 5 keep the streams from 1 and
     * 5. Results are appended to liveListDetailUnlcked, which setUpdatabaseResult empties first,
     * and that same list is returned.
     */
    private ArrayList<LiveStreamsDBModel> getUnlockedCategories(ArrayList<LiveStreamsDBModel> liveCategoryTypes, ArrayList<String> listPassword) {
        for (LiveStreamsDBModel channel : liveCategoryTypes) {
            boolean contains = false;
            for (String lockedCategoryId : listPassword) {
                if (channel.getCategoryId().equals(lockedCategoryId)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                liveListDetailUnlcked.add(channel);
            }
        }
        return liveListDetailUnlcked;
    }

    /**
     * Collects the ids of categories whose status is "1"; any other status counts as unlocked.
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
     * Builds the category list from every live category plus two made-up rows at the top: All
     * ("0") and Favourites ("-1"). Locked categories are removed when parental control is active.
     * A new adapter is attached on each call.
     */
    private void setUpDatabaseResults() {
        if (context == null) {
            return;
        }
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        categoryWithPasword = new ArrayList<>();
        liveListDetailUnlckedGroup = new ArrayList<>();
        liveListDetailUnlckedDetailGroup = new ArrayList<>();
        liveListDetailAvailableGroup = new ArrayList<>();
        liveListDetailGroup = new ArrayList<>();
        liveListDetailGroup = liveStreamDBHandler.getAllliveCategories();
        ArrayList<LiveStreamCategoryIdDBModel> liveCategoryTypes = liveStreamDBHandler.getAllliveCategories();
        final LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel = new LiveStreamCategoryIdDBModel();
         final LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModelfav = new LiveStreamCategoryIdDBModel();

       final LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModelhide = new LiveStreamCategoryIdDBModel();



        liveStreamCategoryIdDBModel.setLiveStreamCategoryID("0");
       liveStreamCategoryIdDBModel.setLiveStreamCategoryName(getResources().getString(R.string.all));
        liveStreamCategoryIdDBModelfav.setLiveStreamCategoryID("-1");
       liveStreamCategoryIdDBModelfav.setLiveStreamCategoryName(getResources().getString(R.string.favourites));
        int parentaStatusCount = liveStreamDBHandler.getParentalStatusCount();
        if (parentaStatusCount > 0 && liveCategoryTypes != null) {
             listPassword = getPasswordSetCategories();
           liveListDetailUnlckedDetailGroup = getUnlockedCategoriesGroupe(liveCategoryTypes, listPassword);
            // The made-up rows are inserted after filtering, at the head. For example, a filtered
            // list [A, B] becomes [All, A, B] and then [All, Fav, A, B].
            // liveListDetailAvailableGroup is that same list.
            liveListDetailUnlckedGroup.add(0,liveStreamCategoryIdDBModel);
            liveListDetailUnlckedGroup.add(1,liveStreamCategoryIdDBModelfav);
           liveListDetailAvailableGroup = liveListDetailUnlckedDetailGroup; } else {
            // Without parental control, the made-up rows go straight into the fetched list.
            liveCategoryTypes.add(0,liveStreamCategoryIdDBModel);
            liveCategoryTypes.add(1,liveStreamCategoryIdDBModelfav);

            liveListDetailAvailableGroup = liveCategoryTypes;
        }
             adapter = new LiveAdapterNewFlowShow(liveListDetailAvailableGroup, context);
        // Picking a category makes it current, reloads its channels through initialize1, swaps
        // back to the channel list and reapplies the current position to the channel adapter.
        adapter.setOnItemClickListener(new LiveAdapterNewFlowShow.ClickListener() {
            @Override
            public void onItemClick(String catgid, String name) {
                getActiveLiveStreamCategoryId = catgid;
                initialize1();
                recyclerViewgroup.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (liveStreamsAdapter != null)
                liveStreamsAdapter.setposition(position);

            }
        });
        // A one-column grid, so the categories appear as a vertical list.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerViewgroup.setLayoutManager(gridLayoutManager);
        recyclerViewgroup.setItemAnimator(new DefaultItemAnimator());
        recyclerViewgroup.setAdapter(adapter);
        // Posted so the first category row exists before it is focused for D-pad use.
        recyclerViewgroup.post(new Runnable() {
            public void run() {
                if (recyclerViewgroup.getChildAt(0) != null) {
                    recyclerViewgroup.getChildAt(0).setFocusable(true);
                    recyclerViewgroup.getChildAt(0).setFocusableInTouchMode(true);
                    recyclerViewgroup.getChildAt(0).requestFocus();
                }
            }
        });

      }


    /**
     * Same filter as getUnlockedCategories but for categories, appending the kept ones to
     * liveListDetailUnlckedGroup, which setUpDatabaseResults empties first.
     */
    private ArrayList<LiveStreamCategoryIdDBModel> getUnlockedCategoriesGroupe(ArrayList<LiveStreamCategoryIdDBModel> liveUnlockedCategories, ArrayList<String> listPassword) {
        for (LiveStreamCategoryIdDBModel category : liveUnlockedCategories) {
            boolean contains = false;
            for (String lockedCategoryId : listPassword) {
                if (category.getLiveStreamCategoryID().equals(lockedCategoryId)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                liveListDetailUnlckedGroup.add(category);
            }
        }
        return liveListDetailUnlckedGroup;

    }


    //enable or disable fullscreen mode
    public void setfullscreenmode(Boolean isfullscreen) {
       // Leaving fullscreen hides the overlay and closes a list opened through togglelist; taps on
       // the video then do nothing until fullscreen is turned back on.
       this.isfullscreen = isfullscreen;
        if(!isfullscreen){
            toggle(false);
            if(isVisible)
                togglelist();
        }
    }





    /**
     * Linear search by getIdAuto over the available streams. It returns 0 for a null model or a
     * stream that is not found, which cannot be told apart from a match at index 0. For example, a
     * stream at index 7 gives 7, and a stream from another category gives 0.
     */
    public int searchpos(LiveStreamsDBModel liveStreamsDBModel){

        if (liveStreamsDBModel == null) {
            return 0;
        }
        for (int y = 0; y < liveListDetailAvailable.size(); y++) {

            if (liveListDetailAvailable.get(y).getIdAuto()==liveStreamsDBModel.getIdAuto()){
                Log.d("posittionnnn",""+y);

                return y;
            }
        }
            return 0;

    }


    /**
     * Shows a full-screen sort dialog with the saved option checked: "1" is last added, "2" is
     * A–Z, "3" is Z–A, and anything else is normal. Saving stores the chosen code, copies the
     * "livestream" int from "listgridview" into AppConst.LIVE_FLAG, reloads the channels through
     * initialize1 and closes the dialog. Closing discards the choice.
     */
    private void showSortPopup(Activity context) {
        // Inflate the sort layout
        RelativeLayout viewGroup = context.findViewById(R.id.rl_password_prompt);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.sort_layout, viewGroup);
        // Creating the PopupWindow
        changeSortPopUp = new PopupWindow(context);
        changeSortPopUp.setContentView(layout);
        changeSortPopUp.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        changeSortPopUp.setFocusable(true);
        changeSortPopUp.setBackgroundDrawable(new BitmapDrawable());
        changeSortPopUp.showAtLocation(layout, Gravity.CENTER, 0, 0);

        // Getting a reference to Close button, and close the popup when clicked.
        Button savePasswordBT = layout.findViewById(R.id.bt_save_password);
        Button closedBT = layout.findViewById(R.id.bt_close);
        final RadioGroup rg_radio = layout.findViewById(R.id.rg_radio);
        final RadioButton rb_normal = layout.findViewById(R.id.rb_normal);
        final RadioButton rb_lastadded = layout.findViewById(R.id.rb_lastadded);
        final RadioButton rb_atoz = layout.findViewById(R.id.rb_atoz);
        final RadioButton rb_ztoa = layout.findViewById(R.id.rb_ztoa);

        String sort = SharedPreferencesSort.getString("sort","");
        if (sort.equals("1")){
            rb_lastadded.setChecked(true);
        }else if (sort.equals("2")) {
            rb_atoz.setChecked(true);
        }else if (sort.equals("3")){
            rb_ztoa.setChecked(true);
        }else {
            rb_normal.setChecked(true);
        }
        closedBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSortPopUp.dismiss();
            }
        });

        savePasswordBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The checked button is matched by its displayed text against the string
                 // resources, so the option labels must match those strings exactly; any unmatched
                 // label stores "0".
                 int selectedId = rg_radio.getCheckedRadioButtonId();

                RadioButton selectedPlayer = layout.findViewById(selectedId);

            if (selectedPlayer.getText().toString().equals(getResources().getString(R.string.sort_last_added))){
                    SharedPreferencesSortEditor.putString("sort","1");
                    SharedPreferencesSortEditor.commit();
                }else if (selectedPlayer.getText().toString().equals(getResources().getString(R.string.sort_atoz))){
                    SharedPreferencesSortEditor.putString("sort","2");
                    SharedPreferencesSortEditor.commit();
                }else if (selectedPlayer.getText().toString().equals(getResources().getString(R.string.sort_ztoa))){
                    SharedPreferencesSortEditor.putString("sort","3");
                    SharedPreferencesSortEditor.commit();
                }else {
                    SharedPreferencesSortEditor.putString("sort","0");
                    SharedPreferencesSortEditor.commit();
                }

                SharedPreferences prefs = getActivity().getSharedPreferences("listgridview", Context.MODE_PRIVATE);
                prefs.edit();
                AppConst.LIVE_FLAG = prefs.getInt("livestream",0);
                initialize1();
                changeSortPopUp.dismiss();
            }
        });
    }


}
