/*
 * Enumerates the ways to choose number items from an array, with set bits in a BitSet marking
 * chosen indices. next() copies the chosen items out and then advances the bits, and hasNext()
 * turns false once a carry reaches the extra bit at index total_.
 */
package jp.ne.valrevex.util;

import java.util.BitSet;

/**
 * コンビネーション
 */
public class Combination<T>
{
	/**
	 * コンストラクタ
	 * @param items 選択されるアイテムセット
	 * @param number 選択する数
	 */
	public Combination(T[] items, int number)
	{
		items_ = items;
		total_ = items.length;
		// The same array is refilled and returned by every next() call, so a caller must copy a
		// result before calling again.
		array_ = new Object[number];
		bitSet_ = new BitSet(total_+1);
		for (int i=0; i<number; ++i)
		{
			bitSet_.set(i);
		}
	}
	
	/**
	 * 次の組み合わせがあるかをチェック
	 * @return 次の組み合わせがあるならtrue
	 */
	public boolean hasNext()
	{
		return !bitSet_.get(total_);
	}
	
	/**
	 * 最初に立っているビットの位置を返す
	 * @return ビットの位置 無ければ-1
	 */
	private int findOne(BitSet bitSet)
	{
		for (int i=0; i<=total_; ++i)
		{
			if (bitSet.get(i))
			{
				return i;
			}
		}
		return -1;
	}
	/**
	 * 位置nから連続して立っているビットを繰り上げる
	 * @return 消したビットの数
	 */
	private int increment(BitSet bitSet, int n)
	{
		int a = 0;
		while (bitSet.get(n))
		{
			bitSet.clear(n);
			a++;
			n++;
		}
		bitSet.set(n);
		return a;
	}
	
	/**
	 * 次の組み合わせを返す
	 * @return 次の組み合わせ
	 */
	public Object[] next()
	{
		int k=0;
		for (int i=0; i<=total_; ++i)
		{
			if (bitSet_.get(i))
			{
				array_[k++] = items_[i];
			}
		}
		// 次の位置
		int u = increment(bitSet_, findOne(bitSet_)) - 1;
		// 下位u個のビットを1にする
		for (int i=0; i<u; ++i)
		{
			bitSet_.set(i);
		}
		return array_;
	}
	
	private int total_;
	private BitSet bitSet_;
	private T[] items_;
	private Object[] array_;
}
