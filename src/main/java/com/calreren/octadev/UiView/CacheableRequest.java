/*
 * Declares a single method that supplies a string key for a request.
 */
package com.calreren.octadev.UiView;

public interface CacheableRequest {
    String getCacheKey();
}
