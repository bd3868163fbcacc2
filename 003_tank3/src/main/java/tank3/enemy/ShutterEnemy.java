/*
 * Enemy that alternates between drifting and opening a shutter to release a CurveEnemy2. myMove
 * runs a counter-driven cycle: states 0 and 1 are drift legs and state 2 is the shutter sequence.
 * During that sequence shutterOffset rises from 0 to 20 and falls back, and myPaint reads it to
 * shrink the visible shutter.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import tank3.Enemy;

public final class ShutterEnemy extends Enemy
{
    /**
     * Phase of the cycle. Each drift leg ends by incrementing it, and state 2 resets it to 0,
     * giving two drift legs per shutter opening.
     */
    private int state;
    /**
     * Pixels the shutter is raised: 0 when closed, 20 when fully open.
     */
    private int shutterOffset;
    private double angle;

    public ShutterEnemy(int inRealX, int inRealY, int type)
    {
        super(200, inRealX, inRealY, type);
        mSizeW = 50;
        mSizeH = 64;
        mMaxW = 44;
        mMaxH = 60;

        mDamage = 63;
        mBrakeRate = 0.5;
        setGuardRate(4, 1.0 / 7);
        setGuardRate(6, 0.5);
        setGuardRate(0, 3.0);//4,6,0にガードレート設定

        mImages = new SKMImage[2][1];
        mImages[0][0] = new SKMImage("enemy" + type + ".png");
        mImages[1] = getDamagedImage(mImages[0]);

        // Initial heading is a random multiple of 4 degrees from 0 to 356, converted to radians.
        angle = SKM.getRandom().nextInt(90) * 4 * (Math.PI / 180);
    }

    protected final void myMove()
    {
        if (state == 0 || state == 1)
        {
            // Speed follows a half sine over the 200-count leg: 0 at count 0, peak 2 at count 100,
            // back to 0 at count 200.
            mSpeed = 2 * Math.sin(Math.PI * mCount / 200);
            setSpeedByRadian(angle, mSpeed);
            if (mCount == 200)
            {
                setSpeedXY(0, 0);
                // The next heading is the getRadToMine angle plus a random signed offset in
                // degrees.
                angle = getRadToMine(mX, mY)
                    + SKM.getRandom().nextSignInt(40) * (Math.PI / 180);
                state++;
                mCount = 0;
            }
        }
        else if (state == 2)
        {
            // The shutter stays closed for the first 50 counts of state 2.
            if (mCount < 50)
            {
                return;
            }
            else if (mCount == 50)
            {
                SKM.getManager().playSound("shutter");
            }

            // Counts 50 to 69 open the shutter one pixel each, reaching 20. Counts 130 to 149
            // close it by the same 20, returning it to 0.
            if (mCount < 70)
            {
                shutterOffset++;
            }

            if (mCount == 100)
            {
                // The spawn at count 100 falls while the shutter is fully open.
                SKM.getManager().addEnemy(new CurveEnemy2(mX, mY));
                SKM.getManager().playSound("poi");
            }

            if (mCount == 130)
            {
                SKM.getManager().playSound("shutter_close");
            }
            if (130 <= mCount && mCount < 150)
            {
                shutterOffset--;
            }
            if (mCount == 220)
            {
                state = 0;
                mCount = 0;
            }
        }
    }

    protected final void myPaint(SKMGraphics g)
    {
        setStateColor(g, 180, 180, 255);
        g.fillRect(mDrawX - 14, mDrawY - 17, 28, 11);
        setStateColor(g, 150, 150, 225);
        g.fillRoundRect(mDrawX - 22, mDrawY - 6, 44, 38, 10, 10);
        setStateColor(g, 180, 180, 255);
        g.fillRoundRect(mDrawX - 21, mDrawY - 5, 40, 34, 10, 10);
        setStateColor(g, 110, 110, 185);
        g.fillRect(mDrawX - 6 - 3, mDrawY - 11 - 2, 6, 4);
        g.fillRect(mDrawX + 6 - 3, mDrawY - 11 - 2, 6, 4);
        g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - 21, mDrawY - 32);

        //シャッター
        setStateColor(g, 0, 0, 100);
        // The dark rectangle is the opening. The grey shutter drawn over it is clipped to 22 -
        // offset pixels tall, so at offset 20 only 2 pixels of shutter show.
        g.fillRect(mDrawX - 15, mDrawY + 1, 30, 24);
        int offset = shutterOffset;
        if (offset != 0)
        {
            g.clipRect(mDrawX - 15, mDrawY + 1, 30, 22 - offset);
        }
        setStateColor(g, 120, 120, 120);
        g.fillRect(mDrawX - 15, mDrawY + 1, 30, 24);
        setStateColor(g, 170, 170, 170);
        for (int i = 0; i < 5; i++)
        {
            g.fillRect(mDrawX - 15, mDrawY + 1 + i * 6, 30, 4);
        }

        // The clip is cleared only when it was set, so later drawing is not left clipped.
        if (offset != 0)
        {
            g.clearClip();
        }
    }
}
