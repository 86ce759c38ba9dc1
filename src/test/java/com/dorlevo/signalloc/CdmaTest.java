/*
 * Runs the app on a CDMA handset with cell-site location turned on, and checks that the cell site
 * is placed at the network fix delivered before startup. setUp sets up the device, the options and
 * the pending fix, starts the app, and waits until the Loc row shows that fix. Each test then
 * sends console lines and checks the screens the app prints.
 */
package com.dorlevo.signalloc;


import javax.microedition.location.Location;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

import org.junit.Before;
import org.junit.Test;

import handset.Device;

/**
 * A CDMA handset with cell-site location: the cell site is where the handset's network fix puts it.
 */
public class CdmaTest extends Phone {

	@Before
	public void setUp() {
		Device.set("network.type", "4");
		Options.opts.put(Options.OPTION_CXR_CELL_SITE_LOC, "true");
		Options.opts.put(Options.OPTION_CELL_SITE_TO, "2");
		// This fix at 40.7, -74.0 becomes the cell site's position. 0.7° is 42 minutes, which is
		// why the Loc row shows 40:42:00.00.
		LocationProvider.deliver(new Location(new QualifiedCoordinates(40.7, -74.0, 0, 50, 50), 0, 0, 0x20008, true, null));
		Phone.start();
		Phone.waitFor(0, "Loc:     40:42:00.00, -74:00:00.00");
	}

	@Test
	public void cellSiteHeadingAndDistanceFollowTheFix() {
		// The GPS fix is 0.01° north of the cell site at the same longitude, so the site lies due
		// south, at 180°.
		String out = Phone.send("gps lat=40.71 lon=-74.0 speed=5 method=1 valid=true");
		assertShows(out, "Cell Site 180° true, 0.6 mi");
		// Changing only the base station id updates the Id/Ch row without a new fix.
		assertShows(Phone.send("radio cdma.bid=7032"), "Id/Ch:   4139 12 7032, PCS:425");
	}

	@Test
	public void networkDetailsShowTheCdmaRadio() {
		String out = Phone.send("menu Network details");
		assertShows(out, "=== CDMA Radio Details ===");
		assertShows(out, "Cell BID    7031");
		assertShows(out, "HomeSysNID  12");
		Phone.send("esc");
		// With no home NIDs reported, the details fall back to the home SID.
		Device.set("cdma.home.nids", "");
		assertShows(Phone.send("menu Network details"), "HomeSysSID  4139");
	}

	@Test
	public void cellSiteOnMapOrGoogleMapsOrAnAlert() {
		// Map coordinates are degrees times 100000: -74.0 gives x='-7400000' and 40.7 gives
		// y='4070000'.
		assertShows(Phone.send("menu Show cell site on map"),
				"MAPS: location_document <location-document><location x='-7400000' y='4070000' label='Foo-4139-12-7031'");
		Options.opts.put(Options.OPTION_MAPS_APP, Options.MAPS_GOOGLE);
		assertShows(Phone.send("menu Show cell site on map"), "RUN: GoogleMaps http://gmm/x?action=LOCN&a=%40latlon%3A40.7%2C-74.0&title=Foo-4139-12-7031");
		// With the module list replaced, launching GoogleMaps fails, and the failure is shown as
		// an alert instead.
		Device.set("modules", "net_rim_bb_phone_api:5.0.0.681");
		assertShows(Phone.send("menu Show cell site on map"), "ALERT: ShowCellSite net.rim.device.api.system.ApplicationManagerException: GoogleMaps isn't installed");
	}
}
