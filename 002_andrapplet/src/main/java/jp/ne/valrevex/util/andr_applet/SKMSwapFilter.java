/*
 * Wraps a SwapFilter as an SKMImageFilter, forwarding either three or two channel codes to it
 * unchanged.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.image.ImageFilter;

import jp.ne.valrevex.util.image.SwapFilter;

public class SKMSwapFilter implements SKMImageFilter {
    /**
     * Channel codes for the constructor arguments; they reach SwapFilter without any range check
     * here.
     */
    public static final int RED = 0;
    public static final int GREEN = 1;
    public static final int BLUE = 2;

    private SwapFilter mFilter;

    public SKMSwapFilter(int first, int second, int third) {
        mFilter = new SwapFilter(first, second, third);
    }
    public SKMSwapFilter(int color1, int color2) {
        mFilter = new SwapFilter(color1, color2);
    }
    @Override
    public ImageFilter getFilter() {
        return mFilter;
    }
}
