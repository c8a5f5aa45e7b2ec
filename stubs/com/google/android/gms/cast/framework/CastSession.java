// Stand-in for the Google Cast SDK and its receiver, which need Google Play services and a device.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/** A connection to one receiver. */
public class CastSession {

    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    /**
     * Never null here; the Cast SDK returns null unless connected.
     */
    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
