/*
 * A CButton that toggles the manager's pause state and swaps its icon between the pause and play
 * images. Its pressed image is a filtered copy of the pause image.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;

/*
 * ポーズボタンのクラス
 * 普通のアイコンとポーズ中アイコンを切り替えるためImageが2種類
 */
public class PauseButton extends CButton
{
	private SKMImage mPauseImage;
	private SKMImage mPlayImage;

	PauseButton(SKMImage pauseImage, SKMImage playImage)
	{
		super(pauseImage, 0, 0);
		setPressedImage(
				SKMImageFuncs.getFilteredImage(pauseImage, new SKMRateFilter()));
		setPadSize(5, 5);
		mPauseImage = pauseImage;
		mPlayImage = playImage;
	}

	public void reset()
	{
		// Puts the pause icon back.
		mImage = mPauseImage.getImage();
	}

	@Override
	public void pressed()
	{
		// The icon is chosen from the state before the toggle: pausing now means the game is about
		// to resume, so the pause icon shows.
		mImage = SKM.getManager().isPausing() ?
				mPauseImage.getImage() : mPlayImage.getImage();
		SKM.getManager().togglePause();
		super.pressed();
	}

}
