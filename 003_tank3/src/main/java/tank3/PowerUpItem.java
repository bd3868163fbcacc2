/*
 * Implements a pickup whose type code, 500 to 509, picks what the player's tank gains when the
 * item dies. Codes below 505 get an icon from equip.png, and higher codes are drawn as a letter.
 * deadAction applies the effect and records in consumed whether the tank accepted it. burst then
 * draws a glow on the player only while consumed is true.
 */
package tank3;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.Item;

public final class PowerUpItem extends Item {

	public PowerUpItem(int aX, int aY, int aType) {
		super(aX, aY, aType);
		mEnergy = 1;
		mMaxEnergy = 1;
		mSizeW = mSizeH = mMaxW = mMaxH = 32;
		// Column index into equip.png: code 502 gives 2, so the icon is cut at x = (2+1)*45+6 =
		// 141.
		int type = (aType - 500) % 6;
		mBrake = 20;
		mDeadCount = 40;
		if (aType < 505) {
			SKMImageLoader loader = SKMImageLoader.getInstance();
			mImages = new SKMImage[1][];
			mImages[0] = new SKMImage[1];
			mImages[0][0] = loader.loadImage("equip.png", (type + 1) * 45 + 6, 6, 33, 33);
		}
		mBurstSound = "";
		mIsThroughHoming = true;
	}

	public final boolean isAttacked(GameCharacter aTama) {
		if (aTama instanceof TankBase) {
			if (0 < mEnergy && 0 < aTama.getEnergy()) {
				// Box overlap on half the summed sizes: with mMaxW 32 and a tank 40 wide, the
				// centres must be under 36 pixels apart.
				if (Math.abs(mX - aTama.getX()) < (mMaxW + aTama.getSizeW()) / 2
						&& Math.abs(mY - aTama.getY()) < (mMaxH + aTama.getSizeH()) / 2) {
					return true;
				}
				return false;
			}
		}
		return super.isAttacked(aTama);
	}

	private boolean consumed;

	protected final void burst(SKMGraphics g, int aCount) {
		if (!consumed || mDeadCount <= aCount) {
			return;
		}
		// The glow fades by 8 per frame and is fully transparent from aCount 32 on, while its
		// radius s grows by 3 per frame.
		int alpha = (255 - (aCount << 3));
		if (alpha < 0) alpha = 0;
		GameCharacter target = SKM.getManager().getMine();
		// The glow is centred on the player's ship, not where the item lay.
		setXY(target.getX(), target.getY());
		int s = 1 + aCount * 3;
		g.setGradient(new SKMRadialGradient(mX, mY, s, new float[] { 0, 1 },
				new SKMColor[] { new SKMColor(255, 255, 255, 0),
						new SKMColor(255, 255, 0, alpha) }));
		g.fillOval(mX - s, mY - s, s << 1, s << 1);
		g.setGradient(null);
		mDrawX = mX;
		mDrawY = mY;
	}

	protected final void myPaint(SKMGraphics g) {
		// Alpha swings between 140 and 220 over 90 frames, since mCount*4 is taken as degrees.
		g.setColor(new SKMColor(255, 255, 0, 180
				+ SKMUtil.toInt(40 * Math.sin(mCount * 4 * (Math.PI / 180)))));
		int type = getItemType();
		if (type < 505) {
			g.fillOval(mX - 23, mY - 23, 46, 46);
			g.drawImage(mImages[0][0], mX - 16, mY - 16);
		} else {
			g.fillOval(mX - 16, mY - 16, 32, 32);
			g.setColor(new SKMColor(0, 0, 200));
			g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 24));
			if (type == 508) {
				g.drawString("e", mX - 6, mY + 6);
			} else {
				String str = "";
				if (type == 509) str = "E";
				else if (type == 505) str = "B";
				else if (type == 506) str = "C";
				else if (type == 507) str = "S";
				g.drawCenteringString(str, mX, mY - 1);
			}
		}
		if (!consumed) {
			mCount = mDeadCount;
		}
	}

	protected final void deadAction() {
		MainView v = (MainView) SKM.getManager();
		int type = getItemType();
		// It is reset first, so codes outside the handled ranges leave consumed false and get no
		// glow or sound.
		consumed = false;
		if (508 <= type && type <= 509) {
			consumed = ((TankBase) v.getMine()).addEnergy((type == 508 ? 100 : 300));
		} else if (type == 507) {
			consumed = ((TankBase) v.getMine()).boostSpeed();
		} else if (500 <= type && type <= 504) {
			// Codes 500 to 504 unlock 1 to 5.
			consumed = TankBase.unlock(type - 500 + 1);
		} else if (type == 505) {
			consumed = ((TankBase) v.getMine()).addBoostCharge();
			if (consumed) {
				v.setBossDown();
			}
		} else if (type == 506) {
			consumed = ((TankBase) v.getMine()).increaseRate();
			if (consumed) {
				v.setExitReady();
			}
		}
		if (consumed) {
			v.playSound("item");
		}
	}

	public final void damaged(int aPower, GameCharacter aTama) {
		// Bullets of type below 16 pass over the item without harming it.
		if (aTama.isBullet() && aTama.getBulletType() < 16) {
			return;
		}
		super.damaged(aPower, aTama);
	}

}
