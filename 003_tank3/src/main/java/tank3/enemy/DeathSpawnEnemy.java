package tank3.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;

import tank3.Enemy;
import tank3.PowerUpItem;

/**
 * 死亡時にパワーアップアイテムを出す敵
 */
public abstract class DeathSpawnEnemy extends Enemy {
    protected int itemType;

    /**
     * コンストラクタ
     * 
     * @param energy
     *            体力
     * @param xx
     *            初期位置
     * @param yy
     *            初期位置
     * @param type
     *            種
     */
    public DeathSpawnEnemy(int energy, int xx, int yy, int type) {
        super(energy, xx, yy, type);
        
        mMaxDamageCount = 120;
        mIsNotDieOut = true;
        mBurstType = 4;
    }

    protected void deadAction() {
        // Base death handling runs before the item appears.
        super.deadAction();

        // The item appears where the enemy died. itemType stays 0 unless a subclass sets it.
        SKM.getManager().addEnemy(new PowerUpItem(mX, mY, itemType));
    }

}
