/*
 * Pushes two counting events onto an EventManager and checks three things: running and key presses
 * reach only the top event, finishing it and removing finished events hands control to the one
 * below, and clear finishes and drops what is left.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * EventManager のスタック: 一番上のイベントだけが動き、終わったものは外される
 */
public class EventManagerTest {

  /** ゲームが作るようなイベント: 動いた回数と受けたキーを数える */
  static class CountingEvent extends EventBase {
    int mRuns;
    int mLastKey;

    CountingEvent() {
      init();
    }

    @Override
    protected void myRun() {
      mRuns++;
    }

    @Override
    public boolean keyPressed(final int k, final boolean isShift, final boolean isCtrl, final boolean isAlt) {
      mLastKey = k;
      return true;
    }
  }

  @Test
  public void onlyTheTopEventRunsAndFinishedOnesAreRemoved() {
    final EventManager events = new EventManager();
    assertFalse(events.hasEvent());
    // With no event on the stack, a key press is reported as not handled.
    assertFalse(events.keyPressed(90, false, false, false));
    final CountingEvent below = new CountingEvent();
    final CountingEvent top = new CountingEvent();
    events.setEvent(below);
    events.setEvent(top);
    events.runEvent();
    events.runEvent();
    assertTrue(events.keyPressed(90, false, false, false));
    assertEquals(2, top.mRuns);
    assertEquals(90, top.mLastKey);
    assertEquals(0, below.mRuns);
    assertEquals(0, below.mLastKey);

    assertFalse(events.isEventFinished());
    events.finish();
    assertTrue(events.isEventFinished());
    // Removal takes the finished top event off, so the next run counts on the lower one.
    events.removeFinishedEvents();
    events.runEvent();
    assertEquals("the one below runs now", 1, below.mRuns);
    assertEquals(2, top.mRuns);

    events.clear();
    assertTrue("clear finishes what it drops", below.isFinished());
    assertFalse(events.hasEvent());
  }
}
