// Stand-in for the handset's API: told when a field's focus changes.
package net.rim.device.api.ui;

public interface FocusChangeListener {
	public void focusChanged(Field field, int eventType);
}
