package jp.ne.valrevex.util.andr_applet;

import java.awt.Polygon;

/**
 * ポリゴンを描画するためのクラス(xpoint/ypointの情報を保持するために利用)<br>
 * 
 * 
 */

public class SKMPolygon
{
	private Polygon mPolygon;

	/**
	 * コンストラクタ
	 * 
	 * @param xpoints
	 *            int[]
	 * @param ypoints
	 *            int[]
	 */
	public SKMPolygon(int[] xpoints, int[] ypoints)
	{
		mPolygon = new Polygon(xpoints, ypoints, xpoints.length);
	}

	/**
	 * ポリゴンを返す
	 * 
	 * @return ポリゴン
	 */
	public Polygon getPolygon()
	{
		return mPolygon;
	}

}
