/*
 * Shows the saved playlists from DatabaseManager in a horizontal, snapping RecyclerView and logs
 * into the server of the one the user picks. onCreate builds the list with a null entry at each
 * end, then sets up the layout manager, snap helper, scroll tracking and adapter. Each scroll adds
 * to a pixel total, from which setPlaylistValue works out the centred entry, marks it in the
 * adapter and shows its name, while D-pad keys smooth-scroll to the neighbouring entry. A click
 * stores the chosen playlist and asks LoginIPTVPresenter to validate its credentials.
 * validateLogin then saves the account details and default settings in shared preferences and
 * opens Mainhome or ImportStreamsActivity depending on whether channels are already stored.
 */
package com.calreren.octadev;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.adaptorr.MyRecyclerViewAdapter2;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.callback.ValidationIPTVCallback;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.pojo.Playlist;
import com.calreren.octadev.presenter.LoginIPTVPresenter;
import com.calreren.octadev.view.AppPref;
import com.calreren.octadev.view.DatabaseManager;
import com.calreren.octadev.view.interfaces.LoginIPTVInterface;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements MyRecyclerViewAdapter2.ItemClickListener, LoginIPTVInterface {



    /**
     * Adapter positions index straight into this list, so index 0 and the last index are the null
     * padding and the saved playlists sit at 1 through size - 2.
     */
    ArrayList<Playlist> users ;
    private DatabaseManager databaseManager;
    MyRecyclerViewAdapter2 playlistAdapter;
    RecyclerView recyclerView;
    TextView text;
    LinearLayoutManager playlistLayoutManager;
    LinearSnapHelper snapHelper;
    /**
     * Width in pixels of one list item, read from the item_dob_width dimension and used to turn
     * the scroll total into an item index.
     */
    public float itemWidthPlaylist;
    /**
     * Padding width that lets the first real item sit in the screen centre: (screen width - item
     * width) / 2.
     */
    public float firstItemWidthPlaylist;
    /**
     * Running sum of every horizontal scroll dx since the adapter was attached, so it equals the
     * current offset from the list start.
     */
    public int allPixelsPlaylist;
    public int finalWidthPlaylist;
    private View decorView;

    private Context context;
    private LiveStreamDBHandler liveStreamDBHandler;
    private ProgressDialog progressDialog;
    private LoginIPTVPresenter loginPresenter;

    /**
     * These preferences and editors are assigned only inside validateLogin, after a successful
     * login.
     */
    private SharedPreferences loginPreferencesSharedPref_allowed_format;
    private SharedPreferences loginPreferencesSharedPref_time_format, loginPreferencesSharedPref_epg_channel_update;
    private SharedPreferences.Editor loginPrefsEditor_fomat, loginPrefsEditor_timefomat,loginPrefsEditor_epgchannelupdate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        decorView = getWindow().getDecorView();
        // A visibility value of 0 means the system bars have come back, so the immersive flags are
        // applied again at once.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                        if (visibility == 0){
                            decorView.setSystemUiVisibility(hideSystemBars());
                        }
            }
        });

        setContentView(R.layout.activity_main);
        databaseManager = new DatabaseManager(this);


        // null entries pad both ends of the horizontal list
        users = new ArrayList<>();
        users.add(null);
        // The users are read while the database is open; it is closed only after this list is
        // complete.
        users.addAll(databaseManager.readUsers());


         findViewById(R.id.gotodevice).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 startActivity(new Intent(MainActivity.this, RegistrationActivity.class));
             }
         });


        // The trailing pad must be added before getRecyclerviewPlaylist hands this list to the
        // adapter.
        users.add(null);
        databaseManager.close();


        // The progress dialog is built with the activity rather than the application context,
        // because a dialog needs an activity window; if context is null, neither the dialog nor
        // liveStreamDBHandler exists.
        context = getApplicationContext();
        if (context != null) {
            liveStreamDBHandler = new LiveStreamDBHandler(context);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(context.getResources().getString(R.string.please_wait));
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        // The activity implements LoginIPTVInterface, so atStart, onFinish, onFailed and
        // validateLogin below are the callbacks for this login flow.
        loginPresenter = new LoginIPTVPresenter(this, this);

        ArrayList<Integer> viewColors = new ArrayList<>();
        viewColors.add(Color.BLUE);
        viewColors.add(Color.YELLOW);
        viewColors.add(Color.MAGENTA);
        viewColors.add(Color.RED);
        viewColors.add(Color.BLACK);
        recyclerView =  findViewById(R.id.rvAnimals);
        text=  findViewById(R.id.text);


        // With no saved playlists, index 1 holds the trailing null, so the label stays empty.
        getRecyclerviewPlaylist();
        // Shows the name at index 1, the first entry after the leading padding, when there is one.
        if (users.get(1) != null)
        text.setText(users.get(1).getProfileName());
    }


    @Override
    public void onItemClick(View view, int position) {
            // The stored playlist is kept if it has the same id as the clicked one; a different id
            // clears every table in liveStreamDBHandler first, so channel data from the old
            // playlist is not mixed with the new one.
            Playlist playlist = AppPref.getInstance(context).getplaylist();
            if (playlist == null) {
                playlist = users.get(position);
                AppPref.getInstance(context).setplaylist(playlist);
            } else if (users.get(position).getId() != playlist.getId()) {

                liveStreamDBHandler.makeEmptyAllTablesRecords();
                AppPref.getInstance(context).setplaylist(users.get(position));
                playlist = users.get(position);
            }
            String username = "";
            String password = "";
            if (playlist.getIsXS().equals("0")) {
                AppConst.BASE_URL = getHostname(playlist.getHost());
                try {
                    Map<String, String> mapUrl = getUrlValues(playlist.getHost());
                    password = mapUrl.get("password");
                    username = mapUrl.get("username");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other isXS value uses the host unchanged as the base URL, with the
                // credentials stored as separate fields.
                AppConst.BASE_URL = playlist.getHost();
                username = playlist.getUsername();
                password = playlist.getPassword();
            }
            loginPresenter.validateLogin(username, password);
    }

    @Override
    public void scroll(int positionToScroll) {

    }

    @Override
    public void atStart() {

        // progressDialog is null only when the application context was null in onCreate.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onFailed(String error) {

        // Empty error messages are dropped instead of showing a blank toast.
        if (context != null && !error.isEmpty()) {
            Utils.showToast(context, error);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the two D-pad arrows consumes the key, so only the smooth scroll
        // below moves the list, while every other key goes on to super.onKeyDown.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // getSelecteditem is the centred adapter index set by
                            // setPlaylistValue, so + 1 targets the next entry; if that view is not
                            // laid out, findViewByPosition returns null and nothing scrolls.
                            View centerView = playlistLayoutManager.findViewByPosition(( playlistAdapter.getSelecteditem() + 1));
                            if (centerView == null)
                                return;
                            // calculateDistanceToFinalSnap returns the {x, y} offset that would
                            // centre that view; scrolling by it moves the list, and the scroll
                            // listener then updates the selection.
                            int[] snapDistance = snapHelper.calculateDistanceToFinalSnap(playlistLayoutManager, centerView);
                            recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
                        }
                    }, 100);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:

                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same as the right key, but it centres the previous entry at selected
                            // index - 1.
                            View centerView = playlistLayoutManager.findViewByPosition(( playlistAdapter.getSelecteditem() -1));
                            if (centerView == null)
                                return;
                            int[] snapDistance = snapHelper.calculateDistanceToFinalSnap(playlistLayoutManager, centerView);
                            recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
                        }
                    }, 100);
                    return true;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void validateLogin(ValidationIPTVCallback validateLoginCallback, String urlFrom) {


        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A login counts as valid only when auth is 1 and the status is exactly "Active"; any
        // other status is shown in a toast with the status appended.
        if (validateLoginCallback != null && context != null) {

            Integer auth = validateLoginCallback.getUserLoginInfo().getAuth();

            if (auth == 1) {
                String status = validateLoginCallback.getUserLoginInfo().getStatus();
                if (status.equals("Active")) {
                    String username = validateLoginCallback.getUserLoginInfo().getUsername();
                    String password = validateLoginCallback.getUserLoginInfo().getPassword();
                    String serverPort = validateLoginCallback.getServerInfo().getPort();
                    String serverUrl = validateLoginCallback.getServerInfo().getUrl();
                    String expDate = validateLoginCallback.getUserLoginInfo().getExpDate();
                    String isTrial = validateLoginCallback.getUserLoginInfo().getIsTrial();
                    String activeCons = validateLoginCallback.getUserLoginInfo().getActiveCons();
                    String createdAt = validateLoginCallback.getUserLoginInfo().getCreatedAt();
                    String maxConnections = validateLoginCallback.getUserLoginInfo().getMaxConnections();
                    List<String> allowedOutputFormats = validateLoginCallback.getUserLoginInfo().getAllowedOutputFormats();
                    if (allowedOutputFormats.size() != 0) {
                        String allowedFormat = allowedOutputFormats.get(0);
                    }

                    // The stored allowedFormat comes from AppConst.ALLOWED_FORMAT, not from the
                    // server's list of allowed output formats.
                    SharedPreferences loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
                    SharedPreferences.Editor loginPrefsEditor = loginPreferencesSharedPref.edit();
                    loginPrefsEditor.putString("usernameIPTV", username);
                    loginPrefsEditor.putString("passwordIPTV", password);
                    loginPrefsEditor.putString("allowedFormat", AppConst.ALLOWED_FORMAT);
                    loginPrefsEditor.putString("serverPort", serverPort);
                    loginPrefsEditor.putString("serverUrl", serverUrl);
                    loginPrefsEditor.putString("expDate", expDate);
                    loginPrefsEditor.putString("isTrial", isTrial);
                    loginPrefsEditor.putString("activeCons", activeCons);
                    loginPrefsEditor.putString("createdAt", createdAt);
                    loginPrefsEditor.putString("maxConnections", maxConnections);

                    // commit writes synchronously, so the account details are on disk before the
                    // next activity starts.
                    loginPrefsEditor.commit();
                    loginPreferencesSharedPref_allowed_format = context.getSharedPreferences("allowedFormat", Context.MODE_PRIVATE);
                    loginPreferencesSharedPref_time_format = context.getSharedPreferences("timeFormat", Context.MODE_PRIVATE);
                    loginPreferencesSharedPref_epg_channel_update = context.getSharedPreferences("epgchannelupdate", Context.MODE_PRIVATE);

                    loginPrefsEditor_fomat = loginPreferencesSharedPref_allowed_format.edit();
                    loginPrefsEditor_timefomat = loginPreferencesSharedPref_time_format.edit();
                    loginPrefsEditor_epgchannelupdate = loginPreferencesSharedPref_epg_channel_update.edit();


                    // Each of the three settings gets its default only while it is empty, so a
                    // value the user chose earlier survives later logins: ts format, HH:mm time
                    // and withepg update mode.
                    String allowed=loginPreferencesSharedPref_allowed_format.getString("allowedFormat", "");
                    if (allowed!=null) {
                        if (allowed.equals("")) {
                            loginPrefsEditor_fomat.putString("allowedFormat", "ts");
                            loginPrefsEditor_fomat.commit();
                        }
                    }

                    String time=loginPreferencesSharedPref_time_format.getString("timeFormat", "");
                    if (time!=null) {
                        if (time.equals("")) {
                            loginPrefsEditor_timefomat.putString("timeFormat", "HH:mm");
                            loginPrefsEditor_timefomat.commit();
                        }
                    }

                    String epg_channel=loginPreferencesSharedPref_epg_channel_update.getString("epgchannelupdate", "");
                    if (epg_channel!=null) {
                        if (epg_channel.equals("")) {
                            loginPrefsEditor_epgchannelupdate.putString("epgchannelupdate", "withepg");
                            loginPrefsEditor_epgchannelupdate.commit();
                        }
                    }



                    // Stored channels send the user straight to Mainhome; an empty channel table
                    // sends them to ImportStreamsActivity to load streams first.
                    if (context != null && liveStreamDBHandler != null && liveStreamDBHandler.getAvailableChannelsCount() > 0) {

                        Intent mainIntent = new Intent(context, Mainhome.class);
                        startActivity(mainIntent);
                    } else if (context != null) {
                        Intent mainIntent = new Intent(context, ImportStreamsActivity.class);
                        startActivity(mainIntent);
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.invalid_status) + status, Toast.LENGTH_SHORT).show();
                }

            } else {
                if (context != null) {
                    // The failure message depends on the urlFrom tag the callback reports; a tag
                    // that matches neither check shows no toast.
                    if (urlFrom == "activationCode")
                        Toast.makeText(context, context.getResources().getString(R.string.invalid_activation_code), Toast.LENGTH_SHORT).show();
                    if (urlFrom == "getIPTVDetails")
                        Toast.makeText(context, context.getResources().getString(R.string.invalid_details), Toast.LENGTH_SHORT).show();
                }

            }

        }
    }

    /**
     * Splits the part after the first '?' on '&' and each pair on '=', URL-decoding values as
     * UTF-8. For "a?user=x%40y&flag", it maps user to "x@y" and flag to "". A later duplicate key
     * overwrites the earlier one, and for "k=a=b" only "a" is kept. A string without '?' gives an
     * empty map.
     */
    public Map<String, String> getUrlValues(String urls) throws UnsupportedEncodingException {
        int start = urls.indexOf("?");
        //prevent crash if no question mark
        Map<String, String> map = new HashMap<>();
        if (start > -1) {
            String query = urls.substring(urls.indexOf("?") + 1);
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] keyValue = pair.split("=");
                map.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return map;
    }

    /**
     * Keeps only scheme, host and explicit port and drops path and query; getPort returns -1 when
     * the URL names no port, so no ":port" is appended. A malformed URL is returned unchanged.
     */
    public String getHostname(String urlsr) {
        try {
            URL url = new URL(urlsr);
            int port = url.getPort();
            String strport = "";
            if (port > -1) {
                strport = ":" + port;
            }
            return url.getProtocol() + "://" + url.getHost() + strport;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return urlsr;
        }
    }

    public void getRecyclerviewPlaylist() {

        // This delayed run marks the initial selection even if no scroll event ever fires; the
        // adapter null check covers the case where it runs before the adapter is set below.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playlistAdapter == null) {
                    return;
                }
                setPlaylistValue();
            }
        }, 300);


        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        itemWidthPlaylist = getResources().getDimension(R.dimen.item_dob_width);
        // For a 1920 px screen and a 400 px item, the padding is (1920 - 400) / 2 = 760 px.
        firstItemWidthPlaylist = (displayMetrics.widthPixels - itemWidthPlaylist) / 2;
        // Reset before the listener is attached, since setPlaylistValue trusts this total to be 0
        // at the list start.
        allPixelsPlaylist = 0;
        playlistLayoutManager = new LinearLayoutManager(this);
        playlistLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(playlistLayoutManager);
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // Total horizontal scroll is summed from every dx; setPlaylistValue works out the
                // selection from this total alone, so it must start at 0 while the list is at its
                // start.
                allPixelsPlaylist += dx;
                // setPlaylistValue is posted, so it runs after this scroll callback returns rather
                // than inside it.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                    if (playlistAdapter == null) {
                            return;
                        }
                        setPlaylistValue();
                    }
                });

            }
        });
        // The padding width is passed to the adapter as an int, truncating any fraction.
        playlistAdapter = new MyRecyclerViewAdapter2(users, (int) firstItemWidthPlaylist, this);
        playlistAdapter.setClickListener(this);
        recyclerView.setAdapter(playlistAdapter);
    }
    private void setPlaylistValue() {
        // Rounding picks the item whose slot is nearest the offset; with 400 px items and 1000 px
        // scrolled, 1000 / 400 = 2.5 rounds to 3, and + 1 skips the leading null to give index 4.
        // At offset 0 the result is index 1, the first playlist.
        final int expectedPositionPlaylist = Math.round(allPixelsPlaylist / itemWidthPlaylist);
        final int setColorPlaylist = expectedPositionPlaylist + 1;
        playlistAdapter.setSelecteditem(setColorPlaylist);
        // The null check covers landing on the trailing pad, where the label keeps its previous
        // name.
        if (users.get(setColorPlaylist) != null)
        text.setText(users.get(setColorPlaylist).getProfileName());
    }

    private int hideSystemBars(){
        // Immersive sticky mode keeps the status and navigation bars hidden, and the layout flags
        // size content as if the bars were never there, so showing them does not shift the list.
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus, the bars are hidden again.
        if(hasFocus){
            decorView.setSystemUiVisibility(hideSystemBars());
        }
    }
}
