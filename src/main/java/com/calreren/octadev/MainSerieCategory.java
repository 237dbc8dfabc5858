/*
 * Shows the top-level series categories as a horizontal carousel driven by a remote control.
 * Categories come from the local database, and only those with at least one series are kept and
 * bound to SerieAdapterNewFlow. A Timer refreshes a clock view every second, the date is written
 * once, and the system bars are re-hidden whenever they reappear. onKeyDown tracks the selected
 * index itself in pos_recycler, wrapping at both ends. On center it opens MainActivitySerie for
 * that category, first asking for the password stored in AppConst.password_category when
 * AppConst.SeriesCat marks the category as adult.
 */
package com.calreren.octadev;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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

import com.calreren.octadev.adaptorr.SerieAdapterNewFlow;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.Category;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.database.PasswordDBModel;
import com.mig35.carousellayoutmanager.CarouselLayoutManager;
import com.mig35.carousellayoutmanager.CarouselZoomPostLayoutListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MainSerieCategory extends AppCompatActivity {
    /**
     * Runs the clock task on a background thread, so UI writes go through runOnUiThread. It must
     * be cancelled in onDestroy.
     */
    private Timer t;


    ArrayList<LiveStreamCategoryIdDBModel> categoriesList;
    ArrayList<LiveStreamCategoryIdDBModel> subCategoryList;


    static ProgressBar pbPagingLoader1;

    RecyclerView myRecyclerView;
    CarouselLayoutManager layoutManager;
     GridLayoutManager gridLayoutManager;
    private RecyclerView.LayoutManager mLayoutManager;
    private SerieAdapterNewFlow mAdapter;
    private LiveStreamDBHandler liveStreamDBHandler;


    View reload;

    View userinfo;
    View swip;

    View setting;
    View decorView;

    /**
     * Index into moviesCategory of the selected category. Only onKeyDown maintains it; it is not
     * read back from the layout manager.
     */
    public int pos_recycler = 0;

    Context context;

    /**
     * The same list instance is given to the adapter, so its indexes match adapter positions and
     * pos_recycler. setUpDatabaseResults clears and refills it.
     */
    ArrayList<LiveStreamCategoryIdDBModel> moviesCategory = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_with_category);

        decorView = getWindow().getDecorView();
//hide system bars again whenever they become visible
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A visibility of 0 means no hide flags are set, so the bars are showing and the
                // immersive flags are applied again.
                if (visibility == 0)
                    decorView.setSystemUiVisibility(hideSystemBars());
            }
        });


        //recycler view for series categories
        myRecyclerView = findViewById(R.id.rvNumbers);

        context=this;
        liveStreamDBHandler=new LiveStreamDBHandler(context);
        t = new Timer();

        TextView timer2 = findViewById(R.id.timer);
       TextView date = findViewById(R.id.date);
        insertDate(date);
        // The first tick comes after 1000 ms and later ticks every 1000 ms, so the clock view
        // keeps its layout text for the first second.
        t.scheduleAtFixedRate(
                new TimerTask() {
                    public void run() {
// A new formatter is built on each tick inside the timer thread, so no formatter instance is
// shared between threads.
SimpleDateFormat simpleDateFormatformatter = new SimpleDateFormat(AppConst.TIME_24);
String timer = simpleDateFormatformatter.format(new Date()); // 24hours format

                       MainSerieCategory.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timer2.setText(timer);
                            }
                        });
                    }
                },
                1000,
                1000);



        //set listener setting to button valider for remotes
        Utils.setlistener(findViewById(android.R.id.content).getRootView(),MainSerieCategory.this);


//manage reload/swip/setting/userinfo
        Utils.settitle(getResources().getString(R.string.series), findViewById(R.id.title));

        reload=findViewById(R.id.reload);
        swip=findViewById(R.id.swip);
        setting=findViewById(R.id.setting);
        userinfo=findViewById(R.id.userinfo);



//set categories list
          setUpDatabaseResults();


//for password

        SharedPreferences login = getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);

        // When no user is stored, the username is "" and only a password record with an empty user
        // detail can match.
        String username = login.getString("usernameIPTV","");
        // Records whose password is empty are skipped, leaving AppConst.password_category
        // unchanged. When several records match the username, the last one wins.
        for (PasswordDBModel listItem : liveStreamDBHandler.getAllPassword()
        ) {
            if (listItem.getUserDetail().equals(username) && !listItem.getUserPassword().isEmpty())
            {
                if (listItem.getUserDetail().equals(username))
                {
                    AppConst.password_category=listItem.getUserPassword();
                }
            }
        }
    }








    // inserer date dans le layout
    private void insertDate  (TextView date ){

        // The format uses the device's default locale, so the month abbreviation follows the
        // system language.
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        Date dated = new Date();
        String startDateStrNewFormat = outputFormat.format(dated);
        date.setText(startDateStrNewFormat);



    }







    // preparation de la liste des categories
    private void setUpDatabaseResults() {
        categoriesList=new ArrayList<>();
        subCategoryList = new ArrayList<>();
        liveStreamDBHandler=new LiveStreamDBHandler(context);
        myRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager = new GridLayoutManager(this, 3);

        myRecyclerView.setLayoutManager(mLayoutManager);
        myRecyclerView.setVisibility(View.VISIBLE);

        if (context!=null) {
            liveStreamDBHandler = new LiveStreamDBHandler(context);
            moviesCategory.clear();
            ArrayList<LiveStreamCategoryIdDBModel> moviesCategorys = liveStreamDBHandler.getAllSerieCategoriesHavingParentIdZero();


            ArrayList<LiveStreamCategoryIdDBModel> moviesCategoryFinal = new ArrayList<>();




            LiveStreamCategoryIdDBModel allCategory = new LiveStreamCategoryIdDBModel();
            moviesCategoryFinal.size();

            LiveStreamCategoryIdDBModel favouritesCategory = new LiveStreamCategoryIdDBModel();
            favouritesCategory.setLiveStreamCategoryID("-1");
            favouritesCategory.setLiveStreamCategoryName(getResources().getString(R.string.favourites));



            allCategory.setLiveStreamCategoryID("0");
            allCategory.setLiveStreamCategoryName(getResources().getString(R.string.all));

            // This carousel manager replaces the grid manager set a few lines above and is the one
            // left attached to the RecyclerView.
            layoutManager = new CarouselLayoutManager(LinearLayoutManager.HORIZONTAL, true);
            gridLayoutManager =
                    new GridLayoutManager(this,3);


            // The zoom listener scales items after layout, based on their distance from the
            // carousel centre.
            layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());


            myRecyclerView.setLayoutManager(layoutManager);
            myRecyclerView.setHasFixedSize(true);

            //keep only the series categories that contain series

            for (int i=0; i<moviesCategorys.size();i++
            ) {
                // One count query runs per category. A category is shown only when the count is
                // above zero, e.g. counts 3 and 0 keep only the first category.
                int count = liveStreamDBHandler.getSeriecount(moviesCategorys.get(i).getLiveStreamCategoryID());


                if (count>0)
                {
                    moviesCategory.add(moviesCategorys.get(i));
                }



            }

            mAdapter = new SerieAdapterNewFlow(moviesCategory, context);
            myRecyclerView.setItemAnimator(new DefaultItemAnimator());


            myRecyclerView.setAdapter(mAdapter);


            // Posting defers the focus request until after the first layout pass, when child views
            // exist. The size check avoids getChildAt returning null on an empty list.
            myRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (moviesCategory.size() > 0) {
                        myRecyclerView.getChildAt(0).setFocusable(true);
                        myRecyclerView.getChildAt(0).setFocusableInTouchMode(true);
                        myRecyclerView.getChildAt(0).requestFocus();
                    }
                }
            });
        }

    }

    //load all channels and vod
    private void loadChannelsAndVod() {
        // getChannelVODUpdateStatus returns true, so this path empties the channel and VOD tables
        // and then starts ImportStreamsActivity to reload them.
        if(context!=null) {
            if (getChannelVODUpdateStatus()) {
                LiveStreamDBHandler db = new LiveStreamDBHandler(context);
                db.makeEmptyAllChannelsVODTablesRecords();
                Intent intentLoadingApiActivity =
                        new Intent(context, ImportStreamsActivity.class);
                startActivity(intentLoadingApiActivity);
            } else {
                if (context != null) {

                    Utils.showToast(context, getResources().getString(R.string.upadating_channels_vod));
                }
            }
        }
    }



    private boolean getChannelVODUpdateStatus() {
         return true;
    }



    /**
     * Combines the immersive-sticky, layout and hide flags that onCreate's listener and
     * onWindowFocusChanged reapply.
     */
    private int hideSystemBars() {
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN;
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after the password dialog closes, re-hides the bars.
        if (hasFocus)
            decorView.setSystemUiVisibility(hideSystemBars());
    }
    //when click on enter you can open the a new view and pass the category selected to this view to show the associate series
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Only ACTION_DOWN drives navigation. Any other action makes the four header views
        // focusable again.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // While a header view has focus, carousel handling is skipped, so the key falls
            // through to default focus movement among those views.
            if (reload.isFocused() || swip.isFocused() || setting.isFocused() || userinfo.isFocused()) {

            } else {

                // Making the header views unfocusable keeps D-pad focus inside the carousel.
                reload.setFocusable(false);
                swip.setFocusable(false);
                setting.setFocusable(false);
                userinfo.setFocusable(false);
                myRecyclerView.requestFocus();

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {


                    // Wraps right past the end. For example, with 5 items at index 4, pos becomes
                    // -1 and then 0 after the increment.
                    if (pos_recycler + 1 == moviesCategory.size()) {

                        pos_recycler = -1;

                    }

                    pos_recycler++;
                    myRecyclerView.scrollToPosition(pos_recycler);
                    myRecyclerView.requestFocus();

                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                {


                    // pos_recycler is only below 1 here when it is 0. It becomes size and then
                    // size-1 after the decrement, e.g. 5 items gives index 4.
                    if (pos_recycler - 1 < 0) {


                        pos_recycler = moviesCategory.size()-pos_recycler;

                    }

                    pos_recycler--;
                    myRecyclerView.scrollToPosition(pos_recycler);
                    myRecyclerView.requestFocus();



                }

                // Center opens the category under pos_recycler. The emptiness check keeps get() in
                // range.
                if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER && !moviesCategory.isEmpty())
                {


                    // IsAdult returns "1" for adult categories. Unknown ids yield "0" and open
                    // without a password.
                    if (IsAdult(moviesCategory.get(pos_recycler).getLiveStreamCategoryID()).equals("1")) {







                        // The dialog is untitled and stretched to the full window over a
                        // transparent background, so its layout provides the whole look.
                        final Dialog dialog = new Dialog(MainSerieCategory.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        dialog.setContentView(R.layout.adult_cat_password);
//to unfocus  and get focus on an element in the dailog "if dialog is call when focus is on element"
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                        // FLAG_BLUR_BEHIND is added to the existing flags.
                        wlp.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                        final EditText password = dialog.findViewById(R.id.password);
                        View done = dialog.findViewById(R.id.done);
                        // Focus starts on the done button, so the remote's OK key activates it at
                        // once.
                        done.requestFocus();

//to get focus when dialog appears




                        window.setAttributes(wlp);

                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


                        done.setOnClickListener(new View.OnClickListener() {





                            @Override
                            public void onClick(View v) {



                                // This is an exact string comparison against the password loaded
                                // in onCreate.
                                if (password.getText().toString().equals(AppConst.password_category)) {



                                    // pos_recycler is read when done is clicked, not when the
                                    // dialog was opened.
                                    String categoryName = moviesCategory.get(pos_recycler).getLiveStreamCategoryName();
                                    String categoryId =  moviesCategory.get(pos_recycler).getLiveStreamCategoryID();
                                    Intent i = new Intent(context, MainActivitySerie.class);
                                    i.putExtra("category_id", categoryId);
                                    i.putExtra("category_name", categoryName);
                                    startActivity(i);

                                    dialog.dismiss();
                                }
                                else
                                {
                                    // On a wrong password the dialog stays open so the user can
                                    // retry.
                                    Toast.makeText(MainSerieCategory.this, "échec du mot de passe", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        dialog.show();

                    } else {


                        String categoryName = moviesCategory.get(pos_recycler).getLiveStreamCategoryName();
                        String categoryId =  moviesCategory.get(pos_recycler).getLiveStreamCategoryID();
                        Intent i = new Intent(context, MainActivitySerie.class);
                        i.putExtra("category_id", categoryId);
                        i.putExtra("category_name", categoryName);
                        startActivity(i);
                    }
                }
            }
            // UP restores focusability of the header views so focus can move up into them. DOWN
            // takes focus back to the carousel and locks the headers out again.
            if (keyCode==KeyEvent.KEYCODE_DPAD_UP) {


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
            // BACK closes this screen. The method's false result still lets default handling see
            // the key.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
        } else {

            reload.setFocusable(true);
            swip.setFocusable(true);
            setting.setFocusable(true);
            userinfo.setFocusable(true);




        }
        // Returning false never consumes the key, so the superclass and view focus handling still
        // process it after the logic above.
        return false;
    }

    /**
     * Linear search of AppConst.SeriesCat by category id. The first match's is_adult value is
     * returned, and "0" is returned when there is no match.
     */
    public String IsAdult(String idCat) {
        String test = "0";
        for (Category item : AppConst.SeriesCat
        ) {
            if (item.getIdCat().equals(idCat)) {
                test = item.getIs_adult();
                break;

            }
        }

        return test;
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock task so it no longer posts updates to a destroyed activity.
        t.cancel();
    }
}
