// Stand-in for desktop sync: backs up or restores each registered item to a folder.
package net.rim.device.api.synchronization;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import handset.Console;
import net.rim.device.api.util.DataBuffer;

/**
 * With -Dsync.backup=DIR each item that is registered writes its sync data to DIR/<sync name>;
 * with -Dsync.restore=DIR that file is handed back to the item.
 */
public class SyncManager {
	static SyncManager instance = new SyncManager();

	public static SyncManager getInstance() {
		return instance;
	}

	public void enableSynchronization(SyncItem item, boolean enable) {
		String backup = System.getProperty("sync.backup");
		String restore = System.getProperty("sync.restore");
		try {
			if (backup != null) {
				DataBuffer db = new DataBuffer();
				item.getSyncData(db, item.getSyncVersion());
				File f = new File(backup, item.getSyncName());
				f.getParentFile().mkdirs();
				Files.write(f.toPath(), db.toArray());
				Console.println("SYNC: backed up " + item.getSyncName() + ", " + db.getLength() + " bytes");
			}
			if (restore != null) {
				File f = new File(restore, item.getSyncName());
				if (f.exists()) {
					byte[] b = Files.readAllBytes(f.toPath());
					boolean ok = item.setSyncData(new DataBuffer(b, 0, b.length, true), item.getSyncVersion());
					Console.println("SYNC: " + (ok ? "restored " : "could not restore ") + item.getSyncName() + ", " + b.length + " bytes");
				}
			}
		} catch (IOException e) {
			Console.println("SYNC: " + item.getSyncName() + ": " + e);
		}
	}
}
