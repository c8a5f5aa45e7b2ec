/*
 * Holds a player's options as public mutable fields with defaults, together with enums whose
 * toString gives the string sent for each choice: a base URL, a content type name or a stream
 * format. The media request query is built from the token, customer, profile and DVR fields. The
 * ad request query is built from the key/value pairs added through addAdCustomAttribute.
 */
package am.mediastre.mediastreamplatformsdkandroid;

import java.util.ArrayList;

public class MediastreamPlayerConfig {

    public String src = null;
    public String id = null;
    /**
     * Boxed, so unlike the primitive flags it can be set to null as well as true or false.
     */
    public Boolean autoplay = true;
    public String accessToken = null;
    public String customerID = null;
    public String adURL = null;
    public DrmData drmData = null;
    public boolean debug = false;
    public boolean showControls = true;
    public boolean dvr = false;
    public boolean subtitles = false;
    public boolean initPlayerOnFullScreenMode = false;
    public boolean needReload = false;
    public Boolean mute = false;
    public Float volume = null;
    public boolean loop;
    public String analyticsCustom;
    public String accountID;
    public ArrayList<AdCustomAtributte> adCustomAtributtes = null;
    /**
     * Sent as dvrOffset only when type is LIVE, dvr is true and the value is above 0; with 0 or
     * less nothing is appended.
     */
    public int windowDvr = 0;
    public boolean showDismissButton = false;
    public String maxProfile = null;
    public boolean castAvailable = false;
    public String referer;

    /**
     * Each constant's toString returns the base URL of its service; PRODUCTION is the default.
     */
    public  enum Environment {
        DEV {
            public String toString() {
                return "http://develop.videoservice.example";
            }
        },
        PRODUCTION {
            public String toString() {
                return "https://videoservice.example";
            }
        }
    };
    public Environment environment = Environment.PRODUCTION;

    public enum VideoTypes {
        LIVE {
            public String toString() {
                return "live-stream";
            };
        },
        VOD  {
            public String toString() {
                return "video";
            };
        },
    };
    public VideoTypes type = VideoTypes.VOD;


    /**
     * DEFAULT and VIDEO both render as "video", so only AUDIO gives a different string.
     */
    public enum PlayerType {
        AUDIO {
            public String toString() {
                return "audio";
            };
        },
        VIDEO {
            public String toString() {
                return "video";
            };
        },
        DEFAULT {
            public String toString() {
                return "video";
            };
        }
    };
    public PlayerType playerType = PlayerType.DEFAULT;

    public enum AudioVideoFormat {
        DASH {
            public String toString() {
                return "mpd";
            };
        },
        MP4 {
            public String toString() {
                return "mp4";
            };
        },
        /**
         * DEFAULT renders as "hls", the format used when none is chosen.
         */
        DEFAULT {
            public String toString() {
                return "hls";
            };
        }
    };
    public AudioVideoFormat videoFormat = AudioVideoFormat.DEFAULT;

    /**
     * Stores the license URL and header array exactly as passed in.
     */
    public static class DrmData {
        public String drmUrl;
        public String[] drmHeaders;

        public DrmData(String drmUrl, String[] drmHeaders){
            this.drmUrl = drmUrl;
            this.drmHeaders = drmHeaders;

        }
    }

    /**
     * Private, so outside code adds pairs only through addAdCustomAttribute.
     */
    private class AdCustomAtributte{
        public String key;
        public String value;

        public AdCustomAtributte(String key, String value){
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Starts from "?mobile=true" and appends "&key=value" for each pair in insertion order, with
     * keys and values added as given. For example, pairs ("a","1") and ("b","2") give
     * "?mobile=true&a=1&b=2", and an empty or null list gives "?mobile=true".
     */
    public String getAdQueryString (){
        String queryString = "?mobile=true";

            if(adCustomAtributtes != null){
                for (AdCustomAtributte adAtr : adCustomAtributtes){
                    queryString += "&".concat(adAtr.key);
                    queryString += "=".concat(adAtr.value);
                }
            }

        return  queryString;
    }

    /**
     * Starts from "?sdk=true&dnt=true" and appends only the fields that are set, in a fixed order.
     * For example, accessToken "t", no customer or profile, and a LIVE stream with dvr on and
     * windowDvr 60 give "?sdk=true&dnt=true&access_token=t&dvrOffset=60".
     */
    public String getMediaQueryString(){

        String queryString = "?sdk=true&dnt=true";

        if(accessToken != null){
            queryString += "&access_token="+accessToken;
        }

        if(customerID != null){
            queryString += "&c="+customerID;
        }

        if(maxProfile != null){
            queryString += "&max_profile="+maxProfile;
        }

        if(type == VideoTypes.LIVE && dvr ){
            if(windowDvr > 0){
                queryString += "&dvrOffset="+windowDvr;
            }
        }

        return queryString;
    }



    /**
     * Creates the list on first use; duplicate keys are kept, so the same key can appear twice in
     * the ad query.
     */
    public void addAdCustomAttribute (String key, String value){
        if(adCustomAtributtes == null){
            adCustomAtributtes = new ArrayList<>();
        }
        adCustomAtributtes.add( new AdCustomAtributte(key, value));
    }



}
