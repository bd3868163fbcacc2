/*
 * Runs the player tank: one lazily built instance per tank type 0 to 5 is kept in a static array,
 * so upgrades survive between stages, while unlocked sub weapons, the chosen sub weapon, spark
 * angles and shared images are static and common to all types. Each frame, setControls stores the
 * input, myMove turns it into speed, aim and dash, move charges or fires shots, and updateEffects
 * runs the bob, charge sparks, boost gauge and smoke. loadImages has to run before the first
 * getTank, because the constructor copies the static damage images. saveState and loadState copy
 * every type's upgrades and the unlock flags in and out of a TankSettings.
 */
package tank3;

import jp.ne.valrevex.util.I18N;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import tank3.shot.ExplosionBullet;

public abstract class TankBase extends Tank {
    /**
     * Subtracted from dashGauge on each updateEffects call while boosting, so a full gauge of 200
     * empties in ten calls, although the boost itself lasts twenty.
     */
    private static int dashDrain = 20;

    /**
     * Slot i holds the tank of type i, created on first use by getTank and then kept.
     */
    private static TankBase[] instances;
    private static SKMImage[] equipImages;
    private static SKMImage[] plasmaImages;
    private static SKMImage[] damageImages;
    private static SKMImage chargeImage;
    private static SKMImage chargeSparkImage;
    private static int damageRadius;
    /**
     * Shared by every tank: each value is lowered by 1.5 per frame while charging and wraps to 32
     * below zero, and myPaint scales it into the radius of one of the six sparks.
     */
    private static final double[] orbitAngles = new double[6];

    private static boolean allUnlocked;

    /**
     * Half the sprite cell size in pixels, set in loadDamageImages to 24, or 48 for type 2; used
     * as the draw offset and for the muzzle distance in fire.
     */
    private int size;
    /**
     * Frames of holding fire needed for a full charge, computed by setRate as 120 / rate, so a
     * rate of 1.0 gives 120 and 2.0 gives 60.
     */
    private int reloadCount;
    /**
     * Counts held frames up to reloadCount for charging types; any value above zero on release
     * makes move call fire.
     */
    private int shotTimer;    
    /**
     * Body direction 0 to 7 from the last pressed keys; it also sets the dash direction.
     */
    protected int aimIndex;
    /**
     * Turret direction; it copies aimIndex unless direction lock is held, and fire shoots along
     * it.
     */
    private int facing;
    private int bobOffset;
    /**
     * Frame counter for the auto firing types 1 and 5; reset to 0 on release.
     */
    private int shotCounter;

    private boolean upPressed;
    private boolean downPressed;
    private boolean leftPressed;
    private boolean rightPressed;
    private boolean firing;
    private boolean lockDirection;
    private boolean dashRequested;

    /**
     * Kept beside mSpeed so boostSpeed can check the 3.0 cap against it.
     */
    private double speedBase;
    private double rateBase;

    /**
     * Indexed by sub weapon number; the constructor sets index 0 to true and resetAll only clears
     * indices 1 and up.
     */
    private static boolean[] unlockedTypes;
    /**
     * Selected index into unlockedTypes and equipImages; 0 means fire adds no extra shots.
     */
    private static int subWeapon;

    /**
     * Per instance sprite table of 4 rows by 8 directions, built once by loadDamageImages.
     */
    private SKMImage[][] imageCache;

    private int equipX;
    private int equipY;
    private final SKMFont labelFont = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 16);
    private final SKMFont valueFont = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 14);
    private final SKMColor dimColor = new SKMColor(0, 0, 0, 50);
    private final SKMColor brightColor = new SKMColor(255, 255, 255, 50);

    private boolean boosting;
    private boolean bulletOptionOn;

    private int type;
    private int spriteIndex;
    private int spriteOffsetX;
    private int spriteOffsetY;
    /**
     * Ranges from 0 to 200; a dash can start only when it is exactly 200.
     */
    private int dashGauge;
    /**
     * Gauge refill per frame while not boosting, raised by addBoostCharge up to 3.
     */
    private int boostCharge;
    /**
     * Grows by 5 per frame during a boost; the boost ends at 100, and the value drives smoke fade
     * and sprite alpha.
     */
    private int boostTimer;
    protected double baseSpeed;
    /**
     * Live SmokeEffect objects of the boost trail, aged and pruned in updateEffects.
     */
    private SKMArray effects;

    /**
     * A type outside 0 to 5 throws ArrayIndexOutOfBoundsException. The slot is filled before init
     * runs, which matters because init calls setBulletOption, which calls getTank for types 0 to
     * 4; the recursive calls find the slot already set and do not loop, so the first getTank
     * builds every tank of types 0 to 4.
     */
    public static TankBase getTank(int type) {
        if (instances == null) {
            instances = new TankBase[6];
        }

        if (instances[type] == null) {
            switch (type) {
            case 0:
                instances[type] = new Normal();
                break;
            case 1:
                instances[type] = new BasicTank();
                break;
            case 2:
                instances[type] = new HeavyTank();
                break;
            case 3:
                instances[type] = new SmallTank();
                break;
            case 4:
                instances[type] = new Burster();
                break;
            case 5:
                instances[type] = new HeavyTank2();
                break;
            }
            instances[type].init();
        }
        return instances[type];
    }

    /**
     * Needs instances to exist, so getTank must have been called first. init restores each tank's
     * defaults, and sub weapon 0 stays unlocked.
     */
    public static void resetAll() {
        for (int i = 0; i < instances.length; i++) {
            getTank(i).init();
        }

        for (int i = 1; i < unlockedTypes.length; i++) {
            unlockedTypes[i] = false;
        }

        subWeapon = 0;
        allUnlocked = false;
    }

    /**
     * Only tanks whose energy is 0 come back, at 30 percent; see reviveEnergy.
     */
    public static void tickAll() {
        for (int i = 0; i < instances.length; i++) {
            getTank(i).reviveEnergy();
        }
    }

    /**
     * The type number is ORed into the MASK_TYPE_MINE mask passed to the base class.
     */
    protected TankBase(int type) {
        super(0.0, 0.0, MASK_TYPE_MINE | type);

        mBrake = 0.1;
        mMaxH = 28;
        mMaxW = 28;
        mSizeH = 30;
        mSizeW = 30;
        mMaxDamageCount = 40;
        mDamage = 5;
        mDamageSound = "burst";

        setShotInfo(36, 1);
        initOrbit();

        if (unlockedTypes == null) {
            unlockedTypes = new boolean[6];
            unlockedTypes[0] = true;
        }
        mDeadCount = 240;
        baseSpeed = 12;
        effects = new SKMArray();

        this.type = type;
        // Reads the static damageImages, so it stays null in every tank built before loadImages.
        loadDamageImages();
    }

    /**
     * Restores upgrade defaults. setRate(1.0) makes reloadCount 120, and setBulletOption(false)
     * recomputes allUnlocked.
     */
    public void init() {
        setMaxEnergy(300);
        setPowerRate(1.0);
        setSpeed(2.0);
        mGuardRate[16] = 1.0;
        setRate(1.0);
        setBrakeRate(4.0);
        setBoostCharge(1);
        reviveEnergy();
        setBulletOption(false);
    }

    /**
     * Captures "was at zero" before alive() so a dead tank is refilled to 30 percent of its
     * maximum, for example 90 of 300, while a living tank keeps its energy.
     */
    private void reviveEnergy() {
        boolean revived = mEnergy == 0;
        alive();
        if (revived) {
            mEnergy = SKMUtil.toInt(0.3 * mMaxEnergy);
        }
    }

    /**
     * Starts each stage with the tank at (304, 304), motion stopped, facing and aim at 6, which is
     * up by the direction scheme in myMove, and a full boost gauge.
     */
    public final void resetForStage() {
        setXY(304.0, 304.0);
        mSpeedY = (mSpeedX = 0.0);
        mAddSpeedY = (mAddSpeedX = 0.0);
        mIsThroughAttack = false;
        mDamageCount = 0;
        clearBullets();
        shotTimer = 0;
        shotCounter = 0;
        facing  = 6;
        aimIndex  = 6;
        clearControls();
        boosting = false;
        dashGauge = 200;
        boostTimer = 0;
        effects.clear();
        initOrbit();
    }

    /**
     * Upgrade 0 doubles the power rate of all six types. Upgrade 2 unlocks every sub weapon and
     * switches on the bullet option for types 0 to 4 only. Any other value does nothing.
     */
    public static void applyUpgrade(int upgrade) {
        if (upgrade == 0) {
            for (int i = 0; i < 6; i++) {
                getTank(i).setPowerRate(2);
            }
        } else if (upgrade == 2) {
            for (int i = 1; i < unlockedTypes.length; i++)
                unlockedTypes[i] = true;
            for (int i = 0; i < 5; i++) {
                getTank(i).setBulletOption(true);
            }
            allUnlocked = true;
        }
    }

    /**
     * damageImages is cut from the same sheet as plasmaImages and then resized to 40 by 40, which
     * is twice damageRadius.
     */
    public static void loadImages() {
        plasmaImages = SKMImageLoader
                .getInstance()
                .loadImages("plasma.png", 0, 0, 36, 36)[0];
        chargeImage = new SKMImage("charge.png");
        chargeSparkImage = new SKMImage("charge_spark.png");
        equipImages = SKMImageLoader
                .getInstance()
                .loadImages("equip.png", 0, 0, 45, 45)[0];
        damageImages = SKMImageLoader
                .getInstance()
                .loadImages("plasma.png",
                        0, 0, 36, 36)[0];
        damageRadius = 20;

        for (int i = damageImages.length - 1; i >= 0; i--) {
            damageImages[i].resize(damageRadius << 1, damageRadius << 1);
        }
    }

    public static SKMImage getChargeSparkImage() {
        return chargeSparkImage;
    }

    /**
     * For types other than 3 the table is built once from the sheet named "mine" plus the type,
     * cut into cells twice size wide. In rows 0 to 2, the even columns are sheet columns 0 to 3
     * and each odd column is the previous image turned by 45 degrees, which gives 8 directions in
     * 45 degree steps to match aimIndex. For type 3 no sheet is loaded, so mImages gets imageCache
     * as it is.
     */
    private void loadDamageImages() {
        mDamageImages = damageImages;
        mDamageR = damageRadius;
        if (imageCache == null && type != 3) {
            SKMImage[][] images = new SKMImage[4][8];
            size = 24;
            if (type == 2) {
                size <<= 1;
            }
            SKMImage[][] baseImages = SKMImageLoader
                    .getInstance()
                    .loadImages("mine" + type + ".png",
                            0,
                            0,
                            size << 1,
                            size << 1);
            for (int i = 0; i < (images.length - 1); i++) {
                for (int j = 0; j < images[i].length; j += 2) {
                    images[i][j] = baseImages[i][j/2];
                    images[i][j + 1] = 
                        SKMImageFuncs.getRotatedImageByRadian(
                                images[i][j],
                                0.25 * Math.PI,
                                SKMColor.BLACK,
                                SKMColor.BLACK,
                                SKM.getManager());
                }
            }
            // The last row is a damaged copy of row 0, the turret row, and drawTank uses it while
            // isDamaging is true.
            images[images.length - 1] = getDamagedImage(images[0]);
            imageCache = images;
        }
        mImages = imageCache;
    }

    /**
     * Restores staggered starting values so the six sparks start at different radii.
     */
    private static void initOrbit() {
        final double[] initialAngles = { 5, 20, 30, 10, 15, 25 };
        for (int i = 0; i < 6; i++) {
            orbitAngles[i] = initialAngles[i];
        }
    }

    public final void setControls(boolean up, 
            boolean down,
            boolean left, 
            boolean right, 
            boolean shot,
            boolean lock,
            boolean dash) {

        // Input is ignored at zero energy, so the controls cleared by deadAction stay cleared.
        if (mEnergy == 0) {
            return;
        }
        upPressed = up;
        downPressed = down;
        leftPressed = left;
        rightPressed = right;
        firing = shot;
        lockDirection = lock;
        dashRequested = dash;
    }

    private void clearControls() {
        upPressed = (downPressed = (leftPressed = (rightPressed = (firing 
                = dashRequested = lockDirection = false))));
    }

    /**
     * Moves the smoke by the same amount so the trail keeps its place relative to the tank.
     */
    public final void moveBy(int x, int y) {
        setX(getX() + x);
        setY(getY() + y);
        for (int i = 0; i < effects.size(); i++) {
            SmokeEffect s = (SmokeEffect) effects.get(i);
            if (s != null) {
                s.move(x, y);
            }
        }
    }

    @Override
    public void move(SKMArray bulletList) {
        super.move(bulletList);

        // Types 1 and 5 auto fire while the button is held: shotCounter++ % 6 == 0 is true on held
        // frames 0, 6, 12 and so on, so the first frame shoots at once. Type 5 uses 12 instead.
        // Their shotTimer never rises, so releasing does not fire again. Other types only charge
        // here.
        if (firing) {
            if (type == 1) {
                if (shotCounter++ % 6 == 0) {
                    this.fire();
                }
            } else if (type == 5) {
                if (shotCounter++ % 12 == 0) {
                    this.fire();
                }
            } else if (shotTimer < reloadCount)
                shotTimer++;
        } else {
            // Releasing after any charge fires once, and fire decides between a full charge shot
            // and a plain one by comparing shotTimer with reloadCount.
            if (shotTimer > 0) {      
                this.fire();
            }
            shotTimer = 0;
            shotCounter = 0;
        }
        updateEffects();
    }

    /**
     * The turret bobs with an 8 frame period and a 2 pixel dip while charging, and with a 16 frame
     * period and a 1 pixel dip otherwise.
     */
    public final void updateEffects() {
        if (shotTimer > 0) {
            if (((mCount % 8) / 4) == 0) {
                bobOffset = 0;
            } else {
                bobOffset = -2;
            }
        } else {
            if (((mCount % 16) / 8) == 0) {
                bobOffset = 0;
            } else {
                bobOffset = -1;
            }
        }
        if (shotTimer > 0) {
            for (int i = orbitAngles.length - 1; i >= 0; i--) {
                orbitAngles[i] -= 1.5;
                if (orbitAngles[i] < 0) {
                    orbitAngles[i] = 32;
                }
            }
        }
        if (boosting) {
            dashGauge -= dashDrain;
            if (dashGauge <= 0) {
                dashGauge = 0;
            }
            boostTimer += 5;
            if (100 <= boostTimer) {
                boostTimer = 0;
                mIsThroughAttack = false;
                boosting = false;
            } else if ((boostTimer % 2) == 0) { 
                effects.add(new SmokeEffect(mX,
                        mY,
                        SKMUtil.toInt(255.0f * (1 - boostTimer/100.f) / 2)));
            }
        } else if (dashGauge < 200) {
            dashGauge += boostCharge;
            if (200 <= dashGauge) {
                dashGauge = 200;
                SKM.getManager().playSound("dash_max");
            }
        }

        // Walks backward so removing a finished effect does not skip the next one.
        for (int i = effects.size() - 1; i >= 0; i--) {
            SmokeEffect e = (SmokeEffect) effects.get(i);
            e.nextFrame();
            if (e.isFinished()) {
                effects.remove(i);
            }
        }
    }

    protected final void myMove() {
        // Up beats down and left beats right when both keys of a pair are held.
        mSpeedY = (mSpeedX = 0.0);
        if (upPressed) {
            mSpeedY = -(mSpeed);
        } else if (downPressed) {
            mSpeedY = mSpeed;
        }
        if (leftPressed) {
            mSpeedX = -(mSpeed);
        } else if (rightPressed) {
            mSpeedX = mSpeed;
        }

        // direction index counts clockwise in 45 degree steps, 0 = right
        if (upPressed) {
            if (leftPressed) {
                aimIndex = 5;
            } else if (rightPressed) {
                aimIndex = 7;
            } else {
                aimIndex = 6;
            }
        } else if (downPressed) {
            if (leftPressed) {
                aimIndex = 3;
            } else if (rightPressed) {
                aimIndex = 1;
            } else {
                aimIndex = 2;
            }
        } else if (leftPressed) {
            aimIndex = 4;
        } else if (rightPressed) {
            aimIndex = 0;
        }

        // Holding the direction lock keeps the turret still while the body turns.
        if (!lockDirection) {
            facing = aimIndex;
        }

        // The request is used up whether or not a dash starts, so holding the key does not queue
        // one. mIsThroughAttack stays true until updateEffects ends the boost, and the push uses
        // aimIndex * 45 degrees at baseSpeed.
        if (dashRequested) {
            if (!boosting && dashGauge == 200) {
                boosting = true;
                mIsThroughAttack = true;

                setAddSpeedByRadian(aimIndex*0.25*Math.PI, baseSpeed);
                SKM.getManager().playSound("dash");
            }
            dashRequested = false;
        }

        // Once fully charged, every second frame picks a new plasma frame and a jitter of up to 3
        // pixels for myPaint.
        if (reloadCount <= shotTimer && mCount % 2 == 0) {
            spriteIndex = SKM.getRandom().nextInt(8);
            spriteOffsetX = SKM.getRandom().nextSignInt(3);
            spriteOffsetY = SKM.getRandom().nextSignInt(3);
        }
    }

    private void fire() {
        // The muzzle sits size - 2 pixels along facing; for example size 24 and facing 0 put the
        // bullet at mX + 22, mY.
        double rad = facing * 0.25 * Math.PI;
        int bulletX = mX + SKMUtil.toInt((size - 2) * Math.cos(rad));
        int bulletY = mY + SKMUtil.toInt((size - 2) * Math.sin(rad));

        if (reloadCount <= shotTimer) {
            mBulletType++;
            this.shotByRadian(bulletX, bulletY, rad);
            mBulletType--;
            switch (type) {
            case 1:
                SKM.getManager().playSound("sonic");
                break;
            case 2:
                SKM.getManager().playSound("big_fire");
                break;
            case 3:
                SKM.getManager().playSound("poi");
                break;
            case 4:
                SKM.getManager().playSound("SSS");
                break;
            default:
                SKM.getManager().playSound("tame_shot");
            }

            if (subWeapon > 0) {
                int currentType = mBulletType;
                mBulletType = 10 + subWeapon;
                switch (subWeapon) {
                case 1:
                    // Fires along the four odd offsets from facing; for facing 0 these are 45,
                    // 135, 225 and 315 degrees.
                    for (int i = 3; i >= 0; i--) {
                        int angle = (facing + 1 + (i << 1)) % 8;
                        angle *= 45;
                        this.shotByDegree(bulletX, bulletY, angle);
                    }
                    break;
                case 2:
                    // Adds shots at facing plus and minus 45 degrees. For facing 0, Java's % keeps
                    // the sign, so the second angle is -45 degrees.
                    this.shotByDegree(bulletX,
                            bulletY, ((facing + 1) % 8) * 45);
                    this.shotByDegree(bulletX,
                            bulletY, ((facing - 1) % 8) * 45);
                    break;
                case 3:
                    // Adds a backward shot one bullet type above the main type, except for type 5.
                    if (type != 5) {
                        mBulletType = currentType + 1;
                        this.shotByRadian(bulletX, bulletY, rad + Math.PI);
                        mBulletType--;
                    }
                    break;
                case 4:
                    // Six more shots along the same angle as the main shot.
                    for (int i = 0; i < 6; i++) {
                        this.shotByRadian(bulletX, bulletY, rad);
                    }
                    SKM.getManager().playSound("spiral");
                    break;
                case 5:
                    // Also adds an ExplosionBullet to the manager at the muzzle, heading along
                    // facing at the tank's bullet speed.
                    this.shotByRadian(bulletX, bulletY, rad);
                    SKM.getManager().addEnemy(new ExplosionBullet(bulletX,
                            bulletY,
                            rad,
                            mBulletSpeed,
                            15,
                            80,
                            this));
                    break;
                }
                mBulletType = currentType;
            }
        } else {
            // Type 3 uses shot type 2 for an uncharged shot only and goes back to 0 afterwards.
            // The sound plays only when shotByRadian reports a shot, and type 5 never plays one.
            if (type == 3) {
                mShotType = 2; 
            }
            boolean isShot = this.shotByRadian(bulletX, bulletY, rad);
            if (isShot) {
                if (type == 1) {
                    SKM.getManager().playSound("sonic");
                } else if (type == 3) {
                    SKM.getManager().playSound("poi");
                } else if (type != 5) {
                    SKM.getManager().playSound("shot");
                }
            }
            if (type == 3) {
                mShotType = 0; 
            }
        }
    }

    /**
     * On the first call it sets the death length to 259 frames and sizes the burst slots from
     * burst image set 4. After that, every 30 frames it fills the slot (mCount / 30) mod the slot
     * count with a random point within half the tank size, at stage 0.
     */
    protected void deadMove() {
        if (mBurstPoints == null) {
            mBurstType = 4;
            mDeadCount = 259;
            mBurstPoints = new int[burstImages[mBurstType].length/3][3];
        }
        if ((mCount % 30) == 0) {
            int i = (mCount / 30) % mBurstPoints.length;
            mBurstPoints[i][0] = 
                mX + SKM.getRandom().nextSignInt(mSizeW/2);
            mBurstPoints[i][1] = 
                mY + SKM.getRandom().nextSignInt(mSizeH/2);
            mBurstPoints[i][2] = 0;
            SKM.getManager().playSound("burst");
        }
    }

    /**
     * The player is never removed for being off screen.
     */
    @Override
    public boolean isOut() {
        return false;
    }

    /**
     * Power up items and burst blocks never hurt the player.
     */
    @Override
    public void damaged(int power, GameCharacter ch) {
        if (ch instanceof PowerUpItem 
                || ch instanceof BurstBlock) {
            return;
        }
        super.damaged(power, ch);
    }

    protected void deadAction() {
        shotTimer = 0;
        clearControls();
        SKM.getBgmPlayer().stopAll();
        SKM.getBgmPlayer().reset();
    }

    public static String getMessage(int type) {
        return new I18N("tank3.resource.message.tank3_message").
            getString("mine" + type);
    }

    /**
     * Returns false only when already full; otherwise adds and clamps, so 280 of 300 plus 50 gives
     * 300 and returns true.
     */
    public final boolean addEnergy(int value) {
        if (mEnergy == mMaxEnergy) {
            return false;
        }
        mEnergy += value;
        if (mMaxEnergy < mEnergy) {
            mEnergy = mMaxEnergy;
        }
        return true;
    }

    public final boolean healHalf() {
        return addEnergy(mMaxEnergy / 2);
    }

    /**
     * Raises speed by 0.5 up to 3.0; from the init value of 2.0 this takes two calls, and a third
     * returns false.
     */
    public final boolean boostSpeed() {
        if (3.0 <= speedBase) {
            return false;
        }
        double tmp = speedBase;
        tmp += 0.5;
        if (3.0 < tmp) {
            tmp = 3.0;
        }
        setSpeed(tmp);
        return true;
    }

    /**
     * Raises the refill rate by 1 up to a cap of 3.
     */
    public final boolean addBoostCharge() {
        if (3 <= boostCharge) {
            return false;
        }
        int tmp = boostCharge;
        tmp += 1;
        if (3 < tmp) {
            tmp = 3;
        }
        boostCharge = tmp;
        return true;
    }

    public final double getBoostCharge() {
        return boostCharge;
    }

    public final void setBoostCharge(double charge) {
        boostCharge = SKMUtil.toInt(charge);
    }

    /**
     * Raises the rate by 0.5 up to 2.0; from 1.0 the reload drops to 80 and then 60 frames.
     */
    public final boolean increaseRate() {
        if (2.0 <= rateBase) {
            return false;
        }

        double tmp = rateBase;
        tmp += 0.5;

        if (2.0 < tmp) {
            tmp = 2.0;
        }
        setRate(tmp);
        return true;
    }

    /**
     * Returns the real increase after the cap of 600; for example 590 gives 10 and 600 gives 0.
     */
    public final int upgradeMaxEnergy() {
        int tmp = mMaxEnergy;
        int diff = 30;
        tmp += diff;
        if (600 < tmp) {
            tmp = 600;
        }

        diff = tmp - mMaxEnergy;
        setMaxEnergy(tmp);
        return  diff;
    }

    /**
     * Clamps current energy down to the new maximum.
     */
    protected final void setMaxEnergy(int maxEnergy) {
        mMaxEnergy = maxEnergy;
        if (mMaxEnergy < mEnergy) {
            mEnergy = mMaxEnergy;
        }
    }
    
    public final void setSpeed(double speed) {
        speedBase = speed;
        mSpeed = speed;
    }

    public final void setRate(double rate) {
        rateBase = rate;
        reloadCount = SKMUtil.toInt(120.0 / rateBase);
    }

    public final double getRate() {
        return rateBase;
    }

    public double getBrakeRate() {
        return mBrakeRate;
    }

    /**
     * Type 1 cannot change sub weapon. Otherwise it steps in the chosen direction, wrapping, for
     * at most as many steps as there are entries, and stops at the first unlocked index; because
     * index 0 is set unlocked at construction, the cycle can always fall back to 0 unless loaded
     * state cleared it.
     */
    public final boolean cycleOption(boolean forward) {
        if (type == 1) {
            return false; 
        }
        for (int i = unlockedTypes.length - 1; i >= 0; i--) {
            if (forward) {
                if (unlockedTypes.length <= ++subWeapon) {
                    subWeapon = 0;
                }
            } else if (--subWeapon < 0) {
                subWeapon = unlockedTypes.length - 1;
            }
            if (unlockedTypes[subWeapon]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turning the option on when it is already on is refused; turning it off always succeeds.
     * Afterwards allUnlocked is recomputed as true only if types 0 to 4 all have the option on.
     */
    public boolean setBulletOption(boolean flag) {
        if (flag && bulletOptionOn) {
            return false;
        }
        bulletOptionOn = flag;
        mBulletOption = flag ? 1 : 0;

        allUnlocked = true;
        for (int i = 0; i < 5; i++) {
            TankBase t = getTank(i);
            if (!t.bulletOptionOn) {
                allUnlocked = false;
                break;
            }
        }
        return true;
    }

    public final boolean isBulletOption() {
        return bulletOptionOn;
    }

    public static boolean isAllUnlocked() {
        return allUnlocked;
    }

    /**
     * Returns false when the sub weapon was already unlocked.
     */
    public static boolean unlock(int type) {
        if (unlockedTypes[type]) {
            return false;
        }
        unlockedTypes[type] = true;
        return true;
    }

    /**
     * Advances the frame count and applies the same full charge jitter as myMove.
     */
    public final void tick() {
        mCount++;
        if (reloadCount <= shotTimer && mCount % 2 == 0) {
            spriteIndex = SKM.getRandom().nextInt(8);
            spriteOffsetX = SKM.getRandom().nextSignInt(3);
            spriteOffsetY = SKM.getRandom().nextSignInt(3);
        }
    }

    /**
     * Copies each type's energy and upgrade values into arrays indexed by type, along with the
     * unlock flags and the selected sub weapon.
     */
    public static TankSettings saveState() {
        int[] energies = new int[6];
        int[] maxEnergies = new int[6];
        double[] speeds = new double[6];
        double[] charges = new double[6];
        double[] rates = new double[6];
        boolean[] options = new boolean[6];

        for (int i = 0; i < 6; i++) {
            TankBase tank = getTank(i);
            energies[i] = tank.getEnergy();
            maxEnergies[i] = tank.getMaxEnergy();
            speeds[i] = tank.speedBase;
            charges[i] = tank.boostCharge;
            rates[i] = tank.rateBase;
            options[i] = tank.bulletOptionOn;
        }

        return new TankSettings(
                energies,
                maxEnergies,
                speeds,
                charges,
                rates,
                options,
                unlockedTypes,
                subWeapon);
    }
    public static void loadState(TankSettings state) {
        int[] energies = state.getEnergies();
        int[] maxEnergies = state.getMaxEnergies();
        double[] speeds = state.getSpeeds();
        double[] charges = state.getBoostCharges();
        double[] rates = state.getRates();
        boolean[] options = state.getBulletOptions();

        // Energy is set before setMaxEnergy so it is clamped to the loaded maximum. Each array
        // needs at least six entries.
        for (int i = 0; i < 6; i++) {
            TankBase tank = getTank(i);
            tank.mEnergy = energies[i];
            tank.setMaxEnergy(maxEnergies[i]);
            tank.setSpeed(speeds[i]);
            tank.setBoostCharge(charges[i]);
            tank.setRate(rates[i]);
            tank.setBulletOption(options[i]);
        }

        // The loaded unlock array needs at least as many entries as unlockedTypes.
        boolean[] u = state.getUnlockedTypes();
        for (int i = unlockedTypes.length - 1; i >= 0; i--) {
            unlockedTypes[i] = u[i];
        }

        subWeapon = state.getSubWeapon();
    }

    /**
     * True only once dying has begun and mCount has reached mDeadCount, which is 259 after
     * deadMove first runs.
     */
    @Override
    public boolean isDead() {
        if (mIsDeading) {
            if (mDeadCount <= mCount) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void paint(SKMGraphics g) {
        this.updateDrawPosition();
        paintBullet(g);

        // Smoke is drawn before the tank so it appears beneath it.
        int l = effects.size();
        if (l != 0) {
            for (int i = 0; i < l; i++) {
                SmokeEffect next = (SmokeEffect) effects.get(i);
                if (next != null) {
                    next.draw(g);
                }
            }
        }

        // A dying tank draws the burst sequence instead of its normal sprite.
        if (mIsDeading) {
            this.burst(g);
            return;
        }

        this.myPaint(g);
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        drawTank(g);
        if (shotTimer > 0) {
            // The charge glow sits three quarters of the size along facing; with mSizeW 30,
            // integer math gives 90 / 4 = 22 pixels.
            int cx = mDrawX
                    + SKMUtil.toInt(3 * mSizeW / 4 * Math.cos(facing * 0.25 * Math.PI));
            int cy = mDrawY
                    + SKMUtil.toInt(3 * mSizeH / 4 * Math.sin(facing * 0.25 * Math.PI))
                    + bobOffset;

            if (reloadCount <= shotTimer) {
                // Type 2 draws the full charge images at double scale around (cx, cy) by
                // translating, scaling and translating back.
                if (type == 2) {
                    g.saveTransform();
                    g.translate(cx, cy);
                    g.scale(2, 2);
                    g.translate(-cx, -cy);
                    g.drawImage(chargeImage, cx - 20, cy - 20);
                    g.drawImage(plasmaImages[spriteIndex],
                            cx + spriteOffsetX - 20,
                            cy + spriteOffsetY - 20);
                    g.restoreTransform();
                } else {
                    g.drawImage(chargeImage, cx - 20, cy - 20);
                    g.drawImage(plasmaImages[spriteIndex],
                            cx + spriteOffsetX - 20,
                            cy + spriteOffsetY - 20);
                }
            } else {
                // Six sparks at 22.5 + 60i degrees; the radius is base * angle / 5, so an orbit
                // value of 32 gives 25.6 pixels, or 51.2 for type 2.
                for (int i = orbitAngles.length - 1; i >= 0; i--) {
                    double base = (type == 2) ? 8 : 4;
                    double r = base * orbitAngles[i] / 5;
                    double rad = (22.5 + i * 60) * (Math.PI / 180.0);
                    g.drawImage(chargeSparkImage, 
                            cx + SKMUtil.toInt(r * Math.cos(rad)) - 8,
                            cy + SKMUtil.toInt(r * Math.sin(rad)) - 8);
                }
            }
        }
        if (this.isDamaging()) {
            paintDamage(g, mDrawX, mDrawY);
        }
    }

    protected void drawTank(SKMGraphics g) {
        // Uses body row 1 when still and alternates rows 1 and 2 every two frames while moving;
        // the turret uses the damaged row 3 while hit.
        int animIndex = 1
                + ((mSpeedX == 0.0 && mSpeedY == 0.0) 
                        ? 0 : (mCount % 4) / 2);
        SKMImage tankBody = mImages[animIndex][aimIndex];
        SKMImage tankTurret = mImages[isDamaging() ? 3 : 0][facing];

        if (boosting) {
            // Alpha is 255 * (2t/100 - 1), clamped: it is 0 for the first half of a boost and then
            // fades in, for example t = 75 gives 127.
            int alpha = SKMUtil.toInt(255 * (2.0f * boostTimer/100 - 1));
            if (alpha < 0) {
                alpha = 0;
            } else if (255 < alpha) {
                alpha = 255;
            }

            tankBody.setAlpha(alpha);
            tankTurret.setAlpha(alpha);
        }
        g.drawImage(tankBody, mDrawX - size, mDrawY - size);
        g.drawImage(tankTurret, 
                mDrawX - size, mDrawY - size + bobOffset);

        // Restores full alpha because the images are shared cached objects used on later frames.
        if (boosting) {
            tankBody.setAlpha(255);
            tankTurret.setAlpha(255);
        }
    }

    public final void drawHud(SKMGraphics g) {
        g.setColor(SKMColor.BLACK);
        g.fillRect(470, 596 - 2, 96 + 40, 10 + 2);
        // The boost bar is 96 pixels at a full gauge of 200. While filling, its red brightens from
        // 160 to 255 with the gauge.
        int boostWidth = (96 * dashGauge/200);
        if (dashGauge < 200) {
            int colorVal = (95 * dashGauge/200);
            SKMColor c = new SKMColor(160 + colorVal, 0, 0);
            g.setColor(c);
            g.fillRect(510 - 2, 597 - 2, boostWidth, 10);
        } else {
            // When full, a highlight sweeps along the bar: mid cycles over 192 frames, and each 3
            // pixel strip whitens more the closer it is to mid.
            int offset = (2 * boostWidth);
            int mid = (mCount * 1) % offset - boostWidth/2;
            for (int i = 0; i < boostWidth; i += 3) {
                int diff = i - mid;
                if (diff < 0) diff = -diff;
                diff = 255 - diff * 5;
                if (diff < 0) diff = 0;
                SKMColor c = new SKMColor(255, diff, diff);
                g.setColor(c);
                g.fillRect(510 - 2 + i,
                        597 - 2, 3, 10);
            }
        }
        g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 12));
        g.setColor(SKMColor.WHITE);
        g.drawCenteringString("Boost", 488, 600);

        // The energy bar's track is a third of the maximum in pixels, for example 100 for 300, and
        // the filled part is a third of the current energy.
        int remaining = mEnergy / 3;
        int w = mMaxEnergy / 3;
        double ratio = (double) mEnergy / mMaxEnergy;
        g.setFont(labelFont);
        int ew = g.stringWidth("E");

        int x0 = 610 - ew - 5 - 5 - w;
        int y0 = 574;
        int h0 = 20; 
        int h = h0 - 3;
        int r, green, blue;

        g.setColor(SKMColor.BLACK);
        g.fillRect(x0 - 2, y0, w + ew + 7 + 1, h0);
        g.setColor(SKMColor.WHITE);
        g.drawString("E", x0 + 1, 589);
        // The bar is red at 10 percent or less, yellow at 30 percent or less, and blue otherwise.
        if (ratio <= 0.1) {
            r = 255;
            green = 0;
            blue = 0;
        } else if (ratio <= 0.3) {
            r = 255;
            green = 255;
            blue = 0;
        } else {
            r = 0;
            green = 0;
            blue = 255;
        }
        // Stacked 2 pixel rows are lightened by i * 10 each, capped at 255, to give a vertical
        // gradient.
        for (int i = 0; i < h; i += 2) {
            SKMColor c = new SKMColor(
                    255 < (r + i * 10) ? 255 : r + i * 10,
                    255 < (green + i * 10) ? 255 : green + i * 10,
                    255 < (blue + i * 10) ? 255 : blue + i * 10);

            g.setColor(c);
            g.fillRect(x0 + ew + 5, 592 - i - 2 + 1, remaining, 2);
        }
        if (ratio < 0.1) {
            g.setColor(SKMColor.RED);
        } else if (ratio < 0.3) {
            g.setColor(SKMColor.YELLOW);
        } else {
            g.setColor(SKMColor.WHITE);
        }
        String value = mEnergy + "/" + mMaxEnergy;
        g.setFont(valueFont);
        g.drawString(value,
                x0 + ew + w + 2 - g.stringWidth(value) + 1, 589);

        g.setColor(SKM.getManager().getStage() == 3 ? brightColor : dimColor);
        equipX = 561;
        equipY = 527;
        g.fillRect(equipX, equipY, 45, 45);
        g.drawImage(equipImages[subWeapon], equipX, equipY);
        // Types 1 and 5 get a dark box with a red slash over the sub weapon icon.
        if (type == 1 || type == 5) {
            g.setColor(new SKMColor(0, 0, 0, 140));
            g.fillRect(equipX + 5, equipY + 5, 35, 35);
            g.setColor(SKMColor.RED);
            g.saveStroke();
            g.setStroke(4);
            g.drawLine(equipX + 10, equipY + 10, equipX + 35, equipY + 35);
            g.restoreStroke();
        }
    }

    protected void burst(SKMGraphics g) {
        // Pauses longer as the death goes on, then draws a white overlay whose alpha follows
        // mCount up to 255.
        int nap = mCount / 6;
        SKMUtil.sleep(nap);
        this.myPaint(g);
        int a = mCount;
        if (255 < a) {
            a = 255;
        }
        g.setColor(new SKMColor(255, 255, 255, a));
        g.fillRect(0, 0, 608, 608);

        // Each burst is drawn by moving mX and mY to the burst point for the call and then
        // restoring them. Slots still at (0, 0) have not been filled yet and are skipped.
        int sx = mX;
        int sy = mY;
        for (int i = 0; (mBurstPoints != null) && (i < mBurstPoints.length); i++) {
            if ((mBurstPoints[i][0] == 0) && (mBurstPoints[i][1] == 0)) {
                continue;
            }
            mX = mBurstPoints[i][0];
            mY = mBurstPoints[i][1];
            burst(g, mBurstPoints[i][2]++);
        }
        mX = sx;
        mY = sy;
    }

    @Override
    public void finalize() {}
}
