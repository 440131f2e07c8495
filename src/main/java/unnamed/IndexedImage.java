/*
 * Stores an image as one byte per pixel, each byte an unsigned index into a palette of ARGB ints.
 * Indices are expanded to colours only when pixels are read or painted. Regions and scaled copies
 * share the same palette and get new index arrays. Scaling uses nearest-neighbour sampling in
 * 16.16 fixed point. Painting converts three rows at a time through a static buffer shared by all
 * instances.
 */
package unnamed;

/**
 * An image whose colors are stored as indices into a palette.
 *
 */
public class IndexedImage extends Bitmap {	
	private int width;
	private int height;
	byte[] pixels;
	int[] palette;
	/**
	 * Grown on demand to hold three rows of the widest image painted so far.
	 */
	static int[] scratchRow;

	public IndexedImage(int width, int height, int[] palette, byte[] pixels) {
		super(null);
		this.width = width;
		this.height = height;
		
		this.palette = palette;
		this.pixels = pixels;
		
		// The image is opaque only when every palette entry has full alpha. A single translucent
		// entry, or a null palette, marks it non-opaque.
		if(this.palette != null) {
			for(int i = 0; i < this.palette.length; i++)
				if((this.palette[i] & 0xFF000000) != 0xFF000000) {
					setOpaque(false);
					return;
				}
			setOpaque(true);
			return;
		}
		setOpaque(false);
	}
	
	public final Bitmap getRegion(int x, int y, int regionWidth, int regionHeight, boolean processAlpha) {
		byte[] newData = new byte[regionWidth * regionHeight];
		
		for(int i = 0; i < newData.length; i++) {
			int row = i / regionWidth;
			// For example, a 2 by 2 region at (1, 1) from a 4-wide image reads source indices 5,
			// 6, 9 and 10.
			newData[i] = pixels[(x + (i % regionWidth)) + ((y + row) * this.width)];
		}
		
		return new IndexedImage(regionWidth, regionHeight, this.palette, newData);
	}
	
	public final Bitmap rotate(int angle) {
		throw new RuntimeException("The rotate method is not supported by indexed images at the moment");
	}
	
	public final ListenerEvent getGraphics() {
		throw new RuntimeException("Indexed image objects are immutable");
	}
	
	final void getRGBRows(int[] data, int index, int xstart, int ystart, int width, int height) {
		int srcRow = ystart * this.width + xstart;
		
		for(int y = 0; y < height; y++) {
			int idx = y * width;
			
			for(int x = 0; x < width; x++) {
				// Bytes are masked with 0xFF so indices run from 0 to 255, and the palette must
				// cover every index used.
				int color = (this.pixels[srcRow + x]);
				color = color & 0xFF;
				data[index + idx + x] = this.palette[color];
			}
			
			srcRow += this.width;
		}
	}

	protected void drawOn(ListenerEvent c, Object paintParam, int x, int y) {
		if(scratchRow == null || scratchRow.length < this.width * 3) {
			scratchRow = new int[this.width * 3];
		}
		
		int clipTop = c.getClipY();
		int clipBottom = clipTop + c.getClipHeight();
		int starty = 0;
		int sty = this.height;
		
		// Only rows inside the clip are converted; starty and sty bound that span relative to the
		// image's top.
		if(clipTop > y) starty = (clipTop - y);
		if(clipBottom < (y + this.height)) {sty = (clipBottom - y);}
		
		for(int rowy = starty; rowy < sty; rowy += 3) {
			int idx = rowy * this.width;
			// The last chunk can hold fewer rows; for example, height 10 leaves a single row at
			// rowy 9.
			int count = Math.min(3, this.height - rowy);
			int rowLen = this.width * count;
			for(int i = 0; i < rowLen; i++) {
				int color = (this.pixels[i + idx]);
				color = color & 0xFF;
				scratchRow[i] = this.palette[color];
			}

			c.drawRgb(scratchRow, 0, x, y + rowy, this.width, count, true);
		}
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	/**
	 * This image itself is altered: the palette is kept while pixels, width and height are
	 * replaced.
	 */
	public void resize(int width, int height) {
		Bitmap newImage = scale(width, height);
		this.pixels = ((IndexedImage)newImage).pixels;
		this.width = width;
		this.height = height;
	}

	public Bitmap scale(int width, int height) {
		if(this.width == width && this.height == height) {
			return this;
		}

		Dimension size = new Dimension(width, height);
		Bitmap newBm = new IndexedImage(width, height, this.palette, scaleIndices(this.pixels, width, height));
		this.storeScaled(size, newBm);
		return newBm;
	}

	final byte[] scaleIndices(byte[] src, int width, int height) {
		if(this.width == width && this.height == height) {
			return src;
		}
		
		byte[] newData = new byte[width * height];
		// For example, shrinking width 100 to 50 gives inc_x = 2 << 16. Starting at half a step,
		// target columns read source columns 1, 3, 5 and so on.
		int inc_y = (this.height << 16) / height;
		int inc_x = (this.width << 16) / width;
		
		int i_y = inc_y / 2;
		int i_x = inc_x / 2;
		
		for(int x = 0; x < width; x++) {
			int x_o = i_x >> 16;
			for(int y = 0; y < height; y++) {
				int y_o = i_y >> 16;
				// Positions outside either array are skipped, leaving index 0 in the target.
				if(
				(!((x + (y * width)) >= 0 && (x + (y * width)) < newData.length)) ||
				(!((x_o + (y_o * this.width)) >= 0 && (x_o + (y_o * this.width)) < src.length))
				) {
					i_y += inc_y;
					continue;
				}
				newData[x + (y * width)] = src[x_o + (y_o * this.width)];
				i_y += inc_y;
			}
			i_y = inc_y / 2;
			i_x += inc_x;
		}
		
		return newData;
	}

	final int[] toRGB() {
		int[] newData = new int[this.width * this.height];

		for(int i = 0; i < newData.length; i++) {
			int color = (this.pixels[i]);
			color = color & 0xFF;
			newData[i] = this.palette[color];
		}
		return newData;
	}
}
