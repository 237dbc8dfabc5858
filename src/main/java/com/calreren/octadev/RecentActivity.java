/*
 * Shows a tabbed pager of recent items on a screen that also has a live date and clock, and
 * handles D-pad keys. onCreate connects the pager to its tabs, looks up the toolbar views and then
 * calls settime, which starts a one-second Timer. onDestroy cancels that same Timer, so settime
 * must have run first. onKeyDown uses the pager position and which toolbar view has focus to
 * decide whether left or right changes the page or moves focus.
 */
package com.calreren.octadev;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.ui.main.SectionsPagerAdapterRecent;
import com.google.android.material.tabs.TabLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class RecentActivity extends AppCompatActivity {
    private Timer timer2;
    SectionsPagerAdapterRecent sectionsPagerAdapter;
    View reload;
    View swip;
    View setting;
    View userinfo;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        sectionsPagerAdapter = new SectionsPagerAdapterRecent(this, getSupportFragmentManager());
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setTabGravity(TabLayout.GRAVITY_START);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Tab children cannot take focus, so the TabLayout alone holds it and the requestFocus
        // below lands on it.
        tabs.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabs.setupWithViewPager(viewPager);
        tabs.requestFocus();
        reload = findViewById(R.id.reload);
        swip = findViewById(R.id.swip);
        setting = findViewById(R.id.setting);
        userinfo = findViewById(R.id.userinfo);
        settime();
    }

    public void settime() {
        timer2 = new Timer();
        final TextView timer = findViewById(R.id.timer);
        TextView date = findViewById(R.id.date);
        // The date label is written once here and never refreshed; only the clock below updates.
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        Date dated=new Date();
        String startDateStrNewFormat =outputFormat.format(dated);
        date.setText(startDateStrNewFormat);

        // The first tick comes after 1000 ms and then every 1000 ms. run executes on the Timer's
        // background thread, so the text is formatted there and setText is posted through
        // runOnUiThread, because views may only be changed from the main thread.
        timer2.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                SimpleDateFormat dateFormat = new SimpleDateFormat(AppConst.TIME_24);
                String formattedDate = dateFormat.format(new Date()).toString();
                runOnUiThread(new Runnable() {
                    public void run() {
                        timer.setText(formattedDate);
                    }
                });
            }
        }, 1000, 1000);
        Utils.setlistener(findViewById(android.R.id.content).getRootView(),this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // Right moves one page on from pages 0, 1 or 2. Right from page 2 also moves focus to
            // reload, since it lands on page 3, the last page this logic allows.
            int pos = viewPager.getCurrentItem();
            // Paging only happens while none of reload, swip or setting has focus. When reload has
            // focus, left sends focus back to the pager instead.
            if (!reload.isFocused() && !swip.isFocused() && !setting.isFocused()) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (pos < 3) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                    if (pos == 2)
                        reload.requestFocus();
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (pos > 0) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (reload.isFocused())
                    viewPager.requestFocus();
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
        }
        // Returning false leaves every key unconsumed, so the framework's default handling still
        // runs after this method.
        return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock task. Without this, the Timer thread keeps posting updates to the views
        // of a destroyed activity.
        timer2.cancel();
    }
}
