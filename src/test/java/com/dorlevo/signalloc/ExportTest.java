/*
 * Checks the CSV and KML export of saved locations and of GSM and CDMA cell sites, and how a
 * LocationInfo is built from a GPS fix with NMEA text. The CSV header and one row are paired
 * column by column, so each expected value is checked under its header name rather than by
 * position. dateCreated is set to 0 so that the date columns come out fixed.
 */
package com.dorlevo.signalloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import javax.microedition.location.Location;
import javax.microedition.location.QualifiedCoordinates;

import org.junit.Test;

import handset.Device;

public class ExportTest extends Phone {

	/**
	 * The row's values by the header's column names.
	 */
	static Hashtable columns(String header, String row) {
		String[] h = header.trim().split(",");
		// The -1 limit keeps trailing empty fields, so a row that ends in empty columns still has
		// as many entries as the header.
		String[] r = row.trim().split(",", -1);
		assertEquals(h.length, r.length);
		Hashtable t = new Hashtable();
		for (int i = 0; i < h.length; i++) t.put(h[i], r[i]);
		return t;
	}

	static void assertColumns(String expected, Hashtable columns) {
		String[] kv = expected.split(";");
		for (int i = 0; i < kv.length; i++) {
			// The limit of 2 keeps any '=' that is part of the value. Each pair's name also serves
			// as the failure message.
			String[] p = kv[i].split("=", 2);
			assertEquals(p[0], p[1], columns.get(p[0]));
		}
	}

	@Test
	public void locationRowsFollowTheirHeaders() {
		LocationInfo li = new LocationInfo(new Location(new QualifiedCoordinates(51.5, -0.12, 30, 5, 8), 3, 90, 1, true, null));
		li.setName("trip");
		li.setComment("note");
		li.setCellSiteInfo("Foo-1200-3-45678-17", -85, " V D");
		li.dateCreated = 0;
		// Time 0 appears in the CSV as 1969-12-31-18:00:00, six hours behind the UTC <when> in the
		// KML. Text columns are quoted, and the user data and export date passed in each get a
		// column of their own.
		assertColumns("DLat=51.5;DLong=-0.12;Alt=30.0;Speed=3.0;Course=90.0;Name=trip;CellSite=Foo-1200-3-45678-17;"
				+ "Signal=-85;Service= V D;Comment=\"note\";UserData=\"extra\";ExportDate=\"2026-12-17T00:00:00Z\";"
				+ "DateDiscovered=1969-12-31-18:00:00", columns(li.getCSVHeader(), li.getCSVRow("extra", "2026-12-17T00:00:00Z")));
		String kml = li.getKMLHeader() + li.getKMLRow("extra", "2026-12-17T00:00:00Z") + li.getKMLTrailer();
		// A location's KML coordinates put longitude first, then latitude, then altitude.
		assertTrue(kml, kml.contains("<coordinates>-0.12,51.5,30.0</coordinates>"));
		assertTrue(kml, kml.contains("<when>1970-01-01T00:00:00Z</when>"));
		assertTrue(kml, kml.contains("<name><![CDATA[trip]]></name>") && kml.endsWith("</Document></kml>\n"));
	}

	@Test
	public void gsmCellSiteRowsFollowTheirHeaders() {
		GPRSCellSite cs = new GPRSCellSite();
		cs.setLatitude(51.5);
		cs.setLongitude(-0.12);
		cs.dateCreated = 0;
		assertColumns("Name=Foo-1200-3-45678-17;DLat=51.5;DLong=-0.12;Network=Foo Mobile;Type=GPRS;Channel=512;"
				+ "Comment=\"\";UserData=\"\";MCC=310;MNC=260;LAC=1200;RAC=3;CELLID=45678;BSIC=17;DateDiscovered=1969-12-31-18:00:00",
				columns(cs.getCSVHeader(), cs.getCSVRow(null, "now")));
		String kml = cs.getKMLRow(null, "now");
		// A cell site's KML coordinates carry no altitude.
		assertTrue(kml, kml.contains("<coordinates>-0.12,51.5</coordinates>"));
		assertTrue(kml, kml.contains("<Data name=\"CellID\">\n<value>45678</value>") && kml.contains("<when>1970-01-01T00:00:00Z</when>"));
	}

	@Test
	public void cdmaCellSiteRowsFollowTheirHeaders() {
		Device.set("network.type", "4");
		CDMACellSite cs = new CDMACellSite();
		cs.setLatitude(40.7);
		cs.setLongitude(-74.0);
		cs.setComment("tower");
		cs.dateCreated = 0;
		// The CDMA row has SID, NID and BID columns where the GSM row has LAC, RAC, CELLID and
		// BSIC.
		assertColumns("Name=Foo-4139-12-7031;DLat=40.7;DLong=-74.0;Type=CDMA;Channel=PCS:425;Comment=\"tower\";"
				+ "MCC=310;MNC=260;SID=4139;NID=12;BID=7031;DateDiscovered=1969-12-31-18:00:00",
				columns(cs.getCSVHeader(), cs.getCSVRow(null, "now")));
		String kml = cs.getKMLRow("x", "now");
		assertTrue(kml, kml.contains("<coordinates>-74.0,40.7</coordinates>") && kml.contains("<when>1970-01-01T00:00:00Z</when>"));
	}

	@Test
	public void locationInfoReadsTheGpggaSentenceAndKeepsInvalidFixesEmpty() {
		// The satellite count of 8 comes from the 08 field of the GPGGA sentence, not from the two
		// satellites listed in GPGSA. The fix quality 2 also comes from GPGGA.
		String nmea = "$GPGSA,A,3,04,05,,,,,,,,,,,2.5,1.3,2.1*39\r\n$GPGGA,123519,4807.038,N,01131.000,E,2,08,0.9,545.4,M,46.9,M,,*47";
		LocationInfo li = new LocationInfo(new Location(new QualifiedCoordinates(48.1, 11.5, 545, 4, 6), 0, 0, 0x40001, true, nmea));
		assertEquals(8, li.satelliteCount);
		assertEquals(2, li.fixQuality);
		// vacc takes the vertical accuracy of 6 given to the coordinates.
		assertEquals(6, li.vacc, 0);
		assertTrue(li.isValid());
		Options.opts.put(Options.OPTION_LOCATION_PREFIX, "Trip-");
		// The same fix marked invalid keeps no coordinates or satellite data, but it still gets a
		// name starting with the prefix set just before.
		li = new LocationInfo(new Location(new QualifiedCoordinates(48.1, 11.5, 545, 4, 6), 0, 0, 0, false, nmea));
		assertFalse(li.isValid());
		assertEquals(0, li.latitude, 0);
		assertEquals(0, li.satelliteCount);
		assertTrue(li.getName(), li.getName().startsWith("Trip-"));
	}
}
