/*
 * Makes a button that draws a check-mark image to the left of its own content and flips a selected
 * flag whenever a press hits it. The constructor loads default on and off images. Centring, width
 * and painting all shift the inherited content right by the on image's width, so mOnImage must be
 * non-null before any of them run.
 */
package jp.ne.valrevex.util.andr_applet;

public class SKMCheckbox extends SKMButton
{
	private boolean mIsSelected;
	private SKMImage mOnImage;
	private SKMImage mOffImage;

	public SKMCheckbox(String text, int x, int y, boolean isCenter, SKMFont font,
			SKMGraphics g)
	{
		super(text, x, y, isCenter, font, g);

		String basePath = SKMImage.getBasePath();
		// The shared base path is cleared only while the two built-in images load, then set back
		// to its prior value.
		SKMImage.setBasePath(null);
		String imagePath = "jp/ne/valrevex/util/andr_applet/resource/image/";

		mOnImage = new SKMImage(imagePath + "check_on.png");
		mOffImage = new SKMImage(imagePath + "check_off.png");

		SKMImage.setBasePath(basePath);

	}

	public void setImages(SKMImage onImage, SKMImage offImage)
	{
		mOnImage = onImage;
		mOffImage = offImage;
	}

	public void setSelected(boolean f)
	{
		mIsSelected = f;
	}

	public boolean isSelected()
	{
		return mIsSelected;
	}

	@Override
	public void setCenterXY(int x, int y)
	{
		super.setCenterXY(x, y);
		// Moves mX left so the check image plus content are centred together; e.g. x=100,
		// mWidth=60, image width 20 gives mX = 100 - 80/2 = 60.
		mX = x - (mWidth + mOnImage.getWidth())/2 ;
	}

	@Override
	public int getWidth()
	{
		return super.getWidth() + mOnImage.getWidth();
	}

	@Override
	public int getSizeWidth()
	{
		return super.getSizeWidth() + mOnImage.getWidth();
	}

	@Override
	public boolean isHit(double x, double y, boolean isPress)
	{
		boolean ret = super.isHit(x, y, isPress);

		// Only a press that hits toggles; a release or a miss leaves the selection unchanged.
		if (isPress && ret)
		{
			setSelected(!isSelected());
		}
		return ret;
	}

	@Override
	protected void myPaint(SKMGraphics g)
	{

		if (mImage != null)
		{
			if (mIsPressed && (mPressedImage != null))
			{
				g.drawImage(new SKMImage(mPressedImage), mX + mOnImage.getWidth(), mY);
			}
			else
			{
				g.drawImage(new SKMImage(mImage), mX + mOnImage.getWidth(), mY);
			}
		}
		if (mText != null)
		{
			if (mFont != null)
			{
				g.setFont(new SKMFont(mFont));
			}

			if (mTextColor != null)
			{
				g.setColor(new SKMColor(mTextColor));
			}
			g.drawCenteringString(mText, mX + mOnImage.getWidth() + mWidth / 2, mY
					+ mHeight / 2);
		}
		// The check image sits at the unshifted mX, centred on the button height and then moved 2
		// pixels down.
		g.drawImage(mIsSelected ? mOnImage : mOffImage, mX, mY + getHeight()/2 - mOnImage.getHeight()/2 + 2);
	}

}
