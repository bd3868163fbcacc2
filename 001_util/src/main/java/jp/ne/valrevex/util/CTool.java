/*
 * Builds a random alphabet string and uses it with a fixed key table to substitute characters.
 * encrypt prepends a check character and the plaintext's first character. decrypt strips both,
 * reverses the mapping and throws when the check does not match. Both calls need the same
 * alphabet.
 */
package jp.ne.valrevex.util;

/**
 * 文字列暗号化ツール
 */
public abstract class CTool 
{
	/**
	 * The alphabet's first character picks the entry, e.g. 'a' (code 97) gives 97 % 12 = 1.
	 */
	private static String[] sKeys =
	{"KEY_PLACEHOLDER_00",
	 "KEY_PLACEHOLDER_01",
	 "KEY_PLACEHOLDER_02",
	 "KEY_PLACEHOLDER_03",
	 "KEY_PLACEHOLDER_04",
	 "KEY_PLACEHOLDER_05",
	 "KEY_PLACEHOLDER_06",
	 "KEY_PLACEHOLDER_07",
	 "KEY_PLACEHOLDER_08",
	 "KEY_PLACEHOLDER_09",
	 "KEY_PLACEHOLDER_10",
	 "KEY_PLACEHOLDER_11"};

	/**
	 * ランダムな番号と記号を生成
	 */
	public static String getRandomNumber()
	{
		char[] marks = new char[] {'!', '#', '$', '%', '&', '(', ')', '-', '=', '^', '~', '|',
				'[', '{', ']', '}', '@', ':', ';', '_', '/', '?', '>', ' '};
		// Codes 0-25 become lowercase, 26-51 uppercase, 52-61 digits and 62-85 the marks; the 86
		// starting codes are all distinct.
		int[] n = new int[62+marks.length];
		for (int i=0; i<n.length; ++i)
		{
			n[i] = i;
		}
		int[] s = MathFuncs.shuffle(n);
		StringBuilder buf = new StringBuilder();
		for (int i=0; i<s.length; ++i)
		{
			if (s[i]<26)
			{
				buf.append((char)('a' + s[i]));
			}
			else if (s[i]<26+26)
			{
				buf.append((char)('A' + s[i] - 26));
			}
			else if (s[i]<26+26+10)
			{
				buf.append((char)('0' + s[i] - 26 - 26));
			}
			else
			{
				buf.append(marks[s[i] - 26 - 26 - 10]);
			}
		}
		return buf.toString();
	}
	
	/**
	 * Runs one round trip with a fresh alphabet and prints whether the decrypted text equals the
	 * input.
	 */
	public static void main(String[] args) 
	{
		String number = getRandomNumber();
		String s = "a%9s!d8ja9-w4jgbBjSDB(oi4jWEaoi4>3lkbjlkzdfj9iobqw3r18JBV89SD";
		System.out.println("number   : " + number);
		System.out.println("base str : " + s);
		String encrypted = encrypt(s, number);
		System.out.println("encrypted: " + encrypted);
		String decrypted;
		try 
		{
			decrypted = decrypt(encrypted, number);
			System.out.println("decrypted: " + decrypted);
			System.out.println("isCorrect: " + s.equals(decrypted));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 暗号化
	 * @param str 暗号化する元文字列
	 * @param number 暗号化に使用する番号となる文字列
	 * @return 暗号化された文字列
	 */
	public static final String encrypt(String str, String number)
	{
		if (str == null || number == null)
		{
			return null;
		}
		if (str.length() == 0)
		{
			return "";
		}
		String key = sKeys[number.charAt(0)%sKeys.length];
		final int KEY_LEN = key.length();
		final int NUMBER_LEN = number.length();
		final int BASESTR_LEN = str.length();
		StringBuilder crypted = new StringBuilder();
		int isum = 0;
		for (int i=0; i<BASESTR_LEN; ++i)
		{
			char b = str.charAt(i);
			char k = key.charAt(i%KEY_LEN);
			int kn = 0;
			int bn = 0;
			// The last matching position wins, and a character not found in number leaves its
			// position at 0.
			for (int j=0; j<NUMBER_LEN; ++j)
			{
				if (number.charAt(j) == k)
				{
					kn = j;
				}
				if (number.charAt(j) == b)
				{
					bn = j;
				}
			}
			// 暗号化するアルゴリズムは単純
			char n = number.charAt((bn+kn)%NUMBER_LEN);
			crypted.append(n);
			// The check value alternately adds and subtracts each emitted character's code and is
			// made non-negative below.
			isum += (i%2 == 0) ? n : -n;
		}
		if (isum < 0) isum *= -1;
		// 暗号化データの冒頭に整合性を取るためにコードを挿入
		crypted.insert(0, str.charAt(0));
		// This goes in front of the first character, so the layout is check character, original
		// first character, then the substituted text.
		crypted.insert(0, number.charAt(isum%NUMBER_LEN));
		return crypted.toString();
	}
	
	/**
	 * 復号化
	 * @param encrypted 暗号化された文字列
	 * @param number 暗号化に使用した番号の文字列
	 * @return 復号化した文字列
	 */
	public static final String decrypt(String encrypted, String number) throws Exception
	{
		if (encrypted == null || number == null)
		{
			return null;
		}
		if (encrypted.length() == 0)
		{
			return "";
		}
		String key = sKeys[number.charAt(0)%sKeys.length];
		final int KEY_LEN = key.length();
		final int NUMBER_LEN = number.length();
		final int BASESTR_LEN = encrypted.length();
		StringBuilder decrypted = new StringBuilder();
		int isum = 0;
		// 暗号化データの冒頭のコードは除外しておく
		for (int i=2; i<BASESTR_LEN; ++i)
		{
			char b = encrypted.charAt(i);
			char k = key.charAt((i-2)%KEY_LEN);
			int kn = 0;
			int bn = 0;
			for (int j=0; j<NUMBER_LEN; ++j)
			{
				if (number.charAt(j) == k)
				{
					kn = j;
				}
				if (number.charAt(j) == b)
				{
					bn = j;
				}
			}
			// Adding NUMBER_LEN before the modulo keeps the index non-negative; continuing the
			// example, (3-84+86)%86 = 5 recovers the original position.
			char n = number.charAt((bn-kn+NUMBER_LEN)%NUMBER_LEN);
			decrypted.append(n);
			int p = encrypted.charAt(i);
			isum += (i%2 == 0) ? p : -p;
		}
		if (isum < 0) isum *= -1;
		// 整合性が取れていなかったら例外を飛ばす
		if (number.charAt(isum%NUMBER_LEN)
		   !=encrypted.charAt(0))
		{
			throw new Exception("invalid cdata");
		}
		return decrypted.toString();
	}
}
