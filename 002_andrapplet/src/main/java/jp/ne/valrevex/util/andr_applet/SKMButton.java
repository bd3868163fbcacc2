package jp.ne.valrevex.util.andr_applet;

import jp.ne.valrevex.util.ui.BaseButton;

public class SKMButton extends BaseButton
{
	/**
	 * テキストの設定.
	 *
	 * @param text テキスト.null可.
	 * @param x 中心x
	 * @param y 中心y
	 * @param g グラフィック.null不可
	 * @param font フォント.null不可
	 * @param isCenterCoord true:中心座標指定、false:左上座標指定
	 */
	@Deprecated
	public SKMButton(String text, int x, int y, SKMGraphics g, SKMFont font, boolean isCenterCoord)
	{
		super(text, x, y, g.getGraphics(), font.getFont(), isCenterCoord);
	}

	/**
	 * テキストの設定.
	 *
	 * @param text テキスト.null可.
	 * @param x 中心x
	 * @param y 中心y
	 * @param isCenterCoord true:中心座標指定、false:左上座標指定
	 * @param font フォント.null可
	 * @param g グラフィック.null可
	 */
	public SKMButton(String text, int x, int y, boolean isCenterCoord, SKMFont font, SKMGraphics g)
	{
		super(text, x, y, isCenterCoord, (font == null)? null : font.getFont(), (g == null)? null : g.getGraphics());
	}

	/**
	 * テキスト,サイズを設定.
	 * @param text
	 *            テキスト
	 * @param x 中心x
	 * @param y 中心y
	 * @param w
	 *            横幅
	 * @param h
	 *            高さ
	 * @param isCenterCoord true:中心座標指定、false:左上座標指定
	 */
	public SKMButton(String text, int x, int y, int w, int h, boolean isCenterCoord)
	{
		super(text, x, y, w, h, isCenterCoord);
	}

	/**
	 * 画像の設定.
	 * @param image
	 * @param x 中心x
	 * @param y 中心y
	 * @param isCenterCoord true:中心座標指定、false:左上座標指定
	 */
	public SKMButton(SKMImage image, int x, int y, boolean isCenterCoord)
	{
		super(image.getImage(), x, y, isCenterCoord);
	}

	/**
	 * 画像の設定(画像のリサイズ).
	 * @param image
	 * @param x 中心x
	 * @param y 中心y
	 * @param w 横幅
	 * @param h 高さ
	 * @param isCenterCoord true:中心座標指定、false:左上座標指定
	 */
	public SKMButton(SKMImage image, int x, int y, int w, int h, boolean isCenterCoord)
	{
		super(image.getImage(), x, y, w, h, isCenterCoord);
	}

	/**
	 * テキストと画像の設定.
	 *
	 * @param text テキスト.null可.
	 * @param image
	 * @param x 中心x
	 * @param y 中心y
	 * @param isCenterCoord true:中心座標指定、false:左上座標指定
	 */
	public SKMButton(String text, SKMImage image, int x, int y, boolean isCenterCoord)
	{
		super(text, image.getImage(), x, y, isCenterCoord);
	}

	/**
	 * テキストと画像の設定(画像のリサイズ).
	 *
	 * @param text テキスト.null可.
	 * @param image
	 * @param x 中心x
	 * @param y 中心y
	 * @param w 横幅
	 * @param h 高さ
	 * @param isCenterCoord true:中心座標指定、false:左上座標指定
	 */
	public SKMButton(String text, SKMImage image, int x, int y, int w, int h, boolean isCenterCoord)
	{
		super(text, image.getImage(), x, y, w, h, isCenterCoord);
	}

	public void setFont(SKMFont font)
	{
		setFont(font.getFont());
	}

	public SKMFont getSKMFont()
	{
		return new SKMFont(mFont);
	}

	public void setTextColor(SKMColor color)
	{
		setTextColor(color.getColor());
	}

	public SKMColor getTextSKMColor()
	{
		return new SKMColor(mTextColor);
	}

	public void setFrameColor(SKMColor color)
	{
		setFrameColor(color.getColor());
	}

	public SKMColor getFrameSKMColor()
	{
		return new SKMColor(getFrameColor());
	}

	public void setFrameColorOnMouseOver(SKMColor color)
	{
		setFrameColorOnMouseOver(color.getColor());
	}

	public void setFrameSKMColorOnMouseOver(SKMColor color)
	{
		setFrameColorOnMouseOver(color.getColor());
	}

	public SKMColor getFrameSKMColorOnMouseOver()
	{
		return new SKMColor(getFrameColorOnMouseOver());
	}

	//押されたときの画像を設定
	public void setPressedImage(SKMImage image)
	{
		setPressedImage(image.getImage());
	}

	public void paint(SKMGraphics g)
	{
		if (!mIsVisible)
		{
			return;
		}

		boolean isPressed = mIsPressed;
		if (mIsDownOnPressed && isPressed)
		{
			mY += mPressedDY;
		}

		myPaint(g);

		if (mIsDownOnPressed && isPressed)
		{
			mY -= mPressedDY;
		}
	}

	protected void myPaint(SKMGraphics g)
	{
		myPaint(g.getGraphics());
	}

	protected void paintRoundFrame(SKMGraphics g)
	{
		paintRoundFrame(g.getGraphics());
	}
}
