// Stand-in for the handset's API: a field that holds fields.
package net.rim.device.api.ui;

import java.util.Vector;

public class Manager extends Field {
	public static final long VERTICAL_SCROLL = 1L << 48;
	public static final long VERTICAL_SCROLLBAR = 1L << 49;

	Vector fields = new Vector();

	protected Manager(long style) {
		super(style);
	}

	public void add(Field field) {
		fields.addElement(field);
		field.manager = this;
	}

	public int getFieldCount() {
		return fields.size();
	}

	public Field getField(int index) {
		return (Field) fields.elementAt(index);
	}

	/**
	 * The fields, each on its own lines.
	 */
	public void show(Vector lines, Vector inputs) {
		for (int i = 0; i < fields.size(); i++) getField(i).show(lines, inputs);
	}

	/**
	 * The fields on one line.
	 */
	public String show(Vector inputs) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < fields.size(); i++) {
			String s = getField(i).show(inputs);
			if (s.length() > 0) sb.append(sb.length() > 0 ? " " : "").append(s);
		}
		return sb.toString();
	}
}
