package com.dorlevo.signalloc;

/**
 * The label of an OptionsEditField row; its width is set as the row's edit text changes.
 */
class OptionsLabelField extends FixedWidthLabelField {

	public OptionsLabelField(String label) {
		super(label, 0, 0L);
	}
}
