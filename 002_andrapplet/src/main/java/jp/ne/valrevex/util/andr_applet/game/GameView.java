/*
 * A base game screen on top of SKMView that keeps the phase, stage numbers, held-key flags, an
 * event manager, enemy and object lists, a map, the player and a pause button, and is meant to be
 * extended through its empty hook methods. Each frame myRun dispatches on mPhase to a run method,
 * then runs the after-all hook, clears input, sends a queued tweet and moves the flow strings.
 * myPaint either lets the active event draw alone or draws the map and characters, then the
 * per-phase, UI and flow-string layers. Mouse and key input is offered to the event manager first
 * and is swallowed while paused. The opening and stage-start phases advance to the next phase when
 * their events finish, and setPhase resets the count, events and flow strings on every change.
 */
package jp.ne.valrevex.util.andr_applet.game;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jp.ne.valrevex.util.ViewCamera;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMMouse;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.SKMView;
import jp.ne.valrevex.util.andr_applet.game.event.EventManager;
import jp.ne.valrevex.util.twitter.TwitterClient;

public class GameView extends SKMView {

	/**
	 * Phase ids read by the switches in myRun and myPaint; any other value goes to runOtherPhases
	 * and paintOtherPhases, so subclasses can add phases with their own numbers.
	 */
	public static final int PHASE_OPENING = 0; // オープニング
	public static final int PHASE_STAGE_START = 1; // ステージ開始時
	public static final int PHASE_GAME = 2; // プレイ中
	public static final int PHASE_STAGE_CLEAR = 3; // ステージクリアー
	public static final int PHASE_ENDING = 4; // エンディング
	public static final int PHASE_GAMEOVER = 5; // ゲームオーバー
	
	/** フェーズ */
	protected int mPhase;

	/** ステージ（０～） */
	protected int mStage;
	/** ステージ最大値（０～） */
	protected int mMaxStage;

	/** キー制御 */
	protected boolean mIsUpKeyPressed;
	/**
	 * Set true by the int overload of gameKeyPressed and false by gameKeyReleased, one flag per
	 * call; reset clears all of them so no key stays held across a restart.
	 */
	protected boolean mIsDownKeyPressed;
	protected boolean mIsLeftKeyPressed;
	protected boolean mIsRightKeyPressed;
	protected boolean mIsShiftKeyPressed;
	protected boolean mIsCtrlKeyPressed;
	protected boolean mIsAltKeyPressed;
	
	/**
	 * When false, setPhase keeps the pause button hidden and switchPauseProc skips laying out the
	 * pause-time buttons; the constructor starts it as false.
	 */
	protected boolean mIsUsePauseButton;

	/** イベントマネージャー */
	protected EventManager mEvents;

	/** キャラ達 */
	protected SKMFlowString[] mFlowStrings;
	/**
	 * Painted before the enemies and the player, while mNearObjects is painted after the player,
	 * so near objects appear on top of them.
	 */
	protected SKMArray<GameCharacter> mObjects;
	protected SKMArray<GameCharacter> mNearObjects;
	protected SKMArray<GameCharacter> mEnemies;
	/** 地形 */
	protected GameMapBase mMap;
	/** プレイヤー */
	protected ShotCharacter mMine;
	/** ポーズボタンとポーズ中に出すボタン群 */
	protected PauseButton mPauseButton;
	/**
	 * Shown only while paused, in a row to the right of the pause button, and hit-tested by
	 * pauseProc.
	 */
	protected SKMArray<SKMButton> mButtonsOnPausing;

	/**
	 * Every container is built here, so reset and quit work before initBeforeLoop. The pause
	 * button stays null until initBeforeLoop, which is why setPhase, systemInputProc and pauseProc
	 * check it for null. The flow-string store is a fixed array of 10 slots.
	 */
	public GameView() {
		SKMImageLoader.getInstance().setUseCache(true);
		mEvents = new EventManager();
		mMine = new ShotCharacter(0.0, 0.0, GameCharacter.MASK_TYPE_MINE);
		mMap = new GameMapBase();
		mFlowStrings = new SKMFlowString[10];
		mEnemies = new SKMArray<GameCharacter>();
		mObjects = new SKMArray<GameCharacter>();
		mNearObjects = new SKMArray<GameCharacter>();
		mButtonsOnPausing = new SKMArray<SKMButton>();
		mIsUsePauseButton = false;
	}

	@Override
	protected void libInit() {
		super.libInit();
		SKM.setManager(this);
	}
	
	@Override
	protected void initBeforeLoop() {
		super.initBeforeLoop();
		// ポーズ用のボタン作成（ボタンはライブラリの画像なのでリソースフォルダを無視させる）
		String imageRes = "jp/ne/valrevex/util/andr_applet/game/resource/image/";
		// The current image base path is saved and cleared so the library's own resource path is
		// used unprefixed; it is restored after both images are built.
		String basePath = SKMImage.getBasePath();
		SKMImage.setBasePath(null);
		mPauseButton = new PauseButton(
				new SKMImage(imageRes + "pause_button.png"),
				new SKMImage(imageRes + "play_button.png"));
		// Centre is half the size plus 5, so the top-left corner sits 5 px from the view corner; a
		// 40x40 button gets centre (25, 25) and spans 5 to 45.
		mPauseButton.setCenterXY(
				mPauseButton.getWidth() / 2 + 5,
				mPauseButton.getHeight() / 2 + 5);
		// Stays hidden until setPhase decides visibility through shouldPauseButtonShow.
		mPauseButton.setVisible(false);
		addButton(mPauseButton);
		SKMImage.setBasePath(basePath);
	}

	/**
	 * ポーズボタンを使用するか否かセット
	 * @param f
	 */
	protected void setUsePauseButton(boolean f) {
		mIsUsePauseButton = f;
	}

	/**
	 * ポーズボタンを使用するか否かゲット
	 * @return
	 */
	protected boolean isUsePauseButton() {
		return mIsUsePauseButton;
	}

	/**
	 * ポーズ時のボタン追加
	 * @param button
	 */
	protected void addButtonOnPausing(SKMButton button) {
		// Removing first means adding a button that is already present leaves one entry, moved to
		// the end of the row.
		removeButtonOnPausing(button);
		mButtonsOnPausing.add(button);
	}

	/**
	 * ポーズ時のボタン削除
	 * @param button
	 * @return 削除の成功／失敗
	 */
	protected boolean removeButtonOnPausing(SKMButton button) {
		// Success is taken as a non-null result from SKMArray.remove.
		return mButtonsOnPausing.remove(button) != null;
	}

	@Override
	protected void switchPauseProc() {
		// isPausing() is read before super.switchPauseProc() runs. When it reports pausing, the
		// pause-time buttons are hidden and the pause button reset. Otherwise, if any exist, they
		// are laid out and shown.
		if (mIsUsePauseButton) {
			if (isPausing()) {
				for (int i = mButtonsOnPausing.size() - 1;0 <= i; i--){
					mButtonsOnPausing.get(i).setVisible(false);
				}
				mPauseButton.reset();
			} else if ((mButtonsOnPausing.size() != 0)){
				// The first button's size sets spacing for all. With a 40 px pause button and 60
				// px buttons, startX is 60 and gapW is 80, so centres fall at 100, 180 and 260.
				// buttonY puts each top edge 5 px down, like the pause button.
				SKMButton baseButton = mButtonsOnPausing.get(0);
				int gapW = baseButton.getSizeWidth() + 20;
				int buttonY = baseButton.getSizeHeight() / 2 + 5;
				int startX = mPauseButton.getSizeWidth() + 20;
				for (int i = 0;i < mButtonsOnPausing.size(); i++) {
					SKMButton button = mButtonsOnPausing.get(i);
					button.setCenterXY(
							startX + SKMUtil.toInt((i + 0.5) * gapW),
							buttonY);
					button.setVisible(true);
				}
			}
		}
		super.switchPauseProc();
	}

	public GameCharacter getMine() {
		return mMine;
	}

	public GameMapBase getMap() {
		return mMap;
	}

	/** ステージNoセット */
	public void setStage(int stage) {
		mStage = stage;
	}

	/** ステージNoゲット */
	public int getStage() {
		return mStage;
	}

	/** ステージ最大値セット */
	public void setMaxStage(int stage) {
		mMaxStage = stage;
	}

	/** ステージ最大値ゲット */
	public int getMaxStage() {
		return mMaxStage;
	}

	public EventManager getEventManager() {
		return mEvents;
	}

	/** フェーズ設定 */
	public void setPhase(int phase) {
		// mCount restarts at 0, so the map's move and paint calls, which take mCount, count from
		// the start of the new phase.
		mCount = 0;
		mEvents.clear();
		clearFlowStrings();
		if (mPauseButton != null) {
			// Visible only when the pause button is enabled and the phase allows it (by default
			// only PHASE_GAME).
			mPauseButton.setVisible(mIsUsePauseButton && shouldPauseButtonShow(phase));
			mPauseButton.reset();
		}
		// The hook runs before mPhase is updated, so an override can read the old phase from
		// mPhase and the new one from the argument.
		mySetPhase(phase);
		mPhase = phase;
	}
	
	/**
	 * ボタン表示するか？
	 * @param phase
	 * @return
	 */
	protected boolean shouldPauseButtonShow(int phase) {
		// Also gates pause-button clicks in systemInputProc, so a subclass that overrides this
		// changes both showing and clicking.
		return (phase == PHASE_GAME);
	}

	/**
	 * フェーズ設定，オーバーライドでサブクラス側追加処理
	 * @param phase
	 */
	protected void mySetPhase(int phase) {
	}

	/**
	 * ゲームの初期化処理
	 */
	@Override
	public void reset() {
		// Clears held keys, any queued tweet, events, the player and every list (finalizing each
		// character) before the base reset runs last.
		mIsUpKeyPressed = false;
		mIsDownKeyPressed = false;
		mIsLeftKeyPressed = false;
		mIsRightKeyPressed = false;
		mIsShiftKeyPressed = false;
		mIsCtrlKeyPressed = false;
		mIsAltKeyPressed = false;
		mIsTweet = false;
		mTweet = null;
		mEvents.clear();
		mMine.reset();
		clearFlowStrings();
		clearEnemies();
		clearObjects();
		clearNearObjects();
		super.reset();
	}

	/** 敵追加 */
	public boolean addEnemy(GameCharacter enemy) {
		// No duplicate check is made and the result is always true, so the same character can be
		// added twice.
		mEnemies.add(enemy);
		return true;
	}

	/** 敵追加　優先 */
	public boolean addEnemyToFront(GameCharacter enemy) {
		// Index 0 is moved and painted last by the backward loops in runGame and paintEnemies, so
		// a front-added enemy is drawn on top.
		mEnemies.add(0,enemy);
		return true;
	}
	
	/** 敵削除 */
	public boolean removeEnemy(GameCharacter enemy) {
		// Only removes from the list; unlike clearEnemies and the dead-enemy path in runGame,
		// finalize is not called here.
		if (mEnemies.remove(enemy) == null) {
			return false;
		}
		return true;
	}

	/** 敵全削除　*/
	public void clearEnemies() {
		// Each non-null enemy is finalized before the list is emptied.
		for(int i = mEnemies.size() - 1; 0 <= i; i--) {
			GameCharacter enemy = mEnemies.get(i);
			if (enemy != null) {
				enemy.finalize();
			}
		}
		mEnemies.clear();
	}

	/** 物体追加 */
	public boolean addObject(GameCharacter object) {
		mObjects.add(object);
		return true;
	}

	/** 物体追加　優先 */
	public boolean addObjectToFront(GameCharacter object) {
		mObjects.add(0, object);
		return true;
	}

	/** 物体全削除 */
	public void clearObjects() {
		for(int i = mObjects.size() - 1; 0 <= i; i--) {
			GameCharacter gc = mObjects.get(i);
			if (gc != null) {
				gc.finalize();
			}
		}
		mObjects.clear();
	}

	/** 近傍物体追加 */
	public boolean addNearObject(GameCharacter object) {
		mNearObjects.add(object);
		return true;
	}

	/** 近傍物体追加　優先 */
	public boolean addNearObjectToFront(GameCharacter object) {
		mNearObjects.add(0,object);
		return true;
	}

	/** 近傍物体全削除 */
	public void clearNearObjects() {
		for(int i = mNearObjects.size() - 1 ; 0 <= i; i--) {
			GameCharacter gc = mNearObjects.get(i);
			if (gc != null) {
				gc.finalize();
			}
		}
		mNearObjects.clear();
	}

	/** flowString（動く文字列）追加 */
	public boolean addFlowString(SKMFlowString fs) {
		// Takes the first empty slot; with all 10 slots in use it returns false and the string is
		// not stored.
		for(int i = 0; i < mFlowStrings.length; i++) {
			if (mFlowStrings[i] == null) {
				mFlowStrings[i] = fs;
				return true;
			}
		}
		return false;
	}

	/** flowString（動く文字列）削除 */
	public boolean removeFlowString(SKMFlowString fs) {
		for(int i = 0; i < mFlowStrings.length; i++) {
			// Compares by reference and clears only the first matching slot.
			if (mFlowStrings[i] == fs) {
				mFlowStrings[i] = null;
				return true;
			}
		}
		return false;
	}

	/** flowString全削除 */
	public void clearFlowStrings() {
		for(int i = 0; i < mFlowStrings.length; i++) {
			mFlowStrings[i] = null;
		}
	}

	/** mouse処理_sub mousePressed  */
	protected void myMousePressed(MouseEvent me){
		// Left is the default, so any button that Swing reports as neither right nor middle is
		// treated as left.
		int button = SKMMouse.LEFT_BUTTON;// 左
		if (SwingUtilities.isRightMouseButton(me)) {
			// 右
			button = SKMMouse.RIGHT_BUTTON;
		} else if (SwingUtilities.isMiddleMouseButton(me)) {
			// 中央
			button = SKMMouse.CENTER_BUTTON;
		}
		// The consumed flag returned by the int overload is not used here.
		myMousePressed(me.getX(), me.getY(), button);
	}

	/** mouse処理_sub mousePressed  */
	protected boolean myMousePressed(int mx, int my, int button){// return true > 終了　false > 続行
		// While paused, input is reported as consumed and the event manager never sees it.
		if (isPausing()) {
			return true;
		}
		if (mEvents.hasEvent()) {
			// Clearing the base mouse flags stops systemInputProc and pauseProc from treating this
			// press as a button click.
			if (mEvents.mousePressed(mx, my, button)) {
				// イベントが処理したので、ポーズボタンなどのクリック判定をさせない
				mIsMouseLeftPressed = false;
				mIsMouseCenterPressed = false;
				mIsMouseRightPressed = false;
				return true;
			} 
		} 
		return false;
	}

	/** mouse処理_sub mouseReleased  */
	protected void myMouseReleased(MouseEvent me) {
		int button = SKMMouse.LEFT_BUTTON;// 左
		if (SwingUtilities.isRightMouseButton(me)) {
			// 右
			button = SKMMouse.RIGHT_BUTTON;
		} else if (SwingUtilities.isMiddleMouseButton(me)) {
			// 中央
			button = SKMMouse.CENTER_BUTTON;
		}
		myMouseReleased(me.getX(), me.getY(),button);
	}

	/** mouse処理_sub mouseReleased  */
	protected boolean myMouseReleased(int mx, int my,int button){// return true > 終了　false > 続行
		if (isPausing()) {
			return true;
		}
		if (mEvents.hasEvent()) {
			if (mEvents.mouseReleased(mx, my,button)) {
				return true;
			}
		}
		return false;
	}

	/** mouse処理_sub mouseMoved  */
	protected void myMouseMoved(MouseEvent me) {
		myMouseMoved(me.getX(), me.getY());
	}

	/** mouse処理_sub mouseMoved  */
	protected boolean myMouseMoved(int mx, int my) {// return true > 終了　false > 続行
		if (isPausing()) {
			return true;
		}
		if (mEvents.hasEvent()) {
			// The same event call serves moves and drags; the third argument is false here and
			// true in myMouseDragged.
			if (mEvents.mouseMoved(mx, my,false)) {
				return true;
			}
		}
		return false;
	}

	/** mouse処理_sub mouseDragged  */
	protected void myMouseDragged(MouseEvent me) {
				myMouseDragged(me.getX(), me.getY());
	}

	/** mouse処理_sub mouseDragged  */
	protected boolean myMouseDragged(int mx, int my) {// return true > 終了　false > 続行
		if (isPausing()) {
			return true;
		}
		if (mEvents.hasEvent()) {
			if (mEvents.mouseMoved(mx, my,true)) {
				return true;
			}
		}
		return false;
	}

	/** key処理 */
	protected boolean gameKeyPressed(KeyEvent ke){
		// Modifiers come from the event's mask. If an event consumes the key, the held-key flags
		// below are not updated for it.
		boolean isShift = ((ke.getModifiers() & KeyEvent.SHIFT_MASK) != 0);
		boolean isCtrl = ((ke.getModifiers() & KeyEvent.CTRL_MASK) != 0);
		boolean isAlt = ((ke.getModifiers() &  KeyEvent.ALT_MASK) != 0);
		if (mEvents.hasEvent()) {
			if (mEvents.keyPressed(ke.getKeyCode(), isShift,isCtrl,isAlt)) {
				return true;
			}
		} 
		// Falls through to the int overload, which records the held flag and always returns false.
		return gameKeyPressed(ke.getKeyCode(), isShift, isCtrl, isAlt);
	}

	/** key処理_sub keyPressed */
	protected boolean gameKeyPressed(int keyCode, boolean isShift,boolean isCtrl,boolean isAlt){// return true > 終了　false > 続行
		// An else-if chain, so a key that matches several tests only sets the first matching flag.
		if (isUpKey(keyCode)) {
			mIsUpKeyPressed = true;
		}else if (isDownKey(keyCode)) {
			mIsDownKeyPressed = true;
		} else if (isLeftKey(keyCode)) {
			mIsLeftKeyPressed = true;
		} else if (isRightKey(keyCode)) {
			mIsRightKeyPressed = true;
		} else if(keyCode == KeyEvent.VK_SHIFT){
			mIsShiftKeyPressed = true;
		} else if (keyCode == KeyEvent.VK_CONTROL) {
			mIsCtrlKeyPressed = true;
		} else if (keyCode == KeyEvent.VK_ALT) {
			mIsAltKeyPressed = true;
		}
		return false;
	}

	/** key処理 */
	protected boolean gameKeyReleased(KeyEvent ke){
		boolean isShift = ((ke.getModifiers() & KeyEvent.SHIFT_MASK) != 0);
		boolean isCtrl = ((ke.getModifiers() & KeyEvent.CTRL_MASK) != 0);
		boolean isAlt = ((ke.getModifiers() &  KeyEvent.ALT_MASK) != 0);
		if (mEvents.hasEvent()) {
			if (mEvents.keyReleased(ke.getKeyCode(), isShift,isCtrl,isAlt)) {
				return true;
			}
		} 
		return gameKeyReleased(ke.getKeyCode(), isShift, isCtrl, isAlt);
	}

	/** key処理_sub keyReleased */
	protected boolean gameKeyReleased(int keyCode, boolean isShift,boolean isCtrl,boolean isAlt){// return true > 終了　false > 続行
		// Mirrors gameKeyPressed with the same order of tests, so a key clears the same flag it
		// set.
		if (isUpKey(keyCode)) {
			mIsUpKeyPressed = false;
		} else if (isDownKey(keyCode)) {
			mIsDownKeyPressed = false;
		} else if (isLeftKey(keyCode)) {
			mIsLeftKeyPressed = false;
		} else if (isRightKey(keyCode)) {
			mIsRightKeyPressed = false;
		} else if (keyCode == KeyEvent.VK_SHIFT) {
			mIsShiftKeyPressed = false;
		} else if (keyCode == KeyEvent.VK_CONTROL) {
			mIsCtrlKeyPressed = false;
		} else if (keyCode == KeyEvent.VK_ALT) {
			mIsAltKeyPressed = false;	
		}
		return false;
	}

	/**
	 * ポーズ、フルスクリーンなど。
	 * 本ライブラリではオーバーライドはここ
	 * @return ポーズボタンが押されたときtrue
	 */
	protected boolean systemInputProc() {
		// ボタン処理
		if ((shouldPauseButtonShow(mPhase))
			&& (mIsMouseLeftPressed)
			&& (mPauseButton != null)
			&& mPauseButton.isHit(mMousePressedX, mMousePressedY)) {
			// Uses the raw press coordinates, while pauseProc converts them with getViewsX and
			// getViewsY. The left flag is cleared so the press is not handled again this frame.
			mPauseButton.pressed();
			mIsMouseLeftPressed = false;
			return true;
		}
		return false;
	}

	/** ゲーム実際の処理*/
	protected void myRun() {
		// Phase handlers run before clearInput, so each press or click is seen by the handlers of
		// a single frame.
		switch (mPhase) {
		case PHASE_OPENING:
			runOpening();
			break;
		case PHASE_STAGE_START:
			runStageStart();
			break;
		case PHASE_GAME:
			runGame();
			break;
		case PHASE_STAGE_CLEAR:
			runStageClear();
			break;
		case PHASE_ENDING:
			runEnding();
			break;
		case PHASE_GAMEOVER:
			runGameOver();
			break;
		default:
			runOtherPhases();
			break;
		}
		runAfterAllPhases();
		clearInput();// 取り込み終わり

		// The flag is cleared before tweetProc runs, so a send that throws is not retried every
		// frame.
		if (mIsTweet) {
			mIsTweet = false;
			tweetProc();
		}
		// Flow strings move every frame whatever the phase, after input is cleared.
		moveFlowStrings();
	}

	/** ゲーム実際の処理  */
	protected void runOpening() {
		// With no event queued this phase never advances on its own. Once the events finish,
		// setPhase moves to stage start and also clears the event manager.
		if (mEvents.hasEvent())	 {
			mEvents.runEvent();
			if (mEvents.isEventFinished()) {
				mEvents.removeFinishedEvents();
				setPhase(PHASE_STAGE_START);
			}
		}
	}

	/** ゲーム実際の処理  */
	protected void runStageStart() {			
		if (mEvents.hasEvent())	 {
			mEvents.runEvent();
			if (mEvents.isEventFinished()) {
				mEvents.removeFinishedEvents();
				setPhase(PHASE_GAME);
			}
		}
	}

	/** ゲーム実際の処理  */
	protected void runGame() {		
		// The map moves first with the stage and frame count, then the player and each enemy move
		// against the resulting blocks.
		mMap.move(mStage,mCount);
		SKMArray<Block> blocks = mMap.getBlocks();
		mMine.move(blocks);
		// Iterating backward lets remove(i) drop an enemy without skipping the next one.
		for(int i = mEnemies.size() - 1; 0 <= i; i--) {
			GameCharacter enemy = mEnemies.get(i);
			if (enemy != null) {
				enemy.move(blocks);
				if (enemy instanceof ShotCharacter) {
					ShotCharacter sc = (ShotCharacter) enemy;
					// Enemy bullets are tested against the player, then the player's bullets
					// against this enemy, before the death check.
					for(int j = sc.mBullets.size() -  1; 0 <= j; j--){
						GameCharacter  bullet = sc.mBullets.get(j);
						if (bullet != null) {
							if(mMine.isAttacked(bullet)){
								mMine.attackEach(bullet);
							}					
						}
					}
				}
				if (mMine instanceof ShotCharacter) {
					for(int j = mMine.mBullets.size() -  1; 0 <= j; j--){
						GameCharacter  bullet = mMine.mBullets.get(j);
						if (bullet != null) {
							if (enemy.isAttacked(bullet)){
								enemy.attackEach(bullet);
							}			
						}
					}
				}
				// An enemy killed by a bullet this frame is finalized and removed now. A live one
				// is then tested for body contact with the player.
				if (enemy.isDead()) {
					enemy.finalize();
					mEnemies.remove(i);
				} else {
					if (enemy.isAttacked(mMine)) {
						enemy.attackEach(mMine);
					}
				}
			}
		}
		// Objects and near objects only move and drop out when dead; no collision with the player
		// or bullets is done for them.
		for(int i = mObjects.size() - 1;0 <= i; i--) {
			GameCharacter object =  mObjects.get(i);
			if (object != null) {
				object.move(blocks);
				if (object.isDead()) {
					mObjects.remove(i);
				}
			}
		}
		for(int i = mNearObjects.size() - 1;0 <= i; i--) {
			GameCharacter object =  mNearObjects.get(i);
			if (object != null) {
				object.move(blocks);
				if (object.isDead()) {
					mNearObjects.remove(i);
				}
			}
		}
	}
	/** ゲーム実際の処理  */
	protected void runStageClear() {		
	}
	/** ゲーム実際の処理  */
	protected void runGameOver() {		
	}
	/** ゲーム実際の処理  */
	protected void runEnding() {		
	}

	/** ゲーム実際の処理　サブクラスのオーバーライド項目 */
	protected void runOtherPhases() {		
	}

	/** ゲーム実際の処理　サブクラスのオーバーライド項目 */
	protected void runAfterAllPhases() {		
	}

	// tweet
	private boolean mIsTweet;
	private String mTweet;
	/**
	 * Only queues the text; the send happens on the next myRun through tweetProc.
	 */
	public void tweet(String text,String id) {
		repaint();
		mTweet = text;
		mIsTweet = true;
	}

	protected void tweetProc() {
		String consumerKey;
		String consumerSecret;
		// Consumer key and secret are read from the I18N resources, with separate entries for
		// application and web runs. The URL and tag also come from there.
		if (mIsApplication) {
			consumerKey = mI18N.getString("tweet_consumerkey_app");
			consumerSecret = mI18N.getString("tweet_consumersecret_app");
		} else {
			consumerKey = mI18N.getString("tweet_consumerkey_web");
			consumerSecret = mI18N.getString("tweet_consumersecret_web");
		}
		TwitterClient tc = new TwitterClient(consumerKey,consumerSecret,getSettings());
		tc.tweet(mTweet,mI18N.getString("url"),mI18N.getString("tweet_tag"));
	}

	/**
	 * ポーズ時の処理。
	 */
	protected void pauseProc(){
		// Press coordinates are converted to view space. The pause button is tested first;
		// otherwise pause-time buttons are tested from last to first, and the first hit is
		// pressed, the pause toggled and the method left.
		if (mIsMouseLeftPressed) {
			// ボタン
			double px = getViewsX(mMousePressedX);
			double py = getViewsY(mMousePressedY);
			if ((mPauseButton != null) && (mPauseButton.isHit(px, py))){
				mPauseButton.pressed();
				mIsMouseLeftPressed = false;
			} else {
				for (int i = mButtonsOnPausing.size() - 1; 0 <= i; i--) {
					if (mButtonsOnPausing.get(i) instanceof SKMButton) {
						SKMButton pb = mButtonsOnPausing.get(i);
						if (pb.isHit(px, py,false)) {
							pb.pressed();
							togglePause();
							mIsMouseLeftPressed = false;
							return;
						}
					} 
				}
			}
		}
	}
	
	protected void moveFlowStrings() {
		int fsSize = mFlowStrings.length;
		for(int i = 0; i < fsSize; i++) {
			if (mFlowStrings[i] != null) {
				mFlowStrings[i].move();
			}
		}
	}

	@Override
	public void quit() {
		// Same teardown as the three clear methods, plus the map's finalize, before the base quit.
		for (int i = mEnemies.size() - 1; 0 <= i; i--) {
			GameCharacter gc = mEnemies.get(i);
			if (gc != null) {
				gc.finalize();
			}
		}
		mEnemies.clear();
		for (int i = mObjects.size() - 1; 0 <= i; i--) {
			GameCharacter gc = mObjects.get(i);
			if (gc != null) {
				gc.finalize();
			}
		}
		mObjects.clear();
		for (int i = mNearObjects.size() - 1; 0 <= i; i--) {
			GameCharacter gc = mNearObjects.get(i);
			if (gc != null) {
				gc.finalize();
			}
		}
		mNearObjects.clear();
		clearFlowStrings();
		mMap.finalize();
		super.quit();
	}

	@Override
	protected void myPaint(SKMGraphics g)  {
		// While any event exists, it paints alone, and the map, characters, UI and flow strings
		// are not drawn.
		if (mEvents.hasEvent()) {
			mEvents.paintEvent(g);
		} else {
			paintMain(g);
			// 本体以外の描画
			switch (mPhase) {
			case PHASE_OPENING:
				paintOpening(g);
				break;
			case PHASE_STAGE_START:
				paintStageStart(g);
				break;
			case PHASE_GAME:
				paintGame(g);
				break;
			case PHASE_STAGE_CLEAR:
				paintStageClear(g);
				break;
			case PHASE_GAMEOVER:
				paintGameOver(g);
				break;
			case PHASE_ENDING:
				paintEnding(g);
				break;
			default:
				paintOtherPhases(g);
				break;
			}
			paintAfterAllPhases(g);
			paintUi(g);
			paintFlowStrings(g);
		}
	}

	/**
	 * メインの描画
	 * @param g
	 */
	protected void paintMain(SKMGraphics g) {
		// The transform is saved before the applyCamera hook and restored after cancelCamera. Both
		// hooks are empty here, so without overrides the camera only brackets drawing with save
		// and restore.
		ViewCamera camera = getViewCamera();
		if (camera != null) {
			g.saveTransform();
			applyCamera(g, camera);
		}
		
		// Draw order: map, objects, enemies, player, near objects, then the map cover over all of
		// them.
		mMap.paint(g, mCount);
		paintObjects(g);
		paintEnemies(g);
		mMine.paint(g);
		paintNearObjects(g);
		mMap.paintCover(g, mCount);
			
		if (camera != null) {
			cancelCamera(g, camera);
			g.restoreTransform();
		}
			
	}

	protected void applyCamera(SKMGraphics g, ViewCamera camera) {
	}

	protected void cancelCamera(SKMGraphics g, ViewCamera camera) {
	}

	/** サブクラスオーバーライド項目 */
	protected void paintOpening(SKMGraphics g){}
	
	/** サブクラスオーバーライド項目 */
	protected void paintStageStart(SKMGraphics g){}

	/** サブクラスオーバーライド項目 */
	protected void paintGame(SKMGraphics g){}

	/** サブクラスオーバーライド項目 */
	protected void paintStageClear(SKMGraphics g){}

	/** サブクラスオーバーライド項目 */
	protected void paintGameOver(SKMGraphics g){}

	/** サブクラスオーバーライド項目 */
	protected void paintEnding(SKMGraphics g){}
	
	/** サブクラスオーバーライド項目 */
	protected void paintOtherPhases(SKMGraphics g){}

	/** サブクラスオーバーライド項目 */
	protected void paintAfterAllPhases(SKMGraphics g){
		
	}

	protected void paintUi(SKMGraphics g){
	}

	protected void paintFlowStrings(SKMGraphics g) {
		int fsSize = mFlowStrings.length;
		for(int i = 0; i < fsSize; i++) {
			if (mFlowStrings[i] != null) {
				mFlowStrings[i].paint(g);
			}
		}
	}

	/** 物体描画 */
	public void paintObjects(SKMGraphics g) {
		// Characters reporting isOut() are skipped. Drawing runs from last to first, so index 0
		// ends on top.
		for (int i = mObjects.size() - 1;0 <= i; i--) {
			GameCharacter gc = mObjects.get(i);
			if ((gc != null) && (!gc.isOut())){
				gc.paint(g);
			}
		}
	}

	/** 近傍物体描画 */
	public void paintNearObjects(SKMGraphics g) {
		for (int i = mNearObjects.size() - 1;0 <= i; i--) {
			GameCharacter gc = mNearObjects.get(i);
			if ((gc != null) && (!gc.isOut())) {
				gc.paint(g);
			}
		}
	}

	/** 敵描画 */
	public void paintEnemies(SKMGraphics g) {
		for (int i = mEnemies.size() - 1; 0 <= i; i--) {
			GameCharacter gc = mEnemies.get(i);
			if ((gc != null) && (!gc.isOut())) {
				gc.paint(g);
			}
		}
	}


	/**
	 * Formats milliseconds as min'sec''hundredths. For example, 125430 gives 430 / 10 = 43, then
	 * 125 seconds gives sec 05 and min 2, so the result is "2'05''43". Minutes are not padded.
	 */
	protected String getTimeString(long time) {
		String msec = "" + SKMUtil.toInt((time % 1000) / 10);
		time = SKMUtil.toInt(time/1000);
		String sec = "" + time % 60;
		time = SKMUtil.toInt(time / 60);
		String min = "" + time;
		if (msec.length() < 2) {
			msec = '0' + msec;
		}
		if (sec.length() < 2) {
			sec = '0' + sec;
		}
		return min + "'" + sec + "''" + msec;
	}

}
