// Stand-in for the handset's API: a screen of fields, with its keys and menu.
package net.rim.device.api.ui;

import java.util.Vector;

import net.rim.device.api.ui.component.Menu;

public class Screen extends Manager {
	Manager delegate;
	String title;
	boolean dirty;

	protected Screen(Manager delegate, long style) {
		super(style);
		this.delegate = delegate;
		super.add(delegate);
	}

	public void add(Field field) {
		delegate.add(field);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Escape closes the screen.
	 */
	public boolean keyChar(char c, int status, int time) {
		if (c == '\u001b') {
			onClose();
			return true;
		}
		return false;
	}

	public boolean trackwheelClick(int status, int time) {
		return false;
	}

	public void makeMenu(Menu menu, int instance) {
	}

	public boolean onClose() {
		close();
		return true;
	}

	public void close() {
		UiApplication.getUiApplication().popScreen(this);
	}

	public void save() {
	}

	protected boolean onSave() {
		save();
		return true;
	}

	protected void onExposed() {
	}

	/**
	 * True when the user changed a field since the screen was pushed.
	 */
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * The title line shows the screen's own font, when it has one; a label that stands alone on the
	 * screen shows a font of its own that differs from it.
	 */
	public void show(Vector lines, Vector inputs) {
		lines.addElement("=== " + (title == null ? "" : title) + " ===" + (font == null ? "" : " {" + font + "}"));
		delegate.show(lines, inputs);
	}

	/**
	 * " {font}" for a field that stands alone on the screen with a font of its own that differs
	 * from the screen's, else "".
	 */
	public String fontOf(Field f) {
		return f.font != null && f.manager == delegate && !f.font.equals(getFont()) ? " {" + f.font + "}" : "";
	}
}
