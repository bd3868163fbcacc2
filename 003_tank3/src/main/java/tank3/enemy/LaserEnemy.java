/*
 * Stationary enemy that watches the player and fires a short horizontal beam. In state 0 it turns
 * to face the player and waits for them to enter a strip in front of it. In state 1 it spawns a
 * Projectile as the beam, removes it, and returns to watching. Its painting animates a spiral
 * barrel that winds in while charging and unwinds after firing.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;

public final class LaserEnemy extends Enemy {

    private int state;
    private Projectile laser;
	private boolean facingLeft;

    public LaserEnemy(int x, int y, int id) {
        // Spawns halfway between the requested point and the screen centre; for example, x = 100
        // on a 640-wide screen gives 210.
        super(65, (x + SKM.getManager().getDrawWidth() / 2) / 2,
                (y + SKM.getManager().getDrawHeight() / 2) / 2, id);
        mSizeW = 80;
        mSizeH = 40;
        mMaxW = 80;
        mMaxH = 30;
        mDamage = 21;
        setGuardRate(4, 1.0 / 7);
        setGuardRate(11, 0.5);
        setGuardRate(8, 2);
        facingLeft = (SKM.getManager().getMine().getX() < x);
        
		final int wave = 0;
		final int die = 1;
		mImages = new SKMImage[2][1];

        int type = id;
        mImages[wave][0] = new SKMImage("enemy" + type + ".png");
        mImages[die] = this.getDamagedImage(mImages[wave]);
    }

    @Override
    protected final void myMove() {
        if (state == 0) {
            final int mineX = SKM.getManager().getMine().getX();
            final int mineY = SKM.getManager().getMine().getY();
            facingLeft = (mineX < mX);
            int laserRange = 180;
            int min = mX - laserRange;
            int max = mX - 30;
            // The trigger zone is 30 to 180 px ahead horizontally and within 30 px vertically.
            if ((facingLeft && min < mineX && mineX < max)
            	|| (!facingLeft && mX + 30 < mineX && mineX < mX + laserRange)) {
                if (mY - 30 < mineY && mineY < mY + 30) {
                    state = 1;
                    mCount = 0;
                }
            }
        } else if (state == 1) {
            // The beam appears 8 frames into state 1, lasts until frame 50, and the enemy rearms
            // at frame 58.
            if (mCount == 8) {
                int laserLength = (mSizeW / 2 + 47);
                // The beam centre sits 87 px ahead of the body: half the width plus 47.
                int laserX = mX + (facingLeft? -1: 1) * laserLength;
                laser = new Projectile(laserX, mY + 5, 36, 94, 30);
                SKM.getManager().addEnemy(laser);
            }
            if (mCount == 50) {
                laser.kill();
                laser = null;
            }
            if (58 <= mCount) {
                state = 0;
            }
        }
    }

    @Override
    protected final void deadAction() {
        // A beam still alive between frames 8 and 50 is removed along with its owner.
        if (laser != null) {
            laser.kill();
        }
        super.deadAction();
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        // Alpha pulses between 0.4 and 1.0 at 2 degrees per frame, a 180-frame cycle.
        float alpha = (float) (0.7 + 0.3 * Math.sin(mCount * 2 * (Math.PI / 180)));
        mImages[0][0].setAlpha(SKMUtil.toInt(alpha * 255));
        final int wave = 0;
        g.drawImage(mImages[isDamaging() ? 1 : 0][wave], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, !facingLeft, false);

        final int eyeLength = mSizeW / 2 - 18;
        int eyeX = mDrawX + (facingLeft? -1: 1) * eyeLength;
        final int eyeY = mDrawY - mSizeH / 2 + 16;
        setStateColor(g, SKMColor.WHITE);
        final int eyeRadius = 8;
        g.drawOval(eyeX - eyeRadius, eyeY - eyeRadius, eyeRadius * 2, eyeRadius * 2);
        setStateColor(g, SKMColor.BLACK);
        int pupilR = 3; 
        g.fillOval(eyeX + (state == 0? facingLeft? 1: -1: 0), 
        		eyeY - (state == 0? 4: 0), pupilR, pupilR);

        // 砲身
        final int leastArc = 270;
        setStateColor(g, 120, 0, 80, 120);
        // spec is the spiral's extra sweep in degrees. It is 720 at rest, drops by 90 per frame to
        // 90 at frame 7, stays 0 while the beam is out, and grows again from 90 at frame 51.
        int spec = 720;
        int count = mCount;
        if (state == 1) {
            if (count < 8) {
                spec = 720 - 180 * (count) / 2;
            } else if (50 < mCount) {
                spec = 180 * (mCount - 50) / 2;
            } else {
                spec = 0;
            }
        }
        double gunAngle = (spec + leastArc) * (Math.PI / 180);
        int size = SKMUtil.toInt(gunAngle);
        // At rest, size is about 17 and the spiral start sits about 17 px beyond the half width.
        // With spec at 0, size is about 4 and the offset grows by 90.
        int barrelSpan = size + (720 - spec) / 8;
        
        int startX = mDrawX;
        int startY = mDrawY + 10;
        int width = mSizeW / 2;
        int sX = startX+(facingLeft? -1: 1)*(width + barrelSpan);
        int sY = startY-size;
        // spiral: the radius grows with the angle
        for (int i = 0; i < spec+ leastArc; i +=3){
        	double angle = i* (Math.PI / 180);
        	double dS = angle* 1.0D; 
        	int dx = SKMUtil.toInt(sX+(facingLeft? 1: -1)* dS* Math.cos(angle));
        	int dy = SKMUtil.toInt(sY-dS* Math.sin(angle));
            g.drawLine(dx, dy, dx, dy);
        }
        // sY + size equals startY, so this line joins the spiral's start point back to the body
        // edge.
        g.drawLine(sX, sY + size, startX +(facingLeft? -1: 1)*(mSizeW / 2), sY + size);
    }
}
