// Stand-in for Facebook App Events, an ad-measurement service that needs its maker's app id:
// only the members this app calls. It writes each event to the log and sends nothing.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    /**
     * Ignores the context, which the real SDK uses.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("AppEventsLogger", eventName);
    }
}
