package unnamed;

/**
 * Base of a 32-bit-word message digest: collects bytes into words for the subclass and pads the
 * message (0x80, zeros to a word, the bit length) when it is finished.
 */
public abstract class BaseDigest {

    private final byte[] word = new byte[4];
    private int wordOffset;
    private long byteCount;

    public void update(byte in) {
        word[wordOffset++] = in;
        if (wordOffset == word.length) {
            appendWord(word, 0);
            wordOffset = 0;
        }
        byteCount++;
    }

    public void update(byte[] in, int offset, int length) {
        for (int i = 0; i < length; i++) {
            update(in[offset + i]);
        }
    }

    public void finish() {
        long bitLength = byteCount << 3;
        update((byte) 0x80);
        while (wordOffset != 0) {
            update((byte) 0);
        }
        appendLength(bitLength);
        transformBlock();
    }

    public void reset() {
        byteCount = 0;
        wordOffset = 0;
    }

    protected abstract void appendWord(byte[] in, int offset);

    protected abstract void appendLength(long bitLength);

    protected abstract void transformBlock();
}
