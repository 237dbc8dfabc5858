/*
 * Runs the first import of streams after login: it reads the saved credentials, asks the panel
 * presenter for categories and channels, and writes them into LiveStreamDBHandler through a chain
 * of AsyncTasks before opening Mainhome. Each task starts the next one from onPostExecute, so the
 * writes run one after another: movie categories (only when there are any), live categories, serie
 * categories and available channels, then all series once serieAPI answers, then the EPG once
 * epgXMLTV answers. Progress is kept in two status rows, "Channels" with id "1" and "EPG" with id
 * "2", set to PROCESSING, Finished or Failed. The tasks share this activity's context,
 * liveStreamDBHandler and loginPreferencesAfterLogin fields. Alongside the import, GetCategory
 * refills the static category lists in AppConst when a server id is set.
 */
package com.calreren.octadev;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.ResultCategories;
import com.calreren.octadev.model.callback.XMLTVCallback;
import com.calreren.octadev.model.callback.XtreamPanelAPICallback;
import com.calreren.octadev.model.database.DatabaseUpdatedStatusDBModel;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.database.LiveStreamsDBModel;
import com.calreren.octadev.model.pojo.PanelAvailableChannelsPojo;
import com.calreren.octadev.model.pojo.PanelLivePojo;
import com.calreren.octadev.model.pojo.PanelMoviePojo;
import com.calreren.octadev.model.pojo.PanelSeriePojo;
import com.calreren.octadev.model.webrequest.RetrofitPost;
import com.calreren.octadev.presenter.XMLTVPresenter;
import com.calreren.octadev.presenter.XtreamPanelAPIPresenter;
import com.calreren.octadev.view.interfaces.XMLTVInterface;
import com.calreren.octadev.view.interfaces.XtreamPanelAPIInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ImportStreamsActivity extends AppCompatActivity implements XtreamPanelAPIInterface, XMLTVInterface {
    TextView tvImportingStreams;
    TextView tvSettingStreams;
    ProgressBar progressBar;
    TextView tvPercentage;
    TextView tvCountings;
    RelativeLayout rlImportProcess;
    RelativeLayout rlImportLayout;
    ProgressBar ivGearLoader;

    private XtreamPanelAPIPresenter xtreamPanelAPIPresenter;

    /**
     * Set to this activity in onCreate before initialize runs; initialize, the tasks and the
     * callbacks test it for null before starting the next step.
     */
    Context context;
    /**
     * One handler shared by every import step, used directly by the local tasks and through the
     * owner field by the top-level tasks.
     */
    LiveStreamDBHandler liveStreamDBHandler;
    private XMLTVPresenter xmlTvPresenter;

    /**
     * Reassigned by initialize, AllChannelsAndVodAsyncTask and the EPG task, and read by the
     * series task for the credentials of the EPG request.
     */
    SharedPreferences loginPreferencesAfterLogin;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_import_streams);

        tvImportingStreams = findViewById(R.id.tv_importing_streams);
        tvSettingStreams = findViewById(R.id.tv_setting_streams);
        progressBar = findViewById(R.id.progressBar);
        tvPercentage = findViewById(R.id.tv_percentage);
        tvCountings = findViewById(R.id.tv_countings);
        rlImportProcess = findViewById(R.id.rl_import_process);
        rlImportLayout = findViewById(R.id.rl_import_layout);
        ivGearLoader = findViewById(R.id.iv_gear_loader);
        changeStatusBarColor();
        // context must be set before initialize, which does nothing while it is null.
        this.context = this;

        liveStreamDBHandler = new LiveStreamDBHandler(this.context);
        xtreamPanelAPIPresenter = new XtreamPanelAPIPresenter(this, this.context);

        // initialize must follow the two constructions above, because it sends the panel request
        // through xtreamPanelAPIPresenter and writes the status row through liveStreamDBHandler.
        initialize();

        // Category lists are fetched only when a server id is set; this runs beside the panel
        // import and does not wait for it.
        if (!AppConst.IDSERVER.equals(""))

            GetCategory(AppConst.IDSERVER);

    }

    private void initialize() {
        if( this.context != null) {
            loginPreferencesAfterLogin = this.getSharedPreferences("loginPrefIPTV", MODE_PRIVATE);
            // Both credentials default to an empty string when absent, and getChannelsCategories
            // then sends no request.
            String username = loginPreferencesAfterLogin.getString("usernameIPTV", "");
            String password = loginPreferencesAfterLogin.getString("passwordIPTV", "");
            getChannelsCategories(this.context, liveStreamDBHandler, username, password);
            // The status row is marked PROCESSING right after the panel request is queued;
            // AllChannelsAndVodAsyncTask marks it Finished once the channels are stored.
            addDatabaseStatusOnSetup();
        }
    }

    private void addDatabaseStatusOnSetup() {
        String currentDate = currentDateValue();
        if (liveStreamDBHandler != null) {
            int count = liveStreamDBHandler.getDBStatusCount();
            // -1 from getDBStatusCount is taken as an error and skipped; a row is added only when
            // the table is empty, so a later launch never adds a second "Channels" row but marks
            // the one it has.
            if (count != -1) {
                if (count == 0) {
                    if (currentDate != null) {
                        addDBStatus(liveStreamDBHandler, currentDate);
                    } else if (currentDate == null) {

                        Utils.showToast(context, "Invalid current date");
                    }
                } else {
                    liveStreamDBHandler.updateDBStatus("Channels", "1", "PROCESSING");
                }
            }
        }
    }

    /**
     * Builds the "Channels" row with id "1", state PROCESSING and the given date; it is called
     * only when getDBStatusCount returned 0.
     */
    private void addDBStatus(LiveStreamDBHandler liveStreamDBHandler, String currentDate) {
        DatabaseUpdatedStatusDBModel updatedStatusDBModel = new DatabaseUpdatedStatusDBModel();
        updatedStatusDBModel.setDbUpadatedStatusState("PROCESSING");
        updatedStatusDBModel.setDbLastUpdatedDate(currentDate);
        updatedStatusDBModel.setDbCategory("Channels");
        updatedStatusDBModel.setDbCategoryID("1");
        liveStreamDBHandler.addDBUpdatedStatus(updatedStatusDBModel);
    }

    /**
     * Formats the current time with Date.toString and passes that text to
     * Utils.parseDateToddMMyyyy. Callers treat a null result as an invalid date:
     * addDatabaseStatusOnSetup shows a toast, and AllChannelsAndVodAsyncTask skips its Finished
     * update.
     */
    final String currentDateValue() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        String currentDate = date.toString();
        String parsedDate = Utils.parseDateToddMMyyyy(currentDate);
        return parsedDate;
    }

    private void getChannelsCategories(Context context, LiveStreamDBHandler liveStreamDBHandler, String username, String password) {
        // The panel request is made only when both credentials are non-null and non-empty.
        // Otherwise no request is sent, and none of the import tasks start.
        if (username != null && password != null && !username.isEmpty() && !password.isEmpty() && !username.equals("") && !password.equals("")) {

            xtreamPanelAPIPresenter.panelAPI(username, password);
        }
    }

    /**
     * Called by AllChannelsAndVodAsyncTask once the channels are stored. Under the same credential
     * check, it asks for the full series list, whose answer arrives in serieAPI or serieApiFailed.
     */
    final void getChannelsSerie(Context context, final LiveStreamDBHandler liveStreamDBHandler, final String username, String password) {
        if (username != null && password != null && !username.isEmpty() && !password.isEmpty() && !username.equals("") && !password.equals("")) {

            xtreamPanelAPIPresenter.serieAPI(username, password);
        }
    }


    /**
     * Replaces the translucent status bar with one drawn in colorPrimary. setStatusBarColor exists
     * only from API 21, so older devices get the flag changes alone.
     */
    private void changeStatusBarColor() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= 21)
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    @Override
    public void atStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailed(String updateDBfailed) {
        // Shows the same toast whatever text arrives, and changes neither a status row nor the
        // screen.
        Utils.showToast(context, "Network error occured! Please try again");
    }

    @Override
    public void panelAPI(XtreamPanelAPICallback xtreamPanelAPICallback, String totalChannels) {
        // Nothing is imported when the callback is null or the activity has no context, and no
        // status row changes, so the Channels row keeps the state set in addDatabaseStatusOnSetup.
        if (xtreamPanelAPICallback != null && this.context != null) {
            ArrayList<PanelMoviePojo> movieList = xtreamPanelAPICallback.getCategories().getMovie();
            ArrayList<PanelLivePojo> liveList = xtreamPanelAPICallback.getCategories().getLive();
            ArrayList<PanelSeriePojo> serieList = xtreamPanelAPICallback.getCategories().getSerie();
            Map<String, PanelAvailableChannelsPojo> availableChanelsList = xtreamPanelAPICallback.getAvailableChannels();
            int totalVod = 0;
            int totalLive = 0;
            int totalSerie = 0;
            int totalLiveAndVod = 0;
            // A null list or map counts as size 0. The lists themselves are handed to the tasks
            // unchanged.
            if (movieList != null) {
                totalVod = movieList.size();
            }
            if (liveList != null) {
                totalLive = liveList.size();
            }
            if (serieList != null) {
                totalSerie = serieList.size();
            }
            if (availableChanelsList != null) {
                totalLiveAndVod = availableChanelsList.size();
            }

            LiveStreamCategoryIdDBModel liveStreamCategoryIdDBModel = new LiveStreamCategoryIdDBModel();
            LiveStreamCategoryIdDBModel movieStreamCategoryIdDBModel = new LiveStreamCategoryIdDBModel();
            LiveStreamCategoryIdDBModel serieStreamCategoryIdDBModel = new LiveStreamCategoryIdDBModel();
            LiveStreamsDBModel streamsDBModel = new LiveStreamsDBModel();
            // Copies that are never reassigned, because the local VodAsyncTask class can capture
            // only effectively final locals; totalVod and the other totals are reassigned above.
            int finalTotalLiveAndVod = totalLiveAndVod;
            int finalTotalSerie = totalSerie;
            int finalTotalLive = totalLive;
            int finalTotalVod = totalVod;
            // Import chain: movie categories, then live categories, serie categories and all channels
            if (finalTotalVod != 0) {
                // Stores the movie categories off the main thread, then hands every other list to
                // LiveAsyncTask. For example, 12 movie categories give finalTotalVod 12 and take
                // this path, while 0 or a null list goes straight to LiveAsyncTask below.
                class VodAsyncTask extends android.os.AsyncTask<String, Integer, Boolean> {
                    final int ITERATIONS = finalTotalVod;

                    Context mcontext = null;

                    VodAsyncTask(Context mcontext) {
                        this.mcontext = mcontext;
                    }

                    @Override
                    protected Boolean doInBackground(String... params) {
                        publishProgress(0);
                        if (liveStreamDBHandler != null) {
                            liveStreamDBHandler.addMovieCategories(movieList);
                        }
                        return true;
                    }

                    @Override
                    protected void onProgressUpdate(Integer... values) {

                    }

                    @Override
                    protected void onPreExecute() {

                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        // LiveAsyncTask starts only after doInBackground has returned, so the
                        // movie and live inserts never overlap.
                        if (context != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                LiveAsyncTask ourAsyncTask = new LiveAsyncTask(ImportStreamsActivity.this, context, finalTotalLive, liveList, finalTotalLiveAndVod, availableChanelsList, serieList, finalTotalSerie);
                                ourAsyncTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                LiveAsyncTask ourAsyncTask = new LiveAsyncTask(ImportStreamsActivity.this, context, finalTotalLive, liveList, finalTotalLiveAndVod, availableChanelsList, serieList, finalTotalSerie);
                                ourAsyncTask.execute();
                            }
                        }
                    }
                }
                // From API 11 the task runs on the shared thread pool, and older devices use
                // execute(); both branches build the same task.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    VodAsyncTask ourAsyncTask = new VodAsyncTask(this.context);
                    ourAsyncTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    VodAsyncTask ourAsyncTask = new VodAsyncTask(this.context);
                    ourAsyncTask.execute();
                }
            } else {
                // With no movie categories, the chain begins at the live categories.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    LiveAsyncTask ourAsyncTask = new LiveAsyncTask(ImportStreamsActivity.this, context, finalTotalLive, liveList, finalTotalLiveAndVod, availableChanelsList, serieList, finalTotalSerie);
                    ourAsyncTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    LiveAsyncTask ourAsyncTask = new LiveAsyncTask(ImportStreamsActivity.this, context, finalTotalLive, liveList, finalTotalLiveAndVod, availableChanelsList, serieList, finalTotalSerie);
                    ourAsyncTask.execute();
                }
            }
        }
    }

    @Override
    public void panelApiFailed(String updateDBFailed) {
        // Only the exact string "Failed" marks the Channels row (id "1") as failed and opens the
        // dashboard; any other value leaves the status unchanged.
        if (updateDBFailed.equals("Failed")) {
            if (liveStreamDBHandler != null) {
                liveStreamDBHandler.updateDBStatus("Channels", "1", "Failed");
            }
            startActivity(new Intent(context, Mainhome.class));
            finish();
        }
    }

    @Override
    public void serieAPI(List<com.calreren.octadev.model.pojo.Serie> serie, String username) {
        // Receives the full series list requested by getChannelsSerie and stores it in the
        // background before the EPG step starts.
        int finalTotalSerie = serie.size();
        final List<com.calreren.octadev.model.pojo.Serie> finalSerieData = serie;

        // Inside this method, the name SerieAsyncTask means this local class, not the top-level
        // category task of the same name.
        class SerieAsyncTask extends android.os.AsyncTask<String, Integer, Boolean> {
            final int ITERATIONS = finalTotalSerie;

            Context mcontext = null;

            SerieAsyncTask(Context mcontext) {
                this.mcontext = mcontext;
            }

            @Override
            protected Boolean doInBackground(String... params) {
                publishProgress(0);
                if (liveStreamDBHandler != null) {
                    liveStreamDBHandler.addAllAvailableSerie(finalSerieData);
                }
                return true;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {

            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Credentials come from the preferences last loaded into
                // loginPreferencesAfterLogin, here the ones AllChannelsAndVodAsyncTask read.
                String username = loginPreferencesAfterLogin.getString("usernameIPTV", "");
                String password = loginPreferencesAfterLogin.getString("passwordIPTV", "");
                xmlTvPresenter = new XMLTVPresenter(ImportStreamsActivity.this, context);
                // The EPG row is set to PROCESSING before the request, so epgXMLTV or
                // epgXMLTVUpdateFailed can later mark it Finished or Failed.
                liveStreamDBHandler.updateDBStatus("EPG", "2", "PROCESSING");
                xmlTvPresenter.epgXMLTV(username, password);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SerieAsyncTask ourAsyncTask = new SerieAsyncTask(this.context);
            ourAsyncTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            SerieAsyncTask ourAsyncTask = new SerieAsyncTask(this.context);
            ourAsyncTask.execute();
        }
    }

    @Override
    public void serieApiFailed(String updateDBFailed) {
        // A series failure leaves both status rows as they are and skips the EPG step, going
        // straight to the dashboard.
        Intent importDashboardIntent = new Intent(context, Mainhome.class);
        startActivity(importDashboardIntent);
        finish();
    }

    @Override
    public void epgXMLTV(XMLTVCallback xmltvCallback) {

        // A null programme list counts as "no EPG": the row is marked Finished at once, no task is
        // started and the dashboard opens.
        if (xmltvCallback != null && this.context != null && xmltvCallback.programmePojos != null) {
            // Stores the programme list off the main thread. The EPG row is marked Finished and
            // the dashboard opened only after the insert returns.
            class NewAsyncTask extends android.os.AsyncTask<String, Integer, Boolean> {

                final int ITERATIONS = xmltvCallback.programmePojos.size();

                private volatile boolean running = true;

                Context mcontext = null;

                NewAsyncTask(Context mcontext) {
                    this.mcontext = mcontext;
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    publishProgress(0);
                    if (liveStreamDBHandler != null) {
                        liveStreamDBHandler.addEPG(xmltvCallback.programmePojos);
                    }
                    return true;
                }

                @Override
                protected void onProgressUpdate(Integer... values) {

                }

                @Override
                protected void onPreExecute() {

                }

                @Override
                protected void onPostExecute(Boolean result) {
                    int count = xmltvCallback.programmePojos.size();
                    loginPreferencesAfterLogin = getSharedPreferences("loginPrefIPTV", MODE_PRIVATE);
                    // The "skip" preference is read on every run, but the dashboard opens whatever
                    // value it holds.
                    String skipButton = loginPreferencesAfterLogin.getString("skip", "");
                    if (liveStreamDBHandler != null) {
                        liveStreamDBHandler.updateDBStatus("EPG", "2", "Finished");
                    }
                    if (!skipButton.equals("pressed")) {
                        if (context != null) {
                        }
                    }
                    Intent importDashboardIntent = new Intent(context, Mainhome.class);
                    startActivity(importDashboardIntent);
                    // finish() removes this activity, so going back from Mainhome does not return
                    // to the import screen.
                    finish();
                }

                @Override
                protected void onCancelled() {
                    running = false;
                }

            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                NewAsyncTask ourAsyncTask = new NewAsyncTask(this.context);
                ourAsyncTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                NewAsyncTask ourAsyncTask = new NewAsyncTask(this.context);
                ourAsyncTask.execute();
            }
        } else if (this.context != null) {
            if (liveStreamDBHandler != null) {
                liveStreamDBHandler.updateDBStatus("EPG", "2", "Finished");
            }
            startActivity(new Intent(context, Mainhome.class));
            finish();
        }

    }

    @Override
    public void epgXMLTVUpdateFailed(String failedUpdate) {
        // An EPG failure marks the EPG row Failed and still opens the dashboard.
        if (liveStreamDBHandler != null) {
            liveStreamDBHandler.updateDBStatus("EPG", "2", "Failed");
        }
        Intent importDashboardIntent = new Intent(context, Mainhome.class);
        startActivity(importDashboardIntent);
        finish();
    }

    /**
     * Refills the static AppConst category lists for the given server id through three independent
     * Retrofit requests. The lists are cleared first, so each list stays empty until its answer
     * arrives. If Utils.retrofitCategory returns null, all three stay empty. Answers may come back
     * in any order, and each one fills only its own list.
     */
    public void GetCategory(String serveur_id) {

        Retrofit retrofit = Utils.retrofitCategory();

        AppConst.LiveCat.clear();
        AppConst.VodCat.clear();
        AppConst.SeriesCat.clear();
        if (retrofit != null) {
            RetrofitPost serverPostAPI = retrofit.create(RetrofitPost.class);

            Call<ResultCategories> liveCategoriesCall = serverPostAPI.CategoriesLive(serveur_id);
            Call<ResultCategories> vodCategoriesCall = serverPostAPI.CategoriesVod(serveur_id);
            Call<ResultCategories> seriesCategoriesCall = serverPostAPI.CategoriesSerie(serveur_id);

            seriesCategoriesCall.enqueue(new Callback<ResultCategories>() {
                @Override
                public void onResponse(Call<ResultCategories> call, Response<ResultCategories> response) {
                    if (response.body() != null) {

                        if (response.body().getData() != null) {

                            AppConst.SeriesCat.addAll(response.body().getData());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResultCategories> call, Throwable t) {
                    // Only the series request logs its failure; live and VOD failures leave their
                    // lists empty without a trace.
                    Log.d("ResultCategories ", "onFailure");
                }
            });

            liveCategoriesCall.enqueue(new Callback<ResultCategories>() {
                @Override
                public void onResponse(Call<ResultCategories> call, Response<ResultCategories> response) {
                    if (response.body() != null) {

                        if (response.body().getData() != null) {

                            AppConst.LiveCat.addAll(response.body().getData());
                        }

                    }
                }

                @Override
                public void onFailure(Call<ResultCategories> call, Throwable t) {


                }
            });

            vodCategoriesCall.enqueue(new Callback<ResultCategories>() {
                @Override
                public void onResponse(Call<ResultCategories> call, Response<ResultCategories> response) {
                    if (response.body() != null) {

                        if (response.body().getData() != null) {
                            // The VOD list is cleared again just before filling, so it holds only
                            // this answer's data even if something filled it after the clear
                            // above.
                            AppConst.VodCat.clear();
                            AppConst.VodCat.addAll(response.body().getData());
                        }


                    }
                }

                @Override
                public void onFailure(Call<ResultCategories> call, Throwable t) {

                }
            });
        }
    }

}
