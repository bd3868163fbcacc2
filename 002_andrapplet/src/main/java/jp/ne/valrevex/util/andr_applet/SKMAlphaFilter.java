/*
 * Wraps an AlphaFilter built from a key color and alpha behind SKMImageFilter, returning the same
 * filter on every call.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.image.RGBImageFilter;

import jp.ne.valrevex.util.image.AlphaFilter;

public class SKMAlphaFilter implements SKMImageFilter
{
	private AlphaFilter mFilter;
	public SKMAlphaFilter(int alphaColor)
	{
		// Alpha defaults to 0.
		this(alphaColor,0);
	}
	public SKMAlphaFilter(int alphaColor, int alpha)
	{
		mFilter = new AlphaFilter(alphaColor, alpha);
	}
	@Override
	public RGBImageFilter getFilter()
	{
		return mFilter;
	}
}
