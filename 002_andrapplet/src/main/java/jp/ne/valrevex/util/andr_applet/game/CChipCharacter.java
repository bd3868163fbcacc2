/*
 * Shows a moving character using frames loaded from one image at w by h chip size, with the first
 * index of the frames chosen by facing direction. After each move, the facing is recomputed from
 * the step just taken, and painting picks a frame from the elapsed count.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/**
 * 画像から小さい画像を生成する。
 */
public class CChipCharacter extends ShotCharacter {
    protected int mAnimKizami;
    protected int mDir;

    public CChipCharacter(double x, double y, int type, int w, int h, int animKizami, String imageName){
        super(x, y, type);
        mAnimKizami = animKizami;
        mDir = SKM.DIR_DOWN;
        mImages = SKMImageLoader.getInstance().loadImages(imageName, 0, 0, w, h);
        mIsNotDieOut = true;
        setMaxAndSize(w, h);
    }
    protected void setMaxAndSize(int w, int h){
        // The hit size is three quarters of the chip. For example, a 32 by 32 chip gives 24 by 24,
        // with half-extents of 12.
        mSizeW = 3 * w / 4;
        mSizeH = 3 * h / 4;
        mMaxW = mSizeW / 2;
        mMaxH = mSizeH / 2;
    }
    public void setDir(int dir){
        mDir = dir;
    }
    public int getDir(){
        return mDir;
    }
    @Override
    public void move(SKMArray<Block> blocks) {
        super.move(blocks);
        //mRealX, mRealYを元にして、向きを変える
        updateDir();
    }
    /**
     * moveするごとにmRealX, mRealYを元にして、
     * 向きをアップデートする。
     * 向きは 0:上, 1:右, 2:下, 3:左
     */
    public void updateDir() {
        double dx = mRealX - mTmpX;
        double dy = mRealY - mTmpY;
        if (dx != 0 || dy != 0) {
            // The larger axis wins. A tie such as dx = 2, dy = -2 picks right, and a zero step
            // keeps the old facing.
            if (Math.abs(dx) < Math.abs(dy)) {
                if (dy < 0) {
                    mDir = SKM.DIR_UP;
                } else {
                    mDir = SKM.DIR_DOWN;
                }
            } else {
                if (dx < 0) {
                    mDir = SKM.DIR_LEFT;
                } else {
                    mDir = SKM.DIR_RIGHT;
                }
            }
        }
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        int xi = SKMUtil.toInt(mCount / mAnimKizami) % 4;
        // A still character shows frame 1. Rows of three frames map frame 3 back to 1, giving a
        // 0,1,2,1 walk, and rows of two alternate between 0 and 1.
        if (mSpeedX == 0 && mSpeedY == 0) {
            xi = 1;
        }else if(mImages[0].length == 2){
            xi %= 2;
        }else if(mImages[0].length == 3){
            if(xi == 3){
                xi = 1;
            }
        }
        SKMImage image = mImages[mDir][xi];
        // The image is raised by half its extra height over the hit height, so tall chips extend
        // upward.
        g.drawCenteringImage(image, mDrawX, mDrawY - (image.getHeight() - mSizeH) / 2);
    }

}
