// Stand-in for the handset's API: the base of everything on a screen, drawn by the console as text.
package net.rim.device.api.ui;

import java.util.Vector;

/**
 * The console draws a field with show: on one line, or as lines of its own. A field that takes
 * input adds itself to the inputs and shows its number, by which set and select name it.
 */
public class Field {
	Manager manager;
	long style;
	Font font;
	boolean editable = true;
	FieldChangeListener changeListener;

	protected Field() {
		this(0L);
	}

	protected Field(long style) {
		this.style = style;
	}

	public Manager getManager() {
		return manager;
	}

	public Screen getScreen() {
		for (Field f = this; f != null; f = f.manager) {
			if (f instanceof Screen) return (Screen) f;
		}
		return null;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * The field's own font, else its manager's, else the default.
	 */
	public Font getFont() {
		if (font != null) return font;
		return manager != null ? manager.getFont() : Font.getDefault();
	}

	public void setChangeListener(FieldChangeListener listener) {
		changeListener = listener;
	}

	public FieldChangeListener getChangeListener() {
		return changeListener;
	}

	/**
	 * The console moves no focus, so it never has a focus change to tell.
	 */
	public void setFocusListener(FocusChangeListener listener) {
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * A field in a manager that is not editable is not editable either.
	 */
	public boolean isEditable() {
		return editable && (manager == null || manager.isEditable());
	}

	public int getPreferredWidth() {
		return 0;
	}

	/**
	 * The field on one line.
	 */
	public String show(Vector inputs) {
		return "";
	}

	public void show(Vector lines, Vector inputs) {
		lines.addElement(show(inputs));
	}

	/**
	 * Takes text typed by the user; false when the field takes none, or not that text.
	 */
	public boolean type(String text) {
		return false;
	}

	/**
	 * Selects row or node i; false when the field has no such row.
	 */
	public boolean select(int i) {
		return false;
	}

	protected String number(Vector inputs) {
		inputs.addElement(this);
		return "[" + inputs.size() + "] " + (isEditable() ? "" : "(read-only) ");
	}

	/**
	 * The text padded with blanks to the field's preferred width.
	 */
	protected String pad(String text) {
		StringBuffer sb = new StringBuffer(text);
		int chars = getPreferredWidth() / getFont().getAdvance("x");
		while (sb.length() < chars) sb.append(' ');
		return sb.toString();
	}
}
