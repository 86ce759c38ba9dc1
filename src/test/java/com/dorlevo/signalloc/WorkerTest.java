/*
 * Sets Options.opts, drives the app through Phone with console-style radio and gps lines, then
 * checks what CellSiteStore and LocationStore keep and what the app prints.
 */
package com.dorlevo.signalloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class WorkerTest extends Phone {

	@Test
	public void newCellSitesAreSavedExceptThoseWithoutLocationWithOption15() {
		Options.opts.put(Options.OPTION_AUTO_ADD_CELL, "true");
		Phone.start();
		Phone.send("radio gsm.cellid=45679");
		assertNotNull(CellSiteStore.getCellSite("Foo-1200-3-45679-17"));
		Options.opts.put(Options.OPTION_IGNORE_INVALID_CELL, "true");
		Phone.send("radio gsm.cellid=45680");
		assertNull(CellSiteStore.getCellSite("Foo-1200-3-45680-17"));
	}

	@Test
	public void aLocationIsAddedOnlyOnceTheDistanceIsCovered() {
		Options.opts.put(Options.OPTION_AUTO_ADD_LOCATION, "true");
		Phone.start();
		Phone.send("gps lat=51.5 lon=-0.12 valid=true");
		// Console keeps the last fix's values, so this line keeps lon=-0.12 and valid=true; 0.005°
		// north is about 556 m, too short to add a location.
		Phone.send("gps lat=51.505");
		assertEquals(0, LocationStore.getLocations().length);
		// 0.01° north of the first fix is about 1112 m, enough to add one.
		Phone.send("gps lat=51.51");
		assertEquals(51.51, LocationStore.getLocations()[0].getLatitude(), 0);
	}

	@Test
	public void aLocationIsAddedWhenTheCellChanges() {
		Options.opts.put(Options.OPTION_AUTO_ADD_LOC_CELL, "true");
		Phone.start();
		Phone.send("gps lat=51.5 lon=-0.12 valid=true");
		assertEquals(0, LocationStore.getLocations().length);
		Phone.send("radio gsm.cellid=45679");
		// The saved location carries cell 45678, the one from before the change to 45679.
		assertEquals("Foo-1200-3-45678-17", LocationStore.getLocations()[0].cellSite);
	}

	@Test
	public void activityTurnsTheBacklightOn() {
		Options.opts.put(Options.OPTION_BACKLIGHT, "true");
		Phone.start();
		assertShows(Phone.out(), "BACKLIGHT: on for 30 s");
	}

	@Test
	public void theGpsIntervalIsGivenToTheProvider() {
		Options.opts.put(Options.OPTION_GPS_UPDATE_INTERVAL, "5");
		Phone.start();
		// A gps line without arguments prints the provider's state and each listener's interval.
		assertShows(Phone.send("gps"), "GPS: state 1, listener every 5 s");
	}
}
