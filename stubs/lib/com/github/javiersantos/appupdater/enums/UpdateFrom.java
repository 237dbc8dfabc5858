package com.github.javiersantos.appupdater.enums;

/**
 * Stand-in for com.github.javiersantos:AppUpdater: where an update would be looked for.
 */
public enum UpdateFrom {
    /**
     * The library also offers other sources, such as GITHUB and JSON.
     */
    GOOGLE_PLAY
}
