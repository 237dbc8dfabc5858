package com.github.javiersantos.appupdater.enums;

/**
 * Stand-in for com.github.javiersantos:AppUpdater: how an update would be shown.
 */
public enum Display {
    /**
     * The library also has SNACKBAR and NOTIFICATION.
     */
    DIALOG
}
