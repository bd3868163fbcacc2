/*
 * Keeps one text entry per save slot plus the index of the last selected slot, and converts them
 * to and from one comma-separated line. Slot storage puts the SHA-1 hex of a slot's data in its
 * entry, so an empty entry marks an unused slot.
 */
package tank3.event;

import java.io.Serializable;
import java.security.MessageDigest;

final class SaveHeader implements Serializable {
	public static int currentSlot = 0;
	private String[] slotTexts;
	private int selected;
	public final static int DATA_MAX = 99;
	SaveHeader() {
		slotTexts = new String[DATA_MAX];
		for (int i = 0; i < slotTexts.length; i++) {
			slotTexts[i] = "";
		}
	}
	SaveHeader(String str) {
		// A limit of -1 keeps trailing empty fields, so 99 entries followed by the selected index
		// split into 100 parts, and the last part is read as selected.
		String [] strs = str.split(",", -1);
		slotTexts = new String[DATA_MAX];
		for (int i = 0; i < slotTexts.length; i++) {
			if (strs[i] != null) {
				slotTexts[i] = strs[i];
			} else {
				slotTexts[i] = "";
			}
		}
		if (DATA_MAX < strs.length) {
			selected = Integer.parseInt(strs[DATA_MAX]);
		}
	}
	final String getSlotText(final int index) {
		if (index < 0 || DATA_MAX <= index) return "";
		return slotTexts[index];
	}
	final void setSlotText(final int index, final String str) {
		if (index < 0 || DATA_MAX <= index) return;
		slotTexts[index] = str;
	}
	static String hashSlot(final SaveData data) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			// Produces 40 lowercase hex characters, two per digest byte with the high nibble
			// first; for example, byte 0x3c appends "3c". Any exception returns an empty string,
			// which hasData treats as an unused slot.
			byte[] d = md.digest(data.toString().getBytes());
		    final char[] hex = {
		      '0','1','2','3','4','5','6','7','8','9',
		      'a','b','c','d','e','f'
		    };
		    StringBuilder md_str = new StringBuilder();
		    for (int i = 0; i< d.length; i++) {
		      md_str.append(hex[(d[i] >> 4) & 0x0f])
		            .append(hex[d[i] & 0x0f]);
		    }
			return md_str.toString();
		} catch (Exception e) {
			return "";
		}
	}
	final int getSelected() {
		return selected;
	}
	final void setSelected(final int selected) {
		this.selected = selected;
	}
	final boolean hasData(final int index) {
		if (index < 0 || DATA_MAX <= index) return false;
		if (slotTexts[index].equals("")) return false;
		return true;
	}
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < DATA_MAX; i++) {
			if (i != 0) sb.append(",");
			sb.append(slotTexts[i]);
		}
		sb.append(",").append(selected);
		return sb.toString();
	}
	
	@Override
	public final boolean equals(final Object obj) {
		if (!(obj instanceof SaveHeader)) return false;
		SaveHeader saveHeader = (SaveHeader)obj;
		for (int i =0; i < DATA_MAX; i++) {
			if (!slotTexts[i].equals(saveHeader.slotTexts[i])) return false;
		}
		return true;
	}
}
