/*
 * Main game screen and standalone entry point, on a 608 by 608 field. It drives a phase machine:
 * opening, stage select and start, play, then stage clear, game over or ending, and back to
 * opening. Each phase runner pumps the mEvents queue and moves on when its events finish. Key
 * handlers turn input into flags that runGame hands to the player tank each frame. During play,
 * runGame detects the player leaving an edge, remembers up to 8 surviving enemies, scrolls the map
 * and re-enters the player on the opposite side. Once a boss has been met and no enemies remain,
 * it triggers stage clear. It also tracks the boss and meter target as enemies are added, a fixed
 * pool of BouncingNumber effects, and stage-clear flags kept through SaveState.
 */
package tank3;

import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;

import jp.ne.valrevex.util.I18N;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMPoint;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import tank3.event.EndingEvent;
import tank3.event.GameoverEvent;
import tank3.event.OpeningEvent;
import tank3.event.ScrollEvent;
import tank3.event.StageEndEvent;
import tank3.event.StageSelectEvent;
import tank3.event.StageStartEvent;

/**
 * メイン画面
 */
public final class MainView extends GameView {


    //プレイヤーの種類
    private int playerType;
    //イベントの段階
    private int mEvent;
    /**
     * Given the enemies left on a screen before a scroll, then asked to refresh and spawn for the
     * new map cell; reset on every setStage.
     */
    private BlockSpawner mBlockSpawner;
    //特殊弾キー
    private boolean mIsCPressed;
    //ショットキー
    private boolean mIsRapidFire;
    //Ctrlキー
    private boolean mIsDashPressed;
    //長押しモード
    private boolean mHoldMode;
    /**
     * One flag per stage index 0 to 9, set by markStageCleared and carried through
     * saveState/restoreState.
     */
    private boolean[] mIsClear;
    //ボスがしんだ
    private boolean mIsBossDead;
    /**
     * Set through setExitReady and cleared by clearState and at stage clear.
     */
    private boolean mExit;
    //アンロック済み
    private boolean mIsUnlocked;
    //現在のボス
    private BossCharacter mBoss;
    //メーター表示対象
    private BossCharacter mMeterObject;
    private GameCharacter mTempEnemy;
    /**
     * Fixed 20-slot array of active effects, where null marks a free slot; finished effects are
     * moved into a free slot of mBnsStock.
     */
    private BouncingNumber[] mBns;
    private BouncingNumber[] mBnsStock;

    public MainView() {
        super();
        // The game loop runs at 60 frames per second.
        setRunFps(60);
    }

    /**
     * 初期化の時だけ呼ばれるもの
     */
    public final void myInit() {
        // Builds the objects needed once. mIsClear and mBns must exist before reset and
        // clearState, which loop over them.
        setAppId("YOUR_APP_ID");
        setServer("http://game-server.example/");
        mI18N = new SKMI18N("tank3.resource.message.tank3_message");
        mMap = new StageMap();
        mBlockSpawner = new BlockSpawner();
        mIsClear = new boolean[10];
        //爆煙
        mBns = new BouncingNumber[20];
        mBnsStock = new BouncingNumber[20];
        setMaxStage(10);
        BouncingNumber.setEnabled(true);
        playerType = 1;
    }

    /**
     * リセット（よく使うので共通化）
     */
    @Override
    public final void reset() {
        // clearState runs first so keys, events, enemies and effects are empty before the stage
        // selection and clear flags are reset and the opening starts.
        super.reset();
        clearState();
        //ステージセレクトの初期化
        StageSelectEvent.resetSelection();
        //キャラを全て初期化
        TankBase.resetAll();
        //ステージクリアフラグをクリア
        for (int i = mIsClear.length - 1; i >= 0; i--) {
            mIsClear[i] = false;
        }
        //Start Scene
        setPhase(PHASE_OPENING);
    }

    /*
     *状態をクリアする
     */
    public final void clearState() {
        //キーリリース
        mIsRightKeyPressed = false;
        // Every held-key flag and the hold mode are dropped so no key stays pressed across a
        // restart.
        mIsLeftKeyPressed = false;
        mIsDownKeyPressed = false;
        mIsUpKeyPressed = false;
        mIsDashPressed = false;
        mIsCPressed = false;
        mIsRapidFire = false;
        mHoldMode = false;
        mTempEnemy = null;
        mExit = false;
        mIsBossDead = false;
        mEvent = 0;
        stopAllSounds();
        getBgmPlayer().stopAll();
        getBgmPlayer().reset();
        TankBase.tickAll();
        mEvents.clear();
        //主人公以外消す
        clearEnemies();
        //爆煙を消す
        for (int i = mBns.length - 1; i >= 0; i--) {
            mBns[i] = null;
        }
        //background初期化
        mMap.finalize();
    }

    /**
     * 画像や音をロードする
     */
    protected final void initBeforeLoop() {
        // The base path must be set before any of the image loads below.
        SKMImage.setBasePath("tank3/resource/image/");
        //画像読み込み
        Tank.loadBurstImages();
        TankBullet.loadBurstImages();
        BurstBlock.loadImages();
        BouncingNumber.loadImages();
        SmokeEffect.loadImages();
        //リスト追加
        getSoundPlayer().loadFromList("tank3/resource/sound/list.txt", "tank3/resource/sound/");
        getBgmPlayer().loadFromList("tank3/resource/bgm/list.txt", "tank3/resource/bgm/");
        //読み込んだ音をプレイヤーに登録
        getSoundPlayer().preload();
        //for Tank
        TankBase.loadImages();
        // The player starts as tank 0 until createPlayer picks another.
        mMine = TankBase.getTank(0);
    }

    /*
     * キー押したときのアレ
     */
    @Override
    protected final boolean gameKeyPressed(int keyCode, boolean isShift, boolean isCtrl, boolean isAlt) {
        // Keys the base class consumes stop here. Once the player has no energy left, input is
        // ignored and false is returned.
        if (super.gameKeyPressed(keyCode, isShift, isCtrl, isAlt)) {
            return true;
        }
        //キー入力無効
        if (mMine.getEnergy() <= 0) {
            return false;
        }
        //Shift / C
        if ((keyCode == KeyEvent.VK_SHIFT) || (keyCode == KeyEvent.VK_C)) {
            // In hold mode each press toggles the special shot, and the release handler leaves it
            // alone; otherwise the shot lasts while the key is held.
            if (mHoldMode) {
                mIsCPressed = !mIsCPressed;
            } else {
                mIsCPressed = true;
            }
        } else if (keyCode == KeyEvent.VK_CONTROL) {
            //Ctrl
            mIsDashPressed = true;
        } else if ((isDecideKey(keyCode)) || (keyCode == KeyEvent.VK_SPACE)) {
            mIsRapidFire = true;
        }
        //数字キーならオプション
        if ((KeyEvent.VK_0 <= keyCode) && (keyCode <= KeyEvent.VK_9)) {
            // Digit keys are checked apart from the chain above. 0 toggles hold mode, 1 and 2
            // cycle options forward and back, and a beep sounds when cycleOption returns false.
            if (keyCode == KeyEvent.VK_0) {
                //長押しモード
                mHoldMode = !mHoldMode;
                getSoundPlayer().play("select");
            } else if (keyCode == KeyEvent.VK_1) {
                //次のオプション
                if (((TankBase) mMine).cycleOption(true) == false) {
                    getSoundPlayer().play("beep");
                }
            } else if (keyCode == KeyEvent.VK_2) {
                //前のオプション
                if (((TankBase) mMine).cycleOption(false) == false) {
                    getSoundPlayer().play("beep");
                }
            }
        }
        // Returns true for every key while the player has energy, including keys nothing here
        // handles.
        return true;
    }

    /*
     * キー離したときのアレ
     */
    @Override
    protected final boolean gameKeyReleased(int keyCode, boolean isShift, boolean isCtrl, boolean isAlt) {
        if (super.gameKeyReleased(keyCode, isShift, isCtrl, isAlt)) {
            return true;
        }
        //キー入力無効
        if (mMine.getEnergy() <= 0) {
            return false;
        }
        if (keyCode == KeyEvent.VK_C || keyCode == KeyEvent.VK_SHIFT) {
            if (mHoldMode == false) {
                mIsCPressed = false;
            }
        } else if (keyCode == KeyEvent.VK_CONTROL) {
            mIsDashPressed = false;
        } else if ((isDecideKey(keyCode)) || (keyCode == KeyEvent.VK_SPACE)) {
            mIsRapidFire = false;
        }
        return true;
    }

    /*
     * 強制的にフェーズを設定するメソッド
     */
    protected final void mySetPhase(int phase) {
        // Queues the first event of each phase. Entering stage start also clears effects and
        // resets mEvent to 0, so runStageStart shows selection before the start event. PHASE_GAME
        // and any other value queue nothing.
        switch (phase) {
            case PHASE_OPENING:
                //オープニング
                mEvents.setEvent(new OpeningEvent());
                break;
            case PHASE_STAGE_START:
                //ステージセレクト
                clearExplosions();
                mEvents.setEvent(new StageSelectEvent());
                mEvent = 0;
                break;
            case PHASE_STAGE_CLEAR:
                //ステージクリア
                mEvents.setEvent(new StageEndEvent());
                break;
            case PHASE_ENDING:
                //エンディング
                mEvents.setEvent(new EndingEvent());
                break;
            case PHASE_GAMEOVER:
                //ゲームオーバー
                mEvents.setEvent(new GameoverEvent());
                break;
            default:
                break;
        }
    }

    /*
     * オープニング
     */
    protected final void runOpening() {
        if (mEvents.hasEvent()) {
            mEvents.runEvent();
            if (mEvents.isEventFinished()) {
                mEvents.removeFinishedEvents();
                // The opening leads straight into stage selection once its event finishes.
                setPhase(PHASE_STAGE_START);
            }
        }
    }

    /*
     * ステージスタート
     */
    protected final void runStageStart() {
        if (mEvents.hasEvent()) {
            mEvents.runEvent();
            if (mEvents.isEventFinished()) {
                mEvents.removeFinishedEvents();
                if (mEvents.hasEvent() == false) {
                    // mEvent 0 means selection just finished, so the start event is queued. Once
                    // that also finishes, with mEvent at 1, play begins.
                    if (mEvent == 0) {
                        //ステージ開始イベント
                        mEvents.setEvent(new StageStartEvent());
                        mEvent = 1;
                    } else {
                        setPhase(PHASE_GAME);
                    }
                }
            }
        }
    }

    /**
     * ゲーム中
     */
    @Override
    protected final void runGame() {
        // While any event is queued, such as a scroll, play is frozen and only the event runs.
        if (mEvents.hasEvent()) {
            mEvents.runEvent();
            if (mEvents.isEventFinished()) {
                mEvents.removeFinishedEvents();
            }
        } else {
            //自分の移動
            ((TankBase) mMine).setControls(mIsUpKeyPressed, mIsDownKeyPressed, mIsLeftKeyPressed,
                    mIsRightKeyPressed, mIsRapidFire, mIsCPressed, mIsDashPressed);
            //Ctrlキーは1回ごとにリセット
            mIsDashPressed = false;
            //全滅判定
            boolean hasEnemy = false;
            boolean hasEnemyEnergy = false;
            // Scanned before super.runGame updates this frame. hasEnemy is true for any listed
            // enemy except a BurstBlock or PowerUpItem, even one with zero energy such as a boss
            // in its death countdown. hasEnemyEnergy requires one of them to have energy left.
            for (int i = mEnemies.size() - 1; i >= 0; i--) {
                GameCharacter gc;
                if ((gc = mEnemies.get(i)) != null) {
                    //ブロック系は除く
                    if ((gc instanceof BurstBlock) == false) {
                        //アイテムも除く
                        if ((gc instanceof PowerUpItem) == false) {
                            hasEnemy = true;
                            if (0 < gc.getEnergy()) {
                                hasEnemyEnergy = true;
                            }
                        }
                    }
                }
            }
            super.runGame();
            //爆煙
            for (int i = mBns.length - 1; i >= 0; i--) {
                if (mBns[i] != null) {
                    if (mBns[i].isFinished()) {
                        //spareの方に記録
                        //格納する場所を探す
                        for (int j = mBnsStock.length - 1; j >= 0; j--) {
                            if (mBnsStock[j] == null) {
                                mBnsStock[j] = mBns[i];
                                break;
                            }
                        }
                        mBns[i] = null;
                    } else {
                        mBns[i].update();
                    }
                }
            }
            // A dead player goes to game over before any edge or scroll handling.
            if (mMine.isDead()) {
                setPhase(PHASE_GAMEOVER);
                return;
            }
            //画面端の判定
            int w = mMine.getSizeW();
            int h = mMine.getSizeH();
            // The player counts as inside while its centre stays half its size from each edge;
            // with w = 32 that is x from 16 to 592. This branch always returns, so reaching the
            // code after it means an edge was crossed.
            if ((w / 2 <= mMine.getX()) && (mMine.getX() <= 608 - w / 2)) {
                if ((h / 2 <= mMine.getY()) && (mMine.getY() <= 608 - h / 2)) {
                    //ボスがいて、敵が全滅した
                    if (isMeetBoss() && hasEnemy == false && 0 < mMine.getEnergy()) {
                        mBoss = null;
                        mMeterObject = null;
                        //ステージクリアイベント
                        setPhase(PHASE_STAGE_CLEAR);
                        //操作を止める
                        ((TankBase) mMine).setControls(false, false, false, false, false, false, false);
                        mIsBossDead = false;
                        mExit = false;
                        return;
                    }
                    //ブロック壊す
                    if (hasEnemyEnergy == false) {
                        for (int i = mEnemies.size() - 1; i >= 0; i--) {
                            GameCharacter gc;
                            if ((gc = mEnemies.get(i)) != null) {
                                if (0 < gc.getEnergy()) {
                                    if (gc instanceof Block2) {
                                        gc.die();
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
            }
            //画面端へ行くと、画面がスクロールする
            ((StageMap) mMap).paintBlocksOnCanvas();
            //最大8体まで
            int[] preEnemies = new int[8];
            // Slots at -1 mark no enemy. Up to 8 types are collected from living Enemy instances
            // whose type / 100 is not 2 and whose isNoRemain is false; type 215, for example, is
            // skipped.
            for (int i = preEnemies.length - 1; i >= 0; i--) {
                preEnemies[i] = -1;
            }
            int index = 0;
            for (int i = mEnemies.size() - 1; i >= 0; i--) {
                GameCharacter gc;
                if ((gc = mEnemies.get(i)) instanceof Enemy) {
                    if (0 < gc.getEnergy()) {
                        if (SKMUtil.toInt(gc.getType() / 100) != 2) {
                            //最後まで出ていないものは除く
                            if (gc.isNoRemain() == false) {
                                preEnemies[index] = gc.getType();
                                index++;
                                //最大取得
                                if (index == preEnemies.length) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The field is cleared and the enemies remembered against the current map cell, which
            // is why this comes before scrollMap changes the column and row.
            clearEnemies();
            //敵を登録
            mBlockSpawner.rememberEnemies(preEnemies, ((StageMap) mMap).getMapCol(), ((StageMap) mMap).getMapRow());
            mMine.clearBullets();
            clearExplosions();
            //スクロール方向
            int direction = -1;
            if (mMine.getY() < mMine.getSizeH() / 2) {
                direction = 6;
            } else if (608 - mMine.getSizeH() / 2 < mMine.getY()) {
                direction = 2;
            } else if (mMine.getX() < mMine.getSizeW() / 2) {
                direction = 4;
            } else if (608 - mMine.getSizeW() / 2 < mMine.getX()) {
                direction = 0;
            }
            ((StageMap) mMap).scrollMap(direction);
            // The spawner is refreshed only after the scroll, with the new cell's column and row.
            mBlockSpawner.refreshEntry(((StageMap) mMap).getMapCol(), ((StageMap) mMap).getMapRow());
            //反対側の端から出る
            int nx = mMine.getX();
            int ny = mMine.getY();
            // The player re-enters 64 pixels from the opposite edge, at 544 or 64, keeping the
            // other coordinate.
            if (direction == 6) {
                ny = 544;
            } else if (direction == 2) {
                ny = 64;
            } else if (direction == 4) {
                nx = 544;
            } else if (direction == 0) {
                nx = 64;
            }
            mBlockSpawner.spawnAt(new SKMPoint(nx, ny), (StageMap) mMap);
            //スクロールイベント
            mEvents.setEvent(new ScrollEvent(direction));
            stopAllSounds();
        }
    }

    /**
     * 敵の移動
     */
    public final void moveEnemies() {
        GameCharacter gc;
        for (int i = mEnemies.size() - 1; i >= 0; i--) {
            if ((gc = mEnemies.get(i)) != null) {
                // Enemies move with a null argument and walk the list from the end.
                gc.move(null);
            }
        }
    }

    /**
     * 敵を描画
     *
     * @param sg
     */
    public final void paintEnemies(SKMGraphics sg) {
        GameCharacter gc;
        for (int i = mEnemies.size() - 1; i >= 0; i--) {
            if ((gc = mEnemies.get(i)) != null) {
                gc.paint(sg);
            }
        }
    }

    /**
     * ステージクリア
     */
    protected final void runStageClear() {
        // Only runs events; nothing here leaves the stage-clear phase.
        if (mEvents.hasEvent()) {
            mEvents.runEvent();
        }
    }

    /*
     * ゲームオーバー
     */
    protected final void runGameOver() {
        if (mEvents.hasEvent()) {
            mEvents.runEvent();
        }
    }

    /*
     * エンディング
     */
    protected final void runEnding() {
        if (mEvents.hasEvent()) {
            mEvents.runEvent();
            if (mEvents.isEventFinished()) {
                // Once the ending event finishes, music is stopped and reset and the opening
                // starts again.
                mEvents.removeFinishedEvents();
                getBgmPlayer().stopAll();
                getBgmPlayer().reset();
                setPhase(PHASE_OPENING);
            }
        }
    }

    /**
     * キャラ追加
     * プレイヤー
     */
    public final void createPlayer(int n) {
        mMine = TankBase.getTank(n);
    }

    /**
     * 敵追加
     *
     * @param obj
     * @return
     */
    @Override
    public final boolean addEnemy(GameCharacter obj) {
        // References are updated only when the base class accepted the object. An object reporting
        // isPaintEnergyMeter or isBoss must be a BossCharacter, or the cast throws
        // ClassCastException. The latest added one replaces the earlier.
        boolean result = super.addEnemy(obj);
        if (result) {
            //エネルギーメーター表示対象
            if ((obj.isPaintEnergyMeter())) {
                mMeterObject = (BossCharacter) obj;
            }
            //ボスを記録
            if ((obj.isBoss())) {
                mBoss = (BossCharacter) obj;
            }
        }
        return result;
    }

    /**
     * 敵を先頭に追加する
     * エネルギーメーター設定あり
     *
     * @param obj
     * @return
     */
    @Override
    public final boolean addEnemyToFront(GameCharacter obj) {
        // Same bookkeeping as addEnemy, for an enemy inserted at the front of the list.
        boolean result = super.addEnemyToFront(obj);
        if (result) {
            //エネルギーメーター表示対象
            if ((obj.isPaintEnergyMeter())) {
                mMeterObject = (BossCharacter) obj;
            }
            //ボスを記録
            if ((obj.isBoss())) {
                mBoss = (BossCharacter) obj;
            }
        }
        return result;
    }

    /*
     * 敵を全て消去
     */
    @Override
    public final void clearEnemies() {
        // Dropping the boss reference here makes isMeetBoss false again.
        super.clearEnemies();
        mBoss = null;
        mMeterObject = null;
    }

    /*
     * ボス以外、消去
     */
    public final void killNonBosses() {
        GameCharacter gc;
        for (int i = mEnemies.size() - 1; i >= 0; i--) {
            if ((gc = mEnemies.get(i)) != null) {
                if ((gc instanceof BossCharacter) == false) {
                    if ((gc instanceof PowerUpItem) == false) {
                        // Bosses and items survive; every other listed character is told to die.
                        gc.die();
                    }
                }
            }
        }
    }

    /*
     * ボス以外を完全消去
     */
    public final void destroyNonBosses() {
        GameCharacter en;
        for (int i = mEnemies.size() - 1; i >= 0; i--) {
            if ((en = mEnemies.get(i)) != null) {
                if ((en instanceof BossCharacter) == false) {
                    if ((en instanceof PowerUpItem) == false) {
                        // Same filter as killNonBosses, but calls kill instead of die.
                        en.kill();
                    }
                }
            }
        }
    }

    //ボス倒すと、イベント発生
    public final void setBossDown() {
        // Read through isBossDown, and cleared by clearState and at stage clear.
        mIsBossDead = true;
    }

    public final boolean isBossDown() {
        return mIsBossDead;
    }

    public final void setExitReady() {
        mExit = true;
    }

    //出口
    public final boolean isExitReady() {
        return mExit;
    }

    //ボスに会った
    public final boolean isMeetBoss() {
        //ボスが生成された
        //それで判断する
        if (mBoss != null) {
            return true;
        }
        return false;
    }

    public final BossCharacter getBoss() {
        return mBoss;
    }

    //爆煙を追加
    public final void spawnExplosion(int x, int y, int size) {
        // Uses the free slot with the highest index, offset randomly through
        // mRandom.nextSignInt(20). When all 20 slots are busy the request is ignored.
        for (int i = mBns.length - 1; i >= 0; i--) {
            if (mBns[i] == null) {
                int x1 = x + mRandom.nextSignInt(20);
                int y1 = y + mRandom.nextSignInt(20);
                mBns[i] = new BouncingNumber(x1, y1, size);
                break;
            }
        }
    }

    //破裂数字をクリアするためのメソッド
    private void clearExplosions() {
        for (int i = mBns.length - 1; i >= 0; i--) {
            if (mBns[i] != null) {
                mBns[i] = null;
            }
        }
    }

    /**
     * 最も近い敵を検索
     *
     * @param x
     * @param y
     * @return
     */
    public final GameCharacter findNearestEnemy(int x, int y) {
        int len = Integer.MAX_VALUE;//とりあえかなりデカい数字で
        int obj_index = -1;
        GameCharacter gc;
        for (int i = mEnemies.size() - 1; i >= 0; i--) {
            if ((gc = mEnemies.get(i)) != null) {
                if (0 < gc.getEnergy()) {
                    if (gc.isThroughHoming()) {
                        continue;
                    }
                    // Manhattan distance, skipping zero-energy and isThroughHoming enemies. For
                    // example, (100, 100) to an enemy at (130, 80) gives 50. On ties the strict
                    // comparison keeps the higher index. Returns null when nothing qualifies.
                    int len2 = Math.abs(x - gc.getX()) + Math.abs(y - gc.getY());
                    if (len2 < len) {
                        len = len2;
                        obj_index = i;
                    }
                }
            }
        }
        if (obj_index == -1) {
            return null;
        }
        return mEnemies.get(obj_index);
    }

    //アップグレードを設定
    public final void setPlayerType(int type) {
        // Changing the type also applies the matching upgrade to the tanks.
        playerType = type;
        //タンクに性能を反映
        TankBase.applyUpgrade(type);
    }

    public final int getPlayerType() {
        return playerType;
    }

    public static boolean isLastStage(int stage) {
        // Stage indexes run 0 to 9, so 9 is the last of the 10 stages.
        if (stage == 9) {
            return true;
        }
        return false;
    }

    //その表示面をクリア状態にする
    public final void markStageCleared(int stage) {
        mIsClear[stage] = true;
    }

    public final boolean isStageCleared(int stage) {
        return mIsClear[stage];
    }

    public final void setStage(int stage) {
        mStage = stage;
        // The spawner is reset before the new stage map loads.
        mBlockSpawner.reset();
        ((StageMap) mMap).loadStage(stage);
    }

    @Override
    public final int getStage() {
        return mStage;
    }

    //前半のステージのどれかをクリア
    public final boolean isEarlyStagesCleared() {
        // Player type 2 counts as having cleared every stage. Otherwise any cleared stage 0 to 4
        // is enough.
        if (playerType == 2) {
            return true;
        }
        for (int i = 0; i < 5; i++) {
            if (mIsClear[i]) {
                return true;
            }
        }
        return false;
    }

    //後半のステージのどれかをクリア
    public final boolean isLateStagesCleared() {
        if (playerType == 2) {
            return true;
        }
        // Only stages 5 to 8 are checked; stage 9 does not count here.
        for (int i = 5; i < 9; i++) {
            if (mIsClear[i]) {
                return true;
            }
        }
        return false;
    }

    //アプリモードかどうか
    public final boolean isAppMode() {
        return isApplication();
    }

    public final boolean isUnlocked() {
        return mIsUnlocked;
    }

    public final void setUnlocked(boolean b) {
        mIsUnlocked = b;
    }

    public final SaveState saveState() {
        return new SaveState(playerType, mIsClear, mIsUnlocked, TankBase.saveState());
    }

    public final void restoreState(SaveState ss) {
        //設定取得
        this.setPlayerType(ss.getLevel());
        boolean[] clears = ss.getFlags();
        for (int i = 0; i < mIsClear.length; i++) {
            mIsClear[i] = clears[i];
        }
        this.setUnlocked(ss.isUnlocked());
        TankBase.applyUpgrade(ss.getLevel());
        TankBase.loadState(ss.getConfig());
    }

    @Override
    public final void setRepaintAllBackground(boolean repaintAll
    ) {
        // Events are painted again right after the background so they are not hidden by it.
        super.setRepaintAllBackground(repaintAll);
        mEvents.paintEvent(getSKMGraphics());
    }

    /*
     * 自機のHUDや爆煙を描画
     */
    protected final void paintGame(SKMGraphics sg) {
        //自機のHUD描画
        ((TankBase) mMine).drawHud(sg);
        //エネルギーメーター表示
        if (mMeterObject != null) {
            mMeterObject.paintEnergy(sg);
        }
        //爆煙描画
        for (int i = mBns.length - 1; i >= 0; i--) {
            if (mBns[i] != null) {
                mBns[i].draw(sg);
            }
        }
    }

    public final void showError(String title, String mes) {
        // Shows a modal error dialog over this view; showMessage below uses a warning dialog
        // instead.
        JOptionPane.showMessageDialog(this, mes, title, JOptionPane.ERROR_MESSAGE);
    }

    public final void showMessage(String title, String mes) {
        JOptionPane.showMessageDialog(this, mes, title, JOptionPane.WARNING_MESSAGE);
    }

    public static void main(String args[]) {
        // The window title comes from the message bundle, and the 608 by 608 size matches the edge
        // limits used in runGame.
        I18N i18n = new I18N("tank3.resource.message.tank3_message");
        String appTitle = i18n.getString("app_name");
        MainView mainView = new MainView();
        startApplication(appTitle, mainView, 608, 608);
    }
}
