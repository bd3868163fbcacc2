/*
 * Enemy that ignores blocks, may leave the play area, and drifts right while rising and falling in
 * repeating hops. On death it leaves a power-up item when still inside the area, and it draws
 * itself as a shadowed "!?" string.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

import tank3.Enemy;
import tank3.PowerUpItem;

final class SurpriseMark
        extends Enemy
{

    SurpriseMark(int x, int y) {
        super(1, x, y, 214);
        mSizeW = 50;
        mSizeH = 70;
        mMaxW = 46;
        mMaxH = 56;
        mIsThroughBlock = true;
        mIsNotGoOut = false;
        mSpeedX = 1.0;
        mSpeedY = -4.0;
    }


    @Override
    protected final void myMove() {
        // Speed grows 0.14 per call from -4.0 and passes 5.5 after about 68 calls, then restarts
        // the hop.
        mSpeedY += 0.14;
        if (5.5 < mSpeedY) {
            mSpeedY = -4.0;
        }
    }

    @Override
    protected final void deadAction() {
        super.deadAction();
        // An enemy that has already gone out drops nothing.
        if (!isOut()) {
            SKM.getManager().addEnemy(new PowerUpItem(mX, mY, 509));
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        // The font height follows mSizeH, so the glyphs span the 70-unit sprite height.
        g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, mSizeH));
        g.drawCenteringShadowString("!?", mDrawX, mDrawY - 5, SKMColor.WHITE, SKMColor.BLUE);
    }
}
