/*
 * Draws an integer that pops when it changes. setNumber records whether the value rose and
 * restarts a frame counter, and move advances that counter up to mCountMax. paint draws the number
 * enlarged, bold and tinted by direction until the counter reaches the limit.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

public class AnimNumber {
    private boolean mIsBigToUp;
    private boolean mIsUp;
    private int mNumber;
    private int mCountMax;
    private int mCount;
    private int mBaseX;
    private int mBaseY;
    private SKMFont mBaseFont;
    private SKMColor mBaseColor;
    private SKMColor mPlusColor;
    private SKMColor mMinusColor;

    public AnimNumber(int baseX, int baseY, SKMFont baseFont){
        mBaseX = baseX;
        mBaseY = baseY;
        mBaseFont = baseFont;

        mCountMax = 50;
        mCount = 50;
        mBaseColor = SKMColor.WHITE;
        mPlusColor = SKMColor.ORANGE;
        mMinusColor = SKMColor.RED;
    }
    public void setBigToUp(boolean f){
        mIsBigToUp = f;
    }
    public void setNumber(int number){
        // Equal values count as a drop, so setting the same number again animates in the minus
        // colour.
        mIsUp = mNumber < number;
        mNumber = number;
        mCount = 0;
    }
    public void setBaseX(int x){
        mBaseX = x;
    }
    public int getBaseX(){
        return mBaseX;
    }
    public void setBaseY(int y){
        mBaseY = y;
    }
    public int getBaseY(){
        return mBaseY;
    }
    public void setBaseXY(int x, int y){
        mBaseX = x;
        mBaseY = y;
    }
    public void setBaseColor(SKMColor color){
        mBaseColor = color;
    }
    public void setPlusColor(SKMColor color){
        mPlusColor = color;
    }
    public void setMinusColor(SKMColor color){
        mMinusColor = color;
    }
    public void setCountMax(int max){
        mCountMax = max;
    }
    public void reset(){
        mNumber = 0;
        // Putting the counter at the limit makes paint use the plain base style straight away.
        mCount = mCountMax;
    }
    public void move(){
        if(mCount < mCountMax){
            mCount++;
        }
    }
    public void paint(SKMGraphics g){
        g.setFont(mBaseFont);
        String text = "" + mNumber;
        int baseFontSize = mBaseFont.getSize();
        int fontSize = baseFontSize;
        // The right edge is measured in the base font before any enlargement. The enlarged text is
        // drawn leftward from that same edge, so it stays right-aligned.
        int rightX = mBaseX + g.stringWidth(text);
        if(mCount == mCountMax){
            g.setColor(mBaseColor);
        }else{
            g.setColor(mIsUp ? mPlusColor : mMinusColor);
            // The size grows by 2 per remaining frame. With base size 20 and the default limit 50,
            // the frame right after setNumber gives 20 + 2*50 = 120, and count 49 gives 22.
            fontSize = baseFontSize + 2 * (mCountMax - mCount);
            g.setFont(new SKMFont(mBaseFont.getFontName(), SKMFont.BOLD, fontSize));
        }
        if(mIsBigToUp){
            g.drawString(text, rightX - g.stringWidth(text), mBaseY);
        }else{
            g.drawString(text, rightX - g.stringWidth(text), mBaseY);
        }
    }
}
