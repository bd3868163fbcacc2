package tank3;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * 進行状態を保存する。
 *
 */
public final class SaveState implements Serializable {
	/** 次にプレイするステージ番号 */
	private final int stage;
	/** プレーヤーが到達したステージ */
	private final boolean[] flags;
	/** クリアフラグ */
	private final boolean cleared;
	/** コンフィグ設定 */
	private final SpawnSettings config;
	public SaveState(int currentStage, boolean[] selectables, boolean cleared, SpawnSettings config) {
		stage = currentStage;
		flags = new boolean[selectables.length];
		for (int i = 0; i < flags.length; i++) {
			flags[i] = selectables[i];
		}
		this.cleared = cleared;
		this.config = config;
	}
	public SaveState(String saveText) {
		StringTokenizer st = new StringTokenizer(saveText, ";");
		StringTokenizer t = new StringTokenizer(st.nextToken(), ",");
		stage = Integer.valueOf(t.nextToken());
		flags = new boolean[10];
		for (int i = 0; i < flags.length; i++) {
			flags[i] = t.nextToken().equals("1");
		}
		cleared = t.nextToken().equals("1");
		config = new SpawnSettings(st.nextToken());
	}
	/**
	 * @return the stage
	 */
	public final int getStage() {
		return stage;
	}
	/**
	 * @return the flags
	 */
	public final boolean[] getFlags() {
		boolean[] b = new boolean[10];
		for (int i = b.length - 1; 0 <= i; i--) {
			b[i] = flags[i];
		}
		return b;
	}
	/**
	 * @return the cleared
	 */
	public final boolean isCleared() {
		return cleared;
	}
	/**
	 * @return the config
	 */
	public final SpawnSettings getConfig() {
		return config;
	}
	
	@Override
	public final String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append(stage);
		ret.append(",");
		for (int i = 0; i < flags.length; i++) {
			ret.append(flags[i] ? 1 : 0);
			ret.append(",");
		}
		ret.append(cleared ? 1 : 0);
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
		if (stage != s.stage) {
			return false;
		}
		if (cleared != s.cleared) {
			return false;
		}
		if (!config.equals(s.config)) {
			return false;
		}
		return true;
	}
}
