package com.dorlevo.signalloc;

import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.EditField;

/**
 * An OK/Cancel dialog titled with its first argument that holds the given edit field. doModal
 * returns 0 for OK and -1 for Cancel; the caller reads the text from its own field.
 */
public class EditDialog extends Dialog {

	public EditDialog(String title, EditField ef) {
		super(Dialog.D_OK_CANCEL, title, Dialog.OK, null, 0L);
		add(ef);
	}
}
