/*
 * STAND-IN for a sound device: a clip of SilentMixer. It takes a PCM stream, then runs silently for
 * the stream's length (or loops until stopped), keeping its frame position by the clock, and tells
 * its listeners of OPEN, START, STOP and CLOSE on an event thread as Java Sound does.
 */
package stubs.sound;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;

public final class SilentClip implements Clip {
  private static final ScheduledExecutorService EVENTS = Executors.newSingleThreadScheduledExecutor(r -> {
    final Thread t = new Thread(r, "silent-clip-events");
    t.setDaemon(true);
    return t;
  });

  private final SilentMixer mMixer;
  private final List<LineListener> mListeners = new CopyOnWriteArrayList<>();
  private AudioFormat mFormat;
  private int mFrameLength;
  private boolean mIsOpen;
  private boolean mIsRunning;
  /** Loops left after this pass; LOOP_CONTINUOUSLY while looping for ever. */
  private int mLoops;
  /** Frame position when last started or stopped. */
  private long mPosition;
  private long mStartNanos;
  private ScheduledFuture<?> mEnd;

  SilentClip(final SilentMixer mixer) {
    mMixer = mixer;
  }

  @Override
  public void open(final AudioFormat format, final byte[] data, final int offset, final int bufferSize)
      throws LineUnavailableException {
    if (!AudioFormat.Encoding.PCM_SIGNED.equals(format.getEncoding())
        && !AudioFormat.Encoding.PCM_UNSIGNED.equals(format.getEncoding())) {
      throw new IllegalArgumentException("not PCM: " + format);
    }
    synchronized (this) {
      if (mIsOpen) {
        throw new IllegalStateException("already open");
      }
      mFormat = format;
      mFrameLength = bufferSize / format.getFrameSize();
      mPosition = 0;
      mIsOpen = true;
    }
    mMixer.opened(this);
    fire(LineEvent.Type.OPEN);
  }

  @Override
  public void open(final AudioInputStream stream) throws LineUnavailableException, IOException {
    final byte[] data = stream.readAllBytes();
    open(stream.getFormat(), data, 0, data.length);
  }

  @Override
  public void open() throws LineUnavailableException {
    throw new IllegalArgumentException("a clip opens with its data");
  }

  @Override
  public void close() {
    synchronized (this) {
      if (!mIsOpen) {
        return;
      }
      halt();
      mIsOpen = false;
    }
    mMixer.closed(this);
    fire(LineEvent.Type.CLOSE);
  }

  @Override
  public synchronized boolean isOpen() {
    return mIsOpen;
  }

  @Override
  public void start() {
    synchronized (this) {
      if (!mIsOpen || mIsRunning) {
        return;
      }
      if (mFrameLength <= mPosition) {
        mPosition = 0;
      }
      mIsRunning = true;
      mStartNanos = System.nanoTime();
      if (mLoops != LOOP_CONTINUOUSLY) {
        final long frames = (mFrameLength - mPosition) + (long) mLoops * mFrameLength;
        final long nanos = (long) (frames * 1e9 / mFormat.getFrameRate());
        mEnd = EVENTS.schedule(this::reachEnd, nanos, TimeUnit.NANOSECONDS);
      }
    }
    fire(LineEvent.Type.START);
  }

  private void reachEnd() {
    synchronized (this) {
      if (!mIsRunning) {
        return;
      }
      mIsRunning = false;
      mLoops = 0;
      mPosition = mFrameLength;
    }
    fire(LineEvent.Type.STOP);
  }

  @Override
  public void stop() {
    synchronized (this) {
      if (!halt()) {
        return;
      }
    }
    fire(LineEvent.Type.STOP);
  }

  /** Stops the clock; true if it was running. */
  private boolean halt() {
    if (!mIsRunning) {
      return false;
    }
    mPosition = getLongFramePosition();
    mIsRunning = false;
    mLoops = 0;
    if (mEnd != null) {
      mEnd.cancel(false);
    }
    return true;
  }

  @Override
  public void loop(final int count) {
    synchronized (this) {
      mLoops = count;
    }
    start();
  }

  @Override
  public synchronized long getLongFramePosition() {
    if (!mIsRunning) {
      return mPosition;
    }
    final long played = (long) ((System.nanoTime() - mStartNanos) * mFormat.getFrameRate() / 1e9);
    final long position = mPosition + played;
    return (mLoops == 0 || mFrameLength == 0) ? Math.min(position, mFrameLength) : position % mFrameLength;
  }

  @Override
  public int getFramePosition() {
    return (int) getLongFramePosition();
  }

  @Override
  public synchronized void setFramePosition(final int frames) {
    mPosition = Math.max(0, Math.min(frames, mFrameLength));
    mStartNanos = System.nanoTime();
  }

  @Override
  public void setMicrosecondPosition(final long microseconds) {
    setFramePosition((int) (microseconds * mFormat.getFrameRate() / 1e6));
  }

  @Override
  public long getMicrosecondPosition() {
    return (long) (getLongFramePosition() * 1e6 / mFormat.getFrameRate());
  }

  @Override
  public synchronized int getFrameLength() {
    return mIsOpen ? mFrameLength : AudioSystem.NOT_SPECIFIED;
  }

  @Override
  public long getMicrosecondLength() {
    return mIsOpen ? (long) (mFrameLength * 1e6 / mFormat.getFrameRate()) : AudioSystem.NOT_SPECIFIED;
  }

  /**
   * Loop points are ignored here, so every loop covers the whole clip; a Java Sound clip repeats
   * only the frames between the points set here and throws IllegalArgumentException for points it
   * cannot set.
   */
  @Override
  public void setLoopPoints(final int start, final int end) {
  }

  @Override
  public synchronized boolean isRunning() {
    return mIsRunning;
  }

  @Override
  public boolean isActive() {
    return isRunning();
  }

  /**
   * This returns at once even while the clip runs; a Java Sound line blocks in drain until its
   * queued data has played.
   */
  @Override
  public void drain() {
  }

  @Override
  public void flush() {
  }

  @Override
  public AudioFormat getFormat() {
    return mFormat;
  }

  @Override
  public int getBufferSize() {
    return mFrameLength * (mFormat == null ? 0 : mFormat.getFrameSize());
  }

  @Override
  public int available() {
    return 0;
  }

  @Override
  public float getLevel() {
    return AudioSystem.NOT_SPECIFIED;
  }

  @Override
  public DataLine.Info getLineInfo() {
    return new DataLine.Info(Clip.class, mFormat);
  }

  @Override
  public Control[] getControls() {
    return new Control[0];
  }

  @Override
  public boolean isControlSupported(final Control.Type control) {
    return false;
  }

  @Override
  public Control getControl(final Control.Type control) {
    throw new IllegalArgumentException("no controls");
  }

  @Override
  public void addLineListener(final LineListener listener) {
    mListeners.add(listener);
  }

  @Override
  public void removeLineListener(final LineListener listener) {
    mListeners.remove(listener);
  }

  private void fire(final LineEvent.Type type) {
    final LineEvent event = new LineEvent(this, type, getLongFramePosition());
    for (final LineListener listener : mListeners) {
      EVENTS.execute(() -> listener.update(event));
    }
  }
}
