/*
 * Turns the launch's string extras into a player config for the DEV platform, creates the player
 * on a PlayerView that is the whole content, and records every callback as a string in events. The
 * tests poll events and read it back through error() and title().
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import am.mediastre.mediastreamplatformsdkandroid.MediastreamPlayer;
import am.mediastre.mediastreamplatformsdkandroid.MediastreamPlayerCallback;
import am.mediastre.mediastreamplatformsdkandroid.MediastreamPlayerConfig;
import am.mediastre.mediastreamplatformsdkandroid.R;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity an app would write: a PlayerView as its content, playing what the launch's extras
 * name (id, type, format, cast, and src, dvr, autoplay) from the DEV platform.
 */
public class ExampleActivity extends Activity {

    public PlayerView playerView;
    public MediastreamPlayer player;
    public final List<String> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An AppCompat theme, which the cast button needs.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        playerView = new PlayerView(this);
        setContentView(playerView);

        // getExtras is null for an intent with no extras, which would throw at the next line.
        Bundle extras = getIntent().getExtras();
        MediastreamPlayerConfig config = new MediastreamPlayerConfig();
        config.environment = MediastreamPlayerConfig.Environment.DEV;
        config.id = extras.getString("id");
        config.src = extras.getString("src");
        // valueOf is case-sensitive and throws IllegalArgumentException for a name that is not a
        // constant; a missing extra falls back to VOD or DEFAULT.
        config.type = MediastreamPlayerConfig.VideoTypes.valueOf(extras.getString("type", "VOD"));
        config.videoFormat = MediastreamPlayerConfig.AudioVideoFormat.valueOf(extras.getString("format", "DEFAULT"));
        // parseBoolean gives false for a missing extra and true only for true in any case, so
        // autoplay alone defaults to on.
        config.castAvailable = Boolean.parseBoolean(extras.getString("cast"));
        config.dvr = Boolean.parseBoolean(extras.getString("dvr"));
        config.autoplay = Boolean.parseBoolean(extras.getString("autoplay", "true"));

        player = new MediastreamPlayer(this, config, playerView);
        // Added after the player exists; the results of an id fetch are posted and run after
        // onCreate, so they find this callback.
        player.getMediastreamCallbacks().add(new MediastreamPlayerCallback() {
            @Override
            public void onPlay() {
                event("onPlay");
            }

            @Override
            public void onPause() {
                event("onPause");
            }

            @Override
            public void onReady() {
                event("onReady");
            }

            @Override
            public void onEnd() {
                event("onEnd");
            }

            @Override
            public void onError(String error) {
                event("onError " + error);
            }
        });
    }

    /** The first onError event, or null. */
    public String error() {
        // Returns the whole entry with its prefix, i.e. onError followed by the error text.
        return events.stream().filter(e -> e.startsWith("onError")).findFirst().orElse(null);
    }

    public String title() {
        return ((TextView) findViewById(R.id.txt_title)).getText().toString();
    }

    private void event(String event) {
        System.out.println("[example] " + event);
        events.add(event);
    }
}
