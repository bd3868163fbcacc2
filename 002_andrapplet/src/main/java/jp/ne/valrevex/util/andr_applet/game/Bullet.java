package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class Bullet extends GameCharacter {
    /**
     * 弾の画像。20種類まで格納できる
     */
    public static SKMImage[][] sImages = new SKMImage[20][];
    protected int mOption;
    protected final GameCharacter mShooter;
    /**
     * コンストラクタ
     * @param x x座標
     * @param y y座標
     * @param rad 進む向き(ラジアン)
     * @param speed 速さ
     * @param type 種類
     * @param damage ダメージ。攻撃した者の攻撃力倍率が掛けられる
     * @param shooter 攻撃した者
     */
    public Bullet(double x, double y, double rad, double speed, int type, int damage, GameCharacter shooter) {
        super(x, y, MASK_TYPE_BULLET | type);

        mDeadCount = 32;
        mShooter = shooter;
        mSpeed = speed;
        this.setSpeedByRadian(rad, speed);

        // Damage is scaled by the shooter's power rate, e.g. 10 at rate 1.5 gives 15. With no
        // shooter it stays as passed.
        mDamage = SKMUtil.toInt(damage
                * (shooter == null ? 1.0 : shooter.getPowerRate()));
    }

    @Override
    protected void deadAction() {
        //一歩進めてから移動を止める
        setXY(mX + mSpeedX, mY + mSpeedY);
        // Zeroing the speed after the last step leaves the bullet where that step ended.
        mSpeedY = mSpeedX = 0;
    }
    public final int getOption(){
        return mOption;
    }

}
