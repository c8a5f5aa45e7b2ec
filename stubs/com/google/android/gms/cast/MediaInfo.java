// Stand-in for the Google Cast SDK and its receiver, which need Google Play services and a device.
package com.google.android.gms.cast;

/** What a receiver is asked to play. */
public class MediaInfo {

    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;
    public static final long UNKNOWN_DURATION = -1L;

    private final String contentId;
    private int streamType;
    private String contentType;
    private MediaMetadata metadata;
    private long streamDuration;

    private MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getContentType() {
        return contentType;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public long getStreamDuration() {
        return streamDuration;
    }

    public static class Builder {

        private final MediaInfo info;

        public Builder(String contentId) {
            info = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) {
            info.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public Builder setStreamDuration(long streamDuration) {
            info.streamDuration = streamDuration;
            return this;
        }

        public MediaInfo build() {
            return info;
        }
    }
}
