package jp.ne.valrevex.util;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * グラフィック関係の便利機能を提供します。
 */
public abstract class GraphicsFuncs {
	// Instantiation
	private GraphicsFuncs() {
	}

	/**
	 * The color identifier indicating gray.
	 */
	public final static int GRAY = 0;
	/**
	 * The color identifier indicating white.
	 */
	public final static int WHITE = 1;
	/**
	 * The color identifier indicating yellow.
	 */
	public final static int YELLOW = 2;

	/**
	 * Draws the frame using the specified color parameter.
	 * 
	 * @param g
	 *            the graphics
	 * @param x
	 *            the x-coordinate to draw frame
	 * @param y
	 *            the y-coordinate to draw frame
	 * @param w
	 *            the width of the frame
	 * @param h
	 *            the height of the frame
	 * @param frameWeight
	 *            the weight of the frame
	 * @param colorId
	 *            the color identifier
	 * @see {@link #GRAY}
	 * @see {@link #WHITE}
	 * @see {@link #YELLOW}
	 */
	public final static void drawFrame(Graphics g, int x, int y, int w, int h,
			int frameWeight, int colorId) {
		drawFrame(g, x, y, w, h, frameWeight, colorId, false);
	}

	/**
	 * Draws the frame using the specified color parameter.
	 * 
	 * @param g
	 *            the graphics
	 * @param x
	 *            the x-coordinate to draw frame
	 * @param y
	 *            the y-coordinate to draw frame
	 * @param w
	 *            the width of the frame
	 * @param h
	 *            the height of the frame
	 * @param frameWeight
	 *            the weight of the frame
	 * @param colorId
	 *            the color identifier
	 * @param isBlink
	 *            true if you consider blink, false otherwise.
	 * @see {@link #GRAY}
	 * @see {@link #WHITE}
	 * @see {@link #YELLOW}
	 */
	public final static void drawFrame(Graphics g, int x, int y, int w, int h,
			int frameWeight, int colorId, boolean isBlink) {

		boolean isSelected = false;
		boolean isCursorMarked = false;
		if (colorId == GRAY) {
			isSelected = false;
			isCursorMarked = false;
		} else if (colorId == WHITE) {
			isSelected = true;
			isCursorMarked = false;
		} else if (colorId == YELLOW) {
			isSelected = false;
			isCursorMarked = true;
		}

		GraphicsFuncs.drawFrame(g, x, y, w, h, frameWeight, isSelected,
				isCursorMarked, isBlink);
	}

	public final static void drawFrame(Graphics g, int x, int y, int w, int h,
			int frameWeight, boolean isSelected, boolean isCursorMarked,
			boolean isBlink) {
		int colorD = (int) (30 * (isBlink ? Math.sin(2 * (frameCount++) * Math.PI / 180) : 1));
		int frameWidth = w - 2 * frameWeight;
		int frameHeight = h - 2 * frameWeight;
		int xOffset = frameWeight / 2;
		int yOffset = frameWeight / 2;
		for (int i = frameWeight / 2; i >= 0; i--) {

			int c = 255 - i * 30;
			if (!isSelected && !isCursorMarked) {
				c /= 2;
			}
			if (!isSelected && isCursorMarked) {
				c += colorD;
				if (c > 255)
					c = 255;
				if (c < 0)
					c = 0;
				g.setColor(new Color(c, c, 0));
			} else
				g.setColor(new Color(c, c, c));

			// top and bottom horizontal lines
			int lineX = x + frameWeight;
			int lineY = y + yOffset + i;
			g.drawLine(lineX, lineY, lineX + frameWidth, lineY);
			lineY = y + yOffset - i;
			g.drawLine(lineX, lineY, lineX + frameWidth, lineY);
			lineY = y + h - yOffset + i;
			g.drawLine(lineX, lineY, lineX + frameWidth, lineY);
			lineY = y + h - yOffset - i;
			g.drawLine(lineX, lineY, lineX + frameWidth, lineY);

			// left and right vertical lines
			lineX = x + xOffset + i;
			lineY = y + frameWeight;
			g.drawLine(lineX, lineY, lineX, lineY + frameHeight);
			lineX = x + xOffset - i;
			g.drawLine(lineX, lineY, lineX, lineY + frameHeight);
			lineX = x + w - yOffset + i;
			g.drawLine(lineX, lineY, lineX, lineY + frameHeight);
			lineX = x + w - yOffset - i;
			g.drawLine(lineX, lineY, lineX, lineY + frameHeight);

		}

		// draw birdseye
		for (int i = frameWeight / 2; i >= 0; i--) {
			int c = 255 - i * 30;
			if (!isSelected && !isCursorMarked) {
				c /= 2;
			}
			if (!isSelected && isCursorMarked) {
				c += colorD;
				if (c > 255)
					c = 255;
				if (c < 0)
					c = 0;
				g.setColor(new Color(c, c, 0));
			} else
				g.setColor(new Color(c, c, c));

			// left-top
			int offset = frameWeight / 2 - i;
			int arcWidth = 2 * (frameWeight - offset);
			int arcX = x + offset;
			int arcY = y + offset;
			g.fillArc(arcX, arcY, arcWidth, arcWidth, 90, 90);

			// left-bottom
			arcX = x + offset;
			arcY = y + h - 2 * frameWeight + offset;
			g.fillArc(arcX, arcY, arcWidth, arcWidth, 180, 90);

			// right-top
			arcX = x + w - 2 * frameWeight + offset;
			arcY = y + offset;
			g.fillArc(arcX, arcY, arcWidth, arcWidth, 0, 90);

			// right-bottom
			arcX = x + w - 2 * frameWeight + offset;
			arcY = y + h - 2 * frameWeight + offset;
			g.fillArc(arcX, arcY, arcWidth, arcWidth, 270, 90);
		}

		// draw birdseye
		for (int i = frameWeight / 2; i >= 0; i--) {
			int c = 255 - (frameWeight / 2 - i) * 30;
			if (!isSelected && !isCursorMarked) {
				c /= 2;
			}
			if (!isSelected && isCursorMarked) {
				c += colorD;
				if (c > 255)
					c = 255;
				if (c < 0)
					c = 0;
				g.setColor(new Color(c, c, 0));
			} else
				g.setColor(new Color(c, c, c));

			// left-top
			int offset = frameWeight - i;
			int arcWidth = 2 * (frameWeight - offset);
			int arcX = x + offset;
			int arcY = y + offset;
			g.fillArc(arcX, arcY, arcWidth, arcWidth, 90, 90);

			// left-bottom
			arcX = x + offset;
			arcY = y + h - 2 * frameWeight + offset;
			g.fillArc(arcX, arcY, arcWidth, arcWidth, 180, 90);

			// right-top
			arcX = x + w - 2 * frameWeight + offset;
			arcY = y + offset;
			g.fillArc(arcX, arcY, arcWidth, arcWidth, 0, 90);

			// right-bottom
			arcX = x + w - 2 * frameWeight + offset;
			arcY = y + h - 2 * frameWeight + offset;
			g.fillArc(arcX, arcY, arcWidth, arcWidth, 270, 90);
		}

	}

	private static int frameCount = 0;

	/**
	 * Calculates the position of the specified string to be centered in the
	 * context of this graphics. You can obtain the position of the bounding
	 * rectangle that enclosed the whole string, using the return value.
	 * 
	 * @param g
	 *            the graphics
	 * @param string
	 *            the string
	 * @param centerX
	 *            x coordinate of the specified string to be centered
	 * @param centerY
	 *            y coordinate of the specified string to be centered
	 * @return the point indicating position of the bounding rectangle
	 */
	public final static Point getStringPosition(Graphics g, String string,
			int centerX, int centerY) {
		FontMetrics fm = g.getFontMetrics();
		int x = centerX - fm.stringWidth(string) / 2;
		int y = centerY + (fm.getAscent() - fm.getDescent()) / 2;
		return new Point(x, y);
	}

	/**
	 * Draws the specified string to be centered in the context of this
	 * graphics.
	 * 
	 * @param g
	 *            the graphics
	 * @param string
	 *            the string
	 * @param centerX
	 *            x coordinate of the specified string to be centered
	 * @param centerY
	 *            y coordinate of the specified string to be centered
	 */
	public final static void drawCenteringString(Graphics g, String string,
			int centerX, int centerY) {
		Point xy = getStringPosition(g, string, centerX, centerY);
		g.drawString(string, xy.x, xy.y);

	}

	/**
	 * Draws the specified shaded string.
	 * 
	 * @param g
	 *            the graphics
	 * @param string
	 *            the string
	 * @param x
	 *            x coordinate of the specified string
	 * @param y
	 *            y coordinate of the specified string
	 * @param color
	 *            the color of the string to be drawn
	 * @param roundColor
	 *            the color of the round of the string to be drawn
	 * @param shadeOffset
	 *            the value indicating offset of the shaded text
	 */
	public final static void drawShadedString(Graphics g, String string, int x,
			int y, Color color, Color roundColor, int shadeOffset) {
		// Draw shaded round
		g.setColor(roundColor);
		g.drawString(string, x + shadeOffset, y + shadeOffset);

		// Draw the string itself.
		g.setColor(color);
		g.drawString(string, x, y);
	}

	/**
	 * Draws the specified shaded string to be centered in the context of this
	 * graphics.
	 * 
	 * @param g
	 *            the graphics
	 * @param string
	 *            the string
	 * @param centerX
	 *            x coordinate of the specified string to be centered
	 * @param centerY
	 *            y coordinate of the specified string to be centered
	 */
	public final static void drawCenteringShadedString(Graphics g,
			String string, int centerX, int centerY, Color color,
			Color roundColor, int shadeOffset) {
		Point xy = getStringPosition(g, string, centerX, centerY);
		drawShadedString(g, string, xy.x, xy.y, color, roundColor, shadeOffset);
	}

	/**
	 * Draws the specified shaded string to be centered in the context of this
	 * graphics.
	 * 
	 * @param g
	 *            the graphics
	 * @param string
	 *            the string
	 * @param centerX
	 *            x coordinate of the specified string to be centered
	 * @param centerY
	 *            y coordinate of the specified string to be centered
	 */
	public final static void drawCenteringShadedString(Graphics g,
			String string, int centerX, int centerY, Color color,
			Color roundColor) {
		drawCenteringShadedString(g, string, centerX, centerY, color,
				roundColor, g.getFont().getSize() / 14 + 2);
	}

	/**
	 * Draws the specified rounded string to be centered in the context of this
	 * graphics.
	 * 
	 * @param g
	 *            the graphics
	 * @param string
	 *            the string
	 * @param centerX
	 *            x coordinate of the specified string to be centered
	 * @param centerY
	 *            y coordinate of the specified string to be centered
	 */
	public final static void drawCenteringRoundedString(Graphics g,
			String string, int centerX, int centerY, Color color,
			Color roundColor) {
		drawCenteringRoundedString(g, string, centerX, centerY, color,
				roundColor, 1);
	}

	/**
	 * Draws the specified rounded string to be centered in the context of this
	 * graphics.
	 * 
	 * @param g
	 *            the graphics
	 * @param string
	 *            the string
	 * @param centerX
	 *            x coordinate of the specified string to be centered
	 * @param centerY
	 *            y coordinate of the specified string to be centered
	 */
	public final static void drawCenteringRoundedString(Graphics g,
			String string, int centerX, int centerY, Color color,
			Color roundColor, int roundOffset) {
		Point xy = getStringPosition(g, string, centerX, centerY);
		drawRoundedString(g, string, xy.x, xy.y, color, roundColor, roundOffset);
	}

	/**
	 * Draws the specified rounded string.
	 * 
	 * @param g
	 *            the graphics
	 * @param string
	 *            the string
	 * @param x
	 *            x coordinate of the specified string
	 * @param y
	 *            y coordinate of the specified string
	 * @param color
	 *            the color of the string to be drawn
	 * @param roundColor
	 *            the color of the round of the string to be drawn
	 */
	public final static void drawRoundedString(Graphics g, String string, int x,
			int y, Color color, Color roundColor) {
		drawRoundedString(g, string, x, y, color, roundColor, 1);
	}

	/**
	 * Draws the specified rounded string.
	 * 
	 * @param g
	 *            the graphics
	 * @param string
	 *            the string
	 * @param x
	 *            x coordinate of the specified string
	 * @param y
	 *            y coordinate of the specified string
	 * @param color
	 *            the color of the string to be drawn
	 * @param roundColor
	 *            the color of the round of the string to be drawn
	 * @param roundOffset
	 *            the value indicating offset of the rounded text
	 */
	public final static void drawRoundedString(Graphics g, String string, int x,
			int y, Color color, Color roundColor, int roundOffset) {

		// Draw round
		g.setColor(roundColor);
		g.drawString(string, x + roundOffset, y + roundOffset);
		g.drawString(string, x + roundOffset, y - roundOffset);
		g.drawString(string, x - roundOffset, y + roundOffset);
		g.drawString(string, x - roundOffset, y - roundOffset);
		g.drawString(string, x, y + roundOffset);
		g.drawString(string, x, y - roundOffset);
		g.drawString(string, x + roundOffset, y);
		g.drawString(string, x - roundOffset, y);

		// Draw the string itself.
		g.setColor(color);
		g.drawString(string, x, y);
	}

	/**
	 * Returns color string.
	 * 
	 * @param color
	 *            the color to use
	 * @return the color string
	 */
	public static String getColorHex(int color) {
		String red = Integer.toHexString((color & 0x00FF0000) >>> 16);
		String green = Integer.toHexString((color & 0x0000FF00) >>> 8);
		String blue = Integer.toHexString((color & 0x000000FF));

		if (red.length() == 1)
			red = "0" + red;
		if (green.length() == 1)
			green = "0" + green;
		if (blue.length() == 1)
			blue = "0" + blue;

		return red + green + blue;
	}

	public static int getMaxWidth(final Graphics g, final String... strings) {
		int n = 0;
		FontMetrics fm = g.getFontMetrics();
		for (int i = 0; i < strings.length; i++) {
			int len = fm.stringWidth(strings[i]);
			if (n < len) {
				n = len;
			}
		}
		return n;
	}
}
