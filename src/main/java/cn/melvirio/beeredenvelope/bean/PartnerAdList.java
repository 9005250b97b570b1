/*
 * One ad slot record holding region ids, price, expiry, sort order, image, target URL and title.
 * AdvertiType, EnumAdrGroup and EnumRedirectType are integer codes and IsHave is a flag.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class PartnerAdList implements Serializable {

    public String UserId;
    public double Price;
    public boolean IsHave;
    public int AdvertiType;
    public String ProvinceId;
    public String CityId;
    public String CountyId;
    public String DataId;
    public int SortNum;
    public String ExpireTime;
    public String DataImg;
    public String DataUrl;
    public String AddTime;
    public int EnumAdrGroup;
    public int EnumRedirectType;
    public String DataTitle;
    public String Id;
}
