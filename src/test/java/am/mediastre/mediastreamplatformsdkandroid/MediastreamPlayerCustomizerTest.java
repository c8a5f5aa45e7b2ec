/*
 * Robolectric tests of the control bar the customizer builds, driven through ExampleActivity and
 * the local VideoPlatform server: taps on its buttons are checked against the ExoPlayer state, the
 * activity's window, the views' visibility and, for cast, the receiver's client.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import example.ExampleActivity;

import static example.ExampleRun.launch;
import static example.ExampleRun.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediastreamPlayerCustomizerTest {

    /**
     * Waits for onReady because, with an id, the bar and title appear only after the media info
     * arrives and play runs.
     */
    static ExampleActivity ready(String... settings) throws Exception {
        ExampleActivity activity = launch(settings);
        runUntil(() -> activity.events.contains("onReady"));
        return activity;
    }

    static int visibility(ExampleActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static void tap(ExampleActivity activity, int id) {
        // performClick runs the click listener at once, so the next assertion already sees its
        // effect.
        activity.findViewById(id).performClick();
    }

    @Test
    public void vodBar() throws Exception {
        // With autoplay off the position stays where seekTo puts it, so the exact millisecond
        // checks hold.
        ExampleActivity activity = ready("id", "intro", "autoplay", "false");
        SimpleExoPlayer player = activity.player.msPlayer;
        assertEquals("Intro", activity.title());
        assertEquals(View.GONE, visibility(activity, R.id.ic_dismiss));

        player.seekTo(25000);
        // Back ten from 25000 ms gives 15000; from 7000 it stops at 0 instead of going to -3000.
        tap(activity, R.id.btn_back_ten);
        assertEquals(15000, player.getCurrentPosition());
        player.seekTo(7000);
        tap(activity, R.id.btn_back_ten);
        assertEquals(0, player.getCurrentPosition());

        tap(activity, R.id.btn_volume_on);
        assertEquals(0f, player.getVolume(), 0);
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_volume_off));
        // The 0.5 set here is ignored: unmuting restores the volume the player had when the bar
        // was set up.
        player.setVolume(0.5f);
        tap(activity, R.id.btn_volume_off);
        assertEquals("the volume at setup", 1f, player.getVolume(), 0);
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_volume_on));

        tap(activity, R.id.btn_settings);
        // The dialog can open because the tracks are mapped once onReady has come.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        tap(activity, R.id.btn_fullscreen_on);
        assertTrue(activity.player.isOnFullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The orientation is changed while fullscreen, so the second tap shows whether the on
        // button requests landscape again.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tap(activity, R.id.btn_fullscreen_on);
        assertEquals("a second tap", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        tap(activity, R.id.btn_fullscreen_off);
        assertFalse(activity.player.isOnFullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_fullscreen_on));
    }

    @Test
    public void liveHidesBackTenAndDvrKeepsIt() throws Exception {
        // Plain live has no back-ten button; with dvr it stays, and the title comes from the
        // platform's media info for channel.
        ExampleActivity live = ready("id", "channel", "type", "LIVE");
        assertEquals(View.GONE, visibility(live, R.id.btn_back_ten));

        ExampleActivity dvr = ready("id", "channel", "type", "LIVE", "dvr", "true");
        assertEquals(View.VISIBLE, visibility(dvr, R.id.btn_back_ten));
        assertEquals(View.GONE, visibility(dvr, R.id.ic_dismiss));
        assertEquals("Channel One", dvr.title());
    }

    @Test
    public void castLoadsTheMediaOnTheReceiver() throws Exception {
        ExampleActivity noCast = ready("id", "intro");
        // Without cast, no route button is added to the cast container.
        assertEquals(0, ((LinearLayout) noCast.findViewById(R.id.cast_container)).getChildCount());

        // Two cast-enabled players share the one CastContext of the process, so this checks that
        // the newer player's media reaches the receiver and that the earlier player keeps playing.
        ExampleActivity earlier = ready("id", "trailer", "cast", "true");
        ExampleActivity activity = ready("id", "intro", "cast", "true");
        LinearLayout castContainer = activity.findViewById(R.id.cast_container);
        assertTrue(castContainer.getChildAt(0) instanceof MediaRouteButton);

        // Starting a session here tells the listeners at once, and they load into the returned
        // session's client before it is read.
        RemoteMediaClient receiver = CastContext.getSharedInstance(activity).getSessionManager()
                .startSession().getRemoteMediaClient();
        assertEquals(activity.player.getCurrentUrl(), receiver.getMediaInfo().getContentId());
        assertEquals("application/x-mpegURL", receiver.getMediaInfo().getContentType());
        assertEquals("Intro", receiver.getMediaInfo().getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals(activity.player.msPlayer.getDuration(), receiver.getMediaInfo().getStreamDuration());
        assertEquals(0, receiver.getPlayPosition());
        assertTrue(receiver.isAutoplay());
        assertFalse("local player paused", activity.player.msPlayer.getPlayWhenReady());
        assertTrue("the earlier player is left alone", earlier.player.msPlayer.getPlayWhenReady());

        // A third, live player is created last, so the next session carries the live stream type
        // and UNKNOWN_DURATION instead of a length.
        ready("id", "channel", "type", "LIVE", "cast", "true");
        MediaInfo live = CastContext.getSharedInstance(activity).getSessionManager()
                .startSession().getRemoteMediaClient().getMediaInfo();
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, live.getStreamType());
        assertEquals(MediaInfo.UNKNOWN_DURATION, live.getStreamDuration());
    }
}
