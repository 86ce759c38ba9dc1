/*
 * Static helpers that turn dates, numbers, speeds, distances and coordinates into display text,
 * escape text for XML attributes and CSV fields, write to the device event log, and turn radio and
 * location codes into labels. The speed and distance formatters read the unit option and hand
 * their numbers to formatDouble, so all of them truncate rather than round. The two date formats
 * are static and shared by every caller. Debug output is written only while Options.debug is set.
 */
package com.dorlevo.signalloc;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.location.Coordinates;
import javax.microedition.location.LocationProvider;

import net.rim.blackberry.api.browser.Browser;
import net.rim.device.api.i18n.SimpleDateFormat;
import net.rim.device.api.system.CodeModuleManager;
import net.rim.device.api.system.DeviceInfo;
import net.rim.device.api.system.EventLogger;
import net.rim.device.api.system.RadioInfo;

public class Utils {
	static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss ");
	/**
	 * The ISO pattern is used in two ways: getISOTime formats a GMT calendar, so it gives UTC,
	 * while getSQLLocalTime formats the same pattern in the device's local time zone.
	 */
	static SimpleDateFormat iso=new SimpleDateFormat("yyyy-MM-ddTHH:mm:ssZ");
	
	public static String getOSSoftwareVersionString() {
		int mh=CodeModuleManager.getModuleHandle("net_rim_bb_phone_api");
		return CodeModuleManager.getModuleVersion(mh);
	}

	public static double getOSSoftwareVersion() {
		String s=getOSSoftwareVersionString();
		int ix1=s.indexOf('.');
		if (ix1<=0) return 0;
		int ix2=s.indexOf('.',ix1+1);
		return Double.parseDouble(s.substring(0,ix2));
	} 
	
    public static String getISOTime(Date d) {
    	StringBuffer sb=new StringBuffer();
    	getISOTime(d, sb);
    	return sb.toString();
    }
    
    /**
     * Appends to the caller's buffer; the calendar is set to GMT so the result does not depend on
     * the device's time zone.
     */
    public static StringBuffer getISOTime(Date d, StringBuffer sb) {
		TimeZone tz = TimeZone.getTimeZone("GMT");
		Calendar c = Calendar.getInstance(tz);
		c.setTime(d);
		return iso.format(c,sb,null);
    }
    
    /**
     * The three getSQLLocalTime overloads append to a buffer, format a given date, or format the
     * current time.
     */
    public static StringBuffer getSQLLocalTime(Date d, StringBuffer sb) {
        return iso.formatLocal(sb, d.getTime());
    }

    public static String getSQLLocalTime(Date d) {
        return iso.formatLocal(d.getTime());
    }

    public static String getSQLLocalTime() {
        return iso.formatLocal(new Date().getTime());
    }
    
    /**
     * Cuts the digits off rather than rounding: 12.345 with dp=1 has its dot at 2, so
     * substring(0,4) gives "12.3", and dp=0 gives "12"; 1.5E7 first becomes "15000000.0".
     */
    public static String formatDouble(double d, int dp) {
    	String s=Double.toString(d);
    	// Below 10^-3 and from 10^7 that is scientific notation; the whole part is kept instead.
    	if (s.indexOf('E')>=0) s=Long.toString((long)d)+".0";
    	int ix=s.indexOf('.');
    	if (ix<0) return s;
    	if (dp==0) return s.substring(0,ix);
    	return s.substring(0,ix+dp+1);
    }
    
    /**
     * Text for a single-quoted attribute of a location document: '&' is removed, and the
     * apostrophe and angle brackets are written as entities.
     */
    public static String xmlAttribute(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') sb.append("&apos;");
            else if (c == '<') sb.append("&lt;");
            else if (c == '>') sb.append("&gt;");
            else if (c != '&') sb.append(c);
        }
        return sb.toString();
    }

    /**
     * A double-quoted CSV field, with each double quote inside doubled. Null gives an empty field.
     */
    public static String csvField(String s) {
        StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; s != null && i < s.length(); i++) {
            // Each quote is written twice, so a"b becomes "a""b".
            if (s.charAt(i) == '"') sb.append('"');
            sb.append(s.charAt(i));
        }
        return sb.append('"').toString();
    }

    public static void logger(String s) {
        logger(s,0);
    }
    
    /**
     * The thread name from index 7 on, if it parses as an int, is shown in hex (a name with "26"
     * there shows as 0x1a); any other name is kept as it is.
     */
    public static void debug(String s) {
        if (!Options.debug) return;
    	String n=Thread.currentThread().getName();
    	try {
    		int t=Integer.parseInt(n.substring(7));
    		n="0x"+Integer.toHexString(t);
    	} catch (Exception ex) {
    		
    	}
        logger("["+n+"]"+s,0);
    }

    /**
     * Same tag and gate as debug(String), followed by the stack trace.
     */
    public static void debug(String s, Throwable e) {
        if (!Options.debug) return;
    	String n=Thread.currentThread().getName();
    	try {
    		int t=Integer.parseInt(n.substring(7));
    		n="0x"+Integer.toHexString(t);
    	} catch (Exception ex) {
    		
    	}
        logger("["+n+"]"+s,0);
        e.printStackTrace();
    }

    public static void logger(String s, int importance) {
    	EventLogger.logEvent(SignalLoc.GUID_LOG, s.getBytes(),importance);
    }
    
	/**
	 * The speed is in metres per second: 10 gives 36000 per hour, which is 22.37 miles and so "22
	 * mph", or "36 kph". NaN counts as 0. Any unit setting other than imperial gives metric.
	 */
	public static String formatSpeed(double speed) {
    	String uom=Options.getStringOption(Options.OPTION_UOM, Options.UOM_IMPERIAL);
    	if (Double.isNaN(speed)) speed=0;
        speed*=3600;        
        String suffix=" mph";
        if (uom.equals(Options.UOM_IMPERIAL)) {
            speed /= 1609.344;
        } else {
        	suffix=" kph";
            speed /= 1000;
        }
    	return formatDouble(speed,0)+suffix;   	
   }
	
    /**
     * The input is in metres: 100 becomes 328.08 and so "328 ft" in imperial, or "100 m"
     * otherwise.
     */
    public static String formatMetersFeet(double f) {
    	String uom=Options.getStringOption(Options.OPTION_UOM, Options.UOM_IMPERIAL);
        String suffix=" ft";
        if (uom.equals(Options.UOM_IMPERIAL)) {
        	f *= 3.2808399;
        } else {
            suffix=" m";
        }
        return formatDouble(f,0)+suffix;
    }

	/**
	 * The input is in metres. In imperial, 1000 m is 3280.8 ft, which is 3000 or more, so it
	 * becomes 0.62 mi and "0.6 mi". In metric, 1234 m becomes "1.2 km", while anything under 500 m
	 * is shown as whole metres.
	 */
	public static String formatDistance(double d) {
        String suffix;
        int dp=1;
    	String uom=Options.getStringOption(Options.OPTION_UOM, Options.UOM_IMPERIAL);
        if (uom.equals(Options.UOM_IMPERIAL)) {
        	d *= 3.2808399;
        	if (d<3000) {
        		dp=0;
        		suffix=" ft";
        	} else	{
                d /= 5280;
                suffix=" mi";
        	}
        } else {
        	if (d<500) {
        		dp=0;
        		suffix=" m";
        	} else {
                d /= 1000;
                suffix=" km";
        	}
        }
        return formatDouble(d,dp)+suffix;
    }

	/**
	 * A fraction ".123" becomes ".12" and ".5" becomes ".50"; text with no dot, or a dot at index
	 * 0, is returned unchanged.
	 */
	public static String formatLatLon(double d) {
		String s=Coordinates.convert(d, Coordinates.DD_MM_SS);
		int ix=s.lastIndexOf('.');
		if (ix>0) {
			// make sure of exactly two digits after the last '.'
			int len=s.length();
			if (ix==len-3) return s;
			if (ix<len-3) return s.substring(0, ix+3);
			return s+"0";
		} else return s;
	}
	
    // bit flags as returned by Location.getLocationMethod()
    static String parseLocMethod(int locMethod) {
    	// Labels follow the order of the checks, not the bit values, and each label except the
    	// last two ends in a space; 0 gives an empty string.
    	StringBuffer sb=new StringBuffer();
        if ((locMethod&0x40000)!=0) 
        	sb.append("Assisted ");
        if ((locMethod&0x80000)!=0) 
        	sb.append("Unassisted ");
        if ((locMethod&0x20)!=0) 
        	sb.append("AOA ");
        if ((locMethod&8)!=0) 
        	sb.append("CID ");
        if ((locMethod&1)!=0) 
        	sb.append("GPS ");
        if ((locMethod&0x10)!=0) 
        	sb.append("SR ");
        if ((locMethod&2)!=0) 
        	sb.append("TDiff ");
        if ((locMethod&4)!=0) 
        	sb.append("ToArrival ");
        if ((locMethod&0x20000)!=0) 
        	sb.append("(net)");
        if ((locMethod&0x10000)!=0) 
        	sb.append("(term)");
        return sb.toString();
    }

    static String parseLocationProviderState(int state) {
    	// Any state not listed below gives "unknown state".
    	String st="unknown state";
        switch(state) {
        case LocationProvider.AVAILABLE:
        	st="Available";
        	break;
        case LocationProvider.TEMPORARILY_UNAVAILABLE:
        	st="Unavailable";
        	break;
        case LocationProvider.OUT_OF_SERVICE:
        	st="Out of service";
        	break;
        }
		return st;
	}

	/**
	 * The absolute hash goes into the upper 32 bits when GUID_BASE is 0; otherwise it is ORed into
	 * the base.
	 */
	public static long createGUID(String h) {
        long hash=Math.abs(h.hashCode());
        if (SignalLoc.GUID_BASE==0) return hash<<32;
		return SignalLoc.GUID_BASE|hash;
	}

	protected static String parseNetworkType(int networkType) {
		switch (networkType) {
		case 4: return "CDMA";
		case 3: return "GPRS";
		case 5: return "IDEN";
		case 7: return "UMTS";
		}
		return "unkn";
	}

	/**
	 * Returns the zero-based field between commas: for "$GPGGA,123519,4807.038" and field 1, pos
	 * stops at 7 just after the first comma, and the next comma is at 13, giving "123519". The
	 * last field has no comma after it, so it gives null.
	 */
	public static String parseGPGGA(String sentence, int field) {
		int fc=0, pos=0;
		int sl=sentence.length();
		while (field>fc && pos<sl) {
			char c=sentence.charAt(pos++);
			if (c==',') fc++;
		}
		int ix=sentence.indexOf(',',pos);
		if (ix<=0) return null;
		return sentence.substring(pos, ix);
	}

	/**
	 * The file is appended straight after the host, so it should begin with '/'; the simulator
	 * gets a different host.
	 */
	public static void showWebPage(String file) {
		String h="signalloc-help.example";	
		if (DeviceInfo.isSimulator()) {
			h="devhost.example:8090";
		}
		(Browser.getDefaultSession()).displayPage("http://"+h+file);
	}

	public static String getSupportedBands() {
		StringBuffer bands=new StringBuffer();
		// Each set bit of the radio's band mask adds one label followed by a space; an empty mask
		// gives "".
		int mask=RadioInfo.getSupportedBands();
		if ((mask&0x40)!=0) bands.append("CDMA_1900 ");
		if ((mask&0x20)!=0) bands.append("CDMA_800 ");
		if ((mask&8)!=0) bands.append("GSM_1800 ");
		if ((mask&0x10)!=0) bands.append("GSM_1900 ");
		if ((mask&0x100)!=0) bands.append("GSM_850 ");
		if ((mask&4)!=0) bands.append("GSM_900 ");
		if ((mask&0x80)!=0) bands.append("IDEN_800 ");
		if ((mask&0x200)!=0) bands.append("UMTS_2100 ");
		return bands.toString();
	}

}
