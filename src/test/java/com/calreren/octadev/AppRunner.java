package com.calreren.octadev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.model.pojo.Playlist;
import com.calreren.octadev.view.AppPref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standins.StandIns;

/**
 * Runs the app under Robolectric as a device would: lets network answers and background work
 * arrive on the main thread, and follows each activity that the app starts.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /**
     * The device's own identity, which every Android device has and Robolectric's host lacks: its
     * ANDROID_ID, from which the app derives the MAC address it registers with.
     */
    public static void device() {
        // Must run before the app first reads ANDROID_ID, because the registered MAC address is
        // derived from it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** Starts the stand-ins and gives the device its identity; returns the IPTV panel's address. */
    public static String panel() throws IOException {
        // The servers start first; the returned host is what callers use as the base URL.
        String host = StandIns.start();
        device();
        return host;
    }

    public static Playlist playlist(int id, String name, String host, String username, String password, String isXS) {
        Playlist playlist = new Playlist();
        playlist.setId(id);
        playlist.setProfileName(name);
        playlist.setHost(host);
        playlist.setUsername(username);
        playlist.setPassword(password);
        playlist.setIsXS(isXS);
        return playlist;
    }

    /** Keeps what a login to the panel stand-in keeps: the chosen playlist and the login preferences. */
    public static void login(String password) throws IOException {
        String host = panel();
        // The stored playlist points at the host just started and uses the same password as the
        // login preferences.
        AppPref.getInstance(RuntimeEnvironment.getApplication()).setplaylist(playlist(1, "Home", host, "demo", password, "1"));
        AppConst.BASE_URL = host;
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE).edit()
                .putString("usernameIPTV", "demo").putString("passwordIPTV", password)
                .putString("serverUrl", "127.0.0.1").putString("serverPort", host.substring(host.lastIndexOf(':') + 1))
                .putString("allowedFormat", "ts").commit();
    }

    /** Logs in and imports the panel stand-in's catalogue through ImportStreamsActivity; returns the home screen. */
    public static Activity importCatalogue() throws IOException {
        login("demo1234");
        // Follows every activity the import starts until none comes for 3000 ms, and returns the
        // last one.
        return follow(open(new Intent(RuntimeEnvironment.getApplication(), ImportStreamsActivity.class)), 3000);
    }

    /** Runs the main thread's queued work for the given time, letting network answers arrive. */
    public static void idle(long millis) {
        // The loop is timed by the wall clock and always idles at least once. The 20 ms sleeps let
        // network and background threads post to the looper, so idle(1500) makes about 75 rounds.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The intent of the next activity that the app started; null when none came within the time. */
    public static Intent nextIntent(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Time is checked after polling, so even 0 ms polls once. Each miss idles 50 ms before
            // polling again.
            if (intent != null || System.currentTimeMillis() > end) {
                return intent;
            }
            idle(50);
        }
    }

    /** The next activity that the app started, created from its intent; null when none came within the time. */
    public static Activity next(long millis) {
        Intent intent = nextIntent(millis);
        return intent == null ? null : open(intent);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            // The intent must name its component explicitly, because getComponent is dereferenced.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, postCreate, resume and visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens a category screen with nothing stored, its list focused, and presses the centre key on it. */
    public static Activity centreOnEmpty(Class<? extends Activity> screen) throws IOException {
        login("demo1234");
        // login stores only the playlist and preferences, so the screen opens with nothing
        // imported.
        Activity categories = open(new Intent(RuntimeEnvironment.getApplication(), screen));
        categories.findViewById(R.id.rvNumbers).requestFocus();
        categories.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        return categories;
    }

    /** Follows every activity the app starts until none comes for quietMillis; returns the last. */
    public static Activity follow(Activity activity, long quietMillis) {
        // The last wait always runs the full quietMillis. If nothing starts, the given activity is
        // returned.
        for (Activity next = next(quietMillis); next != null; next = next(quietMillis)) {
            activity = next;
        }
        return activity;
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, which a window that has not been
        // laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the visible text views on the activity's screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // INVISIBLE and GONE views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. The walk is depth-first, so texts come in view-tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
