/*
 * Draws a string centered on a point and, on top of it, a "flash" copy of the string in the same
 * color. Each move() shifts the flash by its speed, grows it by the font-size step and lowers its
 * alpha by the fade step. Once the flash alpha reaches zero, move() changes nothing more and
 * paint() draws only the string. The flash starts at the string's position, at the font's size and
 * at the color's alpha, so it only moves, grows or fades after the setters give it nonzero steps.
 */
package jp.ne.valrevex.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * フラッシュ付きの文字列
 * 文字列の上に「フラッシュ」の写しを描き、move()ごとに写しを動かし、大きくし、薄くして消す
 */
public class FlashString {
  private final String mMessage;
  /** 中心座標 */
  private final int mX;
  private final int mY;
  private final Font mFont;
  private final Color mColor;
  private Color mShadowColor = Color.BLACK;
  private boolean mIsShadow;
  /** フラッシュの位置(文字列からのずれ)と移動速度 */
  private int mFlashX;
  private int mFlashY;
  private int mFlashSpeedX;
  private int mFlashSpeedY;
  /** フラッシュの文字サイズと増分 */
  private int mFlashFontSize;
  private int mDFontSize;
  /** フラッシュのアルファ値と減少量 */
  private int mFlashAlpha;
  private int mDFadeoutAlpha;

  /**
   * @param message 文字列
   * @param x 中心x
   * @param y 中心y
   * @param font フォント
   * @param color 色
   */
  public FlashString(final String message, final int x, final int y, final Font font,
      final Color color) {
    mMessage = message;
    mX = x;
    mY = y;
    mFont = font;
    mColor = color;
    // The flash starts at the base size; for example, a 20pt font with setDFontSize(2) gives 22,
    // then 24, after each move().
    mFlashFontSize = font.getSize();
    // The flash starts at the color's own alpha, which is 255 for an opaque color.
    mFlashAlpha = color.getAlpha();
  }

  public void setShadowColor(final Color color) {
    mShadowColor = color;
  }

  public void setShadow(final boolean flag) {
    mIsShadow = flag;
  }

  public void setFlashMoveSpeed(final int dx, final int dy) {
    mFlashSpeedX = dx;
    mFlashSpeedY = dy;
  }

  public void setFlashOffset(final int dx, final int dy) {
    mFlashX = dx;
    mFlashY = dy;
  }

  public void setDFontSize(final int dFontSize) {
    mDFontSize = dFontSize;
  }

  public void setDFadeoutAlpha(final int dAlpha) {
    mDFadeoutAlpha = dAlpha;
  }

  /**
   * フラッシュを動かす(消えたら何もしない)
   */
  public void move() {
    if (mFlashAlpha <= 0) {
      return;
    }
    mFlashX += mFlashSpeedX;
    mFlashY += mFlashSpeedY;
    mFlashFontSize += mDFontSize;
    // The alpha is clamped at zero. For example, 255 with a step of 100 gives 155, then 55, then
    // 0, and move() stops there. A step of 0 keeps the flash forever.
    mFlashAlpha = Math.max(0, mFlashAlpha - mDFadeoutAlpha);
  }

  public void paint(final Graphics g) {
    g.setFont(mFont);
    if (mIsShadow) {
      GraphicsFuncs.drawCenteringShadedString(g, mMessage, mX, mY, mColor, mShadowColor);
    } else {
      g.setColor(mColor);
      GraphicsFuncs.drawCenteringString(g, mMessage, mX, mY);
    }
    if (0 < mFlashAlpha) {
      // deriveFont(float) changes only the size and keeps the base font's face and style.
      g.setFont(mFont.deriveFont((float) mFlashFontSize));
      // The flash uses the string's RGB, with the alpha replaced by the fading value.
      g.setColor(new Color(mColor.getRed(), mColor.getGreen(), mColor.getBlue(), mFlashAlpha));
      GraphicsFuncs.drawCenteringString(g, mMessage, mX + mFlashX, mY + mFlashY);
    }
  }
}
