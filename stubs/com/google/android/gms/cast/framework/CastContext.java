// Stand-in for the Google Cast SDK and its receiver, which need Google Play services and a device.
package com.google.android.gms.cast.framework;

import android.content.Context;

/** The one cast context of the process. */
public class CastContext {

    private static CastContext sharedInstance;

    private final SessionManager sessionManager = new SessionManager();

    /**
     * Needs no OptionsProvider or main thread, unlike the Cast SDK.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new CastContext();
        }
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
