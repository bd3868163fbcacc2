/*
 * Wraps an ArrayList with array-style helpers: get returns null past the end instead of throwing,
 * and removing by object returns it or null.
 */
package jp.ne.valrevex.util.andr_applet;

import java.util.ArrayList;
import java.util.List;

public class SKMArray<T>
{
	private List<T> mArray;
	public SKMArray()
	{
		mArray = new ArrayList<T>();
	}
	public void add(T obj)
	{
		mArray.add(obj);
	}
	public void add(int index, T obj)
	{
		mArray.add(index, obj);
	}
	public T get(int index)
	{
		// Only the upper bound is checked; a negative index still reaches ArrayList.get.
		if (mArray.size() <= index)
		{
			return null;
		}
		return mArray.get(index);
	}
	public int size()
	{
		return mArray.size();
	}
	public T remove(int index)
	{
		return mArray.remove(index);
	}
	public T remove(T obj)
	{
		if (mArray.remove(obj))
		{
			return obj;
		}
		return null;
	}
	/**
	 * 配列を削除.
	 * @param index 開始index
	 * @param n 数
	 */
	public void splice(int index, int n)
	{
		// Removing at one index n times works because each removal shifts the rest left, e.g.
		// index 1, n 2 on [a,b,c,d] leaves [a,d].
		for(int i = 0; i < n; i++)
		{
			mArray.remove(index);
		}
	}
	public int indexOf(T obj)
	{
		return mArray.indexOf(obj);
	}
	public T[] getArray()
	{
		return (T[])mArray.toArray();
	}
	public void clear()
	{
		mArray.clear();
	}
}
