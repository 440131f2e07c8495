package unnamed;

/**
 * Huffman table to decode symbols in a compressed stream.
 * 
 */
public final class HuffmanTable {

    /**
     * Fixed tables for static Huffman compression.
     */
    public static HuffmanTable fixedLiterals;
    public static HuffmanTable fixedDistances;
    static {
        try {
            // precalculates the table for the fixed Huffman codes
            byte[] lengths = new byte[288];
            int sym = 0;
            while (sym < 144)
                lengths[sym++] = 8;
            while (sym < 256)
                lengths[sym++] = 9;
            while (sym < 280)
                lengths[sym++] = 7;
            while (sym < 288)
                lengths[sym++] = 8;
            fixedLiterals = new HuffmanTable(lengths);
            
            lengths = new byte[32];
            sym = 0;
            while (sym < 32)
                lengths[sym++] = 5;
            fixedDistances = new HuffmanTable(lengths);
        } catch (CorruptDataException ex) {
            System.out.println("");
        }
    }
    
    private static short reverseBits(int number) {
        return (short) (
        	("".charAt( number        & 15) << 12)
        |   ("".charAt((number >> 4)  & 15) <<  8)
        |   ("".charAt((number >> 8)  & 15) <<  4)
        |   ("".charAt( number >> 12     )      ));
    }
    
    
    /**
     * Lookup table for decoding symbols. Each entry contains the length of
     * the huffman code in bits and the symbol itself.
     * If a symbol contains more than 9 bits, the top 9 bits point at a subtree
     * in the table. The direct parent of these subtree nodes contain a reference
     * to the next table and is encoded as {@code -offset}.
     */
    private short[] lookup;

	/**
     * Constructs a Huffman table for a given set of code lengths.
     * 
     * @param lengths the code length in bits for each symbol.
     */
    public HuffmanTable(byte[] lengths) throws CorruptDataException {
        buildTable(lengths);
    }
    
    /**
     * Builds the lookup table for the Huffman codes from their lengths.
     * 
     * @throws CorruptDataException if no valid Huffman tree can be constructed.
     */
    private void buildTable(byte[] lengths) throws CorruptDataException {
        int[] bitLengthCount = new int[16];
        int[] nextCode = new int[16];
        
        // count the number of codes for each length
        for (int i = 0; i < lengths.length; i++) {
        	byte len;
        	if ((len = lengths[i]) > 0) {
                bitLengthCount[len]++;
        	}
        }
        
        // calculates the smallest code value for each length
        int currentCode = 0;
        int treeSize = 512;
        for (int bits = 1; bits <= 15; bits++) {
            nextCode[bits] = currentCode;
            currentCode += bitLengthCount[bits] << (16 - bits);
            if (bits >= 10) {
                int prev = nextCode[bits] & 0x1FF80;
                int curr = currentCode & 0x1FF80;
                treeSize += (curr - prev) >> (16 - bits);
            }
        }
        if (currentCode != (1 << 16)) {
            throw new CorruptDataException("");
        }
        this.lookup = new short[treeSize];
        
        // fills the table
        int treePtr = 512;
        for (int bits = 15; bits >= 10; bits--) {
            int end = currentCode & 0x1FF80;
            currentCode -= bitLengthCount[bits] << (16 - bits);
            int start = currentCode & 0x1FF80;
            for (int i = start; i < end; i += (1 << 7)) {
                this.lookup[reverseBits(i)] = (short) ((-treePtr << 4) | bits);
                treePtr += 1 << (bits - 9);
            }
        }
        for (int i = 0; i < lengths.length; i++) {
            int len;
            if ((len = lengths[i]) == 0) {
                continue;
            }
            // value to store in the table
            int code = nextCode[len];
            int value = (i << 4) | len;
            
            int idx = reverseBits(code);
            if (len <= 9) {
                do {
                    this.lookup[idx] = (short) value;
                    idx += 1 << len;
                } while (idx < (1 << 9));
            } else {
                short entry = this.lookup[idx & ((1 << 9) - 1)];
                int max = 1 << (entry & 15);
                int subtree = -(entry >> 4);
                do {
                    this.lookup[subtree | (idx >> 9)] = (short) value;
                    idx += 1 << len;
                } while (idx < max);
            }

            nextCode[len] = code + (1 << (16 - len));
        }
    }
    
    /**
     * Decodes the next symbol from a bit stream.
     * 
     * @param in the input stream.
     * @return the next symbol, or {@code -1} upon failure.
     */
    public final int decode(BitReader in) {
        int lookahead, symbol;
        if ((lookahead = in.peekBits(9)) >= 0) {
            if ((symbol = lookup[lookahead]) >= 0) {
                in.skipBits(symbol & 15);
                return symbol >> 4;
            }

            // The table lookup returned a subtree, decode deeper
            int subtree = -(symbol >> 4), usedTableBits = symbol & 15;
            if ((lookahead = in.peekBits(usedTableBits)) >= 0) {
                symbol = lookup[subtree | (lookahead >> 9)];
                in.skipBits(symbol & 15);
                return symbol >> 4;
            }

            int max = in.availableBits();
            lookahead = in.peekBits(max);

            symbol = lookup[subtree | (lookahead >> 9)];
            if ((symbol & 15) <= (max)) {
                in.skipBits(symbol & 15);
                return symbol >> 4;
            } else {
                // invalid code or EOF reached
                return -1;
            }
        } else {
            int bits = in.availableBits();
            lookahead = in.peekBits(bits);
            symbol = lookup[lookahead];
            if ((symbol >= 0) && ((symbol & 15) <= bits)) {
                in.skipBits(symbol & 15);
                return symbol >> 4;
            } else {
                // invalid code or EOF reached
                return -1;
            }
        }
    }
}
