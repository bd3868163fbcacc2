/*
 * Lets a gradient wrapper expose its java.awt MultipleGradientPaint.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.MultipleGradientPaint;

public interface SKMGradient
{
	public     MultipleGradientPaint getGradient();
}
