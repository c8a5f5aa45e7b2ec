/*
 * End-to-end tests through ExampleActivity against the local VideoPlatform server: fetching by id,
 * playing a given src, autoplay off, and both fetch and playback failures reaching onError.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import example.ExampleActivity;

import static example.ExampleRun.launch;
import static example.ExampleRun.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediastreamPlayerTest {

    /**
     * Base of the stream URLs that the tests expect getCurrentUrl to report.
     */
    static final String MEDIA = "http://develop.videoservice.example/media/";

    @Test
    public void playsAnItemByIdFromThePlatform() throws Exception {
        ExampleActivity activity = launch("id", "intro");
        // Running to onEnd shows the whole clip plays; its first two events must be onReady, then
        // onPlay.
        runUntil(() -> activity.events.contains("onEnd"));

        assertEquals(Arrays.asList("onReady", "onPlay"), activity.events.subList(0, 2));
        assertEquals(MEDIA + "clip.m3u8", activity.player.getCurrentUrl());
        assertEquals("Intro", activity.title());
    }

    @Test
    public void playsAStreamGivenInSrc() throws Exception {
        // MP4 matches the .mp4 stream, since the MIME type comes from the config, not the URL.
        ExampleActivity activity = launch("src", MEDIA + "clip.mp4", "format", "MP4");
        // Also stops on an error, so a failure shows in the assertion below rather than as a
        // timeout.
        runUntil(() -> activity.events.contains("onEnd") || activity.error() != null);

        assertEquals(null, activity.error());
        assertEquals(MEDIA + "clip.mp4", activity.player.getCurrentUrl());
    }

    @Test
    public void autoplayOffReportsPause() throws Exception {
        ExampleActivity activity = launch("id", "intro", "autoplay", "false");
        runUntil(() -> activity.events.contains("onReady"));

        assertTrue(activity.events.contains("onPause"));
        assertFalse(activity.events.contains("onPlay"));
        assertFalse(activity.player.msPlayer.getPlayWhenReady());
    }

    @Test
    public void failuresReachTheAppAsOnError() throws Exception {
        // An unknown id gets a 404 from VideoPlatform, so openStream's FileNotFoundException
        // arrives through loadMediaInfo.
        ExampleActivity unknownId = launch("id", "none");
        runUntil(() -> unknownId.error() != null);
        assertTrue(unknownId.error(), unknownId.error().contains("FileNotFoundException"));

        // A missing stream fails only during playback, where it is reported as an
        // ExoPlaybackException.
        ExampleActivity badStream = launch("src", MEDIA + "missing.m3u8");
        runUntil(() -> badStream.error() != null);
        assertTrue(badStream.error(), badStream.error().contains("ExoPlaybackException"));
    }
}
