/*
 * Serializable bubble record: ids, image URL, start, end and add times, two distance strings, a
 * row value, and latitude and longitude as doubles.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class BubbleList implements Serializable {

	public String Id;
	public String UserId;
	public String ReadUserId;
	public String ImgUrl;
	public String StarTime;
	public String EndTime;
	public String AddTime;
	public String Distance;
	public String Distance1;
	public String Row;
	public double Latitude;
	public double Longitude;
}
