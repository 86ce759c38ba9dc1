/*
 * Models one GSM/GPRS cell site: the no-argument constructor snapshots the current network and
 * serving cell from the radio APIs, and the DataBuffer constructor rebuilds a saved site.
 * serializeImpl and unserializeImpl persist the four cell ids, and the other methods render the
 * site as text, a CSV row or a KML placemark. setLandmarkImpl optionally asks a remote location
 * service for the cell's position, sending the cell id and LAC that writeRequest writes. It stores
 * the reply in the inherited latitude and longitude fields.
 */
package com.dorlevo.signalloc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import net.rim.device.api.system.GPRSInfo;
import net.rim.device.api.system.RadioInfo;
import net.rim.device.api.util.DataBuffer;
import net.rim.device.api.util.NumberUtilities;
import net.rim.device.api.util.Persistable;

/**
 * GSM/GPRS cell site keyed by LAC, RAC, cell id and BSIC. TYPE_GPRS marks this subclass, and the four
 * ids are persisted by serializeImpl and unserializeImpl.
 */
public class GPRSCellSite extends CellSite implements Persistable,SLLandmark {
	/**
	 * Serving-cell ids read from GPRSInfo by the no-argument constructor; serializeImpl and
	 * unserializeImpl move them in the order bsic, cellid, lac, rac.
	 */
	int	bsic;
	int	cellid;
	int	lac;
	int	rac;
	
    public GPRSCellSite(DataBuffer db) throws IOException {
    	// Type is set before unserialize reads the buffer.
    	super.type = TYPE_GPRS;
        unserialize (db);
    }
    
    public void serializeImpl(DataBuffer db) throws IOException {
    	// Must stay in the same order as unserializeImpl, or reloaded sites get their ids swapped.
    	db.writeInt(bsic);
    	db.writeInt(cellid);
    	db.writeInt(lac);
    	db.writeInt(rac);
    }
    
    public void unserializeImpl(DataBuffer db) throws IOException {
    	bsic = db.readInt();
    	cellid = db.readInt();
    	lac = db.readInt();
    	rac = db.readInt();
    }
 	
	public GPRSCellSite() {
		super.type = TYPE_GPRS;
		super.dateCreated = (new Date()).getTime();
		super.networkIndex = RadioInfo.getCurrentNetworkIndex();
		super.mcc = RadioInfo.getMCC(super.networkIndex);
		super.mnc = RadioInfo.getMNC(super.networkIndex);
		super.networkId = RadioInfo.getNetworkId(super.networkIndex);
		super.networkService = RadioInfo.getNetworkService();
		super.networkName = RadioInfo.getCurrentNetworkName();
		super.networkType = RadioInfo.getNetworkType();
		super.networkTypeName = Utils.parseNetworkType(super.networkType);
		super.serviceName = getNetworkStatusString();
		bsic = GPRSInfo.getCellInfo().getBSIC();
		cellid = GPRSInfo.getCellInfo().getCellId();
		lac = GPRSInfo.getCellInfo().getLAC();
		rac = GPRSInfo.getCellInfo().getRAC();
		// The name uses only the network name's first word, e.g. "Acme Mobile" with lac 1234, rac
		// 5, cellid 678 and bsic 9 gives "Acme-1234-5-678-9"; with no space, or a leading space
		// (ix of 0), the whole network name is kept.
		int ix = super.networkName.indexOf(' ');
		if (ix > 0) {
			super.name = super.networkName.substring(0,ix) + "-" + lac + "-" + rac + "-" + cellid + "-" + bsic;
		}
		else {
			super.name = super.networkName + "-" + lac + "-" + rac + "-" + cellid + "-" + bsic;
		}
		super.channel = GPRSInfo.getCellInfo().getARFCN();
		// Stays false until setLandmarkImpl gets a position.
		super.locationSupported = false;
		// Same order and single-space format as getCurrentCellIdString, so a stored site's string
		// can be compared with the live cell's.
		super.cellIdString = 	lac + " " + 
								rac + " " + 
								cellid + " " + 
								bsic;
		super.channelString = super.channel + " ";
	}
	
	public String getDescription() {
		StringBuffer sb = new StringBuffer();
		sb.append("Name: " + super.name);
		sb.append("\nLat: " + Utils.formatLatLon(getLatitude()));
		sb.append("\nLon: " + Utils.formatLatLon(getLongitude()));
		sb.append("\nAlt: " + Utils.formatMetersFeet(getAltitude()));
		sb.append("\nNetwork: " + super.networkName);
		sb.append("\nType: " + super.networkTypeName);
		sb.append("\nChannel: " + super.channel);
		// MCC and MNC are shown in hexadecimal here, as in the CSV and KML exports.
		sb.append("\nMCC: " + NumberUtilities.toString(super.mcc,16));
		sb.append("\nMNC: " + NumberUtilities.toString(super.mnc,16));
		sb.append("\nLAC: " + lac);
		sb.append("\nRAC: " + rac);
		sb.append("\nCELLID: " + cellid);
		sb.append("\nBSIC: " + bsic);
		sb.append("\nCreated: " + Utils.sdf.formatLocal(super.dateCreated));
		sb.append("\nComment: " + (super.comment == null ? "" : super.comment));
		sb.append("\n");
		return sb.toString();
	}
	
	
	/**
	 * Fields follow the 17 columns of getCSVHeader in order; only comment, userData and exportDate
	 * pass through csvField, so a comma in the name or network name would shift columns.
	 */
	public String getCSVRow(String userData,String exportDate) {
		StringBuffer sb = new StringBuffer();
		sb.append(super.name + ",");
		sb.append(getLatitude() + ",");
		sb.append(getLongitude() + ",");
		sb.append(getAltitude() + ",");
		sb.append(super.networkName + ",");
		sb.append(super.networkTypeName + ",");
		sb.append(super.channel + ",");
		sb.append(Utils.csvField(super.comment) + ",");
		sb.append(Utils.csvField(userData) + ",");
		sb.append(Utils.csvField(exportDate) + ",");
		sb.append(Integer.toString(super.mcc,16) + ",");
		sb.append(Integer.toString(super.mnc,16) + ",");
		sb.append(lac + ",");
		sb.append(rac + ",");
		sb.append(cellid + ",");
		sb.append(bsic + ",");
		sb.append(Utils.sdf.formatLocal(super.dateCreated));
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Builds one KML Placemark with the ids as ExtendedData; altitude is not written because the
	 * point is clamped to the ground.
	 */
	public String getKMLRow(String userData,String exportDate) {
    	StringBuffer sb = new StringBuffer();
    	sb.append("<Placemark>\n<name><![CDATA[");
		sb.append(super.name);
    	sb.append("]]></name>\n");
    	sb.append("<styleUrl>#cellSiteIcon</styleUrl>\n");
    	sb.append("<ExtendedData>\n");
    	addExtendedData(sb,"NetworkName","<![CDATA[" + super.networkName  + "]]>");
    	addExtendedData(sb,"NetworkType",super.networkTypeName);
    	addExtendedData(sb,"Channel",Integer.toString(super.channel));
    	addExtendedCData(sb,"UserData",userData == null ? "" : userData);
    	addExtendedData(sb,"ExportDate",exportDate);
    	addExtendedData(sb,"MCC", Integer.toString(super.mcc,16));
    	addExtendedData(sb,"MNC", Integer.toString(super.mnc,16));
    	addExtendedData(sb,"LocationAC", Integer.toString(lac));
    	addExtendedData(sb,"RoutingAC", Integer.toString(rac));
    	addExtendedData(sb,"CellID", Integer.toString(cellid));
    	addExtendedData(sb,"BaseStationID", Integer.toString(bsic));
    	sb.append("</ExtendedData>\n");
    	sb.append("<Point>\n");
    	sb.append("<altitudeMode>clampToGround</altitudeMode>\n");
    	sb.append("<coordinates>");
    	// KML coordinates put longitude before latitude.
    	sb.append(Double.toString(getLongitude()));
    	sb.append(",");
    	sb.append(Double.toString(getLatitude()));
    	sb.append("</coordinates>\n");
    	sb.append("</Point>\n");
    	sb.append("<TimeStamp><when>");
    	Utils.getISOTime(new Date(super.dateCreated),sb);
    	sb.append("</when></TimeStamp>\n");
    	sb.append("<description><![CDATA[");
    	sb.append(super.comment == null ? "" : super.comment);
    	sb.append("]]></description>");
    	sb.append("</Placemark>\n");
    	return sb.toString();
	}
	
	
	public String getCSVHeader() {
		return "Name,DLat,DLong,Alt,Network,Type,Channel,Comment,UserData,ExportDate,MCC,MNC,LAC,RAC,CELLID,BSIC,DateDiscovered\n";
	}

	public String toString() {
		return super.name;
	}
	
	/**
	 * Reads the live serving cell without creating a site, in the same format as cellIdString.
	 */
	public static String getCurrentCellIdString() {
		int bsic = GPRSInfo.getCellInfo().getBSIC();
		int cellid = GPRSInfo.getCellInfo().getCellId();
		int lac = GPRSInfo.getCellInfo().getLAC();
		int rac = GPRSInfo.getCellInfo().getRAC();
		return 	lac + " " + 
				rac + " " + 
				cellid + " " + 
				bsic;	
	}
	
	protected void setLandmarkImpl() {
		// The lookup runs only when this option is on; otherwise the site keeps no location.
		if (!Options.getBooleanOption(Options.OPTION_USE_GMM_LOC, false)) return;
		
		HttpConnection 		c = null;
		DataInputStream 	dis = null;
		DataOutputStream	dos = null;

		// Timeout in seconds, 10 by default.
		final int to = Options.getIntOption(Options.OPTION_CELL_SITE_TO, 10);

		try {
			boolean deviceside = Options.getBooleanOption(Options.OPTION_DISABLE_MDS, false);

			// With MDS disabled, the BlackBerry deviceside=true parameter opens the connection
			// directly from the device.
			c = (HttpConnection) Connector.open(
					"http://www.google.com/glm/mmap" +
					(deviceside ? ";deviceside=true" : "")
			);

			// start thread to kill connection if timeout expires
			final HttpConnection cx = c;
			// Closing the connection from this thread after the timeout makes a blocked read or
			// write throw, which the Throwable handler below logs.
			Thread t = new Thread() {
				public void run() {
					try {
						Thread.sleep(to*1000);
					} catch (InterruptedException e) {}
					if (cx != null) {
						try {
							cx.close();
						} catch (IOException e) {}
					}
				}
			};

			t.start();
			
			c.setRequestMethod(HttpConnection.POST);

			dos = c.openDataOutputStream();
			writeRequest(dos);
			dos.flush();

			int rc = c.getResponseCode();
			// On any non-200 status the method returns early; finally still closes the connection.
			if (rc != HttpConnection.HTTP_OK) {
				return;
			}

			dis = c.openDataInputStream();

			// Skips the reply header; then latitude and longitude come as integers in millionths
			// of a degree, e.g. 51500000 becomes 51.5.
			dis.readShort();
			dis.readByte();
			dis.readInt();
			// Latitude is held locally so neither coordinate is stored unless both reads succeed.
			double lat = (dis.readInt()/1000000.0);
			super.longitude = (dis.readInt()/1000000.0);
			super.latitude = lat;
			super.locationSupported = true;
			dis.readInt();
			dis.readInt();
			dis.readUTF();
		}
		catch (Throwable e) {
			Utils.logger(e.toString());
		}
		finally {
			if (dis != null) {
				try { 
					dis.close(); 
					dis = null;
				} catch (IOException e) {}

			}
			if (dos != null) {
				try { 
					dos.close(); 
					dos = null;
				} catch (IOException e) {}
			}
			if (c != null) {
				try {
					c.close();
					c = null;
				}
				catch (IOException e) {}
			}
			Utils.debug("Exit GPRSsetLandmark()");
		}
	}

	/**
	 * Writes fixed request fields with this cell's id and LAC; every call on os can throw
	 * IOException.
	 */
	private void writeRequest(DataOutputStream os) throws IOException {
		os.writeShort(0x0015);
		os.writeLong(0);
		os.writeUTF("");
		os.writeUTF("");
		os.writeUTF("");
		os.writeUTF("");
		os.writeByte(0x1b);
		os.writeInt(0x00);
		os.writeInt(0x00);
		os.writeInt(0x03);
		os.writeUTF("");
		os.writeInt(cellid);
		os.writeInt(lac);
		os.writeInt(0x00);
		os.writeInt(0x00);
		os.writeInt(0x00);
		os.writeInt(0x00);
		os.flush();
	}

	public String getComment() {
		return super.comment;
	}

	public void setComment(String c) {
		super.comment = c;
	}

	public void setName(String n) {
		super.name = n;
	}
}
