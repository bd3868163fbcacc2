package jp.ne.valrevex.util.sound;

/**
 * 鳴っている音をもう一度鳴らすときの動作
 */
public enum PlayMode {
	/** 重ねて鳴らす */
	MULTIPLE,
	/** 鳴っていれば何もしない */
	SINGLE,
	/** 重ねて鳴らし、前のものを止める */
	STOP_PREVIOUS,
}
