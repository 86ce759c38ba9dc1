// Stand-in for the handset's API: a menu entry that runs when chosen.
package net.rim.device.api.ui;

public abstract class MenuItem implements Runnable {
	String text;
	int ordinal;
	int priority;

	public MenuItem(String text, int ordinal, int priority) {
		this.text = text;
		this.ordinal = ordinal;
		this.priority = priority;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public String toString() {
		return text;
	}
}
