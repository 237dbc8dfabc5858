/*
 * Shows the movie (VOD) categories as a horizontal carousel driven by a TV remote, and opens the
 * chosen category's movie list. setUpDatabaseResults fills moviesCategory from the local database,
 * keeping only top-level categories that report movies, and gives that list to the adapter.
 * onKeyDown moves the carousel itself: it keeps pos_recycler as the selected index and wraps it at
 * both ends. On select it looks up the adult flag in AppConst.VodCat and, for adult categories,
 * asks for AppConst.password_category before launching MainActivityVod. A Timer updates the clock
 * every second until onDestroy cancels it.
 */
package com.calreren.octadev;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.adaptorr.VodAdapterNewFlow;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.Category;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.database.PasswordDBModel;
import com.mig35.carousellayoutmanager.CarouselLayoutManager;
import com.mig35.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.mig35.carousellayoutmanager.CenterScrollListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainVodCategory extends AppCompatActivity {
    /**
     * Background clock timer, created in onCreate and cancelled in onDestroy so its thread stops
     * with the activity.
     */
    private Timer t;
    LiveStreamDBHandler liveStreamDBHandler;
    Context context;
    /**
     * Toolbar views whose focusability onKeyDown switches on and off, so D-pad focus either stays
     * on the carousel or can move up to them.
     */
    View reload, swip, setting, userinfo;
    View decorView;
    ArrayList<LiveStreamCategoryIdDBModel> categoriesList;
    ArrayList<LiveStreamCategoryIdDBModel> subCategoryList;
    RecyclerView myRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    VodAdapterNewFlow mAdapter;
    // layout manager for the recycler view: grid manager
    GridLayoutManager gridLayoutManager;
    CarouselLayoutManager layoutManager;
    static ProgressBar pbPagingLoader1;
    private final String selectedItem = "HOME";
    /**
     * The categories actually shown. The adapter and onKeyDown share this list, so pos_recycler
     * indexes into it.
     */
    ArrayList<LiveStreamCategoryIdDBModel> moviesCategory = new ArrayList<>();
    /**
     * Selected carousel index. Within this class only the left and right keys in onKeyDown change
     * it, and they wrap it at the list ends.
     */
    public int pos_recycler = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_with_category);

        decorView = getWindow().getDecorView();
        // Whenever the system bars become visible again (visibility reported as 0), the immersive
        // flags are reapplied so the screen returns to full screen.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == 0) {
                    decorView.setSystemUiVisibility(hideSystemBars());
                }
            }
        });

        // The recycler must be found before setUpDatabaseResults runs, because that method
        // configures it.
        myRecyclerView = findViewById(R.id.rvNumbers);

        context = this;
        liveStreamDBHandler = new LiveStreamDBHandler(context);


        setUpDatabaseResults();
        t = new Timer();
        TextView timer = findViewById(R.id.timer);
        TextView date = findViewById(R.id.date);
        // The date label is set once at creation; the timer below refreshes only the clock text.
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        Date dated = new Date();
        String startDateStrNewFormat = outputFormat.format(dated);
        date.setText(startDateStrNewFormat);

        // The first run comes after 1000 ms, then one every 1000 ms. A TimerTask runs on the
        // Timer's own thread, and views may only be touched on the main thread, so the formatted
        // time is handed to runOnUiThread.
        t.scheduleAtFixedRate(
                new TimerTask() {

                    public void run() {
                        SimpleDateFormat dateFormat = new SimpleDateFormat(AppConst.TIME_24);

                        final String formattedDate = dateFormat.format(new Date());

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


        Utils.settitle(getResources().getString(R.string.vod), findViewById(R.id.title));
        Utils.setlistener(findViewById(android.R.id.content).getRootView(), this);

        reload = findViewById(R.id.reload);
        swip = findViewById(R.id.swip);
        setting = findViewById(R.id.setting);
        userinfo = findViewById(R.id.userinfo);

        // This second call rebuilds the list and adapter. The clear() inside setUpDatabaseResults
        // keeps moviesCategory from holding each category twice.
        setUpDatabaseResults();

        // Picks the parental password for the logged-in user. Each stored row whose user matches
        // the saved username and whose password is non-empty overwrites
        // AppConst.password_category, so the last such row wins. With no match, the previous value
        // stays.
        SharedPreferences login = getSharedPreferences("loginPrefIPTV", MODE_PRIVATE);
        String username = login.getString("usernameIPTV", "");
        List<PasswordDBModel> liveStreamPassword = liveStreamDBHandler.getAllPassword();
        for (
                PasswordDBModel listItem : liveStreamPassword) {
            if (listItem.getUserDetail().equals(username)) {
                if (!listItem.getUserPassword().isEmpty()) {
                    String user = listItem.getUserDetail();
                    AppConst.password_category = listItem.getUserPassword();
                }
            }
        }
    }



    /**
     * Rebuilds the carousel from the database. It takes the categories with parent id zero and
     * keeps those for which getSubCatMovieCount with type "movie" returns more than zero. The
     * result goes into a new VodAdapterNewFlow. myRecyclerView and context must already be set.
     * Example: three top-level categories with counts 4, 0 and 2 leave two entries, in database
     * order.
     */
    private void setUpDatabaseResults() {

        categoriesList = new ArrayList<>();
        subCategoryList = new ArrayList<>();
        liveStreamDBHandler = new LiveStreamDBHandler(context);

        myRecyclerView.setHasFixedSize(true);
        // The grid layout set here is replaced by the carousel layout manager once the adapter is
        // built further down.
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager = new GridLayoutManager(this, 3);
        myRecyclerView.setLayoutManager((mLayoutManager));
        myRecyclerView.setVisibility(View.VISIBLE);

        if (context != null) {
            liveStreamDBHandler = new LiveStreamDBHandler(context);
            LiveStreamCategoryIdDBModel liveStream;

            // Clearing first matters because onCreate calls this method twice, and this field
            // would otherwise keep the earlier entries.
            moviesCategory.clear();

            ArrayList<LiveStreamCategoryIdDBModel> moviesCategorys = liveStreamDBHandler.getAllMovieCategoriesHavingParentIdZero();

            ArrayList<LiveStreamCategoryIdDBModel> moviesCategoryFinal = new ArrayList<>();

            liveStream = new LiveStreamCategoryIdDBModel();


            moviesCategoryFinal.size();

            //create fav category
            LiveStreamCategoryIdDBModel favCategotySec = new LiveStreamCategoryIdDBModel();
            favCategotySec.setLiveStreamCategoryID("-1");
            favCategotySec.setLiveStreamCategoryName(getResources().getString(R.string.favourites));
            liveStream.setLiveStreamCategoryID("0");
            liveStream.setLiveStreamCategoryName(getResources().getString(R.string.all));

            for (int i = 0; i < moviesCategorys.size(); i++) {


                // One count query per top-level category, so the cost grows with the number of
                // categories.
                int count = liveStreamDBHandler.getSubCatMovieCount(moviesCategorys.get(i).getLiveStreamCategoryID(), "movie");
                Log.d("moviesCategory", "" + count);
                if (count > 0) {
                    moviesCategory .add(moviesCategorys.get(i));

                }


            }
            mAdapter = new VodAdapterNewFlow(moviesCategory, context);
            // Horizontal carousel; the second argument turns on the library's circular layout.
            layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true);
            gridLayoutManager = new GridLayoutManager(this, 3);



            // The zoom listener scales items by their distance from the centre. The
            // CenterScrollListener added below snaps the nearest item to the centre when a scroll
            // stops.
            layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
            myRecyclerView.setLayoutManager(layoutManager);

            myRecyclerView.setHasFixedSize(true);

            layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());


            myRecyclerView.addOnScrollListener(new CenterScrollListener());
            myRecyclerView.setItemAnimator(new DefaultItemAnimator());
            myRecyclerView.setAdapter(mAdapter);
            // Focus is requested one second later on the main looper, so D-pad events go to the
            // carousel rather than to a toolbar view.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myRecyclerView.requestFocus();
                }
            }, 1000);


        }


    }

    /**
     * Empties all channel and VOD tables and opens ImportStreamsActivity to load them again.
     * getChannelVODUpdateStatus returns true, so this path runs whenever context is set; otherwise
     * a toast says channels are updating.
     */
    private void loadChannelsAndVod() {
        if (this.context != null) {
            if (getChannelVODUpdateStatus()) {
                LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
                liveStreamDBHandler.makeEmptyAllChannelsVODTablesRecords();
                Intent intentLoadingApiActivity = new Intent(
                        context,
                        ImportStreamsActivity.class);
                startActivity(intentLoadingApiActivity);
            } else {
                if (context != null) {
                    Utils.showToast(context, getResources().getString(R.string.upadating_channels_vod));
                }
            }
        }
    }

    private boolean getChannelVODUpdateStatus() {
        boolean status = true;
        return status;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Immersive-sticky full-screen flags that hide the status and navigation bars and lay content
     * out behind them. The repeated flags do not change the OR result.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the bars again each time the window regains focus, for example after a dialog
        // closes.
        if (hasFocus) {
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }


    /**
     * Handles remote keys for the carousel. It returns false in every case, so the system's
     * default key handling still runs afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Runs only when no toolbar view has focus. The toolbar is made unfocusable and the
            // carousel takes focus, so left and right move the selection instead of leaving the
            // carousel.
            if (!reload.isFocused() && !swip.isFocused() && !setting.isFocused() && !userinfo.isFocused()) {
                reload.setFocusable(false);
                swip.setFocusable(false);
                setting.setFocusable(false);
                userinfo.setFocusable(false);
                myRecyclerView.requestFocus();
                // left and right wrap around the carousel
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right wrap: with 5 categories and pos_recycler at 4, it becomes -1 and then
                    // 0, so the first item follows the last.
                    if (pos_recycler + 1 == moviesCategory.size()) pos_recycler = -1;
                    myRecyclerView.scrollToPosition(++pos_recycler);
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left wrap: with 5 categories and pos_recycler at 0, it becomes 5 - 0 = 5 and
                    // then 4, so the last item follows the first.
                    if ((pos_recycler - 1) < 0) pos_recycler = moviesCategory.size() - pos_recycler;
                    myRecyclerView.scrollToPosition(--pos_recycler);

                }
                // The non-empty check keeps get(pos_recycler) from failing when no categories are
                // shown.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && !moviesCategory.isEmpty()) {

                    Log.d("getLiveStreamCategoryID", moviesCategory.get(pos_recycler).getLiveStreamCategoryID());

                    // "1" marks an adult category. Ids missing from AppConst.VodCat get "0" from
                    // IsAdult and open directly.
                    String adult = IsAdult(moviesCategory.get(pos_recycler).getLiveStreamCategoryID());
                    Log.d("getLiveStreamCategoryID", adult);
                    Log.d("getLiveStreamCategoryID po ", "" + pos_recycler);

                    if (adult.equals("1")) {
                        // Full-screen transparent dialog that asks for the parental password.
                        // Focus goes to the done button so the remote can reach it.
                        final Dialog dialog = new Dialog(this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.adult_cat_password);
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();

                        wlp.gravity = Gravity.CENTER;
                        wlp.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                        final EditText password = dialog.findViewById(R.id.password);
                        dialog.findViewById(R.id.done).requestFocus();

                        window.setAttributes(wlp);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Input is compared with AppConst.password_category, which
                                // onCreate sets. pos_recycler is read when done is pressed, not
                                // when the dialog opened. On a mismatch a toast appears and the
                                // dialog stays open for another try.
                                if (password.getText().toString().equals(AppConst.password_category)) {
                                    String categoryName = moviesCategory.get(pos_recycler).getLiveStreamCategoryName();
                                    String categoryId = moviesCategory.get(pos_recycler).getLiveStreamCategoryID();
                                    Intent intent = new Intent(context, MainActivityVod.class);
                                    intent.putExtra("category_id", categoryId);
                                    intent.putExtra("category_name", categoryName);
                                    Log.d("CatergoriesByID", "" + moviesCategory.get(pos_recycler).toString());
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(context, "échec du mot de passe", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        String categoryName = moviesCategory.get(pos_recycler).getLiveStreamCategoryName();
                        String categoryId = moviesCategory.get(pos_recycler).getLiveStreamCategoryID();
                        // Opens the movie list for the category, passing its id and name as the
                        // category_id and category_name extras.
                        Intent intent = new Intent(context, MainActivityVod.class);
                        intent.putExtra("category_id", categoryId);
                        intent.putExtra("category_name", categoryName);
                        context.startActivity(intent);
                    }

                }


                // Up makes the toolbar views focusable so focus can move onto them. Down hands
                // focus back to the carousel and locks them again.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    reload.setFocusable(true);
                    swip.setFocusable(true);
                    setting.setFocusable(true);
                    userinfo.setFocusable(true);
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    myRecyclerView.requestFocus();
                    reload.setFocusable(false);
                    swip.setFocusable(false);
                    setting.setFocusable(false);
                    userinfo.setFocusable(false);
                }

            }

            Log.d("onMyKeyDown_UP", "" + keyCode);

            // Back closes this screen whatever the focus state was.
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                finish();
            }
        } else {
            // For any action other than key-down, the toolbar views become focusable again.
            reload.setFocusable(true);
            swip.setFocusable(true);
            setting.setFocusable(true);
            userinfo.setFocusable(true);

        }
        return false;
    }

    /**
     * Searches AppConst.VodCat, which Mainhome fills from the server, for the category with a
     * matching id and returns its is_adult value. Returns "0" when nothing matches or the list is
     * empty.
     */
    public String IsAdult(String idCat) {

        for (Category item : AppConst.VodCat) {
            if (item.getIdCat().equals(idCat)) {
                return item.getIs_adult();
            }

        }
        return "0";

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock timer; without this its thread would keep posting updates for a
        // destroyed activity.
        t.cancel();
    }
}
