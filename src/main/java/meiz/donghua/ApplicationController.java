/*
 * Holds app-wide state for the process: a static Application reference set in onCreate, a lazily
 * built Volley request queue, image loader and memory cache, the activity currently in front, and
 * an eye-shield flag read from private shared preferences. getApp() and getPrefs() depend on
 * appContext, so they only work after onCreate has run. onCreate sets the static references,
 * registers lifecycle tracking and reads the preference, then installs a process-wide
 * uncaught-exception handler.
 */
package meiz.donghua;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import app.core.CrashHandlerProvider;
import app.core.WebInitializer;
import app.core.image.ImageMemoryCache;

import java.util.ArrayList;

public class ApplicationController extends Application {

    public ArrayList list;

    /**
     * Assigned in onCreate from getApplicationContext(). Before that, getApp() returns null and
     * getPrefs() throws a NullPointerException.
     */
    public static Context appContext;


    /**
     * Casts the application context back to this class, so it relies on appContext being the
     * Application object itself.
     */
    public static ApplicationController getApp() {
        return (ApplicationController) appContext;
    }

    public static ApplicationController getInstance() {
        return instance;
    }

    public ImageLoader imageLoader;

    /**
     * 初始化 ImageLoader
     */
    public ImageLoader getImageLoader() {
        // Called first so that requestQueue is non-null before the ImageLoader is built on it.
        getRequestQueue();
        if (imageLoader == null) {
            // The cache is created and stored only together with the loader, so imageCache stays
            // null until the first call here.
            imageLoader = new ImageLoader(requestQueue, imageCache = new ImageMemoryCache());
        }
        return imageLoader;
    }

    public ImageMemoryCache imageCache;

    /**
     * The memory cache behind getImageLoader(), created with it.
     */
    public ImageMemoryCache getImageCache() {
        getImageLoader();
        return imageCache;
    }

    public boolean eyeShieldOn;

    public int activityCount;

    /**
     * Set when an activity is created or resumed and cleared on pause, so it is null between a
     * pause and the next resume or create.
     */
    public Activity currentActivity;

    public int getActivityCount() {
        return activityCount;
    }

    public ArrayList getList() {
        return list;
    }

    public static ApplicationController instance;

    public RequestQueue requestQueue;

    /**
     * Opens the private preferences file through getApp(), so it needs onCreate to have run.
     */
    public static SharedPreferences getPrefs() {
        return getApp().getSharedPreferences(
                "share.pref", MODE_PRIVATE
        );
    }

    public ApplicationController() {
        super();
        new WebInitializer();
        // The constructor runs before onCreate, so list is ready before the static references are
        // set.
        list = new ArrayList();
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }


    public final void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }



            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                currentActivity = null;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;

            }
        });
    }

    public void readEyeShieldSwitch() {
        // Defaults to false when the key has never been written.
        eyeShieldOn = getPrefs().getBoolean("sp_key_eye_shield_switch", false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate so that getInstance() already works for anything triggered by the
        // later steps.
        instance = this;

        // Must come before readEyeShieldSwitch() below, because getPrefs() reads appContext.
        appContext = getApplicationContext();//获取全局的Context

        registerActivityCallbacks();

        readEyeShieldSwitch();
//        CATCH THE ERROR FOR THE APPLICATION
        Thread.setDefaultUncaughtExceptionHandler(CrashHandlerProvider.getAppExceptionHandler(this));
    }

}
