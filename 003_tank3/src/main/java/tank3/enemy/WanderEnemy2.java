package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;

/**
 * Enemy that drifts from a base point moving on a random heading, adding a sideways sine weave,
 * and bounces off a border set in from the screen edges. It fires bursts of three shots at the
 * player, separated by long pauses. It draws itself as a rotated vector shape instead of sprites.
 * A type above 1000 keeps the base type but sets the invulnerable flag, which only stops loot
 * dropping.
 */
public final class WanderEnemy2
        extends Enemy {

    private double angle;
    private double angleToPlayer;
    private double speed;
    private double baseX;
    private double baseY;
    private double speedX;
    private double speedY;
    private int moveInterval;
    private int moveTick;
    private int shotTick;
    private int pauseTimer;
    private boolean invulnerable;

    public WanderEnemy2(int x, int y, int type) {
        super(140, x, y, 1000 < type ? type - 1000 : type);
        if (1000 < type) {
            this.invulnerable = true;
        }
        this.mMaxH = 38;
        this.mMaxW = 38;
        this.mSizeH = 48;
        this.mSizeW = 48;
        this.mDamage = 20;
        this.mBrakeRate = 0.1d;
        this.mBulletType = 56;
        this.mBulletSpeed = 5.0d;
        this.mShotType = 2;
        // Own cruise speed; the inherited mSpeed is kept at 0 between heading changes.
        this.speed = 1.3d;
        this.setShotInfo(15, SKM.getRandom().nextInt(30, 50));
        this.mSpeed = 0.0d;
        // Each heading lasts a whole multiple of 30 frames.
        this.moveInterval = SKM.getRandom().nextInt(2, 5) * 30;
        this.baseX = x;
        this.baseY = y;
    }

    @Override
    protected final void myMove() {
        int drawWidth = SKM.getManager().getDrawWidth();
        int drawHeight = SKM.getManager().getDrawHeight();
        if (this.moveTick++ % this.moveInterval == this.moveInterval - 1) {
            double dir;
            // A negative value heads for the screen centre with a random offset from
            // nextSignInt(15) in degrees. Any other value n gives heading n × 22.5°, so 4 gives
            // 90°.
            int next = SKM.getRandom().nextInt(26) - 10;
            if (next < 0) {
                this.angle = this.getRad(this.mX, this.mY, drawWidth / 2, drawHeight / 2) + (SKM.getRandom()
                        .nextSignInt(15) * (Math.PI / 180));
                this.mSpeed = this.speed;
            } else {
                dir = next * 360.0d / 16.0d * (Math.PI / 180);
                this.angle = dir;
                this.mSpeed = this.speed;
            }
            this.moveInterval = SKM.getRandom().nextInt(2, 5) * 30;
            this.moveTick = 0;
            // setSpeedByRadian only supplies the velocity components. They are copied to speedX
            // and speedY, and the inherited ones are zeroed, so the position is driven by setXY
            // below.
            this.setSpeedByRadian(this.angle, this.mSpeed);
            this.speedX = this.mSpeedX;
            this.speedY = this.mSpeedY;
            this.mSpeedY = 0.0d;
            this.mSpeedX = 0.0d;
        }
        this.baseX += this.speedX;
        this.baseY += this.speedY;
        // The weave has an amplitude of 40 px and a period of 60 ticks, applied at right angles to
        // the heading. For heading 0 the offset is purely in y, reaching 40 px at tick 15.
        double dx = 40.0d * Math.sin(this.moveTick * Math.PI / 30.0d);
        int ofsX = SKMUtil.toInt(-dx * Math.sin(this.angle));
        int ofsY = SKMUtil.toInt(dx * Math.cos(this.angle));
        this.setXY(SKMUtil.toInt(this.baseX + ofsX), SKMUtil.toInt(this.baseY + ofsY));
        // The border sits 2/3 of the size plus 32 px in from each edge, which is 64 px at size 48.
        // Crossing it clamps the real coordinate and reverses the base velocity on that axis.
        if (this.mX < 2 * this.mSizeW / 3 + 32) {
            this.mRealX = 2 * this.mSizeW / 3 + 32;
            this.speedX = -this.speedX;
        } else if (drawWidth - 2 * this.mSizeW / 3 - 32 < this.mX) {
            this.mRealX = drawWidth - 2 * this.mSizeW / 3 - 32;
            this.speedX = -this.speedX;
        }
        if (this.mY < 2 * this.mSizeH / 3 + 32) {
            this.mRealY = 2 * this.mSizeH / 3 + 32;
            this.speedY = -this.speedY;
        } else if (drawHeight - 2 * this.mSizeH / 3 - 32 < this.mY) {
            this.mRealY = drawHeight - 2 * this.mSizeH / 3 - 32;
            this.speedY = -this.speedY;
        }
        // The aim angle is only used for the muzzle offset, but it is updated even while paused.
        this.angleToPlayer = this.getRadToMine(this.mX, this.mY);
        if (0 < this.pauseTimer) {
            --this.pauseTimer;
            return;
        }
        int shotOfsX = SKMUtil.toInt((this.mSizeW / 2) * Math.cos(this.angleToPlayer));
        int shotOfsY = SKMUtil.toInt((this.mSizeW / 2) * Math.sin(this.angleToPlayer));
        if (this.shot(this.mX + shotOfsX, this.mY + shotOfsY)) {
            // shotTick is compared before it is incremented, so the third successful shot ends the
            // burst. A new 30–50 frequency and a pause of 180–270 frames are then drawn.
            if (this.shotTick++ == 2) {
                this.mShotFreq = SKM.getRandom().nextInt(30, 50);
                this.mCount = 0;
                this.shotTick = 0;
                this.pauseTimer = SKM.getRandom().nextInt(180, 270);
            }
            SKM.getManager().playSound("tame_shot");
        }
    }

    @Override
    protected final void dropLoot(int size, int type) {
        if (!this.invulnerable) {
            super.dropLoot(size, type);
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        this.setStateColor(g, 30, 30, 30, 255);
        // The offset swings ±2 px as mCount advances 20° per count, a period of 18 counts. It
        // moves the x of points 2 and 3 in opposite directions.
        int offset = SKMUtil.toInt(2.0d * Math.sin(this.mCount * 20 * (Math.PI / 180)));
        // The two rows hold the local x and y of 14 points. Points 0–3 form the red polygon, 4–12
        // are line endpoints, and 13 is the centre of the small circle.
        int[][] mData = new int[][]{{10, 10, offset - 16, -16 - offset, -20, -9, 19, 6, 6, 14, 30, -9, -20, 14},
                {-8, 8, 18, -18, -6, -6, 14, 14, -8, -11, -13, 6, 6, 0}};
        double di;
        double sin = Math.sin(di = this.angle);
        double cos = Math.cos(di);
        int i = mData[0].length - 1;
        while (0 <= i) {
            int zx = mData[0][i];
            int zy = mData[1][i];
            // Rotates by angle with local y mirrored: at angle 0, local (30, −13) maps to (30, 13)
            // from the draw position.
            int rx = SKMUtil.toInt(zx * cos + zy * sin);
            int ry = SKMUtil.toInt(zx * sin - zy * cos);
            mData[0][i] = this.mDrawX + rx;
            mData[1][i] = this.mDrawY + ry;
            --i;
        }
        // Draws segments 4–5 and 11–12, plus a polyline through points 6 to 10.
        g.drawLine(mData[0][4], mData[1][4], mData[0][5], mData[1][5]);
        g.drawLine(mData[0][6], mData[1][6], mData[0][7], mData[1][7]);
        g.drawLine(mData[0][7], mData[1][7], mData[0][8], mData[1][8]);
        g.drawLine(mData[0][8], mData[1][8], mData[0][9], mData[1][9]);
        g.drawLine(mData[0][9], mData[1][9], mData[0][10], mData[1][10]);
        g.drawLine(mData[0][11], mData[1][11], mData[0][12], mData[1][12]);
        // The circle of radius 5 is filled dark, then outlined in a lighter grey.
        g.fillOval(mData[0][13] - 5, mData[1][13] - 5, 10, 10);
        this.setStateColor(g, 110, 110, 110, 255);
        g.drawOval(mData[0][13] - 5, mData[1][13] - 5, 10, 10);
        this.setStateColor(g, 180, 0, 0, 255);
        // The first four transformed points are copied out because fillPolygon takes only the
        // polygon's own coordinates.
        int[][] sub = new int[2][4];
        int j = 0;
        while (j < 4) {
            sub[0][j] = mData[0][j];
            sub[1][j] = mData[1][j];
            ++j;
        }
        g.fillPolygon(sub[0], sub[1]);
    }
}
