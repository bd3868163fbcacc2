/*
 * A text button whose selected flag flips on every press that hits it. Its label is painted in the
 * selected or the unselected colour.
 */
package jp.ne.valrevex.util.andr_applet;

public class SKMToggleButton extends SKMButton{
    private boolean mIsSelected;
    /**
     * Both colours stay null until setColors is called, and myPaint passes whichever one applies
     * to setTextColor.
     */
    private SKMColor mSelectedColor;
    private SKMColor mNotSelectedColor;

    public SKMToggleButton (String text, int x, int y, boolean isCenter, SKMFont font, SKMGraphics g){
        super(text, x, y, isCenter, font, g);
    }
    public void setColors(SKMColor selected, SKMColor notSelected){
        mSelectedColor = selected;
        mNotSelectedColor = notSelected;
    }
    public void setSelected(boolean f){
        mIsSelected = f;
    }
    public boolean isSelected(){
        return mIsSelected;
    }
    @Override
    public boolean isHit(double x, double y, boolean isPress){
        boolean ret = super.isHit(x, y, isPress);
        if(isPress && ret){
            setSelected(!isSelected());
        }
        return ret;
    }
    @Override
    protected void myPaint(SKMGraphics g) {
        setTextColor(mIsSelected ? mSelectedColor : mNotSelectedColor);
        super.myPaint(g);
    }
}
