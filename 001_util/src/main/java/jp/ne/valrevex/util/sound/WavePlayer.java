/*
 * Plays named sound resources through javax.sound Clips, keeping for each name a list whose index
 * 0 is the newest clip. load opens one Clip per name and records its resource path, so play can
 * open another copy when the name is already sounding. Such copies are opened on a short-lived
 * thread and then handed, like a reused idle clip, to playThread_. The synchronized methods and
 * the worker's synchronized block share this object's monitor while editing the lists. Pruning of
 * stopped clips never touches index 0, so a loaded name keeps at least one clip.
 */
package jp.ne.valrevex.util.sound;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;

//画像ではないので自分でロード
public class WavePlayer extends Player {
	
	/**
	 * Name to resource path, kept so play can reopen extra copies of a sound that is busy.
	 */
	private Map<String, String> nameMap_;
	/**
	 * Name to its open clips, newest first; index 0 is the clip reused when the name is idle.
	 */
	private Map<String, List<Clip>> clipListMap_;
	private LineListener lineListener_;
	private PlayThread playThread_;

	/** コンストラクタ */
	public WavePlayer() {
		nameMap_ = new HashMap<String, String>();
		clipListMap_ = new HashMap<String, List<Clip>>();
		lineListener_ = new LineListenerImpl();
		playThread_ = new PlayThread();
		playThread_.start();
	}
	
	@Override
	public boolean load(String name, String resourceName) {
		//クリップを１つロードしておく
		Clip clip = getClip(resourceName);
		// A failed load records nothing for the name, so hasName stays as it was.
		if (clip == null) {
			return false;
		}
		// Loading the same name again pushes a second clip to the front and points the name at the
		// newer resource.
		_addPlayingClip(name, clip);

		nameMap_.put(name, resourceName);
		return true;
	}
	
	/**
	 * loopStartPos is ignored; the clip is loaded exactly as by the two-argument load.
	 */
	@Override
	public boolean load(String name, String resourceName, int loopStartPos) {
		return load(name, resourceName);
	}
	
	//ロード
	private Clip getClip(String filename) {
		// Tries each mixer in order and returns from the first whose line can be obtained and
		// opened; a mixer that throws is skipped, and any exception ends in null.
		try {
			InputStream in = getClass().getClassLoader().getResourceAsStream(filename);
			AudioInputStream audioSource 
				= AudioSystem.getAudioInputStream(new BufferedInputStream(in));
			DataLine.Info dataLineInfo
				= new DataLine.Info(Clip.class, audioSource.getFormat());
			//使用するサウンドデバイスを取得
			Mixer.Info[] mixinfo = AudioSystem.getMixerInfo();
			for (int i = 0; i < mixinfo.length; i++) {
				try {
					Mixer mixer = AudioSystem.getMixer(mixinfo[i]);
					Clip clip = (Clip) mixer.getLine(dataLineInfo);
					//開いてみて一定時間以上かかるなら廃棄
					long startTime = System.currentTimeMillis();
					clip.open(audioSource);
					audioSource.close();
					long dTime = System.currentTimeMillis() - startTime;
					// If the open took longer than 500 ms, the clip is closed and null is returned
					// at once, without trying later mixers.
					if (1000 / 2 < dTime) {
						clip.close();
						clip.flush();
						clip = null;	//使えないので捨てる
					}
					return clip;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (audioSource != null) {
				audioSource.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void preload() {
		Iterator<Map.Entry<String, String>> itr = nameMap_.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, String> entry = itr.next();
			String name = entry.getKey();
			preload(name);
		}
	}
	
	@Override
	public void preload(String name) {
		// Only the newest clip of the name is exercised; an unknown or empty name does nothing.
		List<Clip> list = clipListMap_.get(name);
		if (list == null) {
			return;
		}
		if (list.size() == 0) {
			return;
		}
		Clip clip = list.get(0);
		
		clip.start();	//ロックするけど一旦無音によって問題の稼働部分を終わらせる
		clip.stop();
	}

	@Override
	public boolean hasName(String name) {
		return nameMap_.containsKey(name);
	}
	
	@Override
	public void play(final String name, final boolean isLoop, final PlayMode playMode) {
		if (isPlayable() == false) {
			return;
		}
		final List<Clip> list = clipListMap_.get(name);
		if (list == null) {
			return;
		} else if (list.size() == 0) {
			return;
		}
		Clip clip = list.get(0);
		// Pruning first means the size test below counts only extra clips still running.
		_removeStoppedSoundFromListExceptFirstOne();
		// Example: list [idle A] plays A directly; [running A] or [idle A, running B] counts as
		// busy.
		boolean isRunning = clip.isRunning() || 1 < list.size();
		if (isRunning) {
			if (playMode == PlayMode.SINGLE) {	//1つのみ演奏なら何もしない
				return;
			}
			// The copy is opened on a new thread, so play returns before getClip finishes, and it
			// reaches playThread_ only after it is in the list.
			new Thread() {
				
				@Override
				public void run() {
					//再生中：コピー(loadと同様)して鳴らす
					Clip newClip = getClip(nameMap_.get(name));
					if (newClip == null) {
						return;
					}
					if (isLoop) {
						newClip.loop(-1);
					}
					synchronized (WavePlayer.this) {
						list.add(0, newClip);
						// Here clip is the previous front, which gets lineListener_ once it stops
						// being index 0, as in _addPlayingClip.
						clip.addLineListener(lineListener_);
						//最終モードが最後に一回だけ鳴らすモードなら、前のものを止める
						if (playMode == PlayMode.STOP_PREVIOUS) {
							try {	
								// Counts down to 1, so the new copy at index 0 is the only clip
								// not stopped.
								for (int i = list.size() - 1; 0 < i; i--) {
									Clip c = list.get(i);
									if (c != null) {
										c.stop();
									}
								}
							} catch (Exception e) {
							}
						}
					}
					//リスナーが実際に入った後に演奏スレッドへ追加
					playThread_.addClip(newClip);
				}
			}.start();
		} else {
			//停止中：そのまま鳴らす
			clip.setFramePosition(0);	//先頭を指すようにする
			if (isLoop) {
				clip.loop(-1);
			}
			playThread_.addClip(clip);
		}
	}

	/** サウンド停止 */
	public synchronized void pause(String name) {
		// Stops every clip of the name without rewinding or pruning, unlike stop.
		List<Clip> list = clipListMap_.get(name);
		if (list == null) {
			return;
		}
		if (list.size() == 0) {
			return;
		}
		for (int i = list.size() - 1; 0 <= i; i--) {
			Clip clip = list.get(i);
			clip.stop();
		}
	}
	@Override
	public synchronized void stop(String name) {
		List<Clip> list = clipListMap_.get(name);
		if (list == null) {
			return;
		}
		if (list.size() == 0) {
			return;
		}
		// Only running clips are rewound; the pruning after it drops stopped extras but keeps
		// index 0.
		for (int i = list.size() - 1; 0 <= i; i--) {
			Clip clip = list.get(i);
			if (clip != null) {
				if (clip.isRunning()) {
					clip.stop();
					clip.setFramePosition(0);
				}
			}
		}
		_removeStoppedSoundFromListExceptFirstOne();
	}
	
	@Override
	public void stopAll() {
		final Player player = this;
		// Runs on a new thread, so stopAll returns before the clips stop; each stop call takes the
		// monitor in turn.
		new Thread() {
			
			@Override
			public void run() {
				Iterator<Map.Entry<String, List<Clip>>> itr = clipListMap_.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry<String, List<Clip>> entry = itr.next();
					player.stop(entry.getKey());
				}
			}
		}.start();
	}
	
	/**
	 * The new clip goes to index 0, and the clip it displaces gets lineListener_.
	 */
	private synchronized final void _addPlayingClip(String name, Clip clip) {
		List<Clip> list = clipListMap_.get(name);
		if (list == null) {
			list = new ArrayList<Clip>();
			clipListMap_.put(name, list);
		}
		//リスナーを追加
		if (0 < list.size()) {
			list.get(0).addLineListener(lineListener_);
		}
		list.add(0, clip);
	}
	
	private synchronized final void _removeStoppedSoundFromListExceptFirstOne() {
		Iterator<Map.Entry<String, List<Clip>>> itr = clipListMap_.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, List<Clip>> entry = itr.next();
			List<Clip> list = entry.getValue();
			// Walks from the end so a removal leaves the smaller, unvisited indices unchanged; it
			// prunes every name, not only the one being played.
			for (int i = list.size() - 1; 0 < i; i--) {	//最初の１つは残す
				try {
					Clip clip = list.get(i);
					if (clip != null) {
						if (clip.isRunning() == false) {
							list.remove(i);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}
	@Override
	public void finalize() {
		Iterator<Map.Entry<String, List<Clip>>> itr = clipListMap_.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, List<Clip>> entry = itr.next();
			List<Clip> list = entry.getValue();
			for (int i = list.size() - 1; 0 <= i; i--) {
				Clip clip = list.get(i);
				if (clip != null) {
					// The listener is removed before each clip is stopped and closed.
					clip.removeLineListener(lineListener_);
					clip.stop();
					clip.close();
					clip.flush();
				}
			}
		}
		playThread_ = null;
	}
}
