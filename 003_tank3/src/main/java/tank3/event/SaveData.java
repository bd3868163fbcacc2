/*
 * Holds one save slot: a level, a stage, the save time and a SaveState, and converts it to and
 * from text. toString writes "level,stage,time;" followed by the state's own text. The String
 * constructor reads this back by splitting on semicolons and rejoining the second and third pieces
 * for SaveState. Only those two pieces after the header reach SaveState.
 */
package tank3.event;

import java.io.Serializable;

import jp.ne.valrevex.util.andr_applet.SKMTimer;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.SaveState;

/**
 * セーブデータ
 */
final class SaveData implements Serializable {

	private final int level;
	private final int stage;
	/** セーブ時間 */
	private final long savedTime;
	private final SaveState state;

	/**
	 * コンストラクタ
	 */
	SaveData(SaveState state, int level) {
		this.level = 2;
		this.stage = 0;
		this.state = state;
		// The save time is taken from SKMTimer when the object is created.
		this.savedTime = SKMTimer.getTime();
	}
	
	SaveData(String buff) {
		String[] parts = buff.split(";");
		String[] header = parts[0].split(",");
		level = Integer.parseInt(header[0]);
		stage = Integer.parseInt(header[1]);
		savedTime = Long.parseLong(header[2]);
		StringBuffer stateText = new StringBuffer(parts[1]);
		stateText.append(";");
		stateText.append(parts[2]);
		state = new SaveState(stateText.toString());
	}

	public final String getDateText() {
		// Formats the save time as year/month/day hour:minute.
		return SKMUtil.formatDate("yyyy/MM/dd HH:mm", savedTime);
	}

	public final SaveState getState() {
		return state;
	}

	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(level);
		buffer.append(",");
		buffer.append(stage);
		buffer.append(",");
		buffer.append(savedTime);
		buffer.append(";");
		buffer.append(state.toString());
		return buffer.toString();
	}
	
	@Override
	public final int hashCode() {
		// Hashes the state text, and a negative hash code is negated.
		int code = state.toString().hashCode();
		if (code < 0) {
			code = -code;
		}
		return code;
	}

	@Override
	public final boolean equals(Object arg) {
		// Equality compares only the level and the state; the stage and the save time are ignored.
		if (!(arg instanceof SaveData)) {
			return false;
		}
		SaveData c = (SaveData)arg;
		if (level != c.level) {
			return false;
		}
		if (!c.state.equals(state)) {
			return false;
		}
		return true;
	}

}
