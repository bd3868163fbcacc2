/*
 * Adapts FlashString to the SKM wrapper types, unwrapping each SKMFont, SKMColor and SKMGraphics
 * before calling the inherited method.
 */
package jp.ne.valrevex.util.andr_applet;

import jp.ne.valrevex.util.FlashString;

public class SKMFlashString extends FlashString
{
	public SKMFlashString(String message, int x, int y, SKMFont messageFont,
			SKMColor messageColor)
	{
		super(message, x, y, messageFont.getFont(), messageColor.getColor());
	}

	public void setShadowColor(SKMColor c)
	{
		setShadowColor(c.getColor());
	}

	public void paint(SKMGraphics g)
	{
		paint(g.getGraphics());
	}
}
