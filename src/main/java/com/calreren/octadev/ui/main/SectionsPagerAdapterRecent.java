/*
 * Supplies two tabs, films at position 0 and series at position 1, for two screens:
 * FavoriteActivity gets the favourite fragments and any other context gets the recently watched
 * ones. Titles come from string resources, so they follow the device language.
 */
package com.calreren.octadev.ui.main;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calreren.octadev.FavoriteActivity;
import com.calreren.octadev.R;

/**
 * The film and series tabs: recently watched ones, or the favourites in FavoriteActivity.
 */
public class SectionsPagerAdapterRecent extends FragmentPagerAdapter {
    private final Context context;

    public SectionsPagerAdapterRecent(Context context, FragmentManager fm) {
        // With this behaviour only the visible tab's fragment reaches RESUMED; the other stays at
        // most STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The host is chosen by the context's type, so the same adapter serves both screens.
        if (context instanceof FavoriteActivity) {
            return position == 0 ? new VodFavFragment() : new SerieFavFragment();
        }
        // getCount is 2, so position is 0 or 1 here and anything but 0 means series.
        return position == 0 ? new VodRecFragment() : new SerieRecFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.vod : R.string.series);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
