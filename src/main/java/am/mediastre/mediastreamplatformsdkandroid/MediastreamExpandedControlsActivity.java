package am.mediastre.mediastreamplatformsdkandroid;

import android.app.Activity;

/**
 * The screen for a media being cast. The customizer names it in an Intent that nothing starts yet.
 */
public class MediastreamExpandedControlsActivity extends Activity {
}
