/*
 * Application subclass that stores itself in a static field in onCreate and follows the app's
 * activities through lifecycle callbacks. A created or resumed activity becomes the top activity.
 * A paused one clears the front flag, and a destroyed one clears the top reference only if it is
 * still the stored one. getInstance returns null until onCreate has run, so callers must allow for
 * that.
 */
package com.alviren.sayhi.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Application base: keeps the instance and whether a screen of the app is in front.
 */
public class CommonAppContext extends Application {

    private static CommonAppContext sInstance;
    /** True while one of the app's screens is resumed. */
    public boolean mFront;
    private Activity mTopActivity;

    public static CommonAppContext getInstance() {
        return sInstance;
    }

    public Activity getTopActivity() {
        return mTopActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                mTopActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mTopActivity = activity;
                mFront = true;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Between one activity pausing and the next one resuming, the flag reads false
                // even though the app stays visible.
                mFront = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mTopActivity == activity) mTopActivity = null;
            }
        });
    }
}
