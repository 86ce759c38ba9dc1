/*
 * Shows live GPS readings as a two-column list. Rows are filled from Worker's last known landmark,
 * and the screen then registers as a location listener. Each locationChanged rewrites the value
 * column, and close unregisters the screen before closing.
 */
package com.dorlevo.signalloc;

import javax.microedition.location.Coordinates;

import net.rim.device.api.system.Application;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.container.MainScreen;

public class GpsDetailsScreen extends MainScreen implements LocationChangeListener {
	
	/**
	 * Row handles kept so locationChanged can update each value in place.
	 */
	ListWidgetRow lat,lon,alt,heading,speed,vacc,hacc,satelliteCount;
	
	public GpsDetailsScreen() {
		super();
		setTitle("GPS Details");
		
		ListWidget tclw = new ListWidget(ListWidget.STYLE_BORDER | ListWidget.STYLE_FIXEDWIDTH,5,0x1040000000000005L);
		// 40/60 split of the display width, which also sets STYLE_FIXEDWIDTH.
		tclw.setWidthsPct(40,60);
		Worker w = Worker.getWorker();
		Font f = Options.getDefaultFont();
		
		int fh = f.getHeight();
		Font nf = f.derive(Font.BOLD,fh + 2);
		
		tclw.setFont(nf,nf);
		
		// Initial positions use degrees-minutes-seconds, while later updates use
		// Utils.formatLatLon.
		lat = tclw.addRow("Latitude",Coordinates.convert(w.lastCurrentLandmark.latitude,Coordinates.DD_MM_SS));
		lon = tclw.addRow("Longitude",Coordinates.convert(w.lastCurrentLandmark.longitude,Coordinates.DD_MM_SS));
		alt = tclw.addRow("Altitude",Utils.formatMetersFeet(w.lastCurrentLandmark.altitude));
		heading = tclw.addRow("Heading",Utils.formatDouble(w.lastCurrentLandmark.course,0) + "\u00b0");
		speed = tclw.addRow("Speed",Utils.formatSpeed(w.lastCurrentLandmark.speed));
		vacc = tclw.addRow("V Error",Utils.formatMetersFeet(w.lastCurrentLandmark.vacc));
		hacc  = tclw.addRow("H Error",Utils.formatMetersFeet(w.lastCurrentLandmark.hacc));
		satelliteCount = tclw.addRow("Satellites",w.lastCurrentLandmark.satelliteCount);
		
		add(tclw);
		tclw.render();
		Worker.addLocationListener(this);
	}
	
	public void show() {
		UiApplication.getUiApplication().pushScreen(this);
	}
	
	public void close() {
		// Unregisters first so no further callbacks reach a closed screen.
		Worker.removeLocationListener(this);
		super.close();
	}
	public void locationChanged(Worker w, LocationInfo loc) {
		// A null reading leaves the last values on screen.
		if (loc == null) return;

		// Field changes outside the event thread must hold the UI event lock.
		synchronized (Application.getEventLock()) {
			// Column 2 is the value column.
			lat.setText(2,Utils.formatLatLon(loc.latitude));
			lon.setText(2,Utils.formatLatLon(loc.longitude));
			alt.setText(2,Utils.formatMetersFeet(loc.altitude));
			heading.setText(2,Utils.formatDouble(loc.course,0) + "\u00b0");
			speed.setText(2,Utils.formatSpeed(loc.speed));
			vacc.setText(2,Utils.formatMetersFeet(loc.vacc));
			hacc.setText(2,Utils.formatMetersFeet(loc.hacc));
			satelliteCount.setText(2,Integer.toString( loc.satelliteCount ));
		}
	}
}
