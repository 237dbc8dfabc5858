package com.calreren.octadev;

/**
 * The favourite films and series: RecentActivity's screen, whose pager gives this activity the
 * favourites tabs.
 */
public class FavoriteActivity extends RecentActivity {
}
