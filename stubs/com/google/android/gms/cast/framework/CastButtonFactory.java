// Stand-in for the Google Cast SDK and its receiver, which need Google Play services and a device.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;

/** Points a MediaRouteButton at cast receivers. */
public class CastButtonFactory {

    public static final String CAST_CATEGORY = "com.google.android.gms.cast.CATEGORY_CAST";

    /**
     * The context is unused; the Cast SDK takes this selector from CastContext.
     */
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setRouteSelector(new MediaRouteSelector.Builder().addControlCategory(CAST_CATEGORY).build());
    }
}
