/*
 * A clickable rectangle that draws an image, centered text, or text over an image, with an
 * optional rounded frame. Position and size describe the content; the padding around it widens
 * both the hit area and the frame. The caller drives the state: isHit(x, y, true) on a press marks
 * the button pressed, setPressed(false) clears it, and setMouseOver picks the frame color. paint()
 * draws the content lower while the button is pressed, and pressed() is an empty hook for
 * subclasses.
 */
package jp.ne.valrevex.util.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import jp.ne.valrevex.util.GraphicsFuncs;

/**
 * ボタン(テキスト、画像、画像の上にテキスト)
 */
public class BaseButton {
    /** 中身の左上座標 */
    protected int mX;
    protected int mY;
    /** 中身の大きさ */
    protected int mWidth;
    protected int mHeight;
    /** 中身の周りの余白 */
    protected int mPadW;
    protected int mPadH;
    /** 押されている間に下げる量 */
    protected int mPressedDY = 2;
    /**
     * Set by isHit with isPress or by setPressed; paint reads it to choose the downward shift and
     * the image.
     */
    protected boolean mIsPressed;
    /**
     * An invisible button is neither drawn nor hit.
     */
    protected boolean mIsVisible = true;
    /** 押されている間に下げるか */
    protected boolean mIsDownOnPressed = true;
    protected String mText;
    protected Font mFont;
    protected Color mTextColor = Color.BLACK;
    protected Image mImage;
    /**
     * Drawn instead of mImage while pressed; when null, mImage is used.
     */
    protected Image mPressedImage;

    private boolean mIsDrawFrame;
    private boolean mIsMouseOver;
    private Color mFrameColor = Color.GRAY;
    /**
     * When null, the frame keeps mFrameColor under the mouse.
     */
    private Color mFrameColorOnMouseOver;

    /**
     * テキストのボタン(大きさはテキストから決める).
     * @param text テキスト
     * @param x x座標
     * @param y y座標
     * @param g 文字の大きさを測るグラフィック
     * @param font フォント
     * @param isCenterCoord true:中心座標指定、false:左上座標指定
     */
    public BaseButton(String text, int x, int y, Graphics2D g, Font font, boolean isCenterCoord) {
        // Delegates to the other text constructor, which takes the same arguments in a different
        // order.
        this(text, x, y, isCenterCoord, font, g);
    }

    /**
     * テキストのボタン(大きさはテキストから決める).
     * @param font フォント.null可
     * @param g 文字の大きさを測るグラフィック.null可
     */
    public BaseButton(String text, int x, int y, boolean isCenterCoord, Font font, Graphics2D g) {
        mText = text;
        mFont = font;
        if (g == null) {
            // With no graphics given, a 1x1 image supplies one for measuring the text.
            g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        }
        // A null font means the text is measured with the graphics' current font.
        FontMetrics fm = (font == null) ? g.getFontMetrics() : g.getFontMetrics(font);
        // Width is the text's pixel width (0 for null text), and height is ascent plus descent;
        // for example, ascent 12 and descent 4 give 16.
        init(x, y, (text == null) ? 0 : fm.stringWidth(text), fm.getAscent() + fm.getDescent(), isCenterCoord);
    }

    /** 大きさを指定したテキストのボタン */
    public BaseButton(String text, int x, int y, int w, int h, boolean isCenterCoord) {
        mText = text;
        init(x, y, w, h, isCenterCoord);
    }

    /** 画像のボタン */
    public BaseButton(Image image, int x, int y, boolean isCenterCoord) {
        this(null, image, x, y, isCenterCoord);
    }

    /** 画像のボタン(画像を指定の大きさで描く) */
    public BaseButton(Image image, int x, int y, int w, int h, boolean isCenterCoord) {
        this(null, image, x, y, w, h, isCenterCoord);
    }

    /** 画像の上にテキストを描くボタン */
    public BaseButton(String text, Image image, int x, int y, boolean isCenterCoord) {
        // The size is taken from the image at this moment; Image.getWidth and getHeight return -1
        // while the size is still unknown.
        this(text, image, x, y, image.getWidth(null), image.getHeight(null), isCenterCoord);
    }

    /** 画像の上にテキストを描くボタン(画像を指定の大きさで描く) */
    public BaseButton(String text, Image image, int x, int y, int w, int h, boolean isCenterCoord) {
        // mFont stays null, so the text is drawn in the graphics' current font until setFont is
        // called.
        this(text, x, y, w, h, isCenterCoord);
        mImage = image;
    }

    private void init(int x, int y, int w, int h, boolean isCenterCoord) {
        mWidth = w;
        mHeight = h;
        // Uses integer halves: x 100 with width 41 gives mX = 100 - 20 = 80.
        mX = isCenterCoord ? x - w / 2 : x;
        mY = isCenterCoord ? y - h / 2 : y;
    }

    public void setFont(Font font) {
        mFont = font;
    }

    public void setTextColor(Color color) {
        mTextColor = color;
    }

    public void setFrameColor(Color color) {
        mFrameColor = color;
    }

    public Color getFrameColor() {
        return mFrameColor;
    }

    public void setFrameColorOnMouseOver(Color color) {
        mFrameColorOnMouseOver = color;
    }

    public Color getFrameColorOnMouseOver() {
        return mFrameColorOnMouseOver;
    }

    /** 押されている間の画像を設定する */
    public void setPressedImage(Image image) {
        mPressedImage = image;
    }

    /** 中身の周りの余白を設定する */
    public void setPadSize(int w, int h) {
        mPadW = w;
        mPadH = h;
    }

    public void setDrawFrame(boolean f) {
        mIsDrawFrame = f;
    }

    /** 中心座標を設定する */
    public void setCenterXY(int x, int y) {
        // Uses the current content size; padding does not affect the center.
        mX = x - mWidth / 2;
        mY = y - mHeight / 2;
    }

    /** 中身の幅 */
    public int getWidth() {
        return mWidth;
    }

    /** 中身の高さ */
    public int getHeight() {
        return mHeight;
    }

    /** 余白を含めた幅 */
    public int getSizeWidth() {
        // For example, width 80 with padW 5 gives 90.
        return mWidth + mPadW * 2;
    }

    /** 余白を含めた高さ */
    public int getSizeHeight() {
        return mHeight + mPadH * 2;
    }

    public void setVisible(boolean f) {
        mIsVisible = f;
    }

    public void setPressed(boolean f) {
        mIsPressed = f;
    }

    public void setMouseOver(boolean f) {
        mIsMouseOver = f;
    }

    /** 押されたときの処理(サブクラスで実装する) */
    public void pressed() {
    }

    /**
     * 指定座標がボタン上(余白を含む)か調べる.
     * @param isPress trueならヒットしたときに押された状態にする
     * @return ヒットしたらtrue
     */
    public boolean isHit(double x, double y, boolean isPress) {
        int left = mX - mPadW;
        int top = mY - mPadH;
        // The left and top edges are inclusive and the right and bottom are exclusive. With mX 80,
        // padW 5 and width 80, a hit needs x in [75, 165).
        boolean ret = mIsVisible && left <= x && x < left + getSizeWidth() && top <= y && y < top + getSizeHeight();
        // A hit without isPress, or a miss, leaves the pressed state unchanged.
        if (ret && isPress) {
            mIsPressed = true;
        }
        return ret;
    }

    public boolean isHit(double x, double y) {
        return isHit(x, y, false);
    }

    public void paint(Graphics2D g) {
        if (!mIsVisible) {
            return;
        }
        // Read once so that the shift undone after drawing matches the shift applied, even if
        // myPaint changes mIsPressed.
        boolean isPressed = mIsPressed;
        if (mIsDownOnPressed && isPressed) {
            // mY is moved only while drawing and then restored, so the image, the text and the
            // frame all draw lower while pressed.
            mY += mPressedDY;
        }
        myPaint(g);
        if (mIsDownOnPressed && isPressed) {
            mY -= mPressedDY;
        }
    }

    protected void myPaint(Graphics2D g) {
        if (mImage != null) {
            Image image = (mIsPressed && mPressedImage != null) ? mPressedImage : mImage;
            // The image is scaled to the content size.
            g.drawImage(image, mX, mY, mWidth, mHeight, null);
        }
        if (mText != null) {
            if (mFont != null) {
                g.setFont(mFont);
            }
            if (mTextColor != null) {
                g.setColor(mTextColor);
            }
            // The text is centered on the content's center, so over an image it sits in the middle
            // of the image.
            GraphicsFuncs.drawCenteringString(g, mText, mX + mWidth / 2, mY + mHeight / 2);
        }
        if (mIsDrawFrame) {
            paintRoundFrame(g);
        }
    }

    /** 余白を含めた枠を描く */
    protected void paintRoundFrame(Graphics2D g) {
        Color color = (mIsMouseOver && mFrameColorOnMouseOver != null) ? mFrameColorOnMouseOver : mFrameColor;
        g.setColor(color);
        // The frame surrounds the padding as well, with 6-pixel corner arcs.
        g.drawRoundRect(mX - mPadW, mY - mPadH, getSizeWidth(), getSizeHeight(), 6, 6);
    }
}
