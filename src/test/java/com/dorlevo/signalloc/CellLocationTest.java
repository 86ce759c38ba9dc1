/*
 * Looks up GSM cell-site positions through a local cell-location server that answers from a CSV of
 * cells. The server is set as the HTTP proxy for the whole test JVM. It is started once before all
 * tests and stopped after them. setUp turns on cell-site location, the lookup and the automatic
 * adding of cells, and each test starts the app itself.
 */
package com.dorlevo.signalloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import handset.CellLocationServer;

/**
 * GSM cell-site location through the cell-location server, reached as the HTTP proxy.
 */
public class CellLocationTest extends Phone {
	static CellLocationServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new CellLocationServer(0, "stubs/cells.csv");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		Options.opts.put(Options.OPTION_CXR_CELL_SITE_LOC, "true");
		Options.opts.put(Options.OPTION_USE_GMM_LOC, "true");
		Options.opts.put(Options.OPTION_AUTO_ADD_CELL, "true");
	}

	@Test
	public void theServerLocatesTheCell() {
		Options.opts.put(Options.OPTION_DISABLE_MDS, "true");
		Phone.start();
		// 51.5007° is 51° 30.042', which is shown as 51:30:02.52.
		Phone.waitFor(0, "Loc:     51:30:02.52, -0:07:28.56");
		assertEquals(51.5007, CellSiteStore.getCellSite("Foo-1200-3-45678-17").getLatitude(), 0);
		// The fix is 0.0007° south of the cell at the same longitude, about 78 m or 255 ft, so the
		// site is due north, at 0°.
		assertShows(Phone.send("gps lat=51.5 lon=-0.1246 valid=true"), "Cell Site 0° true, 255 ft");
	}

	@Test
	public void anUnknownCellStaysNotAvailable() throws InterruptedException {
		Phone.start();
		Phone.waitFor(0, "Loc:     51:30:02.52, -0:07:28.56");
		Phone.send("radio gsm.cellid=99999");
		// The lookup finishes apart from the console, so this polls up to 500 times, 10 ms apart,
		// until the unknown cell has been stored.
		for (int i = 0; i < 500 && CellSiteStore.getCellSite("Foo-1200-3-99999-17") == null; i++) Thread.sleep(10);
		// An unknown cell is still stored, but with no supported location and latitude 0, so the
		// Loc row shows not available.
		assertFalse(CellSiteStore.getCellSite("Foo-1200-3-99999-17").isLocationSupported());
		assertEquals(0, CellSiteStore.getCellSite("Foo-1200-3-99999-17").getLatitude(), 0);
		assertShows(Phone.send(""), "Loc:     not available");
	}
}
