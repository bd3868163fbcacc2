package jp.ne.valrevex.util.andr_applet;

import java.awt.image.ImageFilter;

/**
 * 画像フィルタのラップクラス
 * 
 * 
 */

public interface SKMImageFilter
{
	/** フィルタ */
	public abstract ImageFilter getFilter();
}
