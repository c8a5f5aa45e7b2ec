/*
 * Events the player sends to the app's callbacks; onError gets text such as an exception's
 * toString().
 */
package am.mediastre.mediastreamplatformsdkandroid;

/**
 * Player events for the app. Add an implementation to MediastreamPlayer.getMediastreamCallbacks().
 */
public interface MediastreamPlayerCallback {

    void onPlay();

    void onPause();

    void onReady();

    void onEnd();

    void onError(String error);
}
