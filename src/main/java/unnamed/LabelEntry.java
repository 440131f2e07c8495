/*
 * Holds a key, text and index; the catalog argument isn't kept.
 */
package unnamed;

final class LabelEntry {
    String key;
    String value;
    int index;

    LabelEntry(Catalog owner, String tag, int id, String text) {
        this.key = tag;
        this.index = id;
        this.value = text;
    }
}
