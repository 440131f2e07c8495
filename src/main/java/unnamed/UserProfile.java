/*
 * Holds one user's profile, built from a table that maps field names to values. The constructor
 * copies the keys it recognises into typed fields: loginName also fills username, and name also
 * fills the display title. It keeps the table itself for getField lookups of any other key.
 * getImage fills the profile image URL template with the requested size, and loadImage then serves
 * the image from ImageCache or fetches it over HTTP, falling back to the bundled Unknown image.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import main.Main;

public final class UserProfile {

  private String username;
  private String name = "";
  private String email = "";
  private String country = "";
  private String location = "";
  private String language;
  private String displayName;
  private String follower;
  private String loginName;
  private String emailNotification;
  /**
   * The caller's table itself, not a copy, so later changes to it show in getField and
   * getRawFields.
   */
  private final Hashtable rawFields;
  private String twitterConfigured = "";
  private String facebookConfigured = "";
  private String totalPosts;

  public UserProfile(Hashtable hashtable) {
    rawFields = hashtable;
    for (Enumeration enumeration = hashtable.keys(); enumeration.hasMoreElements(); ) {
      String key = (String) enumeration.nextElement();
      String value = null;
      Object obj;
      if ((obj = hashtable.get(key)) != null) {
        value = obj.toString();
      }
      if ("loginName".equals(key)) {
        loginName = value;
        username = value;
      } else if ("isFollower".equals(key)) {
        follower = value;
      } else if ("location".equals(key) || "userLocation".equals(key)) {
        // Both keys fill location; if both are present, the one enumerated last wins, and
        // Hashtable order is not defined.
        location = value;
      } else if ("name".equals(key)) {
        name = value;
        displayName = value;
      } else if ("emailNotification".equals(key)) {
        emailNotification = value;
      } else if ("language".equals(key)) {
        language = value;
      } else if ("email".equals(key)) {
        email = value.toString();
      } else if ("country".equals(key)) {
        country = value;
      } else if ("twitterConfigured".equals(key)) {
        twitterConfigured = value;
      } else if ("facebookConfigured".equals(key)) {
        facebookConfigured = value;
      } else if ("totalPosts".equals(key)) {
        totalPosts = value;
      } else if ("totalFollowers".equals(key)) {
      } else if ("totalFollowed".equals(key)) {
      } else if ("profileImageUrlDynamic".equals(key)) {
        // A value of "ERRO" or an empty value leaves profileImageUrl null, so getImage shows the
        // placeholder.
        if (!"ERRO".equals(value) && !"".equals(value)) {
          profileImageUrl = value;
        }
      }
    }
  }

  public final boolean isFacebookConfigured() {
    // Only the exact text "true" counts; the empty default gives false.
    return facebookConfigured.equals("true");
  }

  public final boolean isTwitterConfigured() {
    return twitterConfigured.equals("true");
  }

  public final String getTotalPosts() {
    return totalPosts;
  }

  /**
   * Named keys return the parsed fields. Any other key, such as totalFollowers, which the
   * constructor skips, is read from the raw table and cast to String. An unknown key gives null.
   */
  public final String getField(String field) {
    if ("loginName".equals(field)) {
      return loginName;
    } else if ("name".equals(field)) {
      return name;
    } else if ("email".equals(field)) {
      return email != null ? email : " ";
    } else if ("location".equals(field)) {
      return location;
    } else if ("language".equals(field)) {
      return language;
    } else if ("country".equals(field)) {
      return country;
    } else if ("isFollower".equals(field)) {
      return follower;
    } else if ("emailNotification".equals(field)) {
      return emailNotification;
    } else if (rawFields.containsKey(field)) {
      return (String) rawFields.get(field);
    } else {
      return null;
    }
  }

  private String profileImageUrl;
  /**
   * Loaded once when the class initializes and shared by every profile.
   */
  private final static Bitmap unknownImage = Main.resources.getImage("Unknown");

  public final Bitmap getImage(int side) {
    if (profileImageUrl != null) {
      // The size fills the template as side x side, so 48 becomes "48x48".
      return loadImage(ListenerEvent.applyTemplate(profileImageUrl, side + "x" + side, Main.IMG_CONVERSOR_EXT));
    }

    return unknownImage.scale(side, side);
  }

  public final boolean isFollower() {
    return "true".equals(follower);
  }

  /**
   * Updates the local follower flag.
   *
   * @param follow
   *  whether or not the user is followed.
   */
  public final void setFollower(boolean follow) {
    // Writes only on a real change; a null flag stays null when follow is false, which isFollower
    // still reads as false.
    if (follow && !"true".equals(follower)) {
      follower = "true";
    } else if (!follow && "true".equals(follower)) {
      follower = "false";
    }
  }

  public final Hashtable getRawFields() {
    return rawFields;
  }

  public final String getUsername() {
    return username;
  }

  /** A row of the user search results shows the login name. */
  public final String toString() {
    return username;
  }

  public final String getTitle() {
    return displayName;
  }

  public final String getEmailNotification() {
    return emailNotification;
  }

  private static Bitmap loadImage(String url) {
    if (url == null) {
      return unknownImage;
    }

    // The prefix check ignores case, so both http and https URLs pass; anything else gets the
    // placeholder.
    if (!url.toUpperCase().startsWith("HTTP")) {
      return unknownImage;
    }

    // Check the cache first
    final Bitmap cached = ImageCache.fetch(url);

    if (cached != null) {
      return cached;
    }

    HttpRequest2 connect = null;

    try {
      connect = new HttpRequest2(url, (byte) 1);
      connect.execute();
      byte[] data = connect.getResponseBytes();
      // Closed as soon as the bytes are read; if decoding then throws, the catch closes it again.
      connect.close();
      if (data != null) {
        final Bitmap loaded = Bitmap.createBitmap(data, 0, data.length);
        ImageCache.store(loaded, url);
        return loaded;
      }
    } catch (Exception ignored) {
      if (connect != null) {
        connect.close();
      }
    }

    return unknownImage;
  }
}
