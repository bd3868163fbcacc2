/*
 * Sound-effect player that plays by name in MULTIPLE mode, without looping unless asked. It loads
 * lists using the file names exactly as they are written.
 */
package jp.ne.valrevex.util.sound;

/**
 * 効果音のプレイヤー(名前で鳴らす)
 */
public class SoundPlayer extends WavePlayer {

	/**
	 * 一覧ファイルから読み込む(一覧のファイル名をそのまま使う)
	 * @param listFilename 一覧ファイル名
	 * @return すべて読み込めたらtrue
	 */
	public boolean loadFromList(String listFilename) {
		return loadFromList(listFilename, "");
	}

	public void play(String name) {
		play(name, false);
	}

	public void play(String name, boolean isLoop) {
		play(name, isLoop, PlayMode.MULTIPLE);
	}
}
