/*
 * Closes a line when it reports STOP, which a clip sends whether it reached its end or was
 * stopped.
 */
package jp.ne.valrevex.util.sound;

import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * 重ねて鳴らした古いクリップを、止まったときに閉じるリスナー
 */
public class LineListenerImpl implements LineListener {

	@Override
	public void update(LineEvent event) {
		if (event.getType() == LineEvent.Type.STOP) {
			event.getLine().close();
		}
	}
}
