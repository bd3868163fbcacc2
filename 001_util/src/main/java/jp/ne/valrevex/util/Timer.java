/*
 * Accumulates running time in milliseconds only when run() is called, and each call adds the time
 * since the last mark. stop() adds nothing, so call run() first to keep the last stretch;
 * pauseProc() moves the mark without adding, which discards the gap.
 */
package jp.ne.valrevex.util;

public class Timer {
  private boolean mIsRunning;
  private long mNowTime;
  private long mTotalTime;

  public void start() {
    mIsRunning = true;
    mNowTime = System.currentTimeMillis();
  }

  public void stop() {
    mIsRunning = false;
  }

  public void reset() {
    mTotalTime = 0;
  }

  public void run() {
    if (mIsRunning) {
      final long t = System.currentTimeMillis();
      mTotalTime += t - mNowTime;
      mNowTime = t;
    }
  }

  public void pauseProc() {
    if (mIsRunning) {
      mNowTime = System.currentTimeMillis();
    }
  }

  public long getTotalTime() {
    return mTotalTime;
  }
}
