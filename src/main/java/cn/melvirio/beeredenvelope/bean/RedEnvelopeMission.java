/*
 * One red envelope task item. Unlike RedEnvelopeList, its user and region ids are ints while Count
 * and the view, comment and like counters are strings, so moving data between the two types needs
 * conversion.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class RedEnvelopeMission implements Serializable {

    public int RedType;//1用户   2广告
    public boolean IsConvenience;
    public String Id;
    public int UserId;
    public int ProvinceId;
    public int CityId;
    public int CountyId;
    public double Latitude;
    public double Longitude;
    public String Title;
    public String LookCount;
    public String CommentCount;
    public String GoodCount;
    /**
     * ImgUrlList and ImgList are both plain strings here, not lists.
     */
    public String ImgUrlList;
    public String ReleaseTime;
    public String AddTime;
    public int ScreenSex;
    public int ScreenStarAge;
    public int ScreenEndAge;
    public int RedClassify;
    public String Count;
    public double Money;
    public int RadiusType;
    public String ImgList;
    public String UrlAddress;
    public int SurplusCount;
    public double SurplusMoney;
    public int VisibleUser;
    public String TaskName;
    public String TaskSummary;
    public String TaskExplain;
    public String ScreenHobby;

}
