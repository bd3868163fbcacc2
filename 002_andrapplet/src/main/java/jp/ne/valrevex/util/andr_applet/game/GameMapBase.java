/*
 * Base for a stage map whose hooks all do nothing here. mBlocks is never assigned in this class,
 * so getBlocks returns null unless a subclass fills it.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

public class GameMapBase{
    protected SKMArray<Block> mBlocks;
    public void initResources() {
    }
    public void initStage(int stage) {
    }
    public SKMArray<Block> getBlocks() {
        return mBlocks;
    }
    public void move(int stage, int count){
        //ステージによってブロックを追加しても良い
    }
    public void paint(SKMGraphics g, int count){
    }
    /**
     * 大きめの透過画像などを上に重ねて描くときに使う
     */
    public void paintCover(SKMGraphics g, int count){
    }

    @Override
    public void finalize() {
    }


}
