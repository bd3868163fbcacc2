/*
 * Makes a game character tagged with the block type mask whose hit handling does nothing, and
 * keeps one minimum size shared by all blocks.
 */
package jp.ne.valrevex.util.andr_applet.game;

/**
 * ブロックを表すクラス
 */
public class Block extends GameCharacter {
    /**
     * 最小サイズ
     */
    private static int sMinSize = 30;

    public Block(double x, double y, int type){
        super(x, y, MASK_TYPE_BLOCK | type);
    }
    public static void setMinSize(int size) {
        sMinSize = size;
    }
    public static int getMinSize() {
        return sMinSize;
    }
    /**
     * 何もしない
     */
    public void hit(GameCharacter gc) {}

}
