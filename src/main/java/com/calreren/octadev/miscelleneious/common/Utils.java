package com.calreren.octadev.miscelleneious.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calreren.octadev.ImportStreamsActivity;
import com.calreren.octadev.MainActivity;
import com.calreren.octadev.RegistrationActivity;
import com.calreren.octadev.R;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.pojo.serie.SerieEpi;
import com.calreren.octadev.model.pojo.serie.SerieInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Helpers shared by the screens: web clients, dates, toasts and the top bar.
 */
public class Utils {
    /** The series and episode that SeriePlayer plays, set by the screen that opens it. */
    public static SerieInfo serieInfo;
    public static SerieEpi epi;

    /**
     * Returns null instead of throwing when Retrofit rejects baseUrl. That happens when the URL
     * can't be parsed or its path doesn't end in "/". Callers must check for null.
     */
    private static Retrofit retrofit(String baseUrl) {
        try {
            // Callbacks of enqueued calls are posted to the main looper, so they may touch views
            // directly.
            Handler mainThread = new Handler(Looper.getMainLooper());
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainThread::post)
                    .build();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The account server, which tells whether this device is activated and hands its playlists. */
    public static Retrofit retrofitObjectWHMCS() {
        return retrofit(AppConst.ACCOUNT_URL);
    }

    /** The category server, which flags adult categories and names their icons. */
    public static Retrofit retrofitCategory() {
        return retrofit(AppConst.CATEGORY_URL);
    }

    /** The chosen playlist's IPTV panel; null while no valid panel address is set. */
    public static Retrofit retrofitObjectIPTV() {
        // BASE_URL is kept without a trailing slash, and Retrofit needs one on a base URL.
        return retrofit(AppConst.BASE_URL + "/");
    }

    public static void showToast(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Turns a Date.toString() text into dd/MM/yyyy, or null when it can't be read. */
    public static String parseDateToddMMyyyy(String time) {
        try {
            // Locale.US lets the English day and month names parse whatever the device language
            // is. Only ParseException is caught, so time must not be null.
            Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(time);
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** An XMLTV time ("yyyyMMddHHmmss Z") in milliseconds, or 0 when it can't be read. */
    public static Long epgTimeConverter(String time) {
        try {
            // The "Z" offset decides the instant: "+0100" marks a clock one hour ahead of UTC,
            // giving a result one hour earlier than the same digits read as UTC. A null time is
            // caught and gives 0.
            return new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    /** An image address as the panel gives it, made loadable. */
    public static String Generateurl(String url) {
        // Only spaces are encoded. For example, " a b.png " becomes "a%20b.png", and other
        // characters pass unchanged. url must not be null.
        return url.trim().replace(" ", "%20");
    }

    /** 1 on a TV, else 0. */
    public static int isTV(Context context) {
        // The mask drops the night-mode and other bits, so only the UI mode type is compared.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return uiMode == Configuration.UI_MODE_TYPE_TELEVISION ? 1 : 0;
    }

    /** How many 180dp columns fit across the screen. */
    public static int getNumberOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // This is the width in dp divided by 180, rounded down, with a minimum of 1. For example,
        // 1080 px at density 3 is 360dp, giving 2 columns. A 150dp-wide screen still gets 1.
        return Math.max(1, (int) (displayMetrics.widthPixels / displayMetrics.density / 180));
    }

    /**
     * Null gives false, and so does an activity that is finishing or, from API 17, destroyed. Any
     * context that isn't an Activity counts as usable.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17, so older versions can check only
            // isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void settitle(String title, TextView textView) {
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * Joins the top bar's buttons in root: reload imports the channels and films again, swip goes
     * back to the playlists, userinfo to the device registration, setting to the system settings.
     */
    public static void setlistener(View root, final Activity activity) {
        // Each button is looked up separately. A layout lacking one of them simply skips it.
        View reload = root.findViewById(R.id.reload);
        if (reload != null) {
            reload.setOnClickListener(v -> {
                // The tables are emptied before the import screen opens. The add methods insert
                // without matching existing rows, so importing onto full tables would duplicate
                // every row.
                new LiveStreamDBHandler(activity).makeEmptyAllChannelsVODTablesRecords();
                activity.startActivity(new Intent(activity, ImportStreamsActivity.class));
            });
        }
        View swip = root.findViewById(R.id.swip);
        if (swip != null) {
            swip.setOnClickListener(v -> activity.startActivity(new Intent(activity, MainActivity.class)));
        }
        View userinfo = root.findViewById(R.id.userinfo);
        if (userinfo != null) {
            userinfo.setOnClickListener(v -> activity.startActivity(new Intent(activity, RegistrationActivity.class)));
        }
        View setting = root.findViewById(R.id.setting);
        if (setting != null) {
            // Opens the device's own settings, outside the app.
            setting.setOnClickListener(v -> activity.startActivity(new Intent(Settings.ACTION_SETTINGS)));
        }
    }
}
