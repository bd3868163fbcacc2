/*
 * Keeps a stack of events in the order they were added, and only the last one added is active.
 * Input, run and paint go to that event alone, and the boolean it returns tells the caller whether
 * it consumed the input. With an empty list nothing is consumed and nothing runs. Finished events
 * stay in the list until removeFinishedEvents drops them, and isEventFinished reports whether any
 * of them has finished.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import java.util.ArrayList;
import java.util.List;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;

public class EventManager {
	private List<EventBase> mEvents = new ArrayList<EventBase>();

  public EventManager() {
  }
  
  public void setEvent(EventBase e) {
	  mEvents.add(e);
  }
  
  public boolean hasEvent() {
	  return (mEvents.size() != 0);
  }
  
  public boolean mousePressed(double mx, double my, int button) {
	  if (mEvents.size() == 0) {
		  return false;
	  } else {
		  // Only the top event sees input; the events below it get nothing, even when it returns
		  // false.
		  if (mEvents.get(mEvents.size() - 1).mousePressed(mx, my, button)) {
			  return true;
		  } else {
			  return false;
		  }
	  }
  }
  
  public boolean mouseReleased(double mx, double my, int button) {
	  if (mEvents.size() == 0) {
		  return false;
	  } else {
		  if (mEvents.get(mEvents.size() - 1).mouseReleased(mx, my, button)) {
			  return true;
		  } else {
			  return false;
		  }
	  }
  }

  public boolean mouseMoved(double mx, double my, boolean isDrag) {
	  if (mEvents.size() == 0) {
		  return false;
	  } else {
		  if (mEvents.get(mEvents.size() - 1).mouseMoved(mx, my, isDrag)) {
			  return true;
		  } else {
			  return false;
		  }
	  }
  }

  public boolean keyPressed(int k, boolean isShift, boolean isCtrl, boolean isAlt) {
	  if (mEvents.size() == 0) {
		  return false;
	  } else {
		  if (mEvents.get(mEvents.size() - 1).keyPressed(k, isShift, isCtrl, isAlt)) {
			  return true;
		  } else {
			  return false;
		  }
	  }		
  }

  public boolean keyReleased(int k, boolean isShift, boolean isCtrl, boolean isAlt) {
	  if (mEvents.size() == 0) {
		  return false;
	  } else {
		  if (mEvents.get(mEvents.size() - 1).keyReleased(k, isShift, isCtrl, isAlt)) {
			  return true;
		  } else {
			  return false;
		  }
	  }		
  }

  public void runEvent() {
	  if (mEvents.size() != 0) {
		  mEvents.get(mEvents.size() - 1).run();
	  }		
  }
  
  public void finish() {
	  if (mEvents.size() != 0) {
		  mEvents.get(mEvents.size() - 1).finish();
	  }		
  }
  
  public boolean isEventFinished() {
	// Returns true if any event has finished, not only the top one; for example, with [A finished,
	// B running] the result is true.
	for (int i = mEvents.size() - 1; 0 <= i; --i) {
		if (mEvents.get(i).isFinished()) {
			return true;
		}
	}
	return false;	  
  }

  public void removeFinishedEvents() {
	// Walks backwards so that removing index i does not shift the indexes still to be visited.
	for (int i = mEvents.size() - 1; 0 <= i; --i) {
		if (mEvents.get(i).isFinished()) {
			mEvents.remove(i);
		}
	}	  
  }
  
  public void paintEvent(SKMGraphics g) {
	  if (mEvents.size() != 0) {
		  mEvents.get(mEvents.size() - 1).paint(g);
	  }
  }
  
  public void clear() {
		// Each unfinished event is marked finished before the list is emptied, so any reference
		// held elsewhere sees isFinished return true.
		for (int i = mEvents.size() - 1; 0 <= i; --i) {
			if (!mEvents.get(i).isFinished()) {
				mEvents.get(i).finish();
			}
	}
	mEvents.clear();
  }
}
