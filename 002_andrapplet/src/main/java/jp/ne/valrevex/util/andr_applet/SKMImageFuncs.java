package jp.ne.valrevex.util.andr_applet;

import java.awt.Component;
import java.awt.Image;

import jp.ne.valrevex.util.image.ImageFuncs;
import jp.ne.valrevex.util.image.ImageLoader;

/**
 * Imageクラス群向けのユーティリティクラス<br>
 * 
 * 
 */
public final class SKMImageFuncs
{
	/* 鏡像画像を返すメソッドの指定定数(横・縦) */
	public static final int REVERSE_HORIZONTAL = 0;// 横
	public static final int REVERSE_VERTICAL = 1;// 縦
	/* 回転画像を返すメソッドの指定定数 */
	public static final int ROTATE_90 = 0;
	public static final int ROTATE_180 = 1;
	public static final int ROTATE_270 = 2;

	/**
	 * 画像フィルタを適用して加工された画像を返します。
	 * 
	 * @param inimg
	 *            SKMImage 入力元画像
	 * @param filter
	 *            SKMImageFilter フィルタ
	 * @param forWaitingImageLoading
	 *            Component 画像読み込み待ちに使用するComponent
	 * @return SKMImage フィルタリングされた画像
	 */
	public static SKMImage getFilteredImage(SKMImage inimg, SKMImageFilter filter, Component forWaitingImageLoading)
	{
		SKMImage ret = new SKMImage(ImageFuncs.getFilteredImage(inimg.getImage(), filter.getFilter(), forWaitingImageLoading));
		ret.resize(inimg.getWidth(), inimg.getHeight());
		return ret;
	}

	/**
	 * 画像を反転します。
	 * 
	 * @param image
	 *            入力元画像
	 * @param mode
	 *            反転モード
	 * @return 結果画像
	 */
	public static SKMImage getReversedImage(SKMImage image, int mode)
	{
		SKMImage ret = new SKMImage(ImageFuncs.getReversedImage(image.getImage(), mode));
		ret.resize(image.getWidth(), image.getHeight());
		return ret;
	}

	/**
	 * 画像を回転します。
	 * 
	 * @param image
	 *            入力元画像
	 * @param mode
	 *            回転モード
	 * @return 結果画像
	 */
	public static SKMImage getRotatedImage(SKMImage image, int mode)
	{
		SKMImage ret = new SKMImage(ImageFuncs.getRotatedImage(image.getImage(), mode));
		ret.resize(image.getWidth(), image.getHeight());
		return ret;
	}

	/**
	 * 任意の角度で回転させた画像を返します。
	 * 
	 * @param image
	 *            SKMImage 入力元画像
	 * @param radian
	 *            double 回転角度
	 * @param bg
	 *            SKMColor 背景の色
	 * @param transparent
	 *            SKMColor 透明にする色
	 * @param forCreateImage
	 *            Component Component::CreateImage()のために使用する
	 * @return SKMImage 回転された画像
	 */
	public static SKMImage getRotatedImageByRadian(SKMImage image, double radian, SKMColor bg,
			SKMColor transparent, Component forCreateImage)
	{
		SKMImage ret = new SKMImage(ImageFuncs.getRotatedImageByRadian(image.getImage(), radian, bg.getColor(),
				transparent.getColor(), forCreateImage));
		ret.resize(image.getWidth(), image.getHeight());
		return ret;
	}

	/**
	 * 画像フィルタを適用して加工された画像を返します。<br>
	 * 
	 * @param inimg
	 *            SKMImage 入力元画像
	 * @param filter
	 *            SKMImageFilter フィルタ
	 * @return SKMImage フィルタリングされた画像
	 */
	public static SKMImage getFilteredImage(SKMImage inimg, SKMImageFilter filter)
	{
		SKMImage ret = new SKMImage(ImageFuncs.getFilteredImage(inimg.getImage(), filter.getFilter()));
		ret.resize(inimg.getWidth(), inimg.getHeight());
		return ret;
	}

	/**
	 * 複数画像に対して画像フィルタを適用して加工された画像を返します。
	 * 
	 * @param inimgs
	 *            SKMImage[] 入力元画像
	 * @param filter
	 *            SKMImageFilter フィルタ
	 * @param forWaitingImageLoading
	 *            Component 画像読み込み待ちに使用するComponent
	 * @return SKMImage[] フィルタリングされた画像
	 */
	public static SKMImage[] getFilteredImage(SKMImage[] inimgs, SKMImageFilter filter, Component forWaitingImageLoading)
	{
		Image[] in = new Image[inimgs.length];
		for (int i = 0; i < inimgs.length; i++)
		{
			in[i] = inimgs[i].getImage();
		}
		Image[] out = ImageFuncs.getFilteredImage(in, filter.getFilter(), forWaitingImageLoading);
		SKMImage[] ret = new SKMImage[out.length];
		for (int i = 0; i < out.length; i++)
		{
			ret[i] = new SKMImage(out[i]);
			ret[i].resize(inimgs[i].getWidth(), inimgs[i].getHeight());
		}
		return ret;
	}

	/**
	 * 複数画像に対して画像フィルタを適用して加工された画像を返します。
	 * 
	 * @param inimgs
	 *            SKMImage[] 入力元画像
	 * @param filter
	 *            SKMImageFilter フィルタ
	 * @return SKMImage[] フィルタリングされた画像
	 */
	public static SKMImage[] getFilteredImage(SKMImage[] inimgs, SKMImageFilter filter)
	{
		Image[] in = new Image[inimgs.length];
		for (int i = 0; i < inimgs.length; i++)
		{
			in[i] = inimgs[i].getImage();
		}
		Image[] out = ImageFuncs.getFilteredImage(in, filter.getFilter());
		SKMImage[] ret = new SKMImage[out.length];
		for (int i = 0; i < out.length; i++)
		{
			ret[i] = new SKMImage(out[i]);
			ret[i].resize(inimgs[i].getWidth(), inimgs[i].getHeight());
		}
		return ret;
	}

	/**
	 * 画像を切り取って返す
	 * 
	 * @param image
	 *            SKMImage 切り取る画像
	 * @param sx1
	 *            int 区画の左上X座標
	 * @param sy1
	 *            int 区画の左上Y座標
	 * @param w
	 *            int 区画の幅
	 * @param h
	 *            int 区画の高さ
	 * @return SKMImage 切り取られた画像
	 */
	public static SKMImage cropImage(SKMImage image, int sx1, int sy1, int w, int h)
	{
		return new SKMImage(ImageLoader.getInstance().cropImage(image.getImage(), sx1, sy1, w, h));
	}

	/**
	 * コンストラクタ<br>
	 * インスタンス化を防ぐ
	 */
	private SKMImageFuncs()
	{
	}

}
