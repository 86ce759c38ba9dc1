package com.dorlevo.signalloc;

import net.rim.device.api.ui.component.ObjectChoiceField;

/**
 * A choice field with the two choices No and Yes, for a true/false option.
 */
public class BooleanChoiceField extends ObjectChoiceField {
	static final String[] choices = {"No", "Yes"};

	public BooleanChoiceField(String label, int style, boolean checked) {
		super(label, choices, checked ? 1 : 0, style);
	}

	public boolean getChecked() {
		return getSelectedIndex() == 1;
	}

	public void setChecked(boolean checked) {
		setSelectedIndex(checked ? 1 : 0);
	}
}
