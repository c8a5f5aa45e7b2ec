/*
 * Checks the two query strings the config builds: the media one always opens with
 * sdk=true&dnt=true and appends only the settings given, and the ad one opens with mobile=true.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MediastreamPlayerConfigTest {

    @Test
    public void mediaQueryStringCarriesTheSettings() {
        MediastreamPlayerConfig config = new MediastreamPlayerConfig();
        assertEquals("?sdk=true&dnt=true", config.getMediaQueryString());

        config.accessToken = "t";
        config.customerID = "c1";
        config.maxProfile = "720p";
        config.type = MediastreamPlayerConfig.VideoTypes.LIVE;
        config.dvr = true;
        config.windowDvr = 3600;
        // dvrOffset appears here because all three hold: LIVE type, dvr on and a nonzero window.
        assertEquals("?sdk=true&dnt=true&access_token=t&c=c1&max_profile=720p&dvrOffset=3600",
                config.getMediaQueryString());
    }

    @Test
    public void dvrOffsetOnlyForLiveWithDvrAndAWindow() {
        MediastreamPlayerConfig config = new MediastreamPlayerConfig();
        config.dvr = true;
        config.windowDvr = 3600;
        // The default type, labelled VOD here, leaves dvrOffset out even with dvr and a window.
        assertEquals("VOD", "?sdk=true&dnt=true", config.getMediaQueryString());

        config.type = MediastreamPlayerConfig.VideoTypes.LIVE;
        config.dvr = false;
        assertEquals("dvr off", "?sdk=true&dnt=true", config.getMediaQueryString());

        config.dvr = true;
        // A window of 0 counts as no window.
        config.windowDvr = 0;
        assertEquals("no window", "?sdk=true&dnt=true", config.getMediaQueryString());
    }

    @Test
    public void adQueryStringKeepsInsertionOrder() {
        MediastreamPlayerConfig config = new MediastreamPlayerConfig();
        assertEquals("?mobile=true", config.getAdQueryString());

        config.addAdCustomAttribute("b", "2");
        config.addAdCustomAttribute("a", "1");
        // A repeated name is appended again, not replaced: b=2 keeps its place and b=3 follows
        // a=1.
        config.addAdCustomAttribute("b", "3");
        assertEquals("?mobile=true&b=2&a=1&b=3", config.getAdQueryString());
    }
}
