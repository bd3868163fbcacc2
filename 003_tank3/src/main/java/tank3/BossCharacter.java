/*
 * Base for large enemies that stay on the field through a long death countdown, show an energy
 * meter and keep separate movement and attack states that subclasses advance using the shared
 * mCount timer. Each state change, and deactivate, resets mCount to zero, so subclass timing
 * restarts at every transition. During the countdown the explosion is painted and, for a type
 * whose last two digits differ from the current stage, an item is dropped. isDead holds off until
 * 30 frames after the countdown. paintEnergy draws a label, a gradient bar and the numeric energy,
 * coloured by 30% and 10% thresholds.
 */
package tank3;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

/**
 * ボスキャラ
 */
public abstract class BossCharacter extends Enemy {

    //動きの状態
    protected int moveState;
    //攻撃の状態
    protected int attackState;
    //動き始めた
    protected boolean active;
    //題名用
    private final SKMFont titleFont = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 16);
    //耐久力用
    private final SKMFont hpFont = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 14);

    public BossCharacter(int energy, int x, int y, int type) {
        super(energy, x, y, type);
        mMaxDamageCount = 120;
        active = true;
        //消えない
        mIsNotDieOut = true;
        mIsNotGoOut = false;
        //エネルギーメーターを表示させる
        mIsPaintEnergyMeter = true;
        //死亡カウント
        mDeadCount = 260;
        mBurstSound = "big_burst";
    }

    /*
     * ボスかどうか
     */
    @Override
    public boolean isBoss() {
        //400-499の値で、現在のステージのものがボス
        if ((400 <= mType) && (mType < 500)) {
            // Example: type 403 counts as the boss only while the stage is 3; on any other stage
            // it is an ordinary large enemy.
            if (mType % 100 == SKM.getManager().getStage()) {
                return true;
            }
        }
        return false;
    }

    /*
     * 動き始めたかどうか
     */
    public final boolean isActive() {
        return active;
    }

    public final void deactivate() {
        active = false;
        mCount = 0;
    }

    /*
     * 攻撃状態セット
     */
    public final void setAttackState(int state) {
        attackState = state;
        mCount = 0;
    }

    /*
     * 動き状態セット
     */
    public void setMoveState(int state) {
        moveState = state;
        mCount = 0;
    }

    //残り30%以下
    protected final boolean isLowHealth() {
        // Both values are cast to double so integer division does not truncate; 30 of 100 gives
        // exactly 0.3 and counts as low.
        return ((double) mEnergy / (double) mMaxEnergy <= 0.3D);
    }

    //残り10%以下
    protected final boolean isCriticalHealth() {
        return ((double) mEnergy / (double) mMaxEnergy <= 0.10D);//10%
    }

    /*
     * 爆発表示
     */
    protected void burst(SKMGraphics sg) {
        // The explosion is painted only for mCount 0 to 259; during the 30 extra frames before
        // isDead the character paints nothing here.
        if (mCount < mDeadCount) {
            paintDeath(sg);
        }
    }

    /*
     * デッドカウント中移動
     *
     */
    protected void deadMove() {
        if (mType % 100 != SKM.getManager().getStage()) {
            // This fires on the frame where mCount equals 210, dropping a PowerUpItem of type 509
            // at the current position; the boss of the current stage never drops it.
            if (mCount == mDeadCount - 50) {
                //アイテムを落とす
                SKM.getManager().addEnemy(new PowerUpItem(mX, mY, 509));
            }
        }
    }

    /*
     * 死亡時の処理
     */
    @Override
    protected void deadAction() {
        // The death position is kept in deadX/deadY for use after the character moves or is
        // removed.
        deadX = mX;
        deadY = mY;
        // Music is stopped only for the current stage's boss, so a boss type from another stage
        // leaves the BGM playing.
        if (isBoss()) {
            SKM.getManager().getBgmPlayer().stopAll();
            SKM.getManager().getBgmPlayer().reset();
        }
    }

    /*
     * 消滅の条件
     */
    @Override
    public boolean isDead() {
        // Example: with mDeadCount 260 this becomes true from mCount 291, provided the base class
        // already reports death.
        if (super.isDead() && (mDeadCount + 30 < mCount)) {
            return true;
        }
        return false;
    }

    /*
    * ボスのエネルギー描画
     */
    public final void paintEnergy(SKMGraphics sg) {
        // The meter is drawn only after deactivate; while active is true the method returns before
        // drawing anything. Example: mMaxEnergy 800 gives bin 100, so full energy fills a
        // 100-pixel bar that starts after the label at left + w + 4.
        int left = 5;//書き出す用のＸ位置
        int top = 5;//書き出し用のＹ位置
        if (active) {
            return;//もう動き出している
        }
        int wy = 20;//表の高さ
        int bin = mMaxEnergy / 8;//小目盛
        int energy_area = mEnergy / 8;//小目盛の数
        double erate = (double) mEnergy / (double) mMaxEnergy;
        //まず、題名の長さを測る
        String title = "Boss";//表示する文字列
        sg.setFont(titleFont);
        int w = sg.stringWidth(title);
        int mx = bin + w + 6;//表の幅
        sg.setColor(SKMColor.BLACK);
        //表を描く
        sg.fillRect(left, top, mx, wy);
        //白で題名書き出し
        sg.setColor(SKMColor.WHITE);
        sg.drawString(title, left + 1, top + 16);
        //色グラデーション
        int r1 = 0;
        int g1 = 0;
        int b1 = 0;
        //10%以下のとき
        if (erate <= 0.10D) {
            r1 = 255;
            g1 = 0;
            b1 = 0;
            //30%以下のとき
        } else if (erate <= 0.3D) {
            r1 = 255;
            g1 = 255;
            b1 = 0;
        } else {
            //通常時
            r1 = 0;
            g1 = 0;
            b1 = 255;
        }
        // Nine 2-pixel stripes at i = 0, 2, …, 16 lighten each channel by i * 10, clamped to 255;
        // for the blue case the last stripe is (160, 160, 255).
        for (int i = 0; i < 18; i = i + 2) {
            int r2 = r1 + i * 10;
            int g2 = g1 + i * 10;
            int b2 = b1 + i * 10;
            if (255 < r2) {
                r2 = 255;
            }
            if (255 < g2) {
                g2 = 255;
            }
            if (255 < b2) {
                b2 = 255;
            }

            sg.setColor(new SKMColor(r2, g2, b2));
            //題名と重ならないようにずらす
            sg.fillRect(left + w + 4, top + i + 1, energy_area, 2);
        }
        //数値の色
        if (erate < 0.10D) {
            //赤で数値書き出し
            sg.setColor(SKMColor.RED);
        } else if (erate < 0.30D) {
            //黄色数値
            sg.setColor(SKMColor.YELLOW);
        } else {
            //白色の数値
            sg.setColor(SKMColor.WHITE);
        }
        // The text is right-aligned so it ends at x = mx, five pixels inside the box's right edge
        // at left + mx.
        String energy = mEnergy + "/" + mMaxEnergy;
        //位置決め
        sg.setFont(hpFont);
        int ew = sg.stringWidth(energy);
        sg.drawString(energy, mx - ew, top + 15);
    }

    /*
     * ステージに応じたボスの題名を取得
     */
    public static String getBossName() {
        // The key is "boss" plus the stage number, for example "boss3" on stage 3.
        int stage = SKM.getManager().getStage();
        return SKM.getI18N().getString("boss" + stage);
    }
}
