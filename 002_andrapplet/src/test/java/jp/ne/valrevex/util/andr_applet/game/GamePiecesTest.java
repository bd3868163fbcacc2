/*
 * Checks the shared game pieces by painting them into an off-screen 200x100 ARGB image and
 * counting the pixels that exactly match a colour. Before any test runs, start writes a blank
 * 48x64 PNG into the root the test classes load from, under the name later passed to
 * CChipCharacter, and starts the application with a GameView. Walker subclasses Man the way a game
 * would, so the Man test covers turning, mirroring, body animation and drawing.
 */
package jp.ne.valrevex.util.andr_applet.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.ui.BaseApplet;

/**
 * ゲームの部品: AnimNumber、CChipCharacter、Man(ゲームが派生させるように)
 */
public class GamePiecesTest {
  private static final String SHEET = "game_pieces_test_chips.png";

  @BeforeClass
  public static void start() throws Exception {
    // 4方向 x 3コマ、16x16 のチップ
    final File dir = new File(GamePiecesTest.class.getClassLoader().getResource("").toURI());
    // 48 wide by 64 high gives three 16-pixel columns and four 16-pixel rows, matching the 16x16
    // chip size and the 4 passed to CChipCharacter.
    ImageIO.write(new BufferedImage(48, 64, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, SHEET));
    BaseApplet.startApplication("pieces", new GameView(), 320, 240);
  }

  private static BufferedImage paint(final java.util.function.Consumer<SKMGraphics> painter) {
    final BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
    // Only the image's Graphics2D is supplied, with null as the first argument; the painter draws
    // into it and the caller counts pixels afterwards.
    painter.accept(new SKMGraphics(null, image.createGraphics()));
    return image;
  }

  /** 指定の色の画素の数 */
  private static int count(final BufferedImage image, final SKMColor color) {
    int n = 0;
    for (int y = 0; y < image.getHeight(); y++) {
      for (int x = 0; x < image.getWidth(); x++) {
        // Exact ARGB equality, alpha included, so blended glyph edges are not counted; a result
        // above zero only means that some pixel took the full colour.
        if (image.getRGB(x, y) == color.getColor().getRGB()) {
          n++;
        }
      }
    }
    return n;
  }

  @Test
  public void anAnimNumberFlashesItsChangeThenSettles() {
    final AnimNumber number = new AnimNumber(20, 60, new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 20));
    number.setCountMax(5);
    number.setNumber(10);
    assertTrue("up: the plus colour", 0 < count(paint(number::paint), SKMColor.ORANGE));
    // With a count maximum of 5, five moves after the change are enough for the checks below to
    // find white and no orange.
    for (int i = 0; i < 5; i++) {
      number.move();
    }
    assertTrue("settled: the base colour", 0 < count(paint(number::paint), SKMColor.WHITE));
    assertEquals(0, count(paint(number::paint), SKMColor.ORANGE));
    number.setNumber(3);
    assertTrue("down: the minus colour", 0 < count(paint(number::paint), SKMColor.RED));
    final AnimNumber mono = new AnimNumber(20, 60, new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 20));
    mono.setNumber(5);
    final SKMGraphics g = new SKMGraphics(null, new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics());
    mono.paint(g);
    // Painting while the flash still runs must leave the Graphics on the monospaced family the
    // number was built with.
    assertEquals("the flash keeps the face", "Monospaced", g.getGraphics().getFont().getFamily());
  }

  @Test
  public void aChipCharacterFacesTheWayItMoves() {
    final CChipCharacter chip = new CChipCharacter(100, 100, 0, 16, 16, 4, SHEET) {
      {
        mEnergy = 1;
      }
    };
    assertEquals(4, chip.mImages.length);
    assertEquals(3, chip.mImages[0].length);
    // Each row is speed x, speed y and the expected direction: up gives 0, right 1, down 2 and
    // left 3.
    final int[][] moves = { { 0, -2, 0 }, { 2, 0, 1 }, { 0, 2, 2 }, { -2, 0, 3 } };
    for (final int[] m : moves) {
      chip.setSpeedXY(m[0], m[1]);
      chip.move(null);
      assertEquals(m[2], chip.getDir());
    }
    chip.setSpeedXY(0, 0);
    chip.move(null);
    assertEquals("standing keeps the way", 3, chip.getDir());
  }

  /** ゲームが作るような棒人間: 立ち姿から歩く */
  static class Walker extends Man {
    static final int[][][] WALK = { { { -12, -6, -12, -6, 0, 0, 0, 6, 12, 6, 12 }, { 20, 12, 4, -2, 4, -8, -15, -2, 4, 12, 20 } },
        { { -6, -6, -12, -6, 0, 0, 0, 6, 12, 6, 6 }, { 20, 12, 4, -2, 4, -8, -15, -2, 4, 12, 20 } } };

    Walker() {
      super(100, 50, 0);
      copyBody(mStandBody);
    }

    boolean walk(final int count) {
      return animateBody(WALK, count, 10);
    }
  }

  @Test
  public void aManTurnsWithItsSpeedAnimatesAndIsDrawn() {
    final Walker man = new Walker();
    assertEquals("facing left, the right hand is on the left", -18, man.getRightHandX() - man.getRealX(), 0.01);
    man.setSpeedXY(1, 0);
    man.move(null);
    assertTrue("faces right", man.isReverse());
    assertEquals("the body mirrors", 18, man.getRightHandX() - man.getRealX(), 0.01);
    assertTrue("halfway", !man.walk(5));
    // Halfway through, point 0 lies between the two frames: the x values -12 and -6 give (-18)/2 =
    // -9, which the mirror turns to +9 before scaling and adding the real x; the tolerance of 1
    // allows for rounding.
    assertEquals((-12 + -6) / 2 * -1.0 * man.getScale() + man.getRealX(), man.getBodyPointX(0), 1.0);
    assertTrue("the last frame reached", man.walk(20));
    assertTrue("drawn", 0 < count(paint(man::paint), SKMColor.BLACK));
  }
}
