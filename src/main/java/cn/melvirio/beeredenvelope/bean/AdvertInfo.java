/*
 * Serializable advert record that mixes the publisher's profile (name, sex, income, avatar, region
 * ids) with the ad itself (title, link, type code, price, times, image, position) and a nested
 * PartnerAdList list. Most values, including ids, price and type, are Strings; only Sex and Days
 * are ints.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class AdvertInfo implements Serializable {

	public String Id;
	public String UserId;
	public String UserName;
	public int Sex;
	public String MoneyIncome;
	public String HeadImg;
	public String ProvinceId;
	public String CityId;
	public String CountyId;
	public boolean IsHaveQueenBee;
	public String DataTitle;//标题或是车牌号
	public String DataUrl;//链接地址
	public String AdvertiType;//1：招聘，2：二手车，3：租房，4：二手房，5：充值，6：维修，7：路虎救援，8：家居安装，9：车辆保养
	public String Price;
	public String AddTime;
	public String SortNum;
	public String ExpireTime;
	public String DataImg;
	public String EnumAdrGroup;//位置
	public List<PartnerAdList> AdverList;
	public int Days;//购买天数

}
