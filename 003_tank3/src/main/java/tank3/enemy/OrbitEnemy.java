/*
 * An enemy that drifts slowly toward the player and bounces off walls. At random intervals it
 * re-aims with a random angle offset. Every 140 frames it fires a three-step volley fanning out
 * from one stored angle, and it paints three coloured orbs swinging around a ringed body.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.Enemy;

public final class OrbitEnemy extends Enemy {
  private int dcnt, dwait;
  private double bAngle;
  public OrbitEnemy(int x, int y, int type) {
    super(70, x, y, type);
    mSizeH=60;
    mSizeW=60;
    mMaxH=56;
    mMaxW=56;
    setShotInfo(24, 1);
    mDamage = 38;
    mSpeed = 0.9;
    mBrakeRate = 0.4;
    mIsReflectOutWall=true;
    // The first heading points straight at the player.
    setSpeedByRadian(getRadToMine(mX, mY), mSpeed);
    dwait = SKM.getRandom().nextInt(20, 220);
    setGuardRate(0,0.8);
    setGuardRate(2,1.5);
    
  }

  @Override
  protected final void myMove() {
    // The post-increment check re-aims after dwait frames, then draws a longer wait of 100–300.
    if (dcnt++ == dwait) {
      SKMRandomTool rand = SKM.getRandom();
      dwait = rand.nextInt(100, 300);
      // The player's direction plus a signed random offset in degrees.
      double ang = getRadToMine(mX, mY) + rand.nextSignInt(60) * (Math.PI / 180);
      setSpeedByRadian(ang, mSpeed);
      dcnt = 0;
    }
    // Frame 80 fires an aimed shot and stores bAngle. Frame 105 fires a pair at ±15° and frame 130
    // a pair at ±30°, each faster than the last. All of them use the direction stored at frame 80.
    int idx = mCount % 140;
    if ( idx== 80) {
      mBulletSpeed = 4;
      mBulletType = 50;
      bAngle = getRadToMine(mX, mY);
      shot(mX, mY);
    } else if (idx == 80 + 25) {
      mBulletSpeed = 6;
      mBulletType = 49;
      shotByRadian(mX, mY, bAngle + Math.PI / 12);
      shotByRadian(mX, mY, bAngle - Math.PI / 12);
    } else if (idx == 80 + 50) {
      mBulletSpeed = 8;
      mBulletType = 38;
      shotByRadian(mX, mY, bAngle + Math.PI / 6);
      shotByRadian(mX, mY, bAngle - Math.PI / 6);
    }
  }

	@Override
	protected final void myPaint(SKMGraphics g) {
	  // Swings ±135° around π/2 on a 120-frame cycle; the red, green and blue orbs sit 120° apart
	  // at 15 px from the centre.
	  double baseAngle=Math.PI/2+Math.PI*3/4*Math.sin(mCount*Math.PI/60);
	  for(int i=0;i<3;i++){
	    double ang=baseAngle+(1-i)*2*Math.PI/3;
	    int cx=mDrawX+SKMUtil.toInt(mSizeW/4*Math.cos(ang));
	    int cy=mDrawY+SKMUtil.toInt(mSizeW/4*Math.sin(ang));
	    int r=255;
	    int g2=255;
	    int b=255;
	    if(i==0){g2=0;b=0;}
	    else if(i==1){r=0;b=0;}
	    else if(i==2){r=0;g2=0;}
      g.setGradient(new SKMRadialGradient(cx,cy,mSizeW/4,new float[]{0.6f,1.0f},
          new SKMColor[]{getStateColor(r,g2,b,0),getStateColor(r,g2,b)}));
      g.fillOval(cx-mSizeW/4,cy-mSizeW/4,mSizeW/4*2,mSizeW/4*2);
	  }
    // The body ring is transparent inside 60% of its radius.
    g.setGradient(new SKMRadialGradient(mDrawX,mDrawY,mSizeW/2,new float[]{0.6f,1.0f},
                                             new SKMColor[]{getStateColor(255,255,255,0),getStateColor(255,255,255)}));
    g.fillOval(mDrawX-mSizeW/2,mDrawY-mSizeH/2,mSizeW,mSizeH);
    
    // A small highlight up and to the left of centre.
    g.setGradient(new SKMRadialGradient(mDrawX-mSizeW/4,mDrawY-mSizeH/4,mSizeW/5,new float[]{0f,1.0f},
        new SKMColor[]{getStateColor(255,255,255),getStateColor(255,255,255,0)}));
    g.fillOval(mDrawX-mSizeW/4-8,mDrawY-mSizeH/4-8,mSizeW/4,mSizeH/4);    

    g.setGradient(null);
	}
}
