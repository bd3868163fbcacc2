/*
 * Holds one YellowFilter instance and returns it, typed as RGBImageFilter, from getFilter.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.image.RGBImageFilter;

import jp.ne.valrevex.util.image.YellowFilter;

public class SKMYellowFilter implements SKMImageFilter {

    private YellowFilter mFilter = new YellowFilter();

    @Override
    public RGBImageFilter getFilter() {
        return mFilter;
    }

}
