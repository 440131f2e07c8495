package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

public final class PropertyMap extends ScreenItem
{
  public final void storeWithComment(OutputStream localOutputStream, String comment)
  {
    if (comment != null)
    {
      try
      {
        String commentString = "#" + comment + '\n';
        byte[] commentBytes = commentString.getBytes("UTF-8");
        localOutputStream.write(commentBytes);
        System.out.println("#" + comment + '\n' + " written to output buffer");
      }
      catch (IOException localIOException1)
      {
      }
    }
    Enumeration localEnumeration = keys();
    while (localEnumeration.hasMoreElements())
    {
      String key = (String)localEnumeration.nextElement();
      if ((key.indexOf("#") >= 0) || (key.indexOf('=') >= 0) || (key.indexOf('\\') >= 0)) {
        continue;
      }
      String value = getProperty(key);
      value = replaceAll("\\", "\\\\", value);
      value = replaceAll("=", "\\=", value);
      value = replaceAll("#", "\\#", value);
      try
      {
        String entryString = key + '=' + value + '\n';
        byte[] entryBytes = entryString.getBytes("UTF-8");
        localOutputStream.write(entryBytes);
        System.out.println(key + '=' + value + '\n' + " written to output buffer");
      }
      catch (IOException localIOException2) {}
    }
  }
  
  private String replaceAll(String searchString, String replacement, String str)
  {
    int pos = str.indexOf(searchString);
    while (pos >= 0) {
      str = str.substring(0, pos) + replacement + str.substring(pos + searchString.length());
      // continue after the inserted text, which itself contains the search string
      pos = str.indexOf(searchString, pos + replacement.length());
    }
    return str;
  }
}
