package jp.ne.valrevex.util.andr_applet;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import jp.ne.valrevex.util.image.ImageLoader;

/**
 * 画像データを保持するクラス
 * 
 * 
 */
public class SKMImage
{
	/**
	 * Shared by every SKMImage and by SKMImageLoader; it must be set before images are constructed
	 * by name for the prefix to apply.
	 */
	private static String sBasePath = null;
	private Image mImage = null;
	private int mAlpha = 255;// 0-255
	// 画像を拡大・縮小して描画したい場合に設定する
	private int mDrawWidth = 0;
	private int mDrawHeight = 0;
	private String mResourceName;

	/**
	 * ベースディレクトリーを設定する<br>
	 * コンストラクタでリソース名から画像を生成する時に使用する
	 * 
	 * @param basePath
	 *            String ベースディレクトリパス
	 */
	public static void setBasePath(String basePath)
	{
		sBasePath = basePath;
	}

	/**
	 * ベースディレクトリーを返す
	 * 
	 * @return String ベースディレクトリパス
	 */
	public static String getBasePath()
	{
		return sBasePath;
	}

	/**
	 * コンストラクタ リソースから画像を読み込む
	 * 
	 * @param resourceName
	 *            String jarファイル中のリソース名
	 */
	public SKMImage(String resourceName)
	{
		if (sBasePath != null)
		{
			// Names beginning with "-" are never prefixed. Example: base "img/" turns "a.png" into
			// "img/a.png", while "-a.png" stays as given.
			if (!resourceName.startsWith("-"))// "-"で始まる名前はそのまま使う
			{
				// indexOf != 0 means the name does not already start with the base path; the check
				// keeps "img/a.png" from becoming "img/img/a.png".
				if (resourceName.indexOf(sBasePath) != 0)// 基本パスで始まっていない場合は付加する
				{
					resourceName = sBasePath + resourceName;
				}
			}
		}
		mResourceName = resourceName;
		mImage = ImageLoader.getInstance().loadImage(resourceName);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param srcPix
	 *            int[] pixelsの配列
	 * @param w
	 *            int 幅
	 * @param h
	 *            int 高さ
	 */
	public SKMImage(int[] srcPix, int w, int h)
	{
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// srcPix must hold at least w*h ARGB values laid out in rows of w pixels.
		image.setRGB(0, 0, w, h, srcPix, 0, w);
		mImage = image;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param image
	 *            Image
	 */
	public SKMImage(Image image)
	{
		mImage = image;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param resourceName
	 *            リソース名
	 * @param image
	 *            画像
	 */
	public SKMImage(String resourceName, Image image)
	{
		if (sBasePath != null)
		{
			if (!resourceName.startsWith("-"))// "-"で始まる名前はそのまま使う
			{
				if (resourceName.indexOf(sBasePath) != 0)// 基本パスで始まっていない場合は付加する
				{
					resourceName = sBasePath + resourceName;
				}
			}
		}
		mResourceName = resourceName;
		mImage = image;
	}

	/**
	 * 画像の幅を得る（描画サイズが設定されている場合はその幅）
	 * 
	 * @return 画像の幅
	 */
	public int getWidth()
	{
		// 0 means no draw size is set; resize(0, 0) returns to the real image size.
		if (mDrawWidth != 0)
		{
			return mDrawWidth;
		}
		return mImage.getWidth(null);
	}

	/**
	 * 画像の高さを得る（描画サイズが設定されている場合はその高さ）
	 * 
	 * @return 画像の高さ
	 */
	public int getHeight()
	{
		if (mDrawHeight != 0)
		{
			return mDrawHeight;
		}
		return mImage.getHeight(null);
	}

	/**
	 * 画像の元となる画像の幅を得る
	 * 
	 * @return 画像の幅
	 */
	public int getBaseWidth()
	{
		return mImage.getWidth(null);
	}

	/**
	 * 画像の元となる画像の高さを得る
	 * 
	 * @return 画像の高さ
	 */
	public int getBaseHeight()
	{
		return mImage.getHeight(null);
	}

	/**
	 * αチャンネルを設定する(0-255)
	 * 
	 * @param alpha
	 *            αチャンネルの値
	 */
	public void setAlpha(int alpha)
	{
		mAlpha = alpha;
	}

	/**
	 * αチャンネルを返す
	 * 
	 * @return αチャンネルの値
	 */
	public int getAlpha()
	{
		return mAlpha;
	}

	/**
	 * Imageクラスを返す
	 * 
	 * @return Image
	 */
	public Image getImage()
	{
		return mImage;
	}

	/**
	 * 指定サイズの画像を返す<br>
	 * キャッシュがある場合にはキャッシュから読み出す
	 * 
	 * @param width
	 *            画像の幅
	 * @param height
	 *            画像の高さ
	 * @return SKMImage リサイズ後の画像
	 */
	public SKMImage getResizedImage(int width, int height)
	{
		ImageLoader loader = ImageLoader.getInstance();
		String resourceName = null;
		if (mResourceName != null)
		{
			// Cache key is the resource name plus "_width_height", e.g. "img/a.png_64_32".
			resourceName = mResourceName + getResizedKey(width, height);
			Image image = loader.getCache(resourceName);// キャッシュを探す
			if (image != null)
			{// あればそれを返す
				return new SKMImage(resourceName, image);
			}
		}
		Image image = mImage.getScaledInstance(width, height, Image.SCALE_SMOOTH);
		try
		{
			// getScaledInstance may produce pixels lazily, so the wait comes before caching; any
			// failure while waiting is ignored and the image is still used.
			loader.waitImageLoading(image);
		}
		catch (Exception e)
		{
			// do nothing
		}
		if (resourceName != null && image != null)
		{
			loader.cache(resourceName, image);// キャッシュに登録する
		}
		// Images without a resource name are never cached and come back without a name.
		return (resourceName == null) ? new SKMImage(image) : new SKMImage(resourceName, image);
	}

	/**
	 * 描画時の画像の大きさを設定する<br>
	 * 画像データ自体は変更しない
	 * 
	 * @param width
	 *            描画時の画像の幅
	 * @param height
	 *            描画時の画像の高さ
	 * @return SKMImage この画像
	 */
	public SKMImage resize(int width, int height)
	{
		mDrawWidth = width;
		mDrawHeight = height;
		return this;
	}

	/**
	 * サイズ変更画像をキャッシュ保存する際のキー文字列を返す
	 * 
	 * @param width
	 *            画像の幅
	 * @param height
	 *            画像の高さ
	 * @return キーとなる文字列
	 */
	private final String getResizedKey(int width, int height)
	{
		StringBuilder buf = new StringBuilder();
		buf.append("_");
		buf.append(width);
		buf.append("_");
		buf.append(height);
		return buf.toString();
	}

	/**
	 * Viewの内容を画像にコピーする
	 * 
	 * @param view
	 *            SKMView
	 */
	public void copyView(SKMView view)
	{
		Image image = view.getOffscreenImage();
		// Image.getGraphics works only on off-screen images, such as those built from a pixel
		// array.
		Graphics g = mImage.getGraphics();
		g.drawImage(image, 0, 0, view);
		g.dispose();
	}

	/**
	 * リソースを解放する
	 */
	public void release()
	{
		if (mImage == null)
		{
			return;
		}
		// Cached images may be shared with other instances, so they are kept rather than flushed.
		if (ImageLoader.getInstance().isCached(mResourceName))
		{// キャッシュされている場合は解放しない
			return;
		}
		mImage.flush();
		mImage = null;
	}

	/**
	 * finalize
	 */
	@Override
	public void finalize()
	{
		release();
	}
}
