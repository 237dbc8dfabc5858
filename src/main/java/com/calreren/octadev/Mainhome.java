/*
 * Home screen whose tiles open the live, VOD, series and favourites screens. onCreate starts three
 * parallel server requests, and their results replace the shared category lists in AppConst;
 * MainVodCategory reads VodCat from there for adult flags. onCreate also loads the user's parental
 * password, starts a one-second clock and runs an update check. As an XMLTVInterface, the activity
 * has getEpg ask XMLTVPresenter for guide data, and epgXMLTV writes the returned programmes to the
 * local database on a background thread. Back asks for confirmation before closing the app's
 * activities.
 */
package com.calreren.octadev;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.ResultCategories;
import com.calreren.octadev.model.callback.XMLTVCallback;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.database.PasswordDBModel;
import com.calreren.octadev.model.webrequest.RetrofitPost;
import com.calreren.octadev.presenter.XMLTVPresenter;
import com.calreren.octadev.view.interfaces.XMLTVInterface;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;


public class Mainhome extends AppCompatActivity implements XMLTVInterface {
    /**
     * Clock timer, cancelled in onDestroy so its thread does not outlive the activity.
     */
    private Timer t;
    LinearLayout carte1;
    private View decorView;
    Context context;
    LiveStreamDBHandler liveStreamDBHandler;
    /**
     * Holds the presenter created by getEpg while its request is running.
     */
    XMLTVPresenter xmlTvPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainhome);
        context = this;
        decorView = getWindow().getDecorView();
        // Categories are requested before the views are set up. The lists fill in asynchronously,
        // so a screen opened very early may still see their previous contents.
        GetCategory(AppConst.IDSERVER);

        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if (visibility == 0) {
                            decorView.setSystemUiVisibility(hideSystemBars());
                        }
                    }
                }
        );

        carte1 = findViewById(R.id.carte1);
        // post runs once the view is attached, so the focus request can succeed. The handler below
        // requests focus again after 100 ms so the first tile keeps it.
        carte1.post(new Runnable() {
            @Override
            public void run() {
                carte1.requestFocus();
                carte1.setFocusable(true);
                carte1.requestFocus();
            }
        });
        carte1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(view);

            }
        });
        findViewById(R.id.carte2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startvod(view);

            }
        });
        findViewById(R.id.carte3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startserie(view);

            }
        });
        findViewById(R.id.carte3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startserie(view);

            }
        });
        findViewById(R.id.carte5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startfavorite(view);

            }
        });
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                carte1.requestFocus();
            }
        }, 100);
        t = new Timer();
        TextView timer = findViewById(R.id.timer);
        TextView date = findViewById(R.id.date);
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        Date dated = new Date();
        String startDateStrNewFormat = outputFormat.format(dated);
        date.setText(startDateStrNewFormat);

        // First tick after 1 s, then one every second. The text is set through runOnUiThread
        // because the Timer thread may not touch views.
        t.scheduleAtFixedRate(
                new TimerTask() {

                    public void run() {
                        SimpleDateFormat dateFormat = new SimpleDateFormat(AppConst.TIME_24);

                        final String formattedDate = dateFormat.format(new Date());

                        Mainhome.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timer.setText(formattedDate);
                            }
                        });

                    }
                },

                1000,
                1000);

        Utils.settitle(getResources().getString(R.string.app_name), findViewById(R.id.title));
        Utils.setlistener(findViewById(android.R.id.content).getRootView(), this);


        // The last stored row that matches the saved username and has a non-empty password sets
        // AppConst.password_category. MainVodCategory compares its password dialog input against
        // this value.
        SharedPreferences login = getSharedPreferences("loginPrefIPTV", MODE_PRIVATE);
        String username = login.getString("usernameIPTV", "");
        liveStreamDBHandler = new LiveStreamDBHandler(this);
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
        // Checks for a newer version with the AppUpdater library, which reads update data from the
        // JSON address. Results appear in a dialog that cannot be cancelled, and nothing is shown
        // when the app is already up to date.
        AppUpdater appUpdater = new AppUpdater(this);
        appUpdater.setUpdateJSON("https://apk.appvendor.example/update-changelog1.json")
                .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .setDisplay(Display.DIALOG)
                .showAppUpdated(false)
                .setCancelable(false)
                .start();
    }

    /**
     * Each launcher opens one screen and ignores the clicked view. The View parameter gives the
     * signature Android requires for XML onClick handlers.
     */
    public void start(View view) {
        startActivity(new Intent(this, MainActivityCategory.class));
    }

    public void startvod(View view) {
        startActivity(new Intent(this, MainVodCategory.class));
    }

    public void startserie(View view) {
        startActivity(new Intent(this, MainSerieCategory.class));
    }



    public void startfavorite(View view) {
        startActivity(new Intent(this, FavoriteActivity.class));
    }

    public void startRecent(View view) {
        startActivity(new Intent(this, RecentActivity.class));
    }

    /**
     * The same immersive flags as in the VOD screen; the repeated flags do not change the OR
     * result.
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
        // Hides the bars again whenever the window regains focus.
        if (hasFocus) {
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }

    /**
     * Sends the live, VOD and series category requests for the given server id at once; they
     * finish independently and in any order. A success with a non-null body and data replaces the
     * matching AppConst list completely, while a null body or data leaves the old list as it was.
     * Each failure shows its own toast, so a network outage can show three. Nothing is sent if
     * Utils.retrofitCategory returns null.
     */
    public void GetCategory(String serveur_id) {
        Log.d("ResultCategories ", serveur_id);
        Retrofit retrofitObject = Utils.retrofitCategory();

        if (retrofitObject != null) {
            RetrofitPost service = retrofitObject.create(RetrofitPost.class);
            final Call<ResultCategories> call = service.CategoriesLive(serveur_id);
            final Call<ResultCategories> callVod = service.CategoriesVod(serveur_id);
            final Call<ResultCategories> callSerie = service.CategoriesSerie(serveur_id);
            // Retrofit delivers enqueue callbacks on the Android main thread, so the AppConst
            // lists and toasts are handled here without extra posting.
            call.enqueue(new Callback<ResultCategories>() {
                @Override
                public void onResponse(Call<ResultCategories> call, Response<ResultCategories> response) {


                    if (response.body() != null && response.body().getData() != null) {
                        AppConst.LiveCat.clear();
                        AppConst.LiveCat.addAll(response.body().getData());
                    }
                }


                @Override
                public void onFailure(Call<ResultCategories> call, Throwable t) {
                    Utils.showToast(Mainhome.this, "Network error occured! Please try again");
                }
            });
            callVod.enqueue(new Callback<ResultCategories>() {
                @Override
                public void onResponse(Call<ResultCategories> call, Response<ResultCategories> response) {

                    if (response.body() != null && response.body().getData() != null) {
                        AppConst.VodCat.clear();
                        AppConst.VodCat.addAll(response.body().getData());
                    }
                }

                @Override
                public void onFailure(Call<ResultCategories> call, Throwable t) {
                    Utils.showToast(Mainhome.this, "Network error occured! Please try again");
                }
            });
            callSerie.enqueue(new Callback<ResultCategories>() {
                @Override
                public void onResponse(Call<ResultCategories> call, Response<ResultCategories> response) {
                    Log.d("ResultCategories ", "" + response.toString());
                    if (response.body() != null && response.body().getData() != null) {
                        AppConst.SeriesCat.clear();
                        AppConst.SeriesCat.addAll(response.body().getData());
                    }
                }

                @Override
                public void onFailure(Call<ResultCategories> call, Throwable t) {
                    Log.d("ResultCategories ", " = = onFailure = =");
                    Utils.showToast(Mainhome.this, "Network error occured! Please try again");
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Exit confirmation. Yes calls finishAffinity, which finishes this activity and the ones
        // below it in the task. No only closes the dialog, and setCancelable(false) stops back or
        // outside taps from dismissing it.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishAffinity();

                    }
                })
                .setNegativeButton("No", null)
                .show();
    }


    /**
     * Reads the saved IPTV username and password from preferences and starts the guide request.
     * Results come back to this activity through epgXMLTV or epgXMLTVUpdateFailed. Does nothing if
     * Utils.retrofitObjectIPTV returns null.
     */
    public void getEpg() {

        Retrofit retrofitObject = Utils.retrofitObjectIPTV();
        if (retrofitObject != null) {
            SharedPreferences loginPreferencesAfterLogin = getSharedPreferences("loginPrefIPTV", MODE_PRIVATE);
            String usernameStr = loginPreferencesAfterLogin.getString("usernameIPTV", "");
            String passwordStr = loginPreferencesAfterLogin.getString("passwordIPTV", "");
            xmlTvPresenter = new XMLTVPresenter(this, this);
            xmlTvPresenter.epgXMLTV(usernameStr, passwordStr);


        }
    }

    /**
     * The start, finish and failure callbacks are accepted and ignored.
     */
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
     * With a non-null programme list, the list is saved through addEPG off the main thread;
     * otherwise the EPG status row is set to "2" and "Finished". Example: an empty but non-null
     * list still starts the task, addEPG receives zero items, and onPostExecute skips its logging
     * because size is 0.
     */
    @Override
    public void epgXMLTV(XMLTVCallback xmltvCallback) {


        if (xmltvCallback != null && context != null && xmltvCallback.programmePojos != null) {

                // Local AsyncTask that captures xmltvCallback and the activity's
                // liveStreamDBHandler; of its steps, only doInBackground does real work.
                class NewAsyncTask extends AsyncTask<String, Integer, Boolean> {

                    Context mcontext = null;
                    private volatile boolean running = true;
                    final int ITERATIONS = xmltvCallback.programmePojos.size();

                    NewAsyncTask(Context context) {
                        mcontext = context;

                    }

                    @Override
                    protected void onPreExecute() {
                    }

                    @Override
                    protected Boolean doInBackground(String... params) {
                        publishProgress(0);

                        // The null check skips the database write when no handler has been
                        // created.
                        if (liveStreamDBHandler != null) {
                            liveStreamDBHandler.addEPG(xmltvCallback.programmePojos);
                        }

                        return true;
                    }

                    @Override
                    protected void onProgressUpdate(Integer... progress) {

                    }


                    @Override
                    protected void onPostExecute(Boolean result) {
                        // Runs on the main thread after the write and only logs the first
                        // programme's channel and description, guarded by the size check.
                        int size = xmltvCallback.programmePojos.size();
                        if (size > 0) {
                            Log.d("getEpg onPostExecute ", "" + xmltvCallback.programmePojos.get(0).getChannel());
                            Log.d("getEpg onPostExecute ", "" + xmltvCallback.programmePojos.get(0).getDesc());
                        }


                    }


                    @Override
                    protected void onCancelled() {
                        running = false;
                    }

                }


                // On API 11 and up, the task goes to the thread pool so it runs alongside other
                // AsyncTasks instead of waiting on the serial executor. Older versions use plain
                // execute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    NewAsyncTask ourAsyncTask = new NewAsyncTask(context);
                    ourAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                } else {
                    NewAsyncTask ourAsyncTask = new NewAsyncTask(context);
                    ourAsyncTask.execute(new String[0]);
                }
        } else {
            if (context != null) {
                if (liveStreamDBHandler != null) {
                    liveStreamDBHandler.updateDBStatus("EPG", "2", "Finished");
                }
            }
        }
    }

    @Override
    public void epgXMLTVUpdateFailed(String epgXMLTV) {
        // Only logs the failure message.
        Log.d("getEpg failedUpdate ", epgXMLTV.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock timer when the activity is destroyed.
        t.cancel();
    }
}
