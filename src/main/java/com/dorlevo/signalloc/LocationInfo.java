/*
 * Holds one saved position together with its cell signal details and renders it for storage and
 * export. The package-private constructor fills it from a JSR-179 Location, reading coordinates,
 * accuracy, speed, course and method, plus satellite count and fix quality from the NMEA GPGGA
 * sentence when the platform supplies one. serialize and unserialize write and read the fields in
 * one fixed binary order, so the two must change together. Export text comes from getDescription,
 * from CSV header then rows, or from KML header, rows and trailer, and each format needs its
 * pieces in that order.
 */
package com.dorlevo.signalloc;

import java.io.IOException;
import java.util.Date;

import javax.microedition.location.Location;
import javax.microedition.location.QualifiedCoordinates;

import net.rim.device.api.i18n.SimpleDateFormat;
import net.rim.device.api.util.DataBuffer;
import net.rim.device.api.util.Persistable;

/*
 * Hold saved location data including signal information.
 * Also includes formatting routines for export.
 * For XML and KML, special characters are not sanitized except for name and comment
 * Garbage in, garbage out!
 */
public class LocationInfo implements SLLandmark, Persistable {
    /**
     * Pattern for default names, descriptions and CSV dates; its fields run from year down to
     * second, zero-padded, so default names that share a prefix sort as text in time order.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
    static SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-ddTHH:mm:ssZ");
    String name;
    String cellSite;
    String service;
    String comment;
    double latitude;
    double longitude;
    double altitude;
    double speed;

    double course;
    double vacc;
    double hacc;

    /**
     * Milliseconds since the epoch, as returned by Date.getTime, formatted in local time wherever
     * it is shown.
     */
    long dateCreated;
    int signal;
    int locationMethod;
    int satelliteCount;
    int fixQuality; // GPGGA fix quality field
    /**
     * Stays false for the no-argument constructor until unserialize reads a stored flag.
     */
    boolean valid = false;

    /**
     * Leaves every field at its default so that unserialize can fill it from a buffer.
     */
    public LocationInfo() {
    }

    /* Serialize for binary location export */
    public void serialize(DataBuffer d) throws IOException {
        // Null strings are written as empty ones, so after a round trip a field that was null
        // comes back as "" rather than null.
        d.writeUTF(name == null ? "" : name);
        d.writeUTF(cellSite == null ? "" : cellSite);
        d.writeUTF(service == null ? "" : service);
        d.writeUTF(comment == null ? "" : comment);

        // The buffer holds no field tags, so this order must match unserialize exactly or every
        // later field is read from the wrong bytes.
        d.writeDouble(latitude);
        d.writeDouble(longitude);
        d.writeDouble(altitude);
        d.writeDouble(speed);
        d.writeDouble(course);
        d.writeDouble(vacc);
        d.writeDouble(hacc);
        d.writeLong(dateCreated);
        d.writeInt(signal);
        d.writeInt(locationMethod);
        d.writeInt(satelliteCount);
        d.writeInt(fixQuality);
        d.writeBoolean(valid);
    }

    /* Unserialize for binary location restore */
    public void unserialize(DataBuffer d) throws IOException {
        // Reads one record in the order serialize wrote it and leaves the buffer at the next
        // record, which lets a caller read records back to back.
        name      = d.readUTF();
        cellSite  = d.readUTF();
        service   = d.readUTF();
        comment   = d.readUTF();
        latitude  = d.readDouble();
        longitude = d.readDouble();
        altitude  = d.readDouble();
        speed     = d.readDouble();
        course    = d.readDouble();
        vacc      = d.readDouble();
        hacc      = d.readDouble();
        dateCreated =d.readLong();
        signal    = d.readInt();
        locationMethod = d.readInt();
        satelliteCount = d.readInt();
        fixQuality = d.readInt();
        valid      = d.readBoolean();
    }

    /* Set cell site information for this location */
    public void setCellSiteInfo(String cellsite, int signal, String service) {
        this.cellSite = cellsite;
        this.signal   = signal;
        this.service  = service;
    }

    /* Construction from Location with default naming */
    LocationInfo(Location loc) {
        // The name is the option prefix, "MyLoc-" when none is set, followed by the creation time,
        // and it also serves as the store key.
        this.dateCreated = new Date().getTime();
        name = new StringBuffer().append(Options.getStringOption(Options.OPTION_LOCATION_PREFIX, "MyLoc-"))
                .append(sdf.formatLocal(dateCreated)).toString();

        // An invalid fix keeps only its name and date; coordinates, speed and the other numbers
        // stay zero.
        this.valid = loc.isValid();
        if(!this.valid)
        {
            return;
        }

        // A valid Location can still lack coordinates, so that case is marked invalid as well.
        QualifiedCoordinates qc = loc.getQualifiedCoordinates();
        if(qc == null)
        {
            this.valid = false;
            return;
        }
        this.latitude  = qc.getLatitude();
        this.longitude = qc.getLongitude();
        this.altitude = qc.getAltitude();
        this.vacc = qc.getVerticalAccuracy();
        this.hacc = qc.getHorizontalAccuracy();

        this.speed = loc.getSpeed();
        this.course = loc.getCourse();
        this.locationMethod = loc.getLocationMethod();

        // The NMEA text is optional extra data under the JSR-179 MIME type; without it satellite
        // count and fix quality stay zero.
        String nmea = loc.getExtraInfo("application/X-jsr179-location-nmea");
        if(nmea == null)
        {
            return;
        }
        // skip ahead to the GPGGA sentence
        int ix = nmea.indexOf("$GPGGA");
        if(ix < 0)
        {
            return;
        }
        // Cutting the text at the GPGGA sentence makes the field numbers below count from that
        // sentence: field 6 is fix quality and field 7 is satellites used, as NMEA defines them.
        nmea = nmea.substring(ix);
        String sc = Utils.parseGPGGA(nmea, 7);
        if(sc != null)
        {
            this.satelliteCount = Integer.parseInt(sc);
        }
        sc = Utils.parseGPGGA(nmea, 6);
        if(sc != null)
        {
            this.fixQuality     = Integer.parseInt(sc);
        }


    }

    public int getLocationMethod()
    {
        return locationMethod;
    }

    public boolean isValid()
    {
        return valid;
    }
    public String toString() {
        return name;
    }

    /**
     * Builds a multi-line summary for display; only the comment is replaced by "" when null, and
     * the date uses the same local pattern as the name.
     */
    public String getDescription() {
        StringBuffer sb = new StringBuffer();
        sb.append("Name: " + name);
        sb.append("\nLat: " + Utils.formatLatLon(latitude));
        sb.append("\nLon: " + Utils.formatLatLon(longitude));
        sb.append("\nAlt: " + Utils.formatMetersFeet(altitude));
        sb.append("\nSpeed: " + Utils.formatSpeed(speed));
        sb.append("\nCourse: " + Utils.formatDouble(course, 0));
        sb.append("\nSatellites: " + satelliteCount);
        sb.append("\nFix Quality: " + fixQuality);

        sb.append("\nCellSite: " + cellSite);
        sb.append("\nSignal: " + signal);
        sb.append("\nService: " + service);
        sb.append("\nDate: " + sdf.formatLocal(dateCreated));
        sb.append("\nComment: " + (comment == null ? "" : comment));

        return sb.toString();
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    /**
     * Fifteen columns in the same order that getCSVRow writes them, ending in a newline.
     */
    public String getCSVHeader() {
        return "DLat,DLong,Alt,Speed,Course,Name,Satellites,FixQuality,CellSite,Signal,Service,Comment,UserData,ExportDate,DateDiscovered\n";
    }


    /**
     * Coordinates and speed are written with Java's default double formatting, and the creation
     * date goes last in local time.
     */
    public String getCSVRow(String userData, String exportDate) {
        StringBuffer sb = new StringBuffer();
        sb.append(latitude+",");
        sb.append(longitude+",");
        sb.append(altitude+",");
        sb.append(speed+",");
        sb.append(course+",");
        sb.append(name+",");
        sb.append(satelliteCount+",");
        sb.append(fixQuality+",");

        sb.append(cellSite+",");
        sb.append(signal+",");
        sb.append(service+",");

        // Only the comment, user data and export date pass through Utils.csvField before their
        // separator.
        sb.append(Utils.csvField(comment) + ",");
        sb.append(Utils.csvField(userData) + ",");
        sb.append(Utils.csvField(exportDate) + ",");
        sb.append(sdf.formatLocal(dateCreated));

        sb.append("\n");

        return sb.toString();
    }

    /**
     * Opens the kml and Document elements and defines the style that each row names as
     * #locationIcon; rows must follow, then getKMLTrailer to close both elements.
     */
    public String getKMLHeader() {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>\n");
        sb.append("<Style id=\"locationIcon\">\n");
        sb.append("<IconStyle>\n");
        sb.append("<color>ffff0000</color>\n");
        sb.append("<colorMode>normal</colorMode>\n");
        sb.append("<scale>1.1</scale>\n");
        sb.append(
                "<Icon><href>http://maps.google.com/mapfiles/kml/pal4/icon27.png</href>\n");
        sb.append("</Icon></IconStyle></Style>\n");
        return sb.toString();
    }

    public String getKMLRow(String userData, String exportDate) {
        StringBuffer sb = new StringBuffer();
        // Wrapping the name in CDATA keeps markup characters in it from ending the element.
        sb.append("<Placemark>\n<name><![CDATA[");
        sb.append(name);
        sb.append("]]></name>\n");
        sb.append("<styleUrl>#locationIcon</styleUrl>\n");
        sb.append("<ExtendedData>\n");  //kml2.2
        // Each value goes through addExtendedData as given, so values are written without escaping
        // apart from those placed inside CDATA.
        addExtendedData(sb, "Speed", Utils.formatSpeed(speed));
        addExtendedData(sb, "Course", Utils.formatDouble(course, 0));
        addExtendedData(sb, "Satellites", Integer.toString(satelliteCount));
        addExtendedData(sb, "FixQuality", Integer.toString(fixQuality));
        addExtendedData(sb, "CellSite", "<![CDATA[" + cellSite + "]]>");
        addExtendedData(sb, "SignalStrength", Integer.toString(signal));
        addExtendedData(sb, "Service", service);
        addExtendedCData(sb, "UserData", (userData == null ? "" : userData));
        addExtendedData(sb, "ExportDate", exportDate);
        sb.append("</ExtendedData>\n");
        sb.append("<Point>\n");
        sb.append("<altitudeMode>clampToGround</altitudeMode>\n");
        sb.append("<coordinates>");
        // note lon,lat,alt order
        sb.append(longitude);
        sb.append(",");
        sb.append(latitude);
        sb.append(",");
        sb.append(altitude);
        sb.append("</coordinates>\n");
        sb.append("</Point>\n");
        sb.append("<TimeStamp><when>");
        // Utils.getISOTime appends the timestamp straight into this buffer.
        Utils.getISOTime(new Date(dateCreated), sb);
        sb.append("</when></TimeStamp>\n");
        sb.append("<description><![CDATA[");
        sb.append((comment == null ? "" : comment));
        sb.append("]]></description>");
        sb.append("</Placemark>\n");

        return sb.toString();
    }

    /**
     * Appends one Data element to the caller's buffer; the returned copy of the whole buffer is
     * ignored by getKMLRow.
     */
    private String addExtendedData(StringBuffer sb, String name, String value) {
        sb.append("<Data name=\"");
        sb.append(name);
        sb.append("\"><value>");
        sb.append(value);
        sb.append("</value>");
        sb.append("</Data>\n");
        return sb.toString();
    }

    /**
     * Like addExtendedData but wraps the value in CDATA, so markup in it does not break the
     * element.
     */
    protected String addExtendedCData(StringBuffer sb, String name,
                                      String value) {
        sb.append("<Data name=\"");
        sb.append(name);
        sb.append("\">\n<value><![CDATA[");
        sb.append(value);
        sb.append("]]></value>");
        sb.append("</Data>\n");
        return sb.toString();
    }

    /**
     * Closes the Document and kml elements that getKMLHeader opened.
     */
    public String getKMLTrailer() {
        return "</Document></kml>\n";
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String c) {
        comment = c;
    }

    public void setName(String n) {
        name = n;
    }


}
