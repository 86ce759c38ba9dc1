// Stand-in for the handset's API: a labelled choice among objects.
package net.rim.device.api.ui.component;

import java.util.Vector;

import net.rim.device.api.ui.Field;

public class ObjectChoiceField extends Field {
	String label;
	Object[] choices;
	int selected;

	public ObjectChoiceField(String label, Object[] choices, int initialIndex) {
		this(label, choices, initialIndex, 0L);
	}

	public ObjectChoiceField(String label, Object[] choices, int initialIndex, long style) {
		super(style);
		this.label = label;
		this.choices = choices;
		this.selected = initialIndex;
	}

	/**
	 * Starts on the choice equal to initialObject, or on the first.
	 */
	public ObjectChoiceField(String label, Object[] choices, Object initialObject) {
		this(label, choices, Math.max(0, java.util.Arrays.asList(choices).indexOf(initialObject)));
	}

	public int getSelectedIndex() {
		return selected;
	}

	public void setSelectedIndex(int index) {
		selected = index;
	}

	public Object getChoice(int index) {
		return choices[index];
	}

	public String show(Vector inputs) {
		return number(inputs) + label + ": " + (selected < choices.length ? choices[selected] : "");
	}

	/**
	 * Chooses the choice with that text, case ignored.
	 */
	public boolean type(String text) {
		for (int i = 0; i < choices.length; i++) {
			if (choices[i].toString().equalsIgnoreCase(text)) {
				selected = i;
				return true;
			}
		}
		return false;
	}
}
