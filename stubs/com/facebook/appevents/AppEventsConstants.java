// Stand-in for Facebook App Events' event names (see AppEventsLogger): only the one this app logs.
package com.facebook.appevents;

public class AppEventsConstants {

    /**
     * This value differs from the real SDK's event name.
     */
    public static final String EVENT_NAME_ACTIVATED_APP = "activated_app";
}
