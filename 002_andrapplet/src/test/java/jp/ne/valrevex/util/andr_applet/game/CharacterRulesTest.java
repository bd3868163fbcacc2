/*
 * Tests GameCharacter's hit, damage and guard rules and ShotCharacter's shot patterns, using a
 * small ShotCharacter subclass. A GameView application is started once before the tests. frames
 * advances a unit by calling move(null) n times, which is what lets the damage count run out and
 * makes the units move. One test sets a view camera on the SKM manager and clears it again in
 * finally.
 */
package jp.ne.valrevex.util.andr_applet.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.valrevex.util.ViewCamera;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.ui.BaseApplet;

/**
 * GameCharacter の当たり、ダメージ、守りのきまりと、ShotCharacter の撃ち方(GameView の中の二つのキャラで)
 */
public class CharacterRulesTest {

  /** ゲームが作るようなキャラ: 弾は Bullet */
  static class Unit extends ShotCharacter {
    /**
     * A 20 by 20 unit with 100 energy, the given damage, and room for up to 8 bullets.
     */
    Unit(final double x, final double y, final int damage) {
      super(x, y, 0);
      mEnergy = 100;
      mMaxEnergy = 100;
      mMaxW = 20;
      mMaxH = 20;
      mDamage = damage;
      mShotFreq = 1;
      mMaxBullets = 8;
    }

    @Override
    protected GameCharacter getBulletByType(final int x, final int y, final double rad, final double speed,
        final int type, final GameCharacter shooter, final int option) {
      // Every shot becomes a Bullet that records its shooter.
      return new Bullet(x, y, rad, speed, type, 5, shooter);
    }

    /** 撃ち方を変えて1回撃つ */
    boolean fire(final int shotType, final double rad) {
      // Clearing first means each call starts with no bullets, so the count for each shot type is
      // exact.
      clearBullets();
      mShotType = shotType;
      return shotByRadian(rad);
    }

    /** 撃った弾の向き(度) */
    double[] angles() {
      final double[] ret = new double[mBullets.size()];
      for (int i = 0; i < ret.length; i++) {
        final GameCharacter b = mBullets.get(i);
        // atan2 of the velocity gives the direction in degrees, with 0 pointing along positive x.
        ret[i] = Math.toDegrees(Math.atan2(b.getSpeedY(), b.getSpeedX()));
      }
      return ret;
    }

    void frames(final int n) {
      for (int i = 0; i < n; i++) {
        move(null);
      }
    }
  }

  @BeforeClass
  public static void startGameView() {
    BaseApplet.startApplication("rules", new GameView(), 320, 240);
  }

  @Test
  public void overlappingCharactersHitUnlessOneIsOutOfPlay() {
    final Unit a = new Unit(100, 100, 10);
    // At 15 and 10 apart, two 20 by 20 units overlap; at 25 apart they do not.
    final Unit b = new Unit(115, 110, 10);
    assertTrue(a.isAttacked(b));
    b.setXY(125, 100);
    assertFalse("apart", a.isAttacked(b));
    b.setXY(115, 100);
    b.setThroughAttack(true);
    assertFalse("passes through", a.isAttacked(b));
    b.setThroughAttack(false);
    // 1000 damage leaves the energy at 0, not below it.
    b.damaged(1000, a);
    assertEquals("energy stops at 0", 0, b.getEnergy());
    assertFalse("no energy, no hit", a.isAttacked(b));
  }

  @Test
  public void damageIsTakenOncePerDamageCount() {
    final Unit a = new Unit(100, 100, 10);
    final Unit b = new Unit(110, 100, 30);
    // Each unit takes the other's damage: a loses 30 and drops to 70, b loses 10 and drops to 90.
    a.attackEach(b);
    assertEquals(70, a.getEnergy());
    assertEquals(90, b.getEnergy());
    a.attackEach(b);
    assertEquals("not while still damaged", 70, a.getEnergy());
    // 25 frames each outlast the damage count, so the next exchange counts: a goes from 70 to 40
    // and b from 90 to 80.
    a.frames(25);
    b.frames(25);
    a.attackEach(b);
    assertEquals("after the damage count", 40, a.getEnergy());
    // With through-damage on, b stays at 80 while a still drops from 40 to 10.
    b.setThroughDamage(true);
    b.frames(25);
    a.frames(25);
    a.attackEach(b);
    assertEquals("through-damage takes none", 80, b.getEnergy());
    assertEquals(10, a.getEnergy());
  }

  @Test
  public void aWallReflectingCharacterBouncesAtTheSameTopUnderACentredCamera() {
    final Unit[] units = { new Unit(160, 90, 10), new Unit(160, 90, 10) };
    for (final Unit u : units) {
      // Both start at y 90 moving up by 40 per frame with wall reflection on; the first moves
      // without a camera and the second under a camera centred on the 320 by 240 view.
      u.mIsReflectOutWall = true;
      u.mSpeedY = -40;
    }
    units[0].frames(3);
    SKM.getManager().setViewCamera(new ViewCamera() {
      @Override
      public double getX() {
        return 160;
      }

      @Override
      public double getY() {
        return 120;
      }
    });
    try {
      units[1].frames(3);
    } finally {
      SKM.getManager().setViewCamera(null);
    }
    // The equal y values show that the top wall stands in the same place with a centred camera as
    // without one.
    assertTrue("bounced", 0 < units[0].getSpeedY());
    assertEquals(units[0].getY(), units[1].getY());
  }

  @Test
  public void shotPatterns() {
    final Unit u = new Unit(100, 100, 10);
    assertTrue(u.fire(ShotCharacter.SHOT_SINGLE, 0));
    assertEquals(1, u.angles().length);
    assertTrue(u.fire(ShotCharacter.SHOT_THREE_WAY, 0));
    final double[] three = u.angles();
    assertEquals(3, three.length);
    assertEquals(0, three[0], 0.01);
    // A three-way shot is the centre shot plus two shots at 30 degrees either side.
    assertEquals(30, Math.abs(three[1]), 0.01);
    assertEquals(-three[1], three[2], 0.01);
    assertTrue(u.fire(ShotCharacter.SHOT_ROUND, 0));
    assertEquals(8, u.angles().length);
    assertFalse("no room for eight more bullets", u.shotByRadian(0));
    assertTrue(u.fire(ShotCharacter.SHOT_SINGLE, 0));
    // After one single shot, seven gap shots bring the total to the 8-bullet limit; each lands
    // within 20 degrees, half of the gap of 40.
    for (int i = 0; i < 7; i++) {
      assertTrue(u.gapShot(100, 100, 0, 40));
    }
    for (final double angle : u.angles()) {
      assertTrue("within the gap", Math.abs(angle) <= 20);
    }
  }
}
