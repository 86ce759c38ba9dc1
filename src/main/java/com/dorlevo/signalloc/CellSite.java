/*
 * Shared base for a recorded cell site: the network identity, channel, creation time, position and
 * comment common to every radio type, plus their binary layout. Subclasses supply their own fields
 * through serializeImpl and unserializeImpl, their CSV and KML rows, and setLandmarkImpl for the
 * position. getInstance and getCurrentCellIdString pick the subclass from the radio's current
 * network type. setLandmark runs the subclass's lookup, on a new thread when called from the event
 * thread, then hands the site to a CellSiteLocationListener.
 */
package com.dorlevo.signalloc;

import java.io.IOException;

import javax.microedition.location.LocationException;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.CoverageInfo;
import net.rim.device.api.system.RadioInfo;
import net.rim.device.api.util.DataBuffer;
import net.rim.device.api.util.Persistable;

public abstract class CellSite implements Persistable, SLLandmark {

	public static final int TYPE_CDMA = 0;
	public static final int TYPE_GPRS = 1;
	/**
	 * Written first by serialize but not read by unserialize, so whoever restores a site must read
	 * this int first; subclass constructors set it themselves.
	 */
	int type;
	
	int networkIndex;
	int networkId;
	int networkService;
	int networkType;
	int channel;
	int mcc;
	int mnc;
	/**
	 * Milliseconds since the epoch, from Date.getTime().
	 */
	long dateCreated;
	double latitude;
	double longitude;
	double altitude;
	boolean locationSupported;

	String name;
	String channelString;	/* string representation of channel */
	String cellIdString;
	String networkName;
	String serviceName;
	String networkTypeName;
	String comment;
	
	/**
	 * Layout: type, seven ints, the creation time, three doubles, the flag, seven UTF strings,
	 * then the subclass fields. A null string is written as "", so a null comment reads back as an
	 * empty string.
	 */
	public void serialize(DataBuffer out) throws IOException {
		out.writeInt(type);
		out.writeInt(networkIndex);
		out.writeInt(networkId);
		out.writeInt(networkService);
		out.writeInt(networkType);
		out.writeInt(channel);
		out.writeInt(mcc);
		out.writeInt(mnc);
		out.writeLong(dateCreated);
		out.writeDouble(latitude);
		out.writeDouble(longitude);
		out.writeDouble(altitude);
		out.writeBoolean(locationSupported);
		out.writeUTF((name == null)?(""):(name));
		out.writeUTF((channelString == null)?(""):(channelString));
		out.writeUTF((cellIdString == null)?(""):(cellIdString));
		out.writeUTF((networkName == null)?(""):(networkName));
		out.writeUTF((serviceName == null)?(""):(serviceName));
		out.writeUTF((networkTypeName == null)?(""):(networkTypeName));
		out.writeUTF((comment == null)?(""):(comment));
		// serialize child-specific data
		serializeImpl(out);
	}
	
	/**
	 * Reads what serialize writes, minus the leading type int; a change to the order in one method
	 * must be mirrored in the other.
	 */
	public void unserialize(DataBuffer in) throws IOException {
		networkIndex = in.readInt();
		networkId = in.readInt();
		networkService = in.readInt();
		networkType = in.readInt();
		channel = in.readInt();
		mcc = in.readInt();
		mnc = in.readInt();
		dateCreated = in.readLong();
		latitude = in.readDouble();
		longitude = in.readDouble();
		altitude = in.readDouble();
		locationSupported = in.readBoolean();
		name = in.readUTF();
		channelString = in.readUTF();
		cellIdString = in.readUTF();
		networkName = in.readUTF();
		serviceName = in.readUTF();
		networkTypeName = in.readUTF();
		comment = in.readUTF();
		// unserialize child-specific data
		unserializeImpl(in);
	}
	
	public abstract String getDescription();
	
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public String getChannelString() {
		return channelString;
	}

	public String getCellIdString() {
		return cellIdString;
	}

	public boolean isLocationSupported() {
		return locationSupported;
	}
	
	public String getName() {
		return name;
	}
	
	public String toString() {
		return name;
	}
	
	public abstract String getCSVHeader();
	
	public abstract String getCSVRow(String userData, String exportDate); 
	
	/**
	 * Opens the kml and Document elements that getKMLTrailer closes; subclass rows go in between
	 * and use the cellSiteIcon style defined here.
	 */
	public String getKMLHeader() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>\n");
		/* define style for placemarks */
        sb.append("<Style id=\"cellSiteIcon\">\n");
        sb.append("<IconStyle>\n");
        sb.append("<color>ff00ff00</color>\n");
        sb.append("<colorMode>normal</colorMode>\n");
        sb.append("<scale>1.1</scale>\n");
        sb.append("<Icon><href>http://maps.google.com/mapfiles/kml/pal4/icon27.png</href>\n");
        sb.append("</Icon></IconStyle></Style>\n");
		return sb.toString();
	}
	
	public String getKMLTrailer() {
		return "</Document></kml>\n";
	}
	
	public abstract String getKMLRow(String userData, String exportDate);
	
	
	/**
	 * Network types 3 and 7 give a GPRSCellSite and 4 a CDMACellSite, built from the live radio;
	 * any other type throws IllegalArgumentException.
	 */
	public static CellSite getInstance() throws InterruptedException,LocationException {
		int nt = RadioInfo.getNetworkType();
    	switch(nt) {
		case 3:
		case 7:
	    	return new GPRSCellSite();
		case 4:
	       	return new CDMACellSite();
      default:
        	throw new IllegalArgumentException("Unsupported network type: " + nt);
    	}
	}

	/**
	 * Same type split as getInstance, but an unsupported type gives "unknown" instead of throwing.
	 */
	public static String getCurrentCellIdString() {
		int nt = RadioInfo.getNetworkType();
		switch(nt) {
		case 3:
		case 7:
			return GPRSCellSite.getCurrentCellIdString();
		case 4:
			return CDMACellSite.getCurrentCellIdString();
		default:
			return "unknown";
		}
	
	}

	/**
	 * Adds a space-prefixed token for each service bit set, then the coverage and data-service
	 * flags, so the result is empty or starts with a space. Bit 0x400 reads as 1XEV on type 4 but
	 * EDGE on type 3. Example: service bits 6 on type 4, coverage 0, data neither operational nor
	 * suspended, gives " V D".
	 */
	public static String getNetworkStatusString() {
		int svc = RadioInfo.getNetworkService();
		int type = RadioInfo.getNetworkType();
		int cs = CoverageInfo.getCoverageStatus();
		StringBuffer sb = new StringBuffer();
		/* network type is orthogonal to service availability */
		if((svc & 2) != 0) {
			sb.append(" V");
		}
		/* theoretically, data service info should follow network type */
		if((svc & 4) != 0) {
			sb.append(" D");
		}
		if((svc & 8) != 0) {
			sb.append(" R");
		}
		/* only consider network status relevant to current network type */
		if(type == 4) {
			if((svc & 0x400) != 0) {
				sb.append(" 1XEV");
			}
			if((svc & 0x2000) != 0) {
				sb.append(" EVDO");
			}			
		} else if(type == 7) {
			if((svc & 0x1000) != 0) {
				sb.append(" 3G");
			}
		} else if(type == 3) {
			if((svc & 0x400) != 0) {
				sb.append(" EDGE");
			}			
		}
		/* Emergency 911 is orthogonal to everything */
		if((svc & 1) != 0) {
			sb.append(" SOS");
		}
		if((cs & 2) != 0) {
			sb.append(" MDS");
		}		
		if((cs & 1) != 0) {
			sb.append(" WAP");
		}		
		if(RadioInfo.isDataServiceOperational()) {
			sb.append(" DOP");
		}		
		if(RadioInfo.isDataServiceSuspended()) {
			sb.append(" DSUSP");
		}		
		return sb.toString();
	}
	
	protected String addExtendedData(StringBuffer sb, String name, String value) {
		sb.append("<Data name=\"");
		sb.append(name);		
		sb.append("\">\n<value>");
		sb.append(value);
		sb.append("</value>\n");
		sb.append("</Data>\n");	
		return sb.toString();
	}

	/**
	 * Like addExtendedData, but wraps the value in CDATA so markup in it stays text; both append
	 * to sb and return the whole buffer text.
	 */
	protected String addExtendedCData(StringBuffer sb, String name, String value) {
		sb.append("<Data name=\"");
		sb.append(name);		
		sb.append("\"><value><![CDATA[");
		sb.append(value);
		sb.append("]]></value>\n");
		sb.append("</Data>\n");	
		return sb.toString();
	}



	/* Child-specfic serialization/unserialization */
	
	public abstract void serializeImpl(DataBuffer out) throws IOException;
	/**
	 * Called at the end of serialize and unserialize; the subclass must read its fields in the
	 * order it wrote them.
	 */
	public abstract void unserializeImpl(DataBuffer in) throws IOException;

	
	/* Child-specific routines to fill in cellsite */

	protected abstract void setLandmarkImpl();
	
	/**
	 * Runs setLandmarkImpl, then passes this site to the listener. From the event thread the work
	 * moves to a new thread so a slow fix does not block the UI, and the method returns at once;
	 * the listener is then called on that thread. Elsewhere both steps run before returning.
	 */
	public void setLandmark(final CellSiteLocationListener listener) {
		Utils.debug("Enter setLandmark()");
		// make pointer to this object, for use in inner class
		final CellSite cs = this; 
		// check if we are executing on event thread
	   	if(Application.isEventDispatchThread()) {
	   		// dispatch to background thread, refresh display when done
	   		Thread t = new Thread(new Runnable() {
	   			public void run() {
					// get cell info, send to screen which invoked us
					setLandmarkImpl();
					listener.cellSiteLocationChanged(cs);
					Utils.debug("Exit setLandmark()");
	   			}
	   		});
	   		t.start();
	   		// return, background thread will call listener when ready
	   	} else {
   			// get cell info, send to screen which invoked us
			setLandmarkImpl();
			// we are running on background thread, can happen if callee knows
	   		// what they're doing, handy for implementing a loop through many
	   		// CellSites	   		
			listener.cellSiteLocationChanged(this);
			Utils.debug("Exit setLandmark()");	   		
	   	}
	}

	public abstract String getComment();

	public abstract void setComment(String comment);
	
	public abstract void setName(String name);
	
}
