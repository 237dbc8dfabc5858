package com.calreren.octadev.model.callback;

/**
 * Named by LiveStreamsInterface; the app reads none of its members.
 */
public class LiveStreamCategoriesCallback {
}
