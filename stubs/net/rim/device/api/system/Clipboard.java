// Stand-in for the handset's API: the clipboard, which prints what is put on it.
package net.rim.device.api.system;

import handset.Console;

public final class Clipboard {
	static Clipboard clipboard = new Clipboard();
	Object contents;

	public static Clipboard getClipboard() {
		return clipboard;
	}

	public void put(Object o) {
		contents = o;
		Console.println("CLIPBOARD: " + o);
	}
}
