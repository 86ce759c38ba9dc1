// Stand-in for the handset's API: a hashtable keyed by int that the persistent store can hold.
package net.rim.device.api.util;

import java.util.Hashtable;

public class IntHashtable implements Persistable {
	Hashtable table = new Hashtable();

	public Object put(int key, Object value) {
		return table.put(new Integer(key), value);
	}

	public Object get(int key) {
		return table.get(new Integer(key));
	}

	public boolean containsKey(int key) {
		return table.containsKey(new Integer(key));
	}

	public void clear() {
		table.clear();
	}
}
