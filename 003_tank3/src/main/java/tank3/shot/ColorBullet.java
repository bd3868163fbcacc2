/*
 * Builds a round bullet whose colors, size limits and burst style are chosen from the type code in
 * the constructor, and paints it as a filled circle with a small highlight dot. Type 1 with option
 * 1 paints a rotated frame from a shared image pair instead. Type 52 takes its color from a
 * rainbow cycler that myMove advances and myPaint reads. On stages 7 and 9 a fading tail is drawn
 * for some shooters, and type 0 pushes a hit target by half its last displacement.
 */
package tank3.shot;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRadialGradient;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank3.MainView;
import tank3.TankBullet;

public final class ColorBullet extends TankBullet
{
  private double angle;
  private SKMColor mainColor;
  private SKMColor brightColor;
  /**
   * Only created for type 52; brightColor stays null for that type.
   */
  private SKMFlowString rainbowText;
  
  public ColorBullet(final int x, final int y, final double rad, final double speed, final int type, final int damage, final GameCharacter shooter, final int option) {
    super(x, y, rad, speed, type, damage, shooter);
    this.mSizeH = 4;
    this.mSizeW = 4;
    this.mMaxH = 8;
    this.mMaxW = 8;
    this.angle = rad;
    this.mOption = option;
    if (type == 0 || type == 20) {
      this.mainColor = SKMColor.BLACK;
      this.brightColor = SKMColor.LIGHT_GRAY;
    }
    else if (type == 21) {
      this.mainColor = new SKMColor(200, 20, 0);
      this.brightColor = this.mainColor.brighter();
      this.mIsAvoidDamageCount = true;
    }
    else if (type == 22) {
      this.mainColor = new SKMColor(0, 160, 0);
      this.brightColor = this.mainColor.brighter();
    }
    else if (type == 23) {
      this.mainColor = new SKMColor(0, 0, 150);
      this.brightColor = this.mainColor.brighter();
    }
    else if (type == 52) {
      // mainColor is left unset here; myPaint assigns it from rainbowText before any drawing, so
      // that assignment must stay ahead of the first use.
      this.rainbowText = new SKMFlowString();
      this.rainbowText.rainbowOK(true);
      this.mIsAvoidDamageCount = true;
    }
    else {
      // Every type not matched above, including 1 and 38, lands here with 24-pixel limits and
      // burst type 1; only 38, 49 and 50 also get the 20-pixel size, and all but 49 and 50 are
      // brown.
      if (type == 38 || type == 49 || type == 50) {
        this.mSizeH = 20;
        this.mSizeW = 20;
      }
      this.mMaxH = 24;
      this.mMaxW = 24;
      if (type == 49) {
        this.mainColor = new SKMColor(100, 200, 100);
      }
      else if (type == 50) {
        this.mainColor = new SKMColor(0, 0, 200);
      }
      else {
        this.mainColor = new SKMColor(150, 60, 0);
        this.mIsAvoidDamageCount = true;
      }
      this.brightColor = this.mainColor.brighter();
      this.mBurstType = 1;
    }
    // The frames sit in a static slot shared by every bullet, so they are loaded on the first
    // construction only; entry [0] of the result holds the two frames myPaint alternates between.
    if (TankBullet.effectImages[0] == null) {
      TankBullet.effectImages[0] = SKMImageLoader.getInstance().loadImages("bullet1.png", 0, 0, 32, 32)[0];
    }
  }
  
  /**
   * For type 0 the push is half of mX minus mTmpX passed through toInt, so a step of 8 pixels
   * gives 4; other types use the inherited value.
   */
  @Override
  public final double getDamageSpeedX(final GameCharacter target) {
    if (this.getBulletType() == 0) {
      return SKMUtil.toInt((this.mX - this.mTmpX) / 2.0);
    }
    return super.getDamageSpeedX(target);
  }
  
  @Override
  public final double getDamageSpeedY(final GameCharacter target) {
    if (this.getBulletType() == 0) {
      return SKMUtil.toInt((this.mY - this.mTmpY) / 2.0);
    }
    return super.getDamageSpeedY(target);
  }
  
  /**
   * Must list the same types as the constructor's non-else branches: these get radius 5 and a
   * 3-pixel highlight, all others radius 15 and an 8-pixel one.
   */
  private final boolean isSmall() {
    switch (this.getBulletType()) {
      case 0:
      case 20:
      case 21:
      case 22:
      case 23:
      case 52: {
        return true;
      }
      default: {
        return false;
      }
    }
  }
  
  /**
   * Two steps per move make the type 52 hue cycle twice as fast as one step would.
   */
  @Override
  protected final void myMove() {
    if (this.rainbowText != null) {
      this.rainbowText.move();
      this.rainbowText.move();
    }
  }
  
  @Override
  protected final void myPaint(final SKMGraphics g) {
    final int bulletType = this.getBulletType();
    // Counts 0–1 show frame 0 and counts 2–3 show frame 1, repeating, drawn centered by the
    // 16-pixel offset under a rotation that is restored afterwards.
    if (bulletType == 1 && this.mOption == 1) {
      g.saveTransform();
      g.rotate(this.angle, this.mDrawX, this.mDrawY);
      g.drawImage(TankBullet.effectImages[0][(this.mCount % 4 < 2) ? 0 : 1], this.mDrawX - 16, this.mDrawY - 16);
      g.restoreTransform();
      return;
    }
    final int size = this.isSmall() ? 5 : 15;
    if (bulletType == 52) {
      this.mainColor = this.rainbowText.getSKMColor();
    }
    // a trail is drawn on stages 7 and 9 for shooters of type 200..299 except 217
    boolean b = false;
    if (((MainView)SKM.getManager()).getStage() == 7 || ((MainView)SKM.getManager()).getStage() == 9) {
      if (200 <= this.mShooter.getType() && this.mShooter.getType() < 300 && this.mShooter.getType() != 217) {
        b = true;
      }
    }
    if (b) {
      // At speed 3 the tail is 30 pixels: a triangle with a base of 2*size at the bullet and its
      // tip 30 pixels back along negative x, before rotation by angle.
      final int blackRange = SKMUtil.toInt(10.0 * this.mSpeed);
      final int[] xs = { 0, 0, 0 - blackRange };
      final int[] ys = { 0 - size, size, 0 };
      for (int i = 0; i < xs.length; ++i) {
        final double sin = Math.sin(this.angle);
        final double cos = Math.cos(this.angle);
        final int newX = SKMUtil.toInt(this.mDrawX + xs[i] * cos - ys[i] * sin);
        final int newY = SKMUtil.toInt(this.mDrawY + xs[i] * sin + ys[i] * cos);
        xs[i] = newX;
        ys[i] = newY;
      }
      final int r = this.mainColor.getRed();
      final int g2 = this.mainColor.getGreen();
      final int b2 = this.mainColor.getBlue();
      // Color fades from full, to alpha 100 halfway, to transparent at radius 10*(speed+1), which
      // is 40 at speed 3; clearing the gradient afterwards keeps later fills plain.
      final SKMColor[] colors = { this.mainColor, new SKMColor(r, g2, b2, 100), new SKMColor(r, g2, b2, 0) };
      g.setGradient(new SKMRadialGradient(this.mDrawX, this.mDrawY, SKMUtil.toInt(10.0 * (this.mSpeed + 1.0)), new float[] { 0.0f, 0.5f, 1.0f }, colors));
      g.fillPolygon(xs, ys);
      g.setGradient(null);
    }
    g.setColor(this.mainColor);
    g.fillOval(this.mDrawX - size, this.mDrawY - size, size << 1, size << 1);
    // A one-pixel orange ring just outside the circle.
    if (SKM.getManager().getStage() == 7 && (bulletType == 1 || bulletType == 21 || bulletType == 38)) {
      g.setColor(new SKMColor(220, 120, 0));
      g.drawOval(this.mDrawX - size - 1, this.mDrawY - size - 1, (size << 1) + 2, (size << 1) + 2);
    }
    // Only type 52 arrives here with a null brightColor, so it gets no highlight.
    if (this.brightColor == null) {
      return;
    }
    g.setColor(this.brightColor);
    if (this.isSmall()) {
      g.fillOval(this.mDrawX - size + 2, this.mDrawY - size + 2, 3, 3);
    }
    else {
      g.fillOval(this.mDrawX - size + 5, this.mDrawY - size + 5, 8, 8);
    }
  }
}
