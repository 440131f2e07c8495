/*
 * Adds an HTTP authentication header for one set of credentials and one scheme, chosen by the type
 * byte: 1 gives a Basic header from a Base64 token, 2 a Digest header built by a DigestSession.
 * handleChallenge answers the first matching challenge and stores the token or session.
 * applyAuthHeader then reuses that stored state on later requests. The class also holds static
 * Base64 decoding helpers.
 */
package unnamed;

public class HttpAuthenticator {

    private String username;
    private String password;
    private byte authType;
    private String authHeaderName = "Authorization";
    private DigestSession digestSession = null;
    private String basicToken = null;
    private boolean credentialsSent = false;

    public HttpAuthenticator(String username, String password, byte type) {
        this.username = username;
        this.password = password;
        this.authType = type;
    }

    /**
     * Returns true only for the first challenge whose type equals the configured type. Once the
     * token or session exists, a repeated challenge returns false, as does any type mismatch.
     */
    public final boolean handleChallenge(ContentType challenge, HttpHeaders headers, String uri, byte method) {
        if (this.authType == challenge.getType()) {
            if (this.authType == 1) {
                if (this.basicToken == null) {
                    this.basicToken = Base64Encoder.encodeBasicAuth(this.username, this.password);
                    headers.setHeader(this.authHeaderName, "Basic " + this.basicToken);
                    return true;
                }
            } else if (this.authType == 2) {
                if (this.digestSession == null) {
                    this.digestSession = new DigestSession(this.username, this.password, challenge.attributes);
                    String response = this.digestSession.createResponse(method, uri);
                    headers.addHeader(this.authHeaderName, "Digest " + response);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns false before any successful challenge, since neither token nor session exists yet.
     * For Digest, each call asks the session for its next response.
     */
    public final boolean applyAuthHeader(HttpHeaders headers, String uri, byte method) {
        if (this.authType == 1 && this.basicToken != null) {
            headers.setHeader(this.authHeaderName, "Basic " + this.basicToken);
        } else {
            if (this.authType != 2 || this.digestSession == null) {
                return false;
            }

            String response = this.digestSession.nextResponse(method, uri);
            headers.setHeader(this.authHeaderName, "Digest " + response);
        }

        return true;
    }

    /**
     * Decodifica string base64.
     */
    public static String decodeBase64(String base64) {
        // Null or empty input yields an empty string. The length is expected to be a multiple of
        // four, because each pass reads four characters.
        if (base64 != null && base64.length() > 0) {
            // Contar padding
            int strSize = base64.length();
            int padding = 0;
            int i = strSize - 1;

            while (base64.charAt(i) == '=') {
                ++padding;
                --i;
            }

            // Decodificar
            StringBuffer sb = new StringBuffer((strSize * 6 >> 3) - padding);

            // Output capacity is three chars per four input chars minus padding, and the inner
            // loop stops at that capacity, so bits from padding characters never reach the output.
            // For example, 8 characters with two '=' give (48>>3)-2 = 4 chars, and the second
            // group contributes only one.
            for (int j = 0, ndx = 0; j < strSize; j += 4) {
                int value = (base64Value(base64.charAt(j)) << 18)
                        + (base64Value(base64.charAt(j + 1)) << 12) +
                        (base64Value(base64.charAt(j + 2)) << 6) +
                        base64Value(base64.charAt(j + 3));

                for (int counter = 0; counter < 3
                        && (ndx + counter) < sb.capacity(); ++counter) {
                    // Bytes are taken from the 24-bit group from high to low, and each becomes one
                    // char in the range 0-255.
                    sb.append((char) ((value >> (8 * (2 - counter))) & 0xFF));
                }
                ndx += 3;
            }

            return sb.toString();
        }

        return "";
    }

    /**
     * Retorna uma representação Base64 de 6-bit para um carácter Base64.
     */
    public static int base64Value(int character) {
        // Any character outside A-Z, a-z, 0-9 and '+' maps to 63, including '/' and '='.
        if (character >= 'A' && character <= 'Z') {
            return character - 'A';
        } else if (character >= 'a' && character <= 'z') {
            return character - 'a' + 26;
        } else if (character >= '0' && character <= '9') {
            return character - '0' + 52;
        } else if (character == '+') {
            return 62;

        } else {
            return 63;
        }
    }

    private HttpAuthenticator() {
    }
}
