// Stand-in for the handset's API: the persistent store, kept in the store directory.
package net.rim.device.api.system;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The handset keeps live persistent objects between runs of an application, so every object that
 * was asked for is also written when this JVM exits.
 */
public final class PersistentStore {
	static Hashtable objects = new Hashtable();

	static {
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				for (Enumeration e = objects.elements(); e.hasMoreElements();) {
					((PersistentObject) e.nextElement()).commit();
				}
			}
		});
	}

	public static synchronized PersistentObject getPersistentObject(long id) {
		Long key = new Long(id);
		PersistentObject po = (PersistentObject) objects.get(key);
		if (po == null) {
			po = new PersistentObject(id);
			objects.put(key, po);
		}
		return po;
	}
}
