/*
 * Serializable bidding slot for one county area: start price and platform fee as doubles, start
 * and end times as strings, area name, a signed-up flag, and the county, slot and user ids as
 * ints.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

/*AreaName
(string, optional): 区域 ,
CostMoeny
(number, optional): 平台收取金额 ,
CountyId
(integer, optional): 区域 ,
EndTime
(string, optional): 结束时间 ,
Id
(integer, optional): 主键 ,
IsBiddingPrice
(boolean, optional): 是否报名该竞价 ,
StartPrice
(number, optional): 起拍价 ,
StartTime*/
public class BecomeBRBindPriceSecondListbean implements Serializable {
    public double StartPrice;//起拍价",
    public double CostMoeny; // 平台收取金额",
    public String StartTime; //开始时间",
    public String EndTime;
    public String AreaName;
    public boolean IsBiddingPrice; // 是否报名该竞价",
    public int CountyId;
    public int Id;
    public int UserId;

}
