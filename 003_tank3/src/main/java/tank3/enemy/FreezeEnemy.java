/*
 * An enemy that loops through a straight vertical run toward the centre, a half circle of radius
 * 60, a horizontal run, and another half circle. rotC spins the sprite all the while and spins
 * faster during the turns. When it dies it fires six shots 60° apart.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;

public final class FreezeEnemy extends Enemy {
  private int state;
  private int sCount;
  private boolean mRotR;
  private int cx, cy;
  private double rot;
  private double rotC;
  
  public FreezeEnemy(int x, int y, int type) {
    // Spawns halfway between the given point and screen centre; x=0 on a 480 px wide screen gives
    // 120.
    super(20, (x+SKM.getManager().getDrawWidth()/2)/2, (y+SKM.getManager().getDrawHeight()/2)/2, type);
    mSizeW=50;
    mSizeH=54;
    mMaxW=46;
    mMaxH=48;
    mSpeed = 2.4;
    mDamage = 41;
    mBulletSpeed = 6;
    mBulletType = 43;
    setShotInfo(6, 1);
    mIsNotDieOut = true;
    mIsNotGoOut = false;
    mIsThroughBlock = true;
    mBurstSound = "freeze";
    mBurstType = 6;
    setGuardRate(6,0.5);//クラッシュ
    setGuardRate(15,0.5);//L
    setGuardRate(8,2.0);//しゃく
    mImages = new SKMImage[2][1];
    mImages[0][0] = new SKMImage("enemy"+type+".png");
    mImages[1] = getDamagedImage(mImages[0]);
    sCount = SKM.getRandom().nextInt(60,120);
  }
  
  @Override
  protected final void myMove() {
    int dw=SKM.getManager().getDrawWidth();
    int dh=SKM.getManager().getDrawHeight();
    if (state == 0) {
      // 上下き進み 
      if (mCount == 1) {
        mSpeedX = 0;
        // Heads toward the vertical middle of the screen.
        mSpeedY = ((mY<dh/2)?1:-1)*mSpeed;
        sCount = SKM.getRandom().nextInt(60,120);
      }
      rotC+=0.1;
      // The run lasts sCount frames; mCount is reset to start the turn.
      if (mCount == sCount) {
        state++;
        mCount = 0;
      }
    } else if (state == 1) {
      if(mCount<=0){return;}
      // 旋回
      if (mCount == 1) {
        // Near a side wall, the turn direction is chosen so that cyBig puts the circle centre 60
        // px away from the wall. For example, at the left wall moving up, mRotR is true and the
        // centre lands at mX+60.
        if (mX < 120) { // 壁が近ければ水平にまわる
          mRotR = (mSpeedY < 0);
        } else if (dw-120 < mX) {
          mRotR = (0 < mSpeedY);
        } else {
          mRotR = (0 == SKM.getRandom().nextInt(2));
        }
        
        boolean cyBig=((mRotR) == (mSpeedY < 0));
        cx=mX+((cyBig)?1:-1)*60;
        cy=mY;
        rot=((cyBig)?Math.PI:0);
        mSpeedY=0;
        mSpeedX=0;
      }
      // π/70 per frame over 70 frames gives a half circle, ending 120 px across at the same y.
      double ang=(mRotR)?rot+mCount*Math.PI/70.0:
                         rot-mCount*Math.PI/70.0;
      setXY(cx+SKMUtil.toInt(60*Math.cos(ang)),
            cy+SKMUtil.toInt(60*Math.sin(ang)));
      rotC+=((mRotR)?0.2:-0.2);
      if (mCount == 70) {
        state++;
        mCount = 0;
      }
    } else if (state == 2) {
      // 左右き進み 
      if (mCount == 1) {
        // Heads toward the horizontal middle.
        mSpeedX = ((mX<dw/2)?1:-1)*mSpeed;
        mSpeedY = 0;
        sCount = SKM.getRandom().nextInt(60,120);
      }
      if (mCount == sCount) {
        state++;
        mCount = 0;
      }
      rotC+=0.1;
    } else if (state == 3) {
      if(mCount<=0){return;}
      // 旋回
      if (mCount == 1) {
        if (mY < 120) { // 壁が近ければ水平にまわる
          mRotR = (0 < mSpeedX);
        } else if (dh-120 < mY) {
          mRotR = (mSpeedX < 0);
        } else {
          mRotR = (0 == SKM.getRandom().nextInt(2));
        }
        
        boolean cyBig=((mRotR) == (0 < mSpeedX));
        cx=mX;
        cy=mY+((cyBig)?1:-1)*60;
        // The start angle is -π/2 when the centre is below and π/2 when it is above, so the path
        // begins at the current position.
        rot=((cyBig)?-1:1)*Math.PI/2;
        mSpeedY=0;
        mSpeedX=0;
      }
      double ang=(mRotR)?rot+mCount*Math.PI/70.0:
                         rot-mCount*Math.PI/70.0;
      setXY(cx+SKMUtil.toInt(60*Math.cos(ang)),
            cy+SKMUtil.toInt(60*Math.sin(ang)));
      rotC+=((mRotR)?0.2:-0.2);
      if (mCount == 70) {
        state=0;
        mCount = 0;
      }
    }
  }
  @Override
  protected final void deadAction() {
    // Six shots spaced π/3 apart, starting from π/2.
    for (int i = 0; i < 6; i++) {
      shotByRadian(Math.PI/2+i*Math.PI/3);
    }
  }

	@Override
	protected final void myPaint(SKMGraphics g) {
	    // Rotates around the draw centre and undoes the rotation after drawing.
	    g.rotate(rotC,mDrawX,mDrawY);
	    g.drawImage(mImages[(isDamaging())?1:0][0],mDrawX-mSizeW/2,mDrawY-mSizeH/2);
	    g.rotate(-rotC,mDrawX,mDrawY);
	}
}
