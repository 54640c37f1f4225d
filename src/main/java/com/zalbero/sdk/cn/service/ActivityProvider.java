/*
 * Tracks the app's current Activity through lifecycle callbacks that it registers when the system
 * creates this provider, and hands that Activity out through the static getContextInstance. The
 * Activity is held in a weak reference, so the tracker never keeps a destroyed screen in memory.
 * Creating or resuming an Activity makes it current. Destroying an Activity clears the reference
 * only when it is the one still held. Every data method answers null or zero.
 */
package com.zalbero.sdk.cn.service;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Declared in the manifest so that the system creates it at the app's start: from then on it
 * knows the app's current Activity, which the SDK uses as its Context. It serves no data.
 */
public class ActivityProvider extends ContentProvider {
    /**
     * Starts empty, so getContextInstance returns null until the first Activity is created.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);

    /** The current Activity, or null when the app shows none. */
    public static Context getContextInstance() {
        return current.get();
    }

    @Override
    public boolean onCreate() {
        // Lifecycle callbacks can only be registered on the Application, so the application
        // context is cast to it.
        Application app = (Application) getContext().getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Setting the Activity on create, and not only on resume, makes it available while
                // the first screen is still in its own onCreate.
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // An Activity that comes back to the front, for example after the screen above it
                // closes, becomes current again here.
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // When A starts B, B is created and resumed before A is destroyed, so this check
                // keeps A's destroy from clearing B.
                if (current.get() == activity) {
                    current = new WeakReference<>(null);
                }
            }
        });
        // True tells the system the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
