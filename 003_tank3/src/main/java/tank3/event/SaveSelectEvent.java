/*
 * Drives the save screen as a phase machine that advances on mCount. Phase 0 fades to black. Phase
 * 1 fades the slot list in and then loads the existing saves. Phase 2 takes keys to move the
 * cursor or write the current game state to the chosen slot. Phase 7 shows a save error. Phases 4
 * and 5 fade out and finish. The slots array and the cursor are shared between loading, key
 * handling and drawing, and four rows are visible at a time.
 */
package tank3.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;

import tank3.MainView;
import tank3.SaveState;

public final class  SaveSelectEvent extends EventBase {
	private String titleText;
	private String dataText;
	private String saveText;
	private String backText;
	private String easyText;
	private String normalText;
	private String specialText;
	private final SKMFont titleFont = new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 16);
	private final SKMFont smallFont = new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 12);
	private SlotCursor cursor;
	private SaveData[] slots;
	private SKMImage[] stageImages;
	private String message;
	public SaveSelectEvent() {
		String [] keys = { "SaveEvent.title", "SaveEvent.data", 
				"SaveEvent.save", "SaveEvent.back", 
				"OpeningEvent.easy","OpeningEvent.normal","OpeningEvent.special"};
		String[] labels = new String[keys.length];
		// The assignments below take labels in the same order as keys, so a new key must be added
		// at the matching position in both.
		for (int i = keys.length - 1; i >= 0; i--) {
			labels[i] = SKM.getI18N().getString(keys[i]);
		}
		int index=0;
		titleText = labels[index++];
		dataText = labels[index++];
		saveText = labels[index++];
		backText = labels[index++];
		easyText = labels[index++];
		normalText = labels[index++];
		specialText = labels[index++];
		// Visible rows are limited to four to match the four rows that drawSlotList draws from the
		// scroll offset.
		cursor = new SlotCursor(SaveHeader.DATA_MAX, 0, 0, 1);
		cursor.limitVisible(4);
		slots = new SaveData[SaveHeader.DATA_MAX];
		// Row 0 of the 80x80 tiles is used, and each tile is shrunk to 40x40 to fit the 40-pixel
		// icon spacing in the slot rows.
		SKMImage images[][] = SKMImageLoader.getInstance().loadImages("stage.png",0,0,80,80); 
		stageImages = images[0];
		for (int i=0; i < stageImages.length; i++) {
			stageImages[i].resize(40,40);
		}
		init();
		setPhase(0);
	}
	protected final void myRun() {
		if (mPhase == 0) { // フェードイン
			// mCount * 15 first passes 255 at mCount 18, so each fade phase lasts that long.
			if (255 >= mCount * 15) {
			} else {
				setPhase(1);
			}
		} else if (mPhase == 1) {
			if (255 >= mCount * 15) {
			} else {
				boolean isFound = false;
				SaveLoader loader = new SaveLoader(SKM.getManager().getServer(), SKM.getManager().isApplication());
				if (loader.loadSaves()) {
					slots = loader.getSaveSlots();
					int slotIndex = loader.getCurrentSlot();
					// If the loader's last slot is negative or empty, the cursor starts on the
					// first occupied slot instead.
					if (slotIndex < 0 || slots[slotIndex] == null) {
						for (int i = 0; i < slots.length; i++) {
							if (slots[i] != null) {
								slotIndex = i;
								break;
							}
						}
					}
					SaveHeader.currentSlot = slotIndex;
					cursor.setIndex(slotIndex);
					isFound = true;
				}
				// Only a successful load opens the interactive phase; otherwise the screen fades
				// straight out.
				if (isFound) {
					setPhase(2);
				} else {
					setPhase(4);
				}
				return;
			}
		} else if (mPhase == 4) { // フェードアウト
			if (255 >= mCount * 15) {
			} else {
				setPhase(5);
			}
		} else if (mPhase == 5) {
			if (255 >= mCount * 15) {
			} else {
				finish();
				return;
			}
		} else if (mPhase == 7) {
			// The error message stays on screen until mCount passes 80, and then the screen fades
			// out.
			if (80 >= mCount) {
				
			} else {
				setPhase(4);
			}
		}
	}
	public final boolean keyPressed(int key, boolean isShift, boolean isCtrl, boolean isAlt) {
		// Keys are ignored outside the interactive phase, including during fades and while an
		// error is shown.
		if (mPhase != 2) return true;
		MainView manager = (MainView)SKM.getManager();
		if (manager.isDecideKey(key)) {
			boolean isSuccess = false;
			SaveStorage saver = new SaveStorage(manager.getServer(), manager.isApplication());
			SaveState state = manager.saveState();
			// The whole current state is saved into the slot under the cursor. The local list is
			// updated only when storage reports success, so a failed save leaves the old row
			// visible.
			SaveData saveData = new SaveData(state, 0);
			if (saver.save(saveData, cursor.getIndex())) {
				slots[cursor.getIndex()] = saveData;
				isSuccess = true;
			} else {
				message = saver.getErrorMessage();
				isSuccess = false;
			}
			if (isSuccess) {
				manager.playSound("decide");
			} else {
				manager.playSound("beep");
				// A failure moves to phase 7, which shows the message and then leaves the screen
				// rather than returning to the list.
				setPhase(7);
			}
		} else if (manager.isCancelKey(key)) {
			setPhase(4);
		} else if (manager.isUpKey(key)) {
			manager.playSound("select");
			cursor.moveUp();
		} else if (manager.isDownKey(key)) {
			manager.playSound("select");
			cursor.moveDown();
		}
		return true;
	}
	protected final void myPaint(SKMGraphics g) {
		int width = SKM.getManager().getDrawWidth();
		int height = SKM.getManager().getDrawHeight();
		if (mPhase == 0) {
			int alpha = mCount * 15;
			if (alpha > 255) alpha = 255;
			g.setColor(new SKMColor(0,0,0,alpha));
			g.fillRect(0, 0, width, height);
		} else if (mPhase == 1) {
			drawSlotList(g, mCount);
			// The black overlay fades from opaque to clear while the list shows through, the
			// reverse of phase 4.
			int alpha = 255 - mCount * 15;
			if (alpha < 0) alpha = 0;
			g.setColor(new SKMColor(0,0,0,alpha));
			g.fillRect(0, 0, width, height);
		} else if (mPhase == 2) {
			drawSlotList(g, mCount);
		} else if (mPhase == 7) {
			drawSlotList(g, mCount);
			drawMessage(g, message);
		} else if (mPhase == 4) { // フェードアウト
			drawSlotList(g, mCount);
			int alpha = mCount * 15;
			if (alpha > 255) alpha = 255;
			g.setColor(new SKMColor(0,0,0,alpha));
			g.fillRect(0, 0, width, height);
		} else if (mPhase == 5) {
			int alpha = 255 - mCount * 15;
			if (alpha < 0) alpha = 0;
			g.setColor(new SKMColor(0,0,0,alpha));
			g.fillRect(0, 0, width, height);
		}
	}
	private final void drawSlotList(SKMGraphics g, int count) {
		int width = SKM.getManager().getDrawWidth();
		int height = SKM.getManager().getDrawHeight();
		int stripeHeight = 12;
		// The background is drawn in 12-pixel green stripes that darken by one step every two
		// stripes: y 240 gives b = 110 - 10 = 100.
		for (int y = 0; y < height; y += stripeHeight) {
			int b = 110 - (y / stripeHeight / 2);
			if (b > 255) b = 255;
			g.setColor(new SKMColor(b/2,b,b/2));
			g.fillRect(0, y, width, stripeHeight);
		}
		int fontSize = 30;
		g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, fontSize));
		g.setColor(SKMColor.WHITE);
		g.drawCenteringString(titleText, width/2, 26);
		
		fontSize = 15;
		g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, fontSize));
		// Both key hints are right-aligned on the wider label, 40 pixels from the right edge, with
		// the key letters after them.
		int textWidth = Math.max(g.stringWidth(saveText),g.stringWidth(backText));
		int right = width -textWidth-40;
		g.drawString(saveText, right, 40 );
		g.drawString(backText, right, 60 );
		g.drawString(" : Z", right + textWidth, 40 );
		g.drawString(" : X", right + textWidth, 60 );
	
		int margin = 25;
		int top = 70;
		// Each of the four rows gets an equal share of the height left below the 70-pixel header
		// and above the 25-pixel bottom margin.
		int h = (height - 70 - margin) / 4;
		int mh = 8;
		int h2 = h - titleFont.getSize();
		// offset is the slot number shown in the top row; for example, cursor 10 with scroll
		// offset 2 shows slots 8 to 11.
		int offset = cursor.getIndex()-cursor.getScrollOffset();
		for (int i = 0; i < 4; i++) {
			SaveData data = slots[offset+ i];
			String displayDate = "----/--/-- --:--";
			int y = top+i*h + (h - h2);
			if (data != null) {
				g.setColor(cursor.getIndex() == offset + i ? SKMColor.WHITE : SKMColor.GRAY);
				SaveState state = data.getState();
				g.setFont(smallFont);
				int x = 14;
				String level = specialText;
				int aScore = h2/2;
				// Level 0 shows the easy label and level 1 the normal label; any other level keeps
				// the special label.
				switch(state.getLevel()) {
				case 0:
					level = easyText;
					break;
				case 1:
					level = normalText;
					break;
				}
				// The icons always start after the width of the special label, so they line up
				// whichever label is shown.
				int addW = g.stringWidth(specialText);
				g.drawString(level, x, y + aScore+g.getAscent()/2);
				x += addW;
				int imageY = y + aScore - 20;
				boolean [] flags = state.getFlags();
				boolean hasOriginal = false;
				for (int j = 0; j < 5; j++) {
					if (flags[j]) {
						hasOriginal = true;
						break;
					}
				}
				boolean hasDifficulty = false;
				for (int j = 5; j < 9; j++) {
					if (flags[j]) {
						hasDifficulty = true;
						break;
					}
				}
				g.setColor(new SKMColor(0,0,0,180));
				// Flags 0 to 4 always get an icon. Flags 5 to 8 appear only once any of 0 to 4 is
				// set, and flag 9 only once any of 5 to 8 is set. A set flag gets a translucent
				// black cover over its icon.
				for (int j = 0; j < flags.length; j++) {
					if (j < 5
							|| (j < 9 && hasOriginal)
							|| (j == 9 && hasDifficulty) ) {
						g.drawImage(stageImages[j], x + j*40, imageY);
						if (flags[j]) {
							g.fillRect(x + j*40, imageY, 40, 40);
						}
					}
				}
	
				displayDate = data.getDateText();
			}
			
			String str = displayDate ;
			g.setFont(smallFont);
			// The date, or a dashed placeholder for an empty slot, is right-aligned 10 pixels from
			// the edge.
			int sWidth = SKM.getManager().getDrawWidth()-g.stringWidth(str) -10;
			int aScore = h2/2;
			int sHeight = y + aScore - g.stringHeight()/2 + g.getAscent();
			g.setColor(cursor.getIndex()  == offset + i ? SKMColor.WHITE : SKMColor.GRAY);
			g.drawString(str, sWidth, sHeight);
			
			g.drawFrame(0, y, width, h2, mh, cursor.getIndex()  == offset + i,false,false);
			
			g.setFont(titleFont);
			// Slot numbers are shown 1-based on a small tab over the row frame, so slot index 0 is
			// labelled with the data text plus 1.
			str = dataText + (offset + i+1);
			int sWidth2 = g.stringWidth(str);
			int sHeight2 = y + mh + 6 - g.stringHeight() + g.getAscent();
			int b = 110 - (i + 1) * 5;
			g.setColor(new SKMColor(b/2,b,b/2));
			g.fillRect(25, y, sWidth2+10, 12);
			g.setColor(cursor.getIndex() == offset + i ? SKMColor.WHITE : SKMColor.GRAY);
			g.drawString(str, 30, sHeight2 );
			
		}
		
		int w2 = 20;
		int margin2 = 10;
		// left margin
		int lm = 5;
		int[] x = {lm, lm + w2/2, lm + w2};
		int[] y = {top, top - mh, +top};
		int[] x2 = x;
		int[] y2 = {height - margin + margin2, height - margin + margin2 + mh, height - margin + margin2};
		boolean isUp = offset != 0;
		// The up arrow is bright when rows exist above the view. The down arrow is bright until
		// the last four of the 99 slots are shown, which is at offset 95.
		boolean isDown = offset < SaveHeader.DATA_MAX - 4;
		// The bright arrow alpha pulses between 55 and 255 with a period of 80 counts; at count 40
		// it reaches 55 + 200 = 255.
		int c = 55 + SKMUtil.toInt(200 * Math.abs(Math.sin(count * Math.PI / 80)));
		SKMColor arColor = new SKMColor(255,255,255,c);
		int c2 = 30;
		SKMColor aroColor = new SKMColor(255,255,255,c2);
		if (isUp) {
			g.setColor(arColor);
		} else {
			g.setColor(aroColor);
		}
		g.fillPolygon(x, y);
		g.fillRect(lm, y[0] + mh/4 , w2, mh/4);
		if (isDown) {
			g.setColor(arColor);
		} else {
			g.setColor(aroColor);
		}
		g.fillPolygon(x2, y2);
		g.fillRect(lm, y2[0] - mh/2, w2, mh/4);
		
	}
	
	private final void drawMessage(SKMGraphics g, String str) {
		// A null message draws nothing, so phase 7 then shows only the list.
		if (str == null) return;
		int width = SKM.getManager().getDrawWidth();
		int height = SKM.getManager().getDrawHeight();
		g.setColor(new SKMColor(0,0,0,100));
		g.fillRect(0, 0, width, height);
		
		g.setFont(titleFont);
		final int margin = 16;
		// The box fits the text with 16 pixels on each side and is centred on the screen; its
		// stripes stay inside the frame's 8-pixel border.
		int w = g.stringWidth(str) + margin + margin;
		int h = g.stringHeight() + margin + margin;
		int x = (width - w) / 2;
		int y = (height - h) / 2;
		int stripeHeight = 12;
		for (int i = 0; i < h - margin; i += stripeHeight) {
			int b = 110 - (i / stripeHeight / 2);
			if (b > 255) b = 255;
			g.setColor(new SKMColor(b/2,b,b/2));
			g.fillRect(x + margin/2, y + margin/2 + i, w - margin, stripeHeight);
		}
		g.drawFrame(x, y, w, h, margin/2, true, false, false);
		
		g.setColor(SKMColor.WHITE);
		g.drawCenteringString(str, width/2, height/2);
	}
	@Override
	public final void finalize() {
		// Each resized stage icon is released when the event is finalized.
		super.finalize();
		for (int i=0; i < stageImages.length; i++) {
			stageImages[i].release();
		}
	}
}
