/*
 * Serializable goods row: id, name, current and old prices, sales and view counts, seller id,
 * images, address and distance.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class GoodsList implements Serializable {

	public String Id;
	public String Name;
	public String NowPrice;
	public String OldPrice;
	public int SalesCount;
	public String UserId;
	public int LookCount;
	public String ImgList;
	public String Address;
	public String Distance;
	public String ImgUrl;

}
