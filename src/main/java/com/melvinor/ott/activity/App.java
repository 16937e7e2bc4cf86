package com.melvinor.ott.activity;

import android.app.Application;
import android.content.Context;

/**
 * The application class (manifest android:name=".activity.App"). OxygenSession extends it to reach
 * AppContext, and every OxygenSession construction runs this class's constructor, so AppContext is
 * set only in onCreate and never in a constructor.
 */
public class App extends Application {

    /**
     * The application context. Set in onCreate, before anything calls OxygenSession.getInstance().
     */
    public static Context AppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext = getApplicationContext();
    }
}
