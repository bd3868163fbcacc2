/*
 * Holds a player's progress (a level number, stage flags, an unlocked flag and a TankSettings) and
 * turns it into one text line and back. toString writes "level,f0,...,fn,unlocked;config" with 1
 * or 0 for each boolean. The String constructor reads that same layout and passes the text after
 * the semicolon to TankSettings. The array constructor copies the array it is given, and getFlags
 * returns a new array, so changing either array later does not alter the stored flags.
 */
package tank3;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * 進行状態を保存する。
 *
 */
public final class SaveState implements Serializable {
	/** 難易度(プレイヤーの種類) */
	private final int level;
	/** プレーヤーが到達したステージ */
	private final boolean[] flags;
	/** アンロック済み */
	private final boolean unlocked;
	/** コンフィグ設定 */
	private final TankSettings config;
	public SaveState(int level, boolean[] selectables, boolean unlocked, TankSettings config) {
		this.level = level;
		// Each flag is copied one by one, so later writes to the caller's array do not reach this
		// state.
		flags = new boolean[selectables.length];
		for (int i = 0; i < flags.length; i++) {
			flags[i] = selectables[i];
		}
		this.unlocked = unlocked;
		this.config = config;
	}
	public SaveState(String saveText) {
		StringTokenizer st = new StringTokenizer(saveText, ";");
		// The first token split on semicolons holds the comma list. The second token is the
		// TankSettings text.
		StringTokenizer t = new StringTokenizer(st.nextToken(), ",");
		level = Integer.valueOf(t.nextToken());
		// Parsing reads exactly ten flags. For example, "2,1,1,0,0,0,0,0,0,0,0,1;..." gives level
		// 2, flags 0 and 1 true, the rest false, and unlocked true.
		flags = new boolean[10];
		for (int i = 0; i < flags.length; i++) {
			flags[i] = t.nextToken().equals("1");
		}
		unlocked = t.nextToken().equals("1");
		config = new TankSettings(st.nextToken());
	}
	/**
	 * @return the level
	 */
	public final int getLevel() {
		return level;
	}
	/**
	 * @return the flags
	 */
	public final boolean[] getFlags() {
		// Copies the first ten flags into a fresh array.
		boolean[] b = new boolean[10];
		for (int i = b.length - 1; 0 <= i; i--) {
			b[i] = flags[i];
		}
		return b;
	}
	/**
	 * @return the unlocked
	 */
	public final boolean isUnlocked() {
		return unlocked;
	}
	/**
	 * @return the config
	 */
	public final TankSettings getConfig() {
		return config;
	}
	
	@Override
	public final String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append(level);
		ret.append(",");
		for (int i = 0; i < flags.length; i++) {
			ret.append(flags[i] ? 1 : 0);
			ret.append(",");
		}
		ret.append(unlocked ? 1 : 0);
		ret.append(";");
		ret.append(config.toString());
		return ret.toString();
	}
	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof SaveState)) {
			return false;
		}
		SaveState s = (SaveState)o;
		for (int i = 0; i < flags.length; i++) {
			if (flags[i] != s.flags[i]) {
				return false;
			}
		}
		if (level != s.level) {
			return false;
		}
		if (unlocked != s.unlocked) {
			return false;
		}
		if (!config.equals(s.config)) {
			return false;
		}
		return true;
	}
}
