package com.calreren.octadev.UiView;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that GlideRequests keeps as its default request options, as Glide's
 * annotation processor would generate it beside GlideRequests.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
