// Stand-in for the handset's API: a screen's menu, in the order of its items' ordinals.
package net.rim.device.api.ui.component;

import java.util.Vector;

import net.rim.device.api.ui.MenuItem;

public class Menu {
	Vector items = new Vector();
	int lastOrdinal;

	/**
	 * Keeps the items sorted by ordinal; an item goes after those with the same ordinal.
	 */
	public void add(MenuItem item) {
		int i = items.size();
		while (i > 0 && ((MenuItem) items.elementAt(i - 1)).getOrdinal() > item.getOrdinal()) i--;
		items.insertElementAt(item, i);
		lastOrdinal = item.getOrdinal();
	}

	/**
	 * A separator goes after the item added last.
	 */
	public void addSeparator() {
		add(new MenuItem(SEPARATOR, lastOrdinal, 0) {
			public void run() {
			}
		});
	}

	public static final String SEPARATOR = "----";

	public int getSize() {
		return items.size();
	}

	public MenuItem getItem(int index) {
		return (MenuItem) items.elementAt(index);
	}
}
