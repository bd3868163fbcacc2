/*
 * A shooting character that scales incoming damage by guard rates kept per bullet type, spawns an
 * explosion sized by the scaled damage, and draws its death burst. Bursts come from a shared image
 * table or are drawn as shapes. loadBurstImages must run before burst draws an image-based burst
 * type. loadDamageImages fills mDamageR and mDamageImages with plasma frames sized to the radius.
 * Fired bullets come from TankBullet.create, and the shot limit for each type is TankBullet's ammo
 * cost.
 */
package tank3;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMSwapFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.SKMYellowFilter;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.ShotCharacter;

public class Tank extends ShotCharacter {
	public Tank( double posX, double posY, int type) {
		super(posX, posY, type);
		// There are seventeen slots. Indices 0 to 15 cover bullet types below 16, and index 16
		// covers every other source. A rate of 1.0 leaves damage unchanged.
		mGuardRate = new double[17];
		for (int i = mGuardRate.length - 1; 0 <= i; i--) {
			mGuardRate[i] = 1.0;
		}
	}
	public final void setGuardRate(int id, double rate) {
		// Even ids 0 to 8 set a pair of slots, id and id+1. Ids 10, 11, 12, 14 and 15 set one slot
		// each. Any other id, including 13 and 16, is ignored.
		switch (id) {
		case 0:
			mGuardRate[0] = rate;
			mGuardRate[1] = rate;
			break;
		case 2:
			mGuardRate[2] = rate;
			mGuardRate[3] = rate;
			break;
		case 4:
			mGuardRate[4] = rate;
			mGuardRate[5] = rate;
			break;
		case 6:
			mGuardRate[6] = rate;
			mGuardRate[7] = rate;
			break;
		case 8:
			mGuardRate[8] = rate;
			mGuardRate[9] = rate;
			break;
		case 10:
			mGuardRate[10] = rate;
			break;
		case 11:
			mGuardRate[11] = rate;
			break;
		case 12:
			mGuardRate[12] = rate;
			break;
		case 14:
			mGuardRate[14] = rate;
			break;
		case 15:
			mGuardRate[15] = rate;
			break;
		default:
			break;
		}
	}
	protected int getRealDamage(int damage, GameCharacter other) {
		int realDamage = 0;
		if (other.isBullet() && other.getBulletType() < 16) {		
			// Damage is divided by the guard rate and converted with SKMUtil.toInt, so damage 6 at
			// rate 2.0 gives 3.
			realDamage = SKMUtil.toInt(damage / mGuardRate[other.getBulletType()]);
		} else {
			realDamage = SKMUtil.toInt(damage / mGuardRate[16]);
		}
		// A positive damage never drops to zero: damage 1 at rate 4.0 gives 0.25, and that ends up
		// as 1.
		if (realDamage == 0 && 0 < damage) {
			realDamage = 1;
		}
		return realDamage;
	}
	
	/**
	 * ダメージ。減衰率を加味して自身のダメージ量を決定する。
	 */
	@Override
	public void damaged(int damage, GameCharacter other) {
		MainView m = (MainView)SKM.getManager();
		// The explosion uses the scaled damage, while the base damaged still receives the raw
		// value.
		m.spawnExplosion(getX(), getY(), getRealDamage(damage, other));
		super.damaged(damage, other);
	}
	/**
	 * 横へ吹き飛ばされる速さ
	 */
	public double getDamageSpeedX(GameCharacter other) {
		// Knockback is the change between mTmpX and mRealX, clamped to ±6. A change of 9.5 becomes
		// 6, and -2 stays -2.
		double dx = mRealX - mTmpX;
		if (6 < Math.abs(dx)) {
			dx = 0 < dx ? 6 : -6;
		}
		return dx;
	}

	/**
	 * 上へ吹き飛ばされる速さ
	 */
	public double getDamageSpeedY(GameCharacter other) {
		double dy = mRealY - mTmpY;
		if (6 < Math.abs(dy)) {
			dy = 0 < dy ? 6 : -6;
		}
		return dy;
	}


	
	/**
	 * ダメージを受け付けないショットを受けたときの効果音
	 */
	protected void playNoDamageSound(GameCharacter other) {
		// A TankBase hit plays "burst". An Enemy hit by anything other than bullet types 10 and
		// 213 plays "barrier". Every other case stays silent.
		if (other instanceof TankBase) {
			SKM.getManager().playSound("burst");
		} else if (this instanceof Enemy && 10 != other.getBulletType() && 213 != other.getBulletType()) {
			SKM.getManager().playNoContSound("barrier", 2);
		}			
	}
	
	protected int getShotMaxByType(int type) {
		return TankBullet.getAmmoCost(type);
	}
	
	public static SKMImage[][] burstImages;
	public static final void loadBurstImages() {
		// The table is built once and shared by all tanks; later calls return at once.
		if (burstImages != null) return;
		burstImages = new SKMImage[6][];
		
		// Slots 0, 1, 4 and 5 each load their own frame set, so resizing one slot leaves the
		// others alone. Slot 1 keeps its 64x64 frames.
		burstImages[1] = SKMImageLoader.getInstance().loadImages("burst.png", 0,0, 64,64)[0];
		burstImages[0] = SKMImageLoader.getInstance().loadImages("burst.png", 0,0, 64,64)[0];
		burstImages[4] = SKMImageLoader.getInstance().loadImages("burst.png", 0,0, 64,64)[0];
		burstImages[5] = SKMImageLoader.getInstance().loadImages("burst.png", 0,0, 64,64)[0];
		// The first 16 frames become 42, 80 and 160 pixels square in slots 0, 4 and 5.
		for (int i = 0; i < 16; i++) {
			burstImages[0][i].resize(42, 42);
			burstImages[4][i].resize(80, 80);
			burstImages[5][i].resize(160, 160);
		}
SKMSwapFilter swapFilter = new SKMSwapFilter(2,1,0);
		//色を入れ替えた画像を作る
		burstImages[2] = new SKMImage[16];
		burstImages[3] = new SKMImage[16];
		// Slots 2 and 3 are filtered copies of slots 0 and 1, with 42 and 64 pixel frames.
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 16; j++) {
				burstImages[i+2][j] = SKMImageFuncs.getFilteredImage(burstImages[i][j], swapFilter);
			}
		}
	}
	
	public final SKMImage[] getDamagedImage(SKMImage[] images) {
		SKMYellowFilter f = new SKMYellowFilter();
		return SKMImageFuncs.getFilteredImage(images, f);
	}

	public final void loadDamageImages(int radius) {
		mDamageR = radius;
		mDamageImages = SKMImageLoader.getInstance().loadImages("plasma.png", 0,0, 36,36)[0];
		for (int i = mDamageImages.length - 1; 0 <= i; i--) {
			// Each frame becomes a square twice the radius wide, so radius 18 gives 36x36.
			mDamageImages[i].resize(mDamageR<<1, mDamageR<<1);
		}
	}
	protected GameCharacter getBulletByType(int x, int y, double angle, double speed,
			int type, GameCharacter parent, int option) {
		return TankBullet.create(x, y, angle, speed, type, parent, option);
	}

	protected void burst(SKMGraphics g, int count) {
		if (mBurstType == 6 || mBurstType == 7) {
			// Types 6 and 7 draw a disc whose radius shrinks from mSizeW at count 0 down to 0 at
			// mDeadCount.
			int r = mSizeW * (mDeadCount - count) / mDeadCount;
			g.setColor(mBurstType == 6 ? SKMColor.WHITE : SKMColor.BLACK);
			g.fillOval(mDrawX - r, mDrawY - r, r + r, r + r);
			
		} else if (mBurstType == 8) {
			//星形
			int[][] array = new int[2][10];
			// The star's ten points alternate between an outer radius of width and an inner radius
			// of width/2, starting straight up. Width is mSizeW/5 but never less than 20.
			int width = 20 <= mSizeW / 5 ? mSizeW /5 : 20;
			for (int i = 0; i < 5; i++) {
				double rad = 2 * i * Math.PI / 5 - Math.PI / 2;
				array[0][i<<1] = SKMUtil.toInt(width * Math.cos(rad));
				array[1][i<<1] = SKMUtil.toInt(width * Math.sin(rad));
				array[0][(i<<1) + 1] = SKMUtil.toInt(width / 2 * Math.cos(rad + Math.PI / 5));
				array[1][(i<<1) + 1] = SKMUtil.toInt(width / 2  * Math.sin(rad + Math.PI / 5));
			}
			// The offset is a parabola: 0 at count 0, -22.5 at count 15 and 0 again at count 30.
			// Meanwhile two stars spread left and right by count, and their colours alternate
			// every 8 frames in opposite phase.
			int offsetY = SKMUtil.toInt(0.1 * ((count - 15)*(count - 15)) - 22.5);
			g.translate(mX + count, mY + offsetY);
			g.setColor(mCount % 16 < 8 ? SKMColor.YELLOW : new SKMColor(200, 255, 200));
			g.fillPolygon(array[0], array[1]);
			// Each translate is undone right after its fill, so the origin is back where it was
			// for the next draw.
			g.translate(-(mX + count), -(mY + offsetY));
			g.translate(mX - count, mY + offsetY);
			g.setColor(8 <= mCount % 16 ? SKMColor.YELLOW : new SKMColor(200, 255, 200));
			g.fillPolygon(array[0], array[1]);
			g.translate(-(mX - count), -(mY + offsetY));
		} else {
			// Image bursts move on one frame every two counts and draw nothing after the last
			// frame.
			if (burstImages[mBurstType].length <= count / 2) {
				return;
			}
			int imageSize;
			// imageSize is half the frame size, so the image is centred on mDrawX and mDrawY.
			switch (mBurstType) {
			case 0 :	
			case 2 :
				imageSize = 21;//42/2;
				break;
			case 1 :
			case 3 :
				imageSize = 32;//64/2;
				break;
			case 4 :
				imageSize = 40;//80/2;
				break;
			case 5 :
				imageSize = 80;//160/2;
				break;
			default :
				imageSize = mSizeW;
				break;
			}
			if (mBurstType == 8 && imageSize < 50) {
				imageSize = 50+50;
			}
			g.drawImage(burstImages[mBurstType][count/2], mDrawX - imageSize, mDrawY - imageSize);
		}
	}
	
	
	
}
