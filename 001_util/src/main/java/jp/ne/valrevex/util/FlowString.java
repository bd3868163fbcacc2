/*
 * Animates a string drawn with AWT. Each move() call advances a double-precision position by a
 * per-call speed, optionally stops moving after a set number of calls, toggles blinking, steps the
 * RGBA color toward per-channel limits, and counts calls in cnt. paint() then draws the current
 * state, either as one line or one character per row, with an optional offset shadow. Position,
 * color, rates and limits are mutable fields shared by the setters, move() and paint(), so a
 * setter takes effect on the next move or paint.
 */
package jp.ne.valrevex.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * 文字列移動用
 */
public class FlowString {
	public int x, y;    // 位置
	protected int R, G, B, A;	// 色
	/**
	 * Amount added to each channel per gradColor call; its sign is the direction of change, and
	 * setRGBLim flips it to point toward the limit.
	 */
	protected int RR, GG, BB, AA;	// 色の変化率
	/**
	 * Channel values at which gradColor stops; a channel that passes its limit is snapped exactly
	 * onto it.
	 */
	protected int Rlim = 255, Glim = 255, Blim = 255, Alim = 255; // それぞれの色の変化限界
	
	/**
	 * Value of cnt at which movement stops; a negative value means move forever.
	 */
	protected int move_max;
	
	/**
	 * Number of move() calls so far; it keeps counting after movement stops and drives blinking.
	 */
	public int cnt;
	protected double speed_x;    // xの移動速度
	protected double speed_y;    // yの移動速度
	protected Font font;	    // 文字列に使うフォント
	protected final String str;    // 文字列
	protected int len;	    // 文字列の長さ

	protected char [] chr;
	
	/**
	 * Pixel offset of the shadow from the text.
	 */
	protected int shade_xx = 2, shade_yy = 2;

	// よりなめらかな動作にするのに必要
	protected double realX, realY;
	
	protected boolean tate_FLG; // 縦に表示するとき
	protected boolean grad_FLG; // 色の変化を許すとき
	protected boolean rainbow_FLG; // レインボー色を許すとき
	protected boolean blink_FLG; // 点滅を許すとき
	protected boolean shade_FLG; // 影付きフォントを使うとき
	protected Color shade_color;
	protected boolean blinkChange_FLG; // 現在表示されているかどうかのフラグ
	protected int blink_lim = 1; // 点滅間隔

	/**
	 * 初期化
	 */
	public FlowString(){
	    // str is final and stays null here, so tateOK on such an instance throws
	    // NullPointerException.
	    this(null, null, null, 0, 0);
	}

	/**
	 * 新しいFlowStringインスタンスを生成します．
	 * @param(font)	    フォント
	 * @param(str)	    描画に使う文字列
	 * @param(g)	    グラフィックスを使って
			    文字列の中心を座標として指定する場合に使う
	 * @param(xx)	    x座標
	 * @param(yy)	    y座標
	 */
	public FlowString(Font font, String str, Graphics g, int xx, int yy){
	    this.str = str;
	    this.font = font;
	    // When g is given, (xx, yy) is taken as the text center rather than the baseline start;
	    // otherwise it is used directly.
	    if(g != null) setXYCenter(g, xx, yy);
	    else {
		x = xx;
		y = yy;
		realX = xx;
		realY = yy;
	    }
	    
	    // Defaults: opaque black, a step of 15 per channel toward 255, color change on, and no
	    // movement limit.
	    move_max = -1;
	    B = G = R = 0;
	    A = 255;
	    AA = BB = GG = RR = 15;
	    Alim = Blim = Glim = Rlim = 255;
	    grad_FLG = true;
	    this.font = font;
	}

	public FlowString(Font font, String str, Graphics g, int xx, int yy, double sx, double sy, int move_max){
	    this(font, str, g, xx, yy);
	    speed_x = sx;
	    speed_y = sy;
	    this.move_max = move_max;
	}

	public String getString(){ return str; }
	public int getRed(){ return R; }
	public int getGreen(){ return G; }
	public int getBlue(){ return B; }
	public int getAlpha(){ return A; }
	
	
	/**
	 * xx, yyをこの文字列の中心とする座標へ変換する
	 * @param(g)	グラフィックスを使ってストリングスを取得
	 */
	public void setXYCenter(Graphics g, int xx, int yy){
	    FontMetrics fm = (font != null) ? g.getFontMetrics(font) : g.getFontMetrics(); // フォントメトリックス
	    // Converts the center to the drawing origin: x is half the width to the left, and the
	    // baseline sits below the center by half of ascent minus descent. Example: width 100,
	    // ascent 12, descent 4, center (200, 50) gives x 150, y 54.
	    this.x = xx - fm.stringWidth(str) / 2;
	    this.y = yy + (fm.getAscent() - fm.getDescent()) / 2;
	    // Resets the double position too; otherwise the next move() would continue from the old
	    // place.
	    realX = x;
	    realY = y;
	}
	
	public int getXLength(Graphics g){
	    FontMetrics fm = (font != null) ? g.getFontMetrics(font) : g.getFontMetrics(); // フォントメトリックス
	    return fm.stringWidth(str);
	}
	
	public int getCenterX(Graphics g){
	    // Adds half the rendered width, computed with a right shift.
	    return x + (getXLength(g) >> 1);
	}
	
	public int getMoveMax(){ return move_max; }

	/**
	 * 縦に表示するとき
	 */
	public void tateOK(boolean flg){
	    tate_FLG = flg;
	    // Caches the characters so paint can draw them one per row; this is needed before a
	    // vertical paint.
	    len = str.length();
	    chr = new char[len];
	    str.getChars(0, len, chr, 0); 
	}

	/**
	 * 色の変化を許可します．
	 */
	public void gradOK(boolean GradOK){
	    grad_FLG = GradOK;
	}

	public void rainbowOK(boolean okFLG){
	    rainbow_FLG = okFLG;
	    // Starts the rainbow at the first corner the rainbow() branches test for (R 255, B 64).
	    if(okFLG){
		R = 255;
		B = 64;
	    }
	}

	/**
	 * 点滅
	 */
	public void blinkOK(boolean blinkFLG, int lim){
	    blink_FLG = true;
	    blink_lim = lim;
	    // Stored inverted because move() toggles whenever cnt % lim is 0; starting at cnt 0, the
	    // first move makes visibility equal blinkFLG. lim must be nonzero for the % in move().
	    blinkChange_FLG = !blinkFLG;
	}
	
	/**
	 * 点滅
	 */
	public void blinkOK(boolean blinkFLG){
	    // Only switches blinking on or off, keeping the current interval and visibility.
	    blink_FLG = blinkFLG;
	}
	
	public void shadeOK(boolean b){
	    shade_FLG = b;
	}

	/**
	 * 影のオフセットを設定します．
	 */
	public void setShadeLocation(int xx, int yy){
	    shade_xx = xx;
	    shade_yy = yy;
	}

	/**
	 * 影の色を設定します．
	 * 初期状態ではNULLとなっており，その場合は
	 * 元の文字色から動的に決定されます．
	 */
	public void setShadeColor(Color c){
	    shade_color = c;
	}

	/**
	 * 位置をセットします．
	 * @param(xx)		x座標
	 * @param(yy)		y座標
	 */
	public void setXY(int xx, int yy){
	    this.x = xx;
	    this.y = yy;
	    realX = xx;
	    realY = yy;
	}
	
	/**
	 * @deprecated 
	 * 正しくは setSpeedXY(double spd_x, double spd_y)
	 */
	@Deprecated
	public void setSpeed(double spd_x, double spd_y){
		// Each non-deprecated speed setter and this one reset the movement limit to unlimited.
		move_max = -1;
		this.speed_x = spd_x;
		this.speed_y = spd_y;
	}
	
	/**
	 * @deprecated 
	 * 正しくは setSpeedXY(double spd_x, double spd_y, int move_max)
	 */
	@Deprecated
	public void setSpeed(double spd_x, double spd_y, int move_max){
		// Speed is set first because it clears move_max, which setMoveMax then sets.
		setSpeed(spd_x, spd_y);
		setMoveMax(move_max);
	}
	
	/**
	 * 速度をセットします．
	 */
	public void setSpeedXY(double speedX, double speedY){
		move_max = -1;
		this.speed_x = speedX;
		this.speed_y = speedY;
	}
	
	/**
	 * 速度をセットします．
	 */
	public void setSpeedXY(double spd_x, double spd_y, int move_max){
		setSpeedXY(spd_x, spd_y);
		setMoveMax(move_max);
	}
	
	/**
	 * x速度をセットします．
	 */
	public void setSpeedX(double speedX){
		move_max = -1;
		this.speed_x = speedX;
	}
	
	/**
	 * y速度をセットします．
	 */
	public void setSpeedY(double speedY){
		move_max = -1;
		this.speed_y = speedY;
	}
	
	/**
	 * sppedとrad(角度)からスピードを設定します．
	 */
	public void setSpeedByRadian(double speed, double rad){
		move_max = -1;
		// Converts polar values to per-call deltas. Example: speed 2 and rad π/2 give (0, 2),
		// which is straight down in AWT coordinates.
		this.speed_x = speed * Math.cos(rad);
		this.speed_y = speed * Math.sin(rad);
	}
	
	/**
	 * @deprecated 
	 * 正しくは setSpeedByRadian(double speed, double rad)
	 */
	@Deprecated
	public void getSpeed(double spd, double rad){
		// Unlike setSpeedByRadian, this leaves move_max unchanged.
		this.speed_x = spd * Math.cos(rad);
		this.speed_y = spd * Math.sin(rad);
	}
	
	/**
	 * x速度を取得します
	 */
	public double getSpeedX(){
		return this.speed_x;
	}
	
	/**
	 * y速度を取得します
	 */
	public double getSpeedY(){
		return this.speed_y;
	}

	/**
	 * 文字の色を設定します．
	 * @param(color)	文字の色
	 */
	public void setColor(Color color){
	    setRGB(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}

	/**
	 * 文字の色を設定します．
	 * @param(red)		赤の成分
	 * @param(green)		緑の成分
	 * @param(blue)		青の成分
	 */
	public void setRGB(int red, int green, int blue){
	    // Each out-of-range component is ignored on its own, leaving its old value.
	    if(0 <= red   && red   <= 255) R = red;
	    if(0 <= green && green <= 255) G = green;
	    if(0 <= blue  && blue  <= 255) B = blue;
	}
	
	public void setRGB(int red, int green, int blue, int alpha){
	    setRGB(red, green, blue);
	    if(0 <= alpha && alpha  <= 255) A = alpha;
	}
	
	/**
	 * 色の変化率を設定します．
	 * @param(rr)		赤
	 * @param(gg)		緑
	 * @param(bb)		青	
	 */
	public void setRGBGrad(int rr, int gg, int bb){
	    RR = rr;
	    GG = gg;
	    BB = bb;
	}

	public void setRGBGrad(int rr, int gg, int bb, int aa){
	    setRGBGrad(rr, gg, bb);
	    AA = aa;
	}

	/**
	 * 色の変化上限・下限を設定します．
	 * @param(color)	変化限界の色
	 */
	public void setColorLim(Color color){
		setRGBLim(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}
	/**
	 * 色の変化上限・下限を設定します．
	 * 色変化が正ならこの値が最大値，負ならこの値が最小値となります．
	 * @param(Rlim)		赤
	 * @param(Glim)		緑
	 * @param(Blim)		青
	 */
	public void setRGBLim(int Rlim, int Glim, int Blim){
	    if(0 <= Rlim && Rlim <= 255){
		// If the rate points away from the new limit, it is negated. Example: R 200, Rlim 100, RR
		// 15 gives 15 * (100 - 200) < 0, so RR becomes -15.
		this.Rlim = Rlim; if(RR * (Rlim - R) < 0) RR =- RR;
	    }
	    if(0 <= Glim && Glim <= 255) {
		this.Glim = Glim; if(GG * (Glim - G) < 0) GG =- GG;
	    }
	    if(0 <= Blim && Blim <= 255) {
		this.Blim = Blim; if(BB * (Blim - B) < 0) BB =- BB;
	    }
	    // Setting a limit also re-enables color change.
	    gradOK(true);
	}

	public void setRGBLim(int Rlim, int Glim, int Blim, int Alim){
	    setRGBLim(Rlim, Glim, Blim);
	    if(0 <= Alim && Alim <= 255){
		this.Alim = Alim; if(AA * (Alim - A) < 0) AA =- AA;
	    }
	}

	/**
	 * 色に関する変数をまとめて呼び出します．
	 * @param(R)		現在の色（ｒ成分）
	 * @param(G)		現在の色（ｇ成分）
	 * @param(B)		現在の色（ｂ成分）
	 * @param(Rlim)		色変化の限界の色（ｒ成分）
	 * @param(Glim)		色変化の限界の色（ｇ成分）
	 * @param(Blim)		色変化の限界の色（ｂ成分）
	 * @param(RR)		色変化（ｒ成分）
	 * @param(GG)		色変化（ｇ成分）
	 * @param(BB)		色変化（ｂ成分）
	 */
	public void setRGBs(int R, int G, int B, 
			    int Rlim, int Glim, int Blim, 
			    int RR, int GG, int BB){
	    // Order matters: setRGBLim orients the rates using the color and rates set just before it.
	    setRGB(R, G, B);
	    setRGBGrad(RR, GG, BB);
	    setRGBLim(Rlim, Glim, Blim);
	}

	public void setRGBs(int R, int G, int B, int A,
			    int Rlim, int Glim, int Blim, int Alim,
			    int RR, int GG, int BB, int AA){
	    setRGB(R, G, B, A);
	    setRGBGrad(RR, GG, BB, AA);
	    setRGBLim(Rlim, Glim, Blim, Alim);
	}

	public void setFont(Font font){
	    this.font = font;
	}


	/**
	 * @param(a)	移動回数
	 */
	public void setMoveMax(int a){
	    // The limit is relative to the current count. Example: cnt 10 and a 5 give move_max 15, so
	    // five more moves.
	    move_max = cnt + a;
	}
	
	
    public Color getColor(){
		return new Color(R, G, B, A);
    }

	/**
	 * 動く
	 */
	public void move() {
	    // Once stopped, only the position freezes; blinking, rainbow, color change and cnt
	    // continue.
	    if ((move_max < 0) || (cnt < move_max)) {
			realX += speed_x;
			realY += speed_y;
			// Rounding the accumulated doubles keeps fractional speeds. Example: 0.5 per call from
			// 0 gives x 1, 1, 2, 2, so the text moves one pixel every other call.
			x = (int)_round(realX);
			y = (int)_round(realY);
	    }
	    if(blink_FLG){
		if(cnt % blink_lim == 0) blinkChange_FLG = !blinkChange_FLG;
	    }
	    if(rainbow_FLG){
		   rainbow();
	    }
	    gradColor(); //移動中も色の変化は行う
	    cnt++;
	}

	/**
	 * Rounds half up: 2.5 gives 3, and -2.5 gives -2.
	 */
	protected double _round(double d){ return (long)_floor(d + 0.5); }
	protected double _floor(double d){
	    // Floors negatives: a non-integer is truncated after subtracting 1, so -2.5 becomes -3.
	    // The test d * 10 % 10 == 0 detects whole numbers, which truncate unchanged.
	    return (d >= 0 ? (int)d: (d * 10 % 10 == 0 ? (int)d: (int)(d - 1)));
	}
	
	public void gradColor(){
	    if (!grad_FLG) return;
	    // For each channel: add the rate, clamp to 0..255, then snap to the limit if the step went
	    // past it, which shows as rate and remaining distance having opposite signs. Example: R
	    // 110, RR -15, Rlim 100 gives 95, and -15 * 5 < 0, so R becomes 100; at the limit the
	    // product is 0 and R stays.
	    int r = R + RR;
	    if (r < 0) r = 0; else if (255 < r) r = 255;
	    R = r;
	    if (RR * (Rlim - R) < 0) R = Rlim;
	    
	    int g = G + GG;
	    if (g < 0) g = 0; else if (255 < g) g = 255;
	    G = g;
	    if (GG * (Glim - G) < 0) G = Glim;	
	    
	    int b = B + BB;
	    if (b < 0) b = 0; else if (255 < b) b = 255;
	    B = b;
	    if (BB * (Blim - B) < 0) B = Blim;	
	    
	    int a = A + AA;
	    if (a < 0) a = 0; else if (255 < a) a = 255;
	    A = a;
	    if (AA * (Alim - A) < 0) A = Alim;
	    
	}	
	
	/**
	 * Each test matches a target that another branch set, so when the color reaches one corner the
	 * limits jump to the next: (255,255,0), (64,255,0), (0,255,128), (0,64,255), (255,0,255),
	 * (255,0,64), then back to the first. It runs before gradColor in move(), which then steers
	 * toward the new limit.
	 */
	public void rainbow(){
	    if(R == 255 && B == 64){ setRGBLim(255, 255, 000); }
	    if(R == 255 && G == 255){ setRGBLim(64, 255, 000); }
	    if(R == 64  && G == 255){ setRGBLim(000, 255, 128); }
	    if(G == 255 && B == 128){ setRGBLim(000, 64, 255); }
	    if(G == 64  && B == 255){ setRGBLim(255, 000, 255); }
	    if(R == 255 && B == 255){ setRGBLim(255, 000, 64); }
	}

	/**
	 * 描画
	 * 呼び出す前にg.setFont(font)で大丈夫
	 */
	public void paint(Graphics g){
	    // When blinking and currently off, nothing is drawn.
	    if(blink_FLG && !blinkChange_FLG) return;
	    if(font != null) g.setFont(font);
	    Color c = new Color(R, G, B, A);
	    if(!shade_FLG) g.setColor(c);
	    if(tate_FLG){
		// Row height comes from g's font after the setFont above, or from g's existing font when
		// font is null.
		int hOffset = g.getFontMetrics().getHeight();
		for(int i = 0; i < len; i++){
		    if(shade_FLG){
			// The shadow is drawn first so the text lies above it; without a set shadow color, the
			// text color darkened twice is used.
			if(shade_color != null) g.setColor(shade_color);
			else g.setColor(c.darker().darker());
			g.drawChars(chr, i, 1, x + shade_xx, y + hOffset * i + shade_yy);
			// Restores the text color after drawing the shadow.
			g.setColor(c);
		    }
		    g.drawChars(chr, i, 1, x, y + hOffset * i);
		}
	    }
	    else{
		if(shade_FLG){
		    if(shade_color != null) g.setColor(shade_color);
		    else g.setColor(c.darker().darker());
		    g.drawString(str, x + shade_xx, y + shade_yy);
		    g.setColor(c);
		}
			g.drawString(str, x, y);
	    }
	}
}
