package jp.ne.valrevex.util.andr_applet;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.util.ArrayList;

import jp.ne.valrevex.util.GraphicsFuncs;

/**
 * グラフィック情報のクラス<br>
 * 
 * 
 */
public class SKMGraphics
{
	/**
	 * These are the colorId values accepted by the drawFrame overloads that take a color number.
	 */
	public static final int GRAY = 0;
	public static final int WHITE = 1;
	public static final int YELLOW = 2;

	private ImageObserver mObserver;
	// ベースとなるグラフィックス
	private Graphics2D g;

	/**
	 * Stacks for saveStroke/saveTransform: each restore pops the most recent save, so nested
	 * save/restore pairs unwind in reverse order.
	 */
	private ArrayList<Stroke> mPrevStrokes;
	private ArrayList<AffineTransform> mPrevTransforms;

	/**
	 * SKMGraphicsのコンストラクタ
	 * 
	 * @param ob
	 *            ImageObserver
	 */
	public SKMGraphics(ImageObserver ob)
	{
		mObserver = ob;
		mPrevStrokes = new ArrayList<Stroke>();
		mPrevTransforms = new ArrayList<AffineTransform>();
	}

	/**
	 * SKMGraphicsのコンストラクタ
	 * 
	 * @param ob
	 *            ImageObserver
	 * @param g
	 *            Graphics2D
	 */
	public SKMGraphics(ImageObserver ob, Graphics2D g)
	{
		this(ob);
		// Until a Graphics2D is set, every drawing, metrics and state method dereferences a null
		// g.
		setGraphics(g);
	}

	/**
	 * 描画先のグラフィックスを設定する
	 * 
	 * @param g
	 *            Graphics2D
	 */
	public void setGraphics(Graphics2D g)
	{
		// Swapping the target keeps the saved stroke and transform stacks, so a later restore
		// applies state taken from the previous Graphics2D.
		this.g = g;
	}

	public Graphics2D getGraphics()
	{
		return g;
	}

	/**
	 * 指定した色で枠を描きます
	 * 
	 * @param x
	 *            int X座標
	 * @param y
	 *            int Y座標
	 * @param w
	 *            int 幅
	 * @param h
	 *            int 高さ
	 * @param dotSize
	 *            int ドットサイズ
	 * @param colorId
	 *            int 色番号(WHITE=1, GRAY=0, YELLOW=2)
	 */
	public void drawFrame(int x, int y, int w, int h, int dotSize, int colorId)
	{
		GraphicsFuncs.drawFrame(g, x, y, w, h, dotSize, colorId);
	}

	/**
	 * 指定した色で枠を描きます
	 * 
	 * @param x
	 *            int X座標
	 * @param y
	 *            int Y座標
	 * @param w
	 *            int 幅
	 * @param h
	 *            int 高さ
	 * @param dotSize
	 *            int ドットサイズ
	 * @param colorId
	 *            int 色番号(WHITE=1, GRAY=0, YELLOW=2)
	 * @param isBlink
	 *            boolean 枠を点滅するかどうか
	 */
	public void drawFrame(int x, int y, int w, int h, int dotSize, int colorId, boolean isBlink)
	{
		GraphicsFuncs.drawFrame(g, x, y, w, h, dotSize, colorId, isBlink);
	}

	/**
	 * 指定した色で枠を描きます
	 * 
	 * @param x
	 *            int X座標
	 * @param y
	 *            int Y座標
	 * @param w
	 *            int 幅
	 * @param h
	 *            int 高さ
	 * @param dotSize
	 *            int ドットサイズ
	 * @param isSelected
	 *            boolean 選択時の枠かどうか
	 * @param isCursorMarked
	 *            boolean カーソルが重なっているとき
	 * @param isBlink
	 *            boolean 枠を点滅するかどうか
	 */
	public void drawFrame(int x, int y, int w, int h, int dotSize, boolean isSelected, boolean isCursorMarked, boolean isBlink)
	{
		GraphicsFuncs.drawFrame(g, x, y, w, h, dotSize, isSelected, isCursorMarked, isBlink);
	}

	/**
	 * setColor
	 * 
	 * @param newColor
	 *            SKMColor
	 */
	public void setColor(SKMColor newColor)
	{
		g.setColor(newColor.getColor());
	}

	/**
	 * setFont
	 * 
	 * @param newFont
	 *            SKMFont
	 */
	public void setFont(SKMFont newFont)
	{
		g.setFont(newFont.getFont());
	}

	/**
	 * drawImage
	 * 
	 * @param image
	 *            SKMImage
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	public void drawImage(SKMImage image, int x, int y)
	{
		drawImage(image, x, y, false, false);
	}

	/**
	 * drawImage(画像を反転する)
	 * 
	 * @param image
	 *            SKMImage
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param isReverseH
	 *            boolean
	 * @param isReverseV
	 *            boolean
	 */
	public void drawImage(SKMImage image, int x, int y, boolean isReverseH, boolean isReverseV)
	{
		// The destination size comes from getWidth/getHeight, which return the resize() size when
		// one is set, while the source rectangle uses the real image size, so the scaling happens
		// here. Example: a 32x32 image after resize(64, 64) is drawn 64x64.
		int w = image.getWidth();
		int h = image.getHeight();
		int bw = image.getBaseWidth();
		int bh = image.getBaseHeight();
		// Swapping the source corners mirrors the image. Example: bw = 32 with isReverseH reads
		// source x from 32 down to 0, flipping it left to right.
		int sx0 = isReverseH ? bw : 0;
		int sx1 = isReverseH ? 0 : bw;
		int sy0 = isReverseV ? bh : 0;
		int sy1 = isReverseV ? 0 : bh;
		int alpha = image.getAlpha();
		// Fully transparent images skip drawing and leave the composite untouched.
		if (alpha == 0)
		{
			return;
		}
		Composite basic = g.getComposite();
		// Maps alpha 0-255 to 0.0-1.0, e.g. 128 gives about 0.502. AlphaComposite.getInstance
		// rejects values outside 0.0-1.0, so alpha must stay within 0-255.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha / 255.0f));
		g.drawImage(image.getImage(), x, y, x + w, y + h, sx0, sy0, sx1, sy1, mObserver);
		// Restores the previous composite so later drawing is not faded by this image's alpha.
		g.setComposite(basic);
	}

	/**
	 * drawCenteringImage
	 * 
	 * @param image
	 *            SKMImage
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	public void drawCenteringImage(SKMImage image, int x, int y)
	{
		// Integer division truncates. Example: width 33 gives offset 16, so the image spans x-16
		// to x+17 and sits half a pixel right of the exact center.
		drawImage(image, x - image.getWidth() / 2, y - image.getHeight() / 2);
	}

	/**
	 * drawCenteringImage(画像を反転する)
	 * 
	 * @param image
	 *            SKMImage
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param isReverseH
	 *            boolean
	 * @param isReverseV
	 *            boolean
	 */
	public void drawCenteringImage(SKMImage image, int x, int y, boolean isReverseH, boolean isReverseV)
	{
		drawImage(image, x - image.getWidth() / 2, y - image.getHeight() / 2, isReverseH, isReverseV);
	}

	/**
	 * 文字列の幅を得る
	 * 
	 * @param string
	 *            String
	 * @return int 文字列の幅
	 */
	public int stringWidth(String string)
	{
		// Measures with the font currently set on g, so setFont must come before measuring.
		FontMetrics fm = g.getFontMetrics();
		return fm.stringWidth(string);
	}

	/**
	 * 文字列の高さを得る
	 * 
	 * @return int 文字列の高さ
	 */
	public int stringHeight()
	{
		FontMetrics fm = g.getFontMetrics();
		return fm.getHeight(); // ascent + descent + leading
	}

	/**
	 * ascent
	 * 
	 * @return ascent
	 */
	public int getAscent()
	{
		FontMetrics fm = g.getFontMetrics();
		return fm.getAscent();
	}

	/**
	 * descent
	 * 
	 * @return descent
	 */
	public int getDescent()
	{
		FontMetrics fm = g.getFontMetrics();
		return fm.getDescent();
	}

	/**
	 * drawString
	 * 
	 * @param string
	 *            String
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	public void drawString(String string, int x, int y)
	{
		g.drawString(string, x, y);
	}

	/**
	 * 文字列を描画する
	 * 
	 * @param str
	 *            String
	 * @param centerX
	 *            int 中心X座標
	 * @param y
	 *            int Y座標
	 */
	public void drawCenteringString(String str, int centerX, int y)
	{
		GraphicsFuncs.drawCenteringString(g, str, centerX, y);
	}

	/**
	 * シャドー付き文字列の描画
	 * 
	 * @param string
	 *            String
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param c
	 *            SKMColor 文字色
	 * @param shadeColor
	 *            SKMColor 影の色
	 * @param width
	 *            int 影の幅
	 */
	public void drawShadowString(String string, int x, int y, SKMColor c, SKMColor shadeColor, int width)
	{
		GraphicsFuncs.drawShadedString(g, string, x, y, c.getColor(), shadeColor.getColor(), width);
	}

	/**
	 * シャドー付き文字列の描画(中心座標指定)
	 * 
	 * @param str
	 *            String
	 * @param centerX
	 *            int 中心X座標
	 * @param y
	 *            int Y座標
	 * @param c
	 *            SKMColor 文字色
	 * @param shadeColor
	 *            SKMColor 影の色
	 */
	public void drawCenteringShadowString(String str, int centerX, int y, SKMColor c, SKMColor shadeColor)
	{
		GraphicsFuncs.drawCenteringShadedString(g, str, centerX, y, c.getColor(), shadeColor.getColor());
	}

	/**
	 * シャドー付き文字列の描画(中心座標指定)
	 * 
	 * @param str
	 *            String
	 * @param centerX
	 *            int 中心X座標
	 * @param y
	 *            int Y座標
	 * @param c
	 *            SKMColor 文字色
	 * @param shadeColor
	 *            SKMColor 影の色
	 * @param shadeWidth
	 *            影の幅
	 */
	public void drawCenteringShadowString(String str, int centerX, int y, SKMColor c, SKMColor shadeColor, int shadeWidth)
	{
		GraphicsFuncs.drawCenteringShadedString(g, str, centerX, y, c.getColor(), shadeColor.getColor(), shadeWidth);
	}

	/**
	 * ふち付き文字列の描画
	 * 
	 * @param string
	 *            String
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param c
	 *            SKMColor 文字色
	 * @param roundColor
	 *            SKMColor 縁の色
	 */
	public void drawRoundedString(String string, int x, int y, SKMColor c, SKMColor roundColor)
	{
		GraphicsFuncs.drawRoundedString(g, string, x, y, c.getColor(), roundColor.getColor());
	}

	/**
	 * ふち付き文字列の描画
	 * 
	 * @param string
	 *            String
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param c
	 *            SKMColor 文字色
	 * @param roundColor
	 *            SKMColor 縁の色
	 * @param offset
	 *            int 縁の幅
	 */
	public void drawRoundedString(String string, int x, int y, SKMColor c, SKMColor roundColor, int offset)
	{
		GraphicsFuncs.drawRoundedString(g, string, x, y, c.getColor(), roundColor.getColor(), offset);
	}

	/**
	 * ふち付き文字列の描画<br>
	 * isZurashiは使用されない
	 * 
	 * @param string
	 *            String
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param c
	 *            SKMColor 文字色
	 * @param roundColor
	 *            SKMColor 縁の色
	 * @param offset
	 *            int 縁の幅
	 * @param isZurashi
	 *            boolean
	 */
	public void drawRoundedString(String string, int x, int y, SKMColor c, SKMColor roundColor, int offset, boolean isZurashi)
	{
		GraphicsFuncs.drawRoundedString(g, string, x, y, c.getColor(), roundColor.getColor(), offset);
	}

	/**
	 * ふち付き文字列の描画(中心座標指定)
	 * 
	 * @param str
	 *            String
	 * @param centerX
	 *            int 中心X座標
	 * @param y
	 *            int Y座標
	 * @param c
	 *            SKMColor 文字色
	 * @param roundColor
	 *            SKMColor 縁の色
	 */
	public void drawCenteringRoundedString(String str, int centerX, int y, SKMColor c, SKMColor roundColor)
	{
		GraphicsFuncs.drawCenteringRoundedString(g, str, centerX, y, c.getColor(), roundColor.getColor());
	}

	/**
	 * ふち付き文字列の描画(中心座標指定)
	 * 
	 * @param str
	 *            String
	 * @param centerX
	 *            int 中心X座標
	 * @param y
	 *            int Y座標
	 * @param c
	 *            SKMColor 文字色
	 * @param roundColor
	 *            SKMColor 縁の色
	 * @param paddingWidth
	 *            padding幅
	 */
	public void drawCenteringRoundedString(String str, int centerX, int y, SKMColor c, SKMColor roundColor, int paddingWidth)
	{
		GraphicsFuncs.drawCenteringRoundedString(g, str, centerX, y, c.getColor(), roundColor.getColor(), paddingWidth);
	}

	/**
	 * drawLine
	 * 
	 * @param x0
	 *            int
	 * @param y0
	 *            int
	 * @param x1
	 *            int
	 * @param y1
	 *            int
	 */
	public void drawLine(int x0, int y0, int x1, int y1)
	{
		g.drawLine(x0, y0, x1, y1);
	}

	/**
	 * 幅の広い線の描画
	 * 
	 * @param x0
	 *            int
	 * @param y0
	 *            int
	 * @param x1
	 *            int
	 * @param y1
	 *            int
	 * @param width
	 *            線の幅
	 */
	public void drawWideLine(int x0, int y0, int x1, int y1, double width)
	{
		// The stroke is saved and restored so the wide width applies only to this one line.
		saveStroke();
		// The double width is narrowed to float for BasicStroke.
		setStroke((float)width);
		g.drawLine(x0, y0, x1, y1);
		restoreStroke();
	}

	/**
	 * drawRect
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param w
	 *            int
	 * @param h
	 *            int
	 */
	public void drawRect(int x, int y, int w, int h)
	{
		g.drawRect(x, y, w, h);
	}

	/**
	 * fillRect
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param w
	 *            int
	 * @param h
	 *            int
	 */
	public void fillRect(int x, int y, int w, int h)
	{
		g.fillRect(x, y, w, h);
	}

	/**
	 * drawRoundRect
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param w
	 *            int
	 * @param h
	 *            int
	 * @param r1
	 *            int
	 * @param r2
	 *            int
	 */
	public void drawRoundRect(int x, int y, int w, int h, int r1, int r2)
	{
		g.drawRoundRect(x, y, w, h, r1, r2);
	}

	/**
	 * fillRoundRect
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param w
	 *            int
	 * @param h
	 *            int
	 * @param r1
	 *            int
	 * @param r2
	 *            int
	 */
	public void fillRoundRect(int x, int y, int w, int h, int r1, int r2)
	{
		g.fillRoundRect(x, y, w, h, r1, r2);
	}

	/**
	 * drawOval
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param w
	 *            int
	 * @param h
	 *            int
	 */
	public void drawOval(int x, int y, int w, int h)
	{
		g.drawOval(x, y, w, h);
	}

	/**
	 * fillOval
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param w
	 *            int
	 * @param h
	 *            int
	 */
	public void fillOval(int x, int y, int w, int h)
	{
		g.fillOval(x, y, w, h);
	}

	/**
	 * drawArc
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param w
	 *            int
	 * @param h
	 *            int
	 * @param angle
	 *            int
	 * @param arc
	 *            int
	 */
	public void drawArc(int x, int y, int w, int h, int angle, int arc)
	{
		g.drawArc(x, y, w, h, angle, arc);
	}

	/**
	 * fillArc
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param w
	 *            int
	 * @param h
	 *            int
	 * @param angle
	 *            int
	 * @param arc
	 *            int
	 */
	public void fillArc(int x, int y, int w, int h, int angle, int arc)
	{
		g.fillArc(x, y, w, h, angle, arc);
	}

	/**
	 * drawPolygon
	 * 
	 * @param xPoints
	 *            int[]
	 * @param yPoints
	 *            int[]
	 */
	public void drawPolygon(int[] xPoints, int[] yPoints)
	{
		// The point count is taken from xPoints, so yPoints must be at least as long.
		g.drawPolygon(xPoints, yPoints, xPoints.length);
	}

	/**
	 * fillPolygon
	 * 
	 * @param xPoints
	 *            int[]
	 * @param yPoints
	 *            int[]
	 */
	public void fillPolygon(int[] xPoints, int[] yPoints)
	{
		g.fillPolygon(xPoints, yPoints, xPoints.length);
	}

	/**
	 * クリッピング範囲の指定
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @param w
	 *            int
	 * @param h
	 *            int
	 */
	public void clipRect(int x, int y, int w, int h)
	{
		// clipRect intersects with the current clip and can only narrow it; clip(SKMPolygon)
		// replaces the clip outright.
		g.clipRect(x, y, w, h);
	}

	/**
	 * クリッピング範囲の指定(ポリゴン)
	 * 
	 * @param poly
	 *            SKMPolygon
	 */
	public void clip(SKMPolygon poly)
	{
		g.setClip(poly.getPolygon());
	}

	/**
	 * クリッピング範囲の解除
	 */
	public void clearClip()
	{
		// A null clip removes all clipping, including any set by clipRect.
		g.setClip(null);
	}

	/**
	 * 現在の線幅を保存しておく
	 */
	public void saveStroke()
	{
		// Each call pushes one entry; every saveStroke should be matched by one restoreStroke, or
		// entries pile up.
		mPrevStrokes.add(g.getStroke());
	}

	/**
	 * 保存しておいた線幅を元に戻す
	 */
	public void restoreStroke()
	{
		// A restore with nothing saved is silently ignored.
		if (mPrevStrokes.size() != 0)
		{
			g.setStroke(mPrevStrokes.remove(mPrevStrokes.size() - 1));
		}
	}

	/**
	 * 線幅を指定する
	 * 
	 * @param size
	 *            線幅
	 */
	public void setStroke(float size)
	{
		// A new BasicStroke uses default cap and join and no dash pattern, replacing those
		// settings of the current stroke.
		g.setStroke(new BasicStroke(size));
	}

	/**
	 * 現在のアフィン変換を保存しておく
	 */
	public void saveTransform()
	{
		// Graphics2D.getTransform returns a copy, so later translate/scale/rotate calls do not
		// alter the saved entry.
		mPrevTransforms.add(g.getTransform());
	}

	/**
	 * 保存しておいたアフィン変換を元に戻す
	 */
	public void restoreTransform()
	{
		if (mPrevTransforms.size() != 0)
		{
			g.setTransform(mPrevTransforms.remove(mPrevTransforms.size() - 1));
		}
	}

	/**
	 * 座標系の移動
	 * 
	 * @param tx
	 *            double
	 * @param ty
	 *            double
	 */
	public void translate(double tx, double ty)
	{
		g.translate(tx, ty);
	}

	/**
	 * 座標系の拡大
	 * 
	 * @param sx
	 *            double
	 * @param sy
	 *            double
	 */
	public void scale(double sx, double sy)
	{
		g.scale(sx, sy);
	}

	/**
	 * 座標系の回転
	 * 
	 * @param rad
	 *            double 回転角度(ラジアン)
	 * @param x
	 *            中心X座標
	 * @param y
	 *            中心Y座標
	 */
	public void rotate(double rad, double x, double y)
	{
		g.rotate(rad, x, y);
	}

	/**
	 * Parameters name a 3x3 matrix row by row (m11 m12 m13 / m21 m22 m23 / m31 m32 m33).
	 * AffineTransform takes (m00, m10, m01, m11, m02, m12), hence the column-wise order; the third
	 * row is ignored and values are narrowed to float. Example: m13 = 10, m23 = 20 with an
	 * identity 2x2 part translates by (10, 20).
	 */
	public void setTransform(double m11, double m12, double m13, double m21, double m22, double m23, double m31, double m32, double m33)
	{
		g.setTransform(new AffineTransform((float)m11, (float)m21, (float)m12, (float)m22, (float)m13, (float)m23));
	}

	public void transform(double m11, double m12, double m13, double m21, double m22, double m23, double m31, double m32, double m33)
	{
		// Unlike setTransform, this concatenates with the current transform instead of replacing
		// it.
		g.transform(new AffineTransform((float)m11, (float)m21, (float)m12, (float)m22, (float)m13, (float)m23));
	}

	/**
	 * グラデーションの設定
	 * 
	 * @param gradient
	 *            SKMGradient グラデーション
	 */
	public void setGradient(SKMGradient gradient)
	{
		g.setPaint(gradient == null ? null : gradient.getGradient());
	}

	/**
	 * グラデーションの設定
	 * 
	 * @param linearGradient
	 *            SKMLinearGradient グラデーション
	 */
	@Deprecated
	public void setLinearGradient(SKMLinearGradient linearGradient)
	{
		g.setPaint(linearGradient == null ? null : linearGradient.getGradient());
	}

	/**
	 * 複数文字列中の最大幅を得る
	 * 
	 * @param g
	 *            SKMGraphics 文字描画Graphics
	 * @param strings
	 *            String... 比較対象文字列
	 * @return 最大幅
	 * @deprecated SKMGraphics.getMaxStringWidth()を使用してください。
	 */
	@Deprecated
	public static int getMaxWidth(SKMGraphics g, String... strings)
	{
		// Static form that measures with the given object's Graphics2D and its current font.
		return GraphicsFuncs.getMaxWidth(g.getGraphics(), strings);
	}

	/**
	 * 複数文字列中の最大幅を得る
	 * 
	 * @param strings
	 *            String... 比較対象文字列
	 * @return 最大幅
	 */
	public int getMaxStringWidth(String... strings)
	{
		return GraphicsFuncs.getMaxWidth(g, strings);
	}

}
