/*
 * Shows one series' details and its seasons. It reads saved login credentials and the launching
 * intent's extras, marks the favourite state from the local database, and asks SeriePresenter for
 * the series info. The serieInfo callback fills the text views, loads the cover with Glide and
 * turns the episodes JSON into one SerieSeason per key for a three-column grid. Tapping a season
 * opens BottomSheetEpisoteFragment, whose callback records the episode as recent and launches
 * SeriePlayer. Two timers refresh the clock each second until onDestroy, and the system bars are
 * kept hidden throughout.
 */
package com.calreren.octadev;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calreren.octadev.adaptorr.SeriesEpisoteSeasonAdapter;
import com.calreren.octadev.fragments.BottomSheetEpisoteFragment;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.FavouriteDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.pojo.Playlist;
import com.calreren.octadev.model.pojo.serie.SerieEpi;
import com.calreren.octadev.model.pojo.serie.SerieInfo;
import com.calreren.octadev.model.pojo.serie.SerieSeason;
import com.calreren.octadev.presenter.SeriePresenter;
import com.calreren.octadev.view.AppPref;
import com.calreren.octadev.view.interfaces.SerieInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SerieInterface lets SeriePresenter deliver results and failures here, and CustomInterface lets
 * the bottom sheet hand a chosen episode back through callbackMethodEpi.
 */
public class SerieDetailsActivity extends AppCompatActivity implements SerieInterface, BottomSheetEpisoteFragment.CustomInterface {
    /**
     * t is created in onCreate and settimeTimer in settime. onDestroy cancels both without a null
     * check, so it relies on onCreate having created them.
     */
    private Timer t, settimeTimer;

    ImageView tvHeaderTitle;
    LinearLayout tvPlay;
    LinearLayout tvAddToFav;
    LinearLayout youtube;
    ImageView ivFavourite, like;
    ProgressBar tvdetailprogressbar;
    ImageView ivMovieImage, tv_back;
    TextView tvMovieName;
    TextView tvMovieGenere;
    TextView tvReleaseDate, tvRating;
    TextView tvReleaseDateInfo;
    TextView tvDirector;
    TextView tvDirectorInfo;
    TextView tvCastInfo;
    TextView tvMovieInfo;
    RatingBar ratingbar;
    TextView favtext;
    SerieInfo serieInfo;
    SeriesEpisoteSeasonAdapter SeriesEpiAdapter = null;
    /**
     * Holds this activity so the anonymous click listener can pass it to each bottom sheet it
     * opens.
     */
    BottomSheetEpisoteFragment.CustomInterface customInterface;
    int actionBarHeight;
    private View decorView;
    private static final String JSON = "";
    /**
     * Starts empty and is appended to in serieInfo. The adapter and every bottom sheet receive
     * this same list object, so changes to it show in all of them.
     */
    List<SerieSeason> serieList = new ArrayList<>();
    private SeriePresenter seriePresenter;
    private Context context;
    private DatabaseHandler database;
    private SharedPreferences loginPreferencesAfterLogin;
    private String userName = "", userPassword = "";
    private String movieName = "", selectedPlayer = "", streamType = "", containerExtension = "";
    /**
     * Stays -1 unless the intent supplies an id. startViewingDetails skips the info request for -1
     * and for 0.
     */
    private int streamId = -1;
    private RecyclerView recyclerView;
    private TypedValue tv;
    private String categoryId = "";
    private String num = "";
    private String name = "";
    private LiveStreamDBHandler liveStreamDBHandler;

    /**
     * Tries the YouTube app's vnd.youtube scheme first. If no activity handles it, it falls back
     * to the YouTube watch page in a browser, with the id as the v query parameter.
     */
    public static void watchYoutubeVideo(Context context, String id) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Kept in a field so both the listener below and onWindowFocusChanged can re-apply the
        // hidden-bar flags.
        decorView = getWindow().getDecorView();
        decorView
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Note that system bars will only be "visible" if none of the
                        // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                        if (visibility == 0) {
                            // A visibility of 0 means the bars came back, for example after a
                            // swipe, so they are hidden again at once.
                            decorView.setSystemUiVisibility(hideSystemBars());
                        }
                    }
                });
        // Must precede every findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_serie_details);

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
        tvCastInfo = findViewById(R.id.tv_cast_info);
        tvRating = findViewById(R.id.tv_rating);
        tvMovieInfo = findViewById(R.id.tv_movie_info);
        tv_back = findViewById(R.id.tv_back);
        like = findViewById(R.id.like);
        ratingbar = findViewById(R.id.ratingbar);
        youtube = findViewById(R.id.youtube);
        favtext = findViewById(R.id.favtext);


        // Needs the timer and date views, so it runs after the layout is set.
        settime();


        context = this;
        // Must follow the view binding because startViewingDetails updates like, ivFavourite and
        // favtext. Without saved credentials it starts Mainhome, but this activity is not finished
        // and the rest of onCreate still runs.
        initialize();
        recyclerView = findViewById(R.id.recycler_view);


        // initialize the class and set an event listener
        customInterface = this;
        // The adapter wraps serieList while it is still empty. serieInfo fills the list later and
        // notifies the adapter.
        SeriesEpiAdapter = new SeriesEpisoteSeasonAdapter(this, serieList);
        SeriesEpiAdapter.setOnItemClickListener(new SeriesEpisoteSeasonAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The sheet gets the full season list, the tapped position and customInterface, so
                // the episode it picks comes back to callbackMethodEpi.
                BottomSheetEpisoteFragment bottomSheetFragment = new BottomSheetEpisoteFragment(customInterface, serieList, position, SerieDetailsActivity.this);
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());


            }
        });
        // Three seasons per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(SeriesEpiAdapter);

        t = new Timer();

        TextView timer = findViewById(R.id.timer);
        // The first tick comes after 1000 ms, then one every 1000 ms. TimerTask runs on the
        // Timer's own background thread, so setText is posted through runOnUiThread.
        t.scheduleAtFixedRate(
                new TimerTask() {
                    public void run() {
                        // run on another thread
                        DateFormat dateFormat = new SimpleDateFormat(AppConst.TIME_24);
                        String formattedDate = dateFormat.format(new Date());
// display a data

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


        TextView title = findViewById(R.id.title);
        // The header title comes from the intent's "name" extra, which is also stored in the name
        // field.
        Utils.settitle(getIntent().getStringExtra("name"), title);
    }


    /**
     * Sets the date label once and starts its own per-second clock on the same timer view that
     * onCreate's t also updates.
     */
    public void settime() {

        settimeTimer = new Timer();

        TextView timer = findViewById(R.id.timer);
        TextView date = findViewById(R.id.date);
        // Gives a two-digit day, abbreviated month and four-digit year in the default locale. It
        // is formatted only once, so the date does not roll over while the screen stays open.
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        Date dated = new Date();
        String startDateStrNewFormat = outputFormat.format(dated);
        date.setText(startDateStrNewFormat);

        settimeTimer.scheduleAtFixedRate(
                new TimerTask() {
                    public void run() {
                        // run on another thread
                        DateFormat dateFormat = new SimpleDateFormat(AppConst.TIME_24);
                        String formattedDate = dateFormat.format(new Date());
// display a data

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
        Utils.setlistener(findViewById(android.R.id.content).getRootView(), SerieDetailsActivity.this);

    }

    private void initialize() {
        this.context = SerieDetailsActivity.this;
        liveStreamDBHandler = new LiveStreamDBHandler(this.context);
        database = new DatabaseHandler(this.context);

        // Credentials come from the private "loginPrefIPTV" preferences and default to "" when
        // absent.
        loginPreferencesAfterLogin = getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
        userName = loginPreferencesAfterLogin.getString("usernameIPTV", "");
        userPassword = loginPreferencesAfterLogin.getString("passwordIPTV", "");
        // Both values must be non-empty. Otherwise no details are requested and Mainhome is opened
        // instead.
        if (userName != null && userPassword != null && !userName.isEmpty() && !userPassword.isEmpty()) {

            startViewingDetails(context, userName, userPassword);
        } else {
            Intent loginIntent = new Intent(this, Mainhome.class);
            startActivity(loginIntent);
        }
    }

    private void startViewingDetails(final Context context, String userName, String userPassword) {

        this.seriePresenter = new SeriePresenter(this, context);
        Intent intetGetIntent = getIntent();
        if (intetGetIntent != null) {
            // The STREAM_ID extra must be a decimal integer string. Integer.parseInt throws
            // NumberFormatException otherwise, including when the extra is missing.
            this.streamId = Integer.parseInt(intetGetIntent.getStringExtra(AppConst.STREAM_ID));
            this.movieName = intetGetIntent.getStringExtra("movie");
            this.selectedPlayer = intetGetIntent.getStringExtra("selectedPlayer");
            this.streamType = intetGetIntent.getStringExtra("streamType");
            this.containerExtension = intetGetIntent.getStringExtra("containerExtension");
            this.categoryId = intetGetIntent.getStringExtra("categoryID");
            this.num = intetGetIntent.getStringExtra("num");
            this.name = intetGetIntent.getStringExtra("name");

            // Any row matching this stream id, category id and the "serie" type counts as a
            // favourite.
            ArrayList<FavouriteDBModel> checkFavourite = database.checkFavourite(streamId, categoryId, "serie");
            if (checkFavourite.size() > 0) {
                like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
                ivFavourite.setVisibility(View.VISIBLE);
                favtext.setText(getResources().getString(R.string.remove_from_favourite));
            } else {
                like.setImageDrawable(getResources().getDrawable(R.drawable.like));
                ivFavourite.setVisibility(View.INVISIBLE);
            }
            // With -1 or 0 no request is made, so serieInfo never runs and the progress bar stays
            // visible.
            if (streamId != -1 && streamId != 0) {


                seriePresenter.serieinfo(userName, userPassword, streamId);

            }
        }
    }

    @Override
    public void serieInfo(SerieInfo vodInfoCallback) {

        if (vodInfoCallback != null) {
            this.serieInfo = vodInfoCallback;


            final String youtupetrailer = vodInfoCallback.getInfo().getYoutubeTrailer();

            // Without a trailer id the YouTube button is removed from the layout and tvPlay is
            // hidden, though it still takes up space.
            if (youtupetrailer == null || youtupetrailer.isEmpty()) {
                youtube.setVisibility(View.GONE);
                tvPlay.setVisibility(View.INVISIBLE);

            } else {
                youtube.setVisibility(View.VISIBLE);

            }
            // The listener is attached even when the button is hidden. It captures the trailer id
            // read above.
            youtube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    watchYoutubeVideo(context,youtupetrailer);
                }
            });
            String movieImage = vodInfoCallback.getInfo().getCover();
            String movieDirector = vodInfoCallback.getInfo().getDirector();
            String cast = vodInfoCallback.getInfo().getCast();
            String releaseDate = vodInfoCallback.getInfo().getReleaseDate();
            String rating = vodInfoCallback.getInfo().getRating();
            String description = vodInfoCallback.getInfo().getPlot();
            String gnere = vodInfoCallback.getInfo().getGenre();
            Float rating5s = vodInfoCallback.getInfo().getRating5based();


            // Hidden only here, once series info has arrived.
            tvdetailprogressbar.setVisibility(View.GONE);


            // Both loads happen only when Utils.isValidContextForGlide accepts the context. The
            // same cover fills the poster, with a noposter placeholder, and the centre-cropped
            // background tv_back.
            if (context != null && Utils.isValidContextForGlide(context)) {
                Glide.with(context).load(movieImage).placeholder(R.drawable.noposter)
                        .into(ivMovieImage);
            Glide.with(context).load(movieImage)
                    .centerCrop()
                    .into(tv_back);
            }
            // The displayed name comes from the intent's "movie" extra, not from the fetched info.
            if (this.movieName != null) {
                tvMovieName.setText(this.movieName);
            }
            // The value "n/A" is treated like a missing date. In that case only the value is
            // cleared, and the label keeps its layout visibility.
            if (tvReleaseDateInfo != null && releaseDate != null && !releaseDate.isEmpty() && !releaseDate.equals("n/A") && releaseDate != "n/A") {
                tvReleaseDate.setVisibility(View.VISIBLE);
                tvReleaseDateInfo.setText(releaseDate);
            } else {
                tvReleaseDateInfo.setText("");
            }
            // Same rule as the release date: an empty value or "n/A" clears the director value and
            // leaves the label alone.
            if (tvDirectorInfo != null && movieDirector != null && !movieDirector.isEmpty() && !movieDirector.equals("n/A")) {
                tvDirector.setVisibility(View.VISIBLE);
                tvDirectorInfo.setText(movieDirector);
            } else {
                tvDirectorInfo.setText("");
            }
            if (tvCastInfo != null && cast != null && !cast.isEmpty()) {
                tvCastInfo.setText(cast);
            } else {
                // An empty or missing cast is shown as "NA" rather than left blank.
                tvCastInfo.setText("NA");
            }
            if (rating != null && !rating.isEmpty() && !rating.equals("n/A")) {
                // The rating is shown out of ten, so "7.5" becomes "7.5/10". An empty value or
                // "n/A" clears the field.
                tvRating.setText(rating + "/10");
            } else {
                tvRating.setText("");
            }
            if (tvMovieInfo != null && description != null && !description.isEmpty() && !description.equals("n/A")) {
                tvMovieInfo.setText(description);
            }
            if (tvMovieGenere != null && gnere != null && !gnere.isEmpty()) {
                tvMovieGenere.setVisibility(View.VISIBLE);
                tvMovieGenere.setText(gnere);
            }

            // The five-based rating goes straight to the RatingBar, which is shown only when the
            // value is present.
            if (ratingbar != null && rating5s != null) {
                ratingbar.setVisibility(View.VISIBLE);
                ratingbar.setRating(rating5s);
            }


        }


        // Each key of the episodes object becomes one season, numbered by iteration order and
        // named by the key. With keys "1" and "2", season 0 is named "1" and season 1 is named
        // "2". Each value is parsed by Gson into a List of SerieEpi. serieList is not cleared
        // first, so a repeated callback appends after any seasons already present.
        try {
            JsonObject jsonObject = vodInfoCallback.getEpisodes();
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            int i = 0;
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                String key = entry.getKey();
                SerieSeason ss = new SerieSeason();
                ss.setSeason(i);
                ss.setNameSeason(key);
                Gson gson = new Gson();
                Type listType = new TypeToken<List<SerieEpi>>() {
                }.getType();
                List<SerieEpi> list = gson.fromJson(jsonObject.get(key).toString(), listType);
                ss.setEpis(list);
                serieList.add(ss);
                i++;
                // Called once per season, so the grid grows as each season is parsed.
                SeriesEpiAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
            // Any exception shows its text in a toast. Seasons added before the failure stay in
            // the list.
            Toast.makeText(context, "" + e.toString(), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Nothing is done when a presenter request starts.
     */
    @Override
    public void atStart() {
    }

    /**
     * Nothing is done when a presenter request finishes.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void onFailed(String message) {
        // The presenter's failure message is shown as a short toast. The "" prefix keeps a null
        // message from failing and shows it as "null".
        Toast.makeText(this.context, "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The favourite state is read from the database again on every click instead of being cached,
     * so the toggle follows what is stored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_detail_back_btn:
                finish();
                break;

            case R.id.tv_add_to_fav:

                ArrayList<FavouriteDBModel> checkFavourite = database.checkFavourite(this.streamId, this.categoryId, "serie");
                if (checkFavourite.size() > 0)
                    removeFromFavourite();
                else
                    addToFavourite();
                break;
        }
    }

    /**
     * Stores the series id and category under the "serie" type, then switches the icon, badge and
     * label to the favourite state.
     */
    private void addToFavourite() {
        FavouriteDBModel LiveStreamsFavourite = new FavouriteDBModel();
        LiveStreamsFavourite.setCategoryID(this.categoryId);
        LiveStreamsFavourite.setStreamID(this.streamId);
        database.addToFavourite(LiveStreamsFavourite, "serie");
        like.setImageDrawable(getResources().getDrawable(R.drawable.likered));
        ivFavourite.setVisibility(View.VISIBLE);
        favtext.setText(getResources().getString(R.string.remove_from_favourite));

    }

    /**
     * Deletes by the same three keys checkFavourite uses, then restores the non-favourite icon,
     * badge and label.
     */
    private void removeFromFavourite() {
        database.deleteFavourite(this.streamId, this.categoryId, "serie");
        like.setImageDrawable(getResources().getDrawable(R.drawable.like));
        ivFavourite.setVisibility(View.INVISIBLE);
        favtext.setText(getResources().getString(R.string.add_to_favourite));
    }


    @Override
    public void callbackMethodEpi(SerieEpi epi) {
        Log.e("serieactvity", epi.getId());
        FavouriteDBModel LiveStreamsFavourite = new FavouriteDBModel();
        LiveStreamsFavourite.setCategoryID(this.categoryId);
        LiveStreamsFavourite.setStreamID(Integer.parseInt(epi.getId()));
        LiveStreamsFavourite.setEpinum(epi.getEpisodeNum());
        database.addRecentSerie(LiveStreamsFavourite, "serie", this.streamId, epi.getSeason());

        Intent intent = new Intent(context, SeriePlayer.class);

        // When no base URL is set yet, the saved playlist's host fills it in. If there is no
        // playlist, it stays "" and the path starts at "/series/".
        if (AppConst.BASE_URL.equals(""))
        {
            Playlist playlist = AppPref.getInstance(context).getplaylist();
            if (playlist != null) {
                AppConst.BASE_URL = playlist.getHost();
            }
        }

        // The path is the base URL, then "/series/", user, password, and the episode id with its
        // extension. For user u, password p, id 123 and extension mkv, the part after the base is
        // /series/u/p/123.mkv.
        intent.putExtra("fileVideoPath", AppConst.BASE_URL + "/series/" + userName + "/" + userPassword + "/" + epi.getId() + "." + epi.getContainerExtension());
        // The series info and chosen episode reach SeriePlayer through static fields on Utils, not
        // as intent extras.
        Utils.serieInfo=serieInfo;
        Utils.epi=epi;
        startActivity(intent);
    }

    // This snippet hides the system bars.
    private int hideSystemBars() {
        // The flags lay content out under the bars and hide both navigation and status bars. With
        // IMMERSIVE_STICKY, a swipe shows the bars only briefly.
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus, for example after a dialog or the bottom sheet closes, re-applies the
        // hidden-bar flags.
        if (hasFocus) {
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both timers stops further ticks from posting text updates to views of a
        // destroyed activity.
        t.cancel();
        settimeTimer.cancel();
    }
}
