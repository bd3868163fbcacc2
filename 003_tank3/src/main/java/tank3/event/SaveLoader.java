/*
 * Fills a fixed array of SaveData slots, either from files under save_data or from a server. In
 * local mode, a SaveHeader file says which slots hold data, and each slot file is kept only if its
 * hash matches the header. Otherwise loadWithDialog uses stored credentials or a login dialog, and
 * requestLoad posts them to the server and parses the reply. The caller then reads the slots,
 * their count and the selected slot through the package-level getters.
 */
package tank3.event;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.ne.valrevex.util.andr_applet.SKM;

import tank3.MainView;

/**
 * セーブデータをロードする
 */
final class SaveLoader {

	private final boolean localMode;
	private final String baseUrl;

	/**
	 * One entry per slot index up to SaveHeader.DATA_MAX, where null marks an empty slot.
	 */
	private SaveData[] saves;
	
	/**
	 * The slot selected at load time. It stays 0 unless a load sets it.
	 */
	private int currentSlot;

	SaveLoader(String baseUrl, boolean localMode) {
		this.baseUrl = baseUrl;
		this.localMode = localMode;
		saves = new SaveData[SaveHeader.DATA_MAX];
	}

	/**
	 * セーブデータをロードする
	 */
	final boolean loadSaves() {
		// Local mode returns true in every case, including an unreadable header, which leaves all
		// slots empty.
		if (localMode) {
			BufferedReader br = null;
			SaveHeader saveHeader = null;
			try {
				br = new BufferedReader(new FileReader("save_data/SaveHeader.data"));
				String buff = br.readLine();
				saveHeader = new SaveHeader(buff);
				br.close();
			} catch (Exception e) {
				if (br != null) {
					try {
						br.close();
					} catch (Exception ee) {}
				}
				return true;
			}
			int count = 0;
			for (int index = 0; index < SaveHeader.DATA_MAX; index++) {
				if (saveHeader.hasData(index)) {
					String fileName = index + ".data";
					br = null;
					try {
						br = new BufferedReader(new FileReader("save_data/" + fileName));
						String buff = br.readLine();
						SaveData saveData = new SaveData(buff);
						br.close();
						// A slot whose hash does not match the header entry has its file deleted
						// and stays empty. Read or parse errors also leave the slot empty.
						if (!saveHeader.getSlotText(index).equals(SaveHeader.hashSlot(saveData))) {
							File file = new File("save_data/" + fileName);
							if (file.exists()) {
								file.delete();
							}
						} else {
							saves[index] = saveData;
							count++;
						}
					} catch (Exception e) {
						if (br != null) {
							try {
								br.close();
							} catch (Exception ee) {}
						}
					}
				}
			}					
			// The header's selected slot is used only if at least one slot loaded.
			if (0 < count) {
				currentSlot = saveHeader.getSelected();
			}
			return true;
		} else {
			return loadWithDialog();
		}
	}

	private boolean loadWithDialog() {
		String playerName = ServerConnector.getSavedName();
		String password = ServerConnector.getSavedPassword();
		// Without both a stored name and a password, a login dialog is shown and polled every 20
		// ms until it finishes.
		boolean usesSaved = !(playerName == null || password == null);
		String[] message = new String[1];
		if (!usesSaved) {
			JFrame loginFrame = new JFrame();
			String server = this.baseUrl;
			LoginDialog dialog = new LoginDialog(loginFrame);
			dialog.setVisible(true);
			try {
				while (true) {
					Thread.sleep(20L);
					if (dialog.isFinished()) {
						if (dialog.isCancelled()) {
							loginFrame.dispose();
							return false;
						}
						playerName = dialog.getPlayerName();
						password = dialog.getPassword();
						// On success the credentials are stored for later loads. On failure the
						// error is shown and the dialog is re-enabled for another try.
						if (requestLoad(playerName, password, message)) {
							if (message[0] != null) {
								JOptionPane.showMessageDialog(dialog, message[0], "ロード", JOptionPane.WARNING_MESSAGE);
							}
							dialog.dispose();
							ServerConnector.setSavedName(playerName);
							ServerConnector.setSavedPassword(password);
							return true;
						}
						if (message[0] != null) {
							JOptionPane.showMessageDialog(dialog, message[0], "ロードエラー", JOptionPane.ERROR_MESSAGE);
						}
						dialog.setInputEnabled(true);
					}
				}
			} catch (Exception e) {
				// An exception while waiting, such as an interrupted sleep, returns true without
				// loading anything.
				return true;
			}
		}
		// 保存されているプレイヤー情報を使ってロード
		if (requestLoad(playerName, password, message)) {
			if (message[0] != null) {
				((MainView)SKM.getManager()).showMessage(SKM.getI18N().getString("LoadProc.load"), message[0]);
			}
			return true;
		}
		if (message[0] != null) {
			((MainView)SKM.getManager()).showError(SKM.getI18N().getString("LoadProc.load_error"), message[0]);
		}
		// Stored credentials that fail are cleared, so the next call asks through the dialog
		// again.
		ServerConnector.setSavedName(null);
		ServerConnector.setSavedPassword(null);
		return false;
	}

	private boolean requestLoad(String playerName, String password, String[] message) {
		String command = "java/tank3/load_data.cgi";
		// The request argument is the name and the password separated by a tab.
		String arg = new StringBuilder("arg=").append(playerName).append('\t').append(password).toString();
		String result = ServerConnector.sendPost(baseUrl, command, arg);
		if (result == null) {
			message[0] = ServerConnector.getStatusMessage(-7);
			return false;
		}
		// A reply without '+' is a status code. -8 is accepted with no slots filled, other codes
		// become a message, and a non-numeric reply gets the -7 message.
		if (result.indexOf('+') == -1) {
			try {
				int status = Integer.parseInt(result);
				if (status == -8) {
					return true;
				} else {
					message[0] = ServerConnector.getStatusMessage(status);
				}
			} catch (Exception e) {
				message[0] = ServerConnector.getStatusMessage(-7);
			}
			return false;
		}
		try {
			String[] buff = result.split("\\+");
			// A data reply holds the selected slot followed by one '+'-separated field per slot,
			// with '-' for an empty slot. For example, a DATA_MAX of 3 needs 4 parts.
			if (buff.length != SaveHeader.DATA_MAX + 1) {
				message[0] = ServerConnector.getStatusMessage(-7);
				return false;
			}
			for (int index = 1; index < buff.length; index++) {
				if (!buff[index].equals("-")) {
					saves[index - 1] = new SaveData(buff[index]);
				}
			}
			currentSlot = Integer.parseInt(buff[0]);
			return true;
		} catch (Exception e) {
			// On a parse failure every slot is cleared, so a partly read reply leaves no data
			// behind.
			for(int i = 0; i < saves.length; i++) {
				saves[i] = null;
			}
			message[0] = ServerConnector.getStatusMessage(-7);
			return false;
		}
	}

	final SaveData[] getSaveSlots() {
		// Returns the internal array itself, so callers see and can change the loader's slots.
		return saves;
	}

	/** セーブデータの数 */
	final int countSaves() {
		int count = 0;
		for (int i = 0; i < saves.length; i++) {
			if (saves[i] != null) {
				count++;
			}
		}
		return count;
	}

	final int getCurrentSlot() {
		return currentSlot;
	}
	
}
