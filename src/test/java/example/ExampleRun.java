/*
 * Shared helpers for the Robolectric tests: launch starts an activity with string settings, and
 * runUntil drives the main looper until a condition holds. One test plays what the system
 * properties name.
 */
package example;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import platform.VideoPlatform;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the platform stand-in, then the example activity under Robolectric, and runs it until
 * onEnd or onError: mvn -q test -Dtest=ExampleRun -Did=intro [-Dtype=LIVE] [-Dformat=MP4] [-Dcast=true]
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Each setting falls back to intro, VOD, DEFAULT or false when its property is not given.
        ExampleActivity activity = launch("id", System.getProperty("id", "intro"), "type", System.getProperty("type", "VOD"),
                "format", System.getProperty("format", "DEFAULT"), "cast", System.getProperty("cast", "false"));
        runUntil(() -> activity.events.contains("onEnd") || activity.error() != null);
        System.out.println("[example] title shown: " + activity.title());
    }

    /** Starts the platform stand-in and the example activity with the given settings, as name and value. */
    public static ExampleActivity launch(String... settings) throws Exception {
        VideoPlatform.start();
        Intent intent = new Intent();
        // Settings come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < settings.length; i += 2) {
            intent.putExtra(settings[i], settings[i + 1]);
        }
        // setup() takes the activity through create, start and resume, so the player exists on
        // return.
        return Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
    }

    /** Runs the main looper on Robolectric's clock until the condition holds, for 60 s at most. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // idleFor advances Robolectric's clock by 50 ms and runs the due main-looper tasks,
            // such as posted results; the real sleep lets the fetch thread make progress.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }
}
