/*
 * Serializable home screen payload: the user's province, city and county ids and names, team
 * membership and leader info, the snatch range and minimum red envelope amount, and the red
 * envelope, notice and bubble lists. FirstRowRedList is kept separate from RedEnvelopesList, and
 * callers should handle each list's null case on its own.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class IndexDataInfo implements Serializable {

    /**
     * 是否是编导的团队成员*/
    public boolean IsHaveQueen;
    /**
     * 省id*/
    public String ProvinceId;
    /**
     * 城市id*/
    public String CityId;
    /**
     * 区县id*/
    public String CountyId;
    /**
     * 城市名称*/
    public String CityName;
    /**
     * 县区名称*/
    public String CountyName;
    /**
     * 省名称*/
    public String ProvinceName;
    /**编导姓名*/
    public String QueenName;
    /**编导头像*/
    public String QueenHeadImg;
    /**
     * 这是抢红包的范围*/
    public int UserRedSnatchRange;
    /**
     * 最低红包金额*/
    public double MinRedMoney;
    /**第一个是假的红包数据*/
    public List<RedEnvelopeList> FirstRowRedList;
    /**红包列表*/
    public List<RedEnvelopeList> RedEnvelopesList;
    /**系统通知*/
    public List<SystemNoticeList> NoticeList;
    /**泡泡*/
    public List<BubbleList> BubbleList;

}
