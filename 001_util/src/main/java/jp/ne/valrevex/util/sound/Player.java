/*
 * Abstract base for players that load sounds under names and play them by name. It keeps an on/off
 * flag and can load a whole list of name and file pairs through the subclass's load().
 */
package jp.ne.valrevex.util.sound;

import jp.ne.valrevex.util.ResourceUtil;

/**
 * 名前で音を鳴らすプレイヤー
 */
public abstract class Player {

	/** 鳴らせるか(ON/OFFの切替) */
	private boolean playable_ = true;

	public abstract boolean load(String name, String resourceName);

	public abstract boolean load(String name, String resourceName, int loopStartPos);

	public abstract void preload();

	public abstract void preload(String name);

	public abstract boolean hasName(String name);

	public abstract void play(String name, boolean isLoop, PlayMode playMode);

	public abstract void stop(String name);

	public abstract void stopAll();

	public boolean isPlayable() {
		return playable_;
	}

	public void setPlayable(boolean f) {
		playable_ = f;
	}

	/** ON/OFFの切替(setPlayableと同じ) */
	public void setEnable(boolean f) {
		setPlayable(f);
	}

	public boolean isEnable() {
		return isPlayable();
	}

	/**
	 * 一覧ファイルから音を読み込む.
	 * 一覧の各行は「名前 ファイル名」(空行と#で始まる行は読み飛ばす)
	 * @param listFilename 一覧ファイル名(クラスパス)
	 * @param baseDirname ファイル名の前につけるパス
	 * @return すべて読み込めたらtrue
	 */
	public boolean loadFromList(String listFilename, String baseDirname) {
		String[] lines = ResourceUtil.loadFile(listFilename);
		// A list that cannot be read counts as a failure.
		if (lines == null) {
			return false;
		}
		boolean ret = true;
		for (String line : lines) {
			// For example, the line "  shot  se/shot.wav" with base "res/" loads the name shot
			// from res/se/shot.wav; any tokens after the second are ignored.
			String[] tokens = line.trim().split("\\s+");
			// A bad line makes the result false, but the remaining lines are still loaded.
			if (tokens.length < 2 || !load(tokens[0], baseDirname + tokens[1])) {
				ret = false;
			}
		}
		return ret;
	}
}
