/*
 * Holds one content item parsed from a server attribute table, plus playback state that the player
 * sets later through setters. The constructor walks each key once and copies known ones into
 * fields. It parses the time and rank values, using 0 for bad input, and reformats the publish
 * date. It also resolves a thumbnail through ImageCache. Any key can still be read raw through
 * getAttribute, which gives an empty string when the key is absent. By default, image loading only
 * looks at what is already cached and records a miss, which isCacheMiss exposes.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import main.Main;

public final class ContentInfo {

    private String publishDate;
    /**
     * These start as empty strings, so their getters return "" rather than null when the server
     * omits the key.
     */
    private String totalLikes = "";
    private String totalUnlikes = "";
    private String reblavLogin = "";
    private String likeStatus = "";
    private Hashtable attributes;
    private String username;
    private String title;
    private String thumbUrl;
    private String timesPlayed;
    private String contentLength;
    private String fileUrlStream;
    private String location = "";
    private String country = "";
    private String imageUrl;
    private int contentId;
    private short rank;
    private long publishTime = 0;
    private long serverTime = 0;

    /**
     * Duration and position stay 0 until the setters are called, and getPercentPlayed treats 0 as
     * unknown.
     */
    private long duration = 0;
    private long position = 0;
    private boolean playing = false;
    private boolean reblav = false;

    private Bitmap image;
    private boolean started = false;
    /**
     * While this is true, loadImage only looks in ImageCache and never starts a download.
     */
    private boolean cacheEnabled = true;

    /**
     * Set once a thumbnail is not found in the cache, and never reset within this class.
     */
    private boolean cacheMiss = false;
    private boolean follower;
    private boolean favorite;
    /**
     * A placeholder bitmap loaded once from Main.resources when the class initialises. It is
     * shared by every instance and returned whenever no real image is available.
     */
    private static final Bitmap UNKNOWN_IMAGE = Main.resources.getImage("Unknown");

    public ContentInfo(final Hashtable attributes, final boolean localizar) {
        this.attributes = attributes;
        // Both flags go through getAttribute, so a missing key reads as "" and the flag is false.
        if ("true".equals(getAttribute("isFavorite"))) {
            favorite = true;
        } else {
            favorite = false;
        }
        if ("true".equals(getAttribute("isFollower"))) {
            follower = true;
        } else {
            follower = false;
        }
        // Hashtable key order is unspecified, and imageLoaded makes a non-empty post image win
        // over the profile image for thumbUrl and image in either order. If the profile key comes
        // first, the later post key overwrites it. If the post key comes first, the profile branch
        // is skipped.
        final Enumeration keys = this.attributes.keys();
        boolean imageLoaded = false;
        while (keys.hasMoreElements()) {
            final String key = (String) keys.nextElement();
            final Object objValue = this.attributes.get(key);
            final String value = objValue.toString();

            if ("loginName".equals(key)) {
                username = value;
            } else if ("contentName".equals(key)) {
                title = value;
            } else if ("serverDateUnix".equals(key)) {
                try {
                    serverTime = Long.parseLong(value);
                } catch (final NumberFormatException nef) {
                    serverTime = 0;
                }
            } else if ("publishDate".equals(key)) {
                // Stored in display form; see formatDate for when the raw text is kept instead.
                publishDate = formatDate(value);
            } else if ("publishDateUnix".equals(key)) {
                try {
                    publishTime = Long.parseLong(value);
                } catch (final NumberFormatException nef) {
                    publishTime = 0;
                }
            } else if ("postFileUrlStream".equals(key)) {
                fileUrlStream = value;
            } else if ("location".equals(key)) {
                location = value;
            } else if ("country".equals(key)) {
                country = value;
            } else if ("loginReblav".equals(key)) {
                reblavLogin = value;
            } else if ("totalLike".equals(key)) {
                totalLikes = value;
            } else if ("totalUnlike".equals(key)) {
                totalUnlikes = value;
            } else if ("like".equals(key)) {
                likeStatus = value;
            } else if (!"userLocation".equals(key)) {
                if ("postFileUrlStream".equals(key)) {
                    fileUrlStream = value;
                } else if ("contentID".equals(key)) {
                    // Unlike the time and rank fields, a non-numeric contentID is not caught, so
                    // the NumberFormatException leaves the constructor.
                    contentId = Integer.parseInt(value);
                } else if ("timesPlayed".equals(key)) {
                    timesPlayed = value;
                } else if ("contentLength".equals(key)) {
                    contentLength = value;
                } else if ("postImageUrlDynamic".equals(key)) {
                    imageUrl = value;
                    if ((value != null) && !"".equals(value)) {
                        // The thumbnail URL is built from the dynamic image URL with Main's
                        // thumbnail template and extension, and the bitmap is looked up under that
                        // thumbnail URL, not the full one.
                        thumbUrl = ListenerEvent.applyTemplate(
                                value, Main.IMG_CONVERSOR_THUMB,
                                Main.IMG_CONVERSOR_EXT);
                        image = loadImage(thumbUrl);
                        imageLoaded = true;
                    }
                } else if ("profileImageUrlDynamic".equals(key)
                        && !imageLoaded) {
                    imageUrl = value;
                    if ((value != null) && !"".equals(value)) {
                        thumbUrl = ListenerEvent.applyTemplate(
                                value, Main.IMG_CONVERSOR_THUMB,
                                Main.IMG_CONVERSOR_EXT);
                        image = loadImage(thumbUrl);
                    } else {
                        // An empty profile URL gives the placeholder directly, without marking a
                        // cache miss.
                        image = UNKNOWN_IMAGE;
                    }
                } else if ("isReblav".equals(key)) {
                    // Only the exact text "true" sets reblav; any other value leaves it false.
                    if (value.equals("true")) {
                        reblav = true;
                        System.out
                                .println("///////////////////////controlo Revblav //////////"
                                        + reblav);
                    }
                } else if ("rank_user".equals(key)) {
                    System.out.println("rank***********= " + value
                            + "   ----   " + key);
                    // The literal text "null" means no rank. For example, "null" gives 0 and "12"
                    // gives 12. Both "abc" and "40000" give 0, because parseShort rejects values
                    // outside the range -32768 to 32767.
                    if (value.equals("null")) {
                        rank = 0;
                        System.out
                                .println("rank***********= " + rank);
                    } else {
                        try {
                            rank = Short.parseShort(value);
                        } catch (final NumberFormatException nef) {
                            rank = 0;
                        }
                        System.out
                                .println("rank***********= " + rank);
                    }
                }
            }
        }
    }

    public final boolean isFollower() {
        return follower;
    }

    public final boolean isFavorite() {
        return favorite;
    }

    public final void setFollower(final boolean follower) {
        this.follower = follower;
    }

    public final void setFavorite(final boolean favorite) {
        this.favorite = favorite;
    }

    public final void setDuration(final long duration) {
        this.duration = duration;
    }

    public final void setPosition(final long position) {
        this.position = position;
    }

    public final String getTimesPlayed() {
        return timesPlayed;
    }

    public final String getContentLength() {
        return contentLength;
    }

    public final int getContentId() {
        return contentId;
    }

    /**
     * Truncating integer percentage; for example, position 45 and duration 120 give 4500 / 120 =
     * 37. It returns 0 unless both values are positive, which also avoids dividing by zero.
     */
    public final long getPercentPlayed() {
        if (position > 0 && duration > 0) {
            return position * 100 / duration;
        }
        return 0;
    }

    public final long getDuration() {
        return duration;
    }

    public final long getPosition() {
        return position;
    }

    /**
     * Returns "" for absent keys rather than null, so callers can compare the result with equals
     * safely.
     */
    public final String getAttribute(final String key) {
        if (attributes.containsKey(key)) {
            final Object objValue = attributes.get(key);
            return objValue.toString();
        }
        return "";
    }

    public final Bitmap getImage() {
        return image;
    }

    public final void setImage(final Bitmap image) {
        this.image = image;
    }

    public final String getUsername() {
        return username;
    }

    public final String getTitle() {
        return title;
    }

    public final String getPublishDate() {
        return publishDate;
    }

    public final String getFileUrlStream() {
        return fileUrlStream;
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final void setPlaying(final boolean playing) {
        this.playing = playing;
    }

    // Método para abstrair o modo de carregamento
    private Bitmap loadImage(final String url) {
        // In cache mode, a hit returns the stored bitmap and a miss returns the placeholder and
        // sets cacheMiss, with no network access. Otherwise ImageCache.fetch may download and
        // store the image, and a null result also falls back to the placeholder.
        if (cacheEnabled) {
            if (ImageCache.contains(url)) {
                return ImageCache.fetch(url);
            } else {
                cacheMiss = true;
                return UNKNOWN_IMAGE;
            }
        } else {
            final Bitmap image = ImageCache.fetch(url);
            if (image != null) {
                return image;
            } else {
                return UNKNOWN_IMAGE;
            }
        }
    }

    /**
     * Read straight from the raw attributes because the constructor keeps no field for it, so it
     * is "" when the server omits it.
     */
    final String getDownloadUrl() {
        return getAttribute("postFileUrlDownload");
    }

    public final void setStarted(final boolean started) {
        this.started = started;
    }

    public final boolean isStarted() {
        return started;
    }

    public final boolean isCacheMiss() {
        return cacheMiss;
    }

    public final String getThumbUrl() {
        return thumbUrl;
    }

    public static final Bitmap getUnknownImage() {
        return UNKNOWN_IMAGE;
    }

    private static String formatDate(final String postDate) {
        // Turns text shaped as "YYYY-MM-DD hh:mm:ss" into "DD-MM-YYYY | hh:mm", dropping the
        // seconds and anything after the 19th character. A null input is returned as null.
        if (postDate == null) {
            return postDate;
        }
        try {
            final String year = postDate.substring(0, 4);
            final String month = postDate.substring(5, 7);
            final String day = postDate.substring(8, 10);
            final String hour = postDate.substring(11, 13);
            final String minute = postDate.substring(14, 16);
            final String second = postDate.substring(17, 19);
            // Validação da data
            final String value = postDate.substring(0, 19);
            // yyyy-MM-dd HH:mm:ss
            final StringBuffer sb = new StringBuffer();
            // Rebuilding the first 19 characters with fixed separators and comparing them with the
            // original checks that positions 4, 7, 10, 13 and 16 hold '-', '-', ' ', ':' and ':'.
            // The digit fields themselves are not checked.
            sb.append(year).append("-").append(month).append("-")
                    .append(day).append(" ").append(hour).append(":")
                    .append(minute).append(":").append(second);
            // Validação da data
            if (!value.equals(sb.toString())) {
                // A string with other separators, such as an ISO "T" between date and time, is
                // returned unchanged.
                return postDate;
            }
            // Data formatada, dd-MM-yyyy | HH:mm
            sb.setLength(0);
            sb.append(day).append("-").append(month).append("-")
                    .append(year).append(" ").append("| ").append(hour).append(":")
                    .append(minute);
            return sb.toString();
        } catch (final IndexOutOfBoundsException e) {
            // Strings shorter than 19 characters fail a substring call and are returned unchanged.
            return postDate;
        }
    }

    public final String getCountry() {
        return country;
    }
    
    public final String getLocalCountry() {
    	return Main.getCountryLocal(country);
    }

    public final String getLocation() {
        return location;
    }

    /**
     * Is 0 when publishDateUnix was absent or not a number, and likewise for getServerTime with
     * serverDateUnix.
     */
    public final long getPublishTime() {
        return publishTime;
    }
    
    public final long getServerTime() {
        return serverTime;
    }

    public final String getTotalLikes() {
        return totalLikes;
    }

    public final String getTotalUnlikes() {
        return totalUnlikes;
    }

    public final boolean isReblav() {
        return reblav;
    }

    public final String getReblavLogin() {
        return reblavLogin;
    }

    public final String getLikeStatus() {
        return likeStatus;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

}
