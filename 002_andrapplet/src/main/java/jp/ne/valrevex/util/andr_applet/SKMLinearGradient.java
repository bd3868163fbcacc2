package jp.ne.valrevex.util.andr_applet;

import java.awt.Color;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;

/**
 * グラデーションクラス<br>
 * 
 * 
 */

public class SKMLinearGradient implements SKMGradient
{
	private LinearGradientPaint mGp;

	/**
	 * コンストラクタ 2点間の傾斜設定
	 * 
	 * @param x0
	 *            float グラデーションの始点X座標
	 * @param y0
	 *            float グラデーションの始点Y座標
	 * @param color0
	 *            SKMColor グラデーションの始点での色
	 * @param x1
	 *            float グラデーションの終点X座標
	 * @param y1
	 *            float グラデーションの終点Y座標
	 * @param color1
	 *            SKMColor グラデーションの終点での色
	 */
	public SKMLinearGradient(float x0, float y0, SKMColor color0, float x1, float y1, SKMColor color1)
	{
		mGp = new LinearGradientPaint(x0, y0, x1, y1, new float[] { 0f, 1f }, new Color[] { color0.getColor(), color1.getColor() });
	}

	/**
	 * コンストラクタ データのみ受け取ってグラデーション設定をおこなう
	 * 
	 * @param x0
	 *            float グラデーションの始点X座標
	 * @param y0
	 *            float グラデーションの始点Y座標
	 * @param x1
	 *            float グラデーションの終点X座標
	 * @param y1
	 *            float グラデーションの終点Y座標
	 * @param fractions
	 *            float[] カラーの遷移点
	 * @param colors
	 *            SKMColor[] カラー
	 */
	public SKMLinearGradient(float x0, float y0, float x1, float y1, float[] fractions, SKMColor[] colors)
	{
		Color[] cs = new Color[colors.length];
		for (int i = 0; i < cs.length; i++)
		{
			cs[i] = colors[i].getColor();
		}
		mGp = new LinearGradientPaint(x0, y0, x1, y1, fractions, cs);
	}

	/**
	 * グラデーションを返す
	 * 
	 * @return MultipleGradientPaint グラデーション
	 */
	@Override
	public MultipleGradientPaint getGradient()
	{
		return mGp;
	}
}
