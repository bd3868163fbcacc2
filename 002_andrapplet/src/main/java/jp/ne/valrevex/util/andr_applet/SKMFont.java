/*
 * Wraps an AWT Font and maps four int family codes to and from AWT family names. Style and size go
 * straight to Font, so PLAIN, BOLD and ITALIC share Font's own values.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.Font;

public class SKMFont
{
	public static int SERIF = 0;
	public static int SANSSERIF = 1;
	public static int MONOSPACED = 2;
	public static int COURIER = 3;

	public static int PLAIN = 0;
	public static int BOLD = 1;
	public static int ITALIC = 2;

	private Font mFont;
	public SKMFont(int name,int style,int size)
	{
		mFont = new Font(getNameString( name), style, size);
	}
	public SKMFont(Font font)
	{
		mFont = font;
	}

	public int getFontName()
	{
		String name = mFont.getName();
		if (name.equals("Serif"))
		{
			return SERIF;
		}
		if (name.equals("SansSerif"))
		{
			return SANSSERIF;
		}
		if (name.equals("Monospaced"))
		{
			return MONOSPACED;
		}
		if (name.equals("Courier"))
		{
			return COURIER;
		}
		// Any family outside the four known names reads back as SERIF.
		return SERIF;
	}
	public int getStyle()
	{
		return mFont.getStyle();
	}
	public int getSize()
	{
		return mFont.getSize();
	}
	public Font getFont()
	{
		return mFont;
	}

	private final String getNameString(int name)
	{
		if (name == SERIF)
		{
			return "Serif";
		}
		if (name == SANSSERIF)
		{
			return "SansSerif";
		}
		if (name == MONOSPACED)
		{
			return "Monospaced";
		}
		if (name == COURIER)
		{
			return "Courier";
		}
		// An unknown code yields null, which the constructor passes on to Font as the name.
		return null;
	}
}
