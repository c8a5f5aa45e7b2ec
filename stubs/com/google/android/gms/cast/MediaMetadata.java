// Stand-in for the Google Cast SDK and its receiver, which need Google Play services and a device.
package com.google.android.gms.cast;

import java.util.HashMap;
import java.util.Map;

/** Typed text fields that describe a MediaInfo. */
public class MediaMetadata {

    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final String KEY_TITLE = "title";

    private final int mediaType;
    private final Map<String, String> fields = new HashMap<>();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Any key is accepted; the Cast SDK throws for non-string predefined keys.
     */
    public void putString(String key, String value) {
        fields.put(key, value);
    }

    public String getString(String key) {
        return fields.get(key);
    }
}
