package jp.ne.valrevex.util;

/**
 * int型の変数の関数をまとめたクラスです．
 */
public final class IntFuncs {

	/**
	 * 桁数を返します．
	 * @param d	数
	 * @return	桁数
	 */
	public static int getDigit(int d){
		int keta = 0;
		// 0 counts as one digit, and the sign is ignored: -45 gives 2.
		do{
			d /= 10;
			keta++;
		}while(d != 0);
		return keta;
	}
	
	private IntFuncs() { }
}
