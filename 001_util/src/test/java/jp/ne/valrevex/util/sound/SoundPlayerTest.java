/*
 * Writes silent WAV files, each with its own frame count, plus name lists into a classpath folder.
 * SoundPlayer and BgmPlayer then load those lists and play sounds by name. The test identifies
 * which sound is running by counting running Clip lines of each frame length across all mixers,
 * polling for up to 2 seconds because playback starts and stops asynchronously.
 */
package jp.ne.valrevex.util.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 効果音とBGMのプレイヤー(音は音声デバイスのスタブ stubs.sound で鳴る)
 */
public class SoundPlayerTest {
  /**
   * At 8000 frames per second, each of the lengths below is about 2 seconds.
   */
  private static final float RATE = 8000f;
  /** 名前ごとの長さ(フレーム数)で鳴っているクリップを見分ける */
  private static final int SHOT = 16000;
  /**
   * The lengths differ by one frame each, which is enough for running() to tell the clips apart.
   */
  private static final int HIT = 16001;
  private static final int BGM_A = 16002;
  private static final int BGM_B = 16003;

  /** 無音のWAVと一覧をクラスパスに作る */
  @BeforeClass
  public static void makeSounds() throws Exception {
    final File dir = new File(new File(SoundPlayerTest.class.getClassLoader().getResource("").toURI()), "snd");
    dir.mkdirs();
    writeWave(new File(dir, "shot.wav"), SHOT);
    writeWave(new File(dir, "hit.wav"), HIT);
    writeWave(new File(dir, "a.wav"), BGM_A);
    writeWave(new File(dir, "b.wav"), BGM_B);
    // The list has a comment line and a blank line. Each entry is a name followed by a file name
    // under the prefix given to loadFromList.
    Files.write(new File(dir, "se.txt").toPath(),
        "# name file\nshot shot.wav\n\nhit hit.wav\n".getBytes(StandardCharsets.UTF_8));
    Files.write(new File(dir, "bgm.txt").toPath(),
        "# name file\na a.wav\nb b.wav\n".getBytes(StandardCharsets.UTF_8));
  }

  private static void writeWave(final File file, final int frames) throws Exception {
    final AudioFormat format = new AudioFormat(RATE, 8, 1, true, false);
    // 8-bit mono uses one byte per frame, so an all-zero array of the given length is silence of
    // that many frames.
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[frames]), format, frames),
        AudioFileFormat.Type.WAVE, file);
  }

  /** 指定の長さのクリップのうち鳴っているものの数 */
  static int running(final int frames) {
    int count = 0;
    for (final Mixer.Info info : AudioSystem.getMixerInfo()) {
      for (final Line line : AudioSystem.getMixer(info).getSourceLines()) {
        // Only Clip lines are considered, and only those whose frame length matches and that are
        // running.
        if (line instanceof Clip && ((Clip) line).getFrameLength() == frames && ((Clip) line).isRunning()) {
          count++;
        }
      }
    }
    return count;
  }

  /** 条件が満たされるまで最大2秒待つ */
  static boolean waitFor(final int frames, final int count) throws InterruptedException {
    // 100 polls at 20 ms each give about 2 seconds. The method returns false if the count never
    // matches.
    for (int i = 0; i < 100; i++) {
      if (running(frames) == count) {
        return true;
      }
      Thread.sleep(20);
    }
    return false;
  }

  @Test
  public void soundsFromTheListPlayByNameAndStop() throws Exception {
    final SoundPlayer player = new SoundPlayer();
    assertTrue(player.loadFromList("snd/se.txt", "snd/"));
    assertTrue(player.hasName("shot"));
    assertTrue(player.hasName("hit"));
    player.preload();
    player.play("shot");
    // An empty name and an unknown name must not stop the test, and the shot count must still be
    // exactly 1.
    player.play("");
    player.play("unknown");
    assertTrue("shot runs", waitFor(SHOT, 1));
    assertEquals(0, running(HIT));
    player.stop("shot");
    assertTrue("stop stops it", waitFor(SHOT, 0));
    player.play("hit", true);
    assertTrue(waitFor(HIT, 1));
    player.stopAll();
    assertTrue("stopAll stops it", waitFor(HIT, 0));
    // A list that does not exist makes loadFromList return false.
    assertFalse(player.loadFromList("snd/missing.txt", "snd/"));
  }

  @Test
  public void playableAndEnableAreOneSwitch() throws Exception {
    final SoundPlayer player = new SoundPlayer();
    player.loadFromList("snd/se.txt", "snd/");
    player.setPlayable(false);
    // Turning playable off must also read as disabled, since both names refer to one switch.
    assertFalse(player.isEnable());
    player.play("shot");
    // A fixed sleep is used here, because waiting for a count of zero would succeed at once even
    // if playback were about to start.
    Thread.sleep(200);
    assertEquals("nothing plays while off", 0, running(SHOT));
    player.setEnable(true);
    assertTrue(player.isPlayable());
    player.play("shot");
    assertTrue(waitFor(SHOT, 1));
    player.stopAll();
    assertTrue(waitFor(SHOT, 0));
  }

  @Test
  public void bgmPlaysOneTrackAtATimeAndResumesAfterPause() throws Exception {
    final BgmPlayer bgm = new BgmPlayer();
    bgm.loadFromList("snd/bgm.txt", "snd/");
    bgm.play("a", true);
    assertTrue(waitFor(BGM_A, 1));
    bgm.play("b", true);
    assertTrue("b runs", waitFor(BGM_B, 1));
    // Starting track b must stop track a.
    assertTrue("a has stopped", waitFor(BGM_A, 0));
    bgm.pause();
    assertTrue(waitFor(BGM_B, 0));
    // With no name, play() resumes the paused track.
    bgm.play();
    assertTrue("play() resumes b", waitFor(BGM_B, 1));
    bgm.stopAll();
    bgm.reset();
    assertTrue(waitFor(BGM_B, 0));
    bgm.play();
    Thread.sleep(200);
    // After reset there is no current track, so neither clip may be running.
    assertEquals("after reset there is nothing to resume", 0, running(BGM_B) + running(BGM_A));
  }
}
