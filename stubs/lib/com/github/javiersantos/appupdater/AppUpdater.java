package com.github.javiersantos.appupdater;

import android.content.Context;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

/**
 * Stand-in for com.github.javiersantos:AppUpdater, which no registry here serves. The app store
 * it would ask is not reachable, so start() finds no update and shows nothing.
 */
public class AppUpdater {

    public AppUpdater(Context context) {
    }

    public AppUpdater setUpdateJSON(String url) {
        return this;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdater setDisplay(Display display) {
        return this;
    }

    public AppUpdater showAppUpdated(boolean showAppUpdated) {
        return this;
    }

    public AppUpdater setCancelable(boolean cancelable) {
        return this;
    }

    /**
     * Empty here. The library checks for an update and shows it.
     */
    public void start() {
    }
}
