/*
 * Encodes "login:password" as Base64 for HTTP Basic authentication. It turns each three input
 * bytes into four output bytes looked up in a 64-entry alphabet table and pads the last group.
 */
package unnamed;

public abstract class Base64Encoder
{
    private static byte[] base64Alphabet = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};

    /**
     * Private constructor to prevent instantiation of this class
     */
    private Base64Encoder()
    {
    }

    public static String encodeBasicAuth(String login, String senha)
    {
        String usernameAndPassword = login + ":" + senha;
        // getBytes() uses the platform default encoding, so non-ASCII credentials are encoded
        // according to the device charset.
        byte[] unencoded = usernameAndPassword.getBytes();
        // The output size rounds up to whole groups of four: 5 input bytes give (5+2)/3 = 2
        // groups, so 8 output bytes.
        byte[] encoded = new byte[(unencoded.length + 2) / 3 << 2];
        int i = 0;
        int j = 0;

        while (i < unencoded.length)
        {
            int k = unencoded.length - i;
            int l;

            if (k > 2)
            {
                // For a full group, three bytes are packed into 24 bits and split into four 6-bit
                // indexes, using masks and shifts of 18, 12, 6 and 0.
                l = (unencoded[i++] & 255) << 16 | (unencoded[i++] & 255) << 8 | (unencoded[i++] & 255);
                encoded[j++] = base64Alphabet[(l & 16515072) >> 18];
                encoded[j++] = base64Alphabet[(l & 258048) >> 12];
                encoded[j++] = base64Alphabet[(l & 4032) >> 6];
                encoded[j++] = base64Alphabet[l & 63];
            }
            else if (k == 2)
            {
                // With two bytes left, the third index takes zero bits for the missing byte, and
                // one pad byte ends the group.
                l = (unencoded[i++] & 255) << 16 | (unencoded[i++] & 255) << 8;
                encoded[j++] = base64Alphabet[(l & 16515072) >> 18];
                encoded[j++] = base64Alphabet[(l & 258048) >> 12];
                encoded[j++] = base64Alphabet[(l & 4032) >> 6];
                encoded[j++] = 61;
            }
            else
            {
                // With one byte left, it emits two indexes and then two pad bytes.
                l = (unencoded[i++] & 255) << 16;
                encoded[j++] = base64Alphabet[(l & 16515072) >> 18];
                encoded[j++] = base64Alphabet[(l & 258048) >> 12];
                encoded[j++] = 61;
                encoded[j++] = 61;
            }
        }

        return new String(encoded);
    }
}
