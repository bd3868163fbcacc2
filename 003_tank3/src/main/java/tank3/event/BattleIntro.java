/*
 * Runs the boss-battle intro as a phase machine: myRun advances phases when mCount passes fixed
 * thresholds, and myPaint draws the same phases from the same counter. Phase 0 waits, and phase 1
 * stops the music and fades the screen darker. Phase 2 moves enemies until the boss reports
 * inactive, then starts the boss track. Phase 3 flashes "VS." and the boss name, then "FIGHT", and
 * ends the event with finish(). The player tank is frozen in the constructor and only ticked
 * before phase 3.
 */
package tank3.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFlashString;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;

import tank3.BossCharacter;
import tank3.MainView;
import tank3.StageMap;
import tank3.TankBase;

/** ボス戦イントロイベント */
public final class BattleIntro
    extends EventBase
{
  /**
   * Three slots, but only indices 0 and 1 are ever filled; null means an empty slot, skipped by
   * both the move and paint loops.
   */
  private SKMFlashString[] flashStrings = new SKMFlashString[3];
  /**
   * Latches true once drawSlideEffect reports completion, after which the slide effect is no
   * longer drawn.
   */
  private boolean introPainted;

  public BattleIntro()
  {
    setPhase(0);
    // Zero speed and acceleration so the player tank cannot drift while it keeps ticking during
    // phases 0 to 2.
    SKM.getManager().getMine().setSpeedXY(0, 0);
    SKM.getManager().getMine().setAddSpeedXY(0, 0);
    init();
  }

  protected final void myRun()
  {
    MainView manager = (MainView)SKM.getManager();
    BossCharacter boss = manager.getBoss();
    if (mPhase == 0)
    {
      if (80 <= mCount)
        setPhase(1); //暗転開始
    }
    else if (mPhase == 1)
    {
      // The equality test makes the music stop and reset happen exactly once, on the first counted
      // tick of phase 1.
      if (mCount == 1)
      {
        manager.getBgmPlayer().stopAll();
        manager.getBgmPlayer().reset();
      }
      if (210 < mCount)
      {
        setPhase(2); //移動完了待ち
        // Phase 2 then waits for the boss to become inactive before moving on.
        boss.setAttackState(1);
      }
    }
    else if (mPhase == 2)
    {
      //敵を動かして状態推移
      manager.moveEnemies();
      if (!boss.isActive())
      {
        setPhase(3); //ボス攻撃開始前
        // The last stage gets its own boss track; the second argument true is passed for both
        // tracks.
        String bgm = MainView.isLastStage(manager.getStage()) ? "last_boss1" : "boss";
        manager.getBgmPlayer().play(bgm, true);
      }
    }
    else if (mPhase == 3)
    {
      int dw = manager.getDrawWidth();
      int dh = manager.getDrawHeight();
      if (mCount == 10)
      {
        // "VS." is placed at 3/7 of the height and the name at 4/7, both raised 20 px; with dh 700
        // that gives y 280 and 380.
        flashStrings[0] = new SKMFlashString("VS.", dw / 2, dh * 3 / 7 - 20, new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 46), new SKMColor(255, 210, 150));
        flashStrings[0].setFlashMoveSpeed(3, -2);
        flashStrings[0].setFlashOffset(10, 0);
        flashStrings[0].setDFontSize(12);
        flashStrings[0].setDFadeoutAlpha(5);
        flashStrings[0].setShadow(true);
        flashStrings[0].setShadowColor(new SKMColor(200, 150, 100));
      }
      if (mCount == 60)
      {
        flashStrings[1] = new SKMFlashString("\"" + BossCharacter.getBossName() + "\"", dw / 2, dh * 4 / 7 - 20, new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 56), new SKMColor(255, 230, 150));
        flashStrings[1].setFlashMoveSpeed(-3, 2);
        flashStrings[1].setFlashOffset(-10, 0);
        flashStrings[1].setDFontSize(12);
        flashStrings[1].setDFadeoutAlpha(5);
        flashStrings[1].setShadow(true);
        flashStrings[1].setShadowColor(new SKMColor(200, 180, 100));
      }
      if (mCount == 180)
      {
        // Clearing both texts at 180 leaves the screen free for the FIGHT text that starts after
        // 190.
        flashStrings[0] = flashStrings[1] = null;
      }
      if (250 < mCount)
      {
        finish();
      }
    }
    // The tank stops updating once the VS display starts.
    if (mPhase < 3)
    {
      TankBase mine = (TankBase)manager.getMine();
      mine.tick();
      mine.updateEffects();
    }
    for (int i = flashStrings.length - 1; i >= 0; i--)
    {
      if (flashStrings[i] != null)
        flashStrings[i].move();
    }
  }

  protected final void myPaint(SKMGraphics g)
  {
    MainView manager = (MainView)SKM.getManager();
    StageMap map = (StageMap)manager.getMap();
    TankBase mine = (TankBase)manager.getMine();
    int dw = manager.getDrawWidth();
    int dh = manager.getDrawHeight();
    // Layer order is background, dimming, tank, enemies, HUD, then the phase 3 overlay and texts.
    map.paint(g, 0); // 背景
    if (mPhase == 1)
    {
      // Alpha grows by 2 per tick and is capped at 140 from count 70 on, matching the fixed 140
      // dim of phase 2.
      int a = mCount << 1;
      if (140 < a)
        a = 140;
      g.setColor(new SKMColor(0, 0, 0, a));
      g.fillRect(0, 0, dw, dh);
    }
    else if (mPhase == 2)
    {
      g.setColor(new SKMColor(0, 0, 0, 140));
      g.fillRect(0, 0, dw, dh);
    }
    mine.paint(g);
    manager.paintEnemies(g); // 敵
    mine.drawHud(g);
    if (mPhase == 3)
    {
      g.setColor(new SKMColor(0, 0, 0, 140));
      g.fillRect(0, 0, dw, dh);
      for (int i = flashStrings.length - 1; i >= 0; i--)
      {
        if (flashStrings[i] != null)
          flashStrings[i].paint(g);
      }
      //FIGHT!
      if (190 < mCount)
      {
        // The main FIGHT fades by 6 per tick: at count 191 alpha is 249, at 232 it is 3, and from
        // 233 it is no longer drawn.
        int a = 255 - ((mCount - 190) * 6);
        if (a > 0)
        {
          g.setColor(new SKMColor(255, 100, 0, a));
          g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 74));
          g.drawCenteringString("FIGHT", dw / 2, dh / 2 - 20);
          // The echo layer fades faster (8 per tick) while growing 8 points per tick; at count 200
          // it has alpha 175 and size 154, and from 222 it disappears.
          a = 255 - ((mCount - 190) << 3);
          if (a > 0)
          {
            g.setColor(new SKMColor(255, 100, 0, a));
            int baseFontSize = 74;
            g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, baseFontSize + ((mCount - 190) << 3)));
            g.drawCenteringString("FIGHT", dw / 2, dh / 2 - 20);
          }
        }
      }
    }
    // Drawn last, over everything else, every frame until it returns true.
    if (!introPainted)
      introPainted = map.drawSlideEffect(g, mCount);
  }
}
