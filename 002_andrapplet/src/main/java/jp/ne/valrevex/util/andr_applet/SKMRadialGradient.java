/*
 * Builds a java.awt RadialGradientPaint once in the constructor and hands that same object out
 * from getGradient, so the paint cannot change after construction. The two-colour constructors put
 * the inner colour at fraction 0 and the outer colour at fraction 1. The multi-stop constructors
 * convert each wrapper colour to an AWT Color and pass the caller's fractions through unchanged.
 * An int cycle code is mapped to the AWT cycle method.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.Color;
import java.awt.MultipleGradientPaint;
import java.awt.RadialGradientPaint;

public class SKMRadialGradient implements SKMGradient {
    /**
     * 循環しない
     */
    public static int CYCLE_NONE = 0;
    /**
     * 逆循環
     */
    public static int CYCLE_REFLECT = 1;
    /**
     * 循環
     */
    public static int CYCLE_REPEAT = 2;

    private RadialGradientPaint mGp;

    public SKMRadialGradient(float centerX, float centerY, float radius, SKMColor inColor, SKMColor outColor){
        this(centerX, centerY, radius, inColor, outColor, CYCLE_NONE);
    }
    public SKMRadialGradient(float centerX, float centerY, float radius, SKMColor inColor, SKMColor outColor, int cycleType) {
        mGp = new RadialGradientPaint(centerX, centerY, radius, new float[]{0.0f, 1.0f}, new Color[]{inColor.getColor(), outColor.getColor()}, getCycleMethod(cycleType));
    }
    public SKMRadialGradient(float centerX, float centerY, float radius, float[] positions, SKMColor[] colors) {
        this(centerX, centerY, radius, positions, colors, CYCLE_NONE);
    }
    /**
     * positions and colors must line up index by index, and cols takes its length from colors;
     * RadialGradientPaint rejects arrays of different lengths or fractions that are not increasing
     * within 0 to 1.
     */
    public SKMRadialGradient(float centerX, float centerY, float radius, float[] positions, SKMColor[] colors, int cycleType) {
        Color[] cols = new Color[colors.length];
        for (int i = 0; i < cols.length; i++) {
            cols[i] = colors[i].getColor();
        }
        mGp = new RadialGradientPaint(centerX, centerY, radius, positions, cols, getCycleMethod(cycleType));
    }

    /**
     * Any code other than CYCLE_REFLECT or CYCLE_REPEAT, including negative or unknown values,
     * falls back to NO_CYCLE.
     */
    private MultipleGradientPaint.CycleMethod getCycleMethod(int cycle) {
        if (cycle == CYCLE_REFLECT) {
            return MultipleGradientPaint.CycleMethod.REFLECT;
        }else if (cycle == CYCLE_REPEAT) {
            return MultipleGradientPaint.CycleMethod.REPEAT;
        }else {
            return MultipleGradientPaint.CycleMethod.NO_CYCLE;
        }
    }

    @Override
    public MultipleGradientPaint getGradient() {
        return mGp;
    }

}
