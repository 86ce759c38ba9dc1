// Stand-in for the handset's API: a list of rows, one of them selected.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Field;

public class ListField extends Field {
	int size;
	int selected = -1;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
		if (selected >= size) selected = size - 1;
	}

	public int getSelectedIndex() {
		return selected;
	}

	public void setSelectedIndex(int index) {
		selected = index;
	}

	public boolean select(int i) {
		if (i < 0 || i >= size) return false;
		selected = i;
		return true;
	}
}
