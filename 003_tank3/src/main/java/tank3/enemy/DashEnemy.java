/*
 * Enemy that roams on randomly chosen headings, fires short bursts at the player with pauses
 * between them, and for base type 129 also dashes sideways away from the player every few hundred
 * frames, leaving a smoke trail. The constructor sets stats, bullet, shot sound and sprite sheet
 * by base type; a type above 1000 keeps the same base type but sets the invulnerable flag, which
 * here only stops loot dropping. myMove updates the heading, the aim angle, the burst and pause
 * counters and the dash cycle each frame. myPaint draws the smoke, then a body sprite turned to
 * the heading and a turret sprite turned toward the player.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;
import tank3.SmokeEffect;

/**
 * Dashing and roaming enemy unit.
 */
public final class DashEnemy
        extends Enemy {

    /**
     * Heading of travel in radians; also the rotation of the body sprite, and kept when the unit
     * stops.
     */
    private double angle;
    /**
     * Angle toward the player, recomputed every frame; used for the muzzle offset and the turret
     * rotation.
     */
    private double angleToPlayer;
    private int moveTick;
    private int moveInterval;
    private int shotCount;
    private int pauseTimer;
    private int shotsPerBurst;
    /**
     * Counts frames toward dashInterval while idle, then counts up by 5 per frame during a dash.
     */
    private int dashTick;
    /**
     * Stays 0 unless the base type is 129; a zero value disables the whole dash and smoke logic.
     */
    private int dashInterval;
    private boolean dashing;
    private boolean invulnerable;
    private SKMArray effects;
    private String shotSound;

    public DashEnemy(int x, int y, int type) {
        // mType receives the base type, so 1121 is stored as 121; 140 is passed as the starting
        // energy.
        super(140, x, y, 1000 < type ? type - 1000 : type);
        int baseType = type;
        if (1000 < type) {
            baseType -= 1000;
            this.invulnerable = true;
        }
        this.mMaxH = 38;
        this.mMaxW = 38;
        this.mSizeH = 48;
        this.mSizeW = 48;
        this.mDamage = 20;
        this.mBrakeRate = 0.4d;
        this.mBulletType = 20;
        this.mBulletSpeed = 5.0d;
        this.mSpeed = 1.5d;
        this.shotsPerBurst = 3;
        String imageName = null;
        SKMRandomTool random = SKM.getRandom();
        // The 40–60 range matches the refill the burst reset uses for types without their own
        // range.
        this.setShotInfo(15, random.nextInt(40, 60));
        if (baseType == 121) {
            // From stage 5 on, type 121 switches to a faster bullet type and a different sound.
            if (4 < SKM.getManager().getStage()) {
                this.mBulletType = 38;
                this.mBulletSpeed = 6.0d;
                this.shotSound = "tame_shot";
            } else {
                this.shotSound = "shot";
            }
            imageName = "mine0.png";
        } else if (baseType == 123) {
            this.mEnergy = 200;
            this.mMaxEnergy = 200;
            this.mBulletType = 51;
            this.mSpeed = 2.2d;
            imageName = "mine4.png";
            this.shotSound = "SSS";
        } else if (baseType == 128) {
            this.mEnergy = 90;
            this.mMaxEnergy = 90;
            this.mDamage = 10;
            this.mBrakeRate = 0.2d;
            this.mSpeed = 2.8d;
            imageName = "mine1.png";
            this.mBulletType = 54;
            this.mBulletSpeed = 7.0d;
            this.mShotFreq = random.nextInt(30, 50);
            this.shotsPerBurst = 4;
            this.shotSound = "sonic";
        } else if (baseType == 129) {
            this.mEnergy = 360;
            this.mMaxEnergy = 360;
            this.mDamage = 48;
            this.mBrakeRate = 1.5d;
            this.mSpeed = 1.0d;
            imageName = "mine2.png";
            // Type 129 is twice the size: 38 becomes 76 and 48 becomes 96, matching the 96-pixel
            // source frames loaded below.
            this.mMaxW <<= 1;
            this.mMaxH <<= 1;
            this.mSizeW <<= 1;
            this.mSizeH <<= 1;
            this.mBulletType = 55;
            this.mBulletSpeed = 3.0d;
            this.mShotFreq = random.nextInt(80, 120);
            this.shotSound = "big_fire";
            // Only this branch sets a dash interval and creates the smoke list; for other types
            // effects stays null, and myPaint checks for that.
            this.dashInterval = random.nextInt(230, 440);
            this.effects = new SKMArray();
        }
        this.moveInterval = random.nextInt(60, 120);
        this.mIsReflectOutWall = true;
        // Row 3 is overwritten with a damaged variant of row 0; myPaint uses rows 1 and 2 for the
        // body and row 0 or 3 for the turret.
        this.mImages = new SKMImage[4][1];
        int src_size = baseType == 129 ? 96 : 48;
        SKMImageLoader.getInstance().loadImages(imageName, 0, 0, src_size, src_size, 1, 3, this.mImages);
        this.mImages[3] = this.getDamagedImage(this.mImages[0]);
        // Every image is replaced by a copy filtered at rate 0.7, and each original is released
        // after its copy is stored.
        SKMRateFilter filter = new SKMRateFilter(0.7d);
        for (int i = this.mImages.length - 1; 0 <= i; --i) {
            SKMImage[] imgs = SKMImageFuncs.getFilteredImage(this.mImages[i], filter);
            for (int j = this.mImages[0].length - 1; 0 <= j; --j) {
                this.mImages[i][j].release();
                this.mImages[i][j] = imgs[j];
            }
        }
    }

    @Override
    protected final void myMove() {
        // The modulo test fires when moveTick reaches moveInterval − 1, for example on the 60th
        // call for an interval of 60, and moveTick is then reset to 0.
        if (this.moveTick++ % this.moveInterval == this.moveInterval - 1) {
            // A value of −2 heads for the screen centre with a random offset from nextSignInt(15)
            // in degrees, and −1 stops. Any other value d picks heading d × 22.5°, so 4 gives 90°.
            int dir = SKM.getRandom().nextInt(18) - 2;
            double speed = this.mSpeed;
            if (dir == -2) {
                int drawWidth = SKM.getManager().getDrawWidth();
                int drawHeight = SKM.getManager().getDrawHeight();
                this.angle = this.getRad(this.mX, this.mY, drawWidth / 2, drawHeight / 2)
                        + SKM.getRandom().nextSignInt(15) * (Math.PI / 180);
            } else if (dir == -1) {
                // Only the speed is zeroed; angle keeps its old value, so the body sprite still
                // faces the last heading.
                speed = 0.0d;
            } else {
                this.angle = (360.0d * dir) / 16.0d * (Math.PI / 180);
            }
            this.moveInterval = SKM.getRandom().nextInt(60, 120);
            this.moveTick = 0;
            this.setSpeedByRadian(this.angle, speed);
        }
        // Updated before the pause check, so the turret keeps tracking the player while firing is
        // paused.
        this.angleToPlayer = this.getRadToMine(this.mX, this.mY);
        if (0 < this.pauseTimer) {
            --this.pauseTimer;
        } else {
            // The muzzle sits half the width from the centre along the aim line, 24 px at width
            // 48. The Y offset also uses mSizeW.
            int ofsX = SKMUtil.toInt((this.mSizeW / 2) * Math.cos(this.angleToPlayer));
            int ofsY = SKMUtil.toInt((this.mSizeW / 2) * Math.sin(this.angleToPlayer));
            boolean shotAble;
            if (this.mType == 123) {
                shotAble = this.gapShot(this.mX + ofsX, this.mY + ofsY, 30);
            } else {
                shotAble = this.shot(this.mX + ofsX, this.mY + ofsY);
            }
            if (shotAble) {
                // The comparison uses shotCount before it is incremented, so with shotsPerBurst 3
                // the reset happens on the 4th successful shot. It then picks a new shot frequency
                // for the type and a pause of 150–200 frames.
                if (this.shotCount++ == this.shotsPerBurst) {
                    SKMRandomTool random = SKM.getRandom();
                    if (this.mType == 128) {
                        this.mShotFreq = random.nextInt(30, 50);
                    } else if (this.mType == 129) {
                        this.mShotFreq = random.nextInt(80, 120);
                    } else {
                        this.mShotFreq = random.nextInt(40, 60);
                    }
                    // Also restarts the counter myPaint uses to pick the moving body frame.
                    this.mCount = 0;
                    this.shotCount = 0;
                    this.pauseTimer = random.nextInt(150, 200);
                }
                SKM.getManager().playSound(this.shotSound);
            }
        }
        if (this.dashInterval != 0) {
            if (this.dashing) {
                // At 5 per frame a dash lasts 20 frames. Since dashTick is always a multiple of 5,
                // the even test adds smoke every other frame, at ticks 10, 20 … 90.
                this.dashTick += 5;
                if (100 <= this.dashTick) {
                    this.dashTick = 0;
                    this.mIsThroughAttack = false;
                    this.dashing = false;
                } else if (this.dashTick % 2 == 0) {
                    // The third argument fades with the dash: 255 × (1 − 10/100) / 2 ≈ 115 at tick
                    // 10, down to about 13 at tick 90.
                    this.effects.add(new SmokeEffect(this.mX, this.mY, SKMUtil
                            .toInt(255.0f * (1.0f - (this.dashTick / 100.0f)) / 2.0f)));
                }
            } else if (this.dashTick++ == this.dashInterval) {
                // The dash direction is the away-from-player angle turned 45–135° to a random
                // side. With away = 0, choice 0 and a roll of 90, the dash goes at 90°.
                double away = this.getRadToMine(this.mX, this.mY) + Math.PI;
                SKMRandomTool random = SKM.getRandom();
                int choice = random.nextInt(2);
                double angle2 = away
                        + ((choice == 0 ? 1 : -1) * random.nextInt(45, 135) * (Math.PI / 180));
                this.mAddSpeedX = 20.0d * Math.cos(angle2);
                this.mAddSpeedY = 20.0d * Math.sin(angle2);
                SKM.getManager().playSound("dash");
                this.dashing = true;
                // Resetting to 0 lets the dashing branch count from 0 to 100; a new 230–440 frame
                // wait is drawn for the next dash.
                this.dashTick = 0;
                this.dashInterval = random.nextInt(230, 440);
            }
            // The list is walked backwards so remove(i) never shifts an element that has not been
            // visited yet. It also runs between dashes, so earlier smoke finishes its frames.
            int effectCount = this.effects.size();
            int i = effectCount - 1;
            while (0 <= i) {
                SmokeEffect effect = (SmokeEffect) this.effects.get(i);
                effect.nextFrame();
                if (effect.isFinished()) {
                    this.effects.remove(i);
                }
                --i;
            }
        }
    }

    @Override
    protected final void dropLoot(int x, int y) {
        // Units created with a type above 1000 drop nothing.
        if (!this.invulnerable) {
            super.dropLoot(x, y);
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        SmokeEffect effect;
        if (this.effects != null) {
            int effectSize = this.effects.size();
            if (effectSize != 0) {
                for (int i = 0; i < effectSize; i++) {
                    effect = (SmokeEffect) this.effects.get(i);
                    if (effect != null) {
                        effect.draw(g);
                    }
                }
            }
        }
        // The body frame is 1 while stationary. While moving, mCount % 4 / 2 gives 0, 0, 1, 1, so
        // frames 1 and 2 alternate every two counts.
        int index = 1 + (this.mSpeedX == 0.0d && this.mSpeedY == 0.0d ? 0 : this.mCount % 4 / 2);
        // Each rotation is undone right after its draw, so the turret rotation does not stack on
        // top of the body rotation.
        g.rotate(this.angle, this.mDrawX, this.mDrawY);
        g.drawImage(this.mImages[index][0], this.mDrawX - this.mSizeW / 2, this.mDrawY - this.mSizeH / 2);
        g.rotate(-this.angle, this.mDrawX, this.mDrawY);
        g.rotate(this.angleToPlayer, this.mDrawX, this.mDrawY);
        // The turret uses the damaged variant in row 3 while isDamaging() is true.
        g.drawImage(this.mImages[this.isDamaging() ? 3 : 0][0], this.mDrawX - this.mSizeW / 2,
                this.mDrawY - this.mSizeH / 2);
        g.rotate(-this.angleToPlayer, this.mDrawX, this.mDrawY);
    }
}
