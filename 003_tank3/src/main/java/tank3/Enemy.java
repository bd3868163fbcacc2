/*
 * Builds the enemies of a stage from a list of type codes, then handles what an enemy does when it
 * dies. createEnemies first counts the entries that are not -1 and then fills an array of that
 * size. It places each positioned enemy at a random spot outside a square around the given point
 * and off any map block. When an enemy dies, deadAction stores its position and may drop a
 * power-up for codes 100 to 199. paintDeath then draws the shaking, bursting wreck at that stored
 * position, with a screen flash and fade for code 409.
 */
package tank3;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMPoint;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameView;

import tank3.enemy.ShutterEnemy;
import tank3.enemy.RabbitBoss;
import tank3.enemy.SparkEnemy;
import tank3.enemy.WalkingEnemy;
import tank3.enemy.SpinEnemy;
import tank3.enemy.RingBoss;
import tank3.enemy.AimingEnemy;
import tank3.enemy.OrbitBoss;
import tank3.enemy.DomeSaucer;
import tank3.enemy.HomingMine;
import tank3.enemy.SpinningEnemy;
import tank3.enemy.SwayingEnemy;
import tank3.enemy.OrbShooter;
import tank3.enemy.SatelliteBoss;
import tank3.enemy.SpinnerBoss;
import tank3.enemy.TurretPair;
import tank3.enemy.Enemy100;
import tank3.enemy.SpinEnemy2;
import tank3.enemy.RocketEnemy;
import tank3.enemy.BossTurret;
import tank3.enemy.OrbitEnemy;
import tank3.enemy.FreezeEnemy;
import tank3.enemy.BarrierEnemy;
import tank3.enemy.RingEnemy;
import tank3.enemy.SwayingGunner;
import tank3.enemy.RingShooter;
import tank3.enemy.MultiArmBoss;
import tank3.enemy.RotatingBlades;
import tank3.enemy.MineBoss;
import tank3.enemy.TwinArmBoss;
import tank3.enemy.CurveEnemy;
import tank3.enemy.DashEnemy;
import tank3.enemy.WanderEnemy2;
import tank3.enemy.TwinArmBoss2;
import tank3.enemy.GuardianBoss;
import tank3.enemy.CarrotBoss;
import tank3.enemy.SnakeBoss;
import tank3.enemy.StageBoss;

/**
 * Base class of the enemies, with the factory that places them on a stage.
 */
public abstract class Enemy
        extends Tank
{
    /**
     * Position at the moment of death, written by deadAction; paintDeath moves the draw position
     * to each burst point and restores it from deadX and deadY.
     */
    protected int deadX;

    protected int deadY;

    /**
     * Starts the enemy at full energy by setting both the current and the maximum energy to
     * pEnergy; also sets the brake rate, the "burst" damage sound and the mIsNotGoOut flag.
     */
    public Enemy(int pEnergy, int pX, int pY, int pType)
    {
        super(pX, pY, pType);
        mEnergy = pEnergy;
        mMaxEnergy = pEnergy;
        mBrakeRate = 0.8;
        mDamageSound = "burst";
        mIsNotGoOut = true;
    }

    /**
     * pPoint must be non-null; pMap may be null, and then blocks are not checked. Entries of -1
     * are skipped, and any other code not in the switch leaves a null slot, so callers must allow
     * nulls. Both passes walk the input from the end, so the output is in reverse order: {100, -1,
     * 300} gives {GuardianBoss, Enemy100}.
     */
    static final Enemy[] createEnemies(int[] pArrayInt, SKMPoint pPoint, StageMap pMap)
    {
        int count = 0;
        // The first pass only sizes the array, so it holds exactly one slot per entry that is not
        // -1.
        for (int i = pArrayInt.length - 1; i >= 0; i--)
        {
            if (pArrayInt[i] != -1)
            {
                count++;
            }
        }
        Enemy enemies[] = new Enemy[count];
        count = 0;
        for (int index = pArrayInt.length - 1; index >= 0; index--)
        {
            if (pArrayInt[index] != -1)
            {
                Enemy obj = null;
                int type = pArrayInt[index];
                double cx = pPoint.getX();
                double cy = pPoint.getY();
                // Gives an exclusion square of 2 * 112 = 224 pixels on a side, centred on pPoint.
                // The tests below are strict, so a spot exactly on its edge is accepted.
                int margin = 112;
                double left = cx - margin;
                double right = cx + margin;
                double top = cy - margin;
                double bottom = cy + margin;
                int areaWidth = SKM.getManager().getDrawWidth();
                int areaHeight = SKM.getManager().getDrawHeight();
                SKMRandomTool rand = SKM.getRandom();
                int x, y;
                // keep away from the given point and from blocks
                do
                {
                    // The added 64 and the 128 taken off the range keep candidates away from the
                    // edges of the drawing area. Both coordinates are redrawn together until the
                    // while condition fails.
                    x = rand.nextInt(areaWidth - 128) + 64;
                    y = rand.nextInt(areaHeight - 128) + 64;
                }
                while ((left < x && x < right && top < y && y < bottom) || (pMap != null && pMap.isBlockAt(x, y)));
                // Codes in the 100s and 120s receive the rolled position. Code 109 receives only
                // x. Codes 300 to 304 and 400 to 409 receive only the type, so the rolled position
                // goes unused for them. Codes 121, 123, 128 and 129 all build DashEnemy, which is
                // told which one it is by the type argument.
                switch (type)
                {
                    case 102:
                        obj = new tank3.enemy.SpinningEye(x, y, type);
                        break;

                    case 103:
                        obj = new SpinEnemy2(x, y, type);
                        break;

                    case 104:
                        obj = new tank3.enemy.WanderEnemy(x, y, type);
                        break;

                    case 100:
                        obj = new Enemy100(x, y, type);
                        break;

                    case 101:
                        obj = new tank3.enemy.SpinBall(x, y, type);
                        break;

                    case 105:
                        obj = new OrbShooter(x, y, type);
                        break;

                    case 106:
                        obj = new tank3.enemy.LaserEnemy(x, y, type);
                        break;

                    case 108:
                        obj = new RingShooter(x, y, type);
                        break;

                    case 109:
                        obj = new SwayingEnemy(x, type);
                        break;

                    case 110:
                        obj = new SpinningEnemy(x, y, type);
                        break;

                    case 111:
                        obj = new RingEnemy(x, y, type);
                        break;

                    case 112:
                        obj = new WalkingEnemy(x, y, type);
                        break;

                    case 113:
                        obj = new AimingEnemy(x, y, type);
                        break;

                    case 114:
                        obj = new DomeSaucer(x, y, type);
                        break;

                    case 115:
                        obj = new SparkEnemy(x, y, type);
                        break;

                    case 116:
                        obj = new RotatingBlades(x, y, type);
                        break;

                    case 117:
                        obj = new CurveEnemy(x, y, type);
                        break;

                    case 118:
                        obj = new SpinEnemy(x, y, type);
                        break;

                    case 119:
                        obj = new HomingMine(x, y, type);
                        break;

                    case 120:
                        obj = new RocketEnemy(x, y, type);
                        break;

                    case 121:
                        obj = new DashEnemy(x, y, type);
                        break;

                    case 130:
                        obj = new WanderEnemy2(x, y, type);
                        break;

                    case 123:
                        obj = new DashEnemy(x, y, type);
                        break;

                    case 128:
                        obj = new DashEnemy(x, y, type);
                        break;

                    case 129:
                        obj = new DashEnemy(x, y, type);
                        break;

                    case 300:
                        obj = new GuardianBoss(type);
                        break;

                    case 301:
                        obj = new CarrotBoss(type);
                        break;

                    case 302:
                        obj = new SnakeBoss(type);
                        break;

                    case 303:
                        obj = new MultiArmBoss(type);
                        break;

                    case 401:
                        obj = new TwinArmBoss(type);
                        break;

                    case 400:
                        obj = new OrbitBoss(type);
                        break;

                    case 402:
                        obj = new SatelliteBoss(type);
                        break;

                    case 403:
                        obj = new SpinnerBoss(type);
                        break;

                    case 404:
                        obj = new BossTurret(type);
                        break;

                    case 405:
                        obj = new RingBoss(type);
                        break;

                    case 406:
                        obj = new RabbitBoss(type);
                        break;

                    case 407:
                        obj = new TwinArmBoss2(type);
                        break;

                    case 408:
                        obj = new MineBoss(type);
                        break;

                    case 409:
                        obj = new StageBoss(type);
                        break;

                    case 122:
                        obj = new FreezeEnemy(x, y, type);
                        break;

                    case 125:
                        obj = new SwayingGunner(x, y, type);
                        break;

                    case 127:
                        obj = new OrbitEnemy(x, y, type);
                        break;

                    case 126:
                        obj = new BarrierEnemy(x, y, type);
                        break;

                    case 304:
                        obj = new TurretPair(type);
                        break;

                    case 124:
                        obj = new ShutterEnemy(x, y, type);
                        break;

                    default:
                        obj = null;
                        break;
                }
                // count advances for every accepted entry, even when obj is null, so the array has
                // no unfilled tail.
                enemies[count++] = obj;
            }
        }

        return enemies;
    }

    /**
     * Records where the enemy died for paintDeath. Only codes from 100 up to but not including 200
     * can drop loot, so codes of 300 and above never do.
     */
    protected void deadAction()
    {
        deadX = mX;
        deadY = mY;
        if (100 <= mType && mType < 200)
        {
            dropLoot(mX, mY);
        }
    }

    /**
     * The drop is decided in two rolls, and each item is added to the game through addEnemy. With
     * the base 10% chance, the overall odds are 0.5% for item 507, 3% for 509 and 6.5% for 508.
     */
    protected void dropLoot(int pX, int pY)
    {
        // drop chance in percent
        int dropChance = 10;
        // Codes 121, 123, 128, 129 and 130 double the drop chance to 20%.
        if (mType == 121 || mType == 123 || mType == 128 || mType == 129 || mType == 130)
        {
            dropChance = 20;
        }
        GameView game = SKM.getManager();
        SKMRandomTool rand = SKM.getRandom();
        if (rand.nextInt(100) < dropChance)
        {
            // The second roll splits as 0 to 4 giving item 507 (5%), 5 to 34 giving 509 (30%) and
            // 35 to 99 giving 508 (65%).
            int itemType = rand.nextInt(100);
            if (itemType < 5)
            {
                game.addEnemy(new PowerUpItem(pX, pY, 507));
            }
            else if (itemType < 35)
            {
                game.addEnemy(new PowerUpItem(pX, pY, 509));
            }
            else
            {
                game.addEnemy(new PowerUpItem(pX, pY, 508));
            }
        }
    }

    /**
     * Default that does nothing; subclasses that move override it.
     */
    protected void myMove()
    {
    }

    /**
     * On the first call it picks burst type 4 and allocates one [x, y, frame] slot per three
     * images of that burst. Every later call reuses those slots.
     */
    protected final void paintDeath(SKMGraphics pG)
    {
        if (mBurstPoints == null)
        {
            mBurstType = 4;
            mBurstPoints = new int[burstImages[mBurstType].length / 3][3];
            mIsBurstDrawStarted = true;
        }

        // shake offsets applied while the wreck burns
        int shakeOffsets[][] = { { -5, -5 }, { 0, 7 }, { -7, 0 }, { 5, 5 }, { 0, -7 },
                { -5, 5 }, { 7, 0 }, { 5, -5 } };
        // Undoes this frame's shake offset and applies the next one's. With the draw position at
        // deadX and mCount 0, x moves by +5 + 0 = +5 and y by +5 + 7 = +12.
        mDrawX -= shakeOffsets[mCount % shakeOffsets.length][0];
        mDrawY -= shakeOffsets[mCount % shakeOffsets.length][1];
        mDrawX += shakeOffsets[(mCount + 1) % shakeOffsets.length][0];
        mDrawY += shakeOffsets[(mCount + 1) % shakeOffsets.length][1];
        // The wreck and its damage overlay are drawn only until the last (burst image count × 3)
        // frames of the death. That leaves that stretch for the remaining bursts to play out on
        // their own.
        if (mCount < mDeadCount - burstImages[mBurstType].length * 3)
        {
            myPaint(pG);
            if (mDamageImages == null)
            {
                // Damage images are loaded lazily at 1.5 times the enemy width.
                loadDamageImages(SKMUtil.toInt(1.5 * mSizeW));
            }
            paintDamage(pG, mDrawX, mDrawY);
        }
        // Every 20 frames a new burst is placed at a random offset within half the size of the
        // enemy. Slots are taken in turn (frame 40 fills slot 2 % length), overwriting the oldest
        // and restarting its frame at 0.
        if (mCount % 20 == 0 && mCount < mDeadCount - burstImages[mBurstType].length * 3)
        {
            int i = mCount / 20 % mBurstPoints.length;
            SKMRandomTool rand = SKM.getRandom();
            mBurstPoints[i][0] = mDrawX + rand.nextSignInt(mSizeW / 2);
            mBurstPoints[i][1] = mDrawY + rand.nextSignInt(mSizeH / 2);
            mBurstPoints[i][2] = 0;
        }
        for (int k = 0; k < mBurstPoints.length; k++)
        {
            // Slots still at (0, 0) from the zeroed allocation count as unused and are skipped.
            if (mBurstPoints[k][0] != 0 || mBurstPoints[k][1] != 0)
            {
                mDrawX = mBurstPoints[k][0];
                mDrawY = mBurstPoints[k][1];
                // Each slot keeps its own burst frame, which the post-increment moves on by one
                // per paint.
                burst(pG, mBurstPoints[k][2]++);
            }
        }

        // The burst loop has left the draw position at the last burst point, so it is reset here.
        mDrawX = deadX;
        mDrawY = deadY;

        // Code 409 adds full-screen white: single flashes at frames 20, 60 and 63, then from frame
        // 80 an overlay whose alpha rises 2 per frame and is capped at 255.
        if (mType == 409)
        {
            int width = SKM.getManager().getDrawWidth();
            int height = SKM.getManager().getDrawHeight();
            SKM.getManager().setRepaintAllBackground(true);
            if (mCount < 80)
            {
                if (mCount == 20 || mCount == 60 || mCount == 63)
                {
                    pG.setColor(SKMColor.WHITE);
                    pG.fillRect(0, 0, width, height);
                }
            }
            else
            {
                int pal = 2 * (mCount - 80);
                if (mDeadCount - 80 < mCount)
                {
                    // In the last 80 frames the overlay fades out instead. With mDeadCount 300 and
                    // mCount 250, 255 * 30 / 80 gives 95 in integer math, so pal is 160.
                    pal = 255 - SKMUtil.toInt(255 * (mCount - (mDeadCount - 80)) / 80);
                }
                if (255 < pal)
                {
                    pal = 255;
                }
                pG.setColor(new SKMColor(255, 255, 255, pal));
                pG.fillRect(0, 0, width, height);
            }
        }
    }
}
