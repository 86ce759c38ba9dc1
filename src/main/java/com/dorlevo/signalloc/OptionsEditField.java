/*
 * Lays out a label and an edit field in one row and keeps the edit field as wide as its text. Each
 * time the text changes, fieldChanged measures it with this row's font and gives the label the
 * rest of the display width, less the 3 pixels held by the spacer at the right edge.
 */
package com.dorlevo.signalloc;

import net.rim.device.api.system.Display;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.FieldChangeListener;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.container.HorizontalFieldManager;

class OptionsEditField extends HorizontalFieldManager implements FieldChangeListener
{
	OptionsLabelField lf;
	EditField ef;
	Font f;

	public OptionsEditField(String label, String value,
							int maxChars, long style)
	{
		super(1152921504606846976L);
		f = getFont();
		lf = new OptionsLabelField(label);
		ef = new EditField(null, value, maxChars, style);
		ef.setChangeListener(this);
		add(lf);
		add(ef);
		// narrow spacer at the right edge
		add(new LabelField("", 36028797018963968L)
			{
				public int getPreferredWidth()
				{
					return 3;
				}
			});

		// Run once here so the label width already fits the initial value before any edit.
		fieldChanged(ef, 0);
	}


	public String getText()
	{
		return ef.getText();
	}


	public void fieldChanged(Field field, int context)
	{
		int efw = getFont().getAdvance(ef.getText());
		int dw = Display.getWidth();
		lf.setPreferredWidth(dw - efw - 3);
	}

}
