/*
 * Makes a 32x32 brick block with 200 energy that takes damage only from certain bullet types. It
 * draws one image tile centred on its position. When the first brick dies, every other brick in
 * the stage map is destroyed with it. A static flag shared by all bricks makes sure this happens
 * only once.
 */
package tank3;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

/**
 * レンガ
 */
public final class Brick extends BurstBlock {

    //レンガ壊した
    private static boolean clear = false;

    //コンストラクタ
    public Brick(int version, int x, int y, int w, int h) {
        super(version, x, y, w, h);
        mEnergy = 200;
        mMaxH = 32;
        mMaxW = 32;
        mBrake = 100;
        mMaxDamageCount = 1;
        mIsNoDamage = false;
        // The flag is static, so building any new brick re-arms the destroy-all effect for every
        // brick.
        clear = false;
    }

    /*
     * ブロックの画像をリソースから取得
     */
    public final void loadImage(int version, int row) {
        if (mImages == null) {
            String name = "block" + version + ".png";
            SKMImageLoader sil = SKMImageLoader.getInstance();
            // The row picks the horizontal offset in the sheet, for example row 2 starts the 32x32
            // tile at x = 64.
            mImages = sil.loadImages(name, row * 32, 0, 32,
                    32, 1, 1, null);
        }
    }

    /*
     * 動き
     */
    @Override
    public final void move(SKMArray ex_objs) {
        // The other objects passed in are ignored, and the parent gets null.
        super.move(null);
    }

    /*
     * damagedの条件追加
     */
    @Override
    public final void damaged(int n, GameCharacter en) {
        //弾(0-19)
        if ((0 <= en.getBulletType()) && (en.getBulletType() <= 19)) {
            // Only bullet types 0 to 19, plus type 213, cause damage; hits from any other type do
            // nothing.
            super.damaged(n, en);
            //特定の弾(213)もOK
        } else if (en.getBulletType() == 213) {
            super.damaged(n, en);
        }
        return;
    }

    /*
     * 表示
     */
    protected final void myPaint(SKMGraphics sg) {
        if (mImages != null) {
            if (mImages[0][0] != null) {
                // The 16-pixel shift centres the 32-pixel image on mX and mY.
                sg.drawImage(mImages[0][0], mX - 16, mY - 16);
            }
        }
    }

    /*
     * 位置をずらして書き出す
     */
    public final void paintAt(SKMGraphics sg, int x, int y) {
        if (mImages != null) {
            if (mImages[0][0] != null) {
                sg.drawImage(mImages[0][0], mX - 16 + x, mY - 16 + y);
            }
        }
    }

    /*
    * 死亡関係
     */
    protected final void deadAction() {
        //ブロック配列から消す
        StageMap sm = (StageMap) SKM.getManager().getMap();
        sm.removeBlock(this);
        if (!clear) {
            // The flag is set before the loop, so a brick that reaches this method while the sweep
            // runs does not start a second sweep.
            clear = true;
            //全てのレンガを壊す
            //最初に壊されたブロックだけ作用
            SKMArray blocks = sm.getBlocks();
            // The loop counts down so that entries removed from the array during the loop do not
            // shift indexes not yet visited.
            for (int i = blocks.size() - 1; i >= 0; i--) {
                Block block;
                if ((block = (Block) (blocks.get(i))) != null) {
                    if (block instanceof Brick) {
                        block.die();
                    }
                }
            }
        }
    }
}
