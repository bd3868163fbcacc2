/*
 * Holds the game's shared services as static fields (game view, sound and BGM players, random
 * tool, i18n helper, settings and graphics) so any class can reach them without passing
 * references. Each getter returns null until its setter has run, and a later set replaces the
 * value for every caller.
 */
package jp.ne.valrevex.util.andr_applet;

import jp.ne.valrevex.util.Settings;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.sound.BgmPlayer;
import jp.ne.valrevex.util.sound.SoundPlayer;

public class SKM
{
	//ゲームビュー
	private static GameView sManager;
	//効果音
	private static SoundPlayer sSoundPlayer;
	//BGM
	private static BgmPlayer sBgmPlayer;
	//乱数発生機
	private static SKMRandomTool sRandom;
	//国際化対応
	private static SKMI18N sI18N;
	//設定
	private static Settings sSettings;
	/**
	 * SKMFlowString.setXYCenter falls back to this when a string was built without its own
	 * graphics.
	 */
	private static SKMGraphics sGraphics;

	public static void setManager(GameView manager)
	{
		sManager = manager;
	}
	static public GameView getManager()
	{
		return sManager;
	}

	public static void setSoundPlayer(SoundPlayer player)
	{
		sSoundPlayer = player;
	}

	public static SoundPlayer getSoundPlayer()
	{
		return sSoundPlayer;
	}

	public static void setBgmPlayer(BgmPlayer player)
	{
		sBgmPlayer = player;
	}

	public static BgmPlayer getBgmPlayer()
	{
		return sBgmPlayer;
	}

	public static void setRandom(SKMRandomTool random)
	{
		sRandom = random;
	}

	public static SKMRandomTool getRandom()
	{
		return sRandom;
	}

	public static void setI18N(SKMI18N i18n)
	{
		sI18N = i18n;
	}

	public static SKMI18N getI18N()
	{
		return sI18N;
	}

	public static void setSettings(Settings settings)
	{
		sSettings = settings;
	}

	public static Settings getSettings()
	{
		return sSettings;
	}

	public static void setGraphics(SKMGraphics g)
	{
		sGraphics = g;
	}

	public static SKMGraphics getGraphics()
	{
		return sGraphics;
	}

	/**
	 * DIR_NONE means no direction; the others run clockwise from up, so (d + 1) % 4 turns right,
	 * e.g. DIR_LEFT 3 gives 0, DIR_UP.
	 */
	public static final int DIR_NONE = -1;
	public static final int DIR_UP = 0;
	public static final int DIR_RIGHT = 1;
	public static final int DIR_DOWN = 2;
	public static final int DIR_LEFT = 3;
}
