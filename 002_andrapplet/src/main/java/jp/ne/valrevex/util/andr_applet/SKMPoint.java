package jp.ne.valrevex.util.andr_applet;

/**
 * 2次元の点
 */
public class SKMPoint
{
	private double mX;
	private double mY;

	/**
	 * コンストラクタ
	 * 
	 * @param x
	 *            x座標
	 * @param y
	 *            y座標
	 */
	public SKMPoint(double x, double y)
	{
		mX = x;
		mY = y;
	}

	public double getX()
	{
		return mX;
	}

	public double getY()
	{
		return mY;
	}
}
