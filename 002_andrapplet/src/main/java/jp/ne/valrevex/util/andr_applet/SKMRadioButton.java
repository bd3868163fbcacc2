/*
 * A text button that keeps a selected flag and paints its label in one of two colours depending on
 * that flag. A press that hits it selects it, and when a group is set, the group is told so it can
 * adjust the other members.
 */
package jp.ne.valrevex.util.andr_applet;

public class SKMRadioButton extends SKMButton{
    private boolean mIsSelected;
    private SKMColor mSelectedColor = SKMColor.BLACK;
    private SKMColor mNotSelectedColor = SKMColor.GRAY;
    private SKMRadioButtonGroup mGroup;

    public SKMRadioButton(String text, int x, int y, boolean isCenter, SKMFont font, SKMGraphics g){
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
    public void setGroup(SKMRadioButtonGroup group) {
        mGroup = group;
    }
    @Override
    public boolean isHit(double x, double y, boolean isPress){
        boolean ret = super.isHit(x, y, isPress);
        // Only a press that lands on the button changes state. An already selected button stays
        // selected, so pressing it again never deselects it.
        if(isPress && ret){
            if(!isSelected()){
                setSelected(!isSelected());
                if(mGroup != null){
                    mGroup.adjustState(this);
                }
            }
        }
        return ret;
    }
    @Override
    protected void myPaint(SKMGraphics g) {
        setTextColor(mIsSelected ? mSelectedColor : mNotSelectedColor);
        super.myPaint(g);
    }
}
