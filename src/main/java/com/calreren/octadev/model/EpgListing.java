package com.calreren.octadev.model;

/**
 * Named by EpgAdaptor's listener; the app reads none of its members.
 */
public class EpgListing {
}
