/*
 * Builds HTTP Digest Authorization parameters from a user, a password and a parsed challenge
 * table, hashing with Md5Digest. createResponse resets the nonce count before delegating to
 * nextResponse; when the challenge has qop, each nextResponse call raises nc by one.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;

/**
 * HTTP Digest answers (RFC 2617, MD5) to one server challenge; with qop=auth each answer counts
 * up the nonce count.
 */
final class DigestSession {

    private final String user;
    private final String password;
    private final Hashtable challenge;
    private int nonceCount = 0;

    DigestSession(String user, String password, Hashtable challenge) {
        this.user = user;
        this.password = password;
        this.challenge = challenge;
    }

    /**
     * The Authorization value without its "Digest " prefix, for the first request after the
     * challenge.
     */
    String createResponse(byte method, String uri) {
        // Reset so the first answer carries nc=00000001.
        nonceCount = 0;
        return nextResponse(method, uri);
    }

    String nextResponse(byte method, String uri) {
        String realm = (String) challenge.get("realm");
        String nonce = (String) challenge.get("nonce");
        String qop = (String) challenge.get("qop");
        String ha1 = md5(user + ":" + realm + ":" + password);
        // Method code 2 is hashed as POST; any other code is hashed as GET.
        String ha2 = md5((method == 2 ? "POST" : "GET") + ":" + uri);
        StringBuffer sb = new StringBuffer();
        sb.append("username=\"").append(user).append("\", realm=\"").append(realm)
                .append("\", nonce=\"").append(nonce).append("\", uri=\"").append(uri).append('"');
        if (qop != null) {
            String nc = Integer.toHexString(++nonceCount);
            // Pad the hex count to eight digits: count 10 gives "a", then "0000000a".
            nc = "00000000".substring(nc.length()) + nc;
            String cnonce = Integer.toHexString(new Random().nextInt());
            // Whatever qop the server offered, the answer uses auth and hashes
            // HA1:nonce:nc:cnonce:auth:HA2.
            sb.append(", qop=auth, nc=").append(nc).append(", cnonce=\"").append(cnonce)
                    .append("\", response=\"").append(md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2)).append('"');
        } else {
            // Without qop the shorter form HA1:nonce:HA2 is used and no count is sent.
            sb.append(", response=\"").append(md5(ha1 + ":" + nonce + ":" + ha2)).append('"');
        }
        if (challenge.get("opaque") != null) {
            sb.append(", opaque=\"").append(challenge.get("opaque")).append('"');
        }
        return sb.toString();
    }

    private static String md5(String text) {
        Md5Digest digest = new Md5Digest();
        byte[] data = text.getBytes();
        digest.update(data, 0, data.length);
        byte[] hash = new byte[16];
        digest.digest(hash, 0);
        StringBuffer hex = new StringBuffer(32);
        for (int i = 0; i < hash.length; i++) {
            // Each byte becomes two lowercase hex digits from its high and low nibbles; masking
            // with 15 drops the sign extension of negative bytes.
            hex.append(Integer.toHexString((hash[i] >> 4) & 15)).append(Integer.toHexString(hash[i] & 15));
        }
        return hex.toString();
    }
}
