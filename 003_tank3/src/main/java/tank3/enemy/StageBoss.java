/*
 * A multi-stage boss that stays hidden at first and only loses energy through the enemies it
 * spawns. It creates a RingBoss2 and drains the damage that boss absorbs, destroying the ring
 * after 700 points. It then spawns a FinalBoss carrier and drains it the same way down to 1100
 * energy. After the carrier dies it appears at the carrier's position, clears its pass-through
 * flags and fights alongside four OrbitEnemy2 satellites, moving among attack states 4 to 7 and
 * wandering on random headings. moveState and mCount drive the sequence. phase2 and phase3 switch
 * on from health checks and change speed, satellite rotation and colors.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.BossCharacter;
import tank3.MainView;

final public class StageBoss extends BossCharacter
{
  private boolean revealed;
  private boolean phase2;
  private boolean phase3;
  private double angleToPlayer;
  private double targetAngle;
  private double chargeAngle;
  private double baseSpeed;
  private int tickCount;
  private int angleTimer;
  private int angleInterval;
  private RingBoss2 ringBoss;
  private FinalBoss carrier;
  private OrbitEnemy2 satellites[];

  public StageBoss(int type)
  {
    super(2600, SKM.getManager().getDrawWidth() / 2, SKM.getManager().getDrawHeight() / 2, type);
    mSizeW = 100;
    mSizeH = 100;
    mMaxW = 80;
    mMaxH = 80;

    mDamage = 63;
    mBrakeRate = 0.8;
    mBulletType = 47;
    mBulletSpeed = 1.4;
    setShotInfo(60, 10);
    baseSpeed = 1.1;
    angleInterval = 120;

    mIsThroughBlock = true;
    mIsNotGoOut = true;
    mIsThroughHoming = true;
    mIsThroughAttack = true;
    setGuardRate(4, 2.0);
    setGuardRate(8, 3.0);
    setGuardRate(11, 0.5);
    setGuardRate(6, 0.8);
    setGuardRate(14, 2.0);
    setGuardRate(15, 100.0);

    // Row 0 is the body, row 1 its damaged copy and row 2 the spark frames for the state 7 charge;
    // the whole array is also handed to FinalBoss.
    mImages = new SKMImage[3][1];
    mImages[0][0] = new SKMImage("enemy" + super.mType + ".png");
    mImages[1] = getDamagedImage(mImages[0]);
    SKMImage sparkImages[][] = SKMImageLoader.getInstance().loadImages("spark.png", 0, 0, 48, 48);
    mImages[2] = new SKMImage[sparkImages[0].length];
    final SKMRateFilter filter = new SKMRateFilter(3.0D, 3.0D, 0.0D);

    for (int i = 0; i < sparkImages[0].length; i++) {
      mImages[2][i] = SKMImageFuncs.getFilteredImage(sparkImages[0][i], filter, SKM.getManager());
      // Frames are scaled from 48 to 96 pixels, which is why myPaint offsets them by 48.
      mImages[2][i].resize(96, 96);
    }
  }

  @Override
  protected final void myMove()
  {
    final MainView manager = (MainView) SKM.getManager();
    // While active, myMove only waits for count 30 of attack state 1 to spawn the ring boss and
    // then deactivates. None of the later code runs before that, so ringBoss is set before state 0
    // reads it.
    if (active) {
      if (attackState == 1 && mCount == 30) {
        ringBoss = new RingBoss2(700, manager.getDrawWidth()/2, -130);
        SKM.getManager().addEnemy(ringBoss);
        deactivate();
      }
      return;
    }
    angleToPlayer = getRadToMine(mX, mY);
    tickCount++;
    if (super.moveState == 0) {
      // Damage dealt to the ring moves into this boss. With a maximum of 2600, the ring is
      // destroyed once energy reaches 1900 or below.
      int absorbed = ringBoss.consumeDamage();
      if (absorbed > 0) {
        mEnergy -= absorbed;
        if (mEnergy <= mMaxEnergy - 700) {
          manager.getBgmPlayer().stop();
          manager.playSound("big_burst");
          ringBoss.die();
          setMoveState(1);
        }
      }
    } else if (super.moveState == 1) {
      if (mCount == 150) {
        // The carrier spawns at the ring's last position at count 150; the state advances only on
        // isDead, which is checked separately.
        carrier = new FinalBoss(ringBoss.getX(), ringBoss.getY(), mImages);
        manager.addEnemyToFront(carrier);
      }
      if (ringBoss.isDead()) {
        ringBoss = null;
        setMoveState(2);
      }
    } else if (super.moveState == 2) {
      // Second drain: energy the carrier absorbs comes off this boss until 1100 or less remains,
      // so going from 1900 to 1100 takes 800 points.
      int absorbed = carrier.absorbEnergy();
      if (absorbed > 0) {
        mEnergy -= absorbed;
        if (mEnergy <= 1100) {
          manager.getBgmPlayer().stop();
          manager.playSound("big_burst");
          carrier.die();
          setMoveState(3);
        }
      }
    } else if (super.moveState == 3) {
      if (mCount == 150) {
        // Revealing the boss here lets myPaint draw it at the carrier's position; the fight itself
        // starts only when the carrier reports isDead.
        revealed = true;
        setXY(carrier.getX(), carrier.getY());
        manager.getBgmPlayer().stop();
      }
      if (carrier.isDead()) {
        carrier = null;
        // With these flags cleared, homing and attacks are no longer passed through, and
        // mIsReflectOutWall is turned on for the wandering that follows.
        mIsThroughHoming = false;
        mIsThroughAttack = false;

        mIsReflectOutWall = true;
        setMoveState(4);
        manager.getBgmPlayer().play("stage10", true);
        satellites = new OrbitEnemy2[4];
        int idx = 0;
        while (idx < 4) {
          // Four satellites at quarter-turn offsets, each given this boss as its reference.
          satellites[idx] = new OrbitEnemy2(mX, mY, idx * Math.PI / 2.0, this);
          manager.addEnemy(satellites[idx]);
          idx++;
        }
      }
    } else if (super.moveState == 4) {
      // Attack settings are applied once, at count 1 of each state. phase2 is tested before
      // phase3, so its shorter frequency wins when both are set.
      if (mCount == 1) {
        mBulletType = 50;
        super.mBulletSpeed = 5.5;
        if (phase2) {
          mShotFreq = 30;
        } else if (phase3) {
          mShotFreq = 38;
        } else {
          mShotFreq = 44;
        }
      }
      gapShot(50);
      if (mCount == 400) {
        int nextState = SKM.getRandom().nextInt(5, 8);
        setMoveState(nextState);
      }
    } else if (super.moveState == 5) {
      if (mCount == 1) {
        mBulletType = 60;
        super.mBulletSpeed = 6.1;
        if (phase2) {
          mShotFreq = 110;
        } else if (phase3) {
          mShotFreq = 120;
        } else {
          mShotFreq = 130;
        }
      }
      // Two streams at 120 degrees either side of the player direction.
      shotByRadian(mX, mY, angleToPlayer + 2 * Math.PI / 3);
      shotByRadian(mX, mY, angleToPlayer - 2 * Math.PI / 3);
      if (mCount == 420) {
        int nextState = SKM.getRandom().nextInt(5, 8);
        // A draw of 5 is turned into 4 so this state does not follow itself.
        if (nextState == 5) {
          nextState = 4;
        }
        setMoveState(nextState);
      }
    } else if (super.moveState == 6) {
      if (mCount == 1) {
        // Moves at speed 1.0 along the last wandering heading. The wander code below still runs in
        // this state and can replace that heading, keeping the speed.
        mSpeed = 1.0;
        setSpeedByRadian(targetAngle, mSpeed);
      }
      if (mCount == 190) {
        int idx = 0;
        while (idx < satellites.length) {
          // Satellites fire toward the player at count 190 and receive a fresh aim angle at 230,
          // both taken from this tick's angleToPlayer.
          satellites[idx].fire(angleToPlayer);
          idx++;
        }
      }
      if (mCount == 230) {
        int idx = 0;
        while (idx < satellites.length) {
          satellites[idx].setShotAngle(angleToPlayer);
          idx++;
        }
      }
      if (mCount == 300) {
        // Restores baseSpeed, which phase2 or phase3 may have changed, before the next state; here
        // too a draw of 5 becomes 4.
        mSpeed = baseSpeed;
        int nextState = SKM.getRandom().nextInt(5, 8);
        if (nextState == 5) {
          nextState = 4;
        }
        setMoveState(nextState);
      }
    } else if (super.moveState == 7) {
      if (mCount == 1) {
        mBulletType = 62;
        super.mBulletSpeed = 6.5;
        mShotFreq = 1;
        // Stops moving; the wander code is skipped in state 7, so the boss stays in place for the
        // whole charge.
        setSpeedXY(0.0D, 0.0D);
      }
      if (mCount == 60) {
        int idx = 0;
        while (idx < satellites.length) {
          satellites[idx].setRetracting(true);
          idx++;
        }
        manager.playSound("boss0.wind");
      }
      // Shake on even counts from 62 to 138: counts divisible by 4 step 2 right and the rest step
      // 2 left, so 62 moves left and 64 moves right.
      if (60 < mCount && mCount < 140 && mCount % 2 == 0) {
        if (mCount % 4 == 0) {
          setX(mX + 2);
        } else {
          setX(mX - 2);
        }
      }
      if (mCount == 80) {
        // Aim is fixed at count 80, so the shot at 140 goes where the player was 60 ticks earlier.
        chargeAngle = angleToPlayer;
      }
      if (mCount == 140) {
        shotByRadian(chargeAngle);
        manager.playSound("rocket");
      }
      if (mCount == 200) {
        int idx = 0;
        while (idx < satellites.length) {
          satellites[idx].setRetracting(false);
          idx++;
        }
        // Unlike states 5 and 6, this draw starts at 4 and its result is used as it is.
        int nextState = SKM.getRandom().nextInt(4, 8);
        setMoveState(nextState);
      }
    }
    // From state 4 on, the health checks run every tick and each flag is set at most once;
    // whichever switches on later decides baseSpeed and the satellites' angular speed.
    if (4 <= super.moveState) {
      if ((!phase2) && isCriticalHealth()) {
        phase2 = true;
        baseSpeed = 3.3;
        int idx = 0;
        while (idx < satellites.length) {
          satellites[idx].setAngularSpeed(0.015);
          idx++;
        }
        manager.playSound("dark");
      }
      if (!phase3 && isLowHealth()) {
        phase3 = true;
        baseSpeed = 2.2;
        int idx = 0;
        while (idx < satellites.length) {
          satellites[idx].setAngularSpeed(0.01);
          idx++;
        }
        manager.playSound("dark");
      }
      if(super.moveState != 7) {
        // pick a new wandering direction once per interval
        int runMode = angleTimer++ % angleInterval;
        // angleTimer counts from 0, so with an interval of 120 the pick happens when it reads 119,
        // on the 120th tick. The timer is then reset and a new interval is drawn.
        if (runMode == angleInterval-1) {
          // A draw of -4 heads back toward the screen center with a signed random offset in
          // degrees. Other negatives stop the boss but keep targetAngle. Values of 0 or more give
          // a heading of randomDegree*π/8, so 4 gives π/2.
          int randomDegree = SKM.getRandom().nextInt(18) - 4;
          // randomSpeed is the current mSpeed, so each pick keeps the speed last set by the attack
          // states.
          double randomSpeed = mSpeed;
          if (randomDegree == -4) {
            targetAngle = getRad(mX, mY, manager.getDrawWidth() / 2, manager.getDrawHeight() / 2)
                        + SKM.getRandom().nextSignInt(15) * (Math.PI / 180);
          } else if (randomDegree < 0) {
            randomSpeed = 0.0;
          } else {
            double angleStep = Math.PI / 16.0;
            targetAngle = randomDegree * 2 * angleStep;
          }
          angleInterval = SKM.getRandom().nextInt(60, 120);
          angleTimer = 0;
          setSpeedByRadian(targetAngle, randomSpeed);
        }
      }
    }
  }

  @Override
  protected final void deadAction()
  {
    super.deadAction();
    // The drains and hits can push energy below zero, so it is clamped before killNonBosses is
    // called on the manager.
    if(mEnergy<0) mEnergy = 0;
    ((MainView)SKM.getManager()).killNonBosses();
  }

  @Override
  protected final void myPaint(final SKMGraphics g)
  {
    // Nothing is drawn through the ring and carrier stages; the body first appears at count 150 of
    // state 3.
    if (!revealed) {
      return;
    }
    final double facingAngle = angleToPlayer;
    g.rotate(facingAngle, mDrawX, mDrawY);
    g.drawImage(mImages[( isDamaging() ?  1 : 0)][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
    g.rotate(-facingAngle, mDrawX, mDrawY);
    // The core radius pulses between 14 and 26 with a period of 120 ticks of tickCount; tickCount
    // 30 gives 20 + 6 = 26.
    final int pulseRadius = 20 + SKMUtil.toInt(6.0 * Math.sin(tickCount * Math.PI / 60.0));
    final SKMColor gradColors[] = new SKMColor[3];
    // phase2 colors take precedence over phase3 when both are set: red, then yellow, otherwise
    // blue.
    if (phase2) {
      gradColors[0] = getStateColor(255, 235, 235);
      gradColors[1] = getStateColor(255, 0, 0);
      gradColors[2] = getStateColor(140, 0, 0);
    } else if (phase3) {
      gradColors[0] = getStateColor(255, 255, 235);
      gradColors[1] = getStateColor(255, 255, 0);
      gradColors[2] = getStateColor(120, 120, 0);
    } else {
      gradColors[0] = getStateColor(235, 235, 255);
      gradColors[1] = getStateColor(140, 140, 255);
      gradColors[2] = getStateColor(80, 80, 120);
    }
    g.setGradient(new SKMRadialGradient(
      mDrawX - 8,
      mDrawY - 8,
      pulseRadius,
      new float[] { 0.0F, 0.3F, 1.0F },
      gradColors));

    g.fillOval(mDrawX - 20, mDrawY - 20, 40, 40);
    g.setGradient(null);
    final SKMColor fieldColors[] = new SKMColor[2];
    if (phase2) {
      fieldColors[0] = new SKMColor(255, 0, 0, 120);
      fieldColors[1] = new SKMColor(255, 0, 0, 0);
    } else if (phase3) {
      fieldColors[0] = new SKMColor(255, 255, 0, 120);
      fieldColors[1] = new SKMColor(255, 255, 0, 0);
    } else {
      fieldColors[0] = new SKMColor(140, 140, 255, 120);
      fieldColors[1] = new SKMColor(140, 140, 255, 0);
    }
    // The translucent field fades from alpha 120 at the center to 0 at half the body width.
    g.setGradient(new SKMRadialGradient(mDrawX, mDrawY,
        mSizeW / 2, new float[] { 0.0F, 1.0F },
        fieldColors));

    g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW,
        mSizeH);
    g.setGradient(null);
    if (super.moveState == 7 && 80 < mCount && mCount < 140) {
      final double spinAngle = mCount * Math.PI / 20.0;
      g.rotate(spinAngle, mDrawX, mDrawY);
      // Spark frames spin π/20 per tick and each is shown for two ticks. With 4 frames, count 90
      // gives 90 % 8 / 2 = 1.
      g.drawImage(mImages[2][mCount % (mImages[2].length << 1) / 2], mDrawX - 48, mDrawY - 48);
      g.rotate(-spinAngle, mDrawX, mDrawY);
    }
  }
}
