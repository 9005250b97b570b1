/*
 * Serializable coupon with a spend threshold, start and end dates, a day count and an amount, all
 * held as Strings such as "99元".
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class Coupon implements Serializable {

	/*"FullPrice": "99元", // 满多少元
    "FromData": "2018-05-10", // 从哪一天开始
    "ToData": "2018-05-11" // 到哪一天结束
    Price (string, optional): 优惠券金额 ,
    Day */
	
	public String FullPrice;
	public String FromData;
	public String ToData;
	public String Day;
	public String Price;
}
