/*
 * Holds one label and one value field side by side; the first uses FixedWidthLabelField so
 * ListWidget.render can set its width. Null fonts keep the field defaults. setText changes either
 * column directly, and invokeSetText queues the same change on the UI event thread.
 */
package com.dorlevo.signalloc;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.container.HorizontalFieldManager;

public class ListWidgetRow extends HorizontalFieldManager {
	
	String s1,s2;
	long l1,l2;
	Font col1font;
	Font col2font;
	FixedWidthLabelField c1;
	LabelField			c2;
	
	public ListWidgetRow(String s1,String s2) {
		this(s1,0L,null,s2,0L,null);
	}
	
	public ListWidgetRow(String s1,long l1,Font f1,String s2,long l2, Font f2) {
		this.s1 = s1;
		this.s2 = s2;
		this.l1 = l1;
		this.l2 = l2;
		col1font = f1;
		col2font = f2;
		c1 = new FixedWidthLabelField(s1,0,l1);
		if (col1font != null) c1.setFont(col1font);
		c2 = new LabelField(s2,l2);
		if (col2font != null) c2.setFont(col2font);
		add(c1);
		add(c2);
	}
	
	public void setText(int column,String text) {
		switch (column) {
		// Column numbers other than 1 and 2 are ignored.
		default:
			return;
		case 1:
			c1.setText(text);
			break;
		case 2:
			c2.setText(text);
			break;
		}
	}
	
	public void invokeSetText(final int column,final String text) {
		UiApplication.getUiApplication().invokeLater(
				new Runnable() { public void run() { 
					setText(column,text);
				} }
			);
	}
}
