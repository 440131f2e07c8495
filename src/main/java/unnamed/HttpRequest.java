/*
 * Collects parameters and file parts for an HTTP request and turns them into a URL or a body. With
 * method 1 the parameters are URL-encoded into the query string by buildUrl, and files are
 * refused. With method 2 they become a form-encoded body, or, once a file is added, extra text
 * parts of a multipart body. prepare sets Content-Type and Content-Length and records that it ran.
 * writeBody calls prepare if needed and streams the body to the stream given to setOutputStream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public final class HttpRequest extends AbstractRenderable {

  private String url = null;
  /**
   * 1 selects the query-string path and 2 the body path in prepare and buildUrl; any other value
   * sets no body headers, and buildUrl returns the bare URL plus the suffix.
   */
  private byte method;
  private OutputStream outputStream;
  private Vector params = new Vector();
  private String charset = "ISO-8859-1";
  private int contentLength = 0;
  private int bytesWritten = 0;
  private boolean prepared = false;
  /**
   * Form-encoded body cached by prepare for method 2 without files; writeBody sends it as is.
   */
  private byte[] body = null;
  private final static byte[] dashes = "--".getBytes();
  private final static byte[] boundary = "myfixedboundary".getBytes();
  private Vector fileParts;
  private String urlSuffix = "";

  public HttpRequest(String url, byte method, HttpHeaders headers) {
    super(headers);
    this.method = method;
    this.url = url;
  }

  public final void setMethod(byte method) {
    this.method = method;
  }

  public final byte getMethod() {
    return this.method;
  }

  public final void addParameter(String key, String value) {
    this.params.addElement(new Parameter(this, key, value));
  }

  public final void removeParameter(final String key) {
    if (key == null) {
      return;
    }

    if ("".equals(key)) {
      return;
    }

    // Enumerates the copy from getParameters, so removing from params does not skip the following
    // element; every parameter with the key is removed.
    for (Enumeration e = getParameters().elements(); e.hasMoreElements(); ) {
      Parameter element = (Parameter) e.nextElement();
      if (key.equals(element.getKey())) {
        params.removeElement(element);
      }
    }
  }

  /**
   * Returns a new vector holding the same Parameter objects, so adding to or removing from it does
   * not change the request.
   */
  public final Vector getParameters() {
    Vector result = new Vector(params.size());
    for (Enumeration e = params.elements(); e.hasMoreElements(); ) {
      result.addElement(e.nextElement());
    }

    return result;
  }

  public final void setParameters(Vector newParameters) {
    params = new Vector(newParameters.size());
    for (Enumeration e = newParameters.elements(); e.hasMoreElements(); ) {
      params.addElement(e.nextElement());
    }
  }

  public final void addFile(String fieldName, String contentType, String fileName, int length, InputStream contentStream) {
    if (this.fileParts == null) {
      this.fileParts = new Vector(1);
    }

    final MultipartPart part = new MultipartPart(fieldName, contentType, fileName, length, contentStream);
    this.fileParts.addElement(part);
  }

  public final void reset() {
    headers.clearHeaders();
    params.removeAllElements();
    if (fileParts != null) {
      fileParts.removeAllElements();
    }
    prepared = false;
    body = null;
    contentLength = 0;
  }

  public final void setCharset(String charset) {
    this.charset = charset;
  }

  /**
   * Joins key=value pairs with '&' and writes only the key when the value is null; a key a with
   * value "x y" followed by a key b with no value gives a=x+y&b.
   */
  private byte[] buildFormBody() throws IOException {
    final ByteArrayOutputStream os = new ByteArrayOutputStream();

    if (params.size() > 0) {
      int count = params.size();
      for (int i = 0; i < count; i++) {
        final Parameter param = (Parameter) params.elementAt(i);
        os.write(urlEncode(param.getKey(), charset));
        if (param.getValue() != null) {
          os.write('=');
          os.write(urlEncode(param.getValue(), charset));
        }

        if (i + 1 < count) {
          os.write('&');
        }
      }
    }

    return os.toByteArray();
  }

  /**
   * For method 1 a '?' is added when the URL has none and '&' otherwise, then the form body;
   * /p?x=1 with q="a b" gives /p?x=1&q=a+b before urlSuffix is appended.
   */
  public final String buildUrl() throws IOException {
    if (method == 1) {
      StringBuffer result = new StringBuffer();
      StringBuffer withQuery = new StringBuffer(url);
      if (params != null) {
        if (params.size() > 0) {
          if (url.indexOf('?') == -1) {
            withQuery.append("?");
          } else {
            withQuery.append("&");
          }
        }
        withQuery.append(new String(buildFormBody()));
      }
      result.append(withQuery.toString());
      result.append(urlSuffix);
      return result.toString();
    }

    return url + urlSuffix;
  }

  public final void prepare() throws IOException {
    if (method == 2) {
      if (this.fileParts != null && !this.fileParts.isEmpty()) {
        headers.setHeader("Content-Type", "multipart/form-data; boundary=" + new String(boundary));

        // add form-data from params
        if (this.params != null && this.params.size() > 0) {
          final Enumeration classicEnum = this.params.elements();
          while (classicEnum.hasMoreElements()) {
            final Parameter param = (Parameter) classicEnum.nextElement();
            final String name = param.getKey();
            final String value = param.getValue();
            this.addFilePart(name, value);
          }
          // Clearing params after the move means those values travel only as multipart parts.
          this.params.removeAllElements();
        }

        // Content-Length is set only when every part reports a known size; otherwise the header
        // stays unset.
        if (this.allFilesValid()) {
          this.computeContentLength();
          headers.setHeader("Content-Length", String.valueOf(this.contentLength));
        }
      } else {
        if (params != null && params.size() > 0) {
          body = buildFormBody();
          headers.setHeader("Content-Type", "application/x-www-form-urlencoded");
          contentLength = body.length;
          headers.setHeader("Content-Length", String.valueOf(contentLength));
        }
      }
    } else if (method == 1) {
      if (fileParts != null && !fileParts.isEmpty()) {
        throw new IllegalArgumentException("Trying to do a GET request with form-data set.");
      }

      // No body is built on this path, so an earlier Content-Type header is removed.
      headers.removeHeader("Content-Type");
    }

    this.prepared = true;
  }

  /**
   * Stops at the first part whose size is unknown; with no parts it returns true.
   */
  private boolean allFilesValid() {
    if (this.fileParts != null) {
      final Enumeration parts = this.fileParts.elements();
      while (parts.hasMoreElements()) {
        final MultipartPart part = (MultipartPart) parts.nextElement();
        if (!part.isSizeKnown()) {
          return false;
        }
      }
    }
    return true;
  }

  private void addFilePart(String fieldName, String fieldValue) throws IOException {
    if (this.fileParts == null) {
      this.fileParts = new Vector(1);
    }

    final MultipartPart part;
    part = new MultipartPart(fieldName, fieldValue, charset);
    this.fileParts.addElement(part);
  }

  public final void setOutputStream(OutputStream stream) {
    this.outputStream = stream;
  }

  /**
   * setOutputStream must be called before writeBody; the first size bytes of the array are written
   * and added to bytesWritten.
   */
  private void writeBytes(byte[] bytes, int size) throws IOException {
    this.outputStream.write(bytes, 0, size);
    this.bytesWritten += size;
  }

  /**
   * Adds to the current contentLength the bytes writeBody emits: per part a newline, "--", the
   * boundary and a newline plus the part's total length, then a closing newline, "--", boundary,
   * "--" and newline. With the 15-byte boundary and an n-byte newline, each part adds 17 + 2n plus
   * its length, and the close adds 19 + 2n.
   */
  private void computeContentLength() {
    final Enumeration parts = this.fileParts.elements();
    while (parts.hasMoreElements()) {
      final MultipartPart part = (MultipartPart) parts.nextElement();
      this.contentLength += (boundary.length + dashes.length + 2 * Newline.BYTES.length);
      this.contentLength += part.getTotalLength();
    }
    this.contentLength += boundary.length;
    this.contentLength += 2 * dashes.length;
    this.contentLength += 2 * Newline.BYTES.length;
  }

  public final void writeBody() throws IOException {
    if (!this.prepared) {
      this.prepare();
    }

    if (this.fileParts != null && !this.fileParts.isEmpty()) {
      final Enumeration parts = this.fileParts.elements();
      while (parts.hasMoreElements()) {
        final MultipartPart part = (MultipartPart) parts.nextElement();
        final byte[] headerString;

        writeBytes(Newline.BYTES, Newline.BYTES.length);
        writeBytes(dashes, dashes.length);
        writeBytes(boundary, boundary.length);
        writeBytes(Newline.BYTES, Newline.BYTES.length);
        headerString = part.contentHeaders.toHttpString().getBytes();
        writeBytes(headerString, part.contentHeaders.length());

        final InputStream data = part.contentStream;
        byte[] buffer;

        // One buffer per part; if allocating it runs out of memory, half the size is tried.
        int available = HttpRequest.maxSize;

        try {
          buffer = new byte[available];
        } catch (OutOfMemoryError e) {
          buffer = new byte[available / 2];
        }

        int bytesRead;
        try {
          // Copies until read returns -1; the finally closes the part's stream even when writing
          // fails and ignores errors from closing.
          while ((bytesRead = data.read(buffer)) != -1) {
            writeBytes(buffer, bytesRead);
          }
        } finally {
          try {
            data.close();
          } catch (IOException ignored) {}
        }
      }

      writeBytes(Newline.BYTES, Newline.BYTES.length);
      writeBytes(dashes, dashes.length);
      writeBytes(boundary, boundary.length);
      writeBytes(dashes, dashes.length);
      writeBytes(Newline.BYTES, Newline.BYTES.length);
    } else {
      // Without files, only a body cached by prepare is written; otherwise nothing is sent.
      if (body != null) {
        writeBytes(body, body.length);
      }
    }
  }

  /**
   * Flush and close failures, IOException or IllegalStateException, are ignored; clearing the
   * field makes a second close do nothing.
   */
  public final void close() {
    if (outputStream != null) {
      try {
        outputStream.flush();
      } catch (IOException ignored) {
      } catch (IllegalStateException ignored) {
      }
      try {
        outputStream.close();
      } catch (IOException ignored) {
      } catch (IllegalStateException ignored) {
      }
      outputStream = null;
    }
  }

  private static byte[] urlEncode(String toEncode, String encoding)
      throws IOException {
    if (toEncode == null) {
      return null;
    }

    final byte[] decoded = toEncode.getBytes(encoding);

    final ByteArrayOutputStream encoded;
    encoded = new ByteArrayOutputStream(decoded.length * 3);

    for (int i = 0; i < decoded.length; i++) {
      byte current = decoded[i];
      // Letters, digits and - _ . ~ are kept, a space (byte 32) becomes '+', and any other byte
      // becomes '%' followed by its value in lowercase hex.
      if ((current >= 'A' && current <= 'Z') || (current >= 'a' && current <= 'z') ||
          (current >= '0' && current <= '9') ||
          (current == '-' || current == '_' || current == '.' || current == '~')) {
        encoded.write(current);
      } else if (current == 32) {
        encoded.write('+');
      } else {
        encoded.write('%');
        // Masking with 0xFF keeps bytes above 127 positive, so 0xE9 gives "e9"; byte 10 gives "a",
        // which the padding turns into "0a".
        String hex = Integer.toHexString(current & 0xFF);
        // Percent escapes always take two hex digits
        if (hex.length() < 2) {
          encoded.write('0');
        }
        encoded.write(hex.getBytes());
      }
    }
    return encoded.toByteArray();
  }

}
