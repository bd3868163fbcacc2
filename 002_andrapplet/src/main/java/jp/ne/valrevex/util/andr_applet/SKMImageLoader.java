package jp.ne.valrevex.util.andr_applet;

import java.awt.Image;

import jp.ne.valrevex.util.image.ImageLoader;

/**
 * 各種リソースを読み込むためのクラス
 * 
 * 
 */
public final class SKMImageLoader
{
	private static SKMImageLoader sInstance;

	/**
	 * このクラスのインスタンスを返す singletonパターン
	 * 
	 * @return SKMImageLoader
	 */
	public static SKMImageLoader getInstance()
	{
		// Created lazily on first call, without synchronization.
		if (sInstance == null)
		{
			sInstance = new SKMImageLoader();
		}
		return sInstance;
	}

	/**
	 * マップチップ読み込みメソッド
	 * 
	 * @param filename
	 *            ファイル名
	 * @param posX
	 *            左上X座標
	 * @param posY
	 *            左上Y座標
	 * @param sepX
	 *            画像分割幅
	 * @param sepY
	 *            画像分割高さ
	 * @param xNum
	 *            X方向画像分割数
	 * @param yNum
	 *            Y方向画像分割数
	 * @param image
	 *            分割画像を読み込むための配列
	 * @return SKMImage[][]
	 */
	public final SKMImage[][] loadImages(String filename, int posX, int posY, int sepX, int sepY, int xNum, int yNum, SKMImage[][] image)
	{
		// Prefixes the base path as SKMImage does, except that names starting with "-" are
		// prefixed here too.
		if (SKMImage.getBasePath() != null)
		{// ベースファイルパスが設定されている場合
			int ret = filename.indexOf(SKMImage.getBasePath());
			if (ret != 0)
			{// ベースパスで始まっていない場合
				filename = SKMImage.getBasePath() + filename;
			}
		}
		// ImageLoader gets null so it allocates its own array; its images are then wrapped into
		// the caller's array or a new one.
		Image[][] out = ImageLoader.getInstance().loadImages(filename, posX, posY, sepX, sepY, xNum, yNum, null);
		if (out == null)
		{
			// On load failure the caller's array comes back unchanged, which may be null.
			return image;
		}
		SKMImage[][] ret = image;
		if (ret == null)
		{
			// Sized from the first row, so all rows are taken to be the same length. A
			// caller-supplied array must be at least as large as out in both dimensions.
			ret = new SKMImage[out.length][out[0].length];
		}
		for (int i = 0; i < out.length; i++)
		{
			for (int j = 0; j < out[i].length; j++)
			{
				ret[i][j] = new SKMImage(out[i][j]);
			}
		}
		return ret;
	}

	/**
	 * 分割数を指定せずにマップチップを読み込むloadImagesメソッド
	 * 
	 * @param filename
	 *            ファイル名
	 * @param posX
	 *            左上X座標
	 * @param posY
	 *            左上Y座標
	 * @param sep
	 *            画像分割幅
	 * @param yWidth
	 *            画像分割高さ
	 * @param image
	 *            分割画像を読み込むための配列
	 * @return SKMImage[][]
	 */
	public final SKMImage[][] loadImages(String filename, int posX, int posY, int sep, int yWidth, SKMImage[][] image)
	{
		// -1 for both counts leaves the number of pieces to ImageLoader, as the doc's "no division
		// count" describes.
		return loadImages(filename, posX, posY, sep, yWidth, -1, -1, image);
	}

	/**
	 * 分割数を指定せずにマップチップを読み込むloadImagesメソッド
	 * 
	 * @param filename
	 *            ファイル名
	 * @param posX
	 *            左上X座標
	 * @param posY
	 *            左上Y座標
	 * @param sep
	 *            画像分割幅
	 * @param yWidth
	 *            画像分割高さ
	 * @return SKMImage[][] 読み込まれたマップチップ
	 */
	public final SKMImage[][] loadImages(String filename, int posX, int posY, int sep, int yWidth)
	{
		return loadImages(filename, posX, posY, sep, yWidth, -1, -1, null);
	}

	/**
	 * イメージ読み込み
	 * 
	 * @param fileName
	 *            読み込み元画像
	 * @param x
	 *            区画の左上X座標
	 * @param y
	 *            区画の左上Y座標
	 * @param sepX
	 *            区画の幅
	 * @param sepY
	 *            区画の高さ
	 * @return 読み込まれた画像
	 */
	public final SKMImage loadImage(String fileName, int x, int y, int sepX, int sepY)
	{
		String basePath = SKMImage.getBasePath();
		if (basePath != null)
		{// ベースファイルパスが設定されている場合
			if (fileName.indexOf(basePath) != 0)
			{// ベースパスで始まっていない場合追加する
				fileName = basePath + fileName;
			}
		}
		Image ret = ImageLoader.getInstance().loadImage(fileName, x, y, sepX, sepY);
		if (ret == null)
		{
			// Null is returned when ImageLoader yields no image.
			return null;
		}
		return new SKMImage(ret);
	}

	/**
	 * イメージキャッシュを設定する<br>
	 * loadImage/loadImagesを使用するときに、キャッシュを使用するかどうかを指定する
	 * 
	 * @param useCache
	 *            boolean
	 */
	public void setUseCache(boolean useCache)
	{
		ImageLoader.getInstance().setUseCache(useCache);
	}

	/**
	 * イメージキャッシュを使用するかを返す
	 * 
	 * @return boolean
	 */
	public boolean isUseCache()
	{
		return ImageLoader.getInstance().isUseCache();
	}

}
