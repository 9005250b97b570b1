/*
 * Serializable bid advert slot: name, start price, bidding window, expiry, a success flag, a day
 * count, an id, a bid type code, and the list of GetBidAdvertRecord bids.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;
import java.util.List;

public class GetBidAdvertList implements Serializable {

	/**满减 万能图片 返回List<CouponList>,只是修改十个字段
	 * Money(整型：起拍价),
	 * Name(名称)
	 * ExpireTime(到期时间),
	 * EndTime (截至时间 ),
	 * IsBidPrice (竞价是否成功),
	 * StartTime(广播开始时间(每个广播在一个时间段内竞价),
	 * BidPriceList（竞价列表（第一名一定为成功中标者） ,
	 * Days（天数）)
	 * Id(positionid)
	 * BidType（0:全国，1：区，2：市）
	 * 来源（5：开机大屏，6：春节，7：和人群领袖合影，8：每日神策，9：能量助力，10：手机屏保，11：酒店，12：旋转屏，13：零食/便利店商铺，14：休闲娱乐{KTV、电玩}商铺）*/
	public String ExpireTime;   //"ExpireTime": "0001-01-01 00:00:00", // 到期时间
	public boolean IsBidPrice;  //"IsBidPrice": false, // 竞价是否成功
	public double Money;  //"Money": 0.0, // 起拍价
	public String Name;   //"Name": "测试开关屏", // 名称
	public String EndTime;  //"EndTime": "2018-09-12 05:00:00", // 截至时间
	public String StartTime;    //"StartTime": "2018-09-11 05:00:00", // 开始时间
	/**
	 * The header states that the first record is the winning bid, so read index 0 only after
	 * checking that the list is non-null and non-empty.
	 */
	public List<GetBidAdvertRecord> BidPriceList;   //"BiddingRecordList":
	public String Days;   //"Days": 1, // 单位：天
	public String Id;   //"Id": "5", // ID
	public String BidType;  //竞拍类型：0,全国 1 区 2 市


}
