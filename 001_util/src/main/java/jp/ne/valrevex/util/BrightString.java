/*
 * Draws a string that lights up one character after another. The constructor centres the text on x
 * and gives each character its own FlowString. Each character gets a negative starting count that
 * depends on the mode, which sets the order in which the characters light up. On every move()
 * call, each character's count is compared with start_cnt. At that point its gradation, or its
 * rainbow effect in rainbow mode, is switched on. In gradation mode the stored colour limits are
 * applied 30 counts later. brightAgain restores the starting counts so the effect can play again.
 */
package jp.ne.valrevex.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * 光る文字のクラス
 */
public final class BrightString
{
	/**
	 * 左方向から始まる
	 */
	public static final int LEFT = 0;
	/**
	 * 右方向から始まる
	 */
	public static final int RIGHT = 1;
	/**
	 * 中から外に向かって伸びる
	 */
	public static final int IN = 2;
	/**
	 * 外から中に向かって縮む
	 */
	public static final int OUT = 3;
	
	public BrightString(Font font, String str,
		Graphics g, int x, int y, int cnt_start, int mode)
	{
		int i;
		fs = new FlowString[str.length()];
		FontMetrics fm = g.getFontMetrics(font);
		// Shifts x left by half the string width, so a width of 100 starting at x=200 begins at
		// 150.
		x -= fm.stringWidth(str)>>1;
		start_cnt = cnt_start;
		bright_start = mode;
		for (i=0; i<fs.length; ++i)
		{
			fs[i] = new FlowString(font, str.substring(i, i + 1), null, x, y);
			fs[i].gradOK(false);
			// With 5 characters the counts are: LEFT 0,-2,-4,-6,-8; RIGHT -8,-6,-4,-2,0; IN
			// -4,-2,0,-2,-4, so the middle lights first; OUT 0,-2,-4,-2,0, so the ends light
			// first.
			switch (mode)
			{
			case LEFT:
				fs[i].cnt = -i * 2;
				break;
			case RIGHT:
				fs[i].cnt = -(fs.length-i-1) * 2;
				break;
			case IN:
				fs[i].cnt = -Math.abs((fs.length >> 1)-i) * 2;
				break;
			case OUT:
				fs[i].cnt = -((fs.length>>1)
							 -Math.abs((fs.length >> 1)-i)) * 2;
				break;
			}
			// Each character is placed right after the previous one, keeping the spacing of the
			// whole string.
			x += fm.stringWidth(str.substring(i, i+1));
		}
	}
	
	/**
	 * グラデーション設定
	 */
	public void gradOK(boolean grad_FLG)
	{
		for (int i=0; i<fs.length; ++i)
		{
			if (fs[i] != null)
			fs[i].gradOK(grad_FLG);
		}
	}
	/**
	 *虹状に変化させる
	 */
	public void rainbowOK(boolean isRainbow)
	{
		isRainbow_ = isRainbow;
	}
	/**
	 * 影のつける
	 */
	public void shadeOK(boolean b)
	{
		for (int i=0; i<fs.length; ++i)
		{
			if (fs[i] != null) fs[i].shadeOK(b);
		}
	}
	/**
	 * flowstringを取得
	 */
	public FlowString[] getFlowStrings()
	{
		return fs;
	}
	
	/**
	 * またはじめから光る
	 */
	public void brightAgain(int cnt_start)
	{
		for (int i=0; i<fs.length; ++i)
		{
			if (fs[i]==null) continue;
			switch (bright_start)
			{
			case LEFT:
				fs[i].cnt = -i*2;
				break;
			case RIGHT:
				fs[i].cnt = -(fs.length-i-1)*2;
				break;
			case IN:
				fs[i].cnt = -Math.abs((fs.length>>1)-i)*2;
				break;
			case OUT:
				fs[i].cnt = -((fs.length>>1)
							 -Math.abs((fs.length>>1)-i))*2;
				break;
			}
			// Resets the limit to white and turns gradation off, as in the constructor, so move()
			// can switch both on again at the same counts.
			fs[i].setRGBLim(255, 255, 255);
			fs[i].gradOK(false);
		}
		start_cnt = cnt_start;
	}
	
	/**
	 * 影の位置を設定
	 */
	public void setShadeLocation(int x, int y)
	{
		for (int i=0; i<fs.length; ++i)
		{
			if (fs[i] != null) fs[i].setShadeLocation(x, y);
		}
	}
	/**
	 * 影の色を設定
	 */
	public void setShadeColor(Color c)
	{
		for (int i=0; i<fs.length; ++i)
		{
			if (fs[i] != null) fs[i].setShadeColor(c);
		}
	}
	
	/**
	 * 座標の設定
	 */
	public void setXY(int x, int y)
	{
		int xx, yy, i;
		if (fs[0] == null) return;
		// Moves the first character to (x, y) and shifts the others by the same offset, so the
		// spacing is kept.
		xx = x - fs[0].x;
		yy = y - fs[0].y;
		fs[0].setXY(x, y);
		for (i=1; i<fs.length; ++i)
		{
			if (fs[i] != null)
			{
				fs[i].x += xx;
				fs[i].y += yy;
			}
		}
	}
	/**
	 * 速度の設定
	 */
	public void setSpeed(int spd_x, int spd_y)
	{
		for (int i=0; i<fs.length; ++i)
		{
			if (fs[i] != null) fs[i].setSpeedXY(spd_x, spd_y);
		}
	}
	/**
	 * 速度の設定
	 */
	public void getSpeed(int spd, double rad)
	{
		for (int i=0; i<fs.length; ++i)
		{
			// Despite the method name, this sets a speed from a magnitude and an angle in radians
			// on every character.
			if (fs[i] != null) fs[i].setSpeedByRadian(spd, rad);
		}
	}
	
	/**
	 * 速度の設定
	 */
	public void setSpeed(int spd_x, int spd_y, int move_max)
	{
		for (int i=0; i<fs.length; ++i)
		{
			if (fs[i] != null) fs[i].setSpeedXY(spd_x, spd_y, move_max);
		}
	}

	/**
	 * 色の設定
	 */
	public void setRGB(int R, int G, int B)
	{
		for (int i=0; i<fs.length; ++i)
		{
			if (fs[i] != null) fs[i].setRGB(R, G, B);
		}
	}
	
	/**
	 * 色の変化度を設定
	 */
	public void setRGBGrad(int RR, int GG, int BB)
	{
		for (int i=0; i<fs.length; ++i)
		{
			if (fs[i] != null) fs[i].setRGBGrad(RR, GG, BB);
		}
	}
	
	/**
	 * 変化制限値を設定
	 */
	public void setRGBLim(int Rlim, int Glim, int Blim)
	{
		// Only stored here; move() passes these limits to each character once its count equals
		// start_cnt+30.
		this.Rlim = Rlim;
		this.Glim = Glim;
		this.Blim = Blim;
	}

	/**
	 * RGBから色の変化度までを設定
	 */
	public void setRGBs(int R, int G, int B,
		int Rlim, int Glim, int Blim,
		int RR, int GG, int BB)
	{
		for (int i=0; i<fs.length; ++i)
		{
			if (fs[i] != null)
			{
				fs[i].setRGB(R, G, B);
				fs[i].setRGBGrad(RR, GG, BB);
			}
		}
		setRGBLim(Rlim, Glim, Blim);
	}
	
	/**
	 * フォントを設定
	 */
	public void setFont(Font font)
	{
		for (int i=0; i<fs.length; ++i)
		{
			if (fs[i] != null) fs[i].setFont(font);
		}
	}
	
	/**
	 * 移動の際の偏移を設定
	 */
	public void setMoveMax(int a)
	{
		for (int i=0; i<fs.length; ++i)
		{
			if (fs[i] != null) fs[i].setMoveMax(a);
		}
	}
	
	/**
	 * 移動させる
	 */
	public void move()
	{
		for (int i=0; i<fs.length; ++i)
		{
			if (fs[i] == null) continue;
			if (isRainbow_)
			{
				// In rainbow mode the gradation and the stored limits are never applied.
				if (fs[i].cnt == start_cnt)
				fs[i].rainbowOK(true);
			}
			else
			{
				if (fs[i].cnt == start_cnt)
				fs[i].gradOK(true);
				if (fs[i].cnt == start_cnt+30)
				fs[i].setRGBLim(Rlim, Glim, Blim);
			}
			fs[i].move();
		}
	}
	
	/**
	 * 描画する
	 */
	public void paint(Graphics g)
	{
		for (int i=0; i<fs.length; ++i)
		{
			if (fs[i] != null)fs[i].paint(g);
		}
	}
	
	private FlowString[] fs;
	/**
	 * This is the count at which a character starts to glow; brightAgain can change it.
	 */
	private int start_cnt;
	/**
	 * Holds the LEFT/RIGHT/IN/OUT mode so brightAgain can rebuild the same starting counts.
	 */
	private int bright_start;
	private int Rlim, Glim, Blim;
	private boolean isRainbow_;
}
