/*
 * Shows the detail screen for one video-on-demand item and lets the user play it, open its trailer
 * or toggle it as a favourite. onCreate binds the views, then initialize reads the saved login;
 * with a non-empty username and password, startViewingDetails reads the item's intent extras, sets
 * the favourite controls from the local database and asks VodPresenter for the item's info. The
 * presenter answers through the VodInterface callbacks: vodInfo fills the text fields and loads
 * poster and backdrop images with Glide, and onFailed shows a toast. A Timer refreshes an
 * on-screen clock every second until onDestroy cancels it, and the system bars are kept hidden in
 * sticky immersive mode.
 */
package com.calreren.octadev;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.callback.VodInfoCallback;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.FavouriteDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.presenter.VodPresenter;
import com.calreren.octadev.view.interfaces.VodInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ViewDetailsActivity extends AppCompatActivity implements VodInterface {
    /**
     * Created in settime, which onCreate always calls, and cancelled in onDestroy so its task
     * stops posting clock updates to a destroyed activity.
     */
    private Timer t;
    LinearLayout youtube;

    private Context context;


    private static final String JSON = "";
    LinearLayout tvPlay, tvAddToFav;
    ImageView ivMovieImage;
    ImageView ivFavourite;
    ProgressBar tvdetailprogressbar;
    TextView tvMovieName, tvMovieGenere, tvReleaseDateInfo, tvReleaseDate, tvDirectorInfo, tvDirector, tvRatingLabel, tvRating, tvMovieInfo;

    private LiveStreamDBHandler liveStreamDBHandler;
    private DatabaseHandler database;
    /**
     * Read from the intent extras in startViewingDetails.
     */
    private String streamType = "";
    private SharedPreferences loginPreferencesAfterLogin;
    private VodPresenter vodPresenter;
    /**
     * Stays -1 until startViewingDetails parses the intent extra; the info request is skipped
     * while it is -1 or 0.
     */
    private int streamId = -1;
    private String categoryId = "";
    ImageView tvHeaderTitle, tv_back;
    int actionBarHeight;
    private View decorView;
    private TypedValue tv;
    ImageView like;
    TextView favtext;


    /**
     * Tries the YouTube app's vnd.youtube scheme first and, only when no activity can handle it,
     * opens the watch page on the web instead; the second startActivity is outside the try, so its
     * own ActivityNotFoundException propagates.
     */
    public static void watchYoutubeVideo(Context context, String id) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field because the visibility listener below and onWindowFocusChanged both need
        // to re-apply the hide flags.
        decorView = getWindow().getDecorView();


        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {

                // A visibility value of 0 means no hide flags are set any more, for example after
                // the bars come back; the flags from hideSystemBars are re-applied at once.
                if (visibility == 0)
                    decorView.setSystemUiVisibility(hideSystemBars());
            }
        });
        // Must come before the findViewById calls below, which return null until the layout is
        // inflated.
        setContentView(R.layout.activity_view_details);

        tvPlay = findViewById(R.id.tv_play);
        tvAddToFav = findViewById(R.id.tv_add_to_fav);
        ivFavourite = findViewById(R.id.iv_favourite);
        tvdetailprogressbar = findViewById(R.id.tv_detail_ProgressBar);
        ivMovieImage = findViewById(R.id.iv_movie_image);
        tvMovieName = findViewById(R.id.tv_movie_name);
        tvMovieGenere = findViewById(R.id.tv_movie_genere);
        tvReleaseDateInfo = findViewById(R.id.tv_release_date_info);
        tvReleaseDate = findViewById(R.id.tv_release_date);
        tvDirectorInfo = findViewById(R.id.tv_director_info);
        tvDirector = findViewById(R.id.tv_director);
        tvRatingLabel = findViewById(R.id.tv_rating_label);
        tvRating = findViewById(R.id.tv_rating);
        tvMovieInfo = findViewById(R.id.tv_movie_info);

        tv_back = findViewById(R.id.tv_back);

        like = findViewById(R.id.like);


        favtext = findViewById(R.id.favtext);

        youtube = findViewById(R.id.youtube);

        // initialize uses this context for the database handlers and the presenter, and it assigns
        // the same value again.
        context = this;


        // Runs before settime, and the activity goes on to set up the clock and title even if
        // initialize has started the Mainhome screen.
        initialize();

        settime();


        // The title comes straight from the "name" extra, independent of the info later returned
        // by the presenter.
        Utils.settitle(getIntent().getStringExtra("name"), findViewById(R.id.title));


    }


    private void initialize() {
        context = this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        database = new DatabaseHandler(context);
        // Gives the play button initial focus, so key navigation starts on it.
        tvPlay.requestFocus();
        tvPlay.setFocusable(true);
        loginPreferencesAfterLogin = getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
        username = loginPreferencesAfterLogin.getString("usernameIPTV", "");
        password = loginPreferencesAfterLogin.getString("passwordIPTV", "");

        // Both values must be non-null and non-empty; otherwise Mainhome is started, this activity
        // is not finished, and no info request is made.
        if (username != null && password != null && !username.isEmpty() && !password.isEmpty())
            startViewingDetails(context, username, password);
        else {
            Intent login = new Intent(this, Mainhome.class);
            startActivity(login);
        }


    }

    /**
     * The presenter is created first so that its later callbacks reach this activity's vodInfo,
     * onFailed and related methods.
     */
    private void startViewingDetails(Context context, String username, String password) {
        vodPresenter = new VodPresenter(this, context);
        Intent intetGetIntent = getIntent();
        if (intetGetIntent != null) {
            // The stream id arrives as a string extra; Integer.parseInt throws
            // NumberFormatException when it is missing or not numeric.
            streamId = Integer.parseInt(intetGetIntent.getStringExtra(AppConst.STREAM_ID));
            movieName = intetGetIntent.getStringExtra("movie");
            selectedPlayer = intetGetIntent.getStringExtra("selectedPlayer");
            streamType = intetGetIntent.getStringExtra("streamType");
            containerExtension = intetGetIntent.getStringExtra("containerExtension");
            categoryId = intetGetIntent.getStringExtra("categoryID");
            num = intetGetIntent.getStringExtra("num");
            name = intetGetIntent.getStringExtra("name");


            // Any matching row for this stream, category and the "vod" type means the item is
            // already a favourite, and the red heart, the remove text and the favourite marker are
            // shown.
            ArrayList<FavouriteDBModel> favourites = database.checkFavourite(streamId, categoryId, "vod");
            if (favourites.size() > 0) {
                like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
                favtext.setText(getResources().getString(R.string.remove_from_favourite));

                ivFavourite.setVisibility(View.VISIBLE);
            } else {
                like.setImageDrawable(getResources().getDrawable(R.drawable.like));
                ivFavourite.setVisibility(View.INVISIBLE);
                favtext.setText(getResources().getString(R.string.add_to_favourite));


            }
            // The request is made only for an id other than -1 or 0; otherwise the progress bar
            // stays up, because only vodInfo hides it.
            if (streamId != -1 && streamId != 0) {
                Log.d("vodinfo", username + " " + streamId);


                vodPresenter.vodInfo(username, password, streamId);
            }
        }

    }


    @Override
    public void vodInfo(VodInfoCallback vodInfoCallback) {
        if (vodInfoCallback != null) {
            String movieImage = vodInfoCallback.getInfo().getMovieImage();
            String movieDirector = vodInfoCallback.getInfo().getDirector();
            vodInfoCallback.getInfo().getCast();
            String releasedate = vodInfoCallback.getInfo().getReleasedate();
            String rating = vodInfoCallback.getInfo().getRating();
            String description = vodInfoCallback.getInfo().getPlot();
            String gnere = vodInfoCallback.getInfo().getGenre();
            String youtupetrailer = vodInfoCallback.getInfo().getYoutube_trailer();
            ArrayList<String> drop_path = vodInfoCallback.getInfo().getBackdrop_path();

            tvdetailprogressbar.setVisibility(View.GONE);

            // The trailer button is shown only when a trailer id is present; the click listener
            // below is attached either way.
            if (youtupetrailer != null && !youtupetrailer.isEmpty()) {
                youtube.setVisibility(View.VISIBLE);

            } else {
                youtube.setVisibility(View.GONE);

            }

            // The listener captures the trailer id read above and passes it to watchYoutubeVideo
            // as the video id.
            youtube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    watchYoutubeVideo(context, youtupetrailer);
                }
            });


            // The poster is loaded as a Bitmap into a CustomTarget, so it is set on the image view
            // by hand in onResourceReady.
            if (context != null && movieImage != null && !movieImage.equals("")) {
                Glide.with(this)
                        .asBitmap()
                        .load(Utils.Generateurl(movieImage))
                        .dontAnimate()
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                ivMovieImage.setImageBitmap(resource);


                                // With no backdrop, for example an empty list, the poster also
                                // becomes the background; with one or more backdrops, the
                                // background is left to the second load below.
                                if (drop_path == null || drop_path.size() == 0) {
                                    tv_back.setImageBitmap(resource);

                                }

                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                        });


            }
            // Only the first backdrop path is used, even when the list holds several.
            if (drop_path != null && drop_path.size() > 0) {

                Glide.with(this)
                        .asBitmap()
                        .load(Utils.Generateurl(drop_path.get(0)))
                        .dontAnimate()
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                tv_back.setImageBitmap(resource);


                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                        });
            }


            if (movieName != null) {
                tvMovieName.setText(movieName);
            }

            // A value counts as present when it is non-null, non-empty and not the literal "n/A";
            // then the tvReleaseDate view is made visible and the date is written into
            // tvReleaseDateInfo, otherwise tvReleaseDateInfo is cleared.
            if (tvReleaseDateInfo != null && releasedate != null && !releasedate.isEmpty() && !releasedate.equals("n/A") && releasedate != "n/A") {
                tvReleaseDate.setVisibility(View.VISIBLE);

                tvReleaseDateInfo.setText(releasedate);
            } else
                tvReleaseDateInfo.setText("");

            if (tvDirectorInfo != null&&movieDirector != null && !movieDirector.isEmpty() && !movieDirector.equals("n/A") ) {
                tvDirector.setVisibility(View.VISIBLE);
                tvDirectorInfo.setText(movieDirector);
            } else
                tvDirectorInfo.setText("");

            // The rating text goes into tvRatingLabel, while tvRating is the view made visible.
            if (tvRatingLabel != null && rating != null && !rating.isEmpty() && !rating.equals("n/A")) {
                tvRating.setVisibility(View.VISIBLE);
                tvRatingLabel.setText(rating);
            } else
                tvRatingLabel.setText("");

            // Without a usable plot, the text view keeps whatever text it already had.
            if (tvMovieInfo != null && description != null && !description.isEmpty() && !description.equals("n/A")) {
                tvMovieInfo.setText(description);
            }

            // Only the empty check applies here, so a genre of "n/A" is still shown.
            if (tvMovieGenere != null && gnere != null && !gnere.isEmpty()) {
                tvMovieGenere.setVisibility(View.VISIBLE);
                tvMovieGenere.setText(gnere);
            }
        }
    }

    @Override
    public void atStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailed(String message) {
        // The fixed suffix "onFailed" is appended directly after the message, with no space.
        Toast.makeText(context, message + "onFailed", Toast.LENGTH_SHORT).show();
        Log.d("onFailed", message);
    }


    /**
     * Writes the date once, then schedules a task that formats the current time every second, with
     * the first run one second after scheduling.
     */
    public void settime() {
        t = new Timer();
        TextView timer = findViewById(R.id.timer);
        TextView date = findViewById(R.id.date);

        // Day, abbreviated month name and four-digit year, formatted once and not refreshed by the
        // timer.
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        Date dated = new Date();
        String startDateStrNewFormat = outputFormat.format(dated);
        date.setText(startDateStrNewFormat);

        //Set the schedule function
        t.scheduleAtFixedRate(new TimerTask() {
                                  @Override
                                  public void run() {

                                      SimpleDateFormat sourceFormat = new SimpleDateFormat(AppConst.TIME_24);
                                      Date date = new Date();

                                      String formattedDate = sourceFormat.format(date);

                                      // TimerTask.run executes on the Timer's background thread,
                                      // so the TextView update is posted to the UI thread.
                                      runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              timer.setText(formattedDate);
                                          }
                                      });

                                  }
                              },
                //Set how long before to start calling the TimerTask (in milliseconds)
                1000,
                //Set the amount of time between each execution (in milliseconds)
                1000);


        // Passes the window's root view and this activity to Utils.setlistener.
        Utils.setlistener(findViewById(android.R.id.content).getRootView(), this);
    }

    /**
     * Reads the favourite state from the database at click time, so the toggle follows what is
     * stored rather than the current icon.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_detail_back_btn:
                finish();
                break;
            case R.id.tv_add_to_fav:
                ArrayList<FavouriteDBModel> favourites = database.checkFavourite(streamId, categoryId, "vod");
                if (favourites.size() > 0) {
                    removeFromFavourite();
                } else {
                    addToFavourite();
                }

                break;
        }
    }

    /**
     * Stores this stream and category under the "vod" type and switches the heart, marker and
     * label to their favourite state.
     */
    private void addToFavourite() {
        FavouriteDBModel LiveStreamsFavourite = new FavouriteDBModel();
        LiveStreamsFavourite.setCategoryID(categoryId);
        LiveStreamsFavourite.setStreamID(streamId);
        database.addToFavourite(LiveStreamsFavourite, "vod");
        like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
        ivFavourite.setVisibility(View.VISIBLE);
        favtext.setText(getResources().getString(R.string.remove_from_favourite));


    }

    /**
     * Deletes the matching "vod" favourite and restores the non-favourite heart, marker and label.
     */
    private void removeFromFavourite() {
        database.deleteFavourite(streamId, categoryId, "vod");
        like.setImageDrawable(getResources().getDrawable(R.drawable.like));
        ivFavourite.setVisibility(View.INVISIBLE);
        favtext.setText(getResources().getString(R.string.add_to_favourite));
    }

    /**
     * Records the stream and category as recently watched under the "vod" type; playvid calls it
     * before starting the player.
     */
    private void addToRecent() {
        FavouriteDBModel LiveStreamsFavourite = new FavouriteDBModel();
        LiveStreamsFavourite.setCategoryID(categoryId);
        LiveStreamsFavourite.setStreamID(streamId);
        database.addRecent(LiveStreamsFavourite, "vod");
    }

    /**
     * Builds the stream URL as BASE_URL + "/movie/" + username + "/" + password + "/" + streamId +
     * "." + containerExtension; for example, stream 42 with extension mkv ends in /42.mkv. The
     * stream id is sent to the player as a string.
     */
    public void playvid(View v) {
        addToRecent();
        Intent intent = new Intent(context, VideoPlayer.class);
        intent.putExtra("fileVideoPath", AppConst.BASE_URL + "/movie/" + username + "/" + password + "/" + streamId + "." + containerExtension);
        intent.putExtra("movieName", movieName);
        intent.putExtra("streamId", "" + streamId);
        intent.putExtra("categoryId", categoryId);
        // Logs the same path with the password segment replaced by asterisks.
        Log.d("urlmovie", AppConst.BASE_URL + "/movie/" + username + "/***/" + streamId + "." + containerExtension);

        startActivity(intent);

    }


    /**
     * The layout flags keep the content laid out as if the bars were hidden, the hide flags remove
     * the navigation and status bars, and IMMERSIVE_STICKY lets a swipe show the bars only
     * briefly.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Regaining focus, for example after a dialog or another activity, re-applies the hide
        // flags.
        if (hasFocus) {
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }

    /**
     * Set from the intent extras in startViewingDetails and read by playvid.
     */
    private String containerExtension = "";
    private String selectedPlayer = "";
    private String movieName = "";
    /**
     * Loaded from the loginPrefIPTV preferences in initialize and used for the info request and
     * the playback URL.
     */
    String username, password;
    private final String userName = "";
    private final String userPassword = "";
    private String num = "", name = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock task; t is always set because onCreate calls settime.
        t.cancel();
    }
}
