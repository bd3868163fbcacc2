package jp.ne.valrevex.util.andr_applet.game;

public class Item extends GameCharacter{
	/**
	 * コンストラクタ
	 * 
	 * @param x 位置
	 * @param y 位置
	 * @param type 種類
	 */
	public Item(double x, double y, int type) {
		// Type bits are combined with the item mask; damage is zero.
		super(x,y,MASK_TYPE_ITEM | type);
		mDamage = 0;
	}
}
