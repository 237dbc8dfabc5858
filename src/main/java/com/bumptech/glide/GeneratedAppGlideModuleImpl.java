/*
 * Forwards Glide's setup calls to one UnsafeOkHttpGlideModule instance, so that its options, its
 * registered components and its manifest-parsing choice take effect. It also supplies the factory
 * from which Glide builds each request manager as a GlideRequests, and it excludes no module
 * classes.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.calreren.octadev.UiView.GlideRequests;
import com.calreren.octadev.UiView.UnsafeOkHttpGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's module; Glide looks it up by this
 * name. It applies UnsafeOkHttpGlideModule and makes Glide.with(...) hand out GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * The single delegate that every forwarded call reaches; it is created together with this
     * object.
     */
    private final UnsafeOkHttpGlideModule appGlideModule = new UnsafeOkHttpGlideModule();

    /**
     * The context parameter is not used here.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no module class is skipped because of this class.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A constructor reference to GlideRequests serves as the factory, so each RequestManager
        // built through it is a GlideRequests.
        return GlideRequests::new;
    }
}
