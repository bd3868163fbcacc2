/*
 * Plays at most one track by keeping the current track's name and loop flag. play, pause and stop
 * are applied to that name in WavePlayer's SINGLE mode. play(name, loop) stops the previous track
 * before switching.
 */
package jp.ne.valrevex.util.sound;

/**
 * BGMのプレイヤー(一度に1曲だけ鳴らす)
 */
public class BgmPlayer extends WavePlayer {

	/** 今の曲 */
	private String name_;
	private boolean isLoop_;

	/**
	 * 曲を鳴らす(前の曲は止める)
	 * @param name 曲の名前
	 * @param isLoop ループするならtrue
	 */
	public void play(String name, boolean isLoop) {
		stop();
		name_ = name;
		isLoop_ = isLoop;
		play();
	}

	/** 今の曲を鳴らす(一時停止からの再開) */
	public void play() {
		// Does nothing until a track has been chosen, or after reset().
		if (name_ != null) {
			play(name_, isLoop_, PlayMode.SINGLE);
		}
	}

	/** 今の曲を一時停止する */
	public void pause() {
		if (name_ != null) {
			pause(name_);
		}
	}

	/** 今の曲を止める */
	public void stop() {
		if (name_ != null) {
			stop(name_);
		}
	}

	/** 鳴っている曲を止める(一度に鳴るのは今の曲だけ) */
	@Override
	public void stopAll() {
		stop();
	}

	/** 今の曲を忘れる */
	public void reset() {
		// Forgets the name without stopping the track, so stop() and stopAll() no longer reach a
		// track that is still playing.
		name_ = null;
	}
}
