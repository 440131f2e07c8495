/*
 * Holds a media type code, which defaults to 0, and a table of attributes; the code is set by
 * matching a lower-cased name against Newline.typeNames.
 */
package unnamed;

import java.util.Hashtable;

public final class ContentType {
    /**
     * Attributes
     */
    public Hashtable attributes;
    /**
     * Type
     */
    private byte type = 0;

    public ContentType() {
        attributes = new Hashtable();
    }

    /**
     * Gets the type
     *
     */
    public byte getType() {
        return type;
    }

    /**
     * Sets the type by name
     */
    public void setTypeByName(String name) {
        // The code becomes the index of the matching entry. With no match it keeps its previous
        // value, and with duplicates the last matching index wins.
        for (byte i = 0; i < Newline.typeNames.length; i++) {
            if (name.toLowerCase().equals(Newline.typeNames[i])) {
                type = i;
            }
        }
    }
}
