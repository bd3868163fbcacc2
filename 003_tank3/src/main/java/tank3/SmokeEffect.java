/*
 * Draws one animated smoke puff from frames shared by all puffs. loadImages must run before any
 * constructor, because the constructor reads the first frame's width. nextFrame advances the
 * animation, and once it runs past the last frame the puff is finished and draw does nothing. draw
 * scales the current shared frame to the puff's size and alpha, then restores that frame for the
 * other puffs.
 */
package tank3;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/**
 * Animated smoke puff drawn from the frames of dash_smoke.png.
 */
public final class SmokeEffect
{
    /**
     * Loaded once and shared by every puff.
     */
    private static SKMImage[] images;

    private int x;

    private int y;

    private int halfWidth;

    private int radius;

    private int frame;

    private boolean finished;

    private int alpha;

    public SmokeEffect(int pX, int pY, int pAlpha)
    {
        this(pX, pY, 0, pAlpha);
    }

    /**
     * A pDiameter of 0 means the frame's own size, with radius equal to half its width. Any other
     * value gives half the diameter, so 30 gives 15 and an odd 31 also gives 15.
     */
    public SmokeEffect(int pX, int pY, int pDiameter, int pAlpha)
    {
        x = pX;
        y = pY;
        alpha = pAlpha;
        halfWidth = images[0].getWidth() / 2;
        if (pDiameter == 0)
        {
            radius = halfWidth;
        }
        else if (pDiameter != 0)
        {
            radius = pDiameter / 2;
        }
    }

    public static void loadImages()
    {
        if (images == null)
        {
            images = SKMImageLoader.getInstance().loadImages("dash_smoke.png", 0, 0, 48, 48)[0];
        }
    }

    /**
     * frame runs from 0 to images.length * 4 - 1, so 5 images give frames 0 to 19. The call after
     * the last frame marks the puff finished.
     */
    public final void nextFrame()
    {
        // each image is shown for four frames
        if (frame + 1 < (images.length << 2))
        {
            frame++;
        }
        else
        {
            finished = true;
        }
    }

    final void move(int pX, int pY)
    {
        x += pX;
        y += pY;
    }

    public final boolean isFinished()
    {
        return finished;
    }

    public final void draw(SKMGraphics pG)
    {
        if (finished)
        {
            return;
        }
        int index = SKMUtil.toInt(frame / 4);
        images[index].setAlpha(alpha);
        int width = images[index].getWidth();
        int height = images[index].getHeight();
        // The frame object is shared, so its size and alpha are changed only for this draw and put
        // back straight after it.
        images[index].resize(2 * radius, 2 * radius);
        pG.drawImage(images[index], x - radius, y - radius);
        images[index].resize(width, height);
        images[index].setAlpha(255);
    }
}
