/*
 * Serializable record of a single bid: time, parent advert id, region ids, days, expiry, bidder
 * avatar, name and id, image URL, amount and a result status. Every field is a String, including
 * the amount, the ids and the status code, so numeric checks need parsing first.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class GetBidAdvertRecord implements Serializable {

	/**AddTime
	 * (string, optional): 竞拍时间 ,
	 * AdvertId
	 * (string, optional): 竞拍表ID ,
	 * CityId
	 * (integer, optional): 城市 ,
	 * CountyId
	 * (integer, optional): 城区 ,
	 * Days
	 * (integer, optional): 天数 ,
	 * ExpireTime
	 * (string, optional): 到期时间 ,
	 * HeadImg
	 * (string, optional): 头像 ,
	 * Id
	 * (string, optional): 流水ID ,
	 * ImgUrl
	 * (string, optional): 图片链接 ,
	 * Money
	 * (number, optional): 竞拍金额 ,
	 * ProvinceId
	 * (integer, optional): 省 ,
	 * ResultStatus
	 * (integer, optional): 0：未中标，1：已中标，2：放弃中标资格" }
	 * UserId
	 * (string, optional): 操作用户ID ,
	 * UserName
	 * (string, optional): 姓名*/

	public String AddTime;
	public String AdvertId;//"ScreenId": "", // 广播ID，logo内(used)
	public String CityId;//"ScreenType": 4, // 1：开机大屏，5：开机大屏 2：手机贴纸 3：屏幕小贴纸 4：工业地带
	public String CountyId;//"BubbleId": "", // 气泡ID，如果(used)不为空，表示竞拍气泡广告的点击
	public String Days;//"Money": 0.00, // 金额
	public String ExpireTime;//"ExpireTime": "", // 到期时间
	public String HeadImg;//"HeadImg": "", // 头像
	public String Id;//"Id": "64d6f20d15fa4c44b2057fbb375fef95",
	public String ImgUrl;//"ImgUrl": "", // 图片(used)
	public String Money;//"Money": 0.00, //起拍价
	public String ProvinceId;//"ProvinceId": 0, // 省
	/**
	 * The status is a String code, so test a won bid with "1".equals(ResultStatus), not with the
	 * int 1.
	 */
	public String ResultStatus;//"ResultStatus": 0, // 0：未中标，1：已中标，2：放弃中标资格
	public String UserId;//"UserId": "0ef37f2b5a6b4394a2a6822359d6b3fb", // 用户id
	public String UserName;//"UserName": "哈哈" // 用户姓名(used)


}
