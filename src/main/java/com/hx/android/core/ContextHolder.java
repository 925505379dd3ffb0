/*
 * Gives SDK code the application and a current activity without passing them around. init stores
 * the application and registers one instance for activity callbacks; after that, the static fields
 * follow the activity lifecycle. getActivity returns null before any activity is created and after
 * the held one is destroyed.
 */
package com.hx.android.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Holds the application and the activity that was created or resumed last.
 */
public final class ContextHolder implements Application.ActivityLifecycleCallbacks {

    private static Application application;
    private static Activity activity;

    static void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new ContextHolder());
    }

    public static Context getContext() {
        return application;
    }

    public static Activity getActivity() {
        return activity;
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
        activity = created;
    }

    @Override
    public void onActivityStarted(Activity started) {
    }

    @Override
    public void onActivityResumed(Activity resumed) {
        activity = resumed;
    }

    @Override
    public void onActivityPaused(Activity paused) {
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        // Compares by identity, so destroying an older activity after a newer one was created or
        // resumed leaves the newer one held.
        if (activity == destroyed) {
            activity = null;
        }
    }
}
