/*
 * Serializable full exchange order. It keeps the order, goods, address and region fields of
 * ExchangeOrder but drops the buyer's avatar, name and sex, and adds coupon name, explanation,
 * amount and validity plus a rental day count.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class ExchangeOrderDetails implements Serializable {

	/*{
		"AddTime": "2018-08-01 10:32:09", // 支付时间
		"Address": "399号", // 收货地址
		"BuyStatus": 0, // 状态(0：已报名，1：已购卖，2：已取消)
		"BuyType": 0, // 支付方式(0：预留，1：我线下购买，2：微信支付，3：余额支付)
		"CityId": 0, // 城市ID
		"CountyId": 0, // 区县ID
		"CouponExplain": "", // 优惠券说明
		"CouponMoney": 0.00, // 优惠券金额
		"CouponName": "", // 优惠券说明
		"CouponTime": "", // 优惠券有效期
		"Days": 0, // 租赁时间（天）
		"GoodsId": "57a5272a7c1546cfb6e03669bd082709", // 商品id
		"GoodsImg": "。。。", // 商品图片
		"GoodsName": "未曾", // 商品名称
		"GoodsPrice": 111.00, // 商品价格
		"GoodsUserId": "5563a1139a2f48db88d7df45c82b90ba", // 商品发布者
		"Id": "891d2985e79c47faa3c1d627d202c111", // 订单主键
		"Latitude": "", // 纬度
		"Longitude": "", // 经度
		"Money": 111.00, // 支付金额
		"Phone": "", // 收货电话
		"ProvinceId": 0, // 省ID
		"UserId": "2c8c234dcc514daa9d7f430bd827ea11" // 购买用户
	}*/
	public String Id;
	public String GoodsId;
	public String GoodsName;
	public String GoodsImg;
	public String GoodsPrice;
	public String GoodsUserId;
	public String Money;
	public String AddTime;
	public String Address;
	public int BuyType;
	public String CityId;
	public String CountyId;
	public String CouponExplain;
	/**
	 * CouponMoney is a String even though the sample shows a number such as 0.00, so parse it
	 * before any arithmetic.
	 */
	public String CouponMoney;
	public String CouponName;
	public String CouponTime;
	public String Longitude;
	public String Latitude;
	/**
	 * The rental length in days is held as a String; the sample shows 0.
	 */
	public String Days;
	public String ProvinceId;
	public String UserId;
	public int BuyStatus;
	public String Phone;
}
