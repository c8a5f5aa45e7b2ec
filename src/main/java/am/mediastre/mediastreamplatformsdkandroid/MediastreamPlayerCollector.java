/*
 * Registers one listener on the player's ExoPlayer instance and turns its state changes and errors
 * into calls on every MediastreamPlayerCallback in the list taken from the player at construction.
 * A READY state always sends onReady first. It then applies any pending autoplay once, and finally
 * sends onPlay or onPause depending on whether the player is set to play. An ENDED state sends
 * onEnd, and an error sends onError with the error's text. If setup throws, the exception is
 * swallowed and no listener is added.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.List;

public class MediastreamPlayerCollector {


    /**
     * Fetched once in the constructor; each event handler walks this same reference in list order.
     */
    private List<MediastreamPlayerCallback> msCallbacks;
    /**
     * Starts true and turns false after the first READY event has sent onPlay or onPause; both
     * branches send the same callback either way.
     */
    private boolean firstPlay = true;

    /**
     * Expects mdstrm.msPlayer to exist already; otherwise the call throws, the empty catch
     * swallows it, and no events are ever forwarded.
     */
    public MediastreamPlayerCollector(MediastreamPlayer mdstrm,Boolean trackEnabled){
        try{
            msCallbacks = mdstrm.getMediastreamCallbacks();
            mdstrm.msPlayer.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) { }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // A finished stream sends onEnd to every callback, in list order.
                    if (playbackState == Player.STATE_ENDED) {
                        for(MediastreamPlayerCallback callback : msCallbacks){
                            callback.onEnd();
                        }
                    } else if (playbackState == Player.STATE_READY) {
                        //'pause' and 'resume' both fire STATE 3...
                        for(MediastreamPlayerCallback callback : msCallbacks){
                            callback.onReady();
                        }

                        // Autoplay runs once: on the first READY with autoplay true, playWhenReady
                        // is set to true and the flag is cleared. Later READY events, such as
                        // those after a pause, therefore do not restart playback.
                        if(mdstrm.autoplay){
                            mdstrm.msPlayer.setPlayWhenReady(mdstrm.autoplay);
                            mdstrm.autoplay = false;
                        }

                        // Read after the autoplay step, so with autoplay true the first READY
                        // reports onPlay rather than onPause.
                        if(!mdstrm.msPlayer.getPlayWhenReady()) {
                            if(firstPlay){
                                for(MediastreamPlayerCallback callback : msCallbacks){
                                    callback.onPause();
                                }
                                firstPlay = false;
                            }else{
                                for(MediastreamPlayerCallback callback : msCallbacks){
                                    callback.onPause();
                                }
                            }
                        }else{
                            if(firstPlay){
                                for(MediastreamPlayerCallback callback : msCallbacks){
                                    callback.onPlay();
                                }
                                firstPlay = false;
                            }else{
                                for(MediastreamPlayerCallback callback : msCallbacks){
                                    callback.onPlay();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // Each callback receives the exception's toString() text, not the exception
                    // object.
                    for(MediastreamPlayerCallback callback : msCallbacks){
                        callback.onError(error.toString());
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });

        }catch (Exception e){}

    }

}
