/*
 * Map block that cuts one 32-pixel frame from its block image, moves through BurstBlock and asks
 * the stage map to remove it once its energy is zero or below.
 */
package tank3;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;

public final class Block2
        extends BurstBlock
{
    public Block2(int pX, int pY, int pEnergy, int pBlockNo, int pSize)
    {
        super(pX, pY, pEnergy, pBlockNo, pSize);
        mBrake = 100;
    }

    public final void loadBlockImages(int pBlockNo, int pFrame)
    {
        // Images load only once, so later calls with another frame keep the first one.
        if (mImages == null)
        {
            // The frame picks the x offset, so frame 2 starts at pixel 64.
            mImages = SKMImageLoader.getInstance().loadImages("block" + pBlockNo + ".png",
                    pFrame * 32, 0, 32, 32, 1, 1, null);
        }
    }

    @Override
    public final void move(SKMArray pList)
    {
        super.move(null);
        // Checked after the parent move, so energy lost during this move counts at once.
        if (mEnergy <= 0)
        {
            ((StageMap) SKM.getManager().getMap()).removeBlock(this);
        }
    }

    protected final void myPaint(SKMGraphics pG)
    {
        if (mImages != null)
        {
            // Subtracting 16 centres the 32x32 image on the block's position.
            pG.drawImage(mImages[0][0], mX - 16, mY - 16);
        }
    }

    public final void paintAt(SKMGraphics pG, int pX, int pY)
    {
        if (mImages != null)
        {
            pG.drawImage(mImages[0][0], mX - 16 + pX, mY - 16 + pY);
        }
    }
}
