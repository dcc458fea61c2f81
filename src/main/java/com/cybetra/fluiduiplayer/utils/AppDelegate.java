/*
 * Stores the Application in the static context field during onCreate, for code that has no Context
 * of its own.
 */
package com.cybetra.fluiduiplayer.utils;

import android.app.Application;
import android.content.Context;

public class AppDelegate extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        context = this;
        super.onCreate();
    }
}
