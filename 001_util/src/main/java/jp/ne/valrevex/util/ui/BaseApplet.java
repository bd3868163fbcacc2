/*
 * Runs a fixed-rate game loop for a program that works either as a Swing applet or inside a
 * JFrame. init reads the size, builds the offscreen image, players and queues, and wires the
 * mouse, key and focus listeners. It then sets the locale and calls the subclass hooks in a fixed
 * order before calling reset. start launches a thread that runs run; each pass of that thread
 * applies reset, pause and sound toggles, calls the input and game hooks, plays queued sounds,
 * updates screen shake, repaints and sleeps to the target period. Event handlers mostly set flags
 * and coordinates that the loop thread reads later. paint composes each frame offscreen and copies
 * it to the screen scaled and offset, and quit ends the loop, saves settings and exits in
 * application mode.
 */
package jp.ne.valrevex.util.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.ne.valrevex.util.AppletFuncs;
import jp.ne.valrevex.util.GraphicsFuncs;
import jp.ne.valrevex.util.I18N;
import jp.ne.valrevex.util.MineUtil;
import jp.ne.valrevex.util.RandomTool;
import jp.ne.valrevex.util.Settings;
import jp.ne.valrevex.util.Timer;
import jp.ne.valrevex.util.ViewCamera;
import jp.ne.valrevex.util.WindowFuncs;
import jp.ne.valrevex.util.image.ImageLoader;
import jp.ne.valrevex.util.sound.BgmPlayer;
import jp.ne.valrevex.util.sound.SoundPlayer;

/**
 * 各アプリケーションの基底クラス.
 */
public class BaseApplet extends JApplet implements Runnable {

	/** 画面の幅 */
	protected int mViewWidth;
	/** 画面の高さ */
	protected int mViewHeight;
	/** 各STATE */
	public static final int STATE_BEFORE_LOADING = 0;
	/**
	 * Values for mState: init sets LOADING and then MAIN, and quit sets QUIT. BEFORE_LOADING
	 * equals the int default, so the field holds it until init runs.
	 */
	public static final int STATE_LOADING = 1;
	public static final int STATE_MAIN = 2;
	public static final int STATE_QUIT = 3;
	
	private static final String WEBSITE = "http://game-site.example/";
	private static final String SERVER = "http://game-site.example";
	
	/**
	 * Base name of the I18N resource that supplies the focus-lost text, the sound and BGM on/off
	 * messages, and the admin path suffix used by getAdminUserUrl.
	 */
	private static final String STATE_MESSAGE_RES = "jp.ne.valrevex.util.resource.message.state_message";
	
    /** ゲーム用キー配列 */
    protected int[] mKeys = new int[]{
        KeyEvent.VK_I, KeyEvent.VK_K, KeyEvent.VK_J, KeyEvent.VK_L, KeyEvent.VK_Z, KeyEvent.VK_X
    };

    /** ポーズ用キー */
    private int mPauseKey = KeyEvent.VK_P;
    
    /** リセット用キー */
    private int mResetKey = KeyEvent.VK_R;
    /** 画面拡大・縮小切替用のキー */
    private int mViewScalingKey = KeyEvent.VK_F9;

    /** 画面の震えフラグ(true:震えさせる false:震えさせない) */
    private boolean mIsShake;
    /** 画面のオフセット位置 */
    private int mScreenOffsetX;
    /**
     * Shake offsets added to the blit position in paint. The shake step in run writes them, and
     * setScreenShake(false) sets them back to zero.
     */
    private int mScreenOffsetY;
    /** 画面の震え幅 */
    private int mShakeAmp;
    /** 画面の震え時間 */
    private int mShakeNum;
    /** 画面の震わせ方 */
    private int mShakeType;

    /** 震えのタイプの定数 */
    public static final int TYPE_SHAKE_HORIZONTAL_DAMPING = 0;
    /**
     * Types 0 to 2 shrink mShakeAmp by one on each shake step until it reaches zero. Types 3 to 5
     * keep the amplitude and stop only when mShakeNum runs out.
     */
    public static final int TYPE_SHAKE_VERTICAL_DAMPING = 1;
    public static final int TYPE_SHAKE_VERTICAL_HORIZONTAL_DAMPING = 2;
    public static final int TYPE_SHAKE_HORIZONTAL = 3;
    public static final int TYPE_SHAKE_VERTICAL = 4;
    public static final int TYPE_SHAKE_VERTICAL_HORIZONTAL = 5;

    /**
     * 0 hides the system message. setSystemMessage sets it to 1, and each paint increments it
     * until it passes SYSTEM_MESSAGE_COUNT_MAX, which hides the message again, so it lasts about
     * 120 paint calls.
     */
    private int mSystemMessageCount;
    private String mSystemMessage;
    private final int SYSTEM_MESSAGE_COUNT_MAX = 120;

    /** 一時停止フラグ(true:停止中 false:動作中) */
    private boolean mIsPausing;
    /** 一時停止スイッチフラグ */
    private boolean mIsPauseSwitched;
    /** フォーカスが外れた時の一時停止フラグ */
    private boolean mIsPauseBeforeFocusLost;
    /** リセットスイッチフラグ */
    private boolean mIsResetSelected;
    
    /**
     * Stays false until run starts, so any paint before the loop thread begins draws nothing.
     */
    private boolean mDoPaint;
    
    /** フォーカスがあるかのフラグ */
    private boolean mIsFocused;
    /** 全背景描画フラグ */
    private boolean mIsRepaintAllBackground;
    /** フォーカスが外れた時に一時停止するかのフラグ(true:する false:しない) */
    private boolean mIsPauseWhenLostFocus;
    /** 効果音切替フラグ */
    private boolean mIsSoundSwitched;
    /** BGM切替フラグ */
    private boolean mIsBgmSwitched;

    /** ボタンのマウスオーバー機能を使う場合にtrueにする */
    private boolean mIsButtonMouseOverEnabled;
    
    /** 実行間隔(ミリ秒) */
    private double mRunMspf = 1000.0 / 30;

    /** マウス左ボタンが押されているかのフラグ(true:押されている false:押されていない) */
    protected boolean mIsMouseLeftPressed;
    /** マウス右ボタンが押されているかのフラグ(true:押されている false:押されていない) */
    protected boolean mIsMouseRightPressed;
    /** マウス中央ボタンが押されているかのフラグ(true:押されている false:押されていない) */
    protected boolean mIsMouseCenterPressed;
    /** マウスボタンが離されたかのフラグ(true:離された false:離されていない) */
    protected boolean mIsMouseReleased;
    /** マウスがドラッグされたかのフラグ(true:ドラッグされた false:ドラッグされていない) */
    protected boolean mIsMouseDragged;
    /** アプリケーションかどうか(true:アプリケーション false:アプレット) */
    protected boolean mIsApplication;

    /** マウスのX座標 */
    protected int mMouseX;
    /** マウスのY座標 */
    protected int mMouseY;
    /** 以前のマウスのX座標 */
    protected int mMouseXPrev;
    /** 以前のマウスのY座標 */
    protected int mMouseYPrev;
    /** 最近マウスが押されたX座標 */
    protected int mMousePressedX;
    /** 最近マウスが押されたY座標 */
    protected int mMousePressedY;
    
    /**
     * Frame counter, incremented once per unpaused loop pass and zeroed by reset. The shake step
     * reads its parity and its value, and playNoContSound compares against it.
     */
    protected int mCount;
    
    /** アプレットの状態 */
    protected int mState;
    /** 画面の拡大率 */
    protected double mViewScale = 1.0;
    
    /** マウスが押された座標の保存バッファ */
    protected List<Point> mMousePressedPointList;

    /** BGM再生用プレイヤー */
    protected BgmPlayer mBgmPlayer;
    /** ApplicationのJFrame */
    protected JFrame mFrame;
    /** 各State用 I18N */
    protected I18N mI18NSystem;
    /** 乱数 */
    protected RandomTool mRandom;
    /** フォーカスが外れた時のメッセージ */
    protected String mFocusLostMessage;
    /**
     * Set to SERVER in init. isInWebSite also accepts document bases that start with this value.
     */
    protected String mServer;
    /**
     * Stored and returned only; getViewsX and getViewsY take a camera argument instead of reading
     * this field.
     */
    protected ViewCamera mViewCamera;
    /** ボタンリスト */
    protected List<BaseButton> mButtons;
    
    /** 設定情報 */
    private Settings mSettings;
    
    /** タイマー */
    private Timer mTimer;
    
    /** 実行条件 */
    private boolean mIsRunning;
    /** オフスクリーンのイメージ */
    private Image mOffI;
    /** スレッド */
    private Thread mThread;

    /** 効果音再生用プレイヤー */
    private SoundPlayer mSoundPlayer;
    /** 再生する効果音名保存リスト */
    private List<String> mPlaySounds;
    /**
     * Queue for playSingleSound. soundProc drains it with the same play call it uses for
     * mPlaySounds.
     */
    private List<String> mPlaySingleSounds;
    /** 再生する効果音名保存リスト(ループ再生する場合) */
    private List<String> mPlayLoopSounds;
    /** 再生する効果音名保存リスト(単発ループ再生する場合) */
    private List<String> mPlaySingleLoopSounds;
    /** 停止する効果音名保存リスト */
    private List<String> mStopSounds;
    /** 連続再生させない効果音の最後に再生したカウント */
    private Map<String, Integer> mPlayNoContSounds;
    /** 各描画の後のスリープ時間 */
    private int mTimeRag;

    /**
     * 実行に必要な設定情報のファイルのID(ファイル名)を指定する.
     * (指定しないとファイルの読み込み/書き出しはできなくなる)
     * @param id
     */
    public void setAppId(String id) {
    	// Creates and loads the settings store. Until this is called mSettings is null, so every
    	// setting getter returns its default and every setter and saveSettings does nothing.
    	mSettings = new Settings(id);
    	mSettings.load();
    }
    
    /**
     * init().
     */
	@Override
    public void init() {
		
        // 言語別の設定
        System.setProperty("sun.jnu.encoding", "UTF-8");
        UIManager.put("OptionPane.messageFont", new Font("Serif", Font.PLAIN, 12));
        
        // アプレットの大きさ設定
	    Dimension d = this.getSize();
	    // The size is read once here. mOffI is created at this size and only paint's blit scales
	    // it, so later setViewScale calls stretch the image rather than resize it.
	    mViewWidth = d.width;
	    mViewHeight = d.height;

	    setPreferredSize(new Dimension(mViewWidth, mViewHeight));
		// createImage needs a displayable component. In application mode startApplication packs
		// and shows the frame before calling init, which makes that true here.
		mOffI = createImage(mViewWidth, mViewHeight);

		mBgmPlayer = new BgmPlayer();
		mSoundPlayer = new SoundPlayer();
		
	    mRandom = new RandomTool();
	    mServer = SERVER;
        // reset clears these lists and the map on every reset; only the run loop drains the sound
        // queues.
        mMousePressedPointList = new ArrayList<Point>();
        mButtons    = new ArrayList<BaseButton>();
        mPlaySounds = new ArrayList<String>();
        mPlaySingleSounds = new ArrayList<String>();
        mPlayLoopSounds = new ArrayList<String>();
        mPlaySingleLoopSounds = new ArrayList<String>();
        mStopSounds = new ArrayList<String>();
        mPlayNoContSounds = new HashMap<String, Integer>();
        // The first frame after init asks subclasses to redraw the whole background.
        mIsRepaintAllBackground = true;

        // タイマーを生成
        mTimer = new Timer();
        
        // 画面のゆらし変数の初期化
        mScreenOffsetY = mScreenOffsetX = 0;
        mShakeAmp = mShakeNum = 0;
        mIsShake = false;

		// EventListeners
		// マウス
		addMouseListener(new MouseAdapter() {
			@Override
            public void mousePressed(MouseEvent me) {
		        // フォーカスが無い場合はフォーカスを要求するだけにする
		        if (!mIsFocused) {
		            // While unfocused, a click only requests focus. No coordinates or flags change
		            // and myMousePressed is not called, so the first click into the window does
		            // not reach the game.
		            KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
		            requestFocusInWindow();
		            return;
		        }
				// The same point goes into current, previous and pressed coordinates, so a drag
				// that follows starts with zero movement.
				mMouseX = mMouseXPrev = mMousePressedX = me.getX();
				mMouseY = mMouseYPrev = mMousePressedY = me.getY();
			    // Each button is tested separately, so a chorded press sets more than one flag.
			    if (SwingUtilities.isLeftMouseButton(me)) {
			    	mIsMouseLeftPressed = true;
			    }
			    if (SwingUtilities.isRightMouseButton(me)) {
			    	mIsMouseRightPressed = true;
			    }
			    if (SwingUtilities.isMiddleMouseButton(me)) {
			    	mIsMouseCenterPressed = true;
			    }
				// Every focused press is appended here. Only reset clears the list in this class.
				mMousePressedPointList.add(new Point(mMouseX, mMouseY));
				myMousePressed(me);
            }
			
			@Override
            public void mouseReleased(MouseEvent me) {
			    // Every button's pressed state is cleared on any release, even when unfocused, so
			    // no button stays pressed after the mouse is let go elsewhere.
			    for (int i = mButtons.size() - 1; 0 <= i; i--) {
			        BaseButton button = mButtons.get(i);
			        button.setPressed(false);
			    }
			    if (SwingUtilities.isLeftMouseButton(me)) {
		            mIsMouseLeftPressed = false;
		        }
			    if (SwingUtilities.isRightMouseButton(me)) {
		            mIsMouseRightPressed = false;
		        }
			    if (SwingUtilities.isMiddleMouseButton(me)) {
		            mIsMouseCenterPressed = false;
		        }
				mIsMouseDragged = false;
				// Stays true until something resets it; this class never clears it, so the
				// clearInput hook is the place for that.
				mIsMouseReleased = true;
				myMouseReleased(me);
            }
		});

		addMouseMotionListener(new MouseMotionAdapter() {
		    @Override
			public void mouseDragged(MouseEvent me) {
		        // Previous takes current before the update, so mMouseX - mMouseXPrev is the
		        // movement since the last drag or move event.
		        mMouseXPrev = mMouseX;
		        mMouseYPrev = mMouseY;
				mMouseX = me.getX();
				mMouseY = me.getY();
				mIsMouseDragged = true;
				myMouseDragged(me);
			}

			@Override
            public void mouseMoved(MouseEvent me) {
			    // Hover is recomputed for every button from isHit with false as its third
			    // argument, and only when the feature is enabled with setButtonMouseOverEnable.
			    if (mIsButtonMouseOverEnabled) {
    			    for (int i = mButtons.size()-1; 0 <= i; i--) {
    			        mButtons.get(i).setMouseOver(mButtons.get(i).isHit(me.getX(), me.getY(), false));
    			    }
			    }
			    mMouseXPrev = mMouseX;
			    mMouseYPrev = mMouseY;
		        mMouseX = me.getX();
                mMouseY = me.getY();
				myMouseMoved(me);
			}
		});

        // キー
		addKeyListener(new KeyAdapter() {
			@Override
            public void keyPressed(KeyEvent ke) {
				// Escape, pause, reset, F4, F5 and the scaling key are consumed here and never
				// reach gameKeyPressed. Releases of all keys are still forwarded to
				// gameKeyReleased.
				if (systemKeyPressed(ke)) return;
				gameKeyPressed(ke);
			}
			
			@Override
            public void keyReleased(KeyEvent ke) {
				gameKeyReleased(ke);
			}
		});

		// Windowフォーカス
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent fe) {
                // Example with pause-on-focus-loss on: running, then focus lost, requests a pause;
                // when focus returns while paused and the pause was not there before, an unpause
                // is requested. If the game was already paused before focus left, it stays paused.
                if (mIsPauseWhenLostFocus) {
                    if (mIsPausing) {
                        if (!mIsPauseBeforeFocusLost) {
                            mIsPauseSwitched = true;
                        }
                    }
                    mIsPauseBeforeFocusLost = false;
                }
			    // The run loop applies pause requests later, so this only marks the next frame for
			    // a full background redraw and triggers a repaint.
			    setRepaintAllBackground(true);
				mIsFocused = true;
				repaint();
			}

			@Override
			public void focusLost(FocusEvent fe) {
				// If already paused, that fact is remembered so that regaining focus does not
				// unpause. Otherwise a pause is requested, and the loop thread applies it.
				mIsFocused = false;
                if (mIsPauseWhenLostFocus) {
                    if (mIsPausing) {
                        mIsPauseBeforeFocusLost = true;
                    } else {
                        mIsPauseSwitched = true;
                    }
                }
			    // Buttons are released on focus loss because the matching mouseReleased may go to
			    // another window.
			    for (int i = mButtons.size()-1; 0 <= i; i--) {
                    mButtons.get(i).setPressed(false);
                }
				repaint();
			}
		});
		
		// 言語のセット
		if (java.util.Locale.getDefault().getLanguage().equals("ja")) {
			// Japanese and English defaults are pinned to JP and US regions. Any other language
			// keeps the full default locale.
			java.util.Locale locale = new java.util.Locale ("ja", "JP");
			I18N.setLocale(locale);
		} else if (java.util.Locale.getDefault().getLanguage().equals("en")) {
			java.util.Locale locale = new java.util.Locale ("en", "US");
			I18N.setLocale(locale);
		} else {
			I18N.setLocale(Locale.getDefault());
		}

		// Needs the locale set just above, because the I18N object and the focus-lost message are
		// built now and not re-read later.
		mI18NSystem = new I18N(STATE_MESSAGE_RES);
		mFocusLostMessage = mI18NSystem.getString("FOCUS_LOST");

		// mIsApplication is already true here when startApplication called init, so MineUtil gets
		// the applet only when running as a real applet.
		MineUtil.setWebApplet(mIsApplication ? null : this);
		ImageLoader.getInstance().setApplet(this);

		// ライブラリ上のみの初期化
		this.libInit();
		// アプレットの初期化
		this.myInit();
		// ライブラリ上のみの初期化
		this.libInitAfter();

		// 次の状態に移行
        mState = STATE_LOADING;
		// 初期化(ロード前)
		initBeforeLoop();

		// 初期化(ロード後)
        initAfterLoading();

		// リセットを行う
        mState = STATE_MAIN;
	    // reset runs after the state becomes MAIN, and its last step calls the subclass myReset.
	    reset();

	}

	/** ライブラリ上のみの初期化(ここに記述) */
	protected void libInit() {
	    
	}
	
	/** ライブラリ上のみの初期化(あとから)(ここに記述) */
    protected void libInitAfter() {
        
    }
    
	/** 初期化(例:変数設定等) */
	protected void myInit() {
		
	}
	
	/**
	 * 画面幅を返す(スケールを無視).
	 * @return 画面の幅
	 */
	public int getViewWidth() {
		return mViewWidth;
	}
	
	/**
	 * 画面の高さを返す(スケールを無視).
	 * @return 画面の高さ
	 */
	public int getViewHeight() {
		return mViewHeight;
	}
	
	/**
	 * 描画幅を返す(スケールの影響を受ける).
	 * @return 画面の幅
	 */
	public int getDrawWidth() {
		return mViewWidth;
	}
	
	/**
	 * 描画高さを返す(スケールの影響を受ける).
	 * @return 画面の高さ
	 */
	public int getDrawHeight() {
		return mViewHeight;
	}
	
	/**
	 * スケールを1.0としたときの描画幅を返す.
	 * @return 画面の幅
	 */
    public int getBaseDrawWidth() {
        return mViewWidth;
    }
    
    /**
     * スケールを1.0としたときの描画高さを返す.
     * @return 画面の高さ
     */
    public int getBaseDrawHeight() {
        return mViewHeight;
    }
	
    /**
     * Viewカメラを設定する.
     * @param viewCamera カメラ
     */
    public void setViewCamera(ViewCamera viewCamera) {
        mViewCamera = viewCamera;
    }

    /**
     * Viewカメラを取得する.
     * @return カメラ
     */
    public ViewCamera getViewCamera() {
        return mViewCamera;
    }

    /**
     * 画面のスケール比の設定する.
     * @param d スケール比
     */
    public void setViewScale(double d) {
        mViewScale = d;
    }

    /**
     * 画面のスケール比を取得する.
     * @return スケール比
     */
    public double getViewScale() {
        return mViewScale;
    }
    
    /**
     * ボタンのマウスオーバー機能を使うかどうかを設定する.
     * @param flag ボタンのマウスオーバー機能を使うならtrue
     */
    public void setButtonMouseOverEnable(boolean flag) {
        mIsButtonMouseOverEnabled = flag;
    }
    
    /**
     * ボタンのマウスオーバーが有効かどうかを取得する.
     * @return ボタンのマウスオーバーが有効になっているならtrue
     */
    public boolean isButtonMouseOverEnabled() {
        return mIsButtonMouseOverEnabled;
    }

    /**
     * ボタンを登録する.
     * @param button ボタン
     * @return 登録に成功したらtrue
     */
    public boolean addButton(BaseButton button) {
        // null is rejected. Removing first keeps the list free of duplicates and moves a re-added
        // button to the end, where isButtonHit checks it first.
        if (button == null) return false;
        removeButton(button);
        mButtons.add(button);
        return true;
    }

    /**
     * ボタンを削除する.
     * @param button ボタン
     */
    public void removeButton(BaseButton button) {
        mButtons.remove(button);
    }
    
    /**
     * 指定座標がボタン上か調べる.
     * @param x x座標
     * @param y y座標
     * @return ヒットしたボタン(ヒットしなかったらnull)
     */
    public BaseButton isButtonHit(int x, int y) {
        // Scans from the last registered button, so when buttons overlap the one added most
        // recently is returned.
        for (int i = mButtons.size() - 1; 0 <= i; i--) {
            BaseButton button = mButtons.get(i);
            if (button.isHit(x, y)) return button;
        }
        return null;
    }

    /**
     * タイマーを取得する.
     * @return タイマー
     */
    public Timer getTimer() {
        return mTimer;
    }
    
    /**
     * initBeforeLoop().
     * 読み込み前の初期化(ここに記述)
     */
    protected void initBeforeLoop() {
    	
    }
    
    /**
     * initAfterLoading().
     * 読み込み後の初期化(ここに記述)
     */
    protected void initAfterLoading() {
    	
    }
    
    /**
     * ターゲットのフレームレートを設定する.
     * @param fps フレームレート
     */
    protected void setRunFps(int fps) {
        // Example: 60 fps gives 1000.0 / 60 = 16.67 ms per frame. Floating division keeps the
        // fraction, and run truncates it to whole ms when sleeping.
        mRunMspf = 1000.0 / fps;
    }
    
    /**
     * ターゲットのフレームレート(1フレームのミリ秒)を取得する.
     * @return フレームレート
     */
    protected double getRunMspf() {
        return mRunMspf;
    }

	/**
	 * リセットする.
	 */
	public void reset() {
		// Clears the frame counter, mouse flags, press history and every sound queue, and stops
		// all audio, before the subclass reset.
		mCount = 0;
        mIsMouseLeftPressed = mIsMouseRightPressed = mIsMouseCenterPressed = mIsMouseDragged = false;
        mMousePressedPointList.clear();
        mPlaySounds.clear();
        mPlaySingleSounds.clear();
        mPlayLoopSounds.clear();
        mPlaySingleLoopSounds.clear();
        mStopSounds.clear();
        mPlayNoContSounds.clear();
        mBgmPlayer.stopAll();
        mBgmPlayer.reset();
        mSoundPlayer.stopAll();
		// A reset while paused requests an unpause, so the next loop pass resumes play.
		if (mIsPausing) {
		    mIsPauseSwitched = true;
		}
        // The timer is stopped as well as rewound, so whatever uses it has to start it again.
        mTimer.stop();
        mTimer.reset();
        myReset();
	}
	
	/**
	 * 各自のリセット.
	 */
	protected void myReset() {
		
	}
	
	/**
	 * Called only for presses made while focused, after the base class has stored the coordinates
	 * and button flags.
	 */
	protected void myMousePressed(MouseEvent me) {
		
	}
	
	protected void myMouseReleased(MouseEvent me) {
		
	}
	
	protected void myMouseDragged(MouseEvent me) {
		
	}
	
	protected void myMouseMoved(MouseEvent me) {
		
	}

    /**
     * システムキー入力処理を行う.
     * @param ke キーイベント
     */
	protected boolean systemKeyPressed(KeyEvent ke) {
		// Returns true when the key is a system key, and keyPressed then skips gameKeyPressed. The
		// flags set here are only requests; the run loop applies them on its next pass.
		int keyCode = ke.getKeyCode();
		// エスケープキーで終了
		if (keyCode == KeyEvent.VK_ESCAPE) {
			quit();
			return true;
		}
		// ポーズキーで状態を切替
		else if (keyCode == mPauseKey) {
		    mIsPauseSwitched = true;
		    return true;
		}
        // リセットキーで状態を切り替え
        else if (keyCode == mResetKey) {
            mIsResetSelected = true;
            return true;
        }
        // 効果音切替
        else if (keyCode == KeyEvent.VK_F4) {
            // Repeated presses before the loop handles the request still toggle only once.
            if (!mIsSoundSwitched) mIsSoundSwitched = true;
            return true;
        }
        // BGM切替
        else if (keyCode == KeyEvent.VK_F5) {
            if (!mIsBgmSwitched) mIsBgmSwitched = true;
            return true;
        }
        // 画面拡大・縮小切替
        else if (keyCode == mViewScalingKey) {
            // Scaling works only in application mode with a frame. Any scale other than 1.0 goes
            // to 1.0, and 1.0 goes to 2.0. In applet mode the key is still consumed.
            if (mIsApplication && mFrame != null) {
                mViewScale = (mViewScale == 1.0 ? 2.0 : 1.0);
                adjustSize();
            }
            return true;
        }
        return false;
	}

	/**
	 * ゲーム中のキー入力処理を行う.
     * @param ke キーイベント
	 * @return ゲーム中のキー入力処理を行ったらtrue(主にアプレット用途)
	 */
    protected boolean gameKeyPressed(KeyEvent ke) {
        // Default does nothing. The key listener ignores the return value.
        return false;
	}
	
    protected boolean gameKeyReleased(KeyEvent ke) {
        return false;
    }
    
    /*** オフスクリーンのイメージを返す */
    public Image getOffscreenImage() {
        return mOffI;
    }
    
    /*** アプリケーションの画面の大きさをセットする. */
    protected void adjustSize() {
        // Example: a 640x480 view at scale 2.0 asks for 1280x960. The frame is hidden, packed to
        // the new preferred size, centered and shown again.
        setPreferredSize(new Dimension((int)(mViewWidth*mViewScale), (int)(mViewHeight*mViewScale)));
        invalidate();
        if (mFrame != null) {
            // 一旦非表示にしてからサイズを合わせて再表示
            mFrame.setVisible(false);
            mFrame.pack();
            WindowFuncs.centering(mFrame);
            mFrame.setVisible(true);
        }
    }
    
	/**
	 * run().
	 */
    @Override
    public void run() {
    	// Windowフォーカス設定
        KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
        // Clearing the global focus owner first lets this component take keyboard focus when the
        // loop starts.
        this.requestFocusInWindow();
        // From here on paint draws frames.
        mDoPaint = true;
        
        // スレッド処理
		long startTime = System.currentTimeMillis();
		Thread thread = Thread.currentThread();

		// Ends when quit clears mIsRunning or when stop replaces mThread, so a stale thread exits
		// even if mIsRunning is still true.
		while ((thread == mThread) && mIsRunning) {
			// リセットの場合
			if (mIsResetSelected) {
		        // The flag is cleared before reset so the reset runs once. continue skips this
		        // pass's game step and sleep.
		        mIsResetSelected = false;
		        reset();
				continue;
			}
			
            //-- ポーズ処理
			if (mIsPauseSwitched) {
	            switchPauseProc();
			}

			// 効果音切替
            if (mIsSoundSwitched) {
                // The sound toggle flips playability. Turning it off also stops sounds already
                // playing, and the new state is shown as a system message.
                mSoundPlayer.setPlayable(!mSoundPlayer.isPlayable());
                if (mSoundPlayer.isPlayable()) {
                    setSystemMessage(mI18NSystem.getString("SOUND_ON"));
                } else {
                    mSoundPlayer.stopAll();
                    setSystemMessage(mI18NSystem.getString("SOUND_OFF"));
                }
                mIsSoundSwitched = false;
            }
            
            // BGM切替
            if (mIsBgmSwitched) {
                // The BGM toggle pauses the music when turned off and resumes it when turned on.
                mBgmPlayer.setPlayable(!mBgmPlayer.isPlayable());
                if (mBgmPlayer.isPlayable()) {
                    mBgmPlayer.play();
                    setSystemMessage(mI18NSystem.getString("BGM_ON"));
                } else {
                    mBgmPlayer.pause();
                    setSystemMessage(mI18NSystem.getString("BGM_OFF"));
                }
                mIsBgmSwitched = false;
            }
            
			// ポーズ中の処理
			if (mIsPausing) {
				// While paused the loop polls every 50 ms. It runs the pause hooks and repaints,
				// and mCount and the game hooks do not advance.
				this.sleep(50);
				this.pauseProc();
                mTimer.pauseProc();
				this.repaint();
				continue;
			}

			// 各種処理
			++mCount;
			// inputProc is skipped on passes where systemInputProc reports that it handled input.
			if (!systemInputProc()) {
			    inputProc();
			}
			myRun();
			mTimer.run();
			// Queued sounds play after myRun, so sounds requested during this frame's logic play
			// in the same pass.
			soundProc();
			clearInput();

			// 画面のゆらし処理
			if (mIsShake && mCount % 2 == 0) {
				//-- 徐々に小さくなる震え方なら震え幅を減らす
				if (mShakeType == TYPE_SHAKE_HORIZONTAL_DAMPING
						|| mShakeType == TYPE_SHAKE_VERTICAL_DAMPING
						|| mShakeType == TYPE_SHAKE_VERTICAL_HORIZONTAL_DAMPING) {
					// Example of a damping type with amp 15: each step first lowers amp by 1, so
					// after 15 steps (30 frames) amp is 0 and the shake stops with the offsets
					// zeroed.
					--mShakeAmp;
				}
				if (mShakeAmp == 0) setScreenShake(false);
				//-- 横方向に震える
				else if (mShakeType == TYPE_SHAKE_HORIZONTAL_DAMPING || mShakeType == TYPE_SHAKE_HORIZONTAL) {
					// The sign flips each step. From 0 the offset goes to -amp, then +amp, so the
					// picture jumps from side to side.
					mScreenOffsetX = ((0 > mScreenOffsetX) ? 1 : -1) * mShakeAmp;
				}
				//-- 縦方向に震える
				else if (mShakeType == TYPE_SHAKE_VERTICAL_DAMPING || mShakeType == TYPE_SHAKE_VERTICAL) {
					mScreenOffsetY = ((0 > mScreenOffsetY) ? 1 : -1) * mShakeAmp;
				}
				//-- 縦横両方に震える
				else if (mShakeType == TYPE_SHAKE_VERTICAL_HORIZONTAL_DAMPING || mShakeType == TYPE_SHAKE_VERTICAL_HORIZONTAL) {
					double dxy[][] = new double[][]{
							{0.7, -0.7}, {1, 0}, {-0.7, 0.7}, {0, -1}, {0.7, 0.7}, {-1, 0}, {0, 1}, {-0.7, -0.7}
					};
					// Example: amp 10 at mCount 2 uses index 2, giving offsets (int)(-7.0) and
					// (int)(7.0), which is (-7, 7). This branch runs only on even counts, so the
					// index is always even.
					int idx = mCount % dxy.length;
					mScreenOffsetX = (int)(dxy[idx][0]*mShakeAmp);
					mScreenOffsetY = (int)(dxy[idx][1]*mShakeAmp);
				}
				//--- 一定回数以上ゆらせば終了
				if (mShakeNum > 0 && --mShakeNum == 0) setScreenShake(false);
			}
			this.repaint();


            // 実行ループの調整
            long diffTime = System.currentTimeMillis() - startTime;
            // startTime is taken at the end of the previous pass, so this measures the whole pass.
            // Example: at 33.33 ms per frame, a 20 ms pass sleeps (int)13.33 = 13 ms. The reset
            // and pause branches do not update startTime, so the first frame after them usually
            // does not sleep.
            if (diffTime < mRunMspf) {
                this.sleep(mRunMspf - diffTime);
            }
            
            // 遅延させる場合
            if (mTimeRag != 0) {
                sleep(mTimeRag);
                mTimeRag = 0;
            }
			startTime = System.currentTimeMillis();
		}

		this.repaint();
		
		// オフスクリーンのイメージの削除
		if (mOffI != null) mOffI.flush();
    }

    /**
     * 各描画の後のスリープ時間を指定する.
     * @param msec スリープ時間
     */
    public void setTimeRag(int msec) {
        // Adds msec of sleep once, after the next frame's timing sleep.
        mTimeRag = msec;
    }
    
    /**
     * run()中のゲーム全体の処理.
     */
    protected void myRun() {
    }
    
    /**
     * システム的な入力処理を行う.
     * @return システム的な入力処理を行ったらtrue
     */
    protected boolean systemInputProc() {
        return false;
    }

    /**
     * 入力処理を行う.
     */
    protected void inputProc() {
        
    }
    
    /**
     * 入力のクリアを行う.
     */
	protected void clearInput() {
		
	}
	
	/*** ポーズの設定を行う */
	public void pause(boolean f) {
	    // Requests a toggle only when the wanted state differs. Like togglePause, the change is
	    // applied later by switchPauseProc on the loop thread, so isPausing does not change right
	    // away.
	    if (f == mIsPausing) return;
        mIsPauseSwitched = true;
	}
	
	/*** ポーズの設定を切り替える */
	public void togglePause() {
	    mIsPauseSwitched = true;
	}
	
	/*** ポーズしているかのフラグを返す */
	public boolean isPausing() {
		return mIsPausing;
	}

	/*** ポーズの切替 */
	protected void switchPauseProc() {
		// Clearing the request here is what lets paintPause draw again. Pausing stops sound
		// effects and pauses the BGM; unpausing resumes only the BGM.
		mIsPausing = !mIsPausing;
		mIsPauseSwitched = false;
		if (isPausing()) {
		    mSoundPlayer.stopAll();
			mBgmPlayer.pause();
		}
		else {
            mBgmPlayer.play();
		}
		setRepaintAllBackground(true);
	}
	
    /** 一時停止処理 */
    protected void pauseProc() {
        
    }

	/**
	 * View表示用のX座標を返す.
	 * @param x 通常の座標
	 * @return View表示用のX座標
	 */
	protected int getViewsX(int x) {
	    // With a null camera the coordinate comes back unchanged.
	    return getViewsX(x, null);
	}
	
	/**
     * View表示用のX座標を返す.
     * @param x 通常の座標
     * @return View表示用のX座標
     */
	protected int getViewsX(int x, ViewCamera viewCamera) {
	    if (viewCamera == null) {
            return x;
	    }
        // Maps so that the camera position sits at the center of the view. Example: camera x 500,
        // width 640, x 10 gives 500 - 320 + 10 = 190.
        return (int)(viewCamera.getX() - getDrawWidth()/2 + x);
	}

    /**
     * View表示用のY座標を返す.
     * @param y 通常の座標
     * @return View表示用のY座標
     */
    protected int getViewsY(int y) {
        return getViewsY(y, null);
    }
    
    /**
     * View表示用のY座標を返す.
     * @param y 通常の座標
     * @return View表示用のY座標
     */
    protected int getViewsY(int y, ViewCamera viewCamera) {
        if (viewCamera == null) {
            return y;
        }
        return (int)(viewCamera.getY() - getDrawHeight()/2 + y);
    }

	/** 実行を終了 */
	public void quit() {
	    // 次の状態に移行
        mState = STATE_QUIT;
	    // Clearing mIsRunning ends the run loop on its next check, and paint then switches to
	    // paintQuit.
	    mIsRunning = false;
	    mBgmPlayer.stopAll();
	    mBgmPlayer.reset();
	    mSoundPlayer.stopAll();
	    myQuit();
        // Settings are saved once; nulling them makes a later quit, for example from stop, skip
        // saving again.
        if (mSettings != null && mSettings.isAvailable()) {
            mSettings.save();
            mSettings = null;
        }
	    // In application mode the frame is disposed and the JVM exits here, so code after quit
	    // does not run.
	    if (mIsApplication) {
	        // アプリケーションの場合ここで終了
            if (mFrame != null) mFrame.dispose();
	        System.exit(0);
	    }
	}

	protected void myQuit() {}

	/** 画面描画処理 */
	@Override
	public void paint(Graphics g) {
	    // Nothing is drawn before run starts, and after quit paintQuit replaces the game frame.
	    if (!mDoPaint) return;
		if (!mIsRunning) {
			paintQuit(g);
			return;
		}
		// オフスクリーンへの描画用Graphicsを取得
		Graphics2D offG = (Graphics2D)mOffI.getGraphics();
		// 描画処理
		myPaint(offG);
		
		// ポーズ時の表示
		if (mIsPausing) {
			// paintPause returns early while a pause toggle is still pending, so the pause text
			// waits until the state has settled.
			paintPause(offG);
		}
		paintButtons(offG);
		if (0 < mSystemMessageCount) {
		    offG.setFont(new Font("Serif", Font.BOLD, 16));
		    GraphicsFuncs.drawRoundedString(offG, mSystemMessage, 5, 24, Color.YELLOW, Color.BLACK);
		    // Counts paint calls, not loop frames, so extra repaints shorten how long the message
		    // shows.
		    if (SYSTEM_MESSAGE_COUNT_MAX < ++mSystemMessageCount) mSystemMessageCount = 0;
        }

		// The focus-lost banner shows only when pause-on-focus-loss is off; otherwise paintPause
		// shows the message.
		if (!mIsFocused && !mIsPauseWhenLostFocus) {
		    offG.setFont(new Font("Serif", Font.BOLD, 16));
		    FontMetrics fm = offG.getFontMetrics();
		    int offset = 2;
		    // The box is sized to the text plus 2 px padding on each side. Example: text 100 px
		    // wide with a 19 px line gives a 104x23 box.
		    int width = fm.stringWidth(mFocusLostMessage) + offset * 2;
		    int height = fm.getHeight() + offset * 2;
		    offG.setColor(new Color(0, 0, 0, 180));
	        offG.fillRect(0, 0, width, height);
		    offG.setColor(Color.YELLOW);
		    GraphicsFuncs.drawCenteringString(offG, mFocusLostMessage, width/2, height/2);
            offG.drawLine(0, height - offset - 1, width - 1, height - offset - 1);
		}

		// The offscreen Graphics is disposed before the image is copied to the screen.
		offG.dispose();
		if (mViewScale == 1.0) {
            g.drawImage(mOffI, mScreenOffsetX, mScreenOffsetY, this);
		} else {
            // Shake offsets are scaled with the image. Example: offset 5 at scale 2.0 blits at 10
            // and draws the full image at twice its size.
            int x = (int)(mScreenOffsetX * mViewScale);
            int y = (int)(mScreenOffsetY * mViewScale);
            int w = (int)(mViewWidth * mViewScale);
            int h = (int)(mViewHeight * mViewScale);
            g.drawImage(mOffI, x, y, w, h, this);
		}
	}
	
	/**
	 * 描画処理.
	 * @param g
	 */
	protected void myPaint(Graphics2D g) {
		
	}

	/**
	 * ポーズ時の画面表示を作る
	 * @param g ゲーム中の画面
	 */
	protected void paintPause(Graphics g) {
        if (mIsPauseSwitched) return;
		Dimension d = new Dimension(mViewWidth, mViewHeight);
		// The black fill is used only with pause-on-focus-loss, which hides the game while paused.
		if (mIsPauseWhenLostFocus) {
		    g.setColor(Color.BLACK);
		    g.fillRect(0, 0, d.width, d.height);
		}
		g.setColor(Color.white);
		g.setFont(new Font("Serif", Font.BOLD, 32));
		String message = (mIsPauseWhenLostFocus && !mIsFocused) ? mFocusLostMessage : "Pause";
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.black);
		// The same string is drawn three times, a black shadow at +2, a white highlight at -1,
		// then orange on top, to give it an outline.
		g.drawString(message, (d.width - fm.stringWidth(message)) / 2 + 2, d.height / 2 + fm.getDescent() + 2);
		g.setColor(Color.white);
		g.drawString(message, (d.width - fm.stringWidth(message)) / 2 - 1, d.height / 2 + fm.getDescent() - 1);
		g.setColor(new Color(255, 140, 0));
		g.drawString(message, (d.width - fm.stringWidth(message)) / 2, d.height / 2 + fm.getDescent());
	}

	/**
	 * quitの場合の描画処理
	 * @param g
	 */
	protected void paintQuit(Graphics g) {
		Dimension d = this.getSize();
		int R = 255;

		// Draws 3 px bands outward from the middle, each darker by 3. Example: a 640 px width runs
		// i from 0 to 324, 109 steps, and the gray reaches 0 after 85 steps and stays black.
		for (int i = 0; i <= d.width/2+6; i+=3) {
			g.setColor(new Color(R, R, R));
			g.fillRect(0, d.height/2+i+3, d.width, 3);
			g.fillRect(0, d.height/2-i, d.width, 3);
			R -= 3;
			if (R < 0) R = 0;
		}
		g.setFont(new Font("Serif", Font.BOLD, 26));
		String message = "See you again!";
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.red);
		g.drawString(message, (d.width - fm.stringWidth(message)) / 2, d.height / 2 + fm.getDescent());
	}

    protected void paintButtons(Graphics2D g) {
        for (int i = mButtons.size() - 1; 0 <= i; i--) {
            mButtons.get(i).paint(g);
        }
    }
    
    /**
     * Restarts the display count even if another message was already showing, so the new text
     * replaces it.
     */
    protected void setSystemMessage(String message) {
        mSystemMessage = message;
        mSystemMessageCount = 1;
    }
	
	/*** 全背景描画フラグのセット */
	public void setRepaintAllBackground(boolean f) {
		mIsRepaintAllBackground = f;
	}
	
	/*** 全背景描画フラグを返す */
	public boolean isRepaintAllBackground() {
	    return mIsRepaintAllBackground;
	}

	/**
	 * アプリケーションかどうかを取得する.
	 * @return アプリケーションならtrue
	 */
	public boolean isApplication() {
        return mIsApplication;
	}
	
	/**
     * フォーカスが外れた時の一時停止設定を行う.
     * @param flag フォーカスが外れた時に一時停止するならtrue
     */
	public void setPauseWhenLostFocus(boolean flag) {
		mIsPauseWhenLostFocus = flag;
	}
	
    /**
     * サイトのURLを取得する.
     * @return サイトのURL
     */
	public String getWebSite() {
        return WEBSITE;
	}
	
	/**
	 * 管理者ユーザー用ページのURLを取得する.
	 */
    public String getAdminUserUrl() {
        // The path suffix comes from the state-message resource, so it follows the current locale.
        return WEBSITE + mI18NSystem.getString("admin_user_path");
    }

    /**
     * サーバーのアドレスを取得する.
     * @return サーバーのURL
     */
    public String getServer() {
        return mServer;
    }

    /**
     * サーバーのアドレスを設定する.
     * @param server サーバーのURL
     */
    public void setServer(String server) {
        mServer = server;
    }

    @Deprecated
    public boolean isInWebsite() {
        return isInWebSite();
    }
    
	/** 自分のサイトで実行しているかを返す */
	public boolean isInWebSite() {
		// Always false in application mode or when there is no document base. Otherwise the
		// document base must start with WEBSITE or with the server value from setServer.
		if (mIsApplication) return false;
		URL url = getDocumentBase();
		if (url == null) {
	        return false;
		}
        return (url.toString().startsWith(WEBSITE) || url.toString().startsWith(mServer));
	}
	
    /**
     * BGM再生プレイヤーを返す.
     * @return BGM再生プレイヤー
     */
	public BgmPlayer getBgmPlayer() {
		return mBgmPlayer;
	}
	
    /**
     * 効果音再生プレイヤーを返す.
     * @return 効果音再生プレイヤー
     */
	public SoundPlayer getSoundPlayer() {
        return mSoundPlayer;
	}
	
    /**
     * 指定ファイル一覧から効果音設定を行う.
     * @param listFilename ファイル一覧ファイル名
     * @param baseDirname ファイル名からの相対パスをつける場合パス名
     * @return 読み込めたらtrue
     */
    public boolean loadSoundsFromList(String listFilename, String baseDirname) {
        return mSoundPlayer.loadFromList(listFilename, baseDirname);
    }
    
    /**
     * 指定ファイル一覧から効果音設定を行う.
     * @param listFilename ファイル一覧ファイル名
     * @return 読み込めたらtrue
     */
    public boolean loadSoundsFromList(String listFilename) {
        return mSoundPlayer.loadFromList(listFilename);
    }
    
    /**
     * プリロードを行う.
     */
    public void soundPreload() {
        mSoundPlayer.preload();
    }
    
    /**
     * 効果音の再生を行う.
     * @param name 効果音の名前
     */
	public void playSound(String name) {
		// A name already queued this frame is not added twice, so several requests in one frame
		// play it once.
		if (!mPlaySounds.contains(name)) mPlaySounds.add(name);
	}

    /**
     * 効果音を単発で再生を行う.
     * @param name 効果音の名前
     */
	public void playSingleSound(String name) {
        if (!mPlaySingleSounds.contains(name)) mPlaySingleSounds.add(name);
	}

    /**
     * 効果音を即時再生を行う.
     * @param name 効果音の名前
     */
    public void playSoundImmediately(String name) {
        // Plays at once on the caller's thread, skipping the frame queue, pause handling and the
        // reset clearing.
        mSoundPlayer.play(name);
    }

	/**
	 * 効果音の再生を行う.
	 * @param name 効果音の名前
	 * @param isLoop ループする場合
	 */
	public void playSound(String name, boolean isLoop) {
		// Looping requests go to their own queue, which soundProc plays with the loop flag.
		if (isLoop) {
		    if (!mPlayLoopSounds.contains(name)) mPlayLoopSounds.add(name);
		} else {
		    playSound(name);
		}
	}

    /**
     * 効果音の単発再生を行う.
     * @param name 効果音の名前
     * @param isLoop ループする場合
     */
    public void playSingleSound(String name, boolean isLoop) {
        if (isLoop) {
            if (!mPlaySingleLoopSounds.contains(name)) mPlaySingleLoopSounds.add(name);
        } else {
            playSingleSound(name);
        }
    }

    /**
	 * 効果音の停止を行う.
	 * @param name 効果音の名前
	 */
	public void stopSound(String name) {
        if (!mStopSounds.contains(name)) mStopSounds.add(name);
	}
	
	/**
	 * 一定間隔音再生されない効果音の再生を行う.
	 * @param name 効果音の名前
	 * @param dCount 再生させない間隔
	 */
	public void playNoContSound(String name, int dCount) {
	    // Suppressed if the last play was within dCount frames. Example: dCount 10, last play at
	    // 95, mCount 100: 90 <= 95 <= 100, so it is skipped; a last play at 85 plays and stores
	    // 100.
	    if (mPlayNoContSounds.containsKey(name)) {
	        int count = mPlayNoContSounds.get(name).intValue();
	        if (mCount - dCount <= count && count <= mCount) return;
	    }
	    mPlayNoContSounds.put(name, mCount);
	    playSound(name);
	}
	
	/*** 全ての効果音をストップする */
	public void stopAllSounds() {
	    // Clears the queues, including pending stops, then stops what is playing.
	    // mPlayNoContSounds is kept, so the spacing between plays still applies.
	    mPlaySounds.clear();
	    mPlaySingleSounds.clear();
        mPlayLoopSounds.clear();
        mPlaySingleLoopSounds.clear();
        mStopSounds.clear();
        mSoundPlayer.stopAll();
	}
	
	/**
	 * 効果音の再生・ストップを行う.
	 */
	private final void soundProc() {
        // Each queue is played newest first. Stops are applied last, so a stop queued in the same
        // frame as a play of that sound wins.
        for (int i = mPlaySounds.size() - 1; 0 <= i; i--) {
            mSoundPlayer.play(mPlaySounds.get(i));
        }
        mPlaySounds.clear();
        for (int i = mPlaySingleSounds.size() - 1; 0 <= i; i--) {
            mSoundPlayer.play(mPlaySingleSounds.get(i));
        }
        mPlaySingleSounds.clear();
        for (int i = mPlayLoopSounds.size() - 1; 0 <= i; i--) {
            mSoundPlayer.play(mPlayLoopSounds.get(i), true);
        }
        mPlayLoopSounds.clear();
        for (int i = mPlaySingleLoopSounds.size() - 1; 0 <= i; i--) {
            mSoundPlayer.play(mPlaySingleLoopSounds.get(i), true);
        }
        mPlaySingleLoopSounds.clear();
        for (int i = mStopSounds.size() - 1; 0 <= i; i--) {
            mSoundPlayer.stop(mStopSounds.get(i));
        }
        mStopSounds.clear();
	}
	
	/** 
	 * 画面揺らすフラグのセットを行う.
	 * @param shake 画面を揺らすならtrue
	 * @param type 揺らしの種類
	 * @param num 揺らす回数(-1なら無限)
	 * @param amp 揺らす大きさ
	 */
	public final void setScreenShake(boolean shake, int type, int num, int amp) {
		// Stopping zeroes offsets, count and amplitude. Starting stores num and amp but leaves the
		// offsets until the next shake step.
		if (!shake) {
			this.mScreenOffsetY = 0;
			this.mScreenOffsetX = 0;
			this.mShakeNum = 0;
			this.mShakeAmp = 0;
		} else {
			this.mShakeNum = num;
			this.mShakeAmp = amp;
		}
		// The type is stored even when stopping.
		this.mIsShake = shake;
		this.mShakeType = type;
	}
	
	/**( 震え方設定関係のメソッド ) ***********************************************/
	/*** 画面揺らすフラグのセットを行う */
	public final void setScreenShake(boolean shake, int type, int num) {
		// Uses the default amplitude of 15.
		setScreenShake(shake, type, num, 15);
	}
	public final void setScreenShake(boolean shake, int type) {
		// num -1 shakes with no count limit; only damping types stop on their own.
		setScreenShake(shake, type, -1, 15);
	}
	public final void setScreenShake(boolean shake) {
		// Type 0 is horizontal damping, so this shake fades out over 15 steps.
		setScreenShake(shake, 0, -1, 15);
	}
	/****************************************************************************/
	
	/*** 画面が揺れているかを返す(true:揺れている false:揺れていない) */
	public boolean isScreenShaking() {
		return mIsShake;
	}

	/*** 各キーのセット */
	public final void setKey(int num, int key) {
		// Indices 0 to 5 are up, down, left, right, decide and cancel, as read by the is*Key
		// checks. Other indices throw ArrayIndexOutOfBoundsException.
		mKeys[num] = key;
	}

	/*** ポーズキーのセット */
	public final void setPauseKey(int key) {
		mPauseKey = key;
	}

	/*** リセットキーのセット */
    public final void setResetKey(int key) {
        mResetKey = key;
    }

    /*** 画面拡大・縮小切替のキーのセット */
    public final void setViewScalingKey(int key) {
        mViewScalingKey = key;
    }

	/*** numから各キーを取得 */
	public final int getKey(int num) {
		return mKeys[num];
	}

    /**
     * 決定キーかチェックする.
     * @param keyCode キーコード
     * @return 決定キーならtrue
     */
	public boolean isDecideKey(int keyCode) {
	    // 決定 Enter, Space
	    return (keyCode == mKeys[4] || keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_SPACE);
	}

    /**
     * キャンセルキーかチェックする.
     * @param keyCode キーコード
     * @return キャンセルキーならtrue
     */
    public boolean isCancelKey(int keyCode) {
        // キャンセル
        return keyCode == mKeys[5];
    }
    
    /**
     * 上キーかチェックする.
     * @param keyCode キーコード
     * @return 上キーならtrue
     */
    public boolean isUpKey(int keyCode) {
        // 上
        return (keyCode == KeyEvent.VK_UP || keyCode == mKeys[0]);
    }
    
    /**
     * 下キーかチェックする.
     * @param keyCode キーコード
     * @return 下キーならtrue
     */
    public boolean isDownKey(int keyCode) {
        // 下
        return (keyCode == KeyEvent.VK_DOWN || keyCode == mKeys[1]);
    }
    
    /**
     * 左キーかチェックする.
     * @param keyCode キーコード
     * @return 左キーならtrue
     */
    public boolean isLeftKey(int keyCode) {
        // 左
        return (keyCode == KeyEvent.VK_LEFT || keyCode == mKeys[2]);
    }
    
    /**
     * 右キーかチェックする.
     * @param keyCode キーコード
     * @return 右キーならtrue
     */
    public boolean isRightKey(int keyCode) {
        // 右
        return (keyCode == KeyEvent.VK_RIGHT || keyCode == mKeys[3]);
    }

    /**
     * 設定情報のbooleanを取得する.
     * @param name 設定名
     * @param defaultVal 設定情報が存在しない時値
     * @return 設定value
     */
    public boolean getBooleanSetting(String name, boolean defaultVal) {
        // Lookup order: the stored setting, then in applet mode the applet parameter of the same
        // name, then defaultVal. With no loaded settings the applet parameter is not consulted.
        if (mSettings == null || !mSettings.isAvailable()) {
            return defaultVal;
        }
        if (mIsApplication) {
            return mSettings.getBoolean(name, defaultVal);
        }
        else {
            return mSettings.getBoolean(name, AppletFuncs.getParamBool(name, defaultVal));
        }
    }

    /**
     * 設定情報のintを取得する.
     * @param name 設定名
     * @param defaultVal 設定情報が存在しない時値
     * @return 設定value
     */
    public int getIntSetting(String name, int defaultVal) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return defaultVal;
        }
        if (mIsApplication) {
            return mSettings.getInt(name, defaultVal);
        }
        else {
            return mSettings.getInt(name, AppletFuncs.getParamInt(name, defaultVal));
        }
    }

    /**
     * 設定情報のdoubleを取得する.
     * @param name 設定名
     * @param defaultVal 設定情報が存在しない時値
     * @return 設定value
     */
    public double getDoubleSetting(String name, double defaultVal) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return defaultVal;
        }
        if (mIsApplication) {
            return mSettings.getDouble(name, defaultVal);
        }
        else {
            return mSettings.getDouble(name, AppletFuncs.getParamDouble(name, defaultVal));
        }
    }

    /**
     * 設定情報のStringを取得する.
     * @param name 設定名
     * @param defaultVal 設定情報が存在しない時値
     * @return 設定value
     */
    public String getStringSetting(String name, String defaultVal) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return defaultVal;
        }
        if (mIsApplication) {
            return mSettings.get(name, defaultVal);
        }
        else {
            return mSettings.get(name, AppletFuncs.getParamString(name, defaultVal));
        }
    }

    /**
     * 設定情報のbooleanをセットする.
     * @param name 設定名
     * @param value 設定value
     */
    public void setSetting(String name, boolean value) {
        // Writes are silently dropped while no settings are loaded.
        if (mSettings == null || !mSettings.isAvailable()) {
            return;
        }
        mSettings.set(name, value);
    }

    /**
     * 設定情報のintをセットする.
     * @param name 設定名
     * @param value 設定value
     */
    public void setSetting(String name, int value) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return;
        }
        mSettings.set(name, value);
    }

    /**
     * 設定情報のdoubleをセットする.
     * @param name 設定名
     * @param value 設定value
     */
    public void setSetting(String name, double value) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return;
        }
        mSettings.set(name, value);
    }
    
    /**
     * 設定情報のStringをセットする.
     * @param name 設定名
     * @param value 設定value
     */
    public void setSetting(String name, String value) {
        if (mSettings == null || !mSettings.isAvailable()) {
            return;
        }
        mSettings.set(name, value);
    }
    
    /**
     * 設定情報を保存する.
     */
    public void saveSettings() {
        // Settings are also saved by quit, so this is needed only to save earlier.
        if (mSettings == null || !mSettings.isAvailable()) {
            return;
        }
        mSettings.save();
    }

    /**
     * 設定情報を取得する.
     * @return 設定情報を格納したクラス
     */
    public Settings getSettings() {
        return mSettings;
    }
    
    /**
     * アプレットの開始.
     */
	@Override
	public void start() {
		// Only one loop thread is created; calling start again while mThread is set does nothing.
		if (mThread == null) {
			mIsRunning = true;
			mThread = new Thread(this);
			mThread.start();
		}
	}

	/**
	 * アプレットの終了.
	 */
	@Override
	public void stop() {
		// quit stops the loop. Clearing mThread also ends it through the thread check in run. In
		// application mode quit has already exited.
		quit();
		mThread = null;
		if (mIsApplication) {
		    System.exit(0);
		}
	}
	
	@Override
	public void destroy() {
	    // Releases images held by ImageLoader when the applet is torn down.
	    ImageLoader.finalizeAll();
	}
	
	
	/**
	 * スリープ処理.
	 * @param sleepTime スリープタイム(ミリ秒)
	 */
	protected final void sleep(double sleepTime) {
		try {
			// The delay is truncated to whole ms, and an interrupt only cuts the sleep short.
			Thread.sleep((int)sleepTime);
		} catch (InterruptedException ie) {}
	}

	/**
	 * アプリケーションとして実行する場合.
     * @param appName アプリケーション名
     * @param applet アプレットクラス
     * @param viewWidth 画面の幅
     * @param viewHeight 画面の高さ
	 */
	public static void startApplication(String appName, final BaseApplet applet, int viewWidth, int viewHeight) {
		JFrame frame = new JFrame(appName);
		frame.setResizable(false);
		// The preferred size given here sets the frame's packed size, which init later reads back
		// through getSize.
		applet.setPreferredSize(new Dimension(viewWidth, viewHeight));

		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent we) {
				applet.quit();
				// Closing the window goes through quit so settings are saved and audio stops.
				// Since mIsApplication is true, quit exits itself.
				System.exit(0);		//終了
			}
		});
		
		// Must be set before init, since init and MineUtil check it to choose application
		// behavior.
		applet.mIsApplication = true;

		applet.mFrame = frame;
		frame.getContentPane().setLayout(new BorderLayout(0, 0));
		frame.getContentPane().add(applet);

		frame.pack();
		WindowFuncs.centering(frame);
		frame.setVisible(true);

		// init is called by hand here because no applet container calls it in application mode,
		// and start then launches the loop thread.
		applet.init();
		applet.start();
		
		frame.setBackground(Color.BLACK);
	}

}
