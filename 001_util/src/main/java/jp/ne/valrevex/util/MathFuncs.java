/*
 * Static math helpers that share one random source, which setRandom can replace.
 */
package jp.ne.valrevex.util;

import java.util.ArrayList;

/**
 * 数学関係の機能を集めたクラスです．
 */
public final class MathFuncs {
	private static RandomTool sRandom = new RandomTool();
	/**
	 * 使用するRandomToolをセットします．
	 */
	public static void setRandom(RandomTool random){
		sRandom = random;
	}
	
	/**
	 * 配列をシャッフルします．
	 * @param n	数が入っている配列
	 * @return	シャッフルされた配列
	 */
	public static int[] shuffle(int[] n){
		int[] ret = new int[n.length];
		ArrayList<Integer> list = new ArrayList<Integer>();
		for(int i = 0; i < n.length; i++){
			list.add(n[i]);
		}
		// Removes a random remaining element at each step, so each input value lands in the output
		// exactly once; an empty array returns an empty result.
		for(int i = 0; 0 < list.size(); i++){
			ret[i] = list.remove(sRandom.nextInt(list.size()));
		}
		return ret;
	}
	
	private MathFuncs() { }
}
