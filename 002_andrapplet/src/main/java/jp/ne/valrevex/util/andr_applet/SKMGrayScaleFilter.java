/*
 * Exposes one GrayScaleFilter, created with this object, through the SKMImageFilter interface;
 * getFilter returns that same instance on each call.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.image.RGBImageFilter;

import jp.ne.valrevex.util.image.GrayScaleFilter;

/**
 * グレースケールフィルター<br>
 * 
 * 
 */

public class SKMGrayScaleFilter implements SKMImageFilter
{
	private GrayScaleFilter mFilter = new GrayScaleFilter();

	public SKMGrayScaleFilter()
	{
	}

	@Override
	public RGBImageFilter getFilter()
	{
		return mFilter;
	}

}
