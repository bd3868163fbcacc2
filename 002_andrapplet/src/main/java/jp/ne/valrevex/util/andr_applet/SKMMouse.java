/*
 * Groups constants that number the mouse buttons; the private constructor blocks both
 * instantiation and outside subclassing.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * マウス情報クラス<br>
 * 
 * 
 */

public abstract class SKMMouse
{
	public final static int LEFT_BUTTON = 0;
	public final static int CENTER_BUTTON = 1;
	public final static int RIGHT_BUTTON = 2;

	/**
	 * コンストラクタ インスタンス化を防ぐ
	 */
	private SKMMouse()
	{
	}

}
