/*
 * Shows the live TV categories from the local database as a horizontal, zooming carousel for a
 * D-pad remote, with a clock and date on top and the system bars hidden. onCreate builds the views
 * and starts a one-second clock timer, then calls setUpDatabaseResults. That method loads the
 * categories and, when any category has a parental-control pin, drops those whose password status
 * is "1" before handing the rest to the adapter. onKeyDown moves pos_recycler around that list
 * with wraparound, and GoLive opens the chosen category in MainActivityLiveSingleExo, asking for a
 * password first when the category is marked adult. The chosen index is saved in
 * AppSetting.position_cat_live so that onResume can scroll back to it.
 */
package com.calreren.octadev;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.UiView.AppSetting;
import com.calreren.octadev.adaptorr.LiveAdapterNewFlow;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.Category;
import com.calreren.octadev.model.database.DatabaseUpdatedStatusDBModel;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.database.PasswordStatusDBModel;
import com.mig35.carousellayoutmanager.CarouselLayoutManager;
import com.mig35.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.mig35.carousellayoutmanager.CenterScrollListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives carousel item clicks through LiveAdapterNewFlow.ClickListener, which
 * setUpDatabaseResults registers on the adapter.
 */
public class MainActivityCategory extends AppCompatActivity implements LiveAdapterNewFlow.ClickListener {
    /**
     * Clock timer started in onCreate and cancelled in onDestroy, so its task stops touching the
     * views once the activity is gone.
     */
    private Timer t;

    Context context;
    ArrayList<PasswordStatusDBModel> categoryWithPasword;
    ArrayList<LiveStreamCategoryIdDBModel> liveListDetail;
    ArrayList<LiveStreamCategoryIdDBModel> liveListDetailAvailable;
    LiveStreamDBHandler liveStreamDBHandler;
    /**
     * Output of getUnlockedCategories; it is reset in setUpDatabaseResults and then only appended
     * to.
     */
    ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlcked;
    ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlckedDetail;
    private final String userName = "";
    private final String userPassword = "";
    private final DatabaseUpdatedStatusDBModel databaseUpdatedStatusDBModelEPG = new DatabaseUpdatedStatusDBModel();
    /**
     * Category ids whose password status is "1"; getPasswordSetCategories appends to this list
     * rather than replacing it.
     */
    ArrayList<String> listPassword = new ArrayList<>();
    RecyclerView recyclerView;
    LiveAdapterNewFlow adapter;
    View decorView;

    /**
     * Toolbar buttons whose focusability onKeyDown switches on and off, so D-pad input goes either
     * to them or to the carousel.
     */
    View reload, swip, setting, userinfo;

    GridLayoutManager gridLayoutManager;

    CarouselLayoutManager layoutManager;

    /**
     * Index of the carousel item that key handling treats as current, kept between 0 and
     * liveListDetailAvailable.size() - 1 by the wraparound in onKeyDown.
     */
    public int pos_recycler = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_category);

        // Hide the status bar.
        decorView = getWindow().getDecorView();
        // Immersive sticky mode lets the bars come back after a swipe; when the flags are cleared
        // (visibility 0), this listener hides them again.
        decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Note that system bars will only be "visible" if none of the
                        // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                        if (visibility == 0)
                            decorView.setSystemUiVisibility(hideSystemBars());
                    }
                });

        final TextView timer;
        t = new Timer();
        timer = findViewById(R.id.timer);

        final TextView date;
        date = findViewById(R.id.date);

        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        Date dated = new Date();
        String startDateStrNewFormat = outputFormat.format(dated);

        date.setText(startDateStrNewFormat);

        // The first run is one second after start and then every second. The task runs on the
        // Timer's own thread, so it formats the time there and posts only the setText call to the
        // UI thread.
        t.scheduleAtFixedRate(
                new TimerTask() {
                    public void run() {
                        SimpleDateFormat dateFormat = new SimpleDateFormat(AppConst.TIME_24);
                        final String formattedDate = dateFormat.format(new Date());

                        MainActivityCategory.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stuff that updates the UI
                                timer.setText(formattedDate);
                            }
                        });
                    }
                },
                1000,
                1000);

        Utils.settitle(getResources().getString(R.string.live_tv), findViewById(R.id.title));

        Utils.setlistener(findViewById(android.R.id.content).getRootView(), this);

        this.context = this;

        recyclerView = findViewById(R.id.rvNumbers);

        reload = findViewById(R.id.reload);
        swip = findViewById(R.id.swip);
        setting = findViewById(R.id.setting);
        userinfo = findViewById(R.id.userinfo);

        // Must come after recyclerView is looked up and context is set, because it attaches the
        // adapter to recyclerView and does nothing when context is null.
        setUpDatabaseResults();

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (recyclerView != null)
        {
            // Restores the position saved by DPAD_CENTER or onItemClick before the category screen
            // was opened, so arrow keys continue from the item the user came back to.
            pos_recycler = AppSetting.position_cat_live;

            recyclerView.requestFocus();

            recyclerView.smoothScrollToPosition(AppSetting.position_cat_live);


        }

    }

    /**
     * Builds the list shown in the carousel and wires the adapter and carousel layout. The pin
     * filter runs only when getParentalStatusCount is above zero. For example, if categories 5, 7
     * and 9 exist and 7 has status "1", the carousel shows 5 and 9. If the query returns null, the
     * null list is passed to the adapter.
     */
    private void setUpDatabaseResults() {

        if (context != null) {

            this.liveStreamDBHandler = new LiveStreamDBHandler(context);
            this.categoryWithPasword = new ArrayList<>();
            this.liveListDetailUnlcked = new ArrayList<>();
            this.liveListDetailUnlckedDetail = new ArrayList<>();
            this.liveListDetailAvailable = new ArrayList<>();

            this.liveListDetail = new ArrayList<>();
            // Kept as the full category list; the carousel is fed from a second query result,
            // liveListDetailUnlockedd.
            this.liveListDetail = liveStreamDBHandler.getAllliveCategories();

            ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlockedd = liveStreamDBHandler.getAllliveCategories();

            LiveStreamCategoryIdDBModel allCategory = new LiveStreamCategoryIdDBModel();
            LiveStreamCategoryIdDBModel favouritesCategory = new LiveStreamCategoryIdDBModel();
            LiveStreamCategoryIdDBModel liveStream = new LiveStreamCategoryIdDBModel();

            allCategory.setLiveStreamCategoryID("0");
            allCategory.setLiveStreamCategoryName(getResources().getString(R.string.all));

            favouritesCategory.setLiveStreamCategoryID("-1");
            favouritesCategory.setLiveStreamCategoryName(getResources().getString(R.string.favourites));

            //get liveStream categories with parental control pin set Status

            int countt = liveStreamDBHandler.getParentalStatusCount();
            if (countt > 0) {

                if (liveListDetailUnlockedd != null) {
                    listPassword = getPasswordSetCategories();
                    liveListDetailUnlckedDetail = getUnlockedCategories(liveListDetailUnlockedd, listPassword);
                    liveListDetailAvailable = liveListDetailUnlckedDetail;
                } else {
                    liveListDetailAvailable = liveListDetailUnlockedd;
                }

            } else {
                liveListDetailAvailable = liveListDetailUnlockedd;
            }

            adapter = new LiveAdapterNewFlow(liveListDetailAvailable, context);

            adapter.setHasStableIds(true);
            adapter.setOnItemClickListener(this);

            layoutManager = new CarouselLayoutManager(RecyclerView.HORIZONTAL, true);

            gridLayoutManager = new GridLayoutManager(this,3);

            // The zoom listener scales items by their distance from the center, and
            // CenterScrollListener snaps the nearest item to the center after a scroll.
            layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
            recyclerView.addOnScrollListener(new CenterScrollListener());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);

            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);

            if (recyclerView != null) {
                // Posted so it runs after the first layout pass; before that getChildAt(0) has no
                // view to focus. The size check keeps it from running on an empty list.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        if (liveListDetailAvailable.size() > 0) {

                            recyclerView.getChildAt(0).setFocusable(true);
                            recyclerView.getChildAt(0).setFocusableInTouchMode(true);
                            recyclerView.getChildAt(0).requestFocus();
                        }
                    }
                });
            }
        }
    }

    //get password set status categories list
    private ArrayList<String> getPasswordSetCategories() {
        // Adds every category id with status "1" to listPassword and returns that same list. A
        // null result from the handler leaves it as it was.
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

    //get only categories whose id is not in the locked list
    private ArrayList<LiveStreamCategoryIdDBModel> getUnlockedCategories(ArrayList<LiveStreamCategoryIdDBModel> liveListDetailUnlockedCategories, ArrayList<String> lockedCategoriesList) {
        // Nested scan: each category is compared with every locked id and is kept only when none
        // matches, so the cost grows with categories times locked ids. Kept items are appended in
        // their original order to liveListDetailUnlcked, which is also returned.
        for (LiveStreamCategoryIdDBModel liveDetailAll : liveListDetailUnlockedCategories) {
            boolean isLocked = false;
            for (String passwordList : lockedCategoriesList) {
                if (liveDetailAll.getLiveStreamCategoryID().equals(passwordList)) {
                    isLocked = true;
                    break;
                }
            }
            if (!isLocked) {
                liveListDetailUnlcked.add(liveDetailAll);
            }
        }
        return liveListDetailUnlcked;
    }

    // This snippet hides the system bars.
    private int hideSystemBars() {
        // Layout flags keep content sized as if the bars were hidden; the hide flags remove the
        // status and navigation bars; IMMERSIVE_STICKY shows them only for a moment after a swipe.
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

        if (hasFocus) {
            // Regaining focus, for example after the password dialog or another activity, can
            // bring the bars back, so the flags are set again.
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Key-down events move the carousel only while no toolbar button has focus. In that case
        // the buttons are made unfocusable so the D-pad stays in the carousel; UP makes them
        // focusable again so focus can move up to them, and DOWN returns focus to the carousel.
        // The method always returns false, so the key is also passed to default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (reload.isFocused() || swip.isFocused() || setting.isFocused() || userinfo.isFocused())
            {

            }
            else
            {
                reload.setFocusable(false);
                swip.setFocusable(false);
                setting.setFocusable(false);
                userinfo.setFocusable(false);


                if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)){

                    recyclerView.requestFocus();

                    // Wraps from the last item to the first: with 5 items and pos_recycler 4, it
                    // is set to -1 and the pre-increment scrolls to 0.
                    if (pos_recycler + 1 == liveListDetailAvailable.size()) {
                        pos_recycler = -1;
                    }

                    recyclerView.scrollToPosition(++pos_recycler);
                }


                if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) ){

                    recyclerView.requestFocus();

                    // Wraps from the first item to the last: with 5 items and pos_recycler 0, it
                    // becomes 5 - 0 = 5 and the pre-decrement scrolls to 4.
                    if (pos_recycler - 1 < 0) {
                        pos_recycler = liveListDetailAvailable.size() - pos_recycler;

                    }
                    recyclerView.scrollToPosition(--pos_recycler);
                }

                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
                {
                    // Saved before GoLive so that onResume can restore this position when the user
                    // returns from the category.
                    AppSetting.position_cat_live = pos_recycler;
                    GoLive(pos_recycler);
                }

                recyclerView.requestFocus();

            }

            if ((keyCode == KeyEvent.KEYCODE_DPAD_UP))
            {
                reload.setFocusable(true);
                swip.setFocusable(true);
                setting.setFocusable(true);
                userinfo.setFocusable(true);

            }

            if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN))
            {
                recyclerView.requestFocus();

                reload.setFocusable(false);
                swip.setFocusable(false);
                setting.setFocusable(false);
                userinfo.setFocusable(false);
            }

            if ((keyCode == KeyEvent.KEYCODE_BACK)){

                finish();
            }


        } else  {

            // Any key action other than down, such as the release, makes the toolbar buttons
            // focusable again.
            reload.setFocusable(true);
            swip.setFocusable(true);
            setting.setFocusable(true);
            userinfo.setFocusable(true);

        }

        return false;
    }

    /**
     * Looks up a category id in AppConst.LiveCat by linear search and returns its is_adult string.
     * Unknown ids return "0", so they are opened without a password.
     */
    public String IsAdult(String idCat) {
        for (Category cat : AppConst.LiveCat) {
            if (cat.getIdCat().equals(idCat)) {
                return cat.getIs_adult();
            }
        }
        return "0";
    }

    /**
     * Opens the category at pos in MainActivityLiveSingleExo, passing its id, its name, the index
     * and the whole visible list as extras. An empty list does nothing. Callers set pos_recycler
     * to pos first, so the dialog path, which sends pos_recycler, and the direct path, which sends
     * pos, pass the same index.
     */
    public void GoLive(int pos) {

        if (liveListDetailAvailable.size() > 0) {

            if (IsAdult(liveListDetailAvailable.get(pos).getLiveStreamCategoryID()).equals("1"))
            {

                final Dialog dialog = new Dialog(MainActivityCategory.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.adult_cat_password);

                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();

                wlp.gravity = Gravity.CENTER;
                // Shown full screen over a transparent background, with blur behind, so the
                // carousel stays visible around the password form.
                wlp.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;

                final EditText password = dialog.findViewById(R.id.password);
                dialog.findViewById(R.id.done).requestFocus();

                window.setAttributes(wlp);

                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //Controlling width and height.

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an exact match with AppConst.password_category opens the category
                        // and dismisses the dialog. Any other input shows a short toast and leaves
                        // the dialog open for another try.
                        if (password.getText().toString().equals(AppConst.password_category)) {

                            String data = liveListDetailAvailable.get(pos).getLiveStreamCategoryName();
                            String idcat = liveListDetailAvailable.get(pos).getLiveStreamCategoryID();

                            Intent intent = new Intent(context, MainActivityLiveSingleExo.class);
                            intent.putExtra("category_id", idcat);
                            intent.putExtra("category_name", data);
                            intent.putExtra("pos_recycler", pos_recycler);
                            intent.putExtra("liveListDetailAvailable", liveListDetailAvailable);
                            startActivity(intent);

                            dialog.dismiss();
                        } else {
                            Toast.makeText(context, "\u00e9chec du mot de passe", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();

            } else {

                String data = liveListDetailAvailable.get(pos).getLiveStreamCategoryName();
                String idcat = liveListDetailAvailable.get(pos).getLiveStreamCategoryID();

                Intent intent = new Intent(context, MainActivityLiveSingleExo.class);
                intent.putExtra("category_id", idcat);
                intent.putExtra("category_name", data);
                intent.putExtra("pos_recycler", pos);
                intent.putExtra("liveListDetailAvailable", liveListDetailAvailable);
                startActivity(intent);

            }


        }

    }

    @Override
    public void onItemClick(String finalCategoryId, String name, int position)
    {
        // Saves the clicked position in both places before GoLive, as DPAD_CENTER does, so that
        // later arrow keys and onResume continue from it.
        AppSetting.position_cat_live = position;
        pos_recycler = position;

        if (position == 0)
        {
            GoLive(position);

        }
        else
        {
            GoLive(position);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        t.cancel();
    }
}
