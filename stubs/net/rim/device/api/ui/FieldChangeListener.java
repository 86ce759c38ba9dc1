// Stand-in for the handset's API: told when the user changes a field.
package net.rim.device.api.ui;

public interface FieldChangeListener {
	public void fieldChanged(Field field, int context);
}
