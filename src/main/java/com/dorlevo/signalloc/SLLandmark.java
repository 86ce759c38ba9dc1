/*
 * Common view of a landmark: name, comment, description and coordinates, plus the CSV and KML
 * pieces an export builds from, with one row per landmark between a header and a trailer.
 */
package com.dorlevo.signalloc;

public interface SLLandmark
{
	final String comma = ",";
	public String getDescription();
	public String getName();
	public void setName(String n);
	public double getLatitude();
	public double getLongitude();
	public double getAltitude();

	public String getCSVHeader();
	public String getCSVRow(String userData, String exportDate);
	public String getKMLHeader();
	public String getKMLRow(String userData, String exportDate);
	public String getKMLTrailer();

	public void setComment(String s);
	public String getComment();
}
