/*
 * Holds an ordered list of HTTP header objects, either read from a connection's response or built
 * for a request, and writes them back out. addHeader chooses a Header subclass by case-insensitive
 * name, so Content-Type, Content-Encoding, Accept-Encoding and the authentication headers get
 * their own classes while others stay plain Header objects. Lookups and removals compare names
 * case-insensitively, and findHeader returns the first match. The list can be applied as a
 * connection's request properties with applyTo or rendered as header text with toHttpString, whose
 * byte size length computes without building the string.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

public final class HttpHeaders {
    
    /**
     * Maps content-coding names to numeric ids, gzip and x-gzip both to 1 and identity to 0;
     * encodingNames maps the ids 0 and 1 back to one name each.
     */
    protected static final Hashtable encodings = new Hashtable(3);

    static {
        encodings.put("gzip", new Byte((byte) 1));
        encodings.put("x-gzip", new Byte((byte) 1));
        encodings.put("identity", new Byte((byte) 0));
    }
    
    protected static final String[] encodingNames = new String[2];
    
    static {
        encodingNames[0] = "identity";
        encodingNames[1] = "gzip";
    }
    
    private final Vector headers = new Vector();
    private long contentLength;

    public HttpHeaders() {}
    
    public HttpHeaders(HttpConnection connection_) throws IOException {
        // Reads headers by index until the first index where either the key or the value is null,
        // with 32767 as an upper bound.
        for (int i = 0; i < 32767; i++) {
            String key = connection_.getHeaderFieldKey(i);
            String value = connection_.getHeaderField(i);
            if (key != null&& value != null) addHeader(key, value);
            else break;
        }
        connection_.getType();
        // HttpConnection reports -1 here when the length is unknown.
        contentLength = connection_.getLength();
        connection_.getEncoding();
    }
    
    public final void addHeader(String name, String value) {
        
        // Both sides are lower-cased, so matching ignores case; all six authentication-related
        // names share one header class.
        if (name.toLowerCase().equals("Content-Type".toLowerCase())) {
            headers.addElement(new ContentTypeHeader(this, name, value));
        } else if (
            name.toLowerCase().equals("Www-Authenticate".toLowerCase()) ||
            name.toLowerCase().equals("Www-Authenticate-64".toLowerCase()) ||
            name.toLowerCase().equals("Authorization".toLowerCase()) ||
            name.toLowerCase().equals("Bypass-Authorization".toLowerCase()) ||
            name.toLowerCase().equals("Bypass-Www-Authenticate".toLowerCase()) ||
            name.toLowerCase().equals("Bypass-Www-Authenticate-64".toLowerCase())
            ) {
            
            headers.addElement(new WwwAuthenticateHeader(this, name, value));
            
        } else if (name.toLowerCase().equals("Content-Encoding".toLowerCase())) {
            headers.addElement(new ContentEncodingHeader(this, name, value));
        } else if (name.toLowerCase().equals("Accept-Encoding".toLowerCase())) {
            headers.addElement(new AcceptEncodingHeader(this, name, value));
        } else {
            
            headers.addElement(new Header(this, name, value));
        }
    }

    /**
     * Removing first makes this a replace: every existing header with this name, in any case, is
     * dropped and one new header is appended at the end.
     */
    public final void setHeader(String name, String value) {
        removeHeader(name);
        addHeader(name, value);
    }
    
    
    
    public final void addHeaderBytes(byte[] bytes) {
        String name;
        String value;
        // The temporary header only serves to read a name and value from the bytes; setHeader then
        // stores them as whatever class that name selects, replacing earlier headers of the same
        // name.
        AcceptEncodingHeader header = new AcceptEncodingHeader(this);
        header.readFrom(bytes);
        name = header.name;
        value = header.getValue();
        
        setHeader(name, value);
        
    }
    
    public final boolean removeHeader(String name) {
        int numHeaders = headers.size();
        boolean removed = false;
        // After a removal both i and the count step back so the element that shifted into slot i
        // is checked too; with [A, a, B], removing a drops both A and a.
        for (int i = 0; i < numHeaders; ++i) {
            Header header = (Header) headers.elementAt(i);
            if (header.name.toLowerCase().equals(name.toLowerCase())) {
                headers.removeElementAt(i);
                --numHeaders;
                --i;
                removed = true;
            }
        }
        return removed;
    }

    /**
     * idx counts headers in insertion order, not by name.
     */
    public final String[] getHeaderValues(int idx) {
        return ((Header) headers.elementAt(idx)).getValues();
    }
    
    /**
     * <p>Searches matched header with the specified name and
     * returns it.</p>
     *
     * @param name header name
     * @return Header instance or null if no header found
     */
    private Header findHeader(String name) {
        int numHeaders = headers.size();
        for (int i = 0; i < numHeaders; ++i) {
            Header header = (Header)headers.elementAt(i);
            if (header.name.toLowerCase().equals(name.toLowerCase())) {
                return header;
            }
        }
        return null;
    }
    
    /**
     * <p>Returns the content coding given by the Content-Encoding header,
     * or 0 if there is no such header.</p>
     *
     * @return content coding type
     */

    public final byte getEncodingType() {
        boolean foundHeader = (findHeader("Content-Encoding") != null);
        if (foundHeader) {
            ContentEncodingHeader header_ = ((ContentEncodingHeader)findHeader("Content-Encoding"));
            return(header_.getType());
        }
        return(0);
    }

    
    public final long getContentLength() {
        return contentLength;
    }

    public final String getContentTypeParam(String name) {
        ContentTypeHeader header = (ContentTypeHeader)findHeader("Content-Type");
        // Returns null when there is no Content-Type header.
        return (header != null)?header.getParam(name) : null;
    }

    public final ContentType getWwwAuthenticate() {
        
        // Candidates are tried in a fixed order: Bypass-Www-Authenticate-64, Www-Authenticate-64,
        // Bypass-Www-Authenticate, then Www-Authenticate. The base64 variants are decoded in place
        // so parseChallenge sees the decoded text; if decoding or parsing throws, the original
        // value is restored and the next candidate is tried, while on success the header keeps the
        // decoded value.
        WwwAuthenticateHeader base64Bypass = (WwwAuthenticateHeader)findHeader("Bypass-Www-Authenticate-64");
        if (base64Bypass != null) {
            String oldValue = base64Bypass.value;
            try {
                base64Bypass.value = HttpAuthenticator.decodeBase64(oldValue);
                return base64Bypass.parseChallenge();
            } catch (Exception e) {
                base64Bypass.value = oldValue;
            }
        }
        
        WwwAuthenticateHeader base64 = (WwwAuthenticateHeader)findHeader("Www-Authenticate-64");
        if (base64 != null) {
            String oldValue = base64.value;
            try {
                base64.value = HttpAuthenticator.decodeBase64(oldValue);
                return base64.parseChallenge();
            } catch (Exception e) {
                base64.value = oldValue;
            }
        }
        
        WwwAuthenticateHeader bypass = (WwwAuthenticateHeader)findHeader("Bypass-Www-Authenticate");
        if (bypass != null) {
            return bypass.parseChallenge();
        }
        WwwAuthenticateHeader plain = (WwwAuthenticateHeader)findHeader("Www-Authenticate");
        if (plain != null) {
            return plain.parseChallenge();
        }
        
        return null;        
    }

    /**
     * <p>Gets header count.</p>
     *
     * @return header count
     */
    public final int headerCount() {
        return headers.size();
    }
    
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        int numHeaders = headers.size();
        for (int i = 0; i < numHeaders; ++i) {
            sb.append(headers.elementAt(i));
            sb.append('\n');
        }
        return(sb.toString());
    }
    
    /**
     * Each line is name, colon, space and value ended by Newline.BYTES, and one more line end
     * closes the block with an empty line.
     */
    public final String toHttpString() {
        StringBuffer sb = new StringBuffer();
        int numHeaders = headers.size();
        for (int i = 0; i < numHeaders; ++i) {
            Header header = (Header)headers.elementAt(i);
            sb.append(header.name);
            sb.append(": ");
            sb.append(header.getValue());
            sb.append(new String(Newline.BYTES));
        }
        sb.append(new String(Newline.BYTES));
        return(sb.toString());
    }
    
    public final int length() {
        // Counts the same characters toHttpString produces, measured as default-charset bytes; for
        // one header Host: x and a two-byte line end that gives 4 + 2 + 1 + 2 + 2 = 11.
        int size = 0;
        int numHeaders = headers.size();
        for (int i = 0; i < numHeaders; ++i) {
            Header header = (Header)headers.elementAt(i);
            size += header.name.getBytes().length;
            size += 2; // colon and space
            size += header.getValue().getBytes().length;
            size += Newline.BYTES.length; // line end
        }
        size += Newline.BYTES.length; // line end
        
        return(size);
    }

    /**
     * Sets these headers as the request properties of a connection.
     */
    public final void applyTo(HttpConnection connection) throws IOException {
        // Every header is passed in list order, including repeated names.
        int numHeaders = headers.size();
        for (int i = 0; i < numHeaders; ++i) {
            Header header = (Header)headers.elementAt(i);
            connection.setRequestProperty(header.name, header.getValue());
        }
    }

    public final void clearHeaders() {
        headers.removeAllElements();
    }
    
}
