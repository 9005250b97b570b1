/*
 * Serializable home feed detail with view, comment and like counts, the poster's profile, an image
 * list and a distance in metres. formatDistance turns that distance into a display string.
 */
package cn.melvirio.beeredenvelope.bean;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.net.API;

import java.io.Serializable;
import java.util.List;

public class HomeInfoDetail implements Serializable {
    /**
     * IsGood : false
     * LookCount : 3
     * AddTime : 2017-08-07 13:21:07
     * Id : 0bb3a4acfc414701905d2e0590debb79
     * DistanceNum : 0.0
     * Title : 13733229
     * UserName : 时间到了
     * Sex : 1
     * Autograph :
     * HeadImg :
     * CommentCount : 1
     * GoodCount : 2
     * IsCollection : false
     */

    public boolean IsGood;
    public int LookCount;
    public String AddTime;
    public double DistanceNum;
    public String Id;
    public String Title;
    public String UserName;
    public int Sex;
    public String Autograph;
    public String HeadImg;
    public int CommentCount;
    public int GoodCount;
    public boolean IsCollection;
    public List<String> ImgList;

    /**
     * Builds the metre string first and replaces it only when the distance is over 1000. For
     * example, 1500 becomes 1.5, formatted by AtyUtils.get2Point, plus "km". Exactly 1000 stays in
     * metres because the check is strict.
     */
    public String formatDistance() {
        String distance = API.get1Point(DistanceNum) + "m";
        if (DistanceNum > 1000) {
            distance = AtyUtils.get2Point(DistanceNum / 1000) + "km";
        }
        return distance;
    }
}
