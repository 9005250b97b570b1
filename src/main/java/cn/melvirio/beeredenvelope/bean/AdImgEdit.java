/*
 * Serializable ad image entry: title, image, link, sort order, type and group codes, province,
 * city and county ids, expiry, price and area name.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class AdImgEdit implements Serializable {

	public String AddTime;
	public String Id;
	public int UserId;
	public String DataTitle;
	public String DataImg;
	public String DataUrl;
	public int SortNum;
	public int AdvertiType;
	public int EnumAdrGroup;
	public int ProvinceId;
	public int CityId;
	public int CountyId;
	public String ExpireTime;
	public double Price;
	public String AreaName;
	
}
