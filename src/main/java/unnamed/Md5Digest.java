/*
 * Computes an MD5 digest. appendWord packs input bytes four at a time into little-endian words,
 * and each full 16-word block is compressed into the four state words by transformBlock.
 * appendLength puts a 64-bit length into the last two words of the final block. digest calls
 * finish, writes the state as 16 bytes and resets, so one instance can hash message after message.
 * The word buffer and wordCount are shared by these methods, and transformBlock always zeroes the
 * buffer, so any word not written reads as zero.
 */
package unnamed;

public final class Md5Digest extends BaseDigest
{
	private int stateA, stateB, stateC, stateD;
	/**
	 * The block being filled: 16 words of 32 bits, or 64 bytes.
	 */
	private int[] words = new int[16];
	/**
	 * How many words are in the buffer; it stays between 0 and 15 between calls, because reaching
	 * 16 runs a transform.
	 */
	private int wordCount;

	public Md5Digest()
	{
		reset();
	}

	/**
	 * Reads four bytes from offset as one little-endian int, so 0x01 0x02 0x03 0x04 becomes
	 * 0x04030201. The & 255 masks stop negative bytes from sign-extending into the higher bits.
	 */
	protected final void appendWord(byte[] data, int offset)
	{
		words[wordCount++] = (data[offset] & 255) | ((data[offset + 1] & 255) << 8) | ((data[offset + 2] & 255) << 16) | ((data[offset + 3] & 255) << 24);
		if(wordCount == 16)
			transformBlock();
	}

	/**
	 * Stores the length low word first in words 14 and 15. If 15 words are already taken there is
	 * no room, so that block is compressed first and the length lands in the fresh, zeroed block.
	 */
	protected final void appendLength(long length)
	{
		if(wordCount > 14)
			transformBlock();
		words[14] = (int)length;
		words[15] = (int)(length >>> 32);
	}

	/**
	 * Writes least significant byte first. The last shift uses >> rather than >>>, but the byte
	 * cast gives the same result either way.
	 */
	private static void writeIntLE(int value, byte[] buffer, int offset)
	{
		buffer[offset] = (byte)value;
		buffer[offset + 1] = (byte)(value >>> 8);
		buffer[offset + 2] = (byte)(value >>> 16);
		buffer[offset + 3] = (byte)(value >> 24);
	}

	/**
	 * Writes states A to D in that order as 16 bytes, then resets, so later input starts a new
	 * message; the return value is the number of bytes written.
	 */
	public final int digest(byte[] data, int offset)
	{
		finish();
		writeIntLE(stateA, data, offset);
		writeIntLE(stateB, data, offset + 4);
		writeIntLE(stateC, data, offset + 8);
		writeIntLE(stateD, data, offset + 12);
		reset();
		return 16;
	}

	/**
	 * Clears the BaseDigest state, loads the fixed starting chaining values and empties the
	 * buffer; the constructor relies on this.
	 */
	public final void reset()
	{
		super.reset();
		stateA = 0x67452301;
		stateB = 0xefcdab89;
		stateC = 0x98badcfe;
		stateD = 0x10325476;
		wordCount = 0;
		for(int i = 0; i != words.length; i++)
		{
			words[i] = 0;
		}
	}

	/**
	 * Callers pass n from 4 to 23, so neither shift is by 32.
	 */
	private static int rotateLeft(int x, int n)
	{
		return (x << n) | (x >>> (32 - n));
	}

	/**
	 * Takes each bit from y where x is 1, and from z where x is 0.
	 */
	private static int funcF(int x, int y, int z)
	{
		return (x & y) | ((~x) & z);
	}

	/**
	 * Takes each bit from x where z is 1, and from y where z is 0.
	 */
	private static int funcG(int x, int y, int z)
	{
		return (x & z) | (y & (~z));
	}

	/**
	 * Runs four rounds of 16 steps. Each step combines one of a, b, c, d with a round function of
	 * the other three, a message word and a constant, rotates the sum and adds the next variable.
	 * The working values are then added to the state, and the buffer is emptied.
	 */
	protected final void transformBlock()
	{
		int a = stateA;
		int b = stateB;
		int c = stateC;
		int d = stateD;
		a = rotateLeft(a + funcF(b, c, d) + words[0] + 0xd76aa478, 7) + b;
		d = rotateLeft(d + funcF(a, b, c) + words[1] + 0xe8c7b756, 12) + a;
		c = rotateLeft(c + funcF(d, a, b) + words[2] + 0x242070db, 17) + d;
		b = rotateLeft(b + funcF(c, d, a) + words[3] + 0xc1bdceee, 22) + c;
		a = rotateLeft(a + funcF(b, c, d) + words[4] + 0xf57c0faf, 7) + b;
		d = rotateLeft(d + funcF(a, b, c) + words[5] + 0x4787c62a, 12) + a;
		c = rotateLeft(c + funcF(d, a, b) + words[6] + 0xa8304613, 17) + d;
		b = rotateLeft(b + funcF(c, d, a) + words[7] + 0xfd469501, 22) + c;
		a = rotateLeft(a + funcF(b, c, d) + words[8] + 0x698098d8, 7) + b;
		d = rotateLeft(d + funcF(a, b, c) + words[9] + 0x8b44f7af, 12) + a;
		c = rotateLeft(c + funcF(d, a, b) + words[10] + 0xffff5bb1, 17) + d;
		b = rotateLeft(b + funcF(c, d, a) + words[11] + 0x895cd7be, 22) + c;
		a = rotateLeft(a + funcF(b, c, d) + words[12] + 0x6b901122, 7) + b;
		d = rotateLeft(d + funcF(a, b, c) + words[13] + 0xfd987193, 12) + a;
		c = rotateLeft(c + funcF(d, a, b) + words[14] + 0xa679438e, 17) + d;
		b = rotateLeft(b + funcF(c, d, a) + words[15] + 0x49b40821, 22) + c;
		// Second round: funcG, rotations 5, 9, 14 and 20, reading words with a stride of 5 from 1.
		a = rotateLeft(a + funcG(b, c, d) + words[1] + 0xf61e2562, 5) + b;
		d = rotateLeft(d + funcG(a, b, c) + words[6] + 0xc040b340, 9) + a;
		c = rotateLeft(c + funcG(d, a, b) + words[11] + 0x265e5a51, 14) + d;
		b = rotateLeft(b + funcG(c, d, a) + words[0] + 0xe9b6c7aa, 20) + c;
		a = rotateLeft(a + funcG(b, c, d) + words[5] + 0xd62f105d, 5) + b;
		d = rotateLeft(d + funcG(a, b, c) + words[10] + 0x02441453, 9) + a;
		c = rotateLeft(c + funcG(d, a, b) + words[15] + 0xd8a1e681, 14) + d;
		b = rotateLeft(b + funcG(c, d, a) + words[4] + 0xe7d3fbc8, 20) + c;
		a = rotateLeft(a + funcG(b, c, d) + words[9] + 0x21e1cde6, 5) + b;
		d = rotateLeft(d + funcG(a, b, c) + words[14] + 0xc33707d6, 9) + a;
		c = rotateLeft(c + funcG(d, a, b) + words[3] + 0xf4d50d87, 14) + d;
		b = rotateLeft(b + funcG(c, d, a) + words[8] + 0x455a14ed, 20) + c;
		a = rotateLeft(a + funcG(b, c, d) + words[13] + 0xa9e3e905, 5) + b;
		d = rotateLeft(d + funcG(a, b, c) + words[2] + 0xfcefa3f8, 9) + a;
		c = rotateLeft(c + funcG(d, a, b) + words[7] + 0x676f02d9, 14) + d;
		b = rotateLeft(b + funcG(c, d, a) + words[12] + 0x8d2a4c8a, 20) + c;
		// Third round: XOR of the other three, rotations 4, 11, 16 and 23, reading words with a
		// stride of 3 from 5.
		a = rotateLeft(a + ((b ^ c) ^ d) + words[5] + 0xfffa3942, 4) + b;
		d = rotateLeft(d + ((a ^ b) ^ c) + words[8] + 0x8771f681, 11) + a;
		c = rotateLeft(c + ((d ^ a) ^ b) + words[11] + 0x6d9d6122, 16) + d;
		b = rotateLeft(b + ((c ^ d) ^ a) + words[14] + 0xfde5380c, 23) + c;
		a = rotateLeft(a + ((b ^ c) ^ d) + words[1] + 0xa4beea44, 4) + b;
		d = rotateLeft(d + ((a ^ b) ^ c) + words[4] + 0x4bdecfa9, 11) + a;
		c = rotateLeft(c + ((d ^ a) ^ b) + words[7] + 0xf6bb4b60, 16) + d;
		b = rotateLeft(b + ((c ^ d) ^ a) + words[10] + 0xbebfbc70, 23) + c;
		a = rotateLeft(a + ((b ^ c) ^ d) + words[13] + 0x289b7ec6, 4) + b;
		d = rotateLeft(d + ((a ^ b) ^ c) + words[0] + 0xeaa127fa, 11) + a;
		c = rotateLeft(c + ((d ^ a) ^ b) + words[3] + 0xd4ef3085, 16) + d;
		b = rotateLeft(b + ((c ^ d) ^ a) + words[6] + 0x04881d05, 23) + c;
		a = rotateLeft(a + ((b ^ c) ^ d) + words[9] + 0xd9d4d039, 4) + b;
		d = rotateLeft(d + ((a ^ b) ^ c) + words[12] + 0xe6db99e5, 11) + a;
		c = rotateLeft(c + ((d ^ a) ^ b) + words[15] + 0x1fa27cf8, 16) + d;
		b = rotateLeft(b + ((c ^ d) ^ a) + words[2] + 0xc4ac5665, 23) + c;
		// Fourth round: c ^ (b | ~d), rotations 6, 10, 15 and 21, reading words with a stride of 7
		// from 0.
		a = rotateLeft(a + (c ^ (b | (~d))) + words[0] + 0xf4292244, 6) + b;
		d = rotateLeft(d + (b ^ (a | (~c))) + words[7] + 0x432aff97, 10) + a;
		c = rotateLeft(c + (a ^ (d | (~b))) + words[14] + 0xab9423a7, 15) + d;
		b = rotateLeft(b + (d ^ (c | (~a))) + words[5] + 0xfc93a039, 21) + c;
		a = rotateLeft(a + (c ^ (b | (~d))) + words[12] + 0x655b59c3, 6) + b;
		d = rotateLeft(d + (b ^ (a | (~c))) + words[3] + 0x8f0ccc92, 10) + a;
		c = rotateLeft(c + (a ^ (d | (~b))) + words[10] + 0xffeff47d, 15) + d;
		b = rotateLeft(b + (d ^ (c | (~a))) + words[1] + 0x85845dd1, 21) + c;
		a = rotateLeft(a + (c ^ (b | (~d))) + words[8] + 0x6fa87e4f, 6) + b;
		d = rotateLeft(d + (b ^ (a | (~c))) + words[15] + 0xfe2ce6e0, 10) + a;
		c = rotateLeft(c + (a ^ (d | (~b))) + words[6] + 0xa3014314, 15) + d;
		b = rotateLeft(b + (d ^ (c | (~a))) + words[13] + 0x4e0811a1, 21) + c;
		a = rotateLeft(a + (c ^ (b | (~d))) + words[4] + 0xf7537e82, 6) + b;
		d = rotateLeft(d + (b ^ (a | (~c))) + words[11] + 0xbd3af235, 10) + a;
		c = rotateLeft(c + (a ^ (d | (~b))) + words[2] + 0x2ad7d2bb, 15) + d;
		b = rotateLeft(b + (d ^ (c | (~a))) + words[9] + 0xeb86d391, 21) + c;
		stateA += a;
		stateB += b;
		stateC += c;
		stateD += d;
		// Zeroing keeps unwritten words at zero, which the final block built around appendLength
		// depends on.
		wordCount = 0;
		for(int i = 0; i != words.length; i++)
		{
			words[i] = 0;
		}
	}
}
