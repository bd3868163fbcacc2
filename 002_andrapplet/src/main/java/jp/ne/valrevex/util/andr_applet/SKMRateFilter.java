/*
 * Wraps a RateFilter so it can be used as an SKMImageFilter. The constructors forward no rate, one
 * rate, or separate red, green and blue rates, and getFilter returns that one instance.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.image.ImageFilter;

import jp.ne.valrevex.util.image.RateFilter;

public class SKMRateFilter implements SKMImageFilter {

    private RateFilter mFilter;

    public SKMRateFilter() {
        mFilter = new RateFilter();
    }
    public SKMRateFilter(double rate) {
        mFilter = new RateFilter(rate);
    }
    public SKMRateFilter(double rRate, double gRate, double bRate) {
        mFilter = new RateFilter(rRate, gRate, bRate);
    }
    @Override
    public ImageFilter getFilter() {
        return mFilter;
    }

}
