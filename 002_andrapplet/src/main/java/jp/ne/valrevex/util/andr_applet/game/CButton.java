/*
 * Makes a button that, when it has text, fills its padded area with a rounded vertical gradient
 * from light to grey, then lets the base class draw the rest on top. Image buttons skip this fill
 * and have no padding.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;

/**
 * 独自のボタンクラス
 */
public class CButton extends SKMButton{
    public static final SKMFont sFont = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 18);
    public static final SKMColor sMouseOverColor = new SKMColor(240, 170, 120);
    public static final SKMColor sFrameColor = new SKMColor(140, 140, 140);

    public CButton(String text, int centerX, int centerY, SKMGraphics g){
        super(text, centerX, centerY, true, sFont, g);
        setPadSize(20, 10);
        setTextColor(SKMColor.BLACK);
        setDrawFrame(true);
        setFrameColor(sFrameColor);
        setFrameColorOnMouseOver(sMouseOverColor);
    }
    public CButton(SKMImage normalImage, int centerX, int centerY){
        super(normalImage, centerX, centerY, true);
        setPadSize(0, 0);
    }
    @Override
    public void myPaint(SKMGraphics g){
        //背景を光沢のあるグラデーションで塗る
        if(mText != null){
            //上が明るい色、下が暗い色となる線形グラデーションを作っておく
            SKMColor upColor = new SKMColor(255, 240, 240);
            SKMColor downColor = new SKMColor(180, 180, 180);
            // While pressed, both gradient stops are darkened. The gradient is rebuilt on every
            // paint, so nothing has to be reset afterwards.
            if(mIsPressed){
                upColor = upColor.darker();
                downColor = downColor.darker();
            }
            // The gradient runs from mY - mPadH to mY + mHeight + mPadH, the same height as the
            // rounded rectangle filled below.
            SKMLinearGradient lg = new SKMLinearGradient(mX, mY - mPadH, upColor, mX, mY + mHeight + mPadH, downColor);

            //グラデーション描画を使用
            g.setGradient(lg);
            //全体に背景の塗りつぶし(輪郭なし)
            g.fillRoundRect(mX - mPadW, mY - mPadH, mWidth + 2 * mPadW, mHeight + 2 * mPadH, 6, 6);
            //グラデーション使用停止
            g.setGradient(null);
        }
        // The base paint runs after the fill, so text and frame are drawn over the gradient.
        super.myPaint(g);
    }

}
