/*
 * Base class for a game event that is stepped once per frame. The public init, setPhase, run and
 * paint methods call the protected hooks myInit, mySetPhase, myRun and myPaint, which subclasses
 * override. The base class keeps the phase, a frame counter for each phase, and the init and
 * finish flags. Its input handlers return false, meaning the input is not consumed.
 */
package jp.ne.valrevex.util.andr_applet.game.event;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;

public class EventBase {
	protected int mPhase;
	protected int mCount;
	protected boolean mIsInited;
	protected boolean mIsFinished;
	
	public void init() {
		myInit();
		mIsInited = true;
	}
	
	protected void myInit() {
		
	}
	
	public void setPhase(int i) {
		mySetPhase(i);
		// The counter restarts for each new phase, and the hook runs first, so mySetPhase still
		// sees the old mPhase and mCount.
		mCount = 0;
		mPhase = i;
	}
	
	protected void mySetPhase(int i) {
		
	}
		
	public boolean mousePressed(double mx, double my, int button) {
		return false;
	}

	public boolean mouseReleased(double mx, double my, int button) {
		return false;
	}
  
    public boolean mouseMoved(double mx, double my, boolean isDrag) {
    	return false;
    }

	public boolean keyPressed(int k, boolean isShift, boolean isCtrl, boolean isAlt) {
		return false;
	}

	public boolean keyReleased(int k, boolean isShift, boolean isCtrl, boolean isAlt) {
		return false;
	}

	
	public void run() {
		myRun();
		mCount++;
	}
	
	protected void myRun() {
		
	}
	  
	public void finish() {
		mIsFinished = true;
	}
	
	public boolean isFinished() {
		return mIsFinished;
	}

	public void paint(SKMGraphics g) {
		if (!mIsInited) {
			return;
		}
		myPaint(g);
	}
	
	protected void myPaint(SKMGraphics g) {
		
	}
	
	@Override
	public void finalize() {
	
	}
}
