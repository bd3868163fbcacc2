package jp.ne.valrevex.util.andr_applet;

import java.util.HashMap;
import java.util.Map;

/**
 * HashMapのラップ<br>
 * 
 * 
 * @param <T>
 *            Mapのキーに設定するオブジェクトの型
 * @param <U>
 *            Mapの値に設定するオブジェクトの型
 */

public class SKMMap<T, U>
{
	private Map<T, U> mMap;

	/**
	 * コンストラクタ
	 */
	public SKMMap()
	{
		mMap = new HashMap<T, U>();
	}

	/**
	 * putメソッドのラップ
	 * 
	 * @param key
	 *            キー
	 * @param value
	 *            値
	 */
	public void put(T key, U value)
	{
		mMap.put(key, value);
	}

	/**
	 * getメソッドのラップ
	 * 
	 * @param key
	 *            キー
	 * @return 値
	 */
	public U get(T key)
	{
		return mMap.get(key);
	}

	/**
	 * containsKeyメソッドのラップ
	 * 
	 * @param key
	 *            キー
	 * @return keyが存在するかどうか
	 */
	public boolean containsKey(T key)
	{
		return mMap.containsKey(key);
	}

	/**
	 * sizeのラップ
	 * 
	 * @return Mapのサイズ
	 */
	public int size()
	{
		return mMap.size();
	}

	/**
	 * removeのラップ<br>
	 * 要素を削除して削除された要素を返す
	 * 
	 * @param key
	 *            削除する要素のキー
	 * @return 削除された要素
	 */
	public U remove(T key)
	{
		return mMap.remove(key);
	}

	/**
	 * clearのラップ<br>
	 * 全要素を破棄する
	 */
	public void clear()
	{
		mMap.clear();
	}

}
