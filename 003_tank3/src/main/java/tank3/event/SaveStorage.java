/*
 * Writes a save slot either to local files or to a server, depending on the application flag given
 * at construction. Local saves update a header file holding one hash per slot and write the slot
 * data to its own file. Remote saves post the slot data with the stored name and password. On a
 * remote failure, the text is kept in errorMessage for the caller.
 */
package tank3.event;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

final class SaveStorage {
	private final boolean application;
	private final String server;
	private String errorMessage;
	
	SaveStorage(final String server, final boolean application) {
		this.server = server;
		this.application = application;
	}
	final boolean save(final SaveData data, final int slot) {
		if (application) {
			return saveLocal(data, slot);
		}
		return saveRemote(data, slot);
	}
	private static boolean saveLocal(final SaveData data, final int slot) {
		// A missing or unreadable header file falls back to a blank header, so the first save
		// creates it.
		SaveHeader saveHeader = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("save_data/SaveHeader.data"));
			String str = reader.readLine();
			saveHeader = new SaveHeader(str);
		} catch (Exception e) {
			saveHeader = new SaveHeader();
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (Exception e2) {
			}
		}
		PrintWriter writer = null;
		try {
			// Null data clears the slot: its header entry is emptied and its data file is deleted.
			// Otherwise the entry becomes the data's hash and the slot becomes selected.
			if (data == null) {
				saveHeader.setSlotText(slot, "");
			} else {
				saveHeader.setSlotText(slot, SaveHeader.hashSlot(data));
				saveHeader.setSelected(slot);
			}
			// The header is written before the slot file, and any exception in either write
			// returns false. errorMessage is never set on this path.
			new File("save_data").mkdirs();
			writer = new PrintWriter(new FileWriter("save_data/SaveHeader.data"));
			writer.println(saveHeader.toString());
			writer.close();
			if (data == null) {
				File file = new File("save_data/" + slot +".data");
				if (file.exists()) {
					file.delete();
				}
			} else {
				writer = new PrintWriter(new FileWriter("save_data/" + slot +".data"));
				writer.println(data);
				writer.close();
			}
		} catch (Exception e2) {
			return false;
		}
		// currentSlot moves only after a successful save of real data, not after a slot is
		// cleared.
		if (data != null) {
			SaveHeader.currentSlot = slot;
		}
		return true;
	}
	private boolean saveRemote(SaveData data, int slot) {
		
		String path = "java/tank3/save_data.cgi";
		
		// The payload is the slot number followed by 99 fields, each prefixed with a URL-encoded
		// '+'. Each field is '-' except the target slot when data is given; for example, slot 1
		// becomes 1%2B-%2B<data>%2B-… .
		StringBuffer save = new StringBuffer();
		save.append(slot);
		for (int i = 0; i < SaveHeader.DATA_MAX; i++ ) {
			save.append("%2B");
			if (i != slot || data == null) {
				save.append('-');
			} else {
				save.append(data.toString());
			}
		}
		String arg = "arg=" + ServerConnector.getSavedName() + '\t' + ServerConnector.getSavedPassword() + '\t' + save.toString(); 

		String ret = ServerConnector.sendPost(server, path, arg);
		// A null reply, a non-numeric reply, or any code other than -99 counts as failure and also
		// clears the saved name and password. Only -99 is treated as success.
		if (ret == null) {
			errorMessage = ServerConnector.getStatusMessage(-7);
			ServerConnector.setSavedName(null);
			ServerConnector.setSavedPassword(null);
			return false;
		}
		int retCode = 0;
		try {
			retCode = Integer.parseInt(ret);
		} catch (Exception e) {
			errorMessage = ServerConnector.getStatusMessage(-7);
			ServerConnector.setSavedName(null);
			ServerConnector.setSavedPassword(null);
			return false;
		}
		if (retCode != -99) {
			errorMessage = ServerConnector.getStatusMessage(retCode);
			ServerConnector.setSavedName(null);
			ServerConnector.setSavedPassword(null);
			return false;
		}
		return true;
	}
	final String getErrorMessage() {
		return errorMessage;
	}
}
