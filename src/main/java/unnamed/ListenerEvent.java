/*
 * Wraps a platform GraphicsBackend and a native drawing target. It adds its own translation to
 * every coordinate it passes on and tracks the current colour and font. Text goes to the backend
 * for native fonts and to BitmapFont.drawChars for bitmap fonts; drawString can add a shadow copy
 * and lines. drawImage passes this object and the target to Bitmap.drawOn. Static helpers build
 * rounded-frame bitmaps, fill string templates and fetch images over HTTP through ImageCache.
 */
package unnamed;

public class ListenerEvent
{
	/**
	 * Offset added to backend coordinates. translate adds to it, so two calls with 5 give 10.
	 */
	private int translateX;
	private int translateY;
	private int color;
	private AppFont font;
	private GraphicsBackend graphics;
	private Object target;

	ListenerEvent(Object target)
	{
		font = AppFont.getDefault();
		this.target = target;
		graphics = AppInit.getInstance().getGraphicsBackend();
	}

	final void setTarget(Object target)
	{
		this.target = target;
	}

	final Object getTarget()
	{
		return target;
	}

	public final void translate(int x, int y)
	{
		translateX += x;
		translateY += y;
	}

	public final int getTranslateX()
	{
		return translateX;
	}

	public final int getTranslateY()
	{
		return translateY;
	}

	public final int getColor()
	{
		return color;
	}

	public final void setColor(int color)
	{
		// Keeps only the RGB bits, so 0xFF112233 is stored and sent as 0x112233; alpha is set
		// separately through setAlpha.
		this.color = 16777215 & color;
		graphics.setColor(target, this.color);
	}

	public final AppFont getFont()
	{
		return font;
	}

	public final void setFont(AppFont font)
	{
		this.font = font;
		// Bitmap fonts draw glyph by glyph, so only other fonts are set on the backend.
		if(!(font instanceof BitmapFont))
		{
			graphics.setFont(target, font.getNativeFont());
		}
	}

	public final int getClipX()
	{
		// The backend clip is in target coordinates. Subtracting the translation gives it in this
		// object's coordinates, and setClip adds the translation back; width and height need no
		// change.
		return graphics.getClipX(target) - translateX;
	}

	public final int[] getClip()
	{
		// Returns x, y, width and height in the order setClip reads them, so a saved clip can be
		// restored.
		return new int[] { getClipX(), getClipY(), getClipWidth(), getClipHeight() };
	}

	public final void setClip(int[] clip)
	{
		setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	public final int getClipY()
	{
		return graphics.getClipY(target) - translateY;
	}

	public final int getClipWidth()
	{
		return graphics.getClipWidth(target);
	}

	public final int getClipHeight()
	{
		return graphics.getClipHeight(target);
	}

	public final void clipRect(int x, int y, int width, int height)
	{
		graphics.clipRect(target, translateX + x, translateY + y, width, height);
	}

	public final void setClip(int x, int y, int width, int height)
	{
		graphics.setClip(target, translateX + x, translateY + y, width, height);
	}

	public final void drawLine(int x1, int y1, int x2, int y2)
	{
		graphics.drawLine(target, translateX + x1, translateY + y1, translateX + x2, translateY + y2);
	}

	public final void fillRect(int x, int y, int width, int height)
	{
		graphics.fillRect(target, translateX + x, translateY + y, width, height);
	}

	public final void drawRect(int x, int y, int width, int height)
	{
		graphics.drawRect(target, translateX + x, translateY + y, width, height);
	}

	public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		graphics.drawRoundRect(target, translateX + x, translateY + y, width, height, arcWidth, arcHeight);
	}

	public final void lighten(int luminous)
	{
		// Adds luminous to each channel, capped at 255: 0x80F010 lightened by 32 gives 0xA0FF30.
		setColor(Math.min(255, ((color >> 16) & 255) + luminous) << 16 & 16711680 | Math.min(255, ((color >> 8) & 255) + luminous) << 8 & 65280 | Math.min(255, (color & 255) + luminous) & 255);
	}

	public final void darken(int luminous)
	{
		// Subtracts luminous from each channel, floored at 0: 0x80F010 darkened by 32 gives
		// 0x60D000.
		setColor(Math.max(0, ((color >> 16) & 255) - luminous) << 16 & 16711680 | Math.max(0, ((color >> 8) & 255) - luminous) << 8 & 65280 | Math.max(0, (color & 255) - luminous) & 255);
	}

	public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		graphics.fillRoundRect(target, translateX + x, translateY + y, width, height, arcWidth, arcHeight);
	}

	public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		graphics.fillArc(target, translateX + x, translateY + y, width, height, startAngle, arcAngle);
	}

	public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		graphics.drawArc(target, translateX + x, translateY + y, width, height, startAngle, arcAngle);
	}

	private void drawTextInternal(String text, int x, int y)
	{
		// Native fonts get translated coordinates here; a bitmap font gets untranslated x and y
		// along with this object.
		if(!(font instanceof BitmapFont))
		{
			graphics.drawString(target, text, x + translateX, y + translateY);
			return;
		}
		char[] chars = text.toCharArray();
		font.drawChars(this, chars, 0, chars.length, x, y);
	}

	public final void drawString(String text, int x, int y, int anchor)
	{
		// The loop runs at most twice. If flag 8 or 16 is set, the first pass clears both flags,
		// draws the shadow through a recursive call and loops; the second pass draws the text and
		// returns. With anchor 9, a black copy with an underline is drawn 2 pixels up, then the
		// text with its underline at y.
		do
		{
			// flags 8 and 16 first draw a dark or light shadow, then the text itself
			boolean darkShadow = (anchor & 8) != 0;
			boolean lightShadow = (anchor & 16) != 0;
			if(!darkShadow && !lightShadow)
			{
				drawTextInternal(text, x, y);
				// Flag 1 draws a line along the bottom pixel row, flag 2 across the middle and
				// flag 4 along the top, each as long as stringWidth.
				if((anchor & 1) != 0)
				{
					drawLine(x, y + font.getHeight() - 1, x + font.stringWidth(text), y + font.getHeight() - 1);
				}
				if((anchor & 2) != 0)
				{
					drawLine(x, y + font.getHeight() / 2, x + font.stringWidth(text), y + font.getHeight() / 2);
				}
				if((anchor & 4) != 0)
				{
					drawLine(x, y, x + font.stringWidth(text), y);
				}
				return;
			}
			anchor &= -9;
			anchor &= -17;
			int prevColor = color;
			int prevAlpha = graphics.getAlpha();
			int yo = -2;
			int color = 0;
			// If both flags are set, 16 wins: a white shadow 2 pixels down instead of a black one
			// 2 pixels up.
			if(lightShadow)
			{
				yo = 2;
				color = 16777215;
			}
			setColor(color);
			// The shadow is made translucent only when drawing was opaque; an alpha already below
			// 255 is left as it is.
			if(prevAlpha == 255)
			{
				setAlpha(140);
			}
			drawString(text, x, y + yo, anchor);
			// Alpha and the field colour are restored before the loop repeats, so the text uses
			// the caller's settings. The local color hides the field, which setColor changed.
			setAlpha(prevAlpha);
			setColor(prevColor);
		}
		while(true);
	}

	public final void drawPlainString(String s, int x, int y)
	{
		drawString(s, x, y, 0);
	}

	public final void drawString(String s, int x, int y)
	{
		drawPlainString(s, x, y);
	}

	/**
	 * Fills the rectangle with colours going from startColor to endColor, left to right when
	 * horizontal, else top to bottom.
	 */
	public final void fillLinearGradient(int startColor, int endColor, int x, int y, int width, int height, boolean horizontal)
	{
		int steps = horizontal ? width : height;
		for(int i = 0; i < steps; i++)
		{
			int c = 0;
			for(int shift = 0; shift <= 16; shift += 8)
			{
				int from = (startColor >> shift) & 255;
				int to = (endColor >> shift) & 255;
				c |= (from + (to - from) * i / Math.max(1, steps - 1)) << shift;
			}
			setColor(c);
			if(horizontal)
			{
				fillRect(x + i, y, 1, height);
			}
			else
			{
				fillRect(x, y + i, width, 1);
			}
		}
	}

	public final void drawImage(Bitmap b, int x, int y)
	{
		b.drawOn(this, target, x, y);
	}

	public final void drawImageScaled(Bitmap src, int x, int y, int width, int height)
	{
		// Makes a new scaled bitmap on every call, then draws it at x, y.
		drawImage(src.scaled(width, height), x, y);
	}

	/**
	 * Here target is the image to draw, not this.target. A nonzero anchor goes to the backend's
	 * anchored draw; 0 places the top-left corner at the translated x, y.
	 */
	final void drawOnTarget(Object target, int x, int y, int anchor)
	{
		if(anchor != 0)
		{
			graphics.drawImageAnchored(this.target, target, x + translateX, y + translateY, anchor);
			return;
		}
		graphics.drawImage(this.target, target, x + translateX, y + translateY);
	}

	public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3)
	{
		graphics.fillTriangle(target, translateX + x1, translateY + y1, translateX + x2, translateY + y2, translateX + x3, translateY + y3);
	}

	final void drawRgb(int[] rgbData, int offset, int x, int y, int width, int height, boolean processAlpha)
	{
		graphics.drawRGB(target, rgbData, offset, x + translateX, y + translateY, width, height, processAlpha);
	}

	public final void drawBlended(int x, int y, int width, int height, byte alpha)
	{
		if(alpha != 0)
		{
			int originalAlpha = graphics.getAlpha();
			// The byte becomes an unsigned alpha, so (byte)-128 fills at alpha 128 in the current
			// colour, and 0 draws nothing. The previous alpha is restored afterwards.
			graphics.setAlpha(alpha & 255);
			graphics.fillRect(target, x + translateX, y + translateY, width, height);
			graphics.setAlpha(originalAlpha);
		}
	}

	public final void setAlpha(int alpha)
	{
		graphics.setAlpha(alpha);
	}

	public final int getAlpha()
	{
		return graphics.getAlpha();
	}

	/**
	 * Leaves graphics, font and target unset, unlike the other constructor.
	 */
	public ListenerEvent() {}

	/**
	 * Builds a bitmap the size of image: a black background covered by a 0x5CCC22 rounded
	 * rectangle, with corner arcs a quarter of the width, so an 80-pixel-wide image gives arcs of
	 * 20. The image supplies only the size.
	 */
	public static Bitmap roundedFrame(Bitmap image)
	{
		int width = image.getWidth();
		int height = image.getHeight();
		Bitmap roundedFrame = Bitmap.create(width, height, -1);
		ListenerEvent rg = roundedFrame.getGraphics();

		rg.setColor(0);
		rg.fillRect(0, 0, roundedFrame.getWidth(), roundedFrame.getHeight());
		rg.setColor(0x5CCC22);

		int arc = image.getWidth() / 4;

		rg.fillRoundRect(0, 0, roundedFrame.getWidth(), roundedFrame.getHeight(), arc, arc);
		return roundedFrame.withTransparency((byte)-1, 0);
	}

	public static Bitmap roundedFrameWithImage(Bitmap image)
	{
		int width = image.getWidth();
		int height = image.getHeight();
		Bitmap roundedFrame = Bitmap.create(width, height, -1);
		ListenerEvent rg = roundedFrame.getGraphics();

		rg.setColor(0);
		rg.fillRect(0, 0, roundedFrame.getWidth(), roundedFrame.getHeight());
		rg.setColor(0x5CCC22);

		int arc = image.getWidth() / 4;

		rg.fillRoundRect(0, 0, roundedFrame.getWidth(), roundedFrame.getHeight(), arc, arc);
		// The image is drawn over the frame from its top-left corner.
		rg.drawImage(image, 0, 0);
		return roundedFrame.withTransparency((byte)-1, 0);
	}

	public static String applyTemplate(String template, String queryParams, String extension)
	{
		String raw = template;
		// PARAMS is replaced first, so an ##EXT## inside queryParams is replaced as well.
		// "a?##PARAMS##.##EXT##" with "x=1" and "jpg" gives "a?x=1.jpg".
		raw = replaceAll("##PARAMS##", queryParams, raw);
		raw = replaceAll("##EXT##", extension, raw);
		return raw;
	}

	// replaces every occurrence of needle in haystack
	private static String replaceAll(String needle, String replacement, String haystack)
	{
		for(;;)
		{
			// Each pass searches from the start of the current string, until no occurrence is
			// left. A match at index 0 has no prefix and is handled on its own; a negative index
			// ends the loop.
			int at = haystack.indexOf(needle);
			if(at == 0)
			{
				haystack = new StringBuffer().append(replacement).append(haystack.substring(needle.length())).toString();
			}
			else
			{
				if(at <= 0)
				{
					return haystack;
				}
				haystack = new StringBuffer().append(haystack.substring(0, at)).append(replacement).append(haystack.substring(at + needle.length())).toString();
			}
		}
	}

	public static Bitmap fetchImage(String url)
	{
		// Fetches only URLs that start with HTTP in any case, so HTTPS as well; null and any other
		// string give null.
		if(url != null && url.toUpperCase().startsWith("HTTP"))
		{
			Bitmap cached;
			if((cached = ImageCache.fetch(url)) != null)
			{
				return cached;
			}
			try
			{
				HttpRequest2 request = new HttpRequest2(url, (byte)1);
				request.execute();
				byte[] bytes = request.getResponseBytes();
				request.close();
				// A null body returns null and caches nothing.
				if(bytes == null)
				{
					return null;
				}
				// The decoded bitmap is cached under the URL string before being returned. Any
				// exception from the request or from decoding gives null.
				ImageCache.store(cached = Bitmap.createBitmap(bytes, 0, bytes.length), url);
				return cached;
			}
			catch (Exception e) {}
		}
		return null;
	}
}
