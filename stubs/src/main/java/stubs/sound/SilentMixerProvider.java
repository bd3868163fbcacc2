/*
 * STAND-IN for a sound device (not part of Tank3). This machine has no sound card, so Java Sound
 * finds no mixer and no clip can open. This provider, registered in META-INF/services, adds one
 * silent mixer whose clips accept PCM streams, run silently for the stream's length (or loop) and
 * report OPEN/START/STOP/CLOSE to their listeners. A machine with a real device does not need it.
 */
package stubs.sound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public final class SilentMixerProvider extends MixerProvider {

  @Override
  public Mixer.Info[] getMixerInfo() {
    return new Mixer.Info[] { SilentMixer.INFO };
  }

  @Override
  public Mixer getMixer(final Mixer.Info info) {
    if (info == null || info.equals(SilentMixer.INFO)) {
      return SilentMixer.INSTANCE;
    }
    throw new IllegalArgumentException("not a silent mixer: " + info);
  }
}
