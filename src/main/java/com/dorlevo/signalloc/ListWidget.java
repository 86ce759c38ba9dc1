/*
 * Lays out label/value pairs as a vertical stack of ListWidgetRow rows. addRow only builds rows
 * and, unless widths are fixed, tracks the widest text per column. render sets the first column's
 * width and adds the rows, each followed by a separator when STYLE_BORDER is set. setFont should
 * be called before addRow, since width tracking measures text with each row's fonts.
 */
package com.dorlevo.signalloc;

import java.util.Vector;

import net.rim.device.api.system.Display;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.component.SeparatorField;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class ListWidget extends VerticalFieldManager {
	
	/**
	 * Bit flags combined with | in style.
	 */
	public final static long STYLE_BORDER = 1L;
	public final static long STYLE_MINLEFT = 2L;
	public final static long STYLE_FIXEDWIDTH = 4L;
	
	long col1Style;
	long col2Style;
	long style;
	
	Font col1Font;
	Font col2Font;
	String spacer;
	
	Vector rows = new Vector();
	
	int 	maxLeftWidth = 0;
	int		maxRightWidth = 0;
	
	public ListWidget() {
		this(STYLE_BORDER,
				5L,
				0x1040000000000005L);
	}
	
	public ListWidget(long style,long c1,long c2) {
		super(0x1100000000000L);
		col1Style = c1;
		col2Style = c2;
		this.style = style;
	}
	
	public void setFont(Font c1,Font c2) {
		col1Font = c1;
		col2Font = c2;
	}
	
	/**
	 * Fixed widths stop addRow from measuring text.
	 */
	public void setWidths(int c1, int c2) {
		style |= STYLE_FIXEDWIDTH;
		maxLeftWidth = c1;
		maxRightWidth = c2;
	}
	
	/**
	 * Percentages of the display width, e.g. a 320-pixel display with 40 and 60 gives 128 and 192.
	 */
	public void setWidthsPct(int c1, int c2) {
		style |= STYLE_FIXEDWIDTH;
		double dw = (Display.getWidth()/100.0);
		maxLeftWidth = (int) (dw * c1);
		maxRightWidth = (int) (dw * c2);
	}
	public ListWidgetRow addRow(String col1,String col2) {
		return addRow(col1,col1Style,col2,col2Style);
	}

	public ListWidgetRow addRow(String col1, int col2) {
		return addRow(col1,col1Style,Integer.toString(col2),col2Style);
	}
	
	public ListWidgetRow addRow(String col1, long col2) {
		return addRow(col1,col1Style,Long.toString(col2),col2Style);
	}
	
	public ListWidgetRow addRow(String col1,long col1Style,String col2, long col2Style) {
		return addRow(col1,col1Style,col1Font,col2,col2Style,col2Font);
	}
	
	public ListWidgetRow addRow(String col1,Font col1Font,String col2, Font col2Font) {
		return addRow(col1,col1Style,col1Font,col2,col2Style,col2Font);
	}
	
	public ListWidgetRow addRow(String col1,long col1Style,Font col1Font,String col2, long col2Style,Font col2Font) {
		ListWidgetRow r = new ListWidgetRow(col1,col1Style,col1Font,col2,col2Style,col2Font);
		rows.addElement(r);
		// Needs non-null fonts, since getAdvance is called on each row's fonts.
		if ((style & STYLE_FIXEDWIDTH) == 0) {
			maxLeftWidth = Math.max(maxLeftWidth, r.col1font.getAdvance(col1));
			maxRightWidth = Math.max(maxRightWidth, r.col2font.getAdvance(col2));
		}
		return r;
	}
	
	public void render() {
		int rowCount = rows.size();
		int dw = Display.getWidth();
		int col1width = maxLeftWidth;
		// If both columns plus a 10-pixel gap fit, column 1 takes the remaining width, then is
		// capped at half the display; e.g. width 320, left 80, right 100 gives 210, capped to 160.
		if ((style & STYLE_MINLEFT) != 0) {
			if (maxLeftWidth + maxRightWidth + 10 < dw) {
				col1width = dw - maxRightWidth - 10;
			}
			col1width = Math.min(col1width,dw/2);
		}
		for (int i=0; i<rowCount; i++) {
			ListWidgetRow r = (ListWidgetRow) rows.elementAt(i);
			r.c1.setPreferredWidth(col1width);
			super.add(r);
			if ((style & STYLE_BORDER) != 0) {
				super.add(new SeparatorField());
			}
		}
	}
}
