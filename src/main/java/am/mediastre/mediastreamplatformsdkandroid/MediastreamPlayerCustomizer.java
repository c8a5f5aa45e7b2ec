/*
 * Wires the player's custom control bar, the buttons found in the PlayerView layout, to a
 * MediastreamPlayer. VOD/AOD, live and DVR setups all go through setNormalButtons, with live
 * hiding the ten-second rewind. When casting is enabled, a cast button is added and a session
 * listener is registered on the shared CastContext. Starting or resuming a session stores it on
 * the player and loads the current media on the receiver. A remote-client listener then pauses
 * local playback on each receiver status update. Failures while building the bar are logged, and
 * later setup steps are skipped.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.mediarouter.app.MediaRouteButton;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MediastreamPlayerCustomizer {

    // The cast context and a session's remote client are shared, so each keeps only the listener
    // of the controls set up last.
    private static SessionManagerListener<CastSession> castSessionListener;
    private static RemoteMediaClient.Listener remoteMediaClientListener;

    /**
     * Neither live nor DVR, so every button, including back-ten, stays visible.
     */
    public static void customizeForVodAod(PlayerView playerView, MediastreamPlayer mdstrm, JSONObject mediaInfo )
    {

        setNormalButtons(playerView, mdstrm, mediaInfo, false, false);


    }


    /**
     * live is true here, so back-ten is hidden.
     */
    public static void customizeForLive(PlayerView playerView, MediastreamPlayer mdstrm, JSONObject mediaInfo)
    {

        setNormalButtons(playerView, mdstrm, mediaInfo, true, false);

    }


    public static void customizeForDvr(PlayerView playerView, MediastreamPlayer mdstrm, JSONObject mediaInfo)
    {

        // Not live for the bar: the DVR window can be rewound, so back-ten stays.
        setNormalButtons(playerView, mdstrm, mediaInfo, false, true);

    }


    /**
     * Expects every looked-up view id to exist in playerView's layout. A missing view yields null,
     * the next call on it throws, and the outer catch logs the error, so the steps after that
     * point do not run.
     */
    static void setNormalButtons(PlayerView playerView, MediastreamPlayer mdstrm, JSONObject mediaInfo, Boolean live, Boolean dvr){

        //BUTTONS
        try {

            // Captured once at setup, so unmuting restores this value, not the volume in use at
            // the moment mute was pressed.
            float oldVolume = mdstrm.msPlayer.getVolume();
            ImageButton dismissButton = playerView.findViewById(R.id.ic_dismiss);
            ImageButton backTenButton = playerView.findViewById(R.id.btn_back_ten);
            ImageButton soundOnButton = playerView.findViewById(R.id.btn_volume_on);
            ImageButton soundOffButton = playerView.findViewById(R.id.btn_volume_off);
            ImageButton settingsButton = playerView.findViewById(R.id.btn_settings);
            ImageButton fullscreenOn = playerView.findViewById(R.id.btn_fullscreen_on);
            ImageButton fullscreenOff = playerView.findViewById(R.id.btn_fullscreen_off);
            LinearLayout castContainer = playerView.findViewById(R.id.cast_container);
            DefaultTimeBar timeBar = playerView.findViewById(R.id.exo_progress);
            TextView textTitle = playerView.findViewById(R.id.txt_title);

            //Cast Manager
            final SessionManagerListener<CastSession> msSessionManagerListener = new SessionManagerListener<CastSession>() {

                @Override
                public void onSessionResumed(CastSession session, boolean wasSuspended) {
                    // Resuming and starting a session both load the media on the receiver from
                    // position 0, with autoplay.
                    onApplicationConnected(session, mdstrm, mediaInfo);
                }

                @Override
                public void onSessionStarted(CastSession session, String sessionId) {
                    onApplicationConnected(session, mdstrm, mediaInfo);
                }

                @Override
                public void onSessionStarting(CastSession castSession) {}

                @Override
                public void onSessionStartFailed(CastSession castSession, int i) {}

                @Override
                public void onSessionEnding(CastSession castSession) {}

                @Override
                public void onSessionEnded(CastSession castSession, int i) {}

                @Override
                public void onSessionResuming(CastSession castSession, String s) {}

                @Override
                public void onSessionResumeFailed(CastSession castSession, int i) {}

                @Override
                public void onSessionSuspended(CastSession castSession, int i) {}
            };

            //Configure Componentes
            dismissButton.setVisibility(View.GONE);

            //Set Actions
            backTenButton.setOnClickListener(v -> {

                // Rewinds 10 000 ms and clamps at the start. For example, at 25 000 ms it seeks to
                // 15 000, and at 7 000 ms it goes to -3 000, which becomes 0.
                long seekPosition = mdstrm.msPlayer.getCurrentPosition() - 10000;
                if(seekPosition < 0){
                    seekPosition = 0;
                }
                mdstrm.msPlayer.seekTo(seekPosition);

            });

            soundOnButton.setOnClickListener(v -> {

                soundOffButton.setVisibility(View.VISIBLE);
                soundOnButton.setVisibility(View.GONE);

                // Muting sets the volume to 0 and swaps which of the two sound buttons is shown.
                mdstrm.msPlayer.setVolume(0);

            });
            soundOffButton.setOnClickListener(v -> {

                soundOffButton.setVisibility(View.GONE);
                soundOnButton.setVisibility(View.VISIBLE);

                mdstrm.msPlayer.setVolume(oldVolume);

            });
            settingsButton.setOnClickListener(v -> {

                mdstrm.showSettingsMenu();

            });

            fullscreenOn.setOnClickListener(v -> {

                // The state check keeps a repeated tap from entering fullscreen twice; the icons
                // are swapped only when the state really changes.
                if(!mdstrm.isOnFullscreen){
                    mdstrm.enterFullscreen();
                    fullscreenOn.setVisibility(View.GONE);
                    fullscreenOff.setVisibility(View.VISIBLE);
                }

            });
            fullscreenOff.setOnClickListener(v -> {

                if(mdstrm.isOnFullscreen) {
                    mdstrm.exitFullscreen();
                    fullscreenOn.setVisibility(View.VISIBLE);
                    fullscreenOff.setVisibility(View.GONE);
                }
            });

            // DVR passes live as false, so back-ten stays there while a plain live stream loses
            // it.
            if(live){
                backTenButton.setVisibility(View.GONE);
            }


            //Tittle setter
            String title = "";
            try {
                // getString throws JSONException when "title" is absent; the catch then skips
                // setText, so the title view keeps whatever text it already had.
                title = mediaInfo.getString("title") != null ? mediaInfo.getString("title") : "";
                textTitle.setText(title);

            } catch (JSONException e) {}



            //CHROMECAST
            if(mdstrm.castEnable) {
                // The MediaRouter theme is wrapped around the player context so that the route
                // button's standard drawable can be read, then tinted white.
                Context castContext = new ContextThemeWrapper(mdstrm.getPlayerContext(),androidx.mediarouter.R.style.Theme_MediaRouter);
                TypedArray typedArray = castContext.obtainStyledAttributes(null, androidx.mediarouter.R.styleable.MediaRouteButton, androidx.mediarouter.R.attr.mediaRouteButtonStyle, 0);
                Drawable drawable = typedArray.getDrawable(androidx.mediarouter.R.styleable.MediaRouteButton_externalRouteEnabledDrawable);
                // The TypedArray is released once the drawable has been taken from it.
                typedArray.recycle();
                DrawableCompat.setTint(drawable, Color.WHITE);


                MediaRouteButton msMediaRouteButton = new MediaRouteButton(mdstrm.getPlayerContext());
                msMediaRouteButton.setRemoteIndicatorDrawable(drawable);
                castContainer.addView(msMediaRouteButton);
                msMediaRouteButton.bringToFront();
                castContainer.bringToFront();

                // Set the MediaRouteButton selector for device discovery.
                CastButtonFactory.setUpMediaRouteButton(mdstrm.getPlayerContext(), msMediaRouteButton);


                //SessionManager
                CastContext msCastContext = CastContext.getSharedInstance(mdstrm.getPlayerContext());

                // Removing the earlier listener before adding the new one keeps repeated setups
                // from stacking listeners on the shared session manager.
                if (castSessionListener != null) {
                    msCastContext.getSessionManager().removeSessionManagerListener(castSessionListener, CastSession.class);
                }
                castSessionListener = msSessionManagerListener;
                msCastContext.getSessionManager().addSessionManagerListener(msSessionManagerListener, CastSession.class);


            }

        }catch (Exception e){
            Log.e("MediastreamPlayer", "The control bar could not be set up", e);
        }

    }


    /**
     * Stores the session before loading, because loadRemoteMedia reads it back from mdstrm and
     * returns without loading if it is null.
     */
    static void onApplicationConnected(CastSession castSession, MediastreamPlayer mdstrm, JSONObject mediaInfo) {

        mdstrm.setMsCastSession(castSession);
        loadRemoteMedia(0, true, mdstrm, mediaInfo);
    }


    static void loadRemoteMedia(int position, boolean autoPlay, MediastreamPlayer mdstrm, JSONObject mediaInfo) {

        // Returns without loading when there is no session or no remote client.
        if (mdstrm.getMsCastSession() == null) {
            return;
        }

        final RemoteMediaClient remoteMediaClient = mdstrm.getMsCastSession().getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }

        // The same replace-then-add pattern as the session listener, so only one status listener
        // stays on the client.
        if (remoteMediaClientListener != null) {
            remoteMediaClient.removeListener(remoteMediaClientListener);
        }
        remoteMediaClientListener = new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
                Intent intent = new Intent(mdstrm.getPlayerContext(), MediastreamExpandedControlsActivity.class);

                //update the local player when remote is on pause
                if(mdstrm.msPlayer.getPlayWhenReady()) {
                    // Every receiver status update pauses the local player if it is set to play,
                    // so local and remote playback do not run together.
                    mdstrm.pause();
                }
            }

            @Override
            public void onMetadataUpdated() {

            }

            @Override
            public void onQueueStatusUpdated() { }

            @Override
            public void onPreloadStatusUpdated() { }

            @Override
            public void onSendingRemoteMediaRequest() { }

            @Override
            public void onAdBreakStatusUpdated() {

            }
        };
        remoteMediaClient.addListener(remoteMediaClientListener);


        // position is the receiver's start offset in milliseconds; from onApplicationConnected it
        // is always 0.
        remoteMediaClient.load(buildMediaInfo(mdstrm, mediaInfo), autoPlay, position);

    }


    /**
     * Gets the title the same way setNormalButtons does, with an empty title when the key is
     * absent. For example, a live stream gives STREAM_TYPE_LIVE with UNKNOWN_DURATION, while a VOD
     * gives STREAM_TYPE_BUFFERED with mdstrm.getDuration(). URL and content type come from the
     * player's current source and format.
     */
    static MediaInfo buildMediaInfo(MediastreamPlayer mdstrm, JSONObject mediaInfo) {

        //Tittle setter
        String title = "";
        try {
            title = mediaInfo.getString("title") != null ? mediaInfo.getString("title") : "";

        } catch (JSONException e) {}

        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

        movieMetadata.putString(MediaMetadata.KEY_TITLE, title);

        // A live stream, with or without DVR, has no fixed duration on the receiver. Metadata is
        // always typed as a movie, even for audio.
        boolean live = mdstrm.isLive();
        return new MediaInfo.Builder(mdstrm.getCurrentUrl())
                .setStreamType(live ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(mdstrm.getCurrentVideoPlayingFormat())
                .setMetadata(movieMetadata)
                .setStreamDuration(live ? MediaInfo.UNKNOWN_DURATION : mdstrm.getDuration())
                .build();
    }


}
