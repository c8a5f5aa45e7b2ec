// Stand-in for the Google Cast SDK and its receiver, which need Google Play services and a device.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;

import java.util.ArrayList;
import java.util.List;

/** Sends media to the receiver; the receiver's part records what it got and reports its status. */
public class RemoteMediaClient {

    public interface Listener {

        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    private final List<Listener> listeners = new ArrayList<>();
    private MediaInfo mediaInfo;
    private boolean autoplay;
    private long playPosition;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns nothing and updates at once; the Cast SDK returns a PendingResult and reports status
     * when the receiver answers.
     */
    public void load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        this.mediaInfo = mediaInfo;
        this.autoplay = autoplay;
        this.playPosition = playPosition;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onStatusUpdated();
        }
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public long getPlayPosition() {
        return playPosition;
    }
}
