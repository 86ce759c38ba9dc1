/*
 * Drives the main screen through startup, radio and GPS events, its menu items, and closing,
 * reading each result from the console output. The top rows follow radio events and the bottom
 * rows follow GPS fixes. The Loc and Cell Site rows appear only when cell-site location is on.
 * Each console line returns only what the app printed for it, so each assertion sees just that
 * step's screens.
 */
package com.dorlevo.signalloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import javax.microedition.location.LocationProvider;

import handset.Device;
import net.rim.device.api.system.Application;
import net.rim.device.api.ui.UiApplication;

public class MainScreenTest extends Phone {

	@Test
	public void mainScreenShowsRadioRowsAndAsksForPermissions() {
		// Output from earlier tests stays in the shared buffer, so only text printed after this
		// mark is checked.
		int mark = Phone.out().length();
		Phone.start();
		String out = Phone.out().substring(mark);
		assertShows(out, "PERMISSIONS: request [14, 20, 8]: allowed");
		assertShows(out, "=== SignalLoc 1.0.0 ===");
		assertShows(out, "Signal:  -85");
		assertShows(out, "Net:     Foo Mobile");
		assertShows(out, "Svc:      V D EDGE MDS WAP DOP");
		assertShows(out, "Id/Ch:   1200 3 45678 17, 512");
		assertShows(out, "Heading");
		// Cell-site location is off, so neither the Loc row nor the Cell Site row is drawn.
		assertFalse(out.contains("Loc:") || out.contains("Cell Site"));
	}

	@Test
	public void refusedPermissionsAlertAndNoGpsIsShown() {
		// Even with permissions refused and no GPS, the screen still comes up. It shows an alert,
		// and the cell-site rows show no location.
		Device.set("permissions.answer", "deny");
		Device.set("gps", "false");
		Options.opts.put(Options.OPTION_CXR_CELL_SITE_LOC, "true");
		Phone.start();
		String out = Phone.out();
		assertShows(out, "ALERT: At least one of the needed permissions was not granted.");
		assertShows(out, "Current  No GPS available");
		assertShows(out, "Loc:     not available");
		assertShows(out, "Cell Site");
	}

	@Test
	public void radioEventsRefreshTheTopList() {
		Phone.start();
		// One radio line can change several values: the new cell id shows in the Id/Ch row, and
		// the service row changes from EDGE to 3G.
		String out = Phone.send("radio signal=-91 gsm.cellid=45679 network.service=0x1006 network.type=7");
		assertShows(out, "Signal:  -91");
		assertShows(out, "Id/Ch:   1200 3 45679 17, 512");
		assertShows(out, "Svc:      V D 3G MDS WAP DOP");
		// A signal of -256 is shown as no coverage rather than as a number.
		assertShows(Phone.send("radio signal=-256"), "Signal:  no coverage");
		assertShows(Phone.send("radio radio.state=0"), "Svc:     radio off");
	}

	@Test
	public void gpsFixesRefreshTheBottomList() {
		Phone.start();
		// 100 m is shown as 328 ft, 10 m/s as 22 mph, and a course of 45.7 as 45°.
		String out = Phone.send("gps lat=51.5 lon=-0.12 alt=100 speed=10 course=45.7 method=0x40001 valid=true");
		assertShows(out, "Current  Assisted GPS");
		assertShows(out, "Location 51:30:00.00, -0:07:12.00");
		assertShows(out, "Altitude 328 ft");
		assertShows(out, "Speed    22 mph");
		assertShows(out, "Heading  45°");
		// A speed of 1 counts as stopped, and the heading is then shown as stopped as well.
		out = Phone.send("gps speed=1");
		assertShows(out, "Speed    Stopped");
		assertShows(out, "Heading  Stopped");
		assertShows(Phone.send("gps valid=false"), "Current  Not yet valid");
	}

	@Test
	public void savesTheCellSiteAndTheCurrentLocation() {
		Options.opts.put(Options.OPTION_LOCATION_PREFIX, "Trip-");
		Phone.start();
		// Save current location is offered only once there is a fix.
		assertFalse(Phone.send("menu").contains("Save current location"));
		Phone.send("menu Save cell site");
		assertEquals("Foo-1200-3-45678-17", CellSiteStore.getCellSites()[0].getName());
		Phone.send("gps lat=51.5 lon=-0.12 valid=true");
		Phone.send("menu Save current location");
		LocationInfo saved = LocationStore.getLocations()[0];
		// The name starts with the location prefix option. The saved location also records the
		// current cell site's name.
		assertTrue(saved.getName(), saved.getName().startsWith("Trip-2"));
		assertEquals("Foo-1200-3-45678-17", saved.cellSite);
		assertShows(Phone.send("menu Show current loc on map"),
				"MAPS: location_document <location-document><location x='-12000' y='5150000' label='Trip-");
	}

	@Test
	public void networkDetailsShowTheGsmRadio() {
		Phone.start();
		String out = Phone.send("menu Network details");
		assertShows(out, "=== GSM Radio Details ===");
		assertShows(out, "IMEI        49.015420.323751.8");
		assertShows(out, "CellID      45678");
	}

	@Test
	public void gpsDetailsFollowEachFixUntilClosed() {
		Phone.start();
		// An hacc of 12 m is shown as 39 ft. The satellite count of 7 comes from the 07 field of
		// the GPGGA sentence.
		Phone.send("gps lat=51.5 lon=-0.12 hacc=12 valid=true nmea=$GPGGA,123519,4807.038,N,01131.000,E,1,07,0.9,545.4,M,46.9,M,,*47");
		String out = Phone.send("menu GPS details");
		assertShows(out, "=== GPS Details ===");
		assertShows(out, "H Error     39 ft");
		assertShows(out, "Satellites  7");
		// The open details screen redraws on each new fix: 51.6 is shown as 51:36:00.00.
		assertShows(Phone.send("gps lat=51.6"), "Latitude    51:36:00.00");
		Phone.send("esc");
		assertTrue(UiApplication.getTop() instanceof SignalLocScreen);
	}

	@Test
	public void deviceDetailsAndTheEventLog() {
		Phone.start();
		String out = Phone.send("menu Device Details");
		assertShows(out, "Battery Level   87");
		assertShows(out, "Device PIN      2100000A");
		assertShows(out, "OS Vers         5.0.0.681");
		assertShows(Phone.send("menu View system event log"), "starting main screen");
	}

	@Test
	public void helpAboutAndHide() {
		Phone.start();
		// Help opens the browser, and About shows the build in a status popup.
		assertShows(Phone.send("menu Help"), "BROWSER: http://signalloc-help.example/signalloc/");
		assertShows(Phone.send("menu About"), "STATUS: SignalLoc\nBuild 1.0.0");
		assertShows(Phone.send("menu Hide"), "BACKGROUND");
		assertFalse(Application.getApplication().isForeground());
		// While hidden, radio events draw no screen. The main screen's values are still kept
		// current, as the -70 in the menu shows.
		assertFalse(Phone.send("radio signal=-70").contains("==="));
		assertShows(Phone.send("menu"), "Signal:  -70");
	}

	@Test
	public void closeRemovesTheListenersAndEndsTheApp() throws InterruptedException {
		Phone.start();
		Phone.send("menu Close");
		// Close ends the app thread; the wait for it is capped at 5 seconds.
		Phone.app.join(5000);
		assertFalse(Phone.app.isAlive());
		// Closing must remove the radio and location listeners and pop every screen.
		assertTrue(Application.getApplication().radioListeners.isEmpty());
		assertFalse(LocationProvider.status().contains("listener"));
		assertEquals(null, UiApplication.getTop());
	}

	@Test
	public void progressDialogShowsPercentAndClosesOnEscape() {
		Phone.start();
		final ProgressDialog pd = new ProgressDialog("Exporting");
		// The dialog is pushed from the event thread through invokeLater, while this thread sets
		// its value.
		UiApplication.getUiApplication().invokeLater(new Runnable() {
			public void run() {
				UiApplication.getUiApplication().pushScreen(pd);
			}
		});
		// 30 of 120 is 25 percent of the gauge's 0 to 100 range.
		pd.setValue(30, 120);
		assertShows(Phone.send(""), "gauge 25 (0 to 100)");
		Phone.send("esc");
		assertTrue(UiApplication.getTop() instanceof SignalLocScreen);
	}
}
