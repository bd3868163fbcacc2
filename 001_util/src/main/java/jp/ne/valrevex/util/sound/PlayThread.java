/*
 * Daemon thread that takes queued clips in arrival order and starts each one, so the code that
 * adds a clip never waits for it to start.
 */
package jp.ne.valrevex.util.sound;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.sound.sampled.Clip;

/**
 * 追加されたクリップを順に鳴らし始めるスレッド
 */
public class PlayThread extends Thread {

	private final BlockingQueue<Clip> clips_ = new LinkedBlockingQueue<Clip>();

	public PlayThread() {
		// Being a daemon, this thread does not keep the JVM alive.
		setDaemon(true);
	}

	public void addClip(Clip clip) {
		clips_.add(clip);
	}

	@Override
	public void run() {
		while (true) {
			try {
				// take() blocks while the queue is empty. Errors from start() are printed and the
				// loop goes on; only an interrupt ends the thread.
				clips_.take().start();
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
