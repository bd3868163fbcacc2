/*
 * STAND-IN for a sound device: the silent mixer of SilentMixerProvider. It hands out SilentClips
 * and lists the open ones as its source lines.
 */
package stubs.sound;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;

public final class SilentMixer implements Mixer {
  static final Mixer.Info INFO = new Mixer.Info("Silent mixer", "Tank3 stubs",
      "Stand-in for a sound device: clips play silently", "1.0") {
  };
  static final SilentMixer INSTANCE = new SilentMixer();

  private static final Line.Info CLIP_INFO = new Line.Info(Clip.class);

  private final List<Line> mOpenLines = new CopyOnWriteArrayList<>();

  void opened(final Line line) {
    mOpenLines.add(line);
  }

  void closed(final Line line) {
    mOpenLines.remove(line);
  }

  @Override
  public Info getMixerInfo() {
    return INFO;
  }

  @Override
  public Line.Info[] getSourceLineInfo() {
    return new Line.Info[] { CLIP_INFO };
  }

  @Override
  public Line.Info[] getTargetLineInfo() {
    return new Line.Info[0];
  }

  @Override
  public Line.Info[] getSourceLineInfo(final Line.Info info) {
    return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
  }

  @Override
  public Line.Info[] getTargetLineInfo(final Line.Info info) {
    return new Line.Info[0];
  }

  @Override
  public boolean isLineSupported(final Line.Info info) {
    return info.getLineClass().isAssignableFrom(Clip.class);
  }

  @Override
  public Line getLine(final Line.Info info) throws LineUnavailableException {
    if (!isLineSupported(info)) {
      throw new IllegalArgumentException("only clips: " + info);
    }
    return new SilentClip(this);
  }

  @Override
  public int getMaxLines(final Line.Info info) {
    return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
  }

  /** The open clips. */
  @Override
  public Line[] getSourceLines() {
    return mOpenLines.toArray(new Line[0]);
  }

  @Override
  public Line[] getTargetLines() {
    return new Line[0];
  }

  @Override
  public void synchronize(final Line[] lines, final boolean maintainSync) {
    throw new IllegalArgumentException("no synchronization");
  }

  @Override
  public void unsynchronize(final Line[] lines) {
    throw new IllegalArgumentException("no synchronization");
  }

  @Override
  public boolean isSynchronizationSupported(final Line[] lines, final boolean maintainSync) {
    return false;
  }

  @Override
  public Line.Info getLineInfo() {
    return new Line.Info(Mixer.class);
  }

  /**
   * Opening and closing do nothing and isOpen is always true here, while a Java Sound mixer is
   * closed until opened and again after close.
   */
  @Override
  public void open() {
  }

  @Override
  public void close() {
  }

  @Override
  public boolean isOpen() {
    return true;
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

  /**
   * Listeners are dropped here, so nobody hears of this mixer opening or closing; a Java Sound
   * mixer sends them OPEN and CLOSE events.
   */
  @Override
  public void addLineListener(final LineListener listener) {
  }

  @Override
  public void removeLineListener(final LineListener listener) {
  }
}
