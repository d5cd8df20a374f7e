/*
 * Static holder for the Application and its context, filled by init() and read by helpers such as
 * AdLogoHelper; both getters return null until init() runs.
 */
package com.teltenix.ads.api;

import android.app.Application;
import android.content.Context;

public class AdGlobals {
    private static Context  appContext;
    private static Application application;
    public static Context getAppContext() {
        return appContext;
    }
    public static Application getApplication(){
        return application;
    }

    public static void init(Application application) {
        // The context from the first init() is kept, while the Application reference is replaced
        // on every call.
        if(appContext == null) {
            appContext = application.getApplicationContext();
        }
        AdGlobals.application = application;
    }
}
