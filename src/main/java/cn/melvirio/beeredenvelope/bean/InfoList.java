/*
 * Public-field record for one local information post, with a helper that turns the numeric
 * Distance into a display string with a unit.
 */
package cn.melvirio.beeredenvelope.bean;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.net.API;

import java.io.Serializable;

/**
 * 同城信息列表
 *
 */
public class InfoList implements Serializable {

    public String UserId;
    public String OneTypeId;
    public String TwoTypeId;
    public String Title;
    public String Phone;
    public String ImgUrlList;
    public String ProvinceId;
    public String CityId;
    public String CountyId;
    public String Address;
    public double Longitude;
    public double Latitude;
    public int SendType;
    public int LookCount;
    public int GoodCount;
    public int CommentCount;
    public boolean IsGood;
    public String Id;
    public String AddTime;
    public int Sex;
    public double Distance;

    public String HeadImg;
    public String UserName;

    /**
     * Builds the metre string first and replaces it only when Distance is above 1000. For example,
     * 1500 becomes get2Point(1.5) plus km, while exactly 1000 stays as get1Point(1000) plus m.
     */
    public String formatDistance() {
        String distance = API.get1Point(Distance) + "m";
        if (Distance > 1000) {
            distance = AtyUtils.get2Point(Distance / 1000) + "km";
        }
        return distance;
    }
}
