/*
 * Pops up an optional caption above a gauge that runs from 0 to 100, which the caller moves as
 * work proceeds. The escape key or close() pops it. The one-argument setValue and close post their
 * UI work through invokeLater, so they may be called from a background thread.
 */
package com.dorlevo.signalloc;

import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.GaugeField;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.container.PopupScreen;
import net.rim.device.api.ui.container.VerticalFieldManager;

public final class ProgressDialog extends PopupScreen
{
	GaugeField gf;
	ProgressDialog pd;


	public ProgressDialog(String legend)
	{
		super(new VerticalFieldManager());
		if (legend != null)
			add(new LabelField(legend));
		pd = this;

		gf = new GaugeField(null,
							0,
							100,
							0,
							4L);
		add(gf);
	}


	public void setValue(final int value)
	{
		UiApplication.getUiApplication().invokeLater(
			new Runnable()
		{
			public void run()
			{
				gf.setValue(value);
			}
		});

	}


	public void setValue(int value, int max)
	{
		// Scales to a percentage, e.g. 30 of 120 gives 25, and sets the gauge directly rather than
		// through invokeLater; a max of 0 throws ArithmeticException.
		gf.setValue(value * 100 / max);
	}


	public boolean keyChar(char c, int status, int time)
	{
		// escape key
		if (c == '\u001b')
		{
			close();
			return true;
		}
		else
		{
			return super.keyChar(c, status, time);
		}
	}


	public void close()
	{
		UiApplication.getUiApplication().invokeLater(
			new Runnable()
		{
			public void run()
			{
				UiApplication.getUiApplication().popScreen(pd);
			}
		});
	}
}
