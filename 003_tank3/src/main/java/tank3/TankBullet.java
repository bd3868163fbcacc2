/*
 * Builds and runs the game's projectiles. The static create method maps a numeric type to a bullet
 * subclass and its damage, and getAmmoCost prices the player's shot types. Each bullet clears its
 * added speed after every move. A block hit either becomes an explosion placed a little ahead, or
 * lets a player shot pass a type-2 block. Knockback speed is clamped to 6. Explosion frames are
 * shared static images, and loadBurstImages must run before burst draws an image-based explosion,
 * because burst reads burstImages without a null check.
 */
package tank3;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMSwapFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Bullet;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.shot.ArrowBullet;
import tank3.shot.ArrowShot;
import tank3.shot.AnimatedShot;
import tank3.shot.BurstShot;
import tank3.shot.Bush;
import tank3.shot.ColorBullet;
import tank3.shot.CoreShot;
import tank3.shot.CurveShot;
import tank3.shot.DirectionalBullet;
import tank3.shot.DropShot;
import tank3.shot.ExplosionBullet;
import tank3.shot.FireBall;
import tank3.shot.GlowBall;
import tank3.shot.GlowBullet;
import tank3.shot.HomingMissile;
import tank3.shot.Homing;
import tank3.shot.HomingShot;
import tank3.shot.ImageBullet;
import tank3.shot.LaserCannon;
import tank3.shot.Orbit;
import tank3.shot.OrbitBullet;
import tank3.shot.PulseBullet;
import tank3.shot.PulseBullet2;
import tank3.shot.PulseShot;
import tank3.shot.RotatingBullet;
import tank3.shot.RotatingImageBullet;
import tank3.shot.SeekerShot;
import tank3.shot.SpikeShot;
import tank3.shot.Spin;
import tank3.shot.SpinBullet;
import tank3.shot.SpinningPiece;
import tank3.shot.Star;
import tank3.shot.WanderBullet;
import tank3.shot.WaveShot;

public class TankBullet extends Bullet {

	public TankBullet(int aX, int aY, double aRad, double aSpeed, int aType,
			int aDamage, GameCharacter aShooter) {
		super(aX, aY, aRad, aSpeed, aType, aDamage, aShooter);
	}

	// Type 60 is added to the manager as an enemy and yields null.
	public static final TankBullet create(int aX, int aY, double aRad, double aSpeed,
			int aType, GameCharacter aShooter, int aOption) {
		TankBullet b = null;

		// Types absent from the switch, such as 13, 16 to 19, 28 and 40, fall to default and yield
		// null, so callers must handle null. aOption selects stronger variants for some types; for
		// example, type 1 deals 75 with option 1 and 60 otherwise.
		switch (aType) {
			case 0:
			case 1:
				int power = 30;
				if (aType == 1) {
					power = aOption == 1 ? 75 : 60;
				}
				b = new ColorBullet(aX, aY, aRad, aSpeed, aType, power, aShooter, aOption);
				break;
			case 2:
			case 3:
				power = aType == 2 ? 7 : 10;
				b = new DirectionalBullet(aX, aY, aRad, aSpeed, aType, power, aShooter);
				break;
			case 4:
			case 5:
				power = 5;
				if (aType == 5) {
					power = aOption == 1 ? 90 : 20;
				}
				b = new RotatingBullet(aX, aY, aRad, aSpeed, aType, power, aShooter, aOption);
				break;
			case 6:
			case 7:
				power = 5;
				// Core shots fly 3 slower than requested, and type 7 with option 1 gets 1 back, so
				// a requested speed of 8 becomes 6.
				aSpeed -= 3;
				if (aType == 7) {
					if (aOption == 1) {
						power = 15;
						aSpeed += 1;
					} else {
						power = 12;
					}
				}
				b = new CoreShot(aX, aY, aRad, aSpeed, aType, power, aShooter, aOption);
				break;
			case 8:
			case 9:
				power = 25;
				// Types 8 and 9 are slowed by 0.5; type 9 then deals 30 with option 1, else 20.
				aSpeed -= 0.5;
				if (aType == 9) {
					power = aOption == 1 ? 30 : 20;
				}
				b = new OrbitBullet(aX, aY, aRad, aSpeed, aType, power, aShooter, aOption);
				break;
			case 10:
				b = new LaserCannon(aX, aY, aRad, aSpeed, aType,
						30, aShooter);
				break;
			case 11:
				b = new ArrowBullet(aX, aY, aRad, aSpeed, aType,
						20, aShooter);
				break;
			case 12:
				b = new HomingShot(aX, aY, aRad, aSpeed, aType,
						30, aShooter);
				break;

			case 14:
				b = new Orbit(aX, aY, aRad, aSpeed + 1, aType, 16, aShooter);
				break;

			case 15:
				b = new ExplosionBullet(aX, aY, aRad, aSpeed, aType, 80,
						aShooter);
				break;

			case 20:
				b = new ColorBullet(aX, aY, aRad, aSpeed, aType, 15,
						aShooter, 0);
				break;
			case 21:
				b = new ColorBullet(aX, aY, aRad, aSpeed, aType, 18,
						aShooter, 0);
				break;
			case 22:
				b = new ColorBullet(aX, aY, aRad, aSpeed, aType, 18,
						aShooter, 0);
				break;
			case 23:
				b = new ColorBullet(aX, aY, aRad, aSpeed, aType, 21,
						aShooter, 0);
				break;
			case 24:
				b = new PulseBullet2(aX, aY, aRad, aSpeed, aType, 18,
						aShooter);
				break;
			case 25:
				b = new SpinningPiece(aX, aY, aRad, aSpeed, aType, 25,
						aShooter, aOption);
				break;
			case 26:
				b = new SpikeShot(aX, aY, aRad, aSpeed, aType, 27, aShooter);
				break;
			case 27:
				b = new ImageBullet(aX, aY, aRad, aSpeed, aType, 27,
						aShooter);
				break;
			case 29:
				b = new CurveShot(aX, aY, aRad, aSpeed, aType, 33, aShooter);
				break;
			case 30:
				b = new AnimatedShot(aX, aY, aRad, aSpeed, aType, 37,
						aShooter, aOption);
				break;
			case 31:
				b = new Bush(aX, aY, aRad, aSpeed, aType, 33, aShooter);
				break;
			case 32:
				b = new Star(aX, aY, aRad, aSpeed, aType, 40, aShooter);
				break;
			case 33:
				b = new SeekerShot(aX, aY, aRad, aSpeed, aType, 18,
						aShooter);
				break;
			case 34:
				// The Homing constructor takes no speed, so aSpeed is ignored for types 34 and 41.
				b = new Homing(aX, aY, aRad, aType, 33, aShooter);
				break;
			case 35:
				b = new ArrowShot(aX, aY, aRad, aSpeed, aType, 20, aShooter);
				break;
			case 36:
				b = new PulseBullet2(aX, aY, aRad, aSpeed, aType, 26,
						aShooter);
				break;
			case 37:
				b = new HomingMissile(aX, aY, aRad, aSpeed, aType, 48,
						aShooter);
				break;
			case 38:
				b = new ColorBullet(aX, aY, aRad, aSpeed, aType, 34,
						aShooter, 0);
				break;
			case 39:
				b = new GlowBullet(aX, aY, aRad, aSpeed, aType, 33,
						aShooter);
				break;
			case 41:
				b = new Homing(aX, aY, aRad, aType, 34,
						aShooter);
				break;
			case 42:
				b = new FireBall(aX, aY, aRad, aSpeed, aType, 22, aShooter);
				break;
			case 43:
				b = new Spin(aX, aY, aRad, aSpeed, aType, 30, aShooter, 0);
				break;
			case 44:
				b = new Spin(aX, aY, aRad, aSpeed, aType, 26, aShooter,
						aOption);
				break;
			case 45:
				b = new DropShot(aX, aY, aRad, aSpeed, aType, 24, aShooter);
				break;
			case 46:
				b = new PulseShot(aX, aY, aRad, aSpeed, aType, 27,
						aShooter, aOption);
				break;
			case 47:
				b = new PulseBullet(aX, aY, aRad, aSpeed, aType, 48,
						aShooter);
				break;
			case 48:
				b = new WaveShot(aX, aY, aRad, aSpeed, aType, 54, aShooter, aOption);
				break;
			case 49:
				b = new ColorBullet(aX, aY, aRad, aSpeed, aType, 33,
						aShooter, 0);
				break;
			case 50:
				b = new ColorBullet(aX, aY, aRad, aSpeed, aType, 38,
						aShooter, 0);
				break;
			case 51:
				b = new OrbitBullet(aX, aY, aRad, aSpeed, aType, 30,
						aShooter, 0);
				break;
			case 52:
				b = new ColorBullet(aX, aY, aRad, aSpeed, aType, 26,
						aShooter, 0);
				break;
			case 53:
				b = new ExplosionBullet(aX, aY, aRad, aSpeed, aType, 38,
						aShooter);
				break;
			case 54:
				b = new DirectionalBullet(aX, aY, aRad, aSpeed, aType, 23, aShooter);
				break;
			case 55:
				b = new CoreShot(aX, aY, aRad, aSpeed, aType, 25, aShooter, 0);
				break;
			case 56:
				b = new RotatingBullet(aX, aY, aRad, aSpeed, aType, 15, aShooter, 0);
				break;
			case 57:
				b = new LaserCannon(aX, aY, aRad, aSpeed, aType,
						20, aShooter);
				break;
			case 58:
				b = new RotatingImageBullet(aX, aY, aRad, aSpeed, aType, 49, aShooter);
				break;
			case 59:
				b = new SpinBullet(aX, aY, aRad, aSpeed, aType,
						26, aShooter, aOption);
				break;
			case 60:
				SKM.getManager().addEnemy(new WanderBullet(aX, aY, aRad, aSpeed, aType,
						27, aShooter));
				break;
			case 61:
				b = new GlowBall(aX, aY, aRad, aSpeed, aType, 37, aShooter, aOption);
				break;

			case 62:
				b = new BurstShot(aX, aY, aRad, aSpeed, aType, 175, aShooter);
				break;
			default:
				break;
		}
		return b;
	}

	public void move(SKMArray aEnemys) {
		super.move(aEnemys);
		// Zeroing after each move means a push set through setAddSpeedXY lasts only one frame.
		setAddSpeedXY(0, 0);
	}

	/**
	 * Bullets shot by the player's tank pass through blocks of type 2.
	 */
	@Override
	public int isAttackBlocks(SKMArray aArray) {
		// Speeds are saved before the base check for two reasons: so they can be restored when a
		// player shot passes a block, and so explodeAt gets the speed from before the hit.
		double sx = mSpeedX;
		double sy = mSpeedY;

		int hit;
		if ((hit = super.isAttackBlocks(aArray)) != -1) {
			if (mShooter instanceof TankBase) {
				// Elements of the block array are cast to BurstBlock here, so the array must hold
				// only that type.
				if (((BurstBlock) aArray.get(hit)).getBlockType() == 2) {
					mSpeedX = sx;
					mSpeedY = sy;
					return -1;
				}
			}
		}

		if (hit != -1) {
			// Any other hit ends the bullet at a point pushed ahead along its pre-collision speed.
			explodeAt(sx, sy);
		}

		return hit;
	}

	protected void explodeAt(double sx, double sy) {
		// Clearing mBurstSound silences the burst when the bullet dies on a block; damaged does
		// the same for a Brick.
		mBurstSound = null;
		die();
		// move the burst point ahead along the speed
		setXY(SKMUtil.toInt(mX + sx * 3), SKMUtil.toInt(mY + sy * 3));
		// Zeroed so the burst stays where it was placed.
		mSpeedY = mSpeedX = 0;
	}

	public void damaged(int aDamage, GameCharacter aTama) {
		if (aTama instanceof Brick) {
			mBurstSound = null;
		}
		super.damaged(aDamage, aTama);
	}

	public double getDamageSpeedX(GameCharacter aEnemy) {
		// calculate dx from difference between previous position and now.
		double dx = mRealX - mTmpX;
		final double max = 6;
		// Clamped to plus or minus 6 so a fast bullet gives a bounded push: a dx of 9.5 becomes 6
		// and a dx of -7 becomes -6.
		if (max < Math.abs(dx)) {
			dx = (0 < dx) ? max : -max;
		}
		return dx;
	}

	public double getDamageSpeedY(GameCharacter aEnemy) {
		// Works like getDamageSpeedX on the vertical axis, with the same limit of 6.
		double dy = mRealY - mTmpY;
		final double max = 6;
		if (max < Math.abs(dy)) {
			dy = (0 < dy) ? max : -max;
		}
		return dy;
	}

	public static final int getAmmoCost(int aType) {
		// The base cost for types 0, 4, 6 and 8 rises by one when the player's tank has its bullet
		// option, so type 4 then costs 7. Types 2, 3 and 10 return fixed costs of 4 and 2, and
		// every other type costs 100 regardless of the option.
		int power;
		switch (aType) {
			case 0:
				power = 2;
				break;
			case 2:
			case 3:
				return 4;
			case 4:
				power = 6;
				break;
			case 6:
				power = 1;
				break;
			case 8:
				power = 3;
				break;
			case 10:
				return 2;
			default:
				return 100;
		}
		if (((TankBase) SKM.getManager().getMine()).isBulletOption()) {
			++power;
		}
		return power;
	}

	/**
	 * Shared by all bullets: twenty rows, each holding an array of frames.
	 */
	public static SKMImage[][] effectImages = new SKMImage[20][];
	/**
	 * Six rows of explosion frames, indexed by mBurstType in burst; the field stays null until
	 * loadBurstImages runs.
	 */
	public static SKMImage[][] burstImages;

	public static final void loadBurstImages() {
		// The null check means the rows are built once and then shared.
		if (burstImages != null) return;
		burstImages = new SKMImage[6][];
		SKMImageLoader loader = SKMImageLoader.getInstance();
		// Rows 0, 1, 4 and 5 each take the first row of 64 by 64 frames from burst.png, and row 1
		// stays at 64.
		burstImages[1] = loader.loadImages("burst.png", 0, 0, 64, 64)[0];
		burstImages[0] = loader.loadImages("burst.png", 0, 0, 64, 64)[0];
		burstImages[4] = loader.loadImages("burst.png", 0, 0, 64, 64)[0];
		burstImages[5] = loader.loadImages("burst.png", 0, 0, 64, 64)[0];
		// The loop needs at least 16 frames per row; rows 0, 4 and 5 are scaled to 42, 80 and 160
		// pixels.
		for (int i = 0; i < 16; ++i) {
			burstImages[0][i].resize(42, 42);
			burstImages[4][i].resize(80, 80);
			burstImages[5][i].resize(160, 160);
		}
		SKMSwapFilter filter = new SKMSwapFilter(2, 1, 0);
		burstImages[2] = new SKMImage[16];
		burstImages[3] = new SKMImage[16];
		// Rows 2 and 3 are SKMSwapFilter(2, 1, 0) copies of rows 0 and 1, at the same sizes.
		for (int i = 0; i < 2; ++i) {
			for (int k = 0; k < 16; ++k) {
				burstImages[i + 2][k] = SKMImageFuncs.getFilteredImage(burstImages[i][k], filter);
			}
		}
	}

	protected void burst(SKMGraphics g, int aCount) {
		if (mBurstType == 6 || mBurstType == 7) {
			// Types 6 and 7 draw a disc that shrinks to nothing: mSizeW 10, mDeadCount 20 and
			// aCount 5 give s = 10*15/20 = 7.
			int s = mSizeW * (mDeadCount - aCount) / mDeadCount;
			g.setColor(mBurstType == 6 ? SKMColor.WHITE : SKMColor.BLACK);
			g.fillOval(mDrawX - s, mDrawY - s, s * 2, s * 2);
		} else if (mBurstType == 8) {
			int[][] xy = new int[2][10];
			// Type 8 draws two five-pointed stars. r is the outer radius, at least 20, and the
			// inner points lie at r/2, offset by a tenth of a turn.
			int r = mSizeW / 5;
			if (r < 20) r = 20;
			for (int i = 0; i < 5; ++i) {
				// Outer points start at minus a quarter turn, so the first tip points straight up.
				double kakudo = ((i << 1) * Math.PI / 5) - (Math.PI / 2.0);
				xy[0][i << 1] = SKMUtil.toInt(r * Math.cos(kakudo));
				xy[1][i << 1] = SKMUtil.toInt(r * Math.sin(kakudo));
				xy[0][(i << 1) + 1] = SKMUtil.toInt((r / 2) * Math.cos(kakudo + (Math.PI / 5.0)));
				xy[1][(i << 1) + 1] = SKMUtil.toInt((r / 2) * Math.sin(kakudo + (Math.PI / 5.0)));
			}
			int i = aCount - 15;
			// A parabola in aCount: y is 0 at aCount 0, -22.5 at 15 and back to 0 at 30, so the
			// stars rise and then fall.
			int y = SKMUtil.toInt((0.1 * (i * i)) - 22.5);
			// One star drifts right and the other left by aCount, and each translation is undone
			// so later drawing is not offset.
			g.translate(mX + aCount, mY + y);
			// The two stars' colours alternate every 8 frames, in opposite phase.
			g.setColor(mCount % 16 < 8 ? SKMColor.YELLOW : new SKMColor(200, 255, 200));
			g.fillPolygon(xy[0], xy[1]);
			g.translate(-(mX + aCount), -(mY + y));
			int sign = -1;
			g.translate(mX + sign * aCount, mY + y);
			g.setColor(8 <= mCount % 16 ? SKMColor.YELLOW : new SKMColor(200, 255, 200));
			g.fillPolygon(xy[0], xy[1]);
			g.translate(-(mX + sign * aCount), -(mY + y));
		} else {
			// Frames advance every two counts; once the index passes the row length, for example
			// at aCount 32 with 16 frames, nothing is drawn.
			if (burstImages[mBurstType].length <= SKMUtil.toInt(aCount / 2)) return;
			int s = 0;
			// s is half the frame size, so the image is centred on the draw position: 21 for the
			// 42-pixel rows, 32 for 64, 40 for 80 and 80 for 160.
			switch (mBurstType) {
				case 0:
				case 2:
					s = 21;
					break;
				case 1:
				case 3:
					s = 32;
					break;
				case 4:
					s = 40;
					break;
				case 5:
					s = 80;
					break;
				default:
					s = mSizeW;
			}
			if (mBurstType == 8 && s < 50) {
				s = 100;
			}
			g.drawImage(burstImages[mBurstType][SKMUtil.toInt(aCount / 2)],
					mDrawX - s, mDrawY - s);
		}
	}

}
