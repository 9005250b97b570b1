/*
 * Full detail record of one red envelope. It holds the owner and region ids, the attached ad,
 * audience filters for sex, age range and hobby, and task texts. It also holds amount, count,
 * position and radius type, view, comment and like counters, and the claimed share and money.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 红包详情
 */
public class RedEnvelopeDetails implements Serializable {

    public String AdverId;
    public String AdvertImg;
    public String UrlAddress;
    public String Id;
    public String UserId;
    public String ProvinceId;
    public String CityId;
    public String CountyId;
    public String Title;
    public String HeadImg;
    public String NewTitle;
    public int ScreenSex;
    public int ScreenStarAge;
    public int ScreenEndAge;
    public String ScreenHobby;
    public String TaskName;
    public String TaskSummary;
    public String TaskExplain;
    public int RedClassify;
    public int Type;
    public int Sex;
    public String UserName;
    public int Count;
    public double Money;
    public double Longitude;
    public double Latitude;
    public int RadiusType;
    public int redType;
    public String AddTime;//info共用字段 借用为 红包发布的时间
    public String ReleaseTime;//红包发布时间
    public int VisibleUser;
    public int LookCount;
    public int CommentCount;
    public int GoodCount;
    public boolean IsGood;
    public int ReceivedCount;//已拆份数
    public double ReceivedMoney;
    public boolean IsCollection;
    /**
     * Each RedEnvelopeUserList entry carries one receiver's name, avatar, time and amount.
     */
    public List<RedEnvelopeUserList> RedList;
    public double MyRedMoney;

    public List<String> ImgList;
    public String AwardCode;//游戏邀请码
}
