/*
 * A boss turret with two roles, chosen by the active flag that myMove and myPaint both check.
 * While active, it plays a scripted entrance: in attackState 1 it rises with screen shakes until
 * it reaches screen centre, and in attackState 2 it sweeps its gun while smoke bursts play, then
 * it deactivates. Otherwise it runs the boss loop. This loop respawns a pair of DriftEnemy guns
 * and cycles moveState 0, 1 and 2, which are tracking bursts, an invulnerable spin followed by
 * sweeping fire, and aimed homing shots. gunAngle links turning, firing through fireAlongGun, and
 * the rotated drawing.
 */
package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank3.BossCharacter;
import tank3.MainView;
import tank3.SmokeEffect;
import tank3.TankBase;

// ボス　タレットモード
public final class BossTurret extends BossCharacter  {
	/**
	 * Barrel direction in radians; it sets both the muzzle position and the rotation used when
	 * painting.
	 */
	private double gunAngle;
	/**
	 * Smoke effect for the entrance, advanced and drawn only while active.
	 */
	private SmokeEffect beam;
	
	/**
	 * stopTime and moveTime time the tracking windows in moveState 0; atcTime and atcTimeC time
	 * the firing windows.
	 */
	private int stopTime;
	private int moveTime;
	private int atcTime;
	private int atcTimeC;
	
	//なぎなた
	private double[] naginataLen=new double[]{//3ペア想定
			5,20,
			30,10,
			15,25};
	/**
	 * Count that fireWaitC must reach before the guns spawn: 1600 the first time, then 500.
	 */
	private int fireWait;
	/**
	 * 0 means waiting for the spawned guns to die; a positive value is counting toward fireWait.
	 */
	private int fireWaitC;
	
  public BossTurret(int type) {
    // Starts 120 px below screen centre; the entrance raises it from there.
    super(1200, SKM.getManager().getDrawWidth()/2, SKM.getManager().getDrawHeight()/2+120, type);
    mSizeH=120;
    mSizeW=120;
    mMaxH=100;
    mMaxW=100;
    mDamage = 80;

    
		mBrakeRate = 20;
    //弾数等
    mShotType=1;
    setShotInfo(50,1);
		mShotOption = (mSizeW-20)/2;
    //防御補正
    setGuardRate(6,0.5);//クラッシュ
    setGuardRate(15,0.5);//L
    setGuardRate(2,1.5);//太弾
    setGuardRate(11,3.0);//ビーム
    //変数の初期化
		fireWait=1600;//開始から1600カウント
		// A non-boss instance starts at the centre with its gun at PI/2 and is deactivated.
		if (!isBoss()) {
	    setY(SKM.getManager().getDrawHeight()/2);
	    gunAngle=Math.PI/2;
	    deactivate();
		}
  }
  
  @Override
  protected final void myMove() {
  	MainView mv=(MainView) SKM.getManager();
  	//降りてくるときの特殊処理
    if(active){
    	if(attackState==1){
	    	//どこんってくるきに画面とんとんする
	    	if(mCount==10){
	    		mv.setScreenShake(true,3);
	    	}
	      // Rises only during frames 31–79 and 131–179 and after 230, by 1 px on even frames, so
	      // the climb stalls twice.
	      if((30<mCount&&mCount<80)||(130<mCount&&mCount<180)||(230<mCount)){
	        if(mCount%2==0){setY(mY-1);}
	      }
	      // Once at or above centre, it snaps to exact centre and moves on to the sweep stage.
	      if(mY<=mv.getDrawHeight()/2){
		      mv.setScreenShake(true,1);
	      	setY(mv.getDrawHeight()/2);
	      	setAttackState(2);
		      mv.playSound("doon");
	      }
	    }else if(attackState==2){
	    	// Each of the two bursts replaces any earlier smoke effect.
	    	if(mCount==80||mCount==220){
	    		mv.playSound("big_smoke");
	    		beam=new SmokeEffect(mX,mY,mSizeW+40,160);
	    	}
	    	// One degree per even frame over two 90-frame windows gives 45 steps each, 90 degrees
	    	// in total.
	    	if((80<=mCount&&mCount<170)||(220<=mCount&&mCount<310)){
	        if(mCount%2==0){
	          //動かす
	          gunAngle+=Math.PI/180;//１度
	        }
	      }
	    	if(mCount==370){
	    		deactivate();
	    		beam=null;
	    	}
    	}
    	// The effect is stepped every frame and dropped once finished.
    	if(beam!=null){
    		beam.nextFrame();
    		if(beam.isFinished()){
    			beam=null;
    		}
    	}
    	// Returning here keeps the boss logic out of the entrance.
    	return;
    }
    //ボスモード
    if(fireWaitC>0){
    	fireWaitC++;
    	if(fireWaitC==fireWait){
    		double angle=getRadToMine(mX,mY);
    		leftGun=new DriftEnemy(mX, mY, angle+Math.PI*2/3);
    		rightGun=new DriftEnemy(mX, mY, angle-Math.PI*2/3);
    		mv.addEnemy(leftGun);
    		mv.addEnemy(rightGun);
    		mv.playSound("fire");
    		fireWaitC=0;
    		fireWait=500;
    	}
    }else{
    	// A gun with zero energy counts as gone; once both are gone the respawn count restarts.
    	if(leftGun!=null){
    		if(leftGun.getEnergy()==0){
    			leftGun=null;
    		}
    	}
    	if(rightGun!=null){
    		if(rightGun.getEnergy()==0){
    			rightGun=null;
    		}
    	}
    	if((leftGun==null)&&(rightGun==null)){
    		fireWaitC=1;//再登場！
    	}
    }
    SKMRandomTool rand=SKM.getRandom();
    if(moveState==0){
    	//初期化
    	if(mCount==1){
    		//2回目移行の初期化
    		stopTime=rand.nextInt(40,200);
    		atcTime=rand.nextInt(50,100);
    		mBulletSpeed=5.4;
    		mBulletType=20;
    		mShotFreq=8;
    	}
    	//機雷撒きロボットのような動き
      if(moveTime<stopTime){
    		// The gun tracks at 0.02 rad per frame for stopTime frames, then holds for 50 frames
    		// before a new stopTime is drawn.
    		turnTowardPlayer(0.02);
      }else if(moveTime==stopTime+50){
      	stopTime=rand.nextInt(40,200);
      	moveTime=0;
      }
      moveTime++;
      //射撃
      if(atcTimeC<atcTime){
      	// Fires for atcTime frames, then waits 60 frames before drawing a new atcTime.
      	fireAlongGun();
      }else if(atcTimeC==atcTime+60){//クールタイム60
      	atcTime=rand.nextInt(50,100);
      	atcTimeC=0;
      }
      atcTimeC++;
    	// Both counters are cleared so the next visit to moveState 0 starts its windows fresh.
    	if(mCount==400){
    		moveTime=atcTimeC=0;
    		setMoveState(1);
    	}
    }else if(moveState==1){
    	if(mCount==1){
    		mBulletSpeed=6.8;
    		mBulletType=38;
    		mShotFreq=15;
    		mv.playSound("vanish");
    		mIsNoDamage=true;
    	}
    	if(mCount<190){
    		// The step grows with mCount; at mCount 100 it is 0.5 rad per frame.
    		gunAngle-=0.005*mCount;
    	}
    	if(mCount==190){
    		// Damage is possible again, with a 30-frame pause before firing resumes.
    		mIsNoDamage=false;//チャンス
    	}
    	if(220<mCount){
    		// Sweeps at 0.02 rad per frame until 650, about 8.6 rad, which is more than a full
    		// turn.
    		gunAngle+=0.02;
    		fireAlongGun();
    	}
    	
    	if(mCount==650){
    		setMoveState(2);
    	}
    }else if(moveState==2){
    	if(mCount==1){
    		mBulletSpeed=2.0;
    		mBulletType=41;
    		mShotFreq=40;//長め！
    	}
    	if(60<mCount&&mCount<320){
    		double rad=turnTowardPlayer(0.01);
    		// Fires only when the gun is within 30° of the player; the sound plays only when a
    		// shot was actually made.
    		if(rad<Math.PI/6){
    			if(fireAlongGun()){
    				mv.playSound("boss4.homing");
    			}
    		}
    	}
    	for(int i=naginataLen.length-1;i>=0;i--){
    		naginataLen[i]-=1.5;
    		if(naginataLen[i]<0){
    			naginataLen[i]=32;
    		}
    	}
    	
    	if(mCount==400){
    		setMoveState(0);
    	}
    }
  }
  /**
   * Guns spawned by the boss; null means not spawned or already dead.
   */
  private DriftEnemy leftGun,rightGun;
  //砲塔の向きをプレイヤー方向を向くように修正する
  //rotがマイナスというわけではない
  //戻り値はプレイヤーと撃つ方向のずれ
  private double turnTowardPlayer(double rot){
  	double angle=getRadToMine(mX, mY);
  	//ずれをあわす
  	while(Math.abs(angle-gunAngle)>Math.PI){
  		if(angle<gunAngle){
  			angle+=2*Math.PI;
  		}else if(gunAngle<angle){
  			angle-=2*Math.PI;
  		}
  	}
    if(angle<gunAngle){
    	if(rot<gunAngle-angle){
  			gunAngle-=rot;
    	}
    }else if(gunAngle<angle){
    	if(rot<angle-gunAngle){
    		gunAngle+=rot;
    	}
    }
    return Math.abs(angle-gunAngle);
  }
  private final boolean fireAlongGun(){
    // The muzzle sits half the width (60 px) out along gunAngle; the result is shotByRadian's.
    return shotByRadian(mX+SKMUtil.toInt(mSizeW/2*Math.cos(gunAngle)),
    										mY+SKMUtil.toInt(mSizeW/2*Math.sin(gunAngle)),gunAngle);
  }

	@Override
  protected final void deadAction() {
		// The base action runs first, then MainView.killNonBosses is called.
		super.deadAction();
    ((MainView)SKM.getManager()).killNonBosses();
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		// Nothing is drawn before the entrance starts.
		if(active&&attackState==0){return;}
		boolean isClip=false;
		if(active&&attackState==1){//厚みを持つクリップ開始
			isClip=true;
			// Limits drawing to the 120×120 square the turret fills at screen centre, so only the
			// part that has risen into it shows.
			g.clipRect(SKM.getManager().getDrawWidth()/2-mSizeW/2,SKM.getManager().getDrawHeight()/2-mSizeH/2,mSizeW,mSizeH);
		}
		if(active){
			if(beam!=null){beam.draw(g);}
		}

		double angle=gunAngle;
		// The barrel, pods and sparks are drawn in a frame rotated by gunAngle around the draw
		// centre; the negative rotate below undoes it.
		g.rotate(angle, mDrawX,mDrawY);
		g.setGradient(new SKMLinearGradient(mDrawX-4,mDrawY,mDrawX+16,mDrawY, 
				new float[]{0f,0.5f}, new SKMColor[]{getStateColor(0,140,0),getStateColor(0,60,0)}));
		g.fillRect(mDrawX-8,mDrawY-mSizeW/2+20, 16, mSizeW-40);	
		{//兵装
			g.setGradient(new SKMLinearGradient(mDrawX,mDrawY-mSizeH/2+7,mDrawX,mDrawY-mSizeH/2+20, 
			new float[]{0f,0.5f}, new SKMColor[]{getStateColor(130,140,130),getStateColor(80,90,80)}));
			g.fillRect(mDrawX-7,mDrawY-mSizeH/2, mSizeW/2, 20);
			g.fillRoundRect(mDrawX-21,mDrawY-mSizeH/2, 16, 20,10,10);
			g.setGradient(new SKMLinearGradient(mDrawX,mDrawY+mSizeH/2-20+7,mDrawX,mDrawY+mSizeH/2, 
					new float[]{0f,0.5f}, new SKMColor[]{getStateColor(130,140,130),getStateColor(80,90,80)}));
			g.fillRect(mDrawX-7,mDrawY+mSizeH/2-20, mSizeW/2, 20);
			g.fillRoundRect(mDrawX-21,mDrawY+mSizeH/2-20, 16, 20,10,10);
		}
		g.setGradient(null);
		// Sparks sit at the front pod ends at angles 22.5°, 82.5° and 142.5°, at distance
		// naginataLen*4/5; a value of 20 gives 16 px. The image is drawn offset by 8 px.
		if(moveState==2&&mEnergy>0){//なぎなた　チャージエフェクトリプレイス
			SKMImage chargeImg=TankBase.getChargeSparkImage();
			int cx=mDrawX+mSizeW/2;
			int cy=mDrawY-mSizeH/2+10;
			for(int i=naginataLen.length-1;i>=0;i--){
				int baseC=4;
				double lent=naginataLen[i]*baseC/5;
				double angle2=(22.5+i*60)*(Math.PI/180);
				g.drawImage(chargeImg,cx+SKMUtil.toInt(lent*Math.cos(angle2))-8,
						cy+SKMUtil.toInt(lent*Math.sin(angle2))-8);
			}
			cy=mDrawY+mSizeH/2-10;
			for(int i=0;i<naginataLen.length;i++){
				int baseC=4;
				double lent=naginataLen[i]*baseC/5;
				double angle2=(22.5+i*60)*(Math.PI/180);
				g.drawImage(chargeImg,cx+SKMUtil.toInt(lent*Math.cos(angle2))-8,
						cy+SKMUtil.toInt(lent*Math.sin(angle2))-8);
			}
		}

		g.rotate(-angle, mDrawX,mDrawY);

		//眼
		{
			// The outer fill uses the literal 60×56; eW and eH take effect only for the inner
			// white.
			int eW=60,eH=56;
			int eX=mDrawX-eW/2;
			int eY=mDrawY-6-28;
			setStateColor(g,235,235,230);
			g.fillOval(eX,eY,60,56);
			
			//白
			eW=50;eH=52;
			eY=mDrawY-8-28;
			setStateColor(g,255,255,250);
			g.fillOval(eX+2,eY+2,eW,eH);
			
			//眉
			g.fillRect(mDrawX-15,mDrawY+18,30,14);
			setStateColor(g,0,0,0);
			g.drawLine(mDrawX-6, mDrawY+19, mDrawX-6, mDrawY+31);
			g.drawLine(mDrawX+6, mDrawY+19, mDrawX+6, mDrawY+31);
			g.fillOval(mDrawX-6-3, mDrawY+9-4, 6, 8);
			g.fillOval(mDrawX+6-3, mDrawY+9-4, 6, 8);
			
			//黒目
			 int drawX1=mDrawX-15;
			 int drawX2=mDrawX+15;
			 int drawY=mDrawY-9;
			 g.setColor(SKMColor.BLACK);
				g.setGradient(new SKMRadialGradient(drawX1, drawY, 7,
						 new float[]{0f, 1f}, 
	              new SKMColor[]{getStateColor(255,255,0),getStateColor(0,0,0)}));
				g.fillOval(drawX1-10, drawY-11, 20, 23);
				g.setGradient(new SKMRadialGradient(drawX2, drawY, 7,
						 new float[]{0f, 1f}, 
                  new SKMColor[]{getStateColor(255,255,0),getStateColor(0,0,0)}));
				g.fillOval(drawX2-10, drawY-11, 20, 23);
				
				g.setGradient(null);
		}

		SKMColor target1,target2,target3;
    // The ring is red-tinted while invulnerable and white otherwise.
    if(mIsNoDamage){
      target1=getStateColor(new SKMColor(255,255,255,0));
      target2=getStateColor(new SKMColor(255,0,0,120));
      target3=getStateColor(SKMColor.RED);
    }else{
      target1=getStateColor(new SKMColor(255,255,255,0));
      target2=getStateColor(new SKMColor(255,255,255,120));
      target3=getStateColor(SKMColor.WHITE);
    }
    
		
    // Transparent inside 30% of a 60 px radius, fading to the solid colour at the edge of a 90 px
    // oval.
    g.setGradient(new SKMRadialGradient(mDrawX, mDrawY,mSizeH/2,
                                               new float[]{0.3f, 0.8f, 1.0f},
                                               new SKMColor[]{target1,target2,target3}));
    g.fillOval(mDrawX-45,mDrawY-45,90,90);
		g.setGradient(null);

		setStateColor(g,255,255,255,220);
		g.fillOval(mDrawX-45+14,mDrawY-45+14,16,16);
		
		// The clip is cleared only when this call set it.
		if(isClip){
			g.clearClip();
		}
	}
}
