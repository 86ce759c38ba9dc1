// Stand-in for the handset's API: an object kept in the store directory between runs.
package net.rim.device.api.system;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The contents are written with Java serialization at each commit, and read back when the object
 * is first asked for.
 */
public final class PersistentObject {
	static final String suffix = ".persistent";
	File file;
	Object contents;

	PersistentObject(long id) {
		file = new File(handset.Device.getStore(), Long.toHexString(id) + suffix);
		if (file.exists()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
				try {
					contents = in.readObject();
				} finally {
					in.close();
				}
			} catch (Exception e) {
				System.err.println("Cannot read " + file + ": " + e);
			}
		}
	}

	public synchronized Object getContents() {
		return contents;
	}

	public synchronized void setContents(Object contents) {
		this.contents = contents;
	}

	public synchronized void commit() {
		if (contents == null) return;
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(contents);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			System.err.println("Cannot write " + file + ": " + e);
		}
	}
}
