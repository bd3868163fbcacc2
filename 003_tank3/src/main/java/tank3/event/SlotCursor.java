/*
 * Tracks a selection cursor over a fixed row of slots, skipping disabled slots and keeping a
 * scroll offset so the marked row stays inside a window of visibleCount rows. moveDown and moveUp
 * wrap around the list, and draw places a pulsing two-triangle marker at originY plus step times
 * scrollOffset. setIndex reads visibleCount, so limitVisible changes its later results.
 */
package tank3.event;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public final class SlotCursor {
	private int index;
	private int total;
	private int originX;
	private int originY;
	private int step;
	private boolean [] enabled;
	private int visibleCount;
	private int scrollOffset;
	public SlotCursor(final int total, final int originX, final int originY, final int step) {
		visibleCount = total;
		this.total = total;
		this.originX = originX;
		this.originY = originY;
		this.step = step;
		enabled = new boolean[total];
		for (int i = total-1; i >= 0; i--) {
			enabled[i] = true;
		}
	}
	public final void setIndex(final int index) {
		this.index = index;
		// Example: total 10 and visibleCount 4 give index 8 an offset of 8 minus 6, which is 2.
		if (index <= total-visibleCount) {
			scrollOffset = 0;
		} else {
			scrollOffset = index-(total-visibleCount);
		}
	}
	public final int getIndex() {
		return index;
	}
	public final void moveDown() {
		int index2 = index;
		int scrollOffset2 = scrollOffset;
		// The search tries at most total slots, so if every slot is disabled the cursor comes back
		// to where it started.
		for (int i = 0; i < total; i++) {
			index++;
			if (index == total) {
				index = 0;
			}
			scrollOffset++;
			// Wrapping to slot 0 puts the offset back at the top row; otherwise it is held at the
			// bottom row.
			if (scrollOffset >= visibleCount) {
				if (index == 0) {
					scrollOffset = 0;
				} else {
					scrollOffset = visibleCount - 1;
				}
			}
			if (enabled[index]) break;
		}
		// The cursor found no other enabled slot, so the old offset is restored.
		if (index == index2) scrollOffset = scrollOffset2;
	}
	public final void moveUp() {
		int index2 = index;
		int scrollOffset2 = scrollOffset;
		for (int i = 0; i < total; i++) {
			index--;
			if (index == -1) {
				index = total - 1;
			}
			scrollOffset--;
			if (scrollOffset < 0) {
				if (index == total - 1) {
					scrollOffset = visibleCount - 1;
				} else {
					scrollOffset = 0;
				}
			}
			if (enabled[index]) break;
		}
		if (index == index2) scrollOffset = scrollOffset2;
	}
	public final void setEnabled(final int index, final boolean isEnabled) {
		if (index < 0 || index >= total) return;
		enabled[index] = isEnabled;
	}
	public final void limitVisible(final int visibleCount) {
		if (total < visibleCount) {
			return;
		}
		this.visibleCount = visibleCount;
		if (visibleCount <= index) {
			scrollOffset = 0;
		}
	}
	public final int getScrollOffset() {
		return scrollOffset;
	}
	public final void draw(SKMGraphics g, final int count) {
		final int x[][] = { {0, 22, 0+10}, {0 - 8, 0, 0 + 0} };
		final int y[][] = { {0, 10, 0+22}, {0 + 11, 0, 0 + 0} };
		// b is a triangle wave from 0 up to 70 and back. For example, count 40 gives 80, which
		// folds to 60.
		int b = (count * 2) % (70 * 2); 
		if (b >= 70) b = 70 * 2 - b;
		// c2 runs from 170 to 240 and c1 from 170 to 216, so the two triangles pulse at different
		// strengths.
		int c1 = 170 + SKMUtil.toInt(b * 2 / 3);
		int c2 = 170 + b;
		for (int j = 0; j < 3; j++) {
			x[0][j] += originX + 0*scrollOffset;
			x[1][j] += originY + step*scrollOffset;
			y[0][j] += originX + 0*scrollOffset;
			y[1][j] += originY + step*scrollOffset;
		}
		g.setColor(new SKMColor(c2,c2,c2-100));
		g.fillPolygon(x[0], x[1]);
		g.setColor(new SKMColor(c1,c1,c1-100));
		g.fillPolygon(y[0], y[1]);
	}
}
