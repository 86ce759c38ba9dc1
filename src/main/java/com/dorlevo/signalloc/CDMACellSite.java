/*
 * Captures the CDMA cell the radio is on now as a persistable landmark that can later be given a
 * map position and exported. The no-argument constructor reads network and cell identity from
 * RadioInfo and CDMAInfo. The DataBuffer constructor restores a saved site through the base
 * class's unserialize, which calls unserializeImpl here for the SID, NID, BID and band fields.
 * setLandmarkImpl, run by the base class's setLandmark, asks the location API for a fix, and the
 * describe, CSV and KML methods render the same fields.
 */
package com.dorlevo.signalloc;

import java.io.IOException;
import java.util.Date;

import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

import net.rim.device.api.system.CDMAInfo;
import net.rim.device.api.system.RadioInfo;
import net.rim.device.api.util.DataBuffer;
import net.rim.device.api.util.Persistable;

public class CDMACellSite extends CellSite implements Persistable, SLLandmark{

	/**
	 * Raw band class from CDMAInfo; 1 is labelled PCS, any other value CLR.
	 */
	int bandClass;
	/**
	 * System, network and base station IDs of the cell at construction time; together they make up
	 * both the name and cellIdString.
	 */
	int sid,nid,bid;
	String bandClassName;
	
	public String toString() {
		return name;
	}

	/**
	 * The buffer must already be past the leading type int that serialize writes, since
	 * unserialize starts reading at networkIndex.
	 */
	public CDMACellSite(DataBuffer in) throws IOException {
		type = TYPE_CDMA;
		unserialize(in);
	}

	/**
	 * Written after the base fields; unserializeImpl reads them back in exactly this order.
	 */
	public void serializeImpl(DataBuffer out) throws IOException {
		out.writeInt(sid);
		out.writeInt(nid);
		out.writeInt(bid);
		out.writeInt(bandClass);
		out.writeUTF(bandClassName);
	}

	public void unserializeImpl(DataBuffer in) throws IOException {
		sid = in.readInt();
		nid = in.readInt();
		bid = in.readInt();
		bandClass = in.readInt();
		bandClassName = in.readUTF();
	}
    
	/**
	 * Snapshot of the cell in use right now; position stays zero and locationSupported false until
	 * setLandmarkImpl gets a fix.
	 */
	public CDMACellSite() {
		type = TYPE_CDMA;
		dateCreated = new Date().getTime();
		/* get radio info */
		networkIndex = RadioInfo.getCurrentNetworkIndex();
		mcc = RadioInfo.getMCC(networkIndex);
		mnc = RadioInfo.getMNC(networkIndex);
		networkId = RadioInfo.getNetworkId(networkIndex);
		networkService = RadioInfo.getNetworkService(); 
		networkName = RadioInfo.getCurrentNetworkName();
		networkType = RadioInfo.getNetworkType(); 
		networkTypeName = Utils.parseNetworkType(networkType);
		serviceName = getNetworkStatusString();
		bandClass = CDMAInfo.getBandClass();
		sid = CDMAInfo.getCellInfo().getSID();
		nid = CDMAInfo.getCellInfo().getNID();
		bid = CDMAInfo.getCellInfo().getBID();
		// Same "sid nid bid" layout that getCurrentCellIdString builds from the live cell.
		cellIdString = sid + " " + nid + " " + bid;
		channel = CDMAInfo.getChannelNumber();		
		/* create descriptive name, use first word of network name */
		int ix = networkName.indexOf(' ');
		if(ix > 0) {
			name = networkName.substring(0, ix) + "-" + sid + "-" + nid + "-" + bid;
		} else {
			name = networkName + "-" + sid + "-" + nid + "-" + bid;			
		}
		// A band class of 1 with channel 25 gives channelString "PCS:25".
		bandClassName = (bandClass == 1)?("PCS"):("CLR");
		channelString = bandClassName + ":" + channel;
		locationSupported = false;
	}

	public String getDescription() {
		StringBuffer sb = new StringBuffer();
		sb.append("Name: " + name);
		sb.append("\nLat: " + Utils.formatLatLon(getLatitude()));
		sb.append("\nLon: " + Utils.formatLatLon(getLongitude()));
		sb.append("\nAlt: " + Utils.formatMetersFeet(getAltitude()));
		sb.append("\nNetwork: " + networkName);
		sb.append("\nType: " + networkTypeName);
		sb.append("\nChannel: " + channelString);
		// MCC and MNC are printed in base 16, as in the CSV row.
		sb.append("\nMCC: " + Integer.toString(mcc,16));
		sb.append("\nMNC: " + Integer.toString(mnc,16));
		sb.append("\nSID: " + sid );
		sb.append("\nSID: " + sid );
		sb.append("\nNID: " + nid );
		sb.append("\nBID: " + bid );
		sb.append("\nCreated: " + Utils.sdf.formatLocal(dateCreated));
		sb.append("\nComment: " + ((comment == null)?(""):(comment)));
		sb.append("\n");
		return sb.toString();
	}    
	
	public String getCSVHeader() {
		return "Name,DLat,DLong,Alt,Network,Type,Channel,Comment,UserData,ExportDate,MCC,MNC,SID,NID,BID,DateDiscovered\n";
	}
	
	/**
	 * Columns follow getCSVHeader one for one, sixteen per line; only comment, user data and
	 * export date go through Utils.csvField.
	 */
	public String getCSVRow(String userData, String exportDate) {
		StringBuffer sb = new StringBuffer();
		sb.append(name + ",");
		sb.append(getLatitude() + ",");
		sb.append(getLongitude() + ",");
		sb.append(getAltitude() + ",");
		sb.append(networkName + ",");
		sb.append(networkTypeName + ",");
		sb.append(channelString + ",");
		sb.append(Utils.csvField(comment) + ",");
		sb.append(Utils.csvField(userData) + ",");
		sb.append(Utils.csvField(exportDate) + ",");
		sb.append(Integer.toString(mcc,16) + ",");
		sb.append(Integer.toString(mnc,16) + ",");
		sb.append(sid  + ",");
		sb.append(nid  + ",");
		sb.append(bid  + ",");
		sb.append(Utils.sdf.formatLocal(dateCreated));
		sb.append("\n");
		return sb.toString();
	}

	/**
	 * One Placemark meant to sit between the base class's getKMLHeader and getKMLTrailer; its
	 * styleUrl points at the cellSiteIcon style that header defines.
	 */
	public String getKMLRow(String userData, String exportDate) {
		StringBuffer sb = new StringBuffer();
		sb.append("<Placemark>\n<name><![CDATA[");
		sb.append(name);
		sb.append("]]></name>\n");
		sb.append("<styleUrl>#cellSiteIcon</styleUrl>\n");
		sb.append("<ExtendedData>\n");
		addExtendedData(sb,"NetworkName","<![CDATA[" + networkName + "]]>");
		addExtendedData(sb,"NetworkType",networkTypeName);
		addExtendedData(sb,"Channel",channelString);
		addExtendedData(sb,"MCC",Integer.toString(mcc));
		addExtendedData(sb,"MNC",Integer.toString(mnc));
		addExtendedData(sb,"SystemID",Integer.toString(sid));
		addExtendedData(sb,"NetworkID",Integer.toString(nid));		
		addExtendedData(sb,"BaseStationID",Integer.toString(bid));				
		addExtendedCData(sb,"UserData",((userData != null)?(userData):("")));
		addExtendedData(sb,"ExportDate",exportDate);
		sb.append("</ExtendedData>\n");
		sb.append("<Point>\n");
		sb.append("<altitudeMode>clampToGround</altitudeMode>\n");
		// KML coordinates put longitude first, then latitude.
		sb.append("<coordinates>");
		sb.append(Double.toString(getLongitude()));
		sb.append(",");
		sb.append(Double.toString(getLatitude()));
		sb.append("</coordinates>\n");
		sb.append("</Point>\n");
		sb.append("<TimeStamp><when>");
		// The timestamp is the discovery time, dateCreated, not exportDate.
		Utils.getISOTime(new Date(dateCreated),sb);
		sb.append("</when></TimeStamp>\n");
		sb.append("<description><![CDATA[");
		sb.append((comment == null)?(""):(comment));
		sb.append("]]></description>");		
		sb.append("</Placemark>\n");
		return sb.toString();
	}

	public static String getCurrentCellIdString() {
		final int sid = CDMAInfo.getCellInfo().getSID();
		final int nid = CDMAInfo.getCellInfo().getNID();
		final int bid = CDMAInfo.getCellInfo().getBID();
		return sid + " " + nid + " " + bid;
	}

	/**
	 * One attempt at a low-power fix with no altitude or address needed. Each null result returns
	 * early, leaving latitude, longitude and locationSupported as they were. Any Throwable is
	 * logged and swallowed, so setLandmark still calls its listener afterwards.
	 */
	protected void setLandmarkImpl() {
		try {
			Utils.debug("Enter CDMAsetLandmark()");
			/* setup for location */
			Criteria cscrit = new Criteria();
			if(cscrit == null) {
				/* give up, location is not supported */
				return;
			}
			cscrit.setAddressInfoRequired(false);
			cscrit.setAltitudeRequired(false);
			cscrit.setCostAllowed(true);
			cscrit.setPreferredPowerConsumption(Criteria.POWER_USAGE_LOW);
			LocationProvider csLocp = LocationProvider.getInstance(cscrit);
			if(csLocp == null) {
				/* give up, location is not supported */
				return;
			}
			// Fix timeout from the cell site option, 1 when unset; getLocation takes it in
			// seconds.
			int timeout = Options.getIntOption(Options.OPTION_CELL_SITE_TO, 1);
			Location loc = csLocp.getLocation(timeout);
			if(loc == null) {
				/* reading invalid or timed out */
				return;
			}
			QualifiedCoordinates qc = loc.getQualifiedCoordinates();
			if(qc == null) {
				/* reading invalid or timed out */
				return;
			}
			/* update this cell site */
			setLatitude(qc.getLatitude());
			setLongitude(qc.getLongitude());
			// Altitude was not requested in the criteria, so 0 is stored instead of reading it
			// from the fix.
			setAltitude(0);
			locationSupported = true;		
		} catch (Throwable e) {
			Utils.logger(e.toString());
		} finally {
			Utils.debug("Exit CDMAsetLandmark()");
		}
	}
	
	/**
	 * Static label for a band class code: 1 gives PCS, anything else CEL.
	 */
	protected static String parseBandClass(int bandClassCode) {
		return ((bandClassCode == 1)?("PCS"):("CEL"));
	}

	public String getComment() {
		return comment;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
}
