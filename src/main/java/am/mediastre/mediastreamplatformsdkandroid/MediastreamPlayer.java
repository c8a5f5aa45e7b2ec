/*
 * Plays media in the given PlayerView: either config.src at once, or the URL that the platform's
 * JSON media info names for the configured format, fetched on a background thread and posted back
 * to the main thread. play prepares the stream and hands the view, this player and the media info
 * to the customizer, chosen by type and DVR. Fetch failures reach every registered callback as
 * onError. The control bar calls back into fullscreen, track choice, pause and the cast session,
 * and fullscreen needs the context to be an Activity.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.gms.cast.framework.CastSession;

import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The player an app creates. It plays the configured media in the given PlayerView, sends its
 * events to the registered callbacks and wires the control bar and Chromecast.
 */
public class MediastreamPlayer {

    public SimpleExoPlayer msPlayer;
    public boolean autoplay;
    public boolean isOnFullscreen = false;
    public boolean castEnable;

    private final Context context;
    private final MediastreamPlayerConfig config;
    private final PlayerView playerView;
    private final DefaultTrackSelector trackSelector;
    // One list for the player's whole life: the collector reads it once.
    private final List<MediastreamPlayerCallback> msCallbacks = new ArrayList<>();
    private CastSession msCastSession;
    private String currentUrl;

    public MediastreamPlayer(Context context, MediastreamPlayerConfig config, PlayerView playerView) {
        this.context = context;
        this.config = config;
        this.playerView = playerView;
        // Kept so that showSettingsMenu opens its dialog on the selector the player really uses.
        trackSelector = new DefaultTrackSelector(context);
        msPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        playerView.setPlayer(msPlayer);
        autoplay = config.autoplay;
        castEnable = config.castAvailable;
        new MediastreamPlayerCollector(this, true);

        // With src set, play runs now with an empty JSONObject, so the customizer gets no platform
        // fields; otherwise the fetch gets its own thread, as Android forbids network reads on the
        // main thread.
        if (config.src != null) {
            play(config.src, new JSONObject());
        } else {
            new Thread(this::loadMediaInfo).start();
        }
    }

    /** Asks the platform for the media info, off the main thread. */
    private void loadMediaInfo() {
        // ExoPlayer and views must be used on the thread that built them; the post also waits
        // until the current main-thread task ends, such as the onCreate that built this player, so
        // callbacks added there are already in the list.
        Handler main = new Handler(Looper.getMainLooper());
        try {
            // Joins environment, type and id by their toString, then .json and the query string,
            // e.g. ?sdk=true&dnt=true with default settings.
            URL url = new URL(config.environment + "/" + config.type + "/" + config.id + ".json" + config.getMediaQueryString());
            // The \A delimiter makes next() return the whole body; an empty body, or an HTTP error
            // such as 404 that makes openStream throw FileNotFoundException, ends in the catch.
            JSONObject mediaInfo = new JSONObject(new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next());
            // A missing src object or format key throws JSONException, which also becomes onError.
            String src = mediaInfo.getJSONObject("src").getString(config.videoFormat.toString());
            main.post(() -> play(src, mediaInfo));
        } catch (Exception e) {
            main.post(() -> {
                for (MediastreamPlayerCallback callback : msCallbacks) {
                    callback.onError(e.toString());
                }
            });
        }
    }

    /** Prepares the stream; the collector applies autoplay on the first ready state. */
    private void play(String url, JSONObject mediaInfo) {
        currentUrl = url;
        // The MIME type follows config.videoFormat, not the URL's extension.
        msPlayer.setMediaItem(new MediaItem.Builder().setUri(url).setMimeType(getCurrentVideoPlayingFormat()).build());
        msPlayer.prepare();

        // LIVE with dvr gets the DVR bar and LIVE without it the live bar; any other type gets the
        // VOD/AOD bar, whatever dvr says.
        if (isLive()) {
            if (config.dvr) {
                MediastreamPlayerCustomizer.customizeForDvr(playerView, this, mediaInfo);
            } else {
                MediastreamPlayerCustomizer.customizeForLive(playerView, this, mediaInfo);
            }
        } else {
            MediastreamPlayerCustomizer.customizeForVodAod(playerView, this, mediaInfo);
        }
    }

    public boolean isLive() {
        return config.type == MediastreamPlayerConfig.VideoTypes.LIVE;
    }

    /**
     * Returns the list itself, which loadMediaInfo iterates on the main thread, so changes to it
     * belong on that thread.
     */
    public List<MediastreamPlayerCallback> getMediastreamCallbacks() {
        return msCallbacks;
    }

    /** Lets the user pick the video track, once the tracks are known. */
    public void showSettingsMenu() {
        // Null until the tracks of prepared media are mapped, so a tap before that does nothing.
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo == null) {
            return;
        }
        // Only the first video renderer gets a dialog, so audio-only media shows none.
        for (int i = 0; i < trackInfo.getRendererCount(); i++) {
            if (trackInfo.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                new TrackSelectionDialogBuilder(context, "Video", trackSelector, i).build().show();
                return;
            }
        }
    }

    public void enterFullscreen() {
        isOnFullscreen = true;
        // Throws ClassCastException if the player was built with a context that is not an
        // Activity.
        Activity activity = (Activity) context;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void exitFullscreen() {
        isOnFullscreen = false;
        Activity activity = (Activity) context;
        // Restores UNSPECIFIED, not the orientation the activity requested before entering.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public Context getPlayerContext() {
        return context;
    }

    public CastSession getMsCastSession() {
        return msCastSession;
    }

    public void setMsCastSession(CastSession msCastSession) {
        this.msCastSession = msCastSession;
    }

    public void pause() {
        msPlayer.setPlayWhenReady(false);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /** The MIME type of the stream, by the configured video format. */
    public String getCurrentVideoPlayingFormat() {
        // A null videoFormat throws NullPointerException; DEFAULT and any value other than DASH or
        // MP4 give HLS.
        switch (config.videoFormat) {
            case DASH:
                return MimeTypes.APPLICATION_MPD;
            case MP4:
                return MimeTypes.VIDEO_MP4;
            default:
                return MimeTypes.APPLICATION_M3U8;
        }
    }

    public long getDuration() {
        return msPlayer.getDuration();
    }
}
