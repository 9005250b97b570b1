/*
 * One red envelope entry in a list view, with region, audience, counters, position and distance,
 * plus flags for remaining money and for whether it was already grabbed.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/**
 * 红包列表
 */
public class RedEnvelopeList implements Serializable {

    public String UserId;
    public String Id;
    public String ProvinceId;
    public String CityId;
    public String CountyId;
    public String Title;
    public String HeadImg;
    public int VisibleUser;
    public int ScreenSex;
    /**
     * A JSON array of image addresses stored in one string, which UserDetails.getRedEnvelopeList
     * parses with fastjson.
     */
    public String ImgList;
    public int Count;
    public String AddTime;//本地使用二次赋值
    public String ReleaseTime;
    public int LookCount;
    public int CommentCount;
    public int GoodCount;
    public boolean IsGood;
    public double Latitude;
    public double Longitude;
    public String UserName;
    public int RadiusType;
    public double Distance;
    public int RedType;
    public int SSDIFF;
    public boolean IsHaveSurplus;//是否含有剩余金额
    public boolean IsSnatch;//是否抢过
}
