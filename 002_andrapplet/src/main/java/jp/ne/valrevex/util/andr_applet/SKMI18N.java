/*
 * Passes the resource file base name straight to I18N and adds no behaviour of its own.
 */
package jp.ne.valrevex.util.andr_applet;

import jp.ne.valrevex.util.I18N;

/**
 * リソースデータ管理クラス<br>
 * 
 * 
 */

public class SKMI18N extends I18N
{
	/**
	 * SKMI18Nクラスのコンストラクタ
	 * 
	 * @param baseName
	 *            リソースファイル名の基本部分
	 * 
	 */
	public SKMI18N(String baseName)
	{
		super(baseName);
	}
}
