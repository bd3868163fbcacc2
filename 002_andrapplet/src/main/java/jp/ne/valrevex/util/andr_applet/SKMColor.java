/*
 * Wraps an AWT Color and offers a palette of opaque constants and per-channel accessors. brighter
 * and darker return new instances rather than changing this one. They divide or multiply each
 * channel by 0.7, keep the result within 0..255 and carry the alpha over unchanged.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.Color;

public class SKMColor
{
	public static SKMColor WHITE = new SKMColor(255,255,255);
	public static SKMColor BLACK = new SKMColor(0,0,0);
	public static SKMColor GRAY = new SKMColor(128,128,128);
	public static SKMColor LIGHT_GRAY = new SKMColor(192,192,192);
	public static SKMColor DARK_GRAY = new SKMColor(64,64,64);
	public static SKMColor RED = new SKMColor(255,0,0);
	public static SKMColor YELLOW = new SKMColor(255,255,0);
	public static SKMColor GREEN = new SKMColor(0,255,0);
	public static SKMColor BLUE = new SKMColor(0,0,255);
	public static SKMColor ORANGE = new SKMColor(255,200,0);
	public static SKMColor PINK = new SKMColor(255,175,175);

	private Color mColor;
	public SKMColor(int red, int green, int blue)
	{
		mColor = new Color(red,green,blue);
	}

	public SKMColor(int red, int green, int blue, int alpha)
	{
		mColor = new Color(red,green,blue,alpha);
	}

	public SKMColor(Color color)
	{
		mColor = color;
	}

	public Color getColor()
	{
		return mColor;
	}

	public int getRed()
	{
		return mColor.getRed();
	}

	public int getGreen()
	{
		return mColor.getGreen();
	}

	public int getBlue()
	{
		return mColor.getBlue();
	}

	public int getAlpha()
	{
		return mColor.getAlpha();
	}

	public SKMColor brighter()
	{
		int red = getRed();
		int green = getGreen();
		int blue = getBlue();

		/*
		 * 1. black.brighter() returns grey
		 * 2. applying brighter to blue will always return blue, brighter
		 * 3. non pure color (non zero rgb) will eventually return white
		 */
		int i = (int)(1.0/(1.0-0.7));
		// i is 3 (1/0.3 truncated). Pure black becomes (3,3,3), since scaling zeros would leave it
		// black.
		if ( red == 0 && green == 0 && blue == 0)
		{
			return new SKMColor(i, i, i, getAlpha());
		}
		// Channels of 1 or 2 are raised to 3 so dividing by 0.7 still grows them; e.g. 1/0.7
		// truncates back to 1, but 3/0.7 gives 4. Zero channels stay zero, so pure hues keep their
		// hue.
		if ( red > 0 && red < i ) red = i;
		if ( green > 0 && green < i ) green = i;
		if ( blue > 0 && blue < i ) blue = i;

		// e.g. 200/0.7 = 285 clamps to 255, while 100/0.7 gives 142.
		return new SKMColor(Math.min((int)(red/0.7), 255),
				Math.min((int)(green/0.7), 255),
				Math.min((int)(blue/0.7), 255), getAlpha());
	}

	public SKMColor darker()
	{
		// Truncation makes repeated calls reach 0; e.g. 1*0.7 becomes 0.
		return new SKMColor(Math.max((int)(getRed()*0.7), 0),
				Math.max((int)(getGreen()*0.7), 0),
				Math.max((int)(getBlue()*0.7), 0),
				getAlpha());
	}
}
