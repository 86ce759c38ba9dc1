// Stand-in for the handset's API: a list whose rows are objects, drawn as their text.
package net.rim.device.api.ui.component;

import java.util.Vector;

public class ObjectListField extends ListField {
	Vector items = new Vector();

	public void set(Object[] objects) {
		items = new Vector(java.util.Arrays.asList(objects));
		setSize(objects.length);
		selected = objects.length > 0 ? 0 : -1;
	}

	public Object get(ListField list, int index) {
		return items.elementAt(index);
	}

	public void delete(int index) {
		items.removeElementAt(index);
		setSize(size - 1);
	}

	/**
	 * A row a line, '>' on the selected one.
	 */
	public void show(Vector lines, Vector inputs) {
		lines.addElement(number(inputs) + "list of " + size);
		for (int i = 0; i < size; i++) {
			lines.addElement((i == selected ? "  > " : "    ") + i + " " + items.elementAt(i));
		}
	}
}
