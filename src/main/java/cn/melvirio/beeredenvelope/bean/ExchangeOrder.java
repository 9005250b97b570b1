/*
 * Serializable exchange order that combines the goods (id, name, image, price, seller id) with the
 * buyer's profile, phone, address, region ids and coordinates. Most values, including prices, ids
 * and coordinates, are Strings; Sex, BuyType and BuyStatus are ints, coded as listed above.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class ExchangeOrder implements Serializable {

	 /**Address": "399号", // 收货地址
     "BuyStatus": 0, // 状态(0：已报名，1：已购卖，2：已取消)
     "BuyType": 0, // 支付方式(0：预留，1：我线下购买，2：微信支付，3：余额支付)
     "CityId": 0, // 城市ID
     "CountyId": 0, // 区县ID
     "GoodsId": "1cfbfc7d3c494702a579cb3f10f82628", // 商品id
     "GoodsImg": "。。。", // 商品图片
     "GoodsName": "超值2选1尊享体验票，特组式正定里大成殿", // 商品名称
     "GoodsPrice": 100.0, // 商品价格
     "GoodsUserId": "3f7d4d8a8f78475a9b6b8f65ce31368f", // 商品发布者
     "HeadImg": "。。。。", // 头像
     "Id": "b996b4183aa24590abf09af7e1e14d6c",
     "Latitude": 17.00000, // 纬度
     "Longitude": 21.00000, // 经度
     "Money": 29.5,
     "Phone": "11111111111", // 电话
     "ProvinceId": 0, // 省ID
     "Sex": 0, // 性别（0：男，1：女）
     "AddTime": 2017-07-016, // 购买时间
     "UserId": "653d61480ec041729083d4a22c5a2870", // 购买用户
     "UserName": "小张" // 购买人*/

	public String Id;
	public String UserId;
	public String HeadImg;
	public String Money;
	public String GoodsPrice;
	public String AddTime;
	public String CountyId;
	public String CityId;
	public String UserName;
	public String GoodsUserId;
	public String ProvinceId;
	/**
	 * Latitude and Longitude are numbers in the sample but are held as Strings, so parse them
	 * before any distance calculation.
	 */
	public String Longitude;
	public String GoodsName;
	public String GoodsId;
	public String Phone;
	public String Latitude;
	public String Address;
	public int Sex;
	public int BuyType;
	public int BuyStatus;
	public String GoodsImg;
}
