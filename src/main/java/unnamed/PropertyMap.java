/*
 * Writes the map's properties to a stream as UTF-8 key=value lines, after an optional leading #
 * comment line. Keys that contain #, = or a backslash are skipped. In values, those three
 * characters are escaped with a backslash. Write errors are swallowed one line at a time, so a
 * failed line does not stop the lines after it.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

public final class PropertyMap extends ScreenItem
{
  public final void storeWithComment(OutputStream out, String comment)
  {
    if (comment != null)
    {
      try
      {
        String commentString = "#" + comment + '\n';
        byte[] commentBytes = commentString.getBytes("UTF-8");
        out.write(commentBytes);
        System.out.println("#" + comment + '\n' + " written to output buffer");
      }
      catch (IOException e)
      {
      }
    }
    Enumeration keyNames = keys();
    while (keyNames.hasMoreElements())
    {
      String key = (String)keyNames.nextElement();
      // Keys are written without escaping, so a key holding a delimiter is dropped rather than
      // written in a form that would read back wrongly.
      if ((key.indexOf("#") >= 0) || (key.indexOf('=') >= 0) || (key.indexOf('\\') >= 0)) {
        continue;
      }
      String value = getProperty(key);
      // The backslash is escaped first so the backslashes added for = and # are not doubled. For
      // example, a=b becomes a\=b and c\ becomes c\\.
      value = replaceAll("\\", "\\\\", value);
      value = replaceAll("=", "\\=", value);
      value = replaceAll("#", "\\#", value);
      try
      {
        String entryString = key + '=' + value + '\n';
        byte[] entryBytes = entryString.getBytes("UTF-8");
        out.write(entryBytes);
        System.out.println(key + '=' + value + '\n' + " written to output buffer");
      }
      catch (IOException e) {}
    }
  }
  
  private String replaceAll(String searchString, String replacement, String str)
  {
    // Replaces every occurrence from left to right. For example, replacing "=" with "\=" in
    // "a=b=c" gives "a\=b\=c".
    int pos = str.indexOf(searchString);
    while (pos >= 0) {
      str = str.substring(0, pos) + replacement + str.substring(pos + searchString.length());
      // continue after the inserted text, which itself contains the search string
      pos = str.indexOf(searchString, pos + replacement.length());
    }
    return str;
  }
}
