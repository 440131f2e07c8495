/*
 * Checks a server for a newer build. The constructor reads a properties resource and creates a
 * method-1 request to its url. It maps the stage text GA, RC or anything else to 1, 2 or 3. It
 * adds product, configuration, stage, version, platform, locale and touch support as parameters.
 * checkForUpdate sends the request and, on HTTP 200, reads a reply of three '|'-separated fields
 * into the availability flag, the update URL and the critical flag that the getters return.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

public final class UpdateChecker {

  private final HttpRequest2 connection;
  private boolean updateAvailable = false;
  private boolean critical = false;
  private String updateUrl = null;
  private byte stage;
  private String version;

  /**
   * Loads the update settings from a resource and prepares
   * the request to the update server.
   */
  public UpdateChecker(String resource) {
    try {
      final PropertyMap properties = new PropertyMap();
      InputStream is = null;
      // A null or empty resource name leaves the stream null, which ends in the IOException below.
      if (resource != null && resource.length() > 0) {
        is = properties.getClass().getResourceAsStream(resource);
      }
      if (is != null) {
        properties.load(is);
      } else {
        throw new IOException("Could find file in jar: " + resource);
      }

      connection = new HttpRequest2(properties.getProperty("url"), (byte) 1);
      // Values from properties
      String stageStr = properties.getProperty("stage");
      // Set stage
      if (stageStr.equals("GA")) {
        stage = 1;
      } else if (stageStr.equals("RC")) {
        stage = 2;
      } else {
        stage = 3;
      }
      version = properties.getProperty("version");
      // Properties
      final String product = properties.getProperty("product");
      final String configuration = properties.getProperty("configuration");
      // The raw stage text, not the numeric field, is what the server receives.
      final String stage = properties.getProperty("stage");
      connection.addParameter("product", product);
      connection.addParameter("configuration", configuration);
      connection.addParameter("stage", stage);
      connection.addParameter("version", version);
      connection.addParameter("props-microedition_platform", System.getProperty("microedition.platform"));
      connection.addParameter("props-microedition_locale", System.getProperty("microedition.locale"));
      // A BlankCanvas is created only to ask whether the device reports pointer events.
      if (new BlankCanvas(this).hasPointerEvents()) {
        connection.addParameter("props-is_touch", "1");
      } else {
        connection.addParameter("props-is_touch", "0");
      }
    } catch (Throwable thrown) {
      // Any failure, checked or not, leaves the constructor as the original throwable.
      throw UpdateChecker.<RuntimeException>rethrow(thrown);
    }
  }

  // Passes checked exceptions on without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // At the call site T is RuntimeException, so no throws clause is required there; the erased
    // cast throws the original object, and the return type only lets callers write throw.
    throw (T) thrown;
  }

  public final void checkForUpdate() throws IOException, ServerException {
    try {
    connection.execute();
    // Any other response code leaves the previous results unchanged.
    if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
      final String answer = connection.readResponse();
      String rest = answer;
      String[] response;
      final String delimiter = "|";
      int index = 0;
      final Vector list = new Vector();
      // Splits on every '|': "1|u|0" gives three fields, while "0" gives one and fails the length
      // check below.
      while ((index = rest.indexOf(delimiter)) >= 0) {
        list.addElement(rest.substring(0, index));
        rest = rest.substring(index + delimiter.length());
      }
      list.addElement(rest);

      response = new String[list.size()];
      if (list.size() > 0) {
        for (int i = 0; i < list.size(); i++) {
          response[i] = (String) list.elementAt(i);
        }
      }
      if (response.length != 3) {
        throw new ServerException("Incorrect response from update server: " + answer);
      }

      // Any first field other than "1" clears all three results.
      if (response[0].equals("1")) {
        updateAvailable = true;
        updateUrl = response[1];

        if (response[2].equals("1")) {
          critical = true;
        } else {
          critical = false;
        }
      } else {
        updateAvailable = false;
        updateUrl = null;
        critical = false;
      }
    }
    } finally {
    // Closes the request even when execute, reading or parsing throws.
    if (connection != null) {
      connection.close();
    }
    }
  }

  public final String getUpdateUrl() {
    return updateUrl;
  }

  public final boolean isUpdateAvailable() {
    return updateAvailable;
  }

  public final boolean isCritical() {
    return critical;
  }

  public final byte getStage() {
    return stage;
  }

  public final String getVersion() {
    return version;
  }
}
